/*
 * Empty subclass of AppCompatActivity; it adds no behaviour of its own.
 */
package com.android.toolbox.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity{

}
