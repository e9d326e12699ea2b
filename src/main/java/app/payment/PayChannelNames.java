/*
 * Maps a channel code to a fixed label; only 1, 2 and 4 have their own, so 3, 0 or any other code
 * shows the generic one.
 */
package app.payment;

/**
 * The label shown for a pay channel code.
 */
public class PayChannelNames {

    public static String getDisplayName(int code) {
        switch (code) {
            case 1:
                return "支付宝";
            case 2:
                return "微信支付";
            case 4:
                return "支付宝网页支付";
            default:
                return "其他支付方式";
        }
    }
}
