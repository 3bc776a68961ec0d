/*
 * Runs an in-memory HTTP server on localhost that answers the app's PHP paths from rows it keeps
 * per table. Each adds.php request goes through insert. insert maps the comma-separated data onto
 * the columns that TYPES lists for its type, lets the column marked * absorb surplus commas, and
 * numbers rows per table unless they carry their own id. Other paths filter those rows with find
 * and contains, order them newest first by numeric id or by date, and write them with json,
 * sometimes wrapped by result. Unknown paths get a 404, runtime failures get a 500 with the
 * exception text, and stored album images are served under photos/ as PNG. handle is synchronized,
 * so requests reach the store one at a time.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's PHP back end, which can't be had here: a small HTTP server on this
 * machine that stores what the app sends and computes every reply from that store. User id 1,
 * the app's own account, is seeded at start. Nothing is kept on disk.
 *
 * Run: java stubs/server/StubServer.java [port]   (8765 by default, the app's motherURL)
 */
public class StubServer {

    /** The adds types: the table, then the columns of the comma-separated data in the callers'
     *  order. The column marked * is free text and takes the commas that the text holds. */
    static final Map<String, String[]> TYPES = Map.of(
            "1", new String[]{"blocks", "added_id,added_name,added_img,blocked_id"},
            "2", new String[]{"favs", "added_id,added_name,faved_id,faved_name,faved_img,dat"},
            "5", new String[]{"users", "name,mobile,pass,age,location,gender,des,device,onSt,location_code,relation,relation_code"},
            "7", new String[]{"asks", "user_id,*des,img,gender"},
            "8", new String[]{"visits", "visitor_id,visitor_name,visitor_img,user_id,dat"},
            "9", new String[]{"chats", "sender_id,sender_name,sender_img,receiver_id,*msg,dat"},
            "10", new String[]{"news", "user_id,user_name,user_img,second_id,second_name,second_img,dat,*des"},
            "12", new String[]{"inbox", "id,sender_id,sender_name,sender_img,receiver_id,receiver_name,receiver_img,dat"});

