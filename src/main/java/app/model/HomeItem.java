/*
 * Type-4 rows hold a Video; the type-3 empty row holds null.
 */
package app.model;

/**
 * One row of the home list: the type picks the row layout in HomeAdapter.
 */
public class HomeItem<T> {
    public int type;
    public T value;

    public HomeItem(int type, T value) {
        this.type = type;
        this.value = value;
    }
}
