/*
 * Checks that LibConfig and WvMConfig accept or refuse a context by its package name. The library
 * entry points throw a RuntimeException with the matching ERROR_MESSAGE once their config was
 * created from a refused package. named() wraps the activity and overrides only getPackageName.
 * Each create replaces the gate's state, so tearDown recreates both configs with the real activity
 * for later tests.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.altavo.utils.Library.WVM.WvMConfig;
import com.altavo.utils.Library.WVM.WvMWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LibConfig and WvMConfig pass the app's package and refuse any other. */
@RunWith(RobolectricTestRunner.class)
public class PackageGateTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Context named(String packageName) {
        return new ContextWrapper(activity) {
            @Override
            public String getPackageName() { return packageName; }
        };
    }

    @After
    public void tearDown() {
        LibConfig.create(activity);     // leave the gate as the app has it
        WvMConfig.create(activity);
    }

    @Test
    public void theAppPassesAndOtherPackagesAreRefused() {
        LibConfig.create(activity);
        WvMConfig.create(activity);
        assertTrue(LibConfig.getIntance().isPassed());
        assertTrue(WvMConfig.getIntance().isPassed());
        // Building the web view with the app's context must not throw.
        new WvMWebView(activity);

        Context other = named("com.example.other");
        LibConfig.create(other);
        assertTrue(LibConfig.getIntance().isReject());
        WvMConfig.create(other);
        assertTrue(WvMConfig.getIntance().isReject());
        // Each refused call reports through the exception message: PermissionUtils and
        // WebUtilsVer2 use LibConfig's message, and WvMWebView uses WvMConfig's.
        assertEquals(LibConfig.ERROR_MESSAGE, assertThrows(RuntimeException.class, () -> PermissionUtils.create(other)).getMessage());
        assertEquals(WvMConfig.ERROR_MESSAGE, assertThrows(RuntimeException.class, () -> new WvMWebView(other)).getMessage());
        assertEquals(LibConfig.ERROR_MESSAGE, assertThrows(RuntimeException.class, () -> new WebUtilsVer2(other).request()).getMessage());
    }

    @Test
    public void namesAreMatchedExactlyExceptTheListedFragment() {
        // A package that merely starts with the app's name is refused, so names must match in
        // full.
        LibConfig.create(named("com.altavo.android.fishlove.copy"));   // the app's name as a prefix
        assertTrue(LibConfig.getIntance().isReject());
        WvMConfig.create(named("com.altavo.android.fishlove.copy"));
        assertTrue(WvMConfig.getIntance().isReject());

        LibConfig.create(named("com.App_IndependenceHall"));            // "__" in the list stands for '_'
        assertTrue(LibConfig.getIntance().isPassed());

        // The same name passes LibConfig but not WvMConfig, so the two configs keep different
        // lists.
        LibConfig.create(named("kr.app.mip.demo"));                     // LibConfig's partial entry
        assertTrue(LibConfig.getIntance().isPassed());
        WvMConfig.create(named("kr.app.mip.demo"));
        assertFalse(WvMConfig.getIntance().isPassed());
    }
}
