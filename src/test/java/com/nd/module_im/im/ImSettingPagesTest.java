package com.nd.module_im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.agent.activity.AgentInfoActivity;
import com.nd.module_im.common.singleton.MsgNotifyConfig;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatMsgNotifySettingActivity;
import com.nd.module_im.im.activity.FontSizeSettingActivity;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import stubserver.EntityGroupStub;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The IM's setting pages by their addresses, after a login: the chat's font size, and the
 * new-message notification (a message received shows a notification only while it is on); Do not
 * disturb set on an agent's page stays set, on the page opened again and after a new sign-in, and
 * is unset there.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSettingPagesTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    private static SeekBar seekBarOf(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = seekBarOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aFontSizeChosenIsKeptAndTheBarOpensAtIt() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        FontSizeSettingActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/font_size_setting", FontSizeSettingActivity.class);
        SeekBar bar = seekBarOf(page.getWindow().getDecorView());
        // small, normal and big (the larger ones are for Chinese only), at normal
        assertEquals(1, FontPref.getFontStyleLevel());
        assertEquals(600, bar.getProgress());
        // the user drags the bar near its end and lets go: it snaps to "big"
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, 1100, true);
        listener.onStopTrackingTouch(bar);
        assertEquals(1200, bar.getProgress());
        assertEquals(2, FontPref.getFontStyleLevel());

        FontSizeSettingActivity again = ImPageTestSupport.open("cmp://com.nd.social.im/font_size_setting", FontSizeSettingActivity.class);
        assertEquals(1200, seekBarOf(again.getWindow().getDecorView()).getProgress());
    }

    /** The bar's knob, let go near either end, stands under the middle of the size's label there. */
    @Test
    public void theFontSizeBarsKnobStandsUnderTheLabelOfTheSizeChosen() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        FontSizeSettingActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/font_size_setting", FontSizeSettingActivity.class);
        SeekBar bar = seekBarOf(page.getWindow().getDecorView());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        int[][] drags = {{100, 0}, {1100, 1200}};
        String[] labels = {"Small", "Large"};
        for (int i = 0; i < drags.length; i++) {
            listener.onStartTrackingTouch(bar);
            listener.onProgressChanged(bar, drags[i][0], true);
            listener.onStopTrackingTouch(bar);
            assertEquals(drags[i][1], bar.getProgress());
            MainTestSupport.idle();
            int[] barAt = new int[2];
            bar.getLocationOnScreen(barAt);
            int knob = barAt[0] + bar.getPaddingLeft() - bar.getThumbOffset() + bar.getThumb().getBounds().centerX();
            View label = MainTestSupport.shownText(page.getWindow().getDecorView(), labels[i]);
            int[] labelAt = new int[2];
            label.getLocationOnScreen(labelAt);
            int middle = labelAt[0] + label.getWidth() / 2;
            assertTrue(labels[i] + ": knob at " + knob + ", label's middle at " + middle, Math.abs(knob - middle) <= 2);
        }
    }

    private static void sendFromLisiToZhangsan(Application app, String text) throws Exception {
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(zhangsan, EntityGroupType.P2P));
        ISDPMessage sent = MessageFactory.createTextMessage(text).create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> !ImStub.get().isOnline(UcStub.get().uid("lisi")));
    }

    /** zhangsan signed in, once lisi's latest message is in their conversation. */
    private static void zhangsanReceives(Application app, String text) throws Exception {
        ImTestSupport.signIn(app, "zhangsan", "abc123456", () -> { });
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        ImTestSupport.waitFor(() -> {
            IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
            return conversation != null && conversation.getLatestMessage() instanceof ITextMessage
                    && text.equals(((ITextMessage) conversation.getLatestMessage()).getText());
        });
    }

    private static List<Notification> notifications(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageReceivedIsNotifiedUntilNewMessageNotificationIsTurnedOff() throws Exception {
        Application app = TestProgram.start();
        // what the server still held for zhangsan from earlier programs is delivered first
        ImTestSupport.signIn(app, "zhangsan", "abc123456", () -> { });
        connected("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().unacknowledged(UcStub.get().uid("zhangsan")) == 0);
        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> notifications(app).isEmpty());

        sendFromLisiToZhangsan(app, "are you coming?");
        zhangsanReceives(app, "are you coming?");
        ImTestSupport.waitFor(() -> notifications(app).size() == 1 && notifications(app).get(0).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("are you coming?"));

        ChatMsgNotifySettingActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/new_msg_notify_setting", ChatMsgNotifySettingActivity.class);
        ImTestSupport.waitFor(() -> ((SwitchCompat) page.findViewById(R.id.tb_new_msg_disturb)).isChecked());
        MainTestSupport.tap(page.findViewById(R.id.tb_new_msg_disturb));
        // sound and vibration wait for notification to be on again
        assertFalse(page.findViewById(R.id.tb_voice_disturb).isEnabled());
        assertFalse(page.findViewById(R.id.tb_vibrate_disturb).isEnabled());
        // the setting is stored on a worker, in the signed-in user's settings
        ImTestSupport.waitFor(() -> !MsgNotifyConfig.getInstance().getNewMsgNotify().toBlocking().first());
        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> notifications(app).isEmpty());

        sendFromLisiToZhangsan(app, "I am waiting");
        zhangsanReceives(app, "I am waiting");
        ImTestSupport.idle();
        // (a late notice of the first message, shown after the sign-out's cancel, is not this one)
        for (Notification shown : notifications(app)) {
            assertFalse(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("I am waiting"));
        }
    }

    /**
     * The agent's page (its chat, opened by the agent chat's address as the birthday reminder opens
     * its sender's, then the chat's detail), once the chat has the conversation that the entity
     * group service gives the user with the agent.
     */
    private static AgentInfoActivity agentPage(String user, String agent) throws Exception {
        ChatActivity chat = ImPageTestSupport.open("cmp://com.nd.social.im/chat?id=" + agent + "&type=3", ChatActivity.class);
        String conversation = EntityGroupStub.get().conversation(String.valueOf(UcStub.get().uid(user)), agent);
        ImTestSupport.waitFor(() -> conversation.equals(ImTestSupport.onWorker(() -> _IMManager.instance
                .getConversation(agent, EntityGroupType.P2P)).getConversationId()));
        ImTestSupport.waitFor(() -> chat.findViewById(R.id.chat_menu_detail) != null && MainTestSupport.shown(chat.findViewById(R.id.chat_menu_detail)));
        MainTestSupport.tap(chat.findViewById(R.id.chat_menu_detail));
        return MainTestSupport.waitForStarted(AgentInfoActivity.class);
    }

    @Test
    public void doNotDisturbSetOnAnAgentsPageStaysSet() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        String agent = MessageEntity.GROUP_AGENT_URI;
        try {
            ImPageTestSupport.noDisturbStaysSet(() -> agentPage("zhangsan", agent).findViewById(R.id.scNoDisturb), () -> {
                ImTestSupport.signOut(app);
                ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
                return null;
            });
        } finally {
            // later tests (and this one's second try) meet the assistant's chat as the start made it
            String conversation = EntityGroupStub.get().conversation(String.valueOf(UcStub.get().uid("zhangsan")), agent);
            ImTestSupport.onWorker(() -> NoDisturbManager.INSTANCE.setNoDisturb(conversation, false));
        }
    }
}
