package stubserver;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Plain stand-in for the user center (UC v0.93, sign-in), which this machine cannot have. It
 * speaks the protocol the account client sends: sessions with a DES session key, tokens for a
 * login name and password (both DES-encrypted under the session key, the password as the client's
 * salted MD5), token refresh, the users of a token (Authorization: MAC id="token"), logout,
 * password change and reset by SMS code, a user's own nick name and realm extras changed, SMS codes, server time, a token of
 * another user of the caller's login (the accounts on its mobile; zhangsan has a second, zhangsan2), and one organisation with two
 * nodes whose users are the accounts (the org lookups; an account's org user code is its login name
 * and the organisation's id, "lisi@1001"; its nick and real names also in full, their pinyin (a
 * Latin name as it is), by which lists sort and head users and, in other languages than Chinese,
 * the org tree names them); zhaoliu works in both nodes, listed in each, his
 * org_exinfo's node_items naming both and node_id the one he chose as his current node (PATCH
 * organizations/{org}/users/{uid}/current_node, one of his nodes). Errors are {"code","message"} with the
 * HTTP status, e.g. 400 UC/PASSWORD_NOT_CORRECT for a wrong password. It holds only the
 * accounts its own start makes (below) and what requests send; nothing is stored on disk.
 */
public final class UcStub {
    static final String[] HOSTS = {"aqapi.portal.example", "smuc.portal.example"};

    /** The accounts made at start: login name, mobile, password, real name, node. */
    public static final String[][] ACCOUNTS = {
            {"zhangsan", "13800000001", "abc123456", "Zhang San", "2001"},
            {"lisi", "13800000002", "def123456", "Li Si", "2001"},
            {"wangwu", "13800000003", "ghi123456", "Wang Wu", "2002"},
            {"zhaoliu", "13800000004", "jkl123456", "Zhao Liu", "2002"},
    };

    /** The organisation all accounts belong to, and its nodes (id, name) under its root. */
    public static final long ORG_ID = 1001;
    public static final String ORG_NAME = "Example School";
    public static final String[][] NODES = {
            {"2001", "Academic Office"},
            {"2002", "Information Center"},
    };

    /** The accounts in a second node too (login name, node), as a person in two departments. */
    private static final String[][] SECOND_NODES = {{"zhaoliu", "2001"}};

    /**
     * A person's second account (login name, its login name, node): a user of its own on the same
     * mobile and password, so the person's login holds both (switched between at users/{uid}/tokens).
     */
    public static final String[][] SECOND_ACCOUNTS = {{"zhangsan", "zhangsan2", "2001"}};

    private static UcStub instance;

    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> expired = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicLong nextUid = new AtomicLong(10000);

    /** An account of the stand-in: the password is kept as the client sends it (salted MD5). */
    static final class Account {
        final long uid;
        final String loginName;
        volatile String mobile;
        final String realName;
        volatile long nodeId;
        final List<Long> nodes = new ArrayList<>();
        volatile String passwordHash;
        volatile String nickName;
        final JSONObject realmExInfo = new JSONObject();

        Account(long uid, String loginName, String mobile, String passwordHash, String realName, long nodeId) {
            this.uid = uid;
            this.loginName = loginName;
            this.mobile = mobile;
            this.passwordHash = passwordHash;
            this.nickName = loginName;
            this.realName = realName;
            this.nodeId = nodeId;
            nodes.add(nodeId);
        }
    }

    static void register(StubServer server) {
        instance = new UcStub();
        for (String[] account : ACCOUNTS) {
            // the password as the client sends it: its salted MD5
            instance.addAccount(account[0], account[1],
                    com.nd.smartcan.accountclient.UCUtil.encryptMD5WithSalt(account[2]), account[3],
                    Long.parseLong(account[4]));
        }
        for (String[] second : SECOND_NODES) {
            instance.accounts.get(second[0]).nodes.add(Long.parseLong(second[1]));
        }
        for (String[] second : SECOND_ACCOUNTS) {
            Account first = instance.accounts.get(second[0]);
            instance.addAccount(second[1], first.mobile, first.passwordHash, first.realName, Long.parseLong(second[2]));
        }
        for (String host : HOSTS) {
            server.host(host, instance::handle);
        }
    }

