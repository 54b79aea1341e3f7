package com.altavo.utils.Library;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class PublicUtils {

	/**
	 * Filled only by a successful getPhoneNumber call; otherwise these keep their defaults.
	 */
	public static String myPhoneNumber 				= "";
	public static String myPhoneNumberWithHypen		= "";
	public static boolean isExistPhoneNumber		= false;

	/**
	 *	string capitalize
	 * @param s
	 * @return
     */
	private static String capitalize(String s) {
	  	if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * 	alternative for the device in the app ID
	 * @param context
	 * @return
     */
	public static String getAppDeivceUUID(Context context) {

		// Stored in its own preferences file, so the id survives clearing the LocalMemory file but
		// not clearing the app's data.
		final String fname = context.getPackageName() + ".device_id.xml";
		final String vname = context.getPackageName() + ".device_id";
		final SharedPreferences prefs = context.getSharedPreferences(fname, Context.MODE_PRIVATE);

		UUID uuid = null;
		final String id = prefs.getString(vname, null);

		// Once stored, the same id is returned on every call, whichever source produced it.
		if(id!=null) {
			// Use the ids previously computed and stored in the prefs file
			uuid = UUID.fromString(id);

		} else {

			final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// Use the Android ID unless it's broken, in which case fallback on deviceId,
			// unless it's not available, then fallback on a random number which we store
			// to a prefs file
			try {
				// Only this one ANDROID_ID value is treated as unusable; a null ANDROID_ID would
				// throw NullPointerException in getBytes.
				if(!"9774d56d682e549c".equals(androidId)) {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				}
				else {
					final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					// A random UUID is used only when no device id is available; because it is
					// stored below, it stays stable.
					uuid = deviceId!=null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
				}

			} catch (UnsupportedEncodingException e) {
			    throw new RuntimeException(e);
			}

			// Write the value out to the prefs file
			prefs.edit().putString(vname, uuid.toString()).commit();
		}

		return uuid.toString();
	}

	/**
	 *
	 * @param context
	 * @return App Version Name
     */
	public static String getAppVersionName(Context context) {
    	   String result = null;
    	   try {
    		       // versionName can be null, which would throw NullPointerException here; an
    		       // unknown package returns null.
    		       result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.toString();
    		   } catch (PackageManager.NameNotFoundException e) {
    		       e.printStackTrace();
    		   }
    		   return result;
    	}

    /**
     *
     * @return get Device name
     */
    public static String getDeviceName() {
    	  String manufacturer = Build.MANUFACTURER;
    	  String model = Build.MODEL;
    	  // Avoids repeating the maker, e.g. manufacturer "samsung" with model "samsung X" gives
    	  // "Samsung X".
    	  if (model.startsWith(manufacturer)) {
    	    return capitalize(model);
    	  } else {
    	    return capitalize(manufacturer) + " " + model;
    	  }
    }

    /**
     *
     * @return get Device Android OS version
     */
    public static String getDeviceOSVersion() {
    	return String.valueOf(Build.VERSION.RELEASE);
    }

    /**
     *
     * @return SIM Operator Name
     */
    public static String getDeviceOperatorName(Context context) {
    	TelephonyManager telephonyManager 	= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String simCarrierName 				= "";

    	try {
    		simCarrierName = telephonyManager.getNetworkOperatorName(); // phone type match sim type
    	} catch (Exception e) { }

    	// Falls back to the SIM operator name when the network name is empty; if that lookup also
    	// throws, "unkown" is returned.
    	if (simCarrierName.length() == 0) {
    		simCarrierName = "unkown";
    		try {
    			simCarrierName = telephonyManager.getSimOperatorName();
    		} catch (Exception e) { }
    	}

    	return simCarrierName;
    }
    /**
     *
     * @param context
     * @return get phonenumber
     *
     * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    public static String getPhoneNumber(Context context) {

    	try {
			TelephonyManager telephonyManager =
					(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String re_phoneNumber = telephonyManager.getLine1Number();

			// The result is not used below.
			String nationCode = getSimCountryCallingCode(context);

			// 사용자 전화번호 10자형식
			String phoneNumber = "0" + re_phoneNumber.substring(re_phoneNumber.length()-10);

			String formatNum = PhoneNumberUtils.formatNumber(phoneNumber);

			myPhoneNumber 			= phoneNumber;
			myPhoneNumberWithHypen 	= formatNum;
			isExistPhoneNumber 		= true;

			return phoneNumber;
		} catch (Exception e) {
			Log.d("brokey", "전화번호를 추출 할 수 없는 기기입니다.");
		}

		return null;
	}

	/**
     *
     * @param context
     * @param editText
     * <p><b>using the hide keyboard</b>
     */
    public static void hideSoftKeyboard(Context context, EditText editText) {
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     *
     * @param context
     * @param editText
     * <p><b>using the show keyboard<b>
     */
    public static void showSoftKeyboard(Context context, EditText editText) {
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
    }

    /**
     *
     * @param context
     * @param appStoreVersion
     * @return if true app udate needed
     */
    public static boolean isLowAppVersion(Context context, String appStoreVersion) {
    	// Compared part by part as numbers, a missing part counting as 0, e.g. "1.9" against "1.10"
    	// gives 9 against 10, so 1.10 counts as newer.
    	String[] spareAppClientVer 	= getAppVersionName(context).split("\\.");
    	String[] liveAppClientVer 	= appStoreVersion.split("\\.");

    	for (int i = 0; i < Math.max(spareAppClientVer.length, liveAppClientVer.length); i++) {
    		// Non-numeric parts such as "0-beta" throw NumberFormatException, and very long parts
    		// overflow int.
    		int intSpareAppClientVer = i < spareAppClientVer.length ? Integer.parseInt(spareAppClientVer[i]) : 0;
    		int intLiveAppClientVer = i < liveAppClientVer.length ? Integer.parseInt(liveAppClientVer[i]) : 0;
    		if (intLiveAppClientVer != intSpareAppClientVer) return (intLiveAppClientVer > intSpareAppClientVer);
    	}
    	return false;
    }

    /**
     *
     * @param context
     * @return if true has app background and top front
     */
    public static boolean isRunAppBackgroundORTopFront(Context context) {
    	try {

    		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    	    // Only the first 10 tasks are checked, and a match anywhere in that list counts, not
    	    // just the front task.
    	    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);

    	    for(int i=0; i < taskInfo.size(); i++) {
    	    	String className = taskInfo.get(i).topActivity.getClassName();
    	    	if(className.contains(context.getPackageName())) {
    	    		return true; //find the app
    	    	}
    	    }

    	 } catch (Exception e) {
    	    	e.printStackTrace();
    	 }

    	 return false;
     }

    /**
     *
     * @param context
     * @param activity
     * @return if true
     */
    public static boolean isRunAppTargetActivity(Context context, String activity) {
    	try {

    		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);

    	    for(int i=0; i < taskInfo.size(); i++) {
    	    	String className = taskInfo.get(i).topActivity.getClassName();
    	    	// Substring match, so an activity name that is the prefix of another also matches.
    	    	if(className.contains(context.getPackageName()+"."+activity)) {
    	    		return true; //find the app
    	    	}
    	    }

    	 } catch (Exception e) {
    	    	e.printStackTrace();
    	 }

    	 return false;
     }


    /**
     *
     * @param context
     * @return if find top front application id return true
     */
    public static boolean isRunAppTopFront(Context context) {
    	try {

    		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    		// Only the first task is checked; an empty task list throws and returns false.
    		String className = activityManager.getRunningTasks(10).get(0).topActivity.getClassName();

    		if(className.contains(context.getPackageName())) {
    			return true;
    		}

    	 } catch (Exception e) {
    	    	e.printStackTrace();
    	 }

    	return false;
    }

    /**
     *
     * @param context
     * <p>
     * interate all top-level information possible
     * find the package if package top
     */
    @SuppressLint("NewApi")
	public static void moveAppTopFront(Context context) {

    	try {
    		ActivityManager activityManager 	= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    		List<ActivityManager.RunningTaskInfo> forgroudList 	= activityManager.getRunningTasks(10);

			// Already in front: nothing is moved.
			if(forgroudList.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
				// check is top
				Log.d("[PublicUtils]", "[PublicUtils][moveAppTopFront] 현재 최상위에 존재합니다." );
				return;
			}

			for(int i=0; i<forgroudList.size(); i++){

				ActivityManager.RunningTaskInfo info = forgroudList.get(i);

				if(info.topActivity.getPackageName().equals(context.getPackageName())) {

					// Every matching task in the list is moved to front in turn, so the last match
					// ends on top.
					activityManager.moveTaskToFront(info.id, 0);
					Log.d("[PublicUtils]", "[PublicUtils][moveAppTopFront] " + info.id +" 백그라운드에서 앱을 최상위로 올립니다." );
				}
			}

    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}

    }

    /**
     *
     * @param con
     * @return country call code
     */
    private static String getSimCountryCallingCode(Context con) {

	    String countryId = null;
	    String countryDialingCode = "";
	    TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);

	    // A null from getSimCountryIso throws here; this method has no catch of its own.
	    countryId = telephonyManager.getSimCountryIso().toUpperCase();

	    String[] arrContryCode=CountryCodeTable.entries;

	    for(int i=0; i<arrContryCode.length; i++) {
	        String[] arrDial = arrContryCode[i].split(",");

	        // Each table entry is split as dialing code first, then country ISO code.
	        if(arrDial[1].trim().equals(countryId.trim())) {
	            countryDialingCode=arrDial[0];
	            break;
	        }
	    }

		// No match gives just "+".
		return "+"+countryDialingCode;
	}
}
