// Stand-in for a part of the ad SDK that is not in this source: the ad service is not rebuilt.
package com.appsflyer.adx;

import com.appsflyer.adx.ads.ResultCallback;

class AdCallback implements ResultCallback {
    AdCallback(AdView adView) {
    }
}
