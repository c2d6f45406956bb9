// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs: a small HTTP server on the JDK's com.sun.net.httpserver with an in-memory store. It
// serves every path of the app's Retrofit interface (ApiInterface) relative to
// http://127.0.0.1:<port>/, the realtime channel (GET socket, POST socket/emit), the uploaded files
// (GET uploads/...), the flag images (GET flags/{code}.png), and, for tests only, the mails and
// text messages it "sent" (GET outbox/{to}).
// This file: start / stop, routing, requests and answers.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> refusals = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store(Catalog.load());
        AccountApi.register(this, store);
        UserApi.register(this, store);
        ConnectionApi.register(this, store);
        ChatApi.register(this, store);
        CallApi.register(this, store);
        CatalogApi.register(this, store);
        on("GET", "uploads/{id}/{name}", false, r -> store.upload(r.var("id")));
        on("GET", "outbox/{to}", false, r -> store.outbox(r.var("to")));
        on("POST", "socket/emit", true, r -> store.realtime.relay(r.me, r.obj()));
        on("GET", "flags/{name}", false, r -> new Binary("image/png", FLAG_PNG));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: any free port).
     */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        store.realtime.closeAll();
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The texts of the mails and SMS the server sent to an address or phone number, oldest first.
     */
    public List<String> outbox(String to) {
        synchronized (store) {
            return store.mailsTo(to);
        }
    }

    /**
     * What the server kept of one kind (rate, rateRepeat, survey, purchase, report, ...), as JSON
     * texts, oldest first.
     */
    public List<String> records(String kind) {
        synchronized (store) {
            List<String> texts = new java.util.ArrayList<>();
            for (com.google.gson.JsonObject entry : store.records.getOrDefault(kind, new java.util.ArrayList<>())) {
                texts.add(entry.toString());
            }
            return texts;
        }
    }

    /**
     * Changes one of the server's settings (server.json) while it runs, as its operators would,
     * e.g. the app versions that must (androidMandatory) or may (androidOptional) update.
     */
    public void setting(String name, int value) {
        synchronized (store) {
            store.catalog.settings.addProperty(name, value);
        }
    }

    /**
     * For tests: from now on the path (such as "user/login") answers the status with an empty
     * body, as a failing server would; status 0 serves it again.
     */
    public void refuse(String path, int status) {
        synchronized (refusals) {
            if (status == 0) refusals.remove(path);
            else refusals.put(path, status);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stand-in backend on http://127.0.0.1:" + server.port() + "/");
        try {
            Thread.currentThread().join(); // runs until killed
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(String method, String[] segments, Map<String, String> vars) {
            if (!this.method.equals(method) || parts.length != segments.length) return false;
            vars.clear();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                } else if (!parts[i].equals(segments[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Adds a route; auth routes need the Authorization header of a logged-in account.
     */
    void on(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    /**
     * An answer with a status other than 200.
     */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * A refusal: the status and the "message" the app shows.
     */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Fail fail(int status, String message) {
        return new Fail(status, message);
    }

    /**
     * A file answer (uploads).
     */
    /**
     * The address of the request being answered (as the client reached the server), for the
     * absolute URLs of the flag images in the views.
     */
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();

    /** A flag image: one plain 1x1 PNG stands for every country's flag. */
    private static final byte[] FLAG_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The URL of a flag image (GET flags/{code}.png), as the app loads it with Glide. */
    static String flagUrl(String code) {
        if (code == null) return null;
        String base = BASE.get() != null ? BASE.get() : "http://127.0.0.1/";
        return base + "flags/" + code + ".png";
    }

    static final class Binary {
        final String contentType;
        final byte[] data;

        Binary(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        while (raw.startsWith("/")) raw = raw.substring(1);
        while (raw.endsWith("/")) raw = raw.substring(0, raw.length() - 1);
        String[] segments = raw.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        try {
            if (method.equals("GET") && raw.equals("socket")) {
                String token = Store.token(ex.getRequestHeaders().getFirst("Authorization"));
                Store.Account me;
                synchronized (store) {
                    me = store.accountByToken(token);
                }
                if (me == null) {
                    write(ex, 401, Json.obj("message", "Not logged in"));
                } else {
                    store.realtime.serve(ex, me.id, token);
                }
                return;
            }
            Integer refused;
            synchronized (refusals) {
                refused = refusals.get(raw);
            }
            if (refused != null) {
                System.out.println("stub-server: " + method + " /" + raw + " -> " + refused + " (refused)");
                write(ex, refused, null);
                return;
            }
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            BASE.set(r.baseUrl());
            Object answer = null;
            int status = 404;
            Route found = null;
            for (Route route : routes) {
                if (route.matches(method, segments, r.vars)) {
                    found = route;
                    break;
                }
            }
            if (found == null) {
                answer = Json.obj("message", "No such endpoint: " + method + " /" + raw);
            } else {
                try {
                    synchronized (store) {
                        if (found.auth) {
                            r.me = store.accountByToken(r.header("Authorization"));
                            if (r.me == null) throw fail(401, "Not logged in");
                        }
                        answer = found.handler.handle(r);
                    }
                    status = 200;
                    if (answer instanceof Reply) {
                        status = ((Reply) answer).status;
                        answer = ((Reply) answer).body;
                    }
                } catch (Fail f) {
                    status = f.status;
                    answer = Json.obj("message", f.getMessage());
                }
            }
            System.out.println("stub-server: " + method + " /" + raw + " -> " + status);
            write(ex, status, answer);
        } catch (Exception e) {
            e.printStackTrace();
            write(ex, 500, Json.obj("message", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void write(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] bytes;
        String type;
        if (answer instanceof Binary) {
            bytes = ((Binary) answer).data;
            type = ((Binary) answer).contentType;
        } else {
            JsonElement json = answer == null ? new JsonObject()
                    : answer instanceof JsonElement ? (JsonElement) answer : Json.GSON.toJsonTree(answer);
            bytes = Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    // ---------------------------------------------------------------- requests

    static final class Req {
        final HttpExchange ex;
        final byte[] body;
        final Map<String, String> vars = new HashMap<>();
        Store.Account me;
        private JsonElement json;

        Req(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.body = body;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String var(String name) {
            return vars.get(name);
        }

        int intVar(String name) {
            try {
                return Integer.parseInt(vars.get(name));
            } catch (NumberFormatException e) {
                throw fail(400, "Not a number: " + vars.get(name));
            }
        }

        JsonElement json() {
            if (json == null) {
                try {
                    json = Json.parse(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    throw fail(400, "The body is not JSON");
                }
            }
            return json;
        }

        JsonObject obj() {
            return Json.asObject(json());
        }

        /**
         * The server's address as the client reached it, e.g. "http://127.0.0.1:8080/".
         */
        String baseUrl() {
            String host = header("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            return "http://" + host + "/";
        }

        /**
         * The parts of a multipart/form-data body.
         */
        List<Part> parts() {
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) throw fail(400, "Not a multipart body");
            String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
            return Part.split(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }

        /**
         * The first part that carries a file.
         */
        Part file() {
            for (Part part : parts()) {
                if (part.filename != null) return part;
            }
            throw fail(400, "No file in the request");
        }
    }

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        static List<Part> split(byte[] body, byte[] delimiter) {
            List<Part> parts = new ArrayList<>();
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int from = start + delimiter.length;
                if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') break;
                from += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, from);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
                if (headersEnd < 0 || headersEnd > next) break;
                Part part = new Part();
                String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                int dataEnd = Math.max(headersEnd + 4, next - 2); // CRLF before the next delimiter
                part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
                parts.add(part);
                start = next;
            }
            return parts;
        }

        private static String attribute(String header, String name) {
            for (String piece : header.split(";")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
