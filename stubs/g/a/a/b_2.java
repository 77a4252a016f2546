// Stand-in for material-dialogs' DialogAction (renamed b_2; the library only links with the old support libraries).
package g.a.a;

public enum b_2 {
    POSITIVE,
    NEGATIVE
}
