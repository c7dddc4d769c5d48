package stubserver;

import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.DataNarrow;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import com.google.protobuf.ByteString;

/**
 * Stand-in for the IM server (the access server the IM service keeps its connection to), on a
 * loopback port that the IM core component's settings (IM_LBS_HOST / IM_LBS_HOST_PORT) point at.
 * It speaks the transport's own packets: an 8-byte header (0x444E, version, operation, length)
 * and a Package.Body of rpc messages, unencrypted. A login is accepted with a token UcStub issued
 * to that user, else refused with the UC's error (token expired, or invalid); after a login the
 * user's inbox (messages not acknowledged yet) comes in one batch, and is fetched and acknowledged
 * by id; heartbeats are answered; a logout ends the connection. A message sent to a conversation
 * (one-to-one, of EntityGroupStub, or a group's, conv_grp_<gid> of GroupStub, type 1) is stored
 * with an id and time of its conversation, put in the inbox of each other member and pushed to
 * their connections; one to a conversation the sender is not in fails, and so does every message of
 * a user whose messages a test has this server refuse (as a server that cannot take them now).
 * A member asks for a conversation's history: the messages before an id or a message time, as many
 * as asked for, leaving out those sent for online members only (qos flag 1: typing notices).
 * A user logs into a chat room's conversation (of ChatRoomStub; not one whose room keeps them out)
 * and out of it (or loses it with the connection or a kick); a message to the room goes to those
 * logged in, pushed, not kept in inboxes, and those logged in may ask for the room's history.
 */
public final class ImStub {
    private static final String IM_CORE = "com.nd.sdp.component.im.im-coresdk";
    static final int OP_REQUEST = 1;
    static final int OP_RESPONSE = 2;
    static final int OP_HEARTBEAT = 3;
    static final int OP_HEARTBEAT_ACK = 4;
    static final int AUTH = 12288;
    static final int LOGOUT = 0x4002;
    static final int GET_INBOX = 20500;
    static final int ACK_INBOX = 20501;
    static final int INBOX_BATCH = -20487;
    static final int INBOX_ARRIVED = -20486;
    static final int SEND_CONV_MSG = 28720;
    static final int GET_CONV_MSG = 28724;
    static final int LOGIN_CONV = 28928;
    static final int LOGOUT_CONV = 28929;

