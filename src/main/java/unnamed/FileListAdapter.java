/*
 * Holds the File rows of a browser list and binds each one to the mp_item_file layout through the
 * base adapter's getLayout and bindView hooks. Callers feed rows with setItems. It appends unless
 * setReloading(true) came first; in that case it drops the old rows once and resets the flag.
 * Binding shows a folder icon for directories and a thumbnail model for files. When isRootFolder
 * is false, row 0 gets the folder-up title.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appsupport.mediapicker.glide.MediaFileKey;
import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Folders and media files of the file browser. Below the root, row 0 is the current folder and
 * shows as the way up.
 */
public class FileListAdapter extends BaseRecyclerAdapter {

    /**
     * Row order is the order setItems received the files; bindView reads this list directly by
     * position.
     */
    private final ArrayList<File> items = new ArrayList<>();
    private final int mediaType;
    private boolean selectable;
    private boolean reloading;

    public FileListAdapter(Context context, MediaRequestManager requestManager, MediaRequestOptions options, int mediaType) {
        super(context, requestManager, options);
        this.mediaType = mediaType;
    }

    public boolean isRootFolder() {
        return true;
    }

    public boolean isMultiSelect() {
        return false;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * The next setItems replaces the list instead of adding to it.
     */
    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    /**
     * Without notify the rows change silently, so the caller must refresh before the list is drawn
     * again.
     */
    public void setItems(ArrayList<File> files, boolean notify) {
        if (reloading) {
            items.clear();
            reloading = false;
        }
        items.addAll(files);
        if (notify) {
            refresh();
        }
    }

    @Override
    public File getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_item_file;
    }

    @Override
    protected void bindView(View view, int position) {
        final File file = items.get(position);
        // isRootFolder returns true here, so the up title only appears in a subclass that
        // overrides it.
        final boolean up = position == 0 && !isRootFolder();
        final ImageView thumbnail = view.findViewById(R.id.mp_thumbnail);
        ((TextView) view.findViewById(R.id.mp_title)).setText(up ? context.getString(R.string.mp_text_folder_up) : file.getName());
        if (file.isDirectory()) {
            loadImage(thumbnail, R.drawable.mp_ic_folder);
        } else {
            // When mediaType is 3 the image model is a MediaFileKey built from the path; otherwise
            // the File itself is passed to loadImage.
            loadImage(thumbnail, mediaType == 3 ? new MediaFileKey(file.getPath()) : file);
        }
        view.setActivated(selectable && isMultiSelect());
    }
}
