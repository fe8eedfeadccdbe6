package unnamed;

import java.util.ArrayList;

/**
 * A folder of media, newest first; the loader's first folder holds all media.
 */
public class MediaFolder {

    private final String name;
    private final ArrayList<MediaItem> medias = new ArrayList<>();

    public MediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MediaItem> getMedias() {
        return medias;
    }

    public void addMedia(int index, long id, String path, long duration, long size) {
        medias.add(index, new MediaItem(id, path, duration, size));
    }
}
