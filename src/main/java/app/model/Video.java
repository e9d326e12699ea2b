/*
 * A playable video with its id, title, file path and duration; thumbnail starts equal to path.
 */
package app.model;

public class Video {
    public int id;
    public String title;
    public String path;
    public int duration;
    /**
     * What the list thumbnails load: the video file itself.
     */
    public String thumbnail;

    public Video(int id, String title, String path, int duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
        this.thumbnail = path;
    }

    /**
     * From a MediaStore row.
     */
    public Video(long id, String title, String data, long size, int duration, long dateAdded) {
        // The long id is cast to int, keeping only its low 32 bits.
        this((int) id, title, data, duration);
    }
}
