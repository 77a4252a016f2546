/*
 * Wraps a list of FilePathHolder entries; getItems creates it empty on first use and then keeps
 * returning that same list.
 */
package app.storage;

import brivador.clockvault.timervault.TimeLockApplication;

import java.util.ArrayList;

public class ItemList extends Model {
    public ArrayList<TimeLockApplication.FilePathHolder> items;

    public ArrayList<TimeLockApplication.FilePathHolder> getItems() {
        if (items == null) {
            items = new ArrayList<TimeLockApplication.FilePathHolder>();
        }

        return items;
    }
}
