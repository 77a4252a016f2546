package app.addon.ipc;

import android.os.Parcel;

/**
 * Type 3: the type and its subtype, with no further fields.
 */
public class Type3Item extends CodedAddonItem {

    public Type3Item(Parcel in) {
        super(in, 3);
    }
}
