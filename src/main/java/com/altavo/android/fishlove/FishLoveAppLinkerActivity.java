package com.altavo.android.fishlove;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

/**
 * Shows no layout and starts nothing; it only logs its creation and sets a fade transition.
 */
public class FishLoveAppLinkerActivity extends  Activity
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("fishloveApp" , "FishLoveAppLinkerActivity!!! onCreate");
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
