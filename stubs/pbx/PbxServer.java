/*
 * PBX SERVER STAND-IN (not part of the app). The real PBX server can't be had here, so this small
 * server plays it for the start and the tests, on 127.0.0.1 only. One port speaks everything the
 * app sends to its server: the PW proxy protocol (TLS, one JSON object a line), plain or TLS HTTP
 * (SSO check and page, password recovery, central phonebook, file upload/download, group icons, avatars, branding) and the meeting connector's
 * websocket at /ignoows. The first byte of a connection tells TLS (0x16) from plain; after that a
 * '{' means PW lines, anything else HTTP. The TLS certificate (CN=localhost, SAN 127.0.0.1) is made
 * at start-up with the JDK's keytool. The state lives in Pbx, Chat and Meetings; accounts and
 * extensions come from pbx.json. Use: new PbxServer(0).start(), port(), stop(); PbxClient is a
 * second party; alone: java pbx.PbxServer [port[,port...]] [pbx.json].
 */
package pbx;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class PbxServer {
    private static final char[] STORE_PASS = "pbxstandin".toCharArray();

    private final Pbx pbx;
    private final int wantedPort;
    private ServerSocket server;
    private static SSLContext tls; // made once a process: keytool takes a second
    private static X509Certificate certificate;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "pbx-stand-in");
        t.setDaemon(true);
        return t;
    });

    /** port 0 picks any free port; settings is pbx.json's content. */
    public PbxServer(int port, JsonObject settings) {
        this(port, new Pbx(settings));
    }

    /**
     * Another listener on the same PBX: the app reaches the PW port (10009 unless DNS says
     * otherwise) and HTTP(S) at its server address without a port (80/443), so one PBX may need
     * several ports.
     */
    public PbxServer(int port, Pbx pbx) {
        this.wantedPort = port;
        this.pbx = pbx;
    }

    /** Settings from the class path resource pbx/pbx.json. */
    public PbxServer(int port) {
        this(port, Pbx.loadSettings(null));
    }

    public Pbx pbx() {
        return pbx;
    }

    public synchronized PbxServer start() throws Exception {
        if (server != null) return this;
        makeTls();
        server = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
        workers.execute(this::acceptLoop);
        org.pjsip.SipServer.CURRENT.set(pbx); // the phone stand-in's SIP calls reach this PBX
        return this;
    }

    /** Stops listening and closes the PBX's open connections. */
    public synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        server = null;
        org.pjsip.SipServer.CURRENT.compareAndSet(pbx, null);
        pbx.closeAll();
    }

    /** The bound port (after start). */
    public int port() {
        return server.getLocalPort();
    }

    /** The self-signed certificate, for a client that wants to trust just this server. */
    public X509Certificate certificate() {
        return certificate;
    }

    /**
     * Writes a PKCS12 trust store (password "pbxstandin") holding just this server's certificate,
     * for a JVM that should trust it: -Djavax.net.ssl.trustStore=... before any TLS is used.
     */
    public File trustStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("pbx-stand-in", certificate);
        File f = File.createTempFile("pbx-stand-in-trust", ".p12");
        f.deleteOnExit();
        try (OutputStream out = new java.io.FileOutputStream(f)) {
            ks.store(out, STORE_PASS);
        }
        return f;
    }

    private void acceptLoop() {
        ServerSocket s = server;
        while (s != null && !s.isClosed()) {
            try {
                Socket c = s.accept();
                workers.execute(() -> serve(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The JDK's own TLS (SunJSSE), which can take over a socket whose first byte was read already. */
    private static synchronized void makeTls() throws Exception {
        if (tls != null) return;
        File store = File.createTempFile("pbx-stand-in", ".p12");
        store.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "pbx", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(STORE_PASS),
                "-keypass", new String(STORE_PASS)).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASS);
        }
        store.delete();
        certificate = (X509Certificate) ks.getCertificate("pbx");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, STORE_PASS);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        tls = ctx;
    }

    // ---- one connection: TLS or plain, then PW lines or HTTP ----

    private void serve(Socket raw) {
        try {
            Socket s = raw;
            InputStream in = raw.getInputStream();
            int first = in.read();
            if (first < 0) {
                raw.close();
                return;
            }
            boolean secure = first == 0x16;
            if (secure) {
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw,
                        new ByteArrayInputStream(new byte[]{(byte) first}), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                s = ssl;
                in = ssl.getInputStream();
                first = in.read();
                if (first < 0) {
                    s.close();
                    return;
                }
            }
            in = new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), in);
            if (first == '{') {
                pbx.serveLines(s, in);
            } else {
                http(s, in, secure);
            }
        } catch (Exception e) {
            try {
                raw.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- HTTP/1.1, one request a connection ----

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private void http(Socket s, InputStream in, boolean secure) throws Exception {
        String requestLine = readLine(in);
        if (requestLine == null) return;
        String[] parts = requestLine.split(" ");
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int i = line.indexOf(':');
            if (i > 0) headers.put(line.substring(0, i).trim().toLowerCase(Locale.ROOT), line.substring(i + 1).trim());
        }
        byte[] body = readBody(in, headers);
        String target = parts.length > 1 ? parts[1] : "/";
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> query = form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        OutputStream out = s.getOutputStream();
        if (path.equals("/ignoows") && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
            webSocket(s, in, out, headers.get("sec-websocket-key"));
            return;
        }
        Pbx.HttpReply reply = pbx.http(parts[0], path, query, headers, body);
        String head = "HTTP/1.1 " + reply.status + " " + Map.of(200, "OK", 302, "Found", 304, "Not Modified", 401, "Unauthorized", 403, "Forbidden").getOrDefault(reply.status, "Not Found") + "\r\n"
                + (reply.location != null ? "Location: " + reply.location + "\r\n" : "")
                + "Content-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply.body);
        out.flush();
        s.close();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        DataInputStream d = new DataInputStream(in);
        if (headers.containsKey("content-length")) {
            byte[] b = new byte[Integer.parseInt(headers.get("content-length"))];
            d.readFully(b);
            return b;
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                byte[] chunk = new byte[size];
                d.readFully(chunk);
                b.write(chunk);
                readLine(in);
            }
            readLine(in);
        }
        return b.toByteArray();
    }

    public static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- websocket (RFC 6455), text frames for the meeting connector ----

    private void webSocket(Socket s, InputStream in, OutputStream out, String key) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Meetings.Client client = pbx.meetings().open(text -> sendFrame(out, 1, text.getBytes(StandardCharsets.UTF_8)), s);
        DataInputStream d = new DataInputStream(in);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            while (true) {
                int b0 = d.readUnsignedByte();
                int b1 = d.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = d.readUnsignedShort();
                else if (len == 127) len = d.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) d.readFully(mask);
                byte[] data = new byte[(int) len];
                d.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    sendFrame(out, 8, data);
                    break;
                } else if (opcode == 9) {
                    sendFrame(out, 10, data);
                } else if (opcode <= 2) {
                    message.write(data);
                    if ((b0 & 0x80) != 0) {
                        client.onText(message.toString(StandardCharsets.UTF_8));
                        message.reset();
                    }
                }
            }
        } finally {
            pbx.meetings().close(client);
            s.close();
        }
    }

    private static void sendFrame(OutputStream out, int opcode, byte[] data) {
        synchronized (out) {
            try {
                out.write(0x80 | opcode);
                if (data.length < 126) {
                    out.write(data.length);
                } else if (data.length < 65536) {
                    out.write(126);
                    out.write(data.length >> 8);
                    out.write(data.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) out.write((int) ((long) data.length >> (8 * i)) & 0xff);
                }
                out.write(data);
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    /** Runs the stand-in alone: java pbx.PbxServer [port[,port...]] [pbx.json path]; default 10009. */
    public static void main(String[] args) throws Exception {
        Pbx pbx = new Pbx(Pbx.loadSettings(args.length > 1 ? args[1] : null));
        for (String port : (args.length > 0 ? args[0] : "10009").split(",")) {
            PbxServer s = new PbxServer(Integer.parseInt(port.trim()), pbx).start();
            System.out.println("PBX stand-in listening on 127.0.0.1:" + s.port() + "; its certificate is in the trust store "
                    + s.trustStore() + " (password pbxstandin)");
        }
        Thread.currentThread().join();
    }
}
