/*
 * Drives the launcher's intro screen under Robolectric through its permission request, checking
 * what it writes to LocalMemory on first start and what each answer leads to. A grant starts
 * MainActivity and finishes the intro. A refusal shows a dialog: its positive button opens the
 * app's settings page, and its negative button finishes the intro alone. Pausing and resuming the
 * intro, as on coming back from settings, makes it ask again for the same three permissions.
 */
package com.altavo.android.fishlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.altavo.android.fishlove.activity.IntroActivity;
import com.altavo.android.fishlove.activity.MainActivity;
import com.altavo.utils.Library.LocalMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's IntroActivity, its first-run store and its permission request. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void grantedOpensMainAndStoresTheFirstRun() throws Exception {
        Activity intro = AppRun.launch().get();
        assertTrue(intro instanceof IntroActivity);
        // One request carries all three permissions.
        assertEquals(3, shadowOf(intro).getLastRequestedPermission().requestedPermissions.length);

        LocalMemory memory = LocalMemory.getInstance().sync();
        // Device id: 36 characters of lowercase hex digits and dashes, the length of a UUID
        // string, followed by exactly 14 decimal digits.
        assertTrue(memory.call("app.data.device_uuid").matches("[0-9a-f-]{36}\\d{14}"));
        assertFalse(memory.isEmpty("display.width"));
        assertEquals("N", memory.call("autologin"));
        assertEquals("", memory.call("app.data.tmp.security_key"));

        AppRun.answer(intro, PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void refusedClosesOnlyTheIntroAndSettingsAsksAgain() throws Exception {
        ActivityController<? extends Activity> controller = AppRun.launch();
        Activity intro = controller.get();
        AppRun.answer(intro, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click left queued on the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());

        controller.pause().resume();
        assertEquals(3, shadowOf(intro).getLastRequestedPermission().requestedPermissions.length);
        AppRun.answer(intro, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        // getNextStartedActivity already removed the settings intent above, so null here means the
        // negative button started nothing new.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }
}
