/*
 * Base adapter for picker media rows. It holds the MediaItem list and the selected paths, binds
 * rows to mp_item_media and handles taps. Selection is keyed by path, so a path counts once. A
 * check box shows only when multiSelect and checkable are both on and the row is not a CameraItem.
 * Subclasses may supply getLabel and getImageModel, and FolderAdapter also calls getImageModel for
 * folder covers.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;

import java.util.ArrayList;

/**
 * The picker's media list. In multi-select a tap toggles the item's check before the listener
 * hears of it; a tap past the maximum is refused, and isMaxSelected tells so.
 */
public abstract class MediaAdapter extends BaseRecyclerAdapter {

    private final ArrayList<MediaItem> items = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private boolean checkable;
    private boolean multiSelect;
    /**
     * Describes only the latest tap, because onItemClick resets it to false before deciding.
     */
    private boolean maxSelected;
    /**
     * Defaults to 0, so until setMaxCount is called every attempt to add a selection is refused.
     */
    private int maxCount;

    protected MediaAdapter(Context context, MediaRequestManager requestManager, MediaRequestOptions options) {
        super(context, requestManager, options);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * A null list leaves the selection empty; otherwise the paths are copied in as given,
     * duplicates included.
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        selectedPaths.clear();
        if (paths != null) {
            selectedPaths.addAll(paths);
        }
    }

    public ArrayList<String> getSelectedPaths() {
        // Hands out a copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selectedPaths);
    }

    public void addSelectedPath(String path) {
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }

    public void clearSelection() {
        selectedPaths.clear();
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public boolean isMaxSelected() {
        return maxSelected;
    }

    /**
     * Refreshes at once because the check boxes' visibility depends on this flag.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        refresh();
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void clear() {
        items.clear();
    }

    public void addItem(MediaItem item) {
        items.add(item);
    }

    public void addItems(ArrayList<MediaItem> newItems) {
        items.addAll(newItems);
    }

    /**
     * With notify set, only the inserted position is announced, so later rows shift without a full
     * rebind.
     */
    public void insertItem(int position, MediaItem item, boolean notify) {
        items.add(position, item);
        if (notify) {
            notifyItemInserted(position);
        }
    }

    @Override
    public MediaItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Stops what the rows play; only audio rows play.
     */
    public void pause() {
    }

    public void release() {
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_item_media;
    }

    /**
     * The text under a thumbnail, or null for none.
     */
    protected String getLabel(MediaItem item) {
        return null;
    }

    protected Object getImageModel(MediaItem item) {
        return item.getPath();
    }

    @Override
    protected void bindView(View view, int position) {
        final MediaItem item = getItem(position);
        final boolean camera = item instanceof CameraItem;
        final String label = camera ? context.getString(R.string.mp_camera) : getLabel(item);
        final TextView labelView = view.findViewById(R.id.mp_label);
        final CheckBox check = view.findViewById(R.id.mp_check);

        loadImage((ImageView) view.findViewById(R.id.mp_thumbnail), camera ? null : getImageModel(item));
        labelView.setText(label);
        labelView.setVisibility(label != null ? View.VISIBLE : View.GONE);
        check.setVisibility(multiSelect && checkable && !camera ? View.VISIBLE : View.GONE);
        // The checked state is set even while the box is hidden, so it is correct when
        // multi-select turns on.
        check.setChecked(selectedPaths.contains(item.getPath()));
    }

    @Override
    protected void onItemClick(View view, int position) {
        final MediaItem item = getItem(position);
        maxSelected = false;
        // Camera rows, null items and single-select taps skip the toggle but still reach the
        // listener below.
        if (multiSelect && checkable && item != null && !(item instanceof CameraItem)) {
            // A path that was selected is removed, which is the un-check. For example, with
            // maxCount 2 and two paths held, tapping a third row finds size 2 not below 2, so
            // nothing is added and maxSelected becomes true. Tapping one of the held rows instead
            // removes it.
            if (!selectedPaths.remove(item.getPath())) {
                if (selectedPaths.size() < maxCount) {
                    selectedPaths.add(item.getPath());
                } else {
                    maxSelected = true;
                }
            }
            notifyItemChanged(position);
        }
        super.onItemClick(view, position);
    }
}
