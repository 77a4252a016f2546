/*
 * ContextHelper subclass that only passes the given Context to its superclass.
 */
package app.storage;

import android.content.Context;

import app.common.ContextHelper;

public class AppHelper extends ContextHelper {

    public AppHelper(Context context) {
        super(context);
    }

}
