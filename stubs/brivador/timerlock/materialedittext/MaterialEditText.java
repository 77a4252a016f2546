// Stand-in for MaterialEditText (rengwuxian 2.1.4 only links with the old support libraries): a plain AppCompatEditText.
package brivador.timerlock.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
