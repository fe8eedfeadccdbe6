/*
 * Checks that blocking one key in the status store stops requests for that key alone, and that
 * unblocking it allows requests again.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdStatusStoreTest {

    @Test
    public void aFailedNetworkWaitsBeforeItMayRequestAgainUntilALoadClearsIt() {
        AdStatusStore store = new AdStatusStore();
        assertTrue(store.canRequest("ADM"));
        store.block("ADM");
        assertFalse(store.canRequest("ADM"));
        assertTrue(store.canRequest("FAN"));
        store.unblock("ADM");
        assertTrue(store.canRequest("ADM"));
    }
}
