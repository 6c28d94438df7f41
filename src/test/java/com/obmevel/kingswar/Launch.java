/*
 * Smoke test with no assertions: it passes as long as MainActivity gets through create, start and
 * resume without throwing.
 */
package com.obmevel.kingswar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: Robolectric plays Android's part and takes MainActivity through create, start and resume.
// Run it with `mvn test -Dtest=Launch`; the SDK's init and every message to Unity show in the log.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }
}
