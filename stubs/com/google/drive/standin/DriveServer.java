/*
 * A local HTTP server that answers part of the Drive v3 REST calls over files kept in dir as <id>
 * and <id>.name; start() publishes its port through the drive.server property. Unlike Drive, it
 * checks only that a Bearer token is sent, not which one.
 */
package com.google.drive.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the Google Drive v3 server (the app's backup space, appDataFolder), which cannot
 * be had here. It speaks the calls the app's Drive client library makes: files.list with a
 * "name contains" query, resumable uploads for files.create and files.update, files.get with
 * alt=media (ranges honoured) and files.delete. Each file is kept on disk as its content (<id>)
 * and its name (<id>.name). start() serves on localhost and points the app's Drive setting, the
 * system property "drive.server", at it.
 */
public final class DriveServer {
    private static final Pattern QUERY = Pattern.compile("(not )?name contains '((?:[^'\\\\]|\\\\.)*)'");

    private final File dir;
    private final HttpServer server;
    private final Map<String, String[]> sessions = new HashMap<>();

    private DriveServer(File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("drive.server", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Serves the files kept in dir until stop(). */
    public static DriveServer start(File dir) throws IOException {
        return new DriveServer(dir);
    }

    public void stop() {
        server.stop(0);
    }

    /** The names of the files kept, sorted. */
    public String[] names() throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".name"));
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = read(files[i]);
        }
        Arrays.sort(names);
        return names;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (method == null) method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            send(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
            return;
        }
        if (path.startsWith("/upload/drive/v3/files")) {
            upload(ex, method, path.substring("/upload/drive/v3/files".length()), query);
            return;
        }
        String id = path.startsWith("/drive/v3/files/") ? path.substring("/drive/v3/files/".length()) : null;
        if (id == null && method.equals("GET")) {
            list(ex, query.get("q"));
        } else if (id != null && !new File(dir, id + ".name").exists()) {
            send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
        } else if (id != null && method.equals("DELETE")) {
            new File(dir, id).delete();
            new File(dir, id + ".name").delete();
            ex.sendResponseHeaders(204, -1);
            ex.close();
        } else if (id != null && method.equals("GET") && "media".equals(query.get("alt"))) {
            media(ex, Files.readAllBytes(new File(dir, id).toPath()));
        } else if (id != null && method.equals("GET")) {
            send(ex, 200, file(id).toString());
        } else {
            send(ex, 400, "{\"error\":{\"code\":400,\"message\":\"Bad Request\"}}");
        }
    }

    private void list(HttpExchange ex, String q) throws IOException {
        Matcher m = q == null ? null : QUERY.matcher(q);
        boolean matches = m != null && m.matches();
        String part = matches ? m.group(2).replace("\\'", "'").replace("\\\\", "\\") : "";
        JsonArray files = new JsonArray();
        for (File f : dir.listFiles((d, n) -> n.endsWith(".name"))) {
            String id = f.getName().substring(0, f.getName().length() - 5);
            boolean contains = read(f).contains(part);
            // A q of any other form, or none, lists every file here, where Drive would apply the
            // query.
            if (!matches || contains != (m.group(1) != null)) {
                files.add(file(id));
            }
        }
        JsonObject body = new JsonObject();
        body.add("files", files);
        send(ex, 200, body.toString());
    }

    /** Resumable upload: the first request carries the metadata, the PUT to the session the content. */
    private void upload(HttpExchange ex, String method, String idPath, Map<String, String> query) throws IOException {
        // uploadType is not read: any request without upload_id is taken as the start of a
        // resumable session and its body parsed as metadata, where Drive also takes simple and
        // multipart uploads.
        String session = query.get("upload_id");
        if (session == null) {
            JsonObject meta = JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            String id = idPath.startsWith("/") ? idPath.substring(1) : UUID.randomUUID().toString().replace("-", "");
            if (method.equals("PATCH") && !new File(dir, id + ".name").exists()) {
                send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
                return;
            }
            String name = meta.has("name") ? meta.get("name").getAsString() : read(new File(dir, id + ".name"));
            session = UUID.randomUUID().toString();
            synchronized (sessions) {
                sessions.put(session, new String[] {id, name});
            }
            String host = "http://localhost:" + server.getAddress().getPort();
            ex.getResponseHeaders().set("Location", host + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + session);
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        String[] target;
        synchronized (sessions) {
            // A session takes one PUT with all the content and is then gone, while Drive also
            // accepts the content in chunks, answering 308 until it is complete.
            target = sessions.remove(session);
        }
        if (target == null) {
            send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"No upload session\"}}");
            return;
        }
        Files.write(new File(dir, target[0]).toPath(), body(ex));
        Files.write(new File(dir, target[0] + ".name").toPath(), target[1].getBytes(StandardCharsets.UTF_8));
        send(ex, 200, file(target[0]).toString());
    }

    private void media(HttpExchange ex, byte[] content) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = 0;
        int end = content.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-");
            start = Integer.parseInt(bounds[0]);
            if (bounds.length > 1 && !bounds[1].isEmpty()) end = Math.min(end, Integer.parseInt(bounds[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
        }
        int length = Math.max(0, end - start + 1);
        ex.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(content, start, length);
        }
    }

    /**
     * The fields parameter is not read, so each answer gives only kind, id and name.
     */
    private JsonObject file(String id) throws IOException {
        JsonObject file = new JsonObject();
        file.addProperty("kind", "drive#file");
        file.addProperty("id", id);
        file.addProperty("name", read(new File(dir, id + ".name")));
        return file;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