    final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    final Map<String, Integer> lastIds = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new StubServer().start(port);
        System.out.println("stand-in server on http://localhost:" + port + "/");
    }

    public StubServer start(int port) throws IOException {
        insert("5", "Partners,,,,,,The app's own page,,1,0,,0");
        http = HttpServer.create(new InetSocketAddress("localhost", port), 50);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    void insert(String type, String data) {
        String[] schema = TYPES.get(type);
        String[] columns = schema[1].split(",");
        List<String> values = new ArrayList<>(List.of(data.split(",", -1)));
        int text = -1;
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].startsWith("*")) {
                text = i;
            }
        }
        while (text >= 0 && values.size() > columns.length) {
            values.set(text, values.get(text) + "," + values.remove(text + 1));
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i].replace("*", ""), i < values.size() ? values.get(i) : "");
        }
        List<Map<String, String>> rows = table(schema[0]);
        if (row.containsKey("id")) {
            if (!find(rows, r -> r.get("id").equals(row.get("id"))).isEmpty()) {
                return;
            }
        } else {
            int id = lastIds.merge(schema[0], 1, Integer::sum);
            row.put("id", String.valueOf(id));
        }
        row.putIfAbsent("img", "");
        row.putIfAbsent("st", "0");
        rows.add(row);
    }

    static List<Map<String, String>> find(List<Map<String, String>> rows, Predicate<Map<String, String>> where) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (where.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    static boolean pair(Map<String, String> row, String a, String b, String x1, String x2) {
        return row.get(a).equals(x1) && row.get(b).equals(x2) || row.get(a).equals(x2) && row.get(b).equals(x1);
    }

    /** Rows as a JSON array of objects, each with the given fields renamed as "json=column". */
    static String json(List<Map<String, String>> rows, String... fields) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            out.append(out.length() > 1 ? ",{" : "{");
            for (int i = 0; i < fields.length; i++) {
                String[] names = fields[i].split("=");
                out.append(i > 0 ? "," : "").append(quote(names[0])).append(':')
                        .append(quote(row.getOrDefault(names[names.length - 1], "")));
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static String result(String array) {
        return "{\"result\":" + array + "}";
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().toString();
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("^/+", "").replaceAll("/+", "/");
        Map<String, String> p = params(q < 0 ? "" : target.substring(q + 1));
        p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("photos/") && photos.containsKey(path.substring(7).replaceAll("\\.png$", ""))) {
                body = photos.get(path.substring(7).replaceAll("\\.png$", ""));
                type = "image/png";
            } else {
                String reply = reply(path, p, base);
                if (reply == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                body = reply.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one request, computed from the store; null for an unknown path. */
    String reply(String path, Map<String, String> p, String base) {
        List<Map<String, String>> users = table("users");
        switch (path) {
            case "adds.php":
                insert(p.get("type"), p.get("data"));
                return "done";
            case "userData.php":
                return result(json(find(users, u -> u.get("mobile").equals(p.get("mobile"))),
                        "id", "name", "mobile", "pass", "location", "gender"));
            case "oneUser.php":
                return result(json(find(users, u -> u.get("id").equals(p.get("id"))),
                        "name", "age", "des", "location", "relation", "img"));
            case "usersJson.php":
                // The app's own account first, then the newest members.
                List<Map<String, String>> found = newestFirst(find(users, u -> contains(u.get("name"), p.getOrDefault("val", ""))));
                found.sort(Comparator.comparing(u -> !u.get("id").equals("1")));
                return json(found,
                        "id", "user_name=name", "user_age=age", "user_address=location", "relation",
                        "user_image=img", "onSt");
            case "newsJson.php":
                String val = p.getOrDefault("val", "");
                return json(newestFirst(find(table("news"), n -> contains(n.get("des"), val)
                                || contains(n.get("user_name"), val) || contains(n.get("second_name"), val))),
                        "id", "user_id", "user_name", "user_img", "second_id", "second_name", "second_img", "dat", "des");
            case "askJson.php":
                return json(newestFirst(find(table("asks"), a -> a.get("gender").equals(p.get("gender")))),
                        "user_id", "des", "img");
            case "favJson.php":
                return json(find(table("favs"), f -> f.get("added_id").equals(p.get("my_id"))
                                && contains(f.get("faved_name"), p.getOrDefault("faved_name", ""))),
                        "faved_id", "faved_name", "faved_img");
            case "chatJson.php":
                return json(find(table("chats"), c -> pair(c, "sender_id", "receiver_id", p.get("x1"), p.get("x2"))),
                        "id", "sender_id", "receiver_id", "msg", "dat");
            case "chatCount.php":
                return count(table("chats"), c -> pair(c, "sender_id", "receiver_id", p.get("x1"), p.get("x2")));
            case "inboxJson_2.php":
                List<Map<String, String>> inbox = find(table("inbox"), r -> r.get("sender_id").equals(p.get("id"))
                        ? contains(r.get("receiver_name"), p.getOrDefault("name", ""))
                        : r.get("receiver_id").equals(p.get("id")) && contains(r.get("sender_name"), p.getOrDefault("name", "")));
                inbox.sort(Comparator.comparing((Map<String, String> r) -> r.get("dat")).reversed());
                return json(inbox, "id", "sender_id", "sender_name", "sender_img", "receiver_id", "receiver_name",
                        "receiver_img", "dat", "st");
            case "inboxID.php":
                return result(json(find(table("inbox"), r -> pair(r, "sender_id", "receiver_id", p.get("x1"), p.get("x2"))), "id"));
            case "checkInbox.php":
                return count(table("inbox"), r -> r.get("id").equals(p.get("v1")) || r.get("id").equals(p.get("v2")));
            case "upInbox.php":
                for (Map<String, String> r : find(table("inbox"), r -> r.get("id").equals(p.get("id")))) {
                    r.put("dat", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date()));
                    r.put("st", r.get("receiver_id").equals(p.get("user_id")) ? "1" : "0");
                }
                return "done";
            case "upChatMsg.php":
                find(table("chats"), c -> c.get("sender_id").equals(p.get("x2")) && c.get("receiver_id").equals(p.get("x1")))
                        .forEach(c -> c.put("st", "1"));
                return "done";
            case "upChatNotify.php":
                find(table("chats"), c -> c.get("receiver_id").equals(p.get("id"))).forEach(c -> c.put("notified", "1"));
                return "done";
            case "checkFavCount.php":
                return count(table("favs"), f -> f.get("added_id").equals(p.get("myId")) && f.get("faved_id").equals(p.get("otherId")));
            case "checkBlockCount.php":
                return count(table("blocks"), b -> b.get("added_id").equals(p.get("myId")) && b.get("blocked_id").equals(p.get("otherId")));
            case "delFav.php":
                table("favs").removeIf(f -> f.get("added_id").equals(p.get("added_id")) && f.get("faved_id").equals(p.get("faved_id")));
                return "done";
            case "delBlock.php":
                table("blocks").removeIf(b -> b.get("added_id").equals(p.get("added_id")) && b.get("blocked_id").equals(p.get("blocked_id")));
                return "done";
            case "addAlbum.php":
                photos.put(p.get("id"), Base64.getMimeDecoder().decode(p.get("image")));
                Map<String, String> photo = new LinkedHashMap<>();
                photo.put("id", p.get("id"));
                photo.put("user_id", p.get("user_id"));
                table("album").add(photo);
                return "done";
            case "albumJson.php":
                List<Map<String, String>> album = find(table("album"), a -> a.get("user_id").equals(p.get("id")));
                album.forEach(a -> a.put("img", base + "photos/" + a.get("id") + ".png"));
                return json(album, "id", "img");
            case "delAlbum.php":
                table("album").removeIf(a -> a.get("id").equals(p.get("rowId")));
                return "done";
            case "upPhoto.php":
                find(users, u -> u.get("id").equals(p.get("id"))).forEach(u -> u.put("img", p.get("img")));
                return "done";
            default:
                return null;
        }
    }

    static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        rows.sort(Comparator.comparing((Map<String, String> r) -> Integer.parseInt(r.get("id"))).reversed());
        return rows;
    }

    static String count(List<Map<String, String>> rows, Predicate<Map<String, String>> where) {
        return String.valueOf(find(rows, where).size());
    }
}
