package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdStatusStoreTest {

    @Test
    public void aFailedNetworkWaitsBeforeItMayRequestAgainUntilALoadClearsIt() {
        AdStatusStore store = new AdStatusStore();
        assertTrue(store.isBlocked("ADM"));
        store.block("ADM");
        assertFalse(store.isBlocked("ADM"));
        assertTrue(store.isBlocked("FAN"));
        store.unblock("ADM");
        assertTrue(store.isBlocked("ADM"));
    }
}
