// Stand-in for a part of the ad SDK that is not in this source: the ad service is not rebuilt.
// mode 0 is the SDK's ordinary mode, the one its callers' main branches take.
package com.appsflyer.adx.ads;

public class AppConfigUtils {
    public static int mode = 0;
}
