// Stand-in for the ksoap2-android SoapObject (renamed j; not served): an element with ordered named properties.
package i.b.e;

import java.util.ArrayList;
import java.util.List;

public class j {
    final String namespace;
    final String name;
    final List<i_2> properties = new ArrayList<>();

    public j(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    // addProperty
    public j t(i_2 property) {
        properties.add(property);
        return this;
    }

    // getPropertyCount
    public int h() {
        return properties.size();
    }

    // getProperty: a nested j for an element with children, else the element's text
    public Object f(int index) {
        return properties.get(index).value;
    }
}
