/*
 * Extends StringItem with a url and a flag under type code 8, both placed on the wire after the
 * inherited text.
 */
package app.addon.ipc;

import android.os.Parcel;

public class StringFlagItem extends StringItem {
    public boolean enabled;
    public String url;

    public StringFlagItem(Parcel in) {
        super(in, 8);
        this.url = in.readString();

        // Any positive int counts as enabled, so 2 reads as true and -1 as false. writeToParcel
        // sends only 1 or 0.
        this.enabled = in.readInt() > 0;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeInt(this.enabled ? 1 : 0);
    }
}
