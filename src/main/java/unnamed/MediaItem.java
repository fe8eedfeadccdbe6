package unnamed;

/**
 * One image, video or audio file of the picker; selection goes by path.
 */
public class MediaItem {

    private final long id;
    private final String path;
    private final long duration;
    private final long size;

    public MediaItem(long id, String path, long duration, long size) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
