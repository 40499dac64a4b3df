// Stand-in for the app's backend (which can't be had): a plain JDK HTTP server that tests and the
// start run in-process on the port of the app's server_url setting. Each endpoint computes its
// reply from the request and from what it stores or ships in stubs/server/data.
package com.ralbemex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    /** One service of the backend. */
    public interface Endpoint {
        Reply answer(Request request) throws Exception;
    }

    /** What a client sent: its path, its form and query fields and its cookies. */
    public static final class Request {
        public String path = "";
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, String> cookies = new HashMap<String, String>();

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** A reply: status, content type, body and extra headers. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<String, String>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** The cookie that carries a session. */
    public static final String SESSION_COOKIE = "sid";

    private final HttpServer server;
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        StartEndpoints.register(this);
        FindEndpoints.register(this);
        AccountEndpoints.register(this);
        ProductEndpoints.register(this);
        HousePrepayEndpoints.register(this);
        CreditEndpoints.register(this);
        DecorationEndpoints.register(this);
        server.start();
    }

    /** Starts the stand-in on the port of the given base address. */
    public static StandInServer start(String baseUrl) throws IOException {
        return new StandInServer(URI.create(baseUrl).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /** Opens a session for the account; its id goes to the client in the session cookie. */
    public String newSession(String account) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, account);
        return id;
    }

    /** The account whose session the request carries, or null. */
    public String accountOf(Request request) {
        String id = request.cookies.get(SESSION_COOKIE);
        return id == null ? null : sessions.get(id);
    }

    /** Serves the endpoint at the path below the base address, e.g. "loan/rate". */
    public void handle(String path, final Endpoint endpoint) {
        server.createContext("/" + path, exchange -> {
            Reply reply;
            try {
                reply = endpoint.answer(readRequest(exchange));
            } catch (Exception e) {
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType + "; charset=utf-8");
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        });
    }

    private static Request readRequest(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            parseForm(body.toString(StandardCharsets.UTF_8), request.params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    request.cookies.put(kv[0], kv[1]);
                }
            }
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    // ---- replies ----

    /** The app's envelope: {@code <Resp code desc>payload</Resp>}. */
    public static Reply resp(String code, String desc, String payload) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Resp code=\"" + code + "\" desc=\""
                + escape(desc) + "\">" + payload + "</Resp>";
        return new Reply(200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String contentType, String body) {
        return new Reply(200, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** An XML attribute value. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A data file the stand-in ships, from stubs/server/data. */
    public static String dataFile(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", "server", "data", name)), StandardCharsets.UTF_8);
    }
}
