package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The order in which networks are tried, one list for interstitials (true) and one for natives and
 * banners (false). The app gives the order; a priority from the remote config, stored as a
 * comma-separated list of names under INTERS_AD_PRIORITY or NATIVE_AD_PRIORITY, overrides it.
 */
public class AdPriorityManager {
    private static final AdPriorityManager instance = new AdPriorityManager();
    private List<AdNetwork> defaults = new ArrayList<>();
    private List<AdNetwork> inters = new ArrayList<>();
    private List<AdNetwork> natives = new ArrayList<>();

    public static AdPriorityManager getInstance() {
        return instance;
    }

    /** Every network either list holds; empty when neither the app nor the remote config set one. */
    public List<AdNetwork> getNetworks(Context context) {
        init(context, null);
        LinkedHashSet<AdNetwork> networks = new LinkedHashSet<>(inters);
        networks.addAll(natives);
        return new ArrayList<>(networks);
    }

    /** Takes the app's order (null keeps the current one) for both lists, then the stored ones. */
    public synchronized void init(Context context, List<AdNetwork> networks) {
        if (networks != null) {
            defaults = new ArrayList<>(networks);
        }
        updateIntersPriority(context, null);
        updateNativePriority(context);
    }

    public synchronized void updateIntersPriority(Context context, List<AdNetwork> networks) {
        inters = read(context, "INTERS_AD_PRIORITY", networks != null ? networks : defaults);
    }

    public synchronized void updateNativePriority(Context context) {
        natives = read(context, "NATIVE_AD_PRIORITY", defaults);
    }

    private static List<AdNetwork> read(Context context, String key, List<AdNetwork> fallback) {
        String stored = PreferenceHelper.getStoredString(context, key, null);
        List<AdNetwork> networks = new ArrayList<>();
        if (!StringUtils.isBlank(stored)) {
            for (String name : stored.split(",")) {
                AdNetwork network = AdNetwork.of(name);
                if (AdNetwork.isReady(network) && !networks.contains(network)) {
                    networks.add(network);
                }
            }
        }
        return networks.isEmpty() ? new ArrayList<>(fallback) : networks;
    }

    private List<AdNetwork> list(boolean interstitial) {
        return interstitial ? inters : natives;
    }

    public int size(boolean interstitial) {
        return list(interstitial).size();
    }

    /** NONE for an index outside the list. */
    public AdNetwork get(int index, boolean interstitial) {
        List<AdNetwork> networks = list(interstitial);
        return index >= 0 && index < networks.size() ? networks.get(index) : AdNetwork.NONE;
    }

    public String describe(boolean interstitial) {
        return list(interstitial).toString();
    }
}