    private static ImStub instance;
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "im-stub");
        t.setDaemon(true);
        return t;
    });
    /** The connections of each user logged in. */
    private final Map<Long, List<Connection>> online = new ConcurrentHashMap<>();
    private final AtomicLong points = new AtomicLong(1);
    private final AtomicLong refusals = new AtomicLong();
    /** Users whose logins this server refuses, whatever token they bring. */
    private final Set<Long> refused = ConcurrentHashMap.newKeySet();
    /** Users whose messages this server refuses to take. */
    private final Set<Long> refusedSenders = ConcurrentHashMap.newKeySet();
    /** Each user's inbox: the messages delivered to them and not acknowledged yet, by inbox id. */
    private final Map<Long, java.util.NavigableMap<Long, Sync.InboxMsgArrivedNotify>> inboxes = new ConcurrentHashMap<>();
    /** Each conversation's messages, in the order they came. */
    private final Map<String, List<Sync.InboxMsgArrivedNotify>> conversations = new ConcurrentHashMap<>();
    private final AtomicLong inboxIds = new AtomicLong(1000);
    /** The users logged into each chat room's conversation (of ChatRoomStub). */
    private final Map<String, Set<Long>> roomMembers = new ConcurrentHashMap<>();

    private ImStub() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    static void register(StubServer stubServer) throws IOException {
        if (instance == null) {
            instance = new ImStub();
        }
    }

    public static ImStub get() {
        return instance;
    }

    /** The members of a one-to-one conversation (EntityGroupStub) or of a group's (GroupStub). */
    static List<String> members(String convid) {
        List<String> members = EntityGroupStub.get().members(convid);
        return members.isEmpty() ? GroupStub.get().conversationMembers(convid) : members;
    }

    /** Points the started program's IM settings at this server. */
    public void pointProgram() {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(IM_CORE);
        bean.setProperty("IM_LBS_HOST", "127.0.0.1");
        bean.setProperty("IM_LBS_HOST_PORT", String.valueOf(server.getLocalPort()));
    }

    private java.util.NavigableMap<Long, Sync.InboxMsgArrivedNotify> inbox(long uid) {
        return inboxes.computeIfAbsent(uid, k -> new java.util.concurrent.ConcurrentSkipListMap<>());
    }

    /** Whether the user has a logged-in connection. */
    public boolean isOnline(long uid) {
        List<Connection> connections = online.get(uid);
        return connections != null && !connections.isEmpty();
    }

    /** The messages of a conversation, oldest first. */
    public List<Sync.InboxMsgArrivedNotify> history(String convid) {
        List<Sync.InboxMsgArrivedNotify> messages = conversations.get(convid);
        return messages == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(messages);
    }

    /** How many messages were delivered to the user and not acknowledged yet. */
    public int unacknowledged(long uid) {
        return inbox(uid).size();
    }

    /** How many messages of a conversation were delivered to the user and not acknowledged yet. */
    public long unacknowledged(long uid, String convid) {
        return inbox(uid).values().stream().filter(m -> m.getConvid().equals(convid)).count();
    }

    /** How many logins were refused since the stand-in started. */
    public long refusals() {
        return refusals.get();
    }

    /** Refuses the user's logins from now on (as for a token this server no longer accepts), or accepts them again. */
    public void refuse(long uid, boolean refuse) {
        if (refuse) {
            refused.add(uid);
        } else {
            refused.remove(uid);
        }
    }

    /** Refuses the user's messages from now on (each send answered with a server error), or takes them again. */
    public void refuseMessages(long uid, boolean refuse) {
        if (refuse) {
            refusedSenders.add(uid);
        } else {
            refusedSenders.remove(uid);
        }
    }

    /** The users logged into a chat room's conversation. */
    public Set<Long> roomMembers(String convid) {
        return new java.util.TreeSet<>(roomMembers.getOrDefault(convid, java.util.Collections.emptySet()));
    }

    /** Ends the user's login into a chat room's conversation (as the chat room server's kick does). */
    public void kick(String convid, long uid) {
        roomMembers.getOrDefault(convid, new java.util.HashSet<>()).remove(uid);
    }

    /** Drops every connection of the user (as a network loss would). */
    public void dropConnections(long uid) {
        List<Connection> connections = online.remove(uid);
        if (connections != null) {
            for (Connection connection : connections) {
                connection.close();
            }
        }
    }

    /**
     * A notification a service sends into a conversation (a group's system message, its content
     * "Content-Type:ntf/json" and the JSON): stored in the conversation, put in the members' inboxes
     * and pushed to their connections, on the server's own thread, so that the service's answer
     * does not wait for it.
     */
    public void notify(String convid, int convType, String sender, List<String> members, String content) {
        notify(convid, convType, sender, members, content, System.currentTimeMillis());
    }

    /** The same, stamped with the time given (a message the server has kept since then). */
    public void notify(String convid, int convType, String sender, List<String> members, String content, long millis) {
        pool.execute(() -> {
            List<Sync.InboxMsgArrivedNotify> history = conversations.computeIfAbsent(convid, k -> new java.util.ArrayList<>());
            Sync.InboxMsgArrivedNotify msg;
            synchronized (history) {
                long msgId = history.size() + 1;
                msg = Sync.InboxMsgArrivedNotify.newBuilder().setConvid(convid).setConvType(convType)
                        .setSenderUri(sender).setConvMsgId(msgId)
                        .setMsgTime((millis / 1000 << 32) + msgId)
                        .setContent(ByteString.copyFromUtf8(content)).build();
                history.add(msg);
            }
            for (String member : members) {
                long receiver = Long.parseLong(member);
                Sync.InboxMsgArrivedNotify arrived = Sync.InboxMsgArrivedNotify.newBuilder()
                        .setInboxMsgId(inboxIds.incrementAndGet()).setConvid(convid).setConvType(convType)
                        .setSenderUri(sender).setConvMsgId(msg.getConvMsgId()).setMsgTime(msg.getMsgTime())
                        .setContent(msg.getContent()).setNeedAck(true).build();
                inbox(receiver).put(arrived.getInboxMsgId(), arrived);
                for (Connection connection : online.getOrDefault(receiver, new java.util.ArrayList<>())) {
                    try {
                        connection.push(INBOX_ARRIVED, CreateCommonRes.createUriResourceUser(member), arrived.toByteString());
                    } catch (IOException e) {
                        connection.close();
                    }
                }
            }
        });
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(new Connection(socket)::run);
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection: its packets in order, the user once logged in. */
    private final class Connection {
        private final Socket socket;
        private long uid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[8];
                while (true) {
                    in.readFully(header);
                    if (DataNarrow.bytesToShort(header, 0) != AssemblyCmdUtil.DWFLAG) {
                        break;
                    }
                    int op = header[3];
                    byte[] body = new byte[DataNarrow.bytesToInt(header, 4)];
                    in.readFully(body);
                    if (op == OP_HEARTBEAT) {
                        write(OP_HEARTBEAT_ACK, null);
                    } else if (op == OP_REQUEST) {
                        Package.Body packet = Package.Body.parseFrom(body);
                        for (ByteString msg : packet.getMsgsList()) {
                            if (!request(Package.RequestMsg.parseFrom(msg), packet)) {
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // the client closed the connection, or sent what this server does not read
            } finally {
                close();
            }
        }

        /** Answers one request; false where the connection ends. */
        private boolean request(Package.RequestMsg request, Package.Body packet) throws Exception {
            switch (request.getMethodId()) {
                case AUTH:
                    return auth(request);
                case LOGOUT:
                    respond(request, 200, "", ByteString.EMPTY);
                    return false;
                case GET_INBOX:
                    getInbox(request);
                    return true;
                case ACK_INBOX:
                    inbox(uid).remove(Sync.AckInboxMsgRequest.parseFrom(request.getData()).getInboxMsgId());
                    respond(request, 200, "", ByteString.EMPTY);
                    return true;
                case SEND_CONV_MSG:
                    send(request, packet);
                    return true;
                case GET_CONV_MSG:
                    history(request, packet.getTargetsCount() == 0 ? null : packet.getTargets(0));
                    return true;
                case LOGIN_CONV:
                case LOGOUT_CONV:
                    String room = conversationOf(packet);
                    if (uid == 0 || !ChatRoomStub.get().isRoomConversation(room)) {
                        respond(request, 404, "IMCORE/CR_CHATROOM_NOT_FOUND", ByteString.EMPTY);
                    } else if (request.getMethodId() == LOGIN_CONV && ChatRoomStub.get().isKeptOut(room, uid)) {
                        respond(request, 403, "IMCORE/DISP_IN_CONV_BLACKLIST", ByteString.EMPTY);
                    } else {
                        Set<Long> members = roomMembers.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet());
                        if (request.getMethodId() == LOGIN_CONV) {
                            members.add(uid);
                        } else {
                            members.remove(uid);
                        }
                        respond(request, 200, "", ByteString.EMPTY);
                    }
                    return true;
                default:
                    respond(request, 404, "IMCORE/METHOD_NOT_FOUND", ByteString.EMPTY);
                    return true;
            }
        }

        private boolean auth(Package.RequestMsg request) throws Exception {
            UserAccess.AuthRequest auth = UserAccess.AuthRequest.parseFrom(request.getData());
            String token = new JSONObject(auth.getAuthData()).optString("access_token");
            long user = UcStub.get().uidOfToken(token);
            if (user == 0 || refused.contains(user) || !String.valueOf(user).equals(auth.getUid())) {
                refusals.incrementAndGet();
                respond(request, -32000, user == 0 && UcStub.get().isValidToken(token)
                        ? "UC/AUTH_TOKEN_EXPIRED" : "UC/AUTH_INVALID_TOKEN", ByteString.EMPTY);
                return false;
            }
            uid = user;
            online.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(this);
            respond(request, 200, "", UserAccess.AuthResponse.newBuilder()
                    .setPointId(points.getAndIncrement())
                    .setServerTime((int) (System.currentTimeMillis() / 1000))
                    .build().toByteString());
            // the messages that came while the user was away, in one batch
            java.util.NavigableMap<Long, Sync.InboxMsgArrivedNotify> inbox = inbox(uid);
            push(INBOX_BATCH, null, Sync.InboxMsgArrivedNotifyBatch.newBuilder()
                    .addAllMsg(inbox.values())
                    .setMaxInboxId(inbox.isEmpty() ? 0 : inbox.lastKey())
                    .setRemain(0)
                    .build().toByteString());
            return true;
        }

        /** The inbox messages up to an id, newest first, as many as asked for. */
        private void getInbox(Package.RequestMsg request) throws Exception {
            Sync.GetInboxMsgRequest get = Sync.GetInboxMsgRequest.parseFrom(request.getData());
            Sync.GetInboxMsgResponse.Builder response = Sync.GetInboxMsgResponse.newBuilder();
            int count = 0;
            for (Sync.InboxMsgArrivedNotify msg : inbox(uid).headMap(get.getInboxMsgId(), true).descendingMap().values()) {
                if (count++ >= get.getLimit()) {
                    break;
                }
                response.addMsg(msg);
            }
            respond(request, 200, "", response.build().toByteString());
        }

        /** The conversation a packet is for, "" for none. */
        private String conversationOf(Package.Body packet) {
            return packet.getTargetsCount() == 0 ? "" : PacketHelper.getConversationID(packet.getTargets(0));
        }

        /**
         * A message to a conversation: stored, answered with its id and time, relayed to the others
         * (in a chat room, to those logged into it, as they are: no inbox keeps it for them).
         */
        private void send(Package.RequestMsg request, Package.Body packet) throws Exception {
            String convid = conversationOf(packet);
            boolean room = packet.getTargetsCount() > 0 && "cr".equals(packet.getTargets(0).getServiceType());
            List<String> members = room
                    ? roomMembers.getOrDefault(convid, java.util.Collections.emptySet()).stream()
                            .map(String::valueOf).collect(java.util.stream.Collectors.toList())
                    : members(convid);
            int convType = room ? 3 : GroupStub.get().conversationMembers(convid).isEmpty() ? 0 : 1;
            if (uid == 0 || !members.contains(String.valueOf(uid))) {
                respond(request, 404, "IMCORE/CONVERSATION_NOT_FOUND", ByteString.EMPTY);
                return;
            }
            if (refusedSenders.contains(uid)) {
                respond(request, 500, "IMCORE/INTERNAL_ERROR", ByteString.EMPTY);
                return;
            }
            Dispatch.SendConvMsgRequest send = Dispatch.SendConvMsgRequest.parseFrom(request.getData());
            Sync.InboxMsgArrivedNotify msg;
            List<Sync.InboxMsgArrivedNotify> history = conversations.computeIfAbsent(convid, k -> new java.util.ArrayList<>());
            synchronized (history) {
                long msgId = history.size() + 1;
                // the time as the IM counts it: the seconds in the high word, the order in the low
                msg = Sync.InboxMsgArrivedNotify.newBuilder()
                        .setConvid(convid)
                        .setConvType(convType)
                        .setSenderUri(String.valueOf(uid))
                        .setConvMsgId(msgId)
                        .setMsgTime((System.currentTimeMillis() / 1000 << 32) + msgId)
                        .setContent(send.getContent())
                        .setMsgSeq(send.getMsgSeq())
                        .setQosFlag(send.getQosFlag())
                        .build();
                history.add(msg);
            }
            respond(request, 200, "", Dispatch.SendConvMsgResponse.newBuilder()
                    .setMsgId(msg.getConvMsgId()).setMsgTime(msg.getMsgTime()).build().toByteString());
            for (String member : members) {
                long receiver = Long.parseLong(member);
                if (receiver != uid) {
                    Sync.InboxMsgArrivedNotify arrived = Sync.InboxMsgArrivedNotify.newBuilder()
                            .setInboxMsgId(inboxIds.incrementAndGet())
                            .setConvid(convid)
                            .setConvType(msg.getConvType())
                            .setSenderUri(msg.getSenderUri())
                            .setConvMsgId(msg.getConvMsgId())
                            .setMsgTime(msg.getMsgTime())
                            .setContent(msg.getContent())
                            .setNeedAck(!room)
                            .setMsgSeq(msg.getMsgSeq())
                            .setQosFlag(msg.getQosFlag())
                            .build();
                    if (!room) {
                        inbox(receiver).put(arrived.getInboxMsgId(), arrived);
                    }
                    for (Connection connection : online.getOrDefault(receiver, new java.util.ArrayList<>())) {
                        connection.push(INBOX_ARRIVED, CreateCommonRes.createUriResourceUser(member), arrived.toByteString());
                    }
                }
            }
        }

        /** A conversation's messages before an id or time (the latest where none is given), oldest first, to its members (a chat room's: those logged into it). */
        private void history(Package.RequestMsg request, Package.Uri conversation) throws Exception {
            String convid = PacketHelper.getConversationID(conversation);
            if (uid == 0 || !members(convid).contains(String.valueOf(uid))
                    && !roomMembers.getOrDefault(convid, java.util.Collections.emptySet()).contains(uid)) {
                respond(request, 404, "IMCORE/CONVERSATION_NOT_FOUND", ByteString.EMPTY);
                return;
            }
            Dispatch.GetConvMsgRequest get = Dispatch.GetConvMsgRequest.parseFrom(request.getData());
            List<Sync.InboxMsgArrivedNotify> before = new java.util.ArrayList<>();
            for (Sync.InboxMsgArrivedNotify msg : ImStub.this.history(convid)) {
                // the history page asks before one of its messages' times (seconds in the high half), the chat room before an id
                long at = get.getConvMsgId() > 0xFFFFFFFFL ? msg.getMsgTime() : msg.getConvMsgId();
                if ((get.getConvMsgId() <= 0 || at < get.getConvMsgId()) && (msg.getQosFlag() & 1) == 0) {
                    before.add(msg);
                }
            }
            Dispatch.GetConvMsgResponse.Builder response = Dispatch.GetConvMsgResponse.newBuilder();
            for (Sync.InboxMsgArrivedNotify msg : before.subList(Math.max(0, before.size() - get.getLimit()), before.size())) {
                response.addMsgs(Persistence.ConvMsg.newBuilder().setSenderUid(msg.getSenderUri())
                        .setConvMsgId(msg.getConvMsgId()).setMsgTime(msg.getMsgTime()).setContent(msg.getContent().toStringUtf8()));
            }
            respond(request, 200, "", response.build().toByteString(), conversation);
        }

        /** A request of the server to the client (a dispatch), from a resource where one is given. */
        void push(int methodId, Package.Uri from, ByteString data) throws IOException {
            Package.RequestMsg msg = Package.RequestMsg.newBuilder()
                    .setMethodId(methodId)
                    .setSeq(0)
                    .setData(data)
                    .build();
            Package.Body.Builder body = Package.Body.newBuilder().addMsgs(msg.toByteString());
            if (from != null) {
                body.setFrom(from);
            }
            write(OP_REQUEST, body.build().toByteArray());
        }

        private void respond(Package.RequestMsg request, int status, String error, ByteString data) throws IOException {
            respond(request, status, error, data, null);
        }

        /** A response, from the resource it concerns where one is given. */
        private void respond(Package.RequestMsg request, int status, String error, ByteString data, Package.Uri from) throws IOException {
            Package.ResponseMsg response = Package.ResponseMsg.newBuilder()
                    .setSeq(request.getSeq())
                    .setStatusCode(status)
                    .setErrMsg(error)
                    .setData(data)
                    .build();
            Package.Body.Builder body = Package.Body.newBuilder().addMsgs(response.toByteString());
            if (from != null) {
                body.setFrom(from);
            }
            write(OP_RESPONSE, body.build().toByteArray());
        }

        private synchronized void write(int op, byte[] body) throws IOException {
            AssemblyCmdUtil packet = new AssemblyCmdUtil();
            if (body == null) {
                packet.packHeardDate(op);
            } else {
                packet.packTransPacket(op, body);
            }
            OutputStream out = socket.getOutputStream();
            out.write(packet.getBuf());
            out.flush();
        }

        void close() {
            if (uid != 0) {
                List<Connection> connections = online.get(uid);
                if (connections != null) {
                    connections.remove(this);
                }
                for (Set<Long> members : roomMembers.values()) {
                    members.remove(uid);
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
