/*
 * Shows the detail screen for an agent's one-to-one chat. The agent URI from the launching intent
 * is used to look up a P2P conversation, and if either is missing the screen closes at once. Setup
 * then binds the avatar and loads the display name off the main thread. It also wires the pin
 * switch, the do-not-disturb switch, the history link and the clear-history button to that
 * conversation. The name lookup and message deletion are both held in one CompositeSubscription,
 * which onDestroy clears so late results do not reach the views.
 */
package com.nd.module_im.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.widget.friendDetail.SwitchCompatNoDisturb;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AgentInfoActivity extends BaseIMCompatActivity {
    /**
     * 智能体id
     */
    private static final String AGENT_URI = "AGENT_URI";
    /**
     * Resolved once in onCreate. Every listener below dereferences it without a check, which works
     * because onCreate finishes the activity before setting up views when the lookup returns null.
     */
    private IConversation conversation;
    private String agentUri;
    /**
     * Collects the name lookup and delete subscriptions so onDestroy can unsubscribe them together
     * in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    // Views
    private Toolbar toolbar;
    private RoundedImageView avatarView;
    private TextView nameView;
    private ExtendSwitchCompat topSwitch;
    private SwitchCompatNoDisturb noDisturbSwitch;
    private TextView historyView;
    private TextView clearView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_agent_info);
        agentUri = getIntent().getStringExtra(AGENT_URI);
        // Without a URI there is nothing to look up, so the activity finishes before any view is
        // touched or any listener is set.
        if (agentUri == null) {
            finish();
            return;
        }
        // The lookup is done as P2P. A null result also ends the activity, which keeps
        // conversation non-null for all handlers wired below.
        conversation = _IMManager.instance.getConversation(agentUri, EntityGroupType.P2P);
        if (conversation == null) {
            finish();
            return;
        }
        // initViews must run before setupViews, because every setup step dereferences the view
        // fields it fills.
        initViews();
        setupViews();
    }

    private void initViews() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        avatarView = (RoundedImageView) this.findViewById(R.id.riv_agent_avatar);
        nameView = (TextView) this.findViewById(R.id.name_tv);
        topSwitch = (ExtendSwitchCompat) this.findViewById(R.id.scTop);
        noDisturbSwitch = (SwitchCompatNoDisturb) this.findViewById(R.id.scNoDisturb);
        historyView = (TextView) this.findViewById(R.id.tv_view_history_msg);
        clearView = (TextView) this.findViewById(R.id.tv_clear_chat_recorder);
    }

    private void setupViews() {
        setupToolbar();
        loadAvatar();
        loadDisplayName();
        setupTopSwitch();
        setupNoDisturb();
        setupHistoryButton();
        setupClearButton();
    }

    private void setupToolbar() {
        this.toolbar.setTitle(R.string.im_chat_agent_info_title);
        this.setSupportActionBar(this.toolbar);
        // getSupportActionBar may return null, hence the guard before enabling the up arrow that
        // onOptionsItemSelected handles as android.R.id.home.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadAvatar() {
        // Requests the 240 size of the agent's avatar, treating the agent URI as a P2P entity.
        AvatarManger.instance.displayAvatar(
                EntityGroupType.P2P,
                agentUri,
                avatarView,
                true, CsManager.CS_FILE_SIZE.SIZE_240,
                null);
    }

    private void loadDisplayName() {
        // The lookup subscribes on the IO scheduler and delivers on the main thread, where
        // nameView may be updated. An error is only printed, which leaves the name view as laid
        // out.
        subscriptions.add(
                ContactCacheManagerProxy.getInstance()
                        .getDisplayName(ContactCacheType.AGENT, agentUri)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CharSequence>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(CharSequence s) {
                                setDisplayName(s);
                            }

                            private void setDisplayName(CharSequence displayName) {
                                nameView.setText(displayName);
                            }
                        }));
    }

    private void setupTopSwitch() {
        // The initial state comes from the conversation's top time, where a value above 0 means
        // pinned. The listener is attached only after this call, so setting the initial value is
        // not written back through switchTopTime.
        this.topSwitch.setCheckedFromCode(ConversationUtils.getTopTime(conversation) > 0);
        this.topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle pins (true) or unpins (false) the conversation straight away, with
                // no confirmation step.
                ConversationUtils.switchTopTime(conversation, isChecked);
            }
        });
    }

    private void setupNoDisturb() {
        // The switch is handed only the conversation id; its listeners are released in onDestroy.
        this.noDisturbSwitch.setConversation(conversation.getConversationId());
    }

    private void setupHistoryButton() {
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String conversationId = conversation.getConversationId();
                // Opens history for this conversation by chatter URI and conversation id; the last
                // argument is passed as null.
                ChatHistoryMsgActivity.start(AgentInfoActivity.this, conversation.getChatterURI(), conversationId, null);
            }
        });
    }

    private void setupClearButton() {
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing needs confirmation. Only the positive button calls clearMessages, so
                // cancelling or dismissing the dialog leaves the history intact.
                new MaterialDialog.Builder(AgentInfoActivity.this)
                        .title(R.string.im_chat_clear_chat_history)
                        .content(R.string.im_chat_sure_clear_chat_history)
                        .positiveText(R.string.im_chat_ok)
                        .negativeText(R.string.im_chat_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                clearMessages();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Deletion runs on the IO scheduler, and its boolean result is handled on the main thread,
     * where the toast is shown.
     */
    private void clearMessages() {
        subscriptions.add(
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        emitResult(subscriber);
                    }

                    private void emitResult(Subscriber<? super Boolean> subscriber) {
                        boolean result = conversation.deleteAllMessages();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(Boolean result) {
                                onDeleteFinished(result);
                            }

                            private void onDeleteFinished(Boolean result) {
                                // A false result shows nothing and fires no event, so listeners
                                // hear only of clears that deleteAllMessages reported as
                                // successful.
                                if (result) {
                                    Toast.makeText(AgentInfoActivity.this, R.string.im_chat_deleted, Toast.LENGTH_SHORT).show();
                                    triggerClearEvent();
                                }
                            }
                        }));
    }

    private void triggerClearEvent() {
        // Broadcasts the clear through AppFactory's event mechanism so other components can react.
        // The payload entry named agentUri is filled with the conversation id.
        MapScriptable<String, Object> obj = new MapScriptable<>();
        obj.put("agentUri", conversation.getConversationId());
        AppFactory.instance().triggerEvent(this, "im_on_agent_messages_clear", obj);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in setupToolbar acts like back, and the method returns true for
        // it; every other item falls through to the superclass.
        boolean viewClick = true;
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        } else {
            viewClick = super.onOptionsItemSelected(item);
        }
        return viewClick;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending name lookup or deletion so their callbacks never touch views of
        // a destroyed activity.
        subscriptions.clear();
        // The field is still null when onCreate finished early, before initViews ran.
        if (this.noDisturbSwitch != null) {
            this.noDisturbSwitch.unregisterListeners();
        }
    }

    /**
     * Entry point for other screens. agentUri must be non-null, or the new activity closes itself
     * right away.
     */
    public static void start(Context context, String agentUri) {
        Intent intent = new Intent(context, AgentInfoActivity.class);
        intent.putExtra(AGENT_URI, agentUri);
        context.startActivity(intent);
    }
}
