/*
 * Prepares stored settings on startup, then asks for phone-state and storage permissions and moves
 * on. onCreate calls initLocalMemory before building the permission request, so Global.DEVICE_UUID
 * and the stored keys are set before any later screen opens. PermissionUtils holds the request.
 * onResume and onRequestPermissionsResult pass events on to it. Its callback either starts
 * MainActivity and finishes this activity, or only finishes it.
 */
package com.altavo.android.fishlove.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.altavo.android.fishlove.R;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.utils.Library.DisplayManager;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.PermissionUtils;
import com.altavo.utils.Library.PermissionUtils.CallBackReturnResult;
import com.altavo.utils.Library.PublicUtils;
import com.altavo.utils.Library.TimesUtils;

public class IntroActivity extends Activity
{
		
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intro);
        
        // Runs before the permission request, so the stored values exist whichever callback fires.
        initLocalMemory();
	
        PermissionUtils.create(this);
	        PermissionUtils.builder()
	        .addPermissionList( Manifest.permission.READ_PHONE_STATE , Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE )
	        .setOnCallBackReturnResult(new CallBackReturnResult() {
				@Override
				public void refuse()
				{
					Log.d("[PermissionUtils]" , "refuse");
					// On refusal this activity ends without opening MainActivity.
					closeApp();
				}
				@Override
				public void complete()
				{
					Log.d("[PermissionUtils]" , "complete");
					Intent i = new Intent(IntroActivity.this , MainActivity.class);
					startActivity(i );
					// Finishing right after startActivity keeps the intro screen off the back
					// stack.
					closeApp();
				}
			})		        
	        .request();
        
    }
	
	private void closeApp()
	{
		finish();
	}
	
	 @Override
	    protected void onResume()
	 {
	        super.onResume();
	        // Passes the resume on to the permission builder; the null check skips this when
	        // builder() returns null.
	        if(PermissionUtils.builder()!=null)PermissionUtils.builder().onResumeRequest();

	 }
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach PermissionUtils only through this call, so the callback set in
        // onCreate depends on it.
        PermissionUtils.builder().onRequestPermissionsResult
        (requestCode , permissions , grantResults);
    }
	
	
	/**
	 * Empty body: back presses do nothing on this screen.
	 */
	@Override
	public void onBackPressed(){}
	
	public void initLocalMemory()
	{
		LocalMemory.create(this);
		// An empty "app.first.run" marks the first launch; saving "N" at once means this branch
		// runs only while that key is unset.
		if(LocalMemory.getInstance().sync().isEmpty("app.first.run"))
		{
			LocalMemory.getInstance().sync().save("app.first.run" , "N");
			
			DisplayManager.Option(this , DisplayManager.DisplayManager_MODE.RELEASE );
	    	LocalMemory.getInstance().sync().save("display.inches" 	, String.valueOf(DisplayManager.INCHES));
	    	LocalMemory.getInstance().sync().save("display.height" 	, String.valueOf(DisplayManager.HEIGHT));
	    	LocalMemory.getInstance().sync().save("display.width" 	, String.valueOf(DisplayManager.WIDTH));

	    	// The id is the device UUID from PublicUtils followed by a 14-digit yyyyMMddHHmmss
	    	// time string, so generating it at another moment gives a different value.
	    	Global.DEVICE_UUID = PublicUtils.getAppDeivceUUID(this) + TimesUtils.currentTime("yyyyMMddHHmmss");
			LocalMemory.getInstance().sync().save("app.data.device_uuid" , Global.DEVICE_UUID);
			
			// Login and area fields start blank, with autologin off.
			LocalMemory.getInstance().sync().save("id","");
			LocalMemory.getInstance().sync().save("pwd","");
			LocalMemory.getInstance().sync().save("autologin","N");
			LocalMemory.getInstance().sync().save("setarea","");
			LocalMemory.getInstance().sync().save("setaddr","");
			
		}
		else
		{
			// Regenerates the id if it is stored empty; otherwise the stored one is reused.
			if(LocalMemory.getInstance().sync().isEmpty("app.data.device_uuid"))
			{
				Global.DEVICE_UUID = PublicUtils.getAppDeivceUUID(this) + TimesUtils.currentTime("yyyyMMddHHmmss");
				LocalMemory.getInstance().sync().save("app.data.device_uuid" , Global.DEVICE_UUID);
			}
			else 
			{
				Global.DEVICE_UUID = LocalMemory.getInstance().sync().call("app.data.device_uuid");
			}
		}
		
		// Runs on every launch, so any stored security key is blanked.
		LocalMemory.getInstance().sync().save("app.data.tmp.security_key", "");
	}

}
