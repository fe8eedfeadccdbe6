package unnamed;

/**
 * The camera tile shown first in the photo grid; it has no file.
 */
public class CameraItem extends MediaItem {

    public CameraItem() {
        super(0, null, 0, 0);
    }
}
