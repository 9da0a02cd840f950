// Stand-in for the catalogue API and the comments server, which cannot be reached here: a small HTTP server that answers from its data file.
package catalogue;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import javax.imageio.ImageIO;

/**
 * Answers from catalogue/catalogue.json on the class path. Clients reach it through the JVM proxy
 * settings (http.proxyHost/http.proxyPort), so a request line holds the app's own absolute URL and
 * only its path and query count. Pictures under /images/ are made from their names; unknown paths,
 * ids and names answer 404.
 */
public class CatalogueServer {

    private static final Pattern INFO = Pattern.compile("/api/(films|serials)/([^/]+)");
    private static final Pattern SEASON = Pattern.compile("/api/serials/([^/]+)/seasons/(\\d{1,9})");
    private static final Pattern LINK = Pattern.compile("/api/links/([^/]+)");
    private static final Pattern VIDEO = Pattern.compile("/video/(([^/]+?)(-hd|-lq)?\\.mp4)");
    private static final Pattern YEAR = Pattern.compile("year-(?:(old)|(\\d{4})|(\\d{2}|\\d{4})s)");
    private static final Pattern RATING = Pattern.compile("rating-(\\d+(?:\\.\\d+)?)");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final List<JsonObject> items = new ArrayList<>();
    private final String images;
    private final String video;
    // Playable mobi_link_ids (each film's own and each episode's; a series' own id has none), trailer video files.
    private final Set<String> links = new HashSet<>();
    private final Set<String> trailerFiles = new HashSet<>();
    private final HttpServer server;

