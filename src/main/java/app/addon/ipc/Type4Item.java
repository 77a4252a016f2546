package app.addon.ipc;

import android.os.Parcel;

/**
 * Type 4: the type and its subtype, with no further fields.
 */
public class Type4Item extends CodedAddonItem {

    public Type4Item(Parcel in) {
        super(in, 4);
    }
}