    /** The stand-in started by StubServer.start(). */
    public static UcStub get() {
        return instance;
    }

    /** @return the user id of an account, 0 for none */
    public long uid(String loginName) {
        Account account = accounts.get(loginName);
        return account == null ? 0 : account.uid;
    }

    private void addAccount(String loginName, String mobile, String passwordHash, String realName, long nodeId) {
        long uid = nextUid.incrementAndGet();
        accounts.put(loginName, new Account(uid, loginName, mobile, passwordHash, realName, nodeId));
    }

    /** The last SMS code "sent" to a mobile (what the user would read on the phone). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** "Sends" a new SMS code to a mobile (also for other stand-ins, as the wallet's to its bound mobile). */
    void sendSms(String mobile) {
        smsCodes.put(mobile, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
    }

    /** The password (as the client sends it) that an account has now. */
    public String passwordHash(String loginName) {
        Account account = accounts.get(loginName);
        return account == null ? null : account.passwordHash;
    }

    /** Gives each account back the password it was made with (a test's clean-up after changing one). */
    public void restorePasswords() {
        for (String[] account : ACCOUNTS) {
            accounts.get(account[0]).passwordHash = com.nd.smartcan.accountclient.UCUtil.encryptMD5WithSalt(account[2]);
        }
    }

    /** Lets the access tokens issued so far to an account expire (its refresh tokens stay). */
    public void expireTokens(String loginName) {
        long uid = uid(loginName);
        for (Map.Entry<String, Long> token : tokens.entrySet()) {
            if (token.getValue() == uid) {
                expired.put(token.getKey(), true);
            }
        }
    }

    /**
     * The user a request comes from (its Authorization: MAC id="token" of this stand-in), 0 for
     * none or an expired token.
     */
    public long userOf(HttpExchange ex) {
        Matcher m = Pattern.compile("id=\"([^\"]+)\"").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        String token = m.find() ? m.group(1) : "";
        Long uid = tokens.get(token);
        return uid == null || expired.containsKey(token) ? 0 : uid;
    }

    /** The user a token issued by this stand-in belongs to, 0 for an unknown or expired one. */
    public long uidOfToken(String token) {
        Long uid = tokens.get(token);
        return uid == null || expired.containsKey(token) ? 0 : uid;
    }

    /** Whether a token issued by this stand-in is still valid. */
    public boolean isValidToken(String token) {
        return tokens.containsKey(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (JSONException | IllegalArgumentException e) {
            StubServer.error(ex, 400, "UC/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        } catch (java.security.GeneralSecurityException e) {
            StubServer.error(ex, 400, "UC/DECRYPT_FAILURE", String.valueOf(e.getMessage()));
        }
    }

    private void route(HttpExchange ex) throws IOException, JSONException, java.security.GeneralSecurityException {
        // a doubled slash counts as one, as a web server's front merges them
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/v[0-9.]+/", "");
        String method = ex.getRequestMethod();
        Matcher m;
        if ("POST".equals(method) && path.equals("session")) {
            String id = UUID.randomUUID().toString();
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            sessions.put(id, key);
            StubServer.send(ex, 201, new JSONObject().put("session_id", id).put("session_key", key)
                    .put("is_normal", true).put("op_count", 0).toString());
        } else if ("POST".equals(method) && path.equals("tokens")) {
            login(ex, new JSONObject(StubServer.body(ex)));
        } else if ("GET".equals(method) && path.equals("server/time")) {
            StubServer.send(ex, 200, new JSONObject().put("server_time", time(new Date())).toString());
        } else if ("POST".equals(method) && path.equals("smses")) {
            sendSms(new JSONObject(StubServer.body(ex)).getString("mobile"));
            StubServer.send(ex, 201, "{}");
        } else if ("PUT".equals(method) && path.equals("users/password/actions/reset")) {
            resetPassword(ex, new JSONObject(StubServer.body(ex)));
        } else if ("DELETE".equals(method) && (m = match("tokens/([^/]+)", path)) != null) {
            tokens.remove(m.group(1));
            StubServer.send(ex, 200, "{}");
        } else if ("POST".equals(method) && (m = match("tokens/([^/]+)/actions/refresh", path)) != null) {
            refresh(ex, m.group(1));
        } else if ("DELETE".equals(method) && (m = match("refresh_tokens/([^/]+)", path)) != null) {
            refreshTokens.remove(m.group(1));
            StubServer.send(ex, 200, "{}");
        } else if ("POST".equals(method) && path.equals("users/actions/query")) {
            // the users of the ids asked for, those that exist, for any logged-in user
            if (authorized(ex) != null) {
                JSONArray ids = new JSONArray(StubServer.body(ex));
                JSONArray items = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    for (Account account : accounts.values()) {
                        if (account.uid == ids.getJSONObject(i).optLong("user_id")) {
                            items.put(user(account));
                        }
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            }
        } else if ("POST".equals(method) && (m = match("users/(\\d+)/tokens", path)) != null) {
            // a token of another user of the caller's login (an account on its mobile), as the current user
            Account caller = authorized(ex);
            Account user = caller == null ? null : authorized(ex, Long.parseLong(m.group(1)), false);
            if (user != null && !user.mobile.equals(caller.mobile)) {
                StubServer.error(ex, 403, "UC/AUTH_DENIED", "user " + user.uid);
            } else if (user != null) {
                StubServer.send(ex, 201, token(user, null).toString());
            }
        } else if ((m = match("users/(\\d+)(/password|/mobile)?", path)) != null) {
            // any logged-in user reads users; only its own user changes its password, mobile, nick name or realm extras
            Account account = authorized(ex, Long.parseLong(m.group(1)), m.group(2) != null || !"GET".equals(method));
            if (account == null) {
                return;
            }
            if ("GET".equals(method) && m.group(2) == null) {
                StubServer.send(ex, 200, user(account).toString());
            } else if ("PUT".equals(method) && "/password".equals(m.group(2))) {
                changePassword(ex, account, new JSONObject(StubServer.body(ex)));
            } else if ("PUT".equals(method) && "/mobile".equals(m.group(2))) {
                changeMobile(ex, account, new JSONObject(StubServer.body(ex)));
            } else if ("PATCH".equals(method) && m.group(2) == null) {
                JSONObject change = new JSONObject(StubServer.body(ex));
                if (change.has("nick_name")) {
                    account.nickName = change.getString("nick_name");
                }
                JSONObject realm = change.optJSONObject("realm_exinfo");
                for (java.util.Iterator<String> keys = realm == null ? null : realm.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    account.realmExInfo.put(key, realm.get(key));
                }
                StubServer.send(ex, 200, user(account).toString());
            } else {
                StubServer.error(ex, 405, "UC/METHOD_NOT_ALLOWED", method + " " + path);
            }
        } else if ("PATCH".equals(method) && (m = match("organizations/" + ORG_ID + "/users/(\\d+)/current_node", path)) != null) {
            // the user's own current node, one of its nodes
            Account account = authorized(ex, Long.parseLong(m.group(1)), true);
            long nodeId = new JSONObject(StubServer.body(ex)).getLong("node_id");
            if (account != null && !account.nodes.contains(nodeId)) {
                StubServer.error(ex, 400, "UC/ORGNODE_NOT_EXIST", "node " + nodeId);
            } else if (account != null) {
                account.nodeId = nodeId;
                StubServer.send(ex, 200, user(account).toString());
            }
        } else if ("GET".equals(method) && path.startsWith("organizations/" + ORG_ID)) {
            if (authorized(ex) != null) {
                organization(ex, path.substring(("organizations/" + ORG_ID).length()));
            }
        } else {
            StubServer.error(ex, 404, "UC/NOT_FOUND", method + " " + path);
        }
    }

    /** The organisation's resources: itself, its nodes, their children, users, counts, parents. */
    private void organization(HttpExchange ex, String rest) throws IOException, JSONException {
        Matcher m;
        if (rest.isEmpty()) {
            StubServer.send(ex, 200, new JSONObject().put("org_id", ORG_ID).put("org_name", ORG_NAME)
                    .put("org_exinfo", new JSONObject()).toString());
        } else if (rest.equals("/users")) {
            StubServer.send(ex, 200, users(-1).toString());
        } else if (rest.equals("/users/actions/count")) {
            StubServer.send(ex, 200, new JSONObject().put("user_amount", users(-1).getJSONArray("items").length()).toString());
        } else if (rest.equals("/nodes/actions/count")) {
            StubServer.send(ex, 200, new JSONObject().put("node_amount", NODES.length).toString());
        } else if ((m = match("/orgnodes/(\\d+)(/.*)?", rest)) != null) {
            long nodeId = Long.parseLong(m.group(1));
            String sub = m.group(2) == null ? "" : m.group(2);
            if (nodeId != 0 && node(nodeId) == null) {
                StubServer.error(ex, 404, "UC/ORGNODE_NOT_EXIST", "node " + nodeId);
            } else if (sub.isEmpty()) {
                StubServer.send(ex, 200, node(nodeId).toString());
            } else if (sub.equals("/childnodeamounts")) {
                JSONArray items = new JSONArray();
                if (nodeId == 0) {
                    for (String[] node : NODES) {
                        items.put(node(Long.parseLong(node[0])).put("user_amount", users(Long.parseLong(node[0])).getJSONArray("items").length()));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (sub.equals("/users")) {
                StubServer.send(ex, 200, users(nodeId).toString());
            } else if (sub.equals("/users/actions/count")) {
                StubServer.send(ex, 200, new JSONObject().put("user_amount", users(nodeId).getJSONArray("items").length()).toString());
            } else if (sub.equals("/nodes/actions/count")) {
                StubServer.send(ex, 200, new JSONObject().put("node_amount", nodeId == 0 ? NODES.length : 0).toString());
            } else if (sub.equals("/users/actions/search")) {
                // the users under the node (0: the whole organisation) whose names hold the keyword
                String name = StubServer.query(ex.getRequestURI()).getOrDefault("name", "").toLowerCase(Locale.ROOT);
                JSONArray items = new JSONArray();
                for (Account account : accounts.values()) {
                    boolean under = nodeId == 0 || account.nodes.contains(nodeId);
                    if (under && (account.loginName + " " + account.nickName + " " + account.realName)
                            .toLowerCase(Locale.ROOT).contains(name)) {
                        items.put(user(account));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (sub.equals("/actions/search")) {
                String name = StubServer.query(ex.getRequestURI()).getOrDefault("name", "").toLowerCase(Locale.ROOT);
                JSONArray items = new JSONArray();
                for (String[] node : NODES) {
                    if (nodeId == 0 && node[1].toLowerCase(Locale.ROOT).contains(name)) {
                        items.put(node(Long.parseLong(node[0])));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (sub.equals("/parents")) {
                StubServer.send(ex, 200, new JSONObject().put("items", new JSONArray()).toString());
            } else {
                StubServer.error(ex, 404, "UC/NOT_FOUND", rest);
            }
        } else {
            StubServer.error(ex, 404, "UC/NOT_FOUND", rest);
        }
    }

    private static JSONObject node(long nodeId) throws JSONException {
        for (String[] node : NODES) {
            if (Long.parseLong(node[0]) == nodeId) {
                return new JSONObject().put("node_id", nodeId).put("node_name", node[1]).put("org_id", ORG_ID)
                        .put("parent_id", 0);
            }
        }
        return null;
    }

    /**
     * The users of a node ({"items":[...]}): node 0 is the organisation's root, which holds no user
     * itself (all are in its nodes), -1 the whole organisation.
     */
    private JSONObject users(long nodeId) throws JSONException {
        JSONArray items = new JSONArray();
        for (Account account : accounts.values()) {
            if (nodeId == -1 || account.nodes.contains(nodeId)) {
                items.put(user(account));
            }
        }
        return new JSONObject().put("items", items);
    }

    private void login(HttpExchange ex, JSONObject body) throws IOException, JSONException,
            java.security.GeneralSecurityException {
        String key = sessions.get(body.optString("session_id"));
        if (key == null) {
            StubServer.error(ex, 400, "UC/SESSION_EXPIRED", "session expired");
            return;
        }
        String loginName = des(Cipher.DECRYPT_MODE, key, body.getString("login_name"));
        String password = des(Cipher.DECRYPT_MODE, key, body.getString("password"));
        Account account = accounts.get(loginName);
        if (account == null) {
            StubServer.error(ex, 400, "UC/ACCOUNT_NOT_EXIST", "account not exist");
        } else if (!account.passwordHash.equals(password)) {
            StubServer.error(ex, 400, "UC/PASSWORD_NOT_CORRECT", "password not correct");
        } else {
            StubServer.send(ex, 201, token(account, key).toString());
        }
    }

    private void refresh(HttpExchange ex, String refreshToken) throws IOException, JSONException,
            java.security.GeneralSecurityException {
        Long uid = refreshTokens.get(refreshToken);
        if (uid == null) {
            StubServer.error(ex, 401, "UC/AUTH_INVALID_TOKEN", "invalid refresh token");
            return;
        }
        for (Account account : accounts.values()) {
            if (account.uid == uid) {
                StubServer.send(ex, 201, token(account, null).toString());
                return;
            }
        }
        StubServer.error(ex, 401, "UC/AUTH_INVALID_TOKEN", "invalid refresh token");
    }

    /** A new mobile for the account, with the SMS code sent to it (and the password, when given). */
    private void changeMobile(HttpExchange ex, Account account, JSONObject body) throws IOException, JSONException {
        String mobile = body.getString("new_mobile");
        if (!body.getString("mobile_code").equals(smsCodes.get(mobile))) {
            StubServer.error(ex, 400, "UC/SMS_INVALID", "sms code not correct");
        } else if (body.has("password") && !account.passwordHash.equals(body.getString("password"))) {
            StubServer.error(ex, 400, "UC/PASSWORD_NOT_CORRECT", "password not correct");
        } else {
            smsCodes.remove(mobile);
            account.mobile = mobile;
            StubServer.send(ex, 200, user(account).toString());
        }
    }

    private void changePassword(HttpExchange ex, Account account, JSONObject body) throws IOException, JSONException,
            java.security.GeneralSecurityException {
        if (!account.passwordHash.equals(body.getString("old_password"))) {
            StubServer.error(ex, 400, "UC/PASSWORD_INVALID", "old password not correct");
            return;
        }
        if (account.passwordHash.equals(body.getString("new_password"))) {
            StubServer.error(ex, 400, "UC/PASSWORD_SAME", "new password same as old");
            return;
        }
        account.passwordHash = body.getString("new_password");
        StubServer.send(ex, 200, token(account, null).toString());
    }

    private void resetPassword(HttpExchange ex, JSONObject body) throws IOException, JSONException {
        String mobile = body.getString("mobile");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(body.getString("mobile_code"))) {
            StubServer.error(ex, 400, "UC/SMS_INVALID", "sms code not correct");
            return;
        }
        for (Account account : accounts.values()) {
            if (mobile.equals(account.mobile)) {
                account.passwordHash = body.getString("new_password");
                smsCodes.remove(mobile);
                StubServer.send(ex, 200, "{}");
                return;
            }
        }
        StubServer.error(ex, 404, "UC/ACCOUNT_NOT_EXIST", "account not exist");
    }

    /** A new token of the account; uid and mac key are DES-encrypted when a session key is given. */
    private JSONObject token(Account account, String sessionKey) throws JSONException,
            java.security.GeneralSecurityException {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        String macKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        tokens.put(accessToken, account.uid);
        refreshTokens.put(refreshToken, account.uid);
        Date now = new Date();
        String uid = String.valueOf(account.uid);
        // the users of the login: those of the accounts on the same mobile
        StringBuilder users = new StringBuilder();
        for (Account each : accounts.values()) {
            if (each.mobile.equals(account.mobile)) {
                users.append(users.length() == 0 ? "" : ",").append(each.uid);
            }
        }
        return new JSONObject()
                .put("auth_items", sessionKey == null ? users.toString() : des(Cipher.ENCRYPT_MODE, sessionKey, users.toString()))
                .put("user_id", sessionKey == null ? uid : des(Cipher.ENCRYPT_MODE, sessionKey, uid))
                .put("access_token", accessToken)
                .put("refresh_token", refreshToken)
                .put("mac_key", sessionKey == null ? macKey : des(Cipher.ENCRYPT_MODE, sessionKey, macKey))
                .put("mac_algorithm", "hmac-sha-256")
                .put("expires_at", time(new Date(now.getTime() + 7L * 24 * 3600 * 1000)))
                .put("server_time", time(now));
    }

    /** The user of this uid as the UC users API gives it (nick name, org_exinfo...), or null for none. */
    public JSONObject userJson(long uid) throws JSONException {
        for (Account account : accounts.values()) {
            if (account.uid == uid) {
                return user(account);
            }
        }
        return null;
    }

    /** The uids of the accounts, in order. */
    public List<Long> uids() {
        List<Long> uids = new ArrayList<>();
        for (Account account : accounts.values()) {
            uids.add(account.uid);
        }
        Collections.sort(uids);
        return uids;
    }

    /** Whether an account of this uid exists. */
    public boolean isUser(long uid) {
        for (Account account : accounts.values()) {
            if (account.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /** The uid of the account whose token a request of another service carries, or 0 for none. */
    public long callerUid(HttpExchange ex) {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Matcher m = Pattern.compile("id=\"([^\"]+)\"").matcher(auth);
        Long uid = m.find() && !expired.containsKey(m.group(1)) ? tokens.get(m.group(1)) : null;
        return uid == null ? 0 : uid;
    }

    /** The account of the request's token (any account of this stand-in), or null after an error. */
    private Account authorized(HttpExchange ex) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Matcher m = Pattern.compile("id=\"([^\"]+)\"").matcher(auth);
        String token = m.find() ? m.group(1) : "";
        Long tokenUid = tokens.get(token);
        if (tokenUid != null && expired.containsKey(token)) {
            StubServer.error(ex, 401, "UC/AUTH_TOKEN_EXPIRED", "token expired");
            return null;
        }
        for (Account account : accounts.values()) {
            if (tokenUid != null && account.uid == tokenUid) {
                return account;
            }
        }
        StubServer.error(ex, 401, "UC/AUTH_INVALID_TOKEN", "invalid token");
        return null;
    }

    /**
     * The account {@code uid} for a request with a token of this stand-in (Authorization: MAC
     * id="..."); with {@code own}, the token must be that account's.
     */
    private Account authorized(HttpExchange ex, long uid, boolean own) throws IOException {
        Account caller = authorized(ex);
        if (caller == null) {
            return null;
        }
        if (own && caller.uid != uid) {
            StubServer.error(ex, 403, "UC/AUTH_DENIED", "user " + uid);
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.uid == uid) {
                return account;
            }
        }
        StubServer.error(ex, 404, "UC/USER_NOT_EXIST", "user " + uid);
        return null;
    }


    private static JSONObject user(Account account) throws JSONException {
        JSONObject orgExInfo = new JSONObject().put("org_id", ORG_ID).put("org_name", ORG_NAME).put("org_full_name", ORG_NAME)
                .put("node_id", account.nodeId).put("node_name", node(account.nodeId).getString("node_name"))
                .put("real_name", account.realName).put("real_name_full", full(account.realName))
                .put("org_user_code", account.loginName + "@" + ORG_ID);
        JSONArray nodeItems = new JSONArray();
        for (long node : account.nodes) {
            nodeItems.put(new JSONObject().put("node_id", String.valueOf(node)).put("node_name", node(node).getString("node_name")));
        }
        orgExInfo.put("node_items", nodeItems);
        return new JSONObject().put("user_id", account.uid).put("user_name", account.loginName)
                .put("nick_name", account.nickName).put("nick_name_full", full(account.nickName)).put("mobile", account.mobile)
                .put("org_exinfo", orgExInfo).put("realm_exinfo", new JSONObject(account.realmExInfo.toString()));
    }

    /** A name spelt in full, as the user center gives it beside the name: its pinyin (a Latin name as it is). */
    private static String full(String name) {
        return PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(date);
    }

    /** DES under the session key (its first 8 bytes), Base64 text, as the client's DesUtil. */
    private static String des(int mode, String key, String text) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
