/*
 * Custom layout that fills layout_deviceinfo with the Android release string, the device model and
 * a yes or no for root. Root is judged only by whether something named su exists in one of a fixed
 * list of directories, checked by findBinary.
 */
package com.android.toolbox.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;

import java.io.File;

public class deviceInfoView extends RelativeLayout {
	View rootView;
	private TextView versionText, modelText,rootedText;
	private LayoutInflater inflater;
	Context context;

	public deviceInfoView(Context context) {
		super(context);
		this.context=context;
		inflater = LayoutInflater.from(context);
	}

	public deviceInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		inflater = LayoutInflater.from(context);
		init(attrs);
	}

	public deviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		inflater = LayoutInflater.from(context);
		init(attrs);
	}

	public void init(AttributeSet attrs){
		rootView = inflater.inflate(R.layout.layout_deviceinfo, this, true);
		versionText = (TextView)rootView.findViewById(R.id.tvVersion);
		modelText = (TextView)rootView.findViewById(R.id.tvModel);
		rootedText = (TextView)rootView.findViewById(R.id.tvRooted);
		versionText.setText(Build.VERSION.RELEASE);
		modelText.setText(Build.MODEL);
		// The file checks run while the view is being built, on the constructor's thread.
		if (isRooted()) {
			rootedText.setText(R.string.yes);
		} else {
			rootedText.setText(R.string.no);
		}
	}
	private static boolean isRooted() {
		return findBinary("su");
	}

	/**
	 * Returns true at the first directory where the name exists as a file or directory, false when
	 * none match; each entry ends with a slash so plain concatenation forms the path.
	 */
	public static boolean findBinary(String binaryName) {
		boolean found = false;
		String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
				"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
				"/system/bin/failsafe/", "/data/local/" };
		for (String where : places) {
			if (new File(where + binaryName).exists()) {
				found = true;
				break;
			}
		}
		return found;
	}
}
