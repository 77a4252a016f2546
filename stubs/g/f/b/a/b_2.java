// Stand-in for MaterialStyledDialogs (renamed b_2, Builder b_3; not served): builds a plain AlertDialog with title, text, buttons and callbacks.
package g.f.b.a;

import android.content.Context;
import android.content.DialogInterface;

import g.a.a.f_2;

public class b_2 {
    public static class b_3 {
        private final Context context;
        private CharSequence title;
        private CharSequence description;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private f_2.n onPositive;
        private f_2.n onNegative;
        private boolean cancelable = true;

        public b_3(Context context) {
            this.context = context;
        }

        // onNegative
        public b_3 b(f_2.n callback) {
            onNegative = callback;
            return this;
        }

        // onPositive
        public b_3 c(f_2.n callback) {
            onPositive = callback;
            return this;
        }

        // setCancelable
        public b_3 d(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // setDescription
        public b_3 e(CharSequence description) {
            this.description = description;
            return this;
        }

        // setHeaderColor (colour resource): a plain AlertDialog has no header
        public b_3 f(int colorRes) {
            return this;
        }

        // setNegativeText
        public b_3 g(CharSequence text) {
            negativeText = text;
            return this;
        }

        // setPositiveText
        public b_3 h(CharSequence text) {
            positiveText = text;
            return this;
        }

        // withDialogAnimation: no animation here
        public b_3 i(Boolean withAnimation) {
            return this;
        }

        // setScrollable(scrollable, maxLines): an AlertDialog message scrolls anyway
        public b_3 j(Boolean scrollable, Integer maxLines) {
            return this;
        }

        // setStyle: every dialog is a plain title + message dialog
        public b_3 k(g.f.b.a.j.b_2 style) {
            return this;
        }

        // setTitle
        public b_3 l(CharSequence title) {
            this.title = title;
            return this;
        }

        // show: buttons dismiss the dialog after their callback, as the library's autoDismiss does
        public void m() {
            final f_2 dialog = new f_2(context);
            dialog.setTitle(title);
            dialog.setMessage(description);
            dialog.setCancelable(cancelable);
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> {
                    if (onPositive != null) {
                        onPositive.a(dialog, g.a.a.b_2.POSITIVE);
                    }
                });
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, which) -> {
                    if (onNegative != null) {
                        onNegative.a(dialog, g.a.a.b_2.NEGATIVE);
                    }
                });
            }
            dialog.show();
        }
    }
}
