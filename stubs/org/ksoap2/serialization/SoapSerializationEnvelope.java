// Stand-in for the ksoap2-android SoapSerializationEnvelope (not served): writes a SOAP 1.1 request and reads the reply.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapFault;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    // the request element declares its namespace as the default one, so the parameters inherit it
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object bodyIn;

    // Only SOAP 1.1 (version 110) is written.
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    // the first child of the response element; throws the fault if the reply was one
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            return null;
        }
        return ((SoapObject) bodyIn).getProperty(0);
    }

    // The request document, for the transport.
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        if (bodyOut != null) {
            String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
            sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
            writeProperties(sb, bodyOut);
            sb.append("</").append(tag).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject obj) {
        for (PropertyInfo p : obj.properties) {
            if (p.value == null) {
                sb.append('<').append(p.name).append(" i:nil=\"true\" />");
                continue;
            }
            sb.append('<').append(p.name).append('>');
            if (p.value instanceof SoapObject) {
                writeProperties(sb, (SoapObject) p.value);
            } else {
                sb.append(escape(p.value.toString()));
            }
            sb.append("</").append(p.name).append('>');
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Reads the reply document: the first element of the Body becomes the response, or the fault.
    public void parse(InputStream in) throws XmlPullParserException, IOException {
        bodyIn = null;
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (ev == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
                if (p.nextTag() != XmlPullParser.START_TAG) {
                    return;
                }
                boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
                Object body = read(p);
                if (fault) {
                    bodyIn = new SoapFault(child(body, "faultcode") + ": " + child(body, "faultstring"));
                } else {
                    bodyIn = body;
                }
                return;
            }
        }
    }

    // At a start tag: an element with children (or none and no text) becomes a SoapObject, a text-only one its string.
    private static Object read(XmlPullParser p) throws XmlPullParserException, IOException {
        SoapObject obj = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        boolean children = false;
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                children = true;
                PropertyInfo prop = new PropertyInfo();
                prop.setName(p.getName());
                prop.setValue(read(p));
                obj.addProperty(prop);
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                break;
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
        }
        return children || text.toString().trim().isEmpty() ? obj : text.toString();
    }

    private static String child(Object obj, String name) {
        if (obj instanceof SoapObject) {
            for (PropertyInfo p : ((SoapObject) obj).properties) {
                if (name.equals(p.name)) {
                    return String.valueOf(p.value);
                }
            }
        }
        return "";
    }
}
