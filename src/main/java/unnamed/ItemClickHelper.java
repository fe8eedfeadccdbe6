package unnamed;

import android.view.View;

public class ItemClickHelper {
    /** Receives clicks on the rows of a list, with the row's adapter position. */
    public interface ItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
