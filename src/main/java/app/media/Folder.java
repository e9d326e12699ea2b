/*
 * Holds a bucket's display name, id and count as public fields set once by the constructor.
 */
package app.media;

/**
 * A MediaStore bucket that holds videos.
 */
public class Folder {
    public String name;
    public String bucketId;
    public int count;

    public Folder(String name, String bucketId, int count) {
        this.name = name;
        this.bucketId = bucketId;
        this.count = count;
    }
}
