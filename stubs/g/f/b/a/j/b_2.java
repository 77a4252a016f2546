// Stand-in for MaterialStyledDialogs' Style enum (renamed b_2; not served): only the style the app uses.
package g.f.b.a.j;

public enum b_2 {
    HEADER_WITH_TITLE
}
