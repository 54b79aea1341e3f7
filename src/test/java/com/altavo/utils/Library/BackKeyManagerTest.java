package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** BackKeyManager's message: a new message shows, null turns the toast off. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyManagerTest {

    @Test
    public void nullMessageTurnsTheToastOff() {
        Context app = RuntimeEnvironment.getApplication();
        int[] ready = {0};
        BackKeyManager keys = new BackKeyManager(app).setOnCallBackReturnResult(new BackKeyManager.CallBackReturnResult() {
            public void ready() { ready[0]++; }
            public void ended() { }
        });
        keys.setFinishIntervalMsg("bye").click();
        assertEquals("bye", ShadowToast.getTextOfLatestToast());
        keys.stop();
        keys.setFinishIntervalMsg(null).click();
        assertEquals(2, ready[0]);
        // no second toast, and no failed attempt at one (a null text toast throws under Robolectric)
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowLog.getLogsForTag("[BackKeyManager]").isEmpty());
    }
}
