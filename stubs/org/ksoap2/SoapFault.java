// Stand-in for the ksoap2-android SoapFault (not served): the fault a SOAP reply reported.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
