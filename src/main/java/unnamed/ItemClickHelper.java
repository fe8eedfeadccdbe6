package unnamed;

public class ItemClickHelper {
    /** Receives clicks on the rows of a list, with the row's adapter position. */
    public interface ItemClickCallback extends BaseRecyclerAdapter.OnItemClickListener {
    }
}
