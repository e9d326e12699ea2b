/*
 * Holds a single address in a public field set by the constructor.
 */
package app.model;

public class OnlineVideoItem {
    public String url;

    public OnlineVideoItem(String url) {
        this.url = url;
    }
}
