/*
 * code picks the label in PayChannelNames.getDisplayName; id is boxed and may be null.
 */
package app.model;

public class PayChannel {
    public Integer id;
    public int code;

    public PayChannel(Integer id, int code) {
        this.id = id;
        this.code = code;
    }
}
