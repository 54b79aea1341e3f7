package com.altavo.android.fishlove;

import static org.robolectric.Shadows.shadowOf;

import com.altavo.android.fishlove.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android does (README): the launcher entry, the permissions
 * its first screen asks for granted as a user would, then prints where it lands.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppRun.startMain().get();
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("page:   " + AppRun.loaded(AppRun.webView(main, R.id.main_xml_web_body)));
        System.out.println("splash: " + shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
    }
}
