// Stand-in for the news site's API, its ad server and its video pages (test-side, not in the app).
// A MockWebServer on the loopback address whose Dispatcher computes every answer from the request and
// the data file (stubs/data/news.json). "{domain}" in the data's strings becomes the address the
// request was sent to (e.g. "http://localhost:PORT/") when an answer is written.
package com.rentabex.gazeta.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Every answer is computed under one lock (answer is synchronized), so the session count, the
 * comment ids and the comment arrays change one request at a time. The public lists are
 * copy-on-write, so a test can read them while the server thread appends.
 */
public class StubServer {
    /**
     * This is the number of items per page of any list; the "skip" query parameter chooses the
     * offset.
     */
    private static final int PAGE = 10;

    public final MockWebServer server = new MockWebServer();
    /**
     * Gets one entry per device/fcm call. The entry is null if that call had no token parameter.
     */
    public final List<String> fcmTokens = new CopyOnWriteArrayList<>();
    public final List<String> cookiesReceived = new CopyOnWriteArrayList<>(); // Cookie headers of API calls
    public final List<String> adCookies = new CopyOnWriteArrayList<>(); // Cookie headers of ad calls ("null": none)
    public volatile int impressions;
    public volatile boolean splashEnabled; // what the init answer reports; defaults from the data file

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    /**
     * Sorted newest first, so feeds, search results and the similar and recent lists below all
     * come out in that order.
     */
    private final List<JsonObject> news = new ArrayList<>(); // newest first
    private int sessions;
    /**
     * Starts at the highest comment id in the data, so a posted comment takes the next one. For
     * example, a highest id of 57 gives the new comment 58.
     */
    private int lastCommentId;

    public StubServer() {
        this(StubServer.class.getClassLoader().getResourceAsStream("news.json"));
    }

