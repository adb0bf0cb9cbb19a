/*
 * Abstract base for ad displays: subclasses implement showAd and notify the listener stored by
 * setWaterFallAdListener.
 */
package com.appsflyer.adapter;

import com.appsflyer.adx.ads.Marker;

public abstract class AdDisplay {

	public static boolean debugEnabled;

	public abstract void showAd();
	
	/**
	 * Null until setWaterFallAdListener is called, so subclasses must check before using it.
	 */
	protected Marker adListener;

    public void setWaterFallAdListener(Marker adListener) {
		this.adListener = adListener;
	}
}
