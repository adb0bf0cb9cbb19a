/*
 * Shows a modal, untitled dialog built from layout_viewprivacy with the given text, closed only
 * through its btnClose view.
 */
package com.android.toolbox.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;

public class PrivacyDialog {

	public void showDialog(Context mContext,String text) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancelling off, the back key and touches outside do not close it, so the close
		// listener below is the single way out.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.layout_viewprivacy);
		TextView tvContent = (TextView)dialog.findViewById(R.id.text_dialog);
		tvContent.setText(text);
		TextView btnViewDetails = (TextView)dialog.findViewById(R.id.btnClose);
		btnViewDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show(); 
	}
}
