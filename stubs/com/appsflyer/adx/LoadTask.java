// Stand-in for a part of the ad SDK that is not in this source: the ad service is not rebuilt,
// so this task does nothing.
package com.appsflyer.adx;

class LoadTask implements Runnable {
    LoadTask(AdView adView) {
    }

    @Override
    public void run() {
    }
}
