/*
 * Entry point for the SDK's group features, held as an eager singleton. init must run with a
 * Context before the page-opening methods, because they use the stored context. init prepares the
 * system message processor factory, the recommend function, the "Content-At" header mapping and
 * the conversation extension mapping, then adds the secret key data provider. registerDataProvider
 * separately adds the conversation and session key-value providers and the role manager's
 * provider. logout resets the config, level and recommend functions.
 */
package nd.sdp.android.im.sdk.group;

import android.content.Context;

import com.nd.android.coresdk.common.Instance;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.model.GroupConfig;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtFactory;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.dataProvider.GroupConvInfoDataProvider;
import nd.sdp.android.im.sdk.group.dataProvider.GroupSecretKeySignDataProvider;
import nd.sdp.android.im.sdk.group.dataProvider.GroupSessionDataProvider;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.level.GroupLevelFunction;
import nd.sdp.android.im.sdk.group.level.IGroupLevelFunction;
import nd.sdp.android.im.sdk.group.recommend.IRecommendGroupFunction;
import nd.sdp.android.im.sdk.group.recommend.RecommendGroupFunctionImpl;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.sysMsg.GroupSysMsgProcessorFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeaderFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Subscriber;

public class GroupManager {
    private static GroupManager instance = new GroupManager();

    private GroupManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static GroupManager getInstance() {
        return instance;
    }

    /**
     * Stays null until init runs; goToGroupShare and goToGroupShareSpecificDir pass it to goPage.
     */
    private Context context = null;

    public void init(Context context) {
        this.context = ParamUtils.checkNotNull(context, "init context can not be null");
        GroupSysMsgProcessorFactory.getInstance().init();

        // Creates the recommend function on first use and points it at the recommend base URL with
        // the stored context.
        IRecommendGroupFunction recommendGroupFunction = getRecommendFunction();
        recommendGroupFunction.init(GroupFactory.getRecommendBaseUrl(), this.context);


        // Registers MyConversationExt and header classes so that later lookups of the "Content-At"
        // header and of IConversationExt_At resolve to these implementation types.
        Instance.get(MessageHeaderFactory.class).register("Content-At", MessageHeader_At.class);
        ConversationExtFactory.INSTANCE.addMap(IConversationExt_At.class, ConversationExt_At.class);

        initSecretKeySignDataProvider();
    }

    //等级功能是否开启
    public Observable<Boolean> isLevelFunctionEnable() {
        return GroupLevelFunction.getInstance().isEnable();
    }

    /**
     * Created lazily and never reset, so logout and a later init reuse the same instance.
     */
    private IRecommendGroupFunction recommendFunction = null;

    public IRecommendGroupFunction getRecommendFunction() {
        if (this.recommendFunction == null) {
            this.recommendFunction = new RecommendGroupFunctionImpl();
        }
        return this.recommendFunction;
    }

    public IGroupLevelFunction getLevelFunction() {
        return GroupLevelFunction.getInstance();
    }

    /**
     * Does not clear the stored context or the data providers registered by this class.
     */
    public void logout() {
        GroupConfig.getInstance().logout();
        getLevelFunction().logout();
        getRecommendFunction().logout();
    }

    //GroupConversation数据注册
    private GroupConvInfoDataProvider convInfoDataProvider = null;

    private GroupSessionDataProvider sessionDataProvider = null;

    /**
     * Each provider is created and added to the data center only while its field is null, so
     * repeated calls add no duplicates; the role manager's registration is delegated on every
     * call.
     */
    public void registerDataProvider(Context context) {
        if (convInfoDataProvider == null) {
            convInfoDataProvider = new GroupConvInfoDataProvider(context);
            AppFactory.instance().getDataCenter().addKvDataProvider(convInfoDataProvider);
        }

        if (sessionDataProvider == null) {
            sessionDataProvider = new GroupSessionDataProvider(context);
            AppFactory.instance().getDataCenter().addKvDataProvider(sessionDataProvider);
        }

        GroupRoleManager.INSTANCE.registerDataProvider(context);
    }

    public void goToGroupShare(long gid) {
        // The gid is appended as it is; for gid 42 the query part becomes gid=42.
        String url = "cmp://com.nd.sdp.component.groupshareplug-in/groupshare?gid=" + gid;
        AppFactory.instance().goPage(context, url);
    }

    public void goToGroupShareSpecificDir(long bizID, long gid) {
        // entityId carries the gid; for bizID 7 and gid 42 the query becomes bizId=7&entityId=42.
        String url = "cmp://com.nd.sdp.component.groupshareplug-in/jump_to_specific_dir?bizId=" + bizID + "&entityId=" + gid;
        AppFactory.instance().goPage(context, url);

    }

    private GroupSecretKeySignDataProvider secretKeySignDataProvider;

    /**
     * Called from init; the null check stops repeated init calls from adding the provider twice.
     */
    private void initSecretKeySignDataProvider() {
        if (secretKeySignDataProvider == null) {
            secretKeySignDataProvider = new GroupSecretKeySignDataProvider();
            AppFactory.instance().getDataCenter().addKvDataProvider(secretKeySignDataProvider);
        }
    }

    /**
     * 获取群特殊标记的群列表
     *
     * @param groupTag 群特殊标记
     * @return 群列表
     */
    public Observable<List<Group>> getGroupsByTag(final GroupTag groupTag) {
        // Nothing runs until subscription. Because no scheduler is set here, the database query
        // runs on the subscribing thread, and a failure is printed and passed to onError.
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    subscriber.onNext(_IMManager.instance.getMyGroups().getGroupByTagDb(groupTag));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
