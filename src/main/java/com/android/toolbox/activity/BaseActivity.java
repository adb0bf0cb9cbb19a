/*
 * Empty subclass of the platform Activity; it adds no behaviour of its own.
 */
package com.android.toolbox.activity;

import android.app.Activity;

public class BaseActivity extends Activity{

}
