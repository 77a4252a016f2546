// Stand-in for the ksoap2-android PropertyInfo (renamed i_2; not served): a named request or reply value.
package i.b.e;

public class i_2 {
    String name;
    Object value;

    // setName
    public void e(String name) {
        this.name = name;
    }

    // setValue
    public void h(Object value) {
        this.value = value;
    }
}
