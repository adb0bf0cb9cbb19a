package com.appsflyer.adx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.monsterx.sdk.banner.R;

import com.appsflyer.adx.ads.DebugLog;
import com.appsflyer.adx.ads.DeviceInfoCollector;
import com.appsflyer.adx.ads.ResultCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class AdView extends RelativeLayout {
	private String placementId = "";
	private LayoutInflater layoutInflater;

	private DeviceInfoCollector adLoader;
	private ResultCallback adProvider;
	private Context context;
	private Handler handler = new Handler();

	public static int mode = 0;

	HashMap<String, String> adParams = new HashMap<String, String>();

	private View adPlaceView;
	private LinearLayout placeLayout;


	public AdView(Context context, HashMap<String, String> params) {
		super(context);
		adParams = params;
		adLoader = new DeviceInfoCollector(context);
	}

	public AdView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		int currentMode = AdView.mode;
		this.context = context;
		readAttributes(attributeSet);
		String value = placementId;
		if (currentMode == 0) {
			if (value == null) {
				DebugLog.log(lookupKeys[11]);
				return;
			}
			adLoader = new DeviceInfoCollector(context);
			adProvider = new AdCallback(this);
			if (currentMode != 0) {
				startRefresh();
				return;
			}
			value = adParams.get(lookupKeys[13]);
		}
		if (!value.equals("")) {
			handler.postDelayed(new RefreshTask(this), 0L);
			if (currentMode == 0) {
				return;
			}
			NetworkAd.refreshCount++;
		}
		startRefresh();
	}

	private void startRefresh() {
		(new Thread(new LoadTask(this))).start();
	}

	private void readAttributes(AttributeSet attributeSet) {
		TypedArray typedArray = getContext()
				.obtainStyledAttributes(attributeSet, R.styleable.Ad);

		adParams.put(lookupKeys[8],
				typedArray.getString(R.styleable.Ad_adSize));

		adParams.put(lookupKeys[13],
				Integer.toString(typedArray.getInteger(R.styleable.Ad_adRefresh, 0)));

		adParams.put(lookupKeys[0],
				Integer.toString(typedArray.getInteger(R.styleable.Ad_adMarginLeft, 0)));

		adParams.put(lookupKeys[12],
				Integer.toString(typedArray.getInteger(R.styleable.Ad_adMarginRight, 0)));

		adParams.put(lookupKeys[14],
				Integer.toString(typedArray.getInteger(R.styleable.Ad_adMarginTop, 0)));

		adParams.put(lookupKeys[2],
				Integer.toString(typedArray.getInteger(R.styleable.Ad_adMarginBottom, 0)));


		adParams.put(lookupKeys[9], typedArray.getString(R.styleable.Ad_adTitleColor));
		adParams.put(lookupKeys[10], typedArray.getString(R.styleable.Ad_adDescColor));
		adParams.put(lookupKeys[6], typedArray.getString(R.styleable.Ad_adBorderColor));
		adParams.put(lookupKeys[1], typedArray.getString(R.styleable.Ad_adBackgroundColor));
		adParams.put(lookupKeys[3], typedArray.getString(R.styleable.Ad_adButtonColor));
		adParams.put(lookupKeys[7], typedArray.getString(R.styleable.Ad_adButtonTextColor));
		adParams.put(lookupKeys[4], typedArray.getString(R.styleable.Ad_adButtonBorderColor));

		layoutInflater = LayoutInflater.from(context);
		adPlaceView = layoutInflater.inflate(R.layout.ad_place, this, true);
		placeLayout =	(LinearLayout) adPlaceView.findViewById(R.id.adPlace);

		placementId = typedArray.getString(R.styleable.Ad_placementId);
		typedArray.recycle();
		if (mode == 0 && placementId != null) {
			return;
		}

		// Fall back to the placement id from the application's meta-data.
		try {
			Bundle bundle = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;

			if (bundle != null) {
				placementId = bundle.get(lookupKeys[5]).toString();
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}

	private static final String[] lookupKeys;

	public static final String buttonTextColorKey;
	public static final String buttonColorKey;
	public static final String marginLeftKey;
	public static final String marginRightKey;
	public static final String titleColorKey;
	public static final String marginBottomKey;
	public static final String borderColorKey;
	public static final String backgroundColorKey;
	public static final String marginTopKey;
	public static final String descColorKey;
	public static final String refreshKey;
	public static final String buttonBorderColorKey;
	public static final String adSizeKey;

	private NetworkAd createProvider(String className, String adUnit)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, InstantiationException,
			ClassNotFoundException {
		Class providerClass;
		NetworkAd provider = null;
		try {
			providerClass = Class.forName(className);
		} catch (ClassNotFoundException classNotFoundException) {
			return provider;
		}
		Constructor<?> constructor = providerClass.getConstructor(new Class[] {
				Context.class, String.class, String.class, HashMap.class,
				LinearLayout.class });

		provider = (NetworkAd) constructor.newInstance(context, adUnit,
				placementId, adParams, placeLayout);

		return provider;
	}

	private void postToUi(String data) {
		((Activity) context).runOnUiThread(new UiTask(this, data));
	}

	static DeviceInfoCollector adLoaderOf(AdView view) {
		return view.adLoader;
	}

	static NetworkAd createProviderFor(AdView view, String className, String adUnit)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, InstantiationException,
			ClassNotFoundException {
		return view.createProvider(className, adUnit);
	}

	static void dispatchToUi(AdView view, String data) {
		view.postToUi(data);
	}

	static String placementIdOf(AdView view) {
		return view.placementId;
	}

	static ResultCallback adProviderOf(AdView view) {
		return view.adProvider;
	}

	static void restart(AdView view) {
		view.startRefresh();
	}

	static Handler handlerOf(AdView view) {
		return view.handler;
	}

	static {
		String[] decodedKeys = new String[15];
		int keyIndex = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u000e';
		int offset = -1;
		decode: while (true) {
			int start = offset + 1;
			String chunk = encoded.substring(start, start + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						if (charCount <= pos) {
							String value = new String(chars).intern();
							int nextIndex;
							int nextOffset;
							switch (stage) {
							case 0:
								nextIndex = keyIndex + 1;
								decodedKeys[keyIndex] = value;
								nextOffset = start + chunkLength;
								if (nextOffset < encodedLength) {
									chunkLength = encoded.charAt(nextOffset);
									break;
								}
								break decode;
							default:
								nextIndex = keyIndex + 1;
								decodedKeys[keyIndex] = value;
								offset = start + chunkLength;
								if (offset < encodedLength) {
									chunkLength = encoded.charAt(offset);
									keyIndex = nextIndex;
									continue decode;
								}
								encoded = "";
								encodedLength = "".length();
								chunkLength = '\n';
								nextOffset = -1;
								break;
							}
							start = nextOffset + 1;
							chunk = encoded.substring(start, start + chunkLength);
							keyIndex = nextIndex;
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int decodeIndex = pos;
					char[] buffer = chars;
					while (true) {
						char original = buffer[pos];
						int mask;
						switch (decodeIndex % 7) {
						case 0:
							mask = 51;
							break;
						case 1:
							mask = 10;
							break;
						case 2:
							mask = 97;
							break;
						case 3:
							mask = 127;
							break;
						case 4:
							mask = 123;
							break;
						case 5:
							mask = 14;
							break;
						default:
							mask = 57;
							break;
						}
						buffer[pos] = (char) (mask ^ original);
						pos = decodeIndex + 1;
						if (charCount != 0) {
							ready = 1;
							break;
						}
						buffer = chars;
						decodeIndex = pos;
						pos = charCount;
					}
				}
			}
		}
		lookupKeys = decodedKeys;
		buttonTextColorKey = lookupKeys[7];
		buttonColorKey = lookupKeys[3];
		marginLeftKey = lookupKeys[0];
		marginRightKey = lookupKeys[12];
		titleColorKey = lookupKeys[9];
		marginBottomKey = lookupKeys[2];
		borderColorKey = lookupKeys[6];
		backgroundColorKey = lookupKeys[1];
		marginTopKey = lookupKeys[14];
		descColorKey = lookupKeys[10];
		refreshKey = lookupKeys[13];
		buttonBorderColorKey = lookupKeys[4];
		adSizeKey = lookupKeys[8];
	}
}
