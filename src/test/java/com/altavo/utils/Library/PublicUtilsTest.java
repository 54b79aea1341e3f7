/*
 * Exercises the static PublicUtils helpers against Robolectric shadows. These are: secure settings
 * and telephony for device and phone identity, build fields for device name and OS, the package
 * manager's versionName for version checks, the input method manager for the keyboard, and the
 * task list for foreground checks. setUp grants the phone permissions and keeps the telephony
 * shadow that several tests configure. Some helpers keep state: getAppDeivceUUID stores its id in
 * shared preferences, and getPhoneNumber writes the static myPhoneNumber and isExistPhoneNumber
 * fields.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** PublicUtils. */
@RunWith(RobolectricTestRunner.class)
public class PublicUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void deviceIdComesFromAndroidIdElseTheDeviceIdAndStays() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e1f7b2d4c60");
        String id = PublicUtils.getAppDeivceUUID(app);
        // The id is the name-based UUID of the ANDROID_ID's UTF-8 bytes.
        assertEquals(UUID.nameUUIDFromBytes("5a3c9e1f7b2d4c60".getBytes(StandardCharsets.UTF_8)).toString(), id);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        // Changing ANDROID_ID does not change the result, because the first id was stored.
        assertEquals(id, PublicUtils.getAppDeivceUUID(app));          // stored

        // the known broken ANDROID_ID falls back to the phone's device id
        app.getSharedPreferences(app.getPackageName() + ".device_id.xml", Context.MODE_PRIVATE).edit().clear().commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        telephony.setDeviceId("356938035643809");
        // In that case the name-based UUID is built from the telephony device id instead.
        assertEquals(UUID.nameUUIDFromBytes("356938035643809".getBytes(StandardCharsets.UTF_8)).toString(),
                PublicUtils.getAppDeivceUUID(app));
    }

    @Test
    public void appVersionDeviceNameOsAndOperator() {
        assertEquals("1.0", PublicUtils.getAppVersionName(app));    // the manifest's versionName
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-S918N");
        // The manufacturer is capitalized and put before the model. When the model already starts
        // with the manufacturer, only the model is kept and capitalized.
        assertEquals("Samsung SM-S918N", PublicUtils.getDeviceName());
        ShadowBuild.setModel("samsung Galaxy");
        assertEquals("Samsung Galaxy", PublicUtils.getDeviceName());
        ShadowBuild.setVersionRelease("15");
        assertEquals("15", PublicUtils.getDeviceOSVersion());

        telephony.setNetworkOperatorName("SKTelecom");
        telephony.setSimOperatorName("KT");
        assertEquals("SKTelecom", PublicUtils.getDeviceOperatorName(app));
        telephony.setNetworkOperatorName("");
        // The network operator name is used first, and the SIM operator name when the network name
        // is empty.
        assertEquals("KT", PublicUtils.getDeviceOperatorName(app));
    }

    @Test
    public void phoneNumberWithTheSimCountry() {
        // The static flag is reset so the assertion below shows that this call sets it.
        PublicUtils.isExistPhoneNumber = false;
        telephony.setSimCountryIso("kr");
        telephony.setLine1Number("+821012345678");
        // For SIM country kr, "+821012345678" has its +82 replaced with a leading 0, giving
        // "01012345678".
        assertEquals("01012345678", PublicUtils.getPhoneNumber(app));
        assertEquals("01012345678", PublicUtils.myPhoneNumber);
        assertTrue(PublicUtils.isExistPhoneNumber);

        // a SIM country the table lacks runs through every entry of the table
        telephony.setSimCountryIso("zz");
        telephony.setLine1Number("01098765432");
        assertEquals("01098765432", PublicUtils.getPhoneNumber(app));

        telephony.setSimCountryIso("kr");
        telephony.setLine1Number("1234");                          // too short for ten digits
        // A too-short number returns null and leaves the number stored by the earlier call.
        assertNull(PublicUtils.getPhoneNumber(app));
        assertEquals("01098765432", PublicUtils.myPhoneNumber);
    }

    @Test
    public void keyboardShowsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        PublicUtils.showSoftKeyboard(activity, edit);
        // The shadow input method manager reports visibility after the show and hide calls.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        PublicUtils.hideSoftKeyboard(activity, edit);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void versionCompareAgainstTheStore() {
        // Dotted parts are compared as numbers and the shorter version is padded with zeros.
        // Installed 1.0 against 1.0.1 compares [1,0,0] with [1,0,1], so the app counts as lower.
        assertTrue(PublicUtils.isLowAppVersion(app, "1.0.1"));
        assertTrue(PublicUtils.isLowAppVersion(app, "1.1"));
        assertFalse(PublicUtils.isLowAppVersion(app, "1.0"));
        assertFalse(PublicUtils.isLowAppVersion(app, "1.0.0"));    // padded with zeros: the same
        assertFalse(PublicUtils.isLowAppVersion(app, "0.9"));
        // parts compare as numbers: 1.10 is newer than 1.9
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        assertTrue(PublicUtils.isLowAppVersion(app, "1.10"));
    }

    @Test
    public void foregroundChecks() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The first task belongs to another app and the second to this app's MainActivity.
        shadowOf(am).setTasks(tasks("com.other.app/com.other.app.Home",
                "com.altavo.android.fishlove/com.altavo.android.fishlove.activity.MainActivity"));
        assertTrue(PublicUtils.isRunAppBackgroundORTopFront(app));
        // The activity name is matched against the app's top activity class, here its
        // "activity.MainActivity" suffix.
        assertTrue(PublicUtils.isRunAppTargetActivity(app, "activity.MainActivity"));
        assertFalse(PublicUtils.isRunAppTargetActivity(app, "activity.ReadyActivity"));
        // Top front is false because the first task in the list is the other app's.
        assertFalse(PublicUtils.isRunAppTopFront(app));

        shadowOf(am).setTasks(tasks("com.altavo.android.fishlove/com.altavo.android.fishlove.activity.MainActivity"));
        assertTrue(PublicUtils.isRunAppTopFront(app));

        shadowOf(am).setTasks(new ArrayList<>());
        // With an empty task list, both checks are false.
        assertFalse(PublicUtils.isRunAppBackgroundORTopFront(app));
        assertFalse(PublicUtils.isRunAppTopFront(app));
    }

    private static List<ActivityManager.RunningTaskInfo> tasks(String... components) {
        List<ActivityManager.RunningTaskInfo> list = new ArrayList<>();
        for (String c : Arrays.asList(components)) {
            ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
            // Each string is "package/class", turned into the task's top activity.
            info.topActivity = ComponentName.unflattenFromString(c);
            list.add(info);
        }
        return list;
    }
}
