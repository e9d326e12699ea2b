/*
 * A saved page: ItemClickListener reopens its url in BrowserActivity with name as the title.
 */
package app.model;

public class HistoryItem {
    public String name;
    public String url;

    public HistoryItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
