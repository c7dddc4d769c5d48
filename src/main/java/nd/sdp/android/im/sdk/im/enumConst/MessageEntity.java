/*
 * Classifies a sender or receiver URI as a kind of message entity and defines the numeric codes
 * used for it on the network. getType and getMessageEntityOb run the same chain of checks. An
 * empty URI gives null, an "A" prefix or more than 30 characters gives ANONYMOUS, and fewer than
 * 13 characters gives PERSON. Next comes the shared entityCache, then a length filter, then agent
 * and PSP lookups. Results from those lookups are stored in entityCache, which is seeded with four
 * fixed agent URIs. getTypeByInt decodes a numeric code.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.psp.PspCacheManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息实体类型，规定网络传输中使用数字替代枚举类型。
 */
public enum MessageEntity {

    /**
     * 消息实体-个人
     */
    PERSON(1),
    /**
     * 消息实体-群成员
    */
    GROUP_MEMBER(2),
    /**
     * 消息实体-公众号
     */
    PUBLIC_NUMBER(3),
    /**
     * 消息实体-Agent
     */
    APP_AGENT(4),

    /**
     * 好友-AgentURI:281474976720002
     */
    FRIEND_AGENT(5),
    /**
     * 群-AgentURI:281474976720001
     */
    GROUP_AGENT(6),

    //公众号
    PSP_AGENT(7),

