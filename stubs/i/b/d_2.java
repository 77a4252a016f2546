// Stand-in for the ksoap2-android SoapFault (renamed d_2; not served): the fault a SOAP reply reported.
package i.b;

import java.io.IOException;

public class d_2 extends IOException {
    public d_2(String message) {
        super(message);
    }
}
