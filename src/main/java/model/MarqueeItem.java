/*
 * Holds one purchase line for the pay screen marquee as three plain strings: who bought, which
 * product, and when.
 */
package model;

/**
 * One buy log line of the pay screen's marquee.
 */
public class MarqueeItem {
    public String nickname;
    public String productName;
    public String time;

    public MarqueeItem(String nickname, String productName, String time) {
        this.nickname = nickname;
        this.productName = productName;
        this.time = time;
    }
}
