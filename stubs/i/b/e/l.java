// Stand-in for the ksoap2-android SoapSerializationEnvelope (renamed l; not served): writes a SOAP 1.1 request and reads the reply.
package i.b.e;

import android.util.Xml;

import i.b.d_2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class l {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    // dotNet: the request element declares its namespace as the default one, so the parameters inherit it
    public boolean m;
    private j bodyOut;
    private Object bodyIn;

    // Only SOAP 1.1 (version 110) is written.
    public l(int version) {
    }

    // setOutputSoapObject
    public void d(j request) {
        bodyOut = request;
    }

    // getResponse: the first child of the response element; throws the fault if the reply was one
    public Object n() throws d_2 {
        if (bodyIn instanceof d_2) {
            throw (d_2) bodyIn;
        }
        if (!(bodyIn instanceof j) || ((j) bodyIn).h() == 0) {
            return null;
        }
        return ((j) bodyIn).f(0);
    }

    // The request document, for the transport.
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        if (bodyOut != null) {
            String tag = m ? bodyOut.name : "n0:" + bodyOut.name;
            sb.append('<').append(tag).append(m ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
            writeProperties(sb, bodyOut);
            sb.append("</").append(tag).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, j obj) {
        for (i_2 p : obj.properties) {
            if (p.value == null) {
                sb.append('<').append(p.name).append(" i:nil=\"true\" />");
                continue;
            }
            sb.append('<').append(p.name).append('>');
            if (p.value instanceof j) {
                writeProperties(sb, (j) p.value);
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
                    bodyIn = new d_2(child(body, "faultcode") + ": " + child(body, "faultstring"));
                } else {
                    bodyIn = body;
                }
                return;
            }
        }
    }

    // At a start tag: an element with children (or none and no text) becomes a j, a text-only one its string.
    private static Object read(XmlPullParser p) throws XmlPullParserException, IOException {
        j obj = new j(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        boolean children = false;
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                children = true;
                i_2 prop = new i_2();
                prop.e(p.getName());
                prop.h(read(p));
                obj.t(prop);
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
        if (obj instanceof j) {
            for (i_2 p : ((j) obj).properties) {
                if (name.equals(p.name)) {
                    return String.valueOf(p.value);
                }
            }
        }
        return "";
    }
}
