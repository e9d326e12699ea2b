/*
 * Turns the backend's pay channel string into an int, with 0 for anything unparsable.
 */
package codes;

/**
 * The backend's pay channel code: 1 pays through the payment SDK, 2 and 4 through a web page.
 */
public class PayChannelCode {

    public static int parse(String code) {
        try {
            // Null, blank, " 2" with a space, and "2.0" all throw here and yield 0.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
