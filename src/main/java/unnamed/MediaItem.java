package unnamed;

/**
 * One image, video or audio file of the picker; selection goes by path. The MediaStore id and the
 * size that callers hand in are not read by the picker.
 */
public class MediaItem {

    private final String path;
    private final long duration;

    public MediaItem(long id, String path, long duration, long size) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