    public StubServer(InputStream dataJson) {
        // The data must hold news, splash, adv, sections, users, rates and css; a missing key
        // surfaces as an exception only where it is read.
        data = gson.fromJson(new InputStreamReader(dataJson, StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("news")) {
            news.add(e.getAsJsonObject());
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                lastCommentId = Math.max(lastCommentId, c.getAsJsonObject().get("id").getAsInt());
            }
        }
        // Comparing the "yyyy-MM-dd HH:mm:ss" strings orders them the same way as the times they
        // name. List.sort is stable, so equal dates keep their order from the file.
        news.sort((a, b) -> b.get("publish_date").getAsString().compareTo(a.get("publish_date").getAsString()));
        // "enabled" must be a number; only 1 turns the splash on.
        splashEnabled = data.getAsJsonObject("splash").get("enabled").getAsInt() == 1;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Starts listening on the loopback address and returns the domain, ending with "/". */
    public String start() throws IOException {
        // Port 0 lets the system choose a free port; the URL returned below carries it.
        server.start(InetAddress.getLoopbackAddress(), 0);
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        // Built from the Host header, so the links in every answer point back to the address the
        // client actually used.
        String domain = "http://" + request.getHeader("Host") + "/";
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        Matcher m;
        if (path.startsWith("app/v2/")) {
            String cookie = request.getHeader("Cookie");
            if (cookie != null) cookiesReceived.add(cookie);
            // Strips "app/v2/" and any further leading slashes, so "app/v2//init" is routed as
            // "init".
            MockResponse response = api(request, domain, url, path.substring(7).replaceAll("^/+", ""));
            // A session cookie is issued only when the request carries none named sid. The pattern
            // needs sid at the start or after a semicolon, so "xsid=1" does not count. Example:
            // the first call gets sid=1; a later call sending "sid=1" gets no new cookie.
            if (cookie == null || !Pattern.compile("(^|;\\s*)sid=").matcher(cookie).find()) {
                response.addHeader("Set-Cookie", "sid=" + (++sessions) + "; Path=/");
            }
            return response;
        } else if ((m = match("ads/(banner|splash)\\.xml", path)) != null) {
            String cookie = request.getHeader("Cookie"); // the ad network's visitor id, set on the first call
            // The "null" entry marks a call without a cookie. The visitor number below is the size
            // of this list after the add, so a third ad call without a cookie is given visitor=3.
            adCookies.add(String.valueOf(cookie));
            // The click, log and creative URLs all point back to this server and keep the ad kind,
            // banner or splash.
            MockResponse ad = body("text/xml", "<ad><clickUrl>" + domain + "ads/click/" + m.group(1) + "</clickUrl>"
                    + "<logUrl>" + domain + "ads/log/" + m.group(1) + "</logUrl>"
                    + "<creativeUrl>" + domain + "ads/image.png</creativeUrl></ad>");
            return cookie == null ? ad.addHeader("Set-Cookie", "visitor=" + adCookies.size() + "; Path=/") : ad;
        } else if (match("ads/log/\\w+", path) != null) {
            // Every ads/log call counts, whichever kind of ad it names.
            impressions++;
            return new MockResponse();
        } else if (path.equals("ads/image.png")) {
            JsonObject adv = data.getAsJsonObject("adv");
            // The creative has the ad size from the data and seed 0, so it always has the same
            // colour.
            return png(adv.get("width").getAsInt(), adv.get("height").getAsInt(), 0);
        } else if ((m = match("images/(\\d+)\\.png", path)) != null) {
            // A thumbnail gets its colour from its number, so the same number always gives the
            // same picture.
            return png(64, 48, Integer.parseInt(m.group(1)));
        } else if (path.equals("css/app.css")) {
            return body("text/css", data.get("css").getAsString());
        } else if ((m = match("(?:mover\\.uz/)?video/(\\d+)", path)) != null) {
            // a page like the video host's (also under "mover.uz/", the host whose pages the app fetches):
            // an Uppod player whose source is the video file
            String page = domain + "video/" + m.group(1);
            return body("text/html", "<!DOCTYPE html><html><head><link rel=\"canonical\" href=\"" + page + "?embed=1\">"
                    + "</head><body><div id=\"video_place\"></div><script>var player = new Uppod({m:\"video\","
                    + "uid:\"video_place\",file:\"" + page + ".mp4\"});"
                    + "document.getElementById(\"video_place\").style.display = \"block\";</script></body></html>");
        }
        // Any path not matched above gets a JSON error with status 404.
        return error(404, "not found");
    }

    private MockResponse api(RecordedRequest request, String domain, HttpUrl url, String path) {
        Matcher m;
        if (path.equals("init")) {
            return json(domain, init(domain));
        } else if (path.equals("search")) {
            // A missing q becomes "", which every text contains, so the search then returns all
            // news, one page at a time.
            String q = url.queryParameter("q") == null ? "" : url.queryParameter("q").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject n : news) {
                String text = n.get("title").getAsString() + "\n" + n.get("anounce").getAsString();
                // The match is case-insensitive and checks the title and the anounce text.
                if (text.toLowerCase(Locale.ROOT).contains(q)) found.add(n);
            }
            return json(domain, wrap("data", items(page(found, url), domain)));
        } else if ((m = match("(?:news|articles)/(\\d+)/?", path)) != null) {
            JsonObject article = first(news, "id", m.group(1));
            return article == null ? error(404, "no such article") : json(domain, wrap("data", article(article, domain)));
        } else if (match("auth/oauth/(?:fb|google_android)/?", path) != null) {
            // The fb and google_android routes look up the same users by the access_token in the
            // form body, and answer with the user's fullname and token.
            JsonObject user = first(users(), "access_token", form(request).queryParameter("access_token"));
            if (user == null) return error(401, "unknown access token");
            JsonObject info = wrap("fullname", user.get("fullname"));
            info.add("token", user.get("token"));
            return json(domain, wrap("data", info));
        } else if (match("comments/?", path) != null) {
            HttpUrl form = form(request);
            JsonObject user = first(users(), "token", form.queryParameter("token"));
            JsonObject article = first(news, "id", form.queryParameter("news_id"));
            // The token is checked before the article, so a request with both wrong gets 401.
            if (user == null) return error(401, "unknown token");
            if (article == null) return error(404, "no such article");
            // The id is sent as a string. The comment is appended to the article's own array in
            // the data, so later article fetches and comments_cnt include it for the rest of the
            // run.
            JsonObject comment = wrap("id", gson.toJsonTree(String.valueOf(++lastCommentId)));
            comment.add("name", user.get("fullname"));
            comment.addProperty("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            comment.addProperty("txt", form.queryParameter("txt"));
            article.getAsJsonArray("comments").add(comment);
            return json(domain, wrap("data", comment));
        } else if (match("device/fcm/?", path) != null) {
            // The token is read from the query string, not from the body.
            fcmTokens.add(url.queryParameter("token"));
            return json(domain, wrap("data", gson.toJsonTree("ok")));
        }
        // a feed: "" is the main feed, else a section's code
        String code = path.replaceAll("/+$", "");
        // A path that is neither empty nor a known section code gives 404. For example, "sport/"
        // is looked up as "sport".
        if (!code.isEmpty() && first(data.getAsJsonArray("sections"), "code", code) == null) {
            return error(404, "no such section");
        }
        List<JsonObject> feed = new ArrayList<>();
        for (JsonObject n : news) {
            if (code.isEmpty() || inCategory(n, code)) feed.add(n);
        }
        // The feed is nested as data.news, while search answers put the list straight under data.
        return json(domain, wrap("data", wrap("news", items(page(feed, url), domain))));
    }

    private JsonObject init(String domain) {
        JsonObject adv = data.getAsJsonObject("adv");
        JsonObject a = wrap("android_adv_enabled", adv.get("enabled"));
        a.add("android_adv_width", adv.get("width"));
        a.add("android_adv_height", adv.get("height"));
        a.addProperty("adv_link", domain + "ads/banner.xml");
        // Read at every init, so a test that changes splashEnabled affects the next init answer.
        JsonObject s = wrap("show_enabled", gson.toJsonTree(splashEnabled ? 1 : 0));
        s.addProperty("adv_link", domain + "ads/splash.xml");
        JsonObject init = wrap("rates", data.get("rates"));
        init.add("adv", a);
        init.add("splash", s);
        init.add("sections", data.get("sections"));
        return init;
    }

    // the article with its html and comments, the news that share a category with it and the latest others
    private JsonObject article(JsonObject article, String domain) {
        List<JsonObject> similar = new ArrayList<>();
        List<JsonObject> recent = new ArrayList<>();
        for (JsonObject n : news) {
            // The article itself is left out by identity, since both lists come from the same news
            // objects.
            if (n == article) continue;
            boolean shared = false;
            for (JsonElement c : article.getAsJsonArray("categories")) {
                // A news item counts as similar if it shares any one of the article's categories.
                shared |= inCategory(n, c.getAsJsonObject().get("code").getAsString());
            }
            // Each list keeps at most 3 items, the newest ones, because news is sorted newest
            // first.
            if (shared && similar.size() < 3) similar.add(n);
            else if (!shared && recent.size() < 3) recent.add(n);
        }
        JsonObject o = item(article, domain);
        o.add("html", article.get("html"));
        o.add("txt", article.get("html")); // the body as PageFragment shows it; "html" is for view_mode html
        o.add("comments", article.get("comments"));
        o.add("similar_news", items(similar, domain));
        o.add("recent_news", items(recent, domain));
        return o;
    }

    // a news item as lists give it: the data's fields but html and comments, plus fields computed from them
    private JsonObject item(JsonObject n, String domain) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : n.entrySet()) {
            if (!e.getKey().equals("html") && !e.getKey().equals("comments")) o.add(e.getKey(), e.getValue());
        }
        // For example, id 12 gives domain + "articles/12/", which the articles route above
        // matches.
        o.addProperty("permalink", domain + "articles/" + n.get("id").getAsInt() + "/");
        o.add("thumb_path", n.get("media_path"));
        o.add("big_media_path", n.get("media_path"));
        o.addProperty("comments_cnt", String.valueOf(n.getAsJsonArray("comments").size()));
        String d = n.get("publish_date").getAsString(); // yyyy-MM-dd HH:mm:ss
        // Turns "yyyy-MM-dd HH:mm:ss" into "dd.MM.yyyy HH:mm" and drops the seconds. A date
        // shorter than 16 characters makes substring throw.
        o.addProperty("formatted_date", d.substring(8, 10) + "." + d.substring(5, 7) + "." + d.substring(0, 4) + " " + d.substring(11, 16));
        return o;
    }

    private JsonArray items(List<JsonObject> list, String domain) {
        JsonArray array = new JsonArray();
        for (JsonObject n : list) array.add(item(n, domain));
        return array;
    }

    private static List<JsonObject> page(List<JsonObject> list, HttpUrl url) {
        String skip = url.queryParameter("skip");
        // A skip past the end gives an empty page, and a skip that is not a number throws.
        // Example: with 25 items, skip=20 gives items 20 to 24.
        int from = Math.min(skip == null || skip.isEmpty() ? 0 : Integer.parseInt(skip), list.size());
        return list.subList(from, Math.min(from + PAGE, list.size()));
    }

    private static boolean inCategory(JsonObject n, String code) {
        return first(n.getAsJsonArray("categories"), "code", code) != null;
    }

    private JsonArray users() {
        return data.getAsJsonArray("users");
    }

    // the first object of the list whose field has the value
    private static JsonObject first(Iterable<? extends JsonElement> list, String field, String value) {
        // Each element must have the field, or reading it throws. A null value never equals any
        // field's value, so a missing parameter finds nothing and the caller answers 401 or 404.
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    // a form body, read as a query string (HttpUrl decodes it)
    private static HttpUrl form(RecordedRequest request) {
        // The body is cloned, so reading it leaves the request's own buffer unread. Putting it
        // behind a dummy URL lets HttpUrl split and percent-decode the fields.
        return HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8());
    }

    private static Matcher match(String regex, String path) {
        // matches() needs the whole path to fit, so "video/7.mp4" does not match "video/(\d+)".
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static MockResponse body(String type, String text) {
        return new MockResponse().setHeader("Content-Type", type + "; charset=utf-8").setBody(text);
    }

    private MockResponse json(String domain, JsonElement value) {
        // The replacement runs on the serialized text, so it reaches every string, including those
        // copied from the data file.
        return body("application/json", gson.toJson(value).replace("{domain}", domain));
    }

    private MockResponse error(int code, String message) {
        return body("application/json", gson.toJson(wrap("error", gson.toJsonTree(message)))).setResponseCode(code);
    }

    // a plain PNG of one colour, chosen by the seed
    private static MockResponse png(int width, int height, int seed) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        // The hue is seed × 0.13 taken modulo 1. For example, seed 3 gives 0.39 and seed 0 gives
        // hue 0. Saturation and brightness stay fixed.
        Arrays.fill(pixels, Color.HSBtoRGB(seed * 0.13f % 1f, 0.45f, 0.85f));
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // The dispatcher cannot throw checked exceptions, so a failed encode is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }
}
