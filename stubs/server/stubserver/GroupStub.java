package stubserver;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the IM group service (GROUP_URL, /v0.2), which this machine
 * cannot have. It keeps the groups made through it and their members, and answers what the IM
 * SDK's GroupHttpCom asks: creating a group (the caller, known by its UC token, owns it), a group,
 * its members and their count, the synchronization of a user's group list and of a group's
 * members (change logs with revisions), inviting members, leaving a group (refused to its owner)
 * and dissolving it, searching groups by number or by a part of their name, a user's request to
 * join (let in, kept for the owner or refused, as the group's join policy says), the group's
 * invitation (set by a role that manages invitations, read by members) and joining by it, the
 * group's notices (posted by its owner; its detail carries the latest), one member's record, the
 * roles of groups (owner, administrator and member, each with its permissions) and changes to a
 * group's name, introduction and policies, which the caller's role must permit (its members hear
 * of a change through the group's system message GRP_INFO_CHANGED, which ImStub delivers), the
 * role templates (one: those roles, which a new group picked on the pages has), the join policy
 * templates, the group levels, and a content service session for the group's files,
 * to its members. A test can remove several members together, as the service's console does
 * (the members hear of it through GRP_MB_DELETED), and make a member the owner, as it does too
 * (the members hear of it through GRP_MB_ROLE_CHANGED). No group exists at start.
 */
public final class GroupStub {
    static final String HOST = "im-group.platform.example";
    /** the content service's service of groups' files (the configuration's IM_GROUP_FILE_SERVICE) */
    private static final String FILE_SERVICE = "im_group_file";
    private static final String BASE = "/v0.2";

    private static final int ADD = 1;
    private static final int REMOVE = 3;
    /** join policies (GroupJoinRequestPolicy) and join results (GroupJoinResultType) */
    private static final int AUTOMATIC_GRANT = 1;
    private static final int MANUAL_GRANT = 2;
    private static final int ACCEPTED = 0;
    private static final int PENDING = 1;
    private static final int REJECTED = 2;
    /** invite policies (GroupInvitePolicy) */
    private static final int ALL_MEMBER = 1;
    /** the roles every group has (RoleInfo.ROLE_ID_OWNER is 1) */
    private static final int OWNER = 1;
    private static final int MEMBER = 3;
    private static final String[][] ROLES = {
            {"1", "owner", "EDIT_INFO", "SET_REQUEST_POLICY", "AUDIT_REQUEST", "GRANT_ROLE", "REMOVE_MEMBER",
                    "UPLOAD_FILE", "MANAGE_FILE", "SEND_TIMED_MSG", "INVITE", "PUBLISH_GRP_AD", "MANAGE_INVITATION",
                    "GROUP_MESSAGE_RECALL"},
            {"2", "administrator", "EDIT_INFO", "SET_REQUEST_POLICY", "AUDIT_REQUEST", "REMOVE_MEMBER", "UPLOAD_FILE",
                    "MANAGE_FILE", "INVITE", "GROUP_MESSAGE_RECALL"},
            {"3", "member", "UPLOAD_FILE"},
    };

    /** the role template of the roles above, the group service's default role system */
    private static final String ROLE_TEMPLATE = "Owner, administrators and members";
    /** the join policy templates (JoinPolicyType's ids) and their names */
    private static final String[][] TEMPLATES = {
            {"allow_all", "Anyone may join"}, {"admin_confirm", "The owner confirms"}, {"refuse_all", "No one may join"},
    };
    /** the meeting capacity of each group level, from level 1 */
    private static final int[] LEVEL_CAPACITIES = {200, 500, 1000};
    /** the sender of the group service's system messages */
    private static final String SERVICE_URI = "im_group_service";

    /** group ids beyond the int range, as the group service gives them (the pages read them as long) */
    private final AtomicLong nextGid = new AtomicLong(3000000000L);
    private final AtomicLong rev = new AtomicLong();
    private final Map<Long, JSONObject> groups = new LinkedHashMap<>();
    /** the members of each group, uri to {gid, uri, grade, role_id} */
    private final Map<Long, Map<String, JSONObject>> members = new HashMap<>();
    /** each user's group list changes: {action, rev, gid} */
    private final Map<String, List<JSONObject>> userLog = new HashMap<>();
    /** each group's member changes: {action, rev, uri} */
    private final Map<Long, List<JSONObject>> memberLog = new HashMap<>();
    /** each group's requests to join that wait for its owner: uri to {uri, remark} */
    private final Map<Long, Map<String, JSONObject>> requests = new HashMap<>();
    /** each group's notices, newest last */
    private final Map<Long, List<JSONObject>> notices = new HashMap<>();
    private final AtomicLong nextNid = new AtomicLong(500);
    /** each group's invitation */
    private final Map<Long, JSONObject> invitations = new HashMap<>();
    private static GroupStub instance;

    private GroupStub() {
    }

    static void register(StubServer server) {
        instance = new GroupStub();
        server.host(HOST, instance::handle);
    }

    public static GroupStub get() {
        return instance;
    }

    /** The uris of the members of a group's conversation (conv_grp_<gid>), or none for another one. */
    public synchronized List<String> conversationMembers(String convid) {
        for (JSONObject group : groups.values()) {
            if (group.optString("convid").equals(convid)) {
                return members(group.optLong("gid"));
            }
        }
        return new ArrayList<>();
    }

    /** The uris of a group's members, or none for an unknown group. */
    public synchronized List<String> members(long gid) {
        Map<String, JSONObject> list = members.get(gid);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list.keySet());
    }

    /** Removes the members together, as the service's console does; the group's members, those removed too, hear of it. */
    public synchronized void removeMembers(long gid, String... uris) throws JSONException {
        List<String> told = members(gid);
        for (String uri : uris) {
            removeMember(gid, uri);
        }
        ImStub.get().notify(groups.get(gid).getString("convid"), 1, SERVICE_URI, told,
                "Content-Type:ntf/json\r\n\r\n" + new JSONObject().put("cmd", "GRP_MB_DELETED").put("gid", gid)
                        .put("members", new JSONArray(Arrays.asList(uris))));
    }

    /**
     * Makes a member the group's owner, as the service's console does, the owner before a member;
     * the group's members hear of their new owner through GRP_MB_ROLE_CHANGED.
     */
    public synchronized void transferOwner(long gid, String uri) throws JSONException {
        JSONObject group = groups.get(gid);
        members.get(gid).get(group.getString("owner_uri")).put("role_id", MEMBER);
        members.get(gid).get(uri).put("role_id", OWNER);
        group.put("owner_uri", uri);
        ImStub.get().notify(group.getString("convid"), 1, SERVICE_URI, members(gid),
                "Content-Type:ntf/json\r\n\r\n" + new JSONObject().put("cmd", "GRP_MB_ROLE_CHANGED").put("gid", gid)
                        .put("members", new JSONArray(Collections.singletonList(uri))).put("role_id", OWNER)
                        .put("operation_type", "grant"));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        try {
            if (!path.startsWith(BASE)) {
                error(ex, 404, "no such resource");
                return;
            }
            path = path.substring(BASE.length());
            Matcher m;
            if (path.equals("/groups") && method.equals("POST")) {
                create(ex, new JSONObject(StubServer.body(ex)));
            } else if (path.equals("/groups/roles/actions/query") && method.equals("POST")) {
                queryRoles(ex, new JSONObject(StubServer.body(ex)));
            } else if ((m = match("/groups/(\\d+)/roles", path)) != null) {
                if (group(ex, m) != null) {
                    StubServer.send(ex, 200, roles().toString());
                }
            } else if ((m = match("/groups/(\\d+)/members/([^/]+)", path)) != null && method.equals("GET")) {
                member(ex, m);
            } else if ((m = match("/groups/(\\d+)", path)) != null && method.equals("PATCH")) {
                modify(ex, m, new JSONObject(StubServer.body(ex)));
            } else if (path.equals("/groups/actions/search")) {
                search(ex, query);
            } else if (path.equals("/role_templates") && method.equals("GET")) {
                List<JSONObject> list = Collections.singletonList(new JSONObject().put("id", 1)
                        .put("name", ROLE_TEMPLATE).put("roles", roles().getJSONArray("roles")));
                StubServer.send(ex, 200, page(list, query).toString());
            } else if (path.equals("/join_policy_templates") && method.equals("GET")) {
                StubServer.send(ex, 200, page(templates(), query).toString());
            } else if (path.equals("/levels") && method.equals("GET")) {
                StubServer.send(ex, 200, levels().toString());
            } else if ((m = match("/groups/(\\d+)/requests", path)) != null && method.equals("POST")) {
                requestJoin(ex, m, new JSONObject(StubServer.body(ex)));
            } else if ((m = match("/groups/(\\d+)/requests", path)) != null && method.equals("GET")) {
                requestList(ex, m, query);
            } else if ((m = match("/groups/(\\d+)/notices", path)) != null && method.equals("GET")) {
                if (group(ex, m) != null) {
                    List<JSONObject> list = new ArrayList<>(notices.getOrDefault(Long.parseLong(m.group(1)), new ArrayList<JSONObject>()));
                    Collections.reverse(list);
                    StubServer.send(ex, 200, page(list, query).toString());
                }
            } else if ((m = match("/groups/(\\d+)/content/session", path)) != null && method.equals("POST")) {
                contentSession(ex, m);
            } else if ((m = match("/groups/(\\d+)/notices", path)) != null && method.equals("POST")) {
                postNotice(ex, m, new JSONObject(StubServer.body(ex)));
            } else if ((m = match("/groups/(\\d+)", path)) != null && method.equals("GET")) {
                JSONObject group = group(ex, m);
                if (group != null) {
                    StubServer.send(ex, 200, info(group).toString());
                }
            } else if ((m = match("/groups/(\\d+)", path)) != null && method.equals("DELETE")) {
                dissolve(ex, m);
            } else if ((m = match("/users/([^/]+)/groups/rev", path)) != null) {
                StubServer.send(ex, 200, new JSONObject().put("group_rev", lastRev(userLog.get(m.group(1)))).toString());
            } else if ((m = match("/users/([^/]+)/groups/syn", path)) != null) {
                groupSyn(ex, m.group(1), query);
            } else if ((m = match("/entities/([^/]+)/groups", path)) != null) {
                groupList(ex, m.group(1), query);
            } else if ((m = match("/groups/(\\d+)/rev", path)) != null) {
                if (group(ex, m) != null) {
                    StubServer.send(ex, 200, new JSONObject().put("member_rev",
                            lastRev(memberLog.get(Long.parseLong(m.group(1))))).toString());
                }
            } else if ((m = match("/groups/(\\d+)/members/syn", path)) != null) {
                memberSyn(ex, m, query);
            } else if ((m = match("/groups/(\\d+)/members", path)) != null && method.equals("GET")) {
                memberList(ex, m, query);
            } else if ((m = match("/groups/(\\d+)/members", path)) != null && method.equals("POST")) {
                invite(ex, m, new JSONObject(StubServer.body(ex)));
            } else if ((m = match("/groups/(\\d+)/invitation", path)) != null && method.equals("GET")) {
                invitation(ex, m);
            } else if ((m = match("/groups/(\\d+)/invitation", path)) != null && method.equals("PUT")) {
                setInvitation(ex, m, new JSONObject(StubServer.body(ex)));
            } else if ((m = match("/groups/(\\d+)/invitation/actions/accept", path)) != null && method.equals("POST")) {
                acceptInvitation(ex, m);
            } else if ((m = match("/groups/(\\d+)/members/([^/]+)/actions/quit", path)) != null) {
                quit(ex, m);
            } else {
                error(ex, 404, "no such resource");
            }
        } catch (JSONException e) {
            error(ex, 400, "bad json: " + e.getMessage());
        }
    }

    private void create(HttpExchange ex, JSONObject body) throws IOException, JSONException {
        long owner = UcStub.get().callerUid(ex);
        if (owner == 0) {
            error(ex, 401, "invalid token");
            return;
        }
        String name = body.optString("gname");
        if (name.trim().isEmpty()) {
            error(ex, 400, "group name empty");
            return;
        }
        long gid = nextGid.incrementAndGet();
        JSONObject group = new JSONObject()
                .put("gid", gid)
                .put("gno", String.valueOf(gid))
                .put("convid", "conv_grp_" + gid)
                .put("introduction", body.optString("introduction"))
                .put("tag", body.optInt("tag"))
                .put("msg_policy", body.optInt("msg_policy"))
                .put("request_policy", body.optInt("request_policy", AUTOMATIC_GRANT))
                .put("invite_policy", ALL_MEMBER)
                .put("owner_uri", String.valueOf(owner));
        name(group, name);
        groups.put(gid, group);
        members.put(gid, new LinkedHashMap<String, JSONObject>());
        addMember(gid, String.valueOf(owner), 3, OWNER);
        JSONArray invited = body.optJSONArray("members");
        for (int i = 0; invited != null && i < invited.length(); i++) {
            addMember(gid, invited.getString(i), 1, MEMBER);
        }
        StubServer.send(ex, 201, info(group).toString());
    }

    private void addMember(long gid, String uri, int grade, int roleId) throws JSONException {
        Map<String, JSONObject> list = members.get(gid);
        if (list.containsKey(uri)) {
            return;
        }
        list.put(uri, new JSONObject().put("gid", gid).put("uri", uri).put("grade", grade).put("role_id", roleId));
        log(userLog, uri, ADD, "gid", gid);
        log(memberLog, gid, ADD, "uri", uri);
    }

    private void removeMember(long gid, String uri) throws JSONException {
        members.get(gid).remove(uri);
        log(userLog, uri, REMOVE, "gid", gid);
        log(memberLog, gid, REMOVE, "uri", uri);
    }

    private <K> void log(Map<K, List<JSONObject>> logs, K key, int action, String field, Object value)
            throws JSONException {
        List<JSONObject> log = logs.get(key);
        if (log == null) {
            log = new ArrayList<>();
            logs.put(key, log);
        }
        log.add(new JSONObject().put("action", action).put("rev", rev.incrementAndGet()).put(field, value));
    }

    private static long lastRev(List<JSONObject> log) {
        return log == null || log.isEmpty() ? 0 : log.get(log.size() - 1).optLong("rev");
    }

    /** A user's group list changes after a revision, the last change of each group only. */
    private void groupSyn(HttpExchange ex, String uri, Map<String, String> query) throws IOException, JSONException {
        long from = Long.parseLong(query.getOrDefault("rev", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "50"));
        JSONArray items = new JSONArray();
        List<JSONObject> log = userLog.get(uri);
        int count = 0;
        boolean more = false;
        for (int i = 0; log != null && i < log.size(); i++) {
            JSONObject change = log.get(i);
            if (change.getLong("rev") <= from) {
                continue;
            }
            if (count == limit) {
                more = true;
                break;
            }
            long gid = change.getLong("gid");
            JSONObject group = groups.get(gid);
            JSONObject node = group == null ? new JSONObject().put("group_info", new JSONObject().put("gid", gid))
                    : node(group, uri);
            items.put(new JSONObject().put("action", change.getInt("action")).put("rev", change.getLong("rev"))
                    .put("info", node));
            count++;
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).put("end", more ? 0 : 1).toString());
    }

    private void groupList(HttpExchange ex, String uri, Map<String, String> query) throws IOException, JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject group : groups.values()) {
            if (members.get(group.getLong("gid")).containsKey(uri)) {
                mine.add(node(group, uri));
            }
        }
        StubServer.send(ex, 200, page(mine, query).toString());
    }

    private JSONObject node(JSONObject group, String uri) throws JSONException {
        JSONObject member = members.get(group.getLong("gid")).get(uri);
        return new JSONObject().put("group_info", info(group))
                .put("member_grade", member == null ? 0 : member.getInt("grade"))
                .put("member_role_id", member == null ? 0 : member.getInt("role_id"));
    }

    private JSONObject info(JSONObject group) throws JSONException {
        return new JSONObject(group.toString()).put("member_num", members.get(group.getLong("gid")).size());
    }

    private void memberList(HttpExchange ex, Matcher m, Map<String, String> query) throws IOException, JSONException {
        if (group(ex, m) != null) {
            List<JSONObject> list = new ArrayList<>(members.get(Long.parseLong(m.group(1))).values());
            StubServer.send(ex, 200, page(list, query).toString());
        }
    }

    private void memberSyn(HttpExchange ex, Matcher m, Map<String, String> query) throws IOException, JSONException {
        if (group(ex, m) == null) {
            return;
        }
        long gid = Long.parseLong(m.group(1));
        long from = Long.parseLong(query.getOrDefault("rev", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "50"));
        JSONArray items = new JSONArray();
        boolean more = false;
        for (JSONObject change : memberLog.get(gid)) {
            if (change.getLong("rev") <= from) {
                continue;
            }
            if (items.length() == limit) {
                more = true;
                break;
            }
            String uri = change.getString("uri");
            JSONObject member = members.get(gid).get(uri);
            items.put(new JSONObject().put("action", change.getInt("action")).put("rev", change.getLong("rev"))
                    .put("info", member == null ? new JSONObject().put("uri", uri) : member));
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).put("end", more ? 0 : 1).toString());
    }

    /**
     * Members invited by a member join at once (when the group lets only its managers invite, by a
     * member whose role may invite); unknown users are refused.
     */
    private void invite(HttpExchange ex, Matcher m, JSONObject body) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        long gid = group.getLong("gid");
        if (!members.get(gid).containsKey(String.valueOf(UcStub.get().callerUid(ex)))) {
            error(ex, 403, "not a member");
            return;
        }
        if (group.getInt("invite_policy") != ALL_MEMBER && !permits(ex, gid, "INVITE")) {
            error(ex, 403, "only the managers invite");
            return;
        }
        JSONArray added = new JSONArray();
        JSONArray refused = new JSONArray();
        JSONArray uris = body.optJSONArray("uris");
        for (int i = 0; uris != null && i < uris.length(); i++) {
            String uri = uris.getString(i);
            if (uri.matches("\\d+") && UcStub.get().isUser(Long.parseLong(uri))) {
                addMember(gid, uri, 1, MEMBER);
                added.put(uri);
            } else {
                refused.put(uri);
            }
        }
        StubServer.send(ex, 200, new JSONObject().put("added_uids", added).put("unconfirmed", new JSONArray())
                .put("unaccepted_uids", refused).toString());
    }

    /**
     * The caller joins by the group's invitation, whatever the group's join policy; a member is
     * refused with IMG/MEMBER_DUPLICATE.
     */
    private void acceptInvitation(HttpExchange ex, Matcher m) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        String uri = String.valueOf(UcStub.get().callerUid(ex));
        if (uri.equals("0")) {
            error(ex, 401, "invalid token");
        } else if (members.get(group.getLong("gid")).containsKey(uri)) {
            StubServer.error(ex, 409, "IMG/MEMBER_DUPLICATE", "already a member");
        } else {
            addMember(group.getLong("gid"), uri, 1, MEMBER);
            StubServer.send(ex, 200, "{}");
        }
    }

    /** The group's invitation, to its members; a group that has none yet answers an empty body (no invitation). */
    private void invitation(HttpExchange ex, Matcher m) throws IOException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        long gid = group.optLong("gid");
        if (!members.get(gid).containsKey(String.valueOf(UcStub.get().callerUid(ex)))) {
            error(ex, 403, "not a member");
        } else if (!invitations.containsKey(gid)) {
            StubServer.send(ex, 200, "");
        } else {
            StubServer.send(ex, 200, invitations.get(gid).toString());
        }
    }

    /**
     * A member whose role may manage invitations sets the group's invitation: its text, pictures,
     * videos, join policy and the days it is valid (0: for ever); the answer is the invitation with
     * its address and times.
     */
    private void setInvitation(HttpExchange ex, Matcher m, JSONObject body) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        long gid = group.getLong("gid");
        if (!permits(ex, gid, "MANAGE_INVITATION")) {
            error(ex, 403, "may not manage the invitation");
            return;
        }
        long now = System.currentTimeMillis();
        int days = body.optInt("days");
        JSONObject invitation = new JSONObject().put("text", body.optString("text"))
                .put("img_list", body.optJSONArray("img_list") == null ? new JSONArray() : body.getJSONArray("img_list"))
                .put("video_list", body.optJSONArray("video_list") == null ? new JSONArray() : body.getJSONArray("video_list"))
                .put("policy", body.optString("policy", "allow_all")).put("days", days)
                .put("url", "http://" + HOST + "/invitation?gid=" + gid).put("default_img", "")
                .put("end_time", days <= 0 ? 0 : now + days * 86400000L).put("update_time", now);
        invitations.put(gid, invitation);
        StubServer.send(ex, 200, invitation.toString());
    }

    /** The caller leaves the group; its owner must dissolve it instead. */
    private void quit(HttpExchange ex, Matcher m) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        long gid = group.getLong("gid");
        String uri = m.group(2);
        if (!uri.equals(String.valueOf(UcStub.get().callerUid(ex))) || !members.get(gid).containsKey(uri)) {
            error(ex, 403, "not a member");
        } else if (uri.equals(group.getString("owner_uri"))) {
            error(ex, 403, "the owner cannot quit");
        } else {
            removeMember(gid, uri);
            StubServer.send(ex, 200, "{}");
        }
    }

    private void dissolve(HttpExchange ex, Matcher m) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        if (UcStub.get().callerUid(ex) != group.getLong("owner_uri")) {
            error(ex, 403, "only the owner dissolves a group");
            return;
        }
        long gid = group.getLong("gid");
        for (String uri : new ArrayList<>(members.get(gid).keySet())) {
            removeMember(gid, uri);
        }
        groups.remove(gid);
        StubServer.send(ex, 200, "{}");
    }

    /**
     * A content service session for the group's shared files, to its members: the folder where the
     * group chat's file messages go (the group file service's /<service>/<gid>/gshare).
     */
    private void contentSession(HttpExchange ex, Matcher m) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        if (!members.get(group.getLong("gid")).containsKey(String.valueOf(UcStub.get().callerUid(ex)))) {
            error(ex, 403, "not a member");
            return;
        }
        String dir = "/" + FILE_SERVICE + "/" + group.getLong("gid") + "/gshare";
        StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
    }

    /** A member's record; one who is not a member is not found. */
    private void member(HttpExchange ex, Matcher m) throws IOException {
        if (group(ex, m) == null) {
            return;
        }
        JSONObject member = members.get(Long.parseLong(m.group(1))).get(m.group(2));
        if (member == null) {
            StubServer.error(ex, 404, "IMG/MEMBER_NOT_FOUND", "member " + m.group(2));
        } else {
            StubServer.send(ex, 200, member.toString());
        }
    }

    private static JSONObject roles() throws JSONException {
        JSONArray roles = new JSONArray();
        for (String[] role : ROLES) {
            JSONArray perms = new JSONArray();
            for (int i = 2; i < role.length; i++) {
                perms.put(role[i]);
            }
            roles.put(new JSONObject().put("role_id", Integer.parseInt(role[0])).put("role_name", role[1])
                    .put("perm_list", perms));
        }
        return new JSONObject().put("default_role_system", 1).put("roles", roles);
    }

    /** The roles of each group asked that exists. */
    private void queryRoles(HttpExchange ex, JSONObject body) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        JSONArray gids = body.optJSONArray("items");
        for (int i = 0; gids != null && i < gids.length(); i++) {
            if (groups.containsKey(gids.getLong(i))) {
                items.put(roles().put("gid", gids.getLong(i)));
            }
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
    }

    /** Whether the caller is a member of the group whose role has the permission. */
    private boolean permits(HttpExchange ex, long gid, String permission) {
        JSONObject member = members.get(gid).get(String.valueOf(UcStub.get().callerUid(ex)));
        if (member == null) {
            return false;
        }
        for (String[] role : ROLES) {
            if (Integer.parseInt(role[0]) == member.optInt("role_id")) {
                return Arrays.asList(role).subList(2, role.length).contains(permission);
            }
        }
        return false;
    }

    /**
     * Changes the group's name, introduction or policies, as far as the caller's role permits (the
     * invite policy is the owner's); an empty name is refused. The answer is the changed group.
     */
    private void modify(HttpExchange ex, Matcher m, JSONObject body) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        long gid = group.getLong("gid");
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            boolean allowed = key.equals("invite_policy") ? UcStub.get().callerUid(ex) == group.getLong("owner_uri")
                    : permits(ex, gid, key.equals("request_policy") ? "SET_REQUEST_POLICY" : "EDIT_INFO");
            if (!allowed || !(key.equals("gname") || key.equals("introduction") || key.endsWith("_policy"))) {
                error(ex, 403, "may not change " + key);
                return;
            }
            if (key.equals("gname") && body.getString(key).trim().isEmpty()) {
                error(ex, 400, "group name empty");
                return;
            }
        }
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            group.put(key, key.endsWith("_policy") ? body.getInt(key) : body.getString(key));
        }
        name(group, group.getString("gname"));
        StubServer.send(ex, 200, info(group).toString());
        ImStub.get().notify(group.getString("convid"), 1, SERVICE_URI, new ArrayList<>(members.get(gid).keySet()),
                "Content-Type:ntf/json\r\n\r\n" + new JSONObject().put("cmd", "GRP_INFO_CHANGED")
                        .put("info", new JSONObject().put("gid", gid)));
    }

    /** The join policy templates: letting anyone in, asking the owner, letting no one in. */
    private static List<JSONObject> templates() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (String[] template : TEMPLATES) {
            list.add(new JSONObject().put("id", template[0]).put("name", template[1])
                    .put("policies", new JSONArray().put(new JSONObject().put("id", template[0])
                            .put("param", new JSONObject()).put("policy", new JSONObject())))
                    .put("conditions", new JSONArray()));
        }
        return list;
    }

    /** The group levels, each with its meeting capacity; none has expired. */
    private static JSONObject levels() throws JSONException {
        JSONArray items = new JSONArray();
        for (int level = 1; level <= LEVEL_CAPACITIES.length; level++) {
            items.put(new JSONObject().put("level_id", level).put("level_num", level).put("level_name", "Lv" + level)
                    .put("level_icon", new JSONObject().put("mobile_url", ""))
                    .put("priviledge_meeting_capacity", new JSONObject().put("limit", LEVEL_CAPACITIES[level - 1])
                            .put("bound", LEVEL_CAPACITIES[level - 1])));
        }
        return new JSONObject().put("items", items).put("expires", new JSONArray());
    }

    /** The group's name with its pinyin, in full and by initials, which the clients sort and search by. */
    private static void name(JSONObject group, String name) throws JSONException {
        group.put("gname", name).put("full_sequencer", PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE))
                .put("simple_sequencer", PinyinHelper.getShortPinyin(name));
    }

    /** Groups whose number is the gid asked, or whose name holds the keyword. */
    private void search(HttpExchange ex, Map<String, String> query) throws IOException, JSONException {
        String gid = query.get("gid");
        String keyword = query.getOrDefault("keyword", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject group : groups.values()) {
            boolean match = gid != null ? gid.equals(String.valueOf(group.getLong("gno")))
                    : !keyword.isEmpty() && (group.getString("gname").contains(keyword)
                    || keyword.equals(String.valueOf(group.getLong("gno"))));
            if (match) {
                found.add(info(group));
            }
        }
        StubServer.send(ex, 200, page(found, query).toString());
    }

    /**
     * The caller asks to join: a group that lets anyone in takes it as a member at once, one that
     * asks its owner keeps the request, and one that lets no one in refuses it.
     */
    private void requestJoin(HttpExchange ex, Matcher m, JSONObject body) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        long uid = UcStub.get().callerUid(ex);
        if (uid == 0) {
            error(ex, 401, "invalid token");
            return;
        }
        long gid = group.getLong("gid");
        String uri = String.valueOf(uid);
        int result;
        if (members.get(gid).containsKey(uri) || group.getInt("request_policy") == AUTOMATIC_GRANT) {
            addMember(gid, uri, 1, MEMBER);
            result = ACCEPTED;
        } else if (group.getInt("request_policy") == MANUAL_GRANT) {
            Map<String, JSONObject> waiting = requests.get(gid);
            if (waiting == null) {
                waiting = new LinkedHashMap<>();
                requests.put(gid, waiting);
            }
            waiting.put(uri, new JSONObject().put("uri", uri).put("remark", body.optString("remark", body.optString("reason"))));
            result = PENDING;
        } else {
            result = REJECTED;
        }
        StubServer.send(ex, 200, new JSONObject().put("result", result).toString());
    }

    /** The requests that wait for the group's owner, for the owner alone. */
    private void requestList(HttpExchange ex, Matcher m, Map<String, String> query) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        if (UcStub.get().callerUid(ex) != group.getLong("owner_uri")) {
            error(ex, 403, "only the owner sees the requests");
            return;
        }
        Map<String, JSONObject> waiting = requests.getOrDefault(group.getLong("gid"), new LinkedHashMap<String, JSONObject>());
        StubServer.send(ex, 200, page(new ArrayList<>(waiting.values()), query).toString());
    }

    /** The owner posts a notice; an empty one or one by another member is refused. */
    private void postNotice(HttpExchange ex, Matcher m, JSONObject body) throws IOException, JSONException {
        JSONObject group = group(ex, m);
        if (group == null) {
            return;
        }
        long uid = UcStub.get().callerUid(ex);
        if (uid != group.getLong("owner_uri")) {
            error(ex, 403, "only the owner posts notices");
            return;
        }
        if (body.optString("content").trim().isEmpty()) {
            error(ex, 400, "notice empty");
            return;
        }
        long gid = group.getLong("gid");
        JSONObject notice = new JSONObject().put("nid", nextNid.incrementAndGet()).put("gid", gid)
                .put("content", body.getString("content")).put("uri", String.valueOf(uid))
                .put("ctime", System.currentTimeMillis());
        List<JSONObject> list = notices.get(gid);
        if (list == null) {
            list = new ArrayList<>();
            notices.put(gid, list);
        }
        list.add(notice);
        // the group's detail carries its latest notice, which the notice page shows
        group.put("notice", body.getString("content"));
        StubServer.send(ex, 201, notice.toString());
    }

    private JSONObject group(HttpExchange ex, Matcher m) throws IOException {
        JSONObject group = groups.get(Long.parseLong(m.group(1)));
        if (group == null) {
            StubServer.error(ex, 404, "IMG/GROUP_NOT_FOUND", "group " + m.group(1));
        }
        return group;
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> query) throws JSONException {
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.size() && items.length() < limit; i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("items", items).put("count", all.size());
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        StubServer.error(ex, status, "GROUP/ERROR", message);
    }
}