    /**文件助手*/
    FILE_ASSISTANT(8),
    //匿名消息
    ANONYMOUS(9);
    /**
     * This is the number sent over the network in place of the constant; getTypeByInt reverses it.
     */
    private int value;
    private MessageEntity(int value){
        this.value=value;
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A concurrent map shared by the synchronous and asynchronous lookups, since the async map
     * step can write to it from an io thread. Entries are added here but never removed. It is
     * declared before the static block so it already exists when the block fills it.
     */
    private static ConcurrentHashMap<String,MessageEntity> entityCache = new ConcurrentHashMap<>();

    static {
        // Seeding lets the four built-in agent URIs resolve without any agent lookup. Each is 15
        // digits long, inside the range that the length filter lets through.
        entityCache.put(MessageEntity.FRIEND_AGENT_URI, FRIEND_AGENT);
        entityCache.put(MessageEntity.GROUP_AGENT_URI, GROUP_AGENT);
        entityCache.put(MessageEntity.PSP_AGENT_URI, PSP_AGENT);
        entityCache.put(MessageEntity.FILE_ASSISTANT_URI, FILE_ASSISTANT);
    }

    public static final long MIN_AGENT_ID = 281474976710656L;
    public static final long MAX_AGENT_ID = 4222124650659840L;

    public static final String FRIEND_AGENT_URI = "281474976720002";
    public static final String GROUP_AGENT_URI = "281474976720001";
    public static final String PSP_AGENT_URI = "281474976720009";
    public static final String FILE_ASSISTANT_URI = "281474976720003";

    public int getValue() {
        return value;
    }

    /**
     * 获取消息实体。
     *
     * @param uri 实体标识
     * @param syncMode 未使用，均以同步方式查找
     * @return 消息实体的类型
     */
    @Deprecated
    public static MessageEntity getType(String uri, boolean syncMode){
        // Both branches call getType(uri), so syncMode has no effect on the result.
        if (!syncMode){
            return getType(uri);
        }else{
            return getType(uri);
        }
    }

    /**
     * 同步方式查找消息实体。
     *
     * @param uri 实体标识
     * @return 消息实体的类型
     */
    @Deprecated
    public static MessageEntity getType(String uri){
        // These checks run before the cache, so URIs shorter than 13 or longer than 30 characters
        // never touch it. For example, "A12" gives ANONYMOUS and "123456" gives PERSON.
        if (TextUtils.isEmpty(uri)) return null;
        if (uri.startsWith("A") || uri.length() > 30) return ANONYMOUS;
        if (isPersonalUser(uri)) return PERSON;

        final int length = uri.length();
        MessageEntity entity = entityCache.get(uri);
        if (entity != null)
            return entity;

        // By this point the URI has 13 to 30 characters. Only 15- or 16-character URIs not already
        // cached go on to the lookup; lengths 13, 14 and 17 to 30 return null.
        if (length <= 14 || length >= 17)
            return null;//长度不合理的，直接忽略不走查询流程

        //查询本地缓存的agent user
        AgentUser agentUser = AgentUserManager.getAgentUser(uri);
        if (agentUser == null) //查询为空时先尝试去psp拿，其次返回AGENT
            return resolveUnknownAgent(uri);

        // An agent of "PSP" means PUBLIC_NUMBER and any other agent means APP_AGENT. Both results
        // are cached so later calls skip the lookup.
        if ("PSP".equals(agentUser.getAgent())) {
            entityCache.put(uri, PUBLIC_NUMBER);
            return PUBLIC_NUMBER;
        }

        entityCache.put(uri, APP_AGENT);
        return APP_AGENT;
    }

    /**
     * 对于没有在agent列表中找到的uri，需要进行进一步判断的工作
     * @param uri 实体标识.
     * @return 对应的消息实体
     */
    private static MessageEntity resolveUnknownAgent(String uri) {
        //查询psp，进行进一步的判定
        if (PspCacheManager.getInstance().getByUri(Long.parseLong(uri)) != null) {
            // Reached when no agent user is known. The URI is parsed with Long.parseLong, so a 15-
            // or 16-character URI containing non-digits throws NumberFormatException. A PSP hit is
            // cached as PUBLIC_NUMBER.
            entityCache.put(uri, PUBLIC_NUMBER);
            return PUBLIC_NUMBER;
        }

        // A miss is not cached, so a later call asks the PSP cache again and can still find the
        // URI once it appears there.
        return APP_AGENT;
    }

    /**
     * 异步方式查找消息实体。
     *
     * @param uri 实体标识
     * @return 发出消息实体类型的Observable
     */
    public static  Observable<MessageEntity> getMessageEntityOb(final String uri, boolean isUiThread){
        // Mirrors getType step by step but wraps each early answer in an Observable.
        // Observable.just(null) emits a single null item. These early returns ignore isUiThread
        // and emit on the subscribing thread.
        if (TextUtils.isEmpty(uri))
            return Observable.just(null);

        if (uri.startsWith("A") || uri.length() > 30)
            return Observable.just(ANONYMOUS);

        if (isPersonalUser(uri))
            return Observable.just(PERSON);

        final int length = uri.length();

        MessageEntity entity = entityCache.get(uri);
        if (entity != null)
            return Observable.just(entity);

        if (length <= 14 || length >= 17)
            return Observable.just(null);//长度不合理的，直接忽略不走查询流程

        //先查agent缓存表
        AgentUser agentUserFromCache = AgentUserManager.getAgentUserFromCache(uri);
        if (agentUserFromCache != null) {
            if ("PSP".equals(agentUserFromCache.getAgent())) {
                entityCache.put(uri, PUBLIC_NUMBER);
                return Observable.just(PUBLIC_NUMBER);
            }
            entityCache.put(uri, APP_AGENT);
            return Observable.just(APP_AGENT);
        }

        //否则同步查询agent user
        Observable<MessageEntity> messageCache =  Observable.create(new Observable.OnSubscribe<AgentUser>() {
                    {
                        // never runs; keeps a reference to Hack
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super AgentUser> subscriber) {
                        //同步请求
                        AgentUser agentUser = AgentUserManager.getAgentUserSync(uri);
                        // Emits exactly one agent user, possibly null, and then completes, so the
                        // map always yields a single entity.
                        subscriber.onNext(agentUser);
                        subscriber.onCompleted();
                    }
                }).map(new Func1<AgentUser, MessageEntity>() {
                    {
                        // never runs; keeps a reference to Hack
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public MessageEntity call(AgentUser agentUser) {
                        if (agentUser == null)
                            return resolveUnknownAgent(uri);

                        if ("PSP".equals(agentUser.getAgent())) {
                            entityCache.put(uri, PUBLIC_NUMBER);
                            return PUBLIC_NUMBER;

                        }
                        entityCache.put(uri, APP_AGENT);
                        return APP_AGENT;
                    }
                });
        //在UI线程调用时，查询放到io线程，结果回到主线程
        if(isUiThread)
        {
            // When the caller is on the UI thread, the blocking lookup runs on the io scheduler
            // and the result comes back on the Android main thread. Otherwise it runs on whatever
            // thread subscribes.
            return messageCache.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return messageCache;

    }


    /**
     * 通过整型获取对应枚举类型的消息实体
     *
     * @param type 消息实体的数字标识
     * @return 对应的的消息实体
     */
    public static MessageEntity getTypeByInt(int type){
        // A code with no matching constant, such as 0 or 10, falls back to APP_AGENT rather than
        // null.
        MessageEntity[] types = MessageEntity.values();
        for (MessageEntity s : types) {
            if (s.getValue() == type) {
                return s;
            }
        }

        return APP_AGENT;
    }

    /**
     * 判断是否为个人用户。
     *
     * @param uriString 唯一标识字符串。
     * @return 是否为个人用户。
     */
    public static boolean isPersonalUser(String uriString){
        // Length alone decides the result. A 12-character URI counts as a person, a 13-character
        // one does not, and null gives false.
        return (uriString != null && uriString.length() < 13);
    }
}
