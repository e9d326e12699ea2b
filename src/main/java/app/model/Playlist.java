/*
 * One playlist's id and name; ItemObjectClickListener hands the whole object to the menu listener.
 */
package app.model;

public class Playlist {
    public int id;
    public String name;

    public Playlist(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
