package unnamed;

/**
 * Creates its own controller without clearing the restore-state flag.
 */
public class DefaultAdFragment extends ExtendedAdFragment {

    @Override
    protected void createController() {
        adController = new DefaultAdController(activity.getApplicationContext());
        adController.init(true, null);
    }
}
