/*
 * Holds two strings under type code 2. The constructor must read first and then second, because
 * writeToParcel writes them in that order after the type int.
 */
package app.addon.ipc;

import android.os.Parcel;

public class PairItem extends AddonItem {
    public String first;
    public String second;

    public PairItem(Parcel in) {
        super(2);
        this.first = in.readString();
        this.second = in.readString();
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.first);
        dest.writeString(this.second);
    }
}
