/*
 * Holds a label and a mode under type code 1, read and written as the label followed by the mode.
 */
package app.addon.ipc;

import android.os.Parcel;

public class ModeItem extends AddonItem {
    public String label;
    public int mode;

    public ModeItem(Parcel in) {
        super(1);
        this.label = in.readString();
        this.mode = in.readInt();
        // Only 0 and 1 are valid modes; anything else falls back to 0.
        if (this.mode != 0 && this.mode != 1) {
            this.mode = 0;
        }
    }

    public int getMode() {
        return this.mode;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.label);
        dest.writeInt(this.mode);
    }
}
