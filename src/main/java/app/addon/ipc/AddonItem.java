/*
 * Serializes a family of item objects for Binder transfer, tagging each one with a leading type
 * int. AddonItem.writeToParcel emits that int, and subclass writers must call it before writing
 * their own fields. The shared CREATOR reads the int back and hands the same parcel to the
 * matching subclass constructor, which reads the remaining fields in the order its writer produced
 * them.
 */
package app.addon.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class AddonItem implements Parcelable {

    public static final Creator<AddonItem> CREATOR = new Creator<AddonItem>() {
        @Override
        public AddonItem createFromParcel(Parcel in) {
            // The leading int selects which item class reads the rest of the parcel.
            int type = in.readInt();
            // Codes 7 and 9 through 12 share StringItem, which stores the code it is given so it
            // writes the same code back. Code 8 goes to StringFlagItem, even though that class
            // also extends StringItem.
            switch (type) {
                case 1:
                    return new ModeItem(in);
                case 2:
                    return new PairItem(in);
                case 3:
                    return new Type3Item(in);
                case 4:
                    return new Type4Item(in);
                case 5:
                    return new ListItem(in);
                case 6:
                    return new TextItem(in);
                case 8:
                    return new StringFlagItem(in);
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                    return new StringItem(in, type);

                default:
                    // An unrecognized code yields a bare item of type 0, and nothing past the type
                    // int is read.
                    return new AddonItem(0);
            }
        }

        @Override
        public AddonItem[] newArray(int size) {
            return new AddonItem[size];
        }

    };

    public int type;

    public AddonItem(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }
}
