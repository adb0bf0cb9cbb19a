// Stand-in for a part of the ad SDK that is not in this source: the ad service is not rebuilt.
package com.appsflyer.adx.ads;

import android.content.Context;

public class DeviceInfoCollector {
    public DeviceInfoCollector(Context context) {
    }
}
