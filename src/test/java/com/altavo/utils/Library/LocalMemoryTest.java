/*
 * Checks LocalMemory as a singleton over stored key/value pairs. Values saved through one instance
 * can be read after that instance is removed and recreated on the same application context. A
 * missing key reads as "empty", or as the default passed in. clearKey and clearAll remove stored
 * values.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LocalMemory as the activities and AppLinker use it. */
@RunWith(RobolectricTestRunner.class)
public class LocalMemoryTest {

    /**
     * The method carries both annotations, so every test starts and ends with no instance.
     */
    @Before
    @After
    public void dropInstance() {
        LocalMemory.remove();
    }

    @Test
    public void savesCallsAndClearsKeys() {
        Context app = RuntimeEnvironment.getApplication();
        LocalMemory.create(app);
        LocalMemory memory = LocalMemory.getInstance().sync();
        assertTrue(memory.isEmpty("autologin"));
        assertEquals("empty", memory.call("autologin"));
        assertEquals("-", memory.call("autologin", "-"));

        memory.save("autologin", "Y");
        memory.save("id", "kim");
        // Dropping and recreating the instance shows the saved values live outside the object.
        LocalMemory.remove();
        LocalMemory.create(app);
        LocalMemory again = LocalMemory.getInstance().sync();
        assertEquals("Y", again.call("autologin"));

        again.clearKey("autologin");
        assertTrue(again.isEmpty("autologin"));
        // clearKey removes only the named key, leaving "id" in place until clearAll.
        assertFalse(again.isEmpty("id"));
        again.clearAll();
        assertTrue(again.isEmpty("id"));
    }
}
