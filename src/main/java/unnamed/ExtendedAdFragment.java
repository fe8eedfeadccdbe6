package unnamed;

/**
 * A BaseAdFragment that provides no extra functionality.
 */
public class ExtendedAdFragment extends BaseAdFragment {
}
