// Stand-in for the maker's servers that the app calls (not to be had): the backgrounds service
// (SOAP GetAppsData and the images it names) and the mail service (SOAP SendMail). Not part of the
// app's build; it runs on its own:
//   java stubs/server/StandInServer.java [port] [images folder] [mail file] [key store]
// (defaults 18318, stubs/server/images, target/mail.txt, target/standin.p12; port 0 takes a free one).
// The app reaches it through the JVM's proxy settings: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>
// and, for its https calls, -Dhttps.proxyHost=localhost -Dhttps.proxyPort=<port>. The SOAP calls are
// taken only over https: they are tunnelled (CONNECT) to a TLS listener whose certificate, made with
// keytool into the key store (store password "standin") when that file is missing, names both
// services' hosts; the app's JVM must trust it, e.g.
// -Djavax.net.ssl.trustStore=target/standin.p12 -Djavax.net.ssl.trustStorePassword=standin.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StandInServer {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    final File images;
    final File mailFile;

    StandInServer(File images, File mailFile) {
        this.images = images;
        this.mailFile = mailFile;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18318;
        StandInServer handler = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/server/images"),
                new File(args.length > 2 ? args[2] : "target/mail.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", handler::handle);
        server.start();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext(new File(args.length > 3 ? args[3] : "target/standin.p12"))));
        tls.createContext("/", handler::handle);
        tls.start();
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        System.out.println("Listening on port " + front.getLocalPort());
        while (true) {
            Socket client = front.accept();
            new Thread(() -> forward(client, server.getAddress().getPort(), tls.getAddress().getPort())).start();
        }
    }

    static SSLContext tlsContext(File keyStore) throws Exception {
        char[] password = "standin".toCharArray();
        if (!keyStore.isFile()) {
            keyStore.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in",
                    "-ext", "SAN=dns:apps.backgrounds.example,dns:mail.sender.example", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", "standin")
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // A proxy's client: a CONNECT is tunnelled to the TLS listener, any other request goes with its
    // head to the plain one.
    static void forward(Socket client, int plainPort, int tlsPort) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            try (Socket inner = new Socket("localhost", connect ? tlsPort : plainPort)) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    inner.getOutputStream().write(head.toByteArray());
                }
                Thread up = new Thread(() -> copy(c, inner));
                up.start();
                copy(inner, c);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    // Copies until either side ends, then closes both so the other direction ends too.
    static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // closed
        }
        try {
            from.close();
            to.close();
        } catch (IOException e) {
            // already closed
        }
    }

    // Requests come through as a proxy's, whatever host the app named: POSTs are SOAP calls, taken
    // only over TLS as the services want their credentials; GETs read
    // /admin/apps/<package>/<folder>/<file> from the images folder.
    void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod()) && !(exchange instanceof HttpsExchange)) {
                reply(exchange, 403, "text/plain", "Use https".getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else {
                String path = exchange.getRequestURI().getPath();
                File file = path.startsWith("/admin/apps/") ? new File(images, path.substring(12)) : null;
                if (file != null && file.isFile() && !path.contains("..")) {
                    reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
        } finally {
            exchange.close();
        }
    }

    void soap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element request = null;
        for (Node n = body == null ? null : body.getFirstChild(); n != null && request == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                request = (Element) n;
            }
        }
        String operation = request == null ? "" : request.getLocalName();
        StringBuilder result = new StringBuilder();
        if ("GetAppsData".equals(operation)) {
            // the file names in <package>/<folder>, sorted
            String packageId = text(request, "PackageId");
            String folder = text(request, "FolderName");
            String[] names = packageId.contains("..") || folder.contains("..") ? null
                    : new File(new File(images, packageId), folder).list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    result.append("<string>").append(escape(name)).append("</string>");
                }
            }
        } else if ("SendMail".equals(operation)) {
            String to = text(request, "EmailId");
            mailFile.getAbsoluteFile().getParentFile().mkdirs();
            try (Writer out = new FileWriter(mailFile, StandardCharsets.UTF_8, true)) {
                out.write("To: " + to + "\nSubject: Your passcode\n\nYour passcode is " + text(request, "Password") + "\n\n");
            }
            result.append("<string>").append(escape(to)).append("</string>");
        } else {
            throw new IllegalArgumentException("Unknown operation: " + operation);
        }
        reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + operation + "Response xmlns=\"" + escape(request.getNamespaceURI())
                + "\"><" + operation + "Result>" + result + "</" + operation + "Result></" + operation + "Response>"));
    }

    static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagNameNS("*", name);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent();
    }

    static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
