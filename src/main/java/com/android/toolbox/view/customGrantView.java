/*
 * Custom layout holding a title, a content text and a grant button, whose texts can come from
 * attributes at inflation or later from setters. initView inflates layout_custom_grant into this
 * view, keeps its three child views and applies any attribute text; the caller then attaches the
 * button's action with setGrantClick.
 */
package com.android.toolbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;

/**
 * Title, content and grant button from layout_custom_grant, with initial text taken from the
 * grantTitle and grantContent attributes.
 */
public class customGrantView extends RelativeLayout {
	private TextView titleView,contentView;
	private LayoutInflater inflater;
	private Button grantButton;
	private Context context;
	private Handler handler = new Handler();

	/**
	 * This constructor does not call initView, so the child views stay null and the setters below
	 * cannot be used after it.
	 */
	public customGrantView(Context context) {
		super(context);
		this.context=context;
		inflater = LayoutInflater.from(context);
	}

	public customGrantView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		inflater = LayoutInflater.from(context);
		initView(attrs);
	}

	public customGrantView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		inflater = LayoutInflater.from(context);
		initView(attrs);
	}

	public void initView(AttributeSet attrs){
		View rootView = inflater.inflate(R.layout.layout_custom_grant, this, true);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.android.toolbox.R.styleable.customGrantView);
		String title = typedArray.getString(com.android.toolbox.R.styleable.customGrantView_grantTitle);
		String content = typedArray.getString(com.android.toolbox.R.styleable.customGrantView_grantContent);
		typedArray.recycle();
		titleView = (TextView)rootView.findViewById(R.id.tvTitle);
		contentView = (TextView)rootView.findViewById(R.id.tvContent);
		grantButton = (Button)rootView.findViewById(R.id.btnGrant);
		// A missing attribute gives null, and the layout's own text is kept then.
		if (title != null){
			titleView.setText(title);
		}
		if (content != null){
			contentView.setText(content);
		}
	}
	public void setTitle(String title) {
		titleView.setText(title);
	}
	public void setContent(String content) {
		contentView.setText(content);
	}
	/**
	 * The listener replaces any one set on the button before.
	 */
	public void setGrantClick(android.view.View.OnClickListener onGrantClickListener){
		grantButton.setOnClickListener(onGrantClickListener);
		
	}
	
}
