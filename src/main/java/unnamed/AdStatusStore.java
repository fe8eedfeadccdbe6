package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Back-off per network after failed loads: 5 s after the first failure, then 30 s more for each
 * further one. canRequest is true when the network may request again.
 */
public class AdStatusStore {
    private final Map<String, long[]> failures = new HashMap<>();

    public synchronized boolean canRequest(String network) {
        long[] record = failures.get(network);
        return record == null || System.currentTimeMillis() >= record[1];
    }

    public synchronized void block(String network) {
        long[] record = failures.get(network);
        long count = record == null ? 1 : record[0] + 1;
        long delay = count == 1 ? 5000L : 30000L * (count - 1);
        failures.put(network, new long[]{count, System.currentTimeMillis() + delay});
    }

    public synchronized void unblock(String network) {
        failures.remove(network);
    }
}
