/*
 * Holds a single text string for whatever type code the caller passes, so one reader serves
 * several codes and writes each code back unchanged.
 */
package app.addon.ipc;

import android.os.Parcel;

public class StringItem extends AddonItem {
    public String text;

    public StringItem(Parcel in, int type) {
        super(type);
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
