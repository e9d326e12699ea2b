/*
 * A price option kept as text: amount stays a String as given, and the constructor's desc argument
 * is stored as description.
 */
package app.model;

public class Price {
    public Integer id;
    public String name;
    public String badge;
    public String amount;
    public String description;

    public Price(Integer id, String name, String badge, String amount, String desc) {
        this.id = id;
        this.name = name;
        this.badge = badge;
        this.amount = amount;
        this.description = desc;
    }
}
