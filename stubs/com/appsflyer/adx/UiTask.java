// Stand-in for a part of the ad SDK that is not in this source: the ad service is not rebuilt,
// so this task does nothing.
package com.appsflyer.adx;

class UiTask implements Runnable {
    UiTask(AdView adView, String data) {
    }

    @Override
    public void run() {
    }
}
