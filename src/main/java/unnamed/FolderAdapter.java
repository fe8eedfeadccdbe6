/*
 * Lists MediaFolder rows, each bound with a cover taken from the first media through the
 * MediaAdapter's getImageModel, plus the folder name and its media count. selectedPosition tracks
 * the tapped row. onItemClick stores it and refreshes so that only that row is activated, then
 * passes the click to the base listener, which can read getSelectedFolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;

import java.util.ArrayList;

/**
 * The folder list: cover, name and count of each folder. A tap selects the folder before the
 * listener hears of it.
 */
public class FolderAdapter extends BaseRecyclerAdapter {

    private final MediaAdapter mediaAdapter;
    /**
     * setFolders swaps in the caller's list by reference and does not notify, so a refresh must
     * follow.
     */
    private ArrayList<MediaFolder> folders = new ArrayList<>();
    /**
     * Starts at 0, so until a tap the first folder, the loader's all-media folder, counts as
     * selected.
     */
    private int selectedPosition;

    public FolderAdapter(Context context, MediaRequestManager requestManager, MediaRequestOptions options, MediaAdapter mediaAdapter) {
        super(context, requestManager, options);
        this.mediaAdapter = mediaAdapter;
    }

    public void setFolders(ArrayList<MediaFolder> folders) {
        this.folders = folders;
    }

    @Override
    public MediaFolder getItem(int position) {
        return position >= 0 && position < folders.size() ? folders.get(position) : null;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public MediaFolder getSelectedFolder() {
        // Gives null when the list is empty or the stored position is past its end.
        return getItem(selectedPosition);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_item_folder;
    }

    @Override
    protected void bindView(View view, int position) {
        final MediaFolder folder = getItem(position);
        final ArrayList<MediaItem> medias = folder.getMedias();
        // An empty folder passes a null model, so no cover image is requested.
        loadImage((ImageView) view.findViewById(R.id.mp_thumbnail), medias.isEmpty() ? null : mediaAdapter.getImageModel(medias.get(0)));
        ((TextView) view.findViewById(R.id.mp_title)).setText(folder.getName());
        ((TextView) view.findViewById(R.id.mp_label)).setText(String.valueOf(medias.size()));
        view.setActivated(position == selectedPosition);
    }

    @Override
    protected void onItemClick(View view, int position) {
        selectedPosition = position;
        // Refreshing before super means the listener already sees the new selection and activated
        // state.
        refresh();
        super.onItemClick(view, position);
    }
}
