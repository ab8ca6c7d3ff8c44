/*
 * PBX SERVER STAND-IN (not part of the app): the stand-in's own PW client, a second party for the
 * start and the tests. It logs in to a PbxServer over TLS (trusting just that server's
 * certificate), runs the init handshake and then sends requests and waits for answers and events,
 * e.g. to chat or send an SMS to an app logged in as another account.
 */
package pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class PbxClient implements AutoCloseable {
    private final SSLSocket socket;
    private final OutputStream out;
    private final BlockingQueue<JsonObject> incoming = new LinkedBlockingQueue<>();
    private final BlockingQueue<JsonObject> events = new LinkedBlockingQueue<>(); // seen while awaiting an answer
    private final AtomicInteger ids = new AtomicInteger();
    private JsonObject login;

    /** Connects and logs in; throws when the server refuses the login. */
    public PbxClient(PbxServer server, String email, String password) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("pbx", server.certificate());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(null, tmf.getTrustManagers(), null);
        socket = (SSLSocket) ctx.getSocketFactory().createSocket("127.0.0.1", server.port());
        out = socket.getOutputStream();
        Thread reader = new Thread(this::read, "pbx-client");
        reader.setDaemon(true);
        reader.start();
        JsonObject auth = new JsonObject();
        auth.addProperty("email", email);
        auth.addProperty("password", password);
        auth.addProperty("device_uid", "pbx-client-" + email);
        login = request("auth", auth);
        if (login.get("success").getAsInt() != 1) {
            close();
            throw new IOException("login refused: " + login.get("message").getAsString());
        }
        JsonObject init = new JsonObject();
        init.add("actions", new JsonArray());
        request("init", init);
    }

    /** The login answer (chat_user_id, extension ...). */
    public JsonObject login() {
        return login;
    }

    private void read() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) incoming.add(JsonParser.parseString(line).getAsJsonObject());
        } catch (IOException ignored) {
            // closed
        }
    }

    /** Sends the action with the given fields and waits (5 s) for its answer (for init: the end). */
    public synchronized JsonObject request(String action, JsonObject fields) throws Exception {
        JsonObject req = fields.deepCopy();
        String id = "c" + ids.incrementAndGet();
        req.addProperty("action", action);
        req.addProperty("actionid", id);
        out.write((req + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        long until = System.currentTimeMillis() + 5000;
        while (true) {
            JsonObject o = incoming.poll(until - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (o == null) throw new IOException("no answer to " + action);
            if ("response".equals(Pbx.str(o, "type", "")) && action.equals(Pbx.str(o, "action", ""))
                    && id.equals(Pbx.str(o, "actionid", "")) && !"begin".equals(Pbx.str(o, "state", ""))) {
                return o;
            }
            if ("event".equals(Pbx.str(o, "type", ""))) events.add(o);
        }
    }

    /** Waits for the next event of that name, skipping others; null after the timeout. */
    public JsonObject awaitEvent(String name, long timeoutMillis) throws InterruptedException {
        long until = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < until) {
            JsonObject o = events.poll();
            if (o == null) o = incoming.poll(until - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (o != null && name.equals(Pbx.str(o, "event", ""))) return o;
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
