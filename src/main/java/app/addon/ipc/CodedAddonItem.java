/*
 * Adds a subType int that sits right after the type code on the wire. The constructor reads it
 * from a parcel whose type int the CREATOR has already consumed.
 */
package app.addon.ipc;

import android.os.Parcel;

public abstract class CodedAddonItem extends AddonItem {
    public int subType;

    public CodedAddonItem(Parcel in, int type) {
        super(type);
        this.subType = in.readInt();
    }

    public int getSubType() {
        return this.subType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.subType);
    }
}
