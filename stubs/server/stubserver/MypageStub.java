package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the page service (mypage), which this machine cannot have. It keeps the pages
 * published to it by name (their JSON: page_title, categories of items) and answers
 * GET /v0.1/pages/{name}?biz_type=..&scope_type=..&scope_id=..&cache_key=.. with the page, or 404
 * for a page nobody published. Nothing is published at start.
 */
public final class MypageStub {
    static final String HOST = "mypage.platform.example";

    private static final Pattern PAGE = Pattern.compile("/v0\\.1/pages/([^/?]+)");

    private static final Map<String, String> PAGES = new ConcurrentHashMap<>();

    private MypageStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, MypageStub::handle);
    }

    /** Publishes the page (its JSON) under the name; later reads get it. */
    public static void publish(String name, String pageJson) {
        PAGES.put(name, pageJson);
    }

    public static void clear() {
        PAGES.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher m = PAGE.matcher(exchange.getRequestURI().getPath());
        String page = m.matches() && "GET".equals(exchange.getRequestMethod()) ? PAGES.get(m.group(1)) : null;
        if (page == null) {
            StubServer.send(exchange, 404, "{\"code\":\"MYPAGE/PAGE_NOT_FOUND\",\"message\":\"no such page\"}");
        } else {
            StubServer.send(exchange, 200, page);
        }
    }
}
