/*
 * Mutable Serializable record holding a name, path, URL, size, duration and creation time through
 * plain getters and setters. Being Serializable lets it be stored or passed with Java object
 * serialization; unset strings stay null and unset longs stay 0.
 */
package unnamed;

import java.io.Serializable;

public class TransferInfo implements Serializable {
    private String name;
    private String path;
    private long duration;
    /**
     * No unit is enforced; the value is whatever setCreatedAt receives.
     */
    private long createdAt;
    private String url;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
