package com.altavo.android.fishlove;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.altavo.utils.Library.AppLinker;

/**
 * Shows no layout: hands the app:// link to AppLinker, which queues it and asks for the app to be
 * started when the app is closed, or opens it at once when the app is running; then finishes.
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
		if (AppLinker.isExcuteActivity(this, getIntent()))
			startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
