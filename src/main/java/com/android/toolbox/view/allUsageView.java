/*
 * Custom layout that shows a titled usage bar for either RAM or storage, chosen by the option
 * attribute read in init. init styles the title from attributes and schedules readings on a
 * Handler bound to the thread that built the view: RAM is read at once and then again every five
 * seconds, storage once. getStorage adds SD card and system space, writes the totals in MB and
 * animates the bar on a worker thread up to the used percent. Pending readings are cleared when
 * the view leaves its window.
 */
package com.android.toolbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.model.RamInfo;
import com.android.toolbox.util.StorageInfo;
import com.android.toolbox.util.SizeFormatter;
import com.android.toolbox.util.SystemStats;

public class allUsageView extends RelativeLayout {
	View rootView;
	private ProgressBar progressBar;
	private TextView usedText, allText,titleView;
	private ImageView iconView;
	private LayoutInflater inflater;
	String label,color;
	int textSize;
	Context context;
	Handler handler = new Handler();
	int progress = 0;

	/**
	 * This constructor skips init, so no layout is inflated and no reading is scheduled.
	 */
	public allUsageView(Context context) {
		super(context);
		this.context=context;
		inflater = LayoutInflater.from(context);
	}

	public allUsageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		inflater = LayoutInflater.from(context);
		init(attrs);
	}

	public allUsageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		inflater = LayoutInflater.from(context);
		init(attrs);
	}

	public void init(AttributeSet attrs){
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.android.toolbox.R.styleable.toolsView);

		// The switch below needs the option attribute to be set; a null string there throws.
		String option = typedArray.getString(com.android.toolbox.R.styleable.toolsView_option);
		label = typedArray.getString(com.android.toolbox.R.styleable.toolsView_label);
		color = typedArray.getString(com.android.toolbox.R.styleable.toolsView_labelColor);
		// Zero is the default when labelSize is absent, and the check below keeps the layout's own
		// size in that case; a set value is applied in scaled pixels.
		textSize = typedArray.getInt(com.android.toolbox.R.styleable.toolsView_labelSize, 0);
		typedArray.recycle();
		rootView = inflater.inflate(R.layout.layout_allusageview, this, true);
		usedText = (TextView)rootView.findViewById(R.id.tvUsed);
		allText = (TextView)rootView.findViewById(R.id.tvAll);
		titleView = (TextView)rootView.findViewById(R.id.tvTitle);
		progressBar = (ProgressBar)rootView.findViewById(R.id.pro_memory);
		iconView = (ImageView)rootView.findViewById(R.id.imgIcon);

		if (label != null){
			titleView.setText(label);
		}
		if (color != null){
			// Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
			// IllegalArgumentException on anything else.
			titleView.setTextColor(Color.parseColor(color));
		}
		if (textSize > 0){
			titleView.setTextSize(textSize);
		}
		// Only "storage" and "ram" start a reading; any other option leaves the inflated layout
		// with its default texts.
		switch (option) {
		case "storage":
				// A zero delay still defers the first reading to the Handler's queue, after the
				// constructor has returned.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getStorage();
					}
				}, 0);
			break;
		case "ram":
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
				          // Repeats every 5 seconds
						getRam();
				        handler.postDelayed(this, 5000);
				      }
				 }, 0);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Stops the repeating RAM reading once the screen holding this view goes away.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}
	private void getRam(){
		RamInfo ramInfo = new SystemStats().getRam(context);
		allText.setText(String.valueOf(ramInfo.getTotalMb()) + " MB");
		usedText.setText(String.valueOf(ramInfo.getUsedMb()) + " MB");
		progressBar.setProgress(ramInfo.getPercent());
	}
	
	private void getStorage(){
		StorageInfo sd = SizeFormatter.getSDCardInfo();
		StorageInfo system = SizeFormatter.getSystemSpaceInfo(context);
		long free, all;
		// Without an SD card only system space counts.
		if (sd != null){
			free = ( sd.free + system.free);
			all = ( sd.total + system.total);
		} else {
			free = system.free;
			all =  system.total;
		}
	    allText.setText(String.valueOf(all / 1048576) + " MB");
	    // Total and free are each cut to whole MB before subtracting: 3,145,728 bytes total and
	    // 1,572,864 free show 3 MB and 3 - 1 = 2 MB used.
	    usedText.setText(String.valueOf(all / 1048576 - free / 1048576) + " MB");
		// Doubles keep the fraction before scaling; 3,072 MB used of 4,096 gives 0.75 and so 75
		// percent.
		final int percent = (int) (((double)(all - free) / (double)all) * 100);
		
        // Every step runs on the new thread, one per 8 ms sleep; ProgressBar takes its progress
        // from any thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    do {
                        progress += 1;
                        sleep(8);
                        progressBar.setProgress(progress);
                    } while (progress < percent);
                    
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
	    iconView.setImageResource(R.drawable.ic_database_white);
	}
}
