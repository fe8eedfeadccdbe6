/*
 * Fragment that forwards its lifecycle and state callbacks to an ad controller, taken from a
 * hosting AdActivity or created here, passing a shared map of view groups and a flag telling the
 * controller whether to restore state. The premium controller gets the same callbacks, but only
 * while isPaused is true.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.appsupport.internal.ads.app.AdActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseAdFragment extends Fragment {

    /**
     * Package-private so subclasses in this package can assign it in their own createController.
     */
    AdController adController;

    protected FragmentActivity activity;
    /**
     * Stays true for a controller supplied by the activity; createController clears it for a
     * controller this fragment owns.
     */
    private boolean shouldRestoreState = true;

    /**
     * Concurrent map handed to the controller on resume, pause and destroy.
     */
    private final Map<String, ViewGroup> viewGroups = new ConcurrentHashMap<>();

    private final Handler handler = new Handler();
    private AdLifecycle premiumController;
    private boolean isPaused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        boolean active = activity != null;
        if (active && activity instanceof AdActivity) {
            adController = ((AdActivity) activity).getAdDisplay();
        }
        // A local controller is built only when the host supplied none; with no activity the
        // controller stays null and every callback skips it.
        if (adController == null && active) {
            createController();
        }
    }

    protected void createController() {
        adController = new DefaultAdController(activity.getApplicationContext());
        adController.init(true, null);
        // An override of createController that omits this line leaves restore-state true.
        shouldRestoreState = false;
    }

    @Override
    public void onResume() {
        // The ad controller is handled before the premium controller and before the superclass.
        if (adController != null) {
            adController.resume(shouldRestoreState, viewGroups);
        }

        if (isPaused && premiumController != null) {
            premiumController.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (adController != null) {
            adController.pause(shouldRestoreState, viewGroups);
        }

        if (isPaused && premiumController != null) {
            premiumController.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adController != null) {
            adController.destroy(shouldRestoreState, viewGroups);
        }

        if (isPaused && premiumController != null) {
            premiumController.onDestroy();
            // Cleared after destroy so later callbacks skip the premium controller.
            premiumController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adController != null) {
            adController.saveState(shouldRestoreState, outState);
        }

        if (isPaused && premiumController != null) {
            premiumController.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (adController != null) {
            adController.onRestoreInstanceState(shouldRestoreState, savedInstanceState);
        }
        if (isPaused && premiumController != null) {
            premiumController.onRestoreInstanceState(savedInstanceState);
        }
        super.onViewStateRestored(savedInstanceState);
    }
}
