package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the servers the program talks to (REST resources, content service, sign-in,
 * version checks), on loopback. The program's addresses are placeholders (*.example); the
 * setting that points them here is the JVM's HTTP proxy (http.proxyHost / http.proxyPort),
 * which start() sets, so each request arrives with its original host and path. Each family of
 * services registers a handler for its host names.
 * https addresses go through the https proxy setting (https.proxyHost / https.proxyPort) to a
 * second loopback port that answers CONNECT like a proxy, ends TLS with a certificate for the
 * requested host (signed by a CA made at start, see StubTls, which start() names in the JVM trust
 * store setting), and hands the plain requests to the same handlers.
 */
public final class StubServer {
    private static final Pattern TOKEN = Pattern.compile("id=\"([^\"]+)\"");
    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();
    /** per Authorization header: the requests being answered, and when the last one ended */
    private final Map<String, Integer> busy = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private final ServerSocket tunnel;
    private final StubTls tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(pool);
        server.start();
        try {
            tls = new StubTls();
        } catch (Exception e) {
            throw new IOException("stub CA", e);
        }
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptTunnels);
    }

    /**
     * The certificate of the server's test CA (Base64 of its DER form), for a client that trusts
     * only a certificate it is given (the wallet's pinned certificate setting).
     */
    public static String caCertificate() throws IOException {
        try {
            return java.util.Base64.getEncoder().encodeToString(start().tls.caCertificate().getEncoded());
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server once per JVM and points the HTTP proxy setting at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(Integer.getInteger("stub.port", 0));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.port()));
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(instance.tunnel.getLocalPort()));
            try {
                instance.tls.installTrustStore();
            } catch (Exception e) {
                throw new IOException("stub trust store", e);
            }
            // services of each part: classes of this package with static register(StubServer); one
            // whose part is not in the build yet is left out of the test sources and skipped here
            for (String service : new String[] {
                    "CsStub",
                    "UcStub",
                    "VersionStub",
                    "MypageStub",
                    "CensorStub",
                    "GroupStub",
                    "PspStub",
                    "ImStub",
                    "EntityGroupStub",
                    "ConvFileStub",
                    "MeetingStub",
                    "FriendStub",
                    "MessageSearchStub",
                    "VipStub",
                    "InteractionStub",
                    "MicroblogStub",
                    "EnrollStub",
                    "PayStub",
                    "GatewayStub",
                    "RankStub",
                    "ChannelStub",
                    "ResplayStub",
                    "TradeStub",
                    "ErpStub",
                    "PortalStub",
                    "UserInfoStub",
                    "ShortUrlStub",
                    "RewardcenterStub",
                    "QrRedirectStub",
                    "LotteryStub",
                    "BackpackStub",
                    "SocialshopStub",
                    "LogisticsStub",
                    "AfterSaleStub",
                    "CollectionsStub",
                    "BirthdayStub",
                    "AlbumStub",
                    "RemindStub",
                    "GroupShareStub",
                    "ChatRoomStub",
                    "PblStub",
                    "WalletStub",
                    "TaskStub",
                    "CertificateStub",
                    "FormStub",
                    "SubscriptionStub",
                    "ChatBackgroundStub",
                    "ForumStub",
                    "VideoLiveStub",
                    "LessonStub",
                    "MyStudyStub",
                    "LbsStub",
                    "NoteStub",
                    "ExerciseStub",
                    "ExamResourceStub",
                    "ExamStub",
                    "ExamCenterStub",
                    "EExamStub",
                    "LevelGameStub",
                    "AnswerStub",
                    "PeriodicExamStub",
                    "OnlineExamStub",
                    "QuestionnaireStub",
                    "PkStub",
                    "WqStub",
                    "AbilityStub",
                    "MarkStub",
                    "EqaStub",
                    "RecommendStub",
                    "TrainStub",
                    "SpecialtyStub",
                    "ShareStub",
                    "StartupAlertStub",
            }) {
                try {
                    Class.forName("stubserver." + service).getDeclaredMethod("register", StubServer.class).invoke(null, instance);
                } catch (ClassNotFoundException e) {
                    System.err.println("stub server: " + service + " is not in the build");
                } catch (ReflectiveOperationException e) {
                    throw new IOException(service, e);
                }
            }
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves every request whose host is {@code host}. */
    public void host(String host, HttpHandler handler) {
        hosts.put(host, handler);
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One CONNECT: answers 200, ends TLS for the named host and relays to the plain server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String[] request = readLine(in).split(" ");
            while (!readLine(in).isEmpty()) {
                // skip the proxy request's headers
            }
            OutputStream out = client.getOutputStream();
            if (request.length < 2 || !"CONNECT".equals(request[0])) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            String host = request[1].replaceFirst(":\\d+$", "");
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket secure = (SSLSocket) tls.context(host).getSocketFactory()
                    .createSocket(client, host, client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), port());
            pool.execute(() -> requests(secure, plain));
            relay(plain, secure);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    /**
     * Hands a tunnel's requests, one after another, to the plain server: each request's path
     * beginning "//" (an address ending in "/" joined to a path beginning "/") is read as "/", as web
     * servers collapse it (the built-in server refuses it); its headers are passed on, and its body
     * as its length or its chunks say.
     */
    private static void requests(Socket from, Socket to) {
        try {
            InputStream in = new BufferedInputStream(from.getInputStream());
            OutputStream out = to.getOutputStream();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                line = line.replaceFirst("^(\\S+ )//+", "$1/");
                long length = 0;
                boolean chunked = false;
                for (; !line.isEmpty(); line = readLine(in)) {
                    writeLine(out, line);
                    String header = line.toLowerCase(Locale.ROOT);
                    if (header.startsWith("content-length:")) {
                        length = Long.parseLong(header.substring("content-length:".length()).trim());
                    }
                    chunked |= header.startsWith("transfer-encoding:") && header.contains("chunked");
                }
                writeLine(out, "");
                if (chunked) {
                    // each chunk's size line, its data and line end; the last (size 0) and its trailer
                    for (long size = -1; size != 0; ) {
                        line = readLine(in);
                        writeLine(out, line);
                        size = Long.parseLong(line.replaceFirst(";.*", "").trim(), 16);
                        copy(in, out, size > 0 ? size + 2 : 0);
                    }
                    do {
                        line = readLine(in);
                        writeLine(out, line);
                    } while (!line.isEmpty());
                } else {
                    copy(in, out, length);
                }
                out.flush();
            }
        } catch (IOException | NumberFormatException e) {
            // the other side closed, or the request was not HTTP
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    /** Writes the line and its line end, as HTTP's head lines go. */
    private static void writeLine(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; length > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, length))) > 0; length -= n) {
            out.write(buf, 0, n);
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        HttpHandler handler = hosts.get(host);
        String auth = authToken(exchange);
        busy.merge(auth, 1, Integer::sum);
        try {
            if (handler == null) {
                send(exchange, 404, "{\"code\":\"STUB/NO_SUCH_HOST\",\"message\":\"" + host + "\"}");
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
            lastSeen.put(auth, System.currentTimeMillis());
            busy.merge(auth, -1, Integer::sum);
        }
    }

    private static String authToken(HttpExchange exchange) {
        Matcher m = TOKEN.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        return m.find() ? m.group(1) : "";
    }

    /**
     * Waits (5 s at most) until no request signed with one of the tokens ("" for none) is being
     * answered and none came in the last 300 ms: a user's requests still on their way at a log-out
     * end before the next sign-in (an invalid-token answer ends whichever user is signed in then).
     */
    public void awaitQuiet(String... tokens) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !quiet(tokens)) {
            Thread.sleep(20);
        }
    }

    private boolean quiet(String... tokens) {
        for (String token : tokens) {
            if (busy.getOrDefault(token, 0) > 0 || System.currentTimeMillis() - lastSeen.getOrDefault(token, 0L) < 300) {
                return false;
            }
        }
        return true;
    }

    /** The decoded parameters of a request's query. */
    static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(java.net.URLDecoder.decode(pair.substring(0, eq)),
                            java.net.URLDecoder.decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(bytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    public static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An error answer as the services give theirs: its code (such as IMG/GROUP_NOT_FOUND) and message. */
    public static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        send(exchange, status, "{\"code\":\"" + code + "\",\"message\":" + JSONObject.quote(String.valueOf(message)) + "}");
    }

    public static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
