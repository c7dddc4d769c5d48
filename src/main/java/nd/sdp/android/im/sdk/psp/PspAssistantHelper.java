/*
 * Creates a one-time assistant conversation for a user who has no conversations yet.
 * refreshAssistant watches the unknown-message count and, once it reaches zero, checks a stored
 * preference and the recent conversation list. Only if both show that nothing was done before does
 * it build a P2P conversation for the assistant account, register its agent user, store the
 * conversation and deliver a local welcome message read from page config. The in-memory flag and
 * the preference key together stop the work from repeating, and clear resets only the in-memory
 * part.
 */
package nd.sdp.android.im.sdk.psp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.SimpleSubscriber;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscription;
import rx.functions.Func1;

class PspAssistantHelper implements Clearable {
    /**
     * Used both as the SharedPreferences key (a missing value or 0 means not yet handled, 1 means
     * handled) and as the page-config property that holds the welcome text.
     */
    private static final String PsP_ASSISTANT_PREFENCE_KEY = "im_psp_assistant";
    private static final String TAG = "PspAssistantHelper";
    /**
     * While true, refreshAssistant arms a new count watch; once false, refreshAssistant does
     * nothing until clear sets it back to true.
     */
    private volatile boolean needGetAssistant = true;
    private Subscription unknownCountSubscription;

    PspAssistantHelper() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static PspAssistantHelper getInstance () {
        return Instance.get(PspAssistantHelper.class);
    }

    void refreshAssistant(){
        if (needGetAssistant) {
            // Drops any earlier subscription so that repeated refreshes never leave two count
            // watchers running.
            RxJavaUtils.doUnsubscribe(unknownCountSubscription);
            unknownCountSubscription = UnknownMessagePool.getInstance()
                    .getUnknownMessageCountObservable()
                    .takeUntil(new Func1<Integer, Boolean>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Boolean call(Integer integer) {
                            return integer == 0;
                        }
                    }).subscribe(new SimpleSubscriber<Integer>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onNext(Integer count) {
                            if(count == 0){
                                // A missing key reads as 0, so a fresh install goes on to the
                                // conversation check, while a stored 1 turns the flag off.
                                int isLoadAssistantCount = IMSharedPreferenceUtils.getInt(PsP_ASSISTANT_PREFENCE_KEY, 0);
                                needGetAssistant = isLoadAssistantCount == 0;
                                Log.d(TAG, "mIsNeedGetAssistant:" + needGetAssistant);
                                if(needGetAssistant){
                                    List currentConversations = Instance.get(ConversationManager.class).getAllRecentConversations();
                                    Log.d(TAG, "current conversation:" + currentConversations.size());
                                    // Existing conversations mean the user is not new, so the
                                    // check is recorded as done and no assistant is created.
                                    if(currentConversations.size() > 0){
                                        needGetAssistant =false;
                                        IMSharedPreferenceUtils.saveInt(PsP_ASSISTANT_PREFENCE_KEY, 1);
                                    }else{
                                        initAssistantConversation();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void initAssistantConversation() {
        // When no assistant account is known yet, nothing is saved and the flag stays true, so a
        // later refresh tries again.
        OfficialAccountDetail psa = MyOfficialAccounts.INSTANCE.getAssistant();
        if(psa != null){
            String convId = psa.getConv_id();
            Log.d(TAG, "assistant:" + psa.getPsp_name() + "," + convId);
            // The check is marked as done before the status and conversation id are validated, so
            // a cancelled or forbidden assistant, or a bad id, also ends further attempts.
            IMSharedPreferenceUtils.saveInt(PsP_ASSISTANT_PREFENCE_KEY, 1);
            needGetAssistant = false;

            String status = psa.getStatus();
            if("CANCELLED".equals(status) || "FORBIDDEN".equals(status)){
                Logger.e("chatLog", "assistant status error:" + status);
                return;
            }

            // An empty id or the id "0" gives no usable conversation, so nothing is created.
            if(TextUtils.isEmpty(convId) || convId.equals("0")){
                Logger.e("chatLog", "assistant conversation id error:" + convId);
                return;
            }

            ConversationBean conversationBean = new ConversationBean(convId, "" + psa.getUri(), EntityGroupType.P2P.getValue());
            // Contact type 3 is the value that PspMessageReceiver.isValid accepts without further
            // checks.
            conversationBean.setContactType(3);
            IMConversationImpl_P2P assistantConversation = new IMConversationImpl_P2P(conversationBean);

            // Registers the account's URI as a "PSP" agent; PspMessageReceiver uses this entry to
            // recognise the chatter and to find the app id.
            saveAgentUser(psa);

            // The conversation is stored first, and only then is the local message handed to the
            // normal receive path.
            ConversationDbOperator.saveOrUpdateConversation(assistantConversation);

            IMMessage mes = buildAssistantMessage(assistantConversation);
            IMSDKMessageUtils.onMessageReceived(mes);
        }
    }

    private void saveAgentUser(OfficialAccountDetail psa) {
        AgentUser agentUser = new AgentUser();
        agentUser.setAgent("PSP");
        agentUser.setAgentuser(psa.getApp_id());
        agentUser.setUri("" + psa.getUri());
        AgentUserManager.addAgentUser("" + psa.getUri(), agentUser);
    }

    /**
     * Returns null when the config holds no text. Otherwise it builds an unread text message in
     * the assistant's conversation, sent from the assistant's URI and timed with
     * computeUniqueTime.
     */
    private IMMessage buildAssistantMessage(IMConversationImpl assistantConversation) {
        String text = getAssistantText();
        if(TextUtils.isEmpty(text)){
            return null;
        }else{
            TextMessageBody body = new TextMessageBody();
            body.setContent(text);
            IMMessage mes = new IMMessage(body);
            mes.setRead(false);
            mes.setMsgId(-1L);
            mes.setStatus(6);
            mes.setConversationId(assistantConversation.getConversationId());
            mes.setSender(assistantConversation.getChatterURI());
            mes.setTime(IMServerTimeUtil.getInstance().computeUniqueTime());
            mes.setEntityGroupType(EntityGroupType.P2P.getValue());
            return mes;
        }
    }

    /**
     * Reads the im_psp_assistant property of the chat_list page config and substitutes the app
     * label: "Welcome to {appname}" with the label "Notes" becomes "Welcome to Notes". It returns
     * null when that page config is missing.
     */
    private String getAssistantText() {
        String text = null;
        IConfigBean configBean = AppFactory.instance().getConfigManager()
                .getPageConfigBean("cmp://com.nd.social.im/chat_list");
        if (configBean != null) {
            text = configBean.getProperty(PsP_ASSISTANT_PREFENCE_KEY, "");
            if(!TextUtils.isEmpty(text)){
                text = text.replace("{appname}",getAppName(IMSDKGlobalVariable.getContext()));
            }
        }
        return text;
    }

    @Override
    public void clear() {
        RxJavaUtils.doUnsubscribe(unknownCountSubscription);
        needGetAssistant = true;
    }

    /**
     * Returns "" when the package lookup fails or the label is no resource, so {appname} is
     * replaced by nothing.
     */
    private String getAppName(Context context){
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
          packageManager = context.getPackageManager();
          applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
          int labelRes = applicationInfo.labelRes;
          return context.getResources().getString(labelRes);
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      } catch (android.content.res.Resources.NotFoundException e) {
          e.printStackTrace();
      }
      return "";
    }
}
