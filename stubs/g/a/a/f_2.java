// Stand-in for material-dialogs' MaterialDialog (renamed f_2; the library only links with the old support libraries): a plain AlertDialog.
package g.a.a;

import android.app.AlertDialog;
import android.content.Context;

public class f_2 extends AlertDialog {
    public f_2(Context context) {
        super(context);
    }

    // SingleButtonCallback
    public interface n {
        void a(f_2 dialog, b_2 action);
    }
}
