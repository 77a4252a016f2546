/*
 * Carries a title and a list of strings under type code 5, on top of the subType from
 * CodedAddonItem. The wire order is type, subType, title, then the string list, and the
 * constructor reads them in that same order.
 */
package app.addon.ipc;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class ListItem extends CodedAddonItem {
    public String title;
    public List<String> items;

    public ListItem(Parcel in) {
        super(in, 5);
        this.title = in.readString();
        // readStringList fills an existing list, so the list must exist first.
        this.items = new ArrayList<>();
        in.readStringList(this.items);
    }

    public List<String> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeStringList(this.items);
    }
}
