/*
 * Receives the folder list that MediaLoader builds, with the all-media folder first.
 */
package unnamed;

import java.util.ArrayList;

public interface OnFoldersLoadedListener {

    void onLoaded(ArrayList<MediaFolder> folders);
}