    private CatalogueServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(CatalogueServer.class.getResourceAsStream("/catalogue/catalogue.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        images = data.get("images").getAsString();
        video = data.get("video").getAsString();
        for (JsonElement t : data.getAsJsonArray("trailers")) trailerFiles.add(t.getAsJsonObject().get("user_ok").getAsString().replace(video, ""));
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.add(item);
            if (item.has("trailer")) trailerFiles.add(item.getAsJsonObject("trailer").get("url").getAsString().replace(video, ""));
            if (!item.get("serial").getAsBoolean()) links.add(item.get("mobi_link_id").getAsString());
            for (JsonElement season : item.has("seasons") ? item.getAsJsonArray("seasons") : new JsonArray()) {
                for (JsonElement episode : season.getAsJsonArray()) links.add(episode.getAsJsonObject().get("mobi_link_id").getAsString());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static CatalogueServer start(int port) {
        try {
            return new CatalogueServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        System.out.println("Catalogue stand-in listening on 127.0.0.1:" + start(Integer.getInteger("catalogue.port", 8089)).port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Retrofit keeps the double slash of "newsappadmin//", so repeated slashes count as one.
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Matcher m = VIDEO.matcher(path);
            if (m.matches() && (trailerFiles.contains(m.group(1)) || m.group(3) != null && links.contains(m.group(2)))) {
                send(ex, 200, "video/mp4", videoBytes(m.group(1)));
                return;
            }
            if (path.matches("/images/[^/]+")) {
                send(ex, 200, "image/png", imageBytes(path.substring("/images/".length())));
                return;
            }
            JsonElement answer = m.matches() ? null : answer(path, query(ex.getRequestURI().getRawQuery()));
            send(ex, answer == null ? 404 : 200, answer == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                    (answer == null ? "Not found: " + path : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        Matcher m;
        if (path.equals("/api/trailers")) {
            return object("video", data.get("trailers"));
        } else if (path.equals("/api/search")) {
            return search(q);
        } else if (path.matches("(/newsappadmin)?/api/get_comments")) {
            JsonArray list = commentsOf(q.getOrDefault("id", "").trim());
            JsonObject o = object("comments", list);
            o.addProperty("count", list.size());
            return o;
        } else if ((m = INFO.matcher(path)).matches()) {
            return info(find(m.group(2), m.group(1).equals("serials")));
        } else if ((m = SEASON.matcher(path)).matches()) {
            return season(find(m.group(1), true), Integer.parseInt(m.group(2)));
        } else if ((m = LINK.matcher(path)).matches() && links.contains(m.group(1))) {
            JsonObject o = object("url", new JsonPrimitive(video + m.group(1) + "-hd.mp4"));
            o.addProperty("lqUrl", video + m.group(1) + "-lq.mp4");
            return o;
        }
        return null;
    }

    private JsonArray commentsOf(String id) {
        JsonObject comments = data.getAsJsonObject("comments");
        return comments.has(id) ? comments.getAsJsonArray(id) : new JsonArray();
    }

    /** The item with this name_id, or null when there is none of the asked kind (film or series). */
    private JsonObject find(String nameId, boolean serial) {
        for (JsonObject item : items) {
            if (item.get("name_id").getAsString().equals(nameId) && item.get("serial").getAsBoolean() == serial) return item;
        }
        return null;
    }

    private JsonObject info(JsonObject item) {
        if (item == null) return null;
        JsonObject o = new JsonObject();
        for (String key : new String[]{"description", "name_original", "persons", "genres", "countries", "runtime", "ratings", "trailer"}) {
            if (item.has(key)) o.add(key, item.get(key));
        }
        o.add("backdrops", object("image_1280", new JsonPrimitive(images + item.get("name_id").getAsString() + "-1280.jpg")));
        if (item.get("serial").getAsBoolean()) o.addProperty("seasons_count", item.getAsJsonArray("seasons").size());
        return o;
    }

    private JsonObject season(JsonObject item, int number) {
        if (item == null || number < 1 || number > item.getAsJsonArray("seasons").size()) return null;
        JsonArray episodes = new JsonArray();
        JsonObject pictures = new JsonObject();
        JsonArray list = item.getAsJsonArray("seasons").get(number - 1).getAsJsonArray();
        for (int i = 0; i < list.size(); i++) {
            String key = String.format(Locale.ROOT, "s%02de%02d", number, i + 1);
            JsonObject e = list.get(i).getAsJsonObject().deepCopy();
            e.addProperty("episode", i + 1);
            e.addProperty("season", number);
            e.addProperty("episode_key", key);
            episodes.add(e);
            pictures.addProperty(String.valueOf(i + 1), images + item.get("name_id").getAsString() + "-" + key + ".jpg");
        }
        JsonObject o = object("episodes", object("items", episodes));
        o.addProperty("season_number", number);
        o.add("images", pictures);
        return o;
    }

    private JsonObject search(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (hasSlug(item, "genres", q.getOrDefault("genre", "0")) && hasSlug(item, "countries", q.getOrDefault("geo", "0"))
                    && yearMatches(item.get("year").getAsInt(), q.getOrDefault("year", "0"))
                    && ratingMatches(rating(item), q.getOrDefault("rating", "0"))) {
                found.add(item);
            }
        }
        // "0" sorts by popularity; the sort is stable, so equal keys keep the data file's order.
        String sort = q.getOrDefault("sort", "0");
        found.sort(Comparator.comparingDouble((JsonObject item) -> sort.equals("sort-date") ? item.get("year").getAsDouble()
                : sort.equals("sort-rating") ? rating(item) : item.get("views").getAsDouble()).reversed());
        int size = data.get("page_size").getAsInt();
        String pageText = q.getOrDefault("page", "1");
        int page = pageText.matches("\\d{1,9}") ? Integer.parseInt(pageText) : 0;
        JsonArray pageItems = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); page >= 1 && i < Math.min(found.size(), page * size); i++) {
            JsonObject item = found.get(i);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"name_id", "id", "name_rus", "mobi_link_id", "serial"}) o.add(key, item.get(key));
            o.addProperty("cover", images + item.get("name_id").getAsString() + ".jpg");
            o.addProperty("year", item.get("year").getAsString());
            o.addProperty("comments_count", String.valueOf(commentsOf(item.get("id").getAsString()).size()));
            pageItems.add(o);
        }
        JsonObject o = object("pagination", object("total_pages", new JsonPrimitive((found.size() + size - 1) / size)));
        o.add("items", pageItems);
        return o;
    }

    private static double rating(JsonObject item) {
        return item.getAsJsonObject("ratings").get("rating").getAsDouble();
    }

    /** "0" matches any item; a slug such as "genre-drama" or "country-ssha" the items that list it. */
    private static boolean hasSlug(JsonObject item, String list, String slug) {
        for (JsonElement e : item.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("slug").getAsString().equals(slug)) return true;
        }
        return slug.equals("0");
    }

    /** "year-2015" one year, "year-2000s" / "year-90s" a decade, "year-old" before 1940. */
    private static boolean yearMatches(int year, String filter) {
        Matcher m = YEAR.matcher(filter);
        if (!m.matches()) return filter.equals("0");
        if (m.group(1) != null) return year < 1940;
        if (m.group(2) != null) return year == Integer.parseInt(m.group(2));
        int from = Integer.parseInt(m.group(3)) + (m.group(3).length() == 2 ? 1900 : 0);
        return year >= from && year <= from + 9;
    }

    /** "rating-N": a rating of at least N. */
    private static boolean ratingMatches(double rating, String filter) {
        Matcher m = RATING.matcher(filter);
        return filter.equals("0") || m.matches() && rating >= Double.parseDouble(m.group(1));
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** Bytes made from the file name alone: an "ftyp" box, then an "mdat" box of seeded noise; 24-48 KB. */
    static byte[] videoBytes(String file) {
        Random random = new Random(file.hashCode());
        byte[] b = new byte[24 * 1024 + random.nextInt(24 * 1024)];
        random.nextBytes(b);
        int mdat = b.length - 24;
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                (byte) (mdat >>> 24), (byte) (mdat >>> 16), (byte) (mdat >>> 8), (byte) mdat, 'm', 'd', 'a', 't'};
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }

    /** A PNG of one colour made from the file name alone, 200 x 300. */
    static byte[] imageBytes(String file) throws IOException {
        BufferedImage image = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[200 * 300];
        Arrays.fill(pixels, file.hashCode() & 0xffffff);
        image.setRGB(0, 0, 200, 300, pixels, 0, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }
}
