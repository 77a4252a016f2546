// Stand-in for material-dialogs' DialogAction (the library only links with the old support libraries).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
