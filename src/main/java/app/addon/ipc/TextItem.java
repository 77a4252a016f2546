/*
 * Holds one text string under the fixed type code 6. It can be built locally from a string, with
 * the no-argument form leaving text null, or read from a parcel after its type int.
 */
package app.addon.ipc;

import android.os.Parcel;

public class TextItem extends AddonItem {
    public String text;

    public TextItem() {
        this((String) null);
    }

    public TextItem(String text) {
        super(6);
        this.text = text;
    }

    public TextItem(Parcel in) {
        super(6);
        this.text = in.readString();
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
    }
}
