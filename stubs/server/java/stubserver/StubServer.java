// Stand-in for the app's backend (the PHP scripts under temp2/temp, which cannot be had here):
// part of the replacement server in stubs/server, serving on loopback from in-memory state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (the PHP scripts at https://shop.example/temp2/temp/): a small
 * HTTP server on the JDK's HttpServer that answers every script the app calls from in-memory
 * state seeded by stubserver/seed.json. Requests: query parameters, url-encoded form bodies and
 * multipart text parts are merged into one parameter map. Replies: HTTP 200 with JSON; scripts the
 * app never calls get 404. Point the app at it with -Dpriya.base.url=http://127.0.0.1:PORT/
 */
public final class StubServer {

    private static final String BASE = "/temp2/temp/";

    private final HttpServer server;
    private final State state;

    private StubServer(HttpServer server, State state) {
        this.server = server;
        this.state = state;
    }

    /** Starts a server with fresh seed state on host:port (port 0 picks a free port). */
    public static StubServer start(String host, int port) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json is not on the class path");
            }
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            final StubServer s = new StubServer(HttpServer.create(new InetSocketAddress(host, port), 0), new State(seed));
            s.server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    s.serve(exchange);
                }
            });
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: StubServer [port]; default 8080, bound to 127.0.0.1, runs until killed. */
    public static void main(String[] args) {
        StubServer s = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.getPort() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonElement reply = null;
            if (path.startsWith(BASE)) {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), "UTF-8", params);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params);
                } else if (body.length > 0) {
                    String charset = type != null && type.toLowerCase().contains("charset=")
                            ? type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim() : "UTF-8";
                    parseForm(new String(body, StandardCharsets.ISO_8859_1), charset, params);
                }
                reply = state.handle(path.substring(BASE.length()), ex.getRequestMethod(), params);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString());
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=x+y, URL-decoded in the given charset; a later value of the same name wins. */
    private static void parseForm(String text, String charset, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
        }
    }

    /** The text parts of a multipart/form-data body (Retrofit's MultipartTypedOutput), by part name. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
