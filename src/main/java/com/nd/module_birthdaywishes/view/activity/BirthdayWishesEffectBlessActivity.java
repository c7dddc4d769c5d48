/*
 * Runs the screen where the user picks an effect blessing, edits its message and sends it to one
 * peer. It works in one of three modes chosen from the launch intent: 0 normal, 1 recall (sends
 * the bless held in mRecallBlessInfo again with new title text), and 2 birthday surprise (hands
 * the sent bless back to the caller as XML). onCreate reads the extras, binds the views, wires
 * mode-specific behaviour, builds the presenter and only then loads data, since the data loaders
 * call the presenter. The presenter reports back through the view callbacks here, and an event-bus
 * receiver refreshes bless texts whenever an ACTION_BLESS_EDIT event arrives.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.EffectBlessPresenter;
import com.nd.module_birthdaywishes.contract.presenter.EffectBlessPresenterImpl;
import com.nd.module_birthdaywishes.db.operators.EffectBlessOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.model.effect_bless.RuleData;
import com.nd.module_birthdaywishes.sdk.payment.PaymentHelper;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesEffectBlessAdapter;
import com.nd.module_birthdaywishes.view.dialog.BirthdayWishesEffectBlessInputDialog;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.recycler_view_page.PageIndicator;
import com.nd.module_birthdaywishes.view.widget.recycler_view_page.ViewPagerSnapHelper;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 礼物祝福
 */
public class BirthdayWishesEffectBlessActivity extends BaseBirthdayWishesActivity implements View.OnClickListener
        , EffectBlessPresenter.EffectBlessView
        , BirthdayWishesEffectBlessAdapter.EffectBlessActionDelegate
        , BirthdayWishesEffectBlessInputDialog.BlessInputDialogDelegate {

    /**
     * Event name that mBlessReceiver is registered for; its payload is expected to be the edited
     * bless id as a String.
     */
    public static final String ACTION_BLESS_EDIT = "action_bless_edit";
    /**
     * Intent extra keys; onCreate reads which of them are present to set mPeerUid,
     * mRecallBlessInfo, mMode and the bless type.
     */
    private static final String KEY_PEER_UID = "key_peer_uid";
    private static final String KEY_RECALL_BLEE_INFO = "key_recall_blee_info";            // 收到的消息撤回
    private static final String KEY_POST_SURPRISE = "key_post_surprise";                  // 发起生日惊喜
    private static final String KEY_BLESS_TYPE = "key_bless_type";

    /**
     * Result extra key under which surprise mode returns the sent bless as XML through setResult.
     */
    public static final String PARAM_POST_EFFECT_SURPRISE = "param_post_effect_surprise"; //发起生日惊喜

    private Toolbar mToolbar;
    private TextView mTvLayoutTopLoading;
    private View mLayoutTopEmpty;
    private View mLayoutTopPreview;
    private TextView mTvBlessMsg;
    private ImageView mImgPreview;
    private View mViewEditImg;
    private View mLayerBlessInput;
    private RecyclerView mRecyclerView;
    private PageIndicator mIndicator;
    private TextView mTvSelectedPrice;
    /**
     * Built lazily by showPaymentPending and reused on later calls, so at most one progress dialog
     * exists per activity.
     */
    private Dialog mPaymentDialog;
    private View mBtnSend;
    private View mLayoutCenter;

    private BirthdayWishesEffectBlessInputDialog mInputDialog;

    private String mPeerUid;
    private String mMyUid;
    private EffectBless mSelectedBless;
    private BirthdayWishesEffectBlessAdapter mAdapter;
    private EffectBlessPresenter mPresenter;
    /**
     * Set by the presenter through lockBtnSend; while true, sendInNormal returns without sending.
     * Recall-mode sending ignores it.
     */
    private boolean mLockBtnSend = false;
    // 0: 普通模式, 1: 消息撤回模式, 2: 生日惊喜模式
    private int mMode = 0;
    /**
     * Present only in recall mode; its title is overwritten with the edited text just before it is
     * sent.
     */
    private BlessInfo mRecallBlessInfo;
    /**
     * Message text that is shown in mTvBlessMsg and sent; it is filled from the selected bless,
     * the recall info or the input dialog.
     */
    private String mSelectedBlessInput;
    /**
     * Back-press confirmation for recall mode, built on first use and shown again on later
     * presses.
     */
    private NDStandardDialog mRecallNotifyDialog;

    /**
     * Keeps the list, and in recall mode the open input dialog, in step with blessing texts
     * changed while this screen is alive.
     */
    private EventReceiver mBlessReceiver = new EventReceiver() {
        {
            // Boolean.FALSE unboxes to false, so this print never runs.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onEvent(String s, Object o) {
            // Reacts only to the edit action with a String payload; other actions and payload
            // types are ignored.
            if (s.equals(ACTION_BLESS_EDIT) && o != null && o instanceof String) {
                String blessId = (String) o;
                if (TextUtils.isEmpty(blessId)) {
                    return;
                }

                // Reloads that bless's texts for the current user, leaving out entries whose state
                // is "deleted".
                List<BirthdayWishesEffectBlessing> result = EffectBlessOperator.getEffectBlessingExcludeState(
                        getContext(), blessId, ImUtil2.getCurrentUidString(), "deleted");
                // The adapter exists only in modes 0 and 2, so in recall mode only the dialog sync
                // below applies.
                if (mAdapter != null) {
                    mAdapter.refreshBlessData(blessId, result);
                }

                // Only the recall mode keeps the open input dialog in sync with an edit, and it
                // acts once a recall bless has been set through dispatchRecallBless; an edit
                // event that arrives before that is ignored here.
                if (1 == mMode && mSelectedBless != null && TextUtils.equals(mSelectedBless.getId(), blessId)) {
                    mSelectedBless.setMergeBless(result);
                    if (mInputDialog != null) {
                        mInputDialog.setBless(mSelectedBless);
                    }
                }
            }
        }
    };

    public BirthdayWishesEffectBlessActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 生日惊喜
     *
     * @param actvity         activity
     * @param peerUid         对方uid
     * @param reqCode         请求码
     */
    public static void postBirthdaySurpriseMode(Activity actvity, String peerUid, int reqCode) {
        // Surprise mode (2) is started for a result so the caller can read
        // PARAM_POST_EFFECT_SURPRISE from the returned intent after a send succeeds.
        Intent intent = new Intent(actvity, BirthdayWishesEffectBlessActivity.class);
        intent.putExtra(KEY_PEER_UID, peerUid);
        intent.putExtra(KEY_POST_SURPRISE, true);
        intent.putExtra(KEY_BLESS_TYPE, "BIRTHDAY");

        actvity.startActivityForResult(intent, reqCode);
    }

    /**
     * 普通模式
     *
     * @param context context
     * @param peerUid 对方uid
     */
    public static void launch(Context context, String peerUid) {
        // Normal mode (0). FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is
        // not an activity.
        Intent intent = new Intent(context, BirthdayWishesEffectBlessActivity.class);
        intent.putExtra(KEY_PEER_UID, peerUid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 普通祝福（生日）
     *
     * @param context context
     * @param peerUid 对方uid
     */
    public static void normalBirthdaySurpriseMode(Context context, String peerUid) {
        // Also mode 0, but with bless type BIRTHDAY passed on to the presenter.
        Intent intent = new Intent(context, BirthdayWishesEffectBlessActivity.class);
        intent.putExtra(KEY_PEER_UID, peerUid);
        intent.putExtra(KEY_BLESS_TYPE, "BIRTHDAY");
        context.startActivity(intent);
    }

    /**
     * 撤回模式
     *
     * @param context      context
     * @param peerUid      对方uid
     * @param recallDataXml 撤回的祝福信息
     */
    public static void recallMode(Context context, String peerUid, BlessInfo recallDataXml) {
        // Starts nothing when the peer uid is empty or the recall info is null, so a recall-mode
        // screen always has both at launch.
        if (!TextUtils.isEmpty(peerUid) && recallDataXml != null) {
            Log.i("EffectBlessLog", "recallMode :: recallMode-->" + peerUid + " , BlessInfo-->" + recallDataXml);
            Intent intent = new Intent(context, BirthdayWishesEffectBlessActivity.class);
            intent.putExtra(KEY_PEER_UID, peerUid);
            intent.putExtra(KEY_RECALL_BLEE_INFO, recallDataXml);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_effect_bless);

        // A recall extra wins over the surprise flag; with neither present, mMode stays 0. The
        // surprise flag must also be true, not merely present.
        Intent intent = getIntent();
        String bless_type = null;
        if (intent != null) {
            if (intent.hasExtra(KEY_PEER_UID)) {
                mPeerUid = intent.getStringExtra(KEY_PEER_UID);
            }

            if (intent.hasExtra(KEY_RECALL_BLEE_INFO)) {
                mRecallBlessInfo = (BlessInfo) intent.getParcelableExtra(KEY_RECALL_BLEE_INFO);
                mMode = 1;
            } else if (intent.hasExtra(KEY_POST_SURPRISE) && intent.getBooleanExtra(KEY_POST_SURPRISE, false)) {
                mMode = 2;
            }

            if (intent.hasExtra(KEY_BLESS_TYPE))
                bless_type = intent.getStringExtra(KEY_BLESS_TYPE);
        }

        // Views are bound before the mode dispatch because both dispatch methods set listeners on
        // them.
        mMyUid = ImUtil2.getCurrentUidString();
        setupViews();

        if (1 == mMode) {
            // 消息撤回模式
            dispatchViewByRecallMode();
        } else {
            // 普通模式
            dispatchViewByNormalMode();
        }

        // The presenter must exist before initData, which calls loadBlessList on it. The bless
        // type, or null when absent, is passed through setTargetUid.
        mPresenter = new EffectBlessPresenterImpl(this);
        mPresenter.setTargetUid(bless_type);

        // 初始化数据
        initData();

        // Registered last and removed in onDestroy, so the receiver only fires while views,
        // presenter and adapter are set up.
        EventBus.registerReceiver(mBlessReceiver, ACTION_BLESS_EDIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(mBlessReceiver);
    }

    /**
     * Mode 1 shows the recall preview first and then loads the list; modes 0 and 2 create the
     * adapter and load. mMode only ever holds 0, 1 or 2 here.
     */
    private void initData() {
        switch (mMode) {
            case 1: {
                // 消息撤回模式
                this.initDataForRecall();
            }
            break;
            case 0:
            case 2: {
                // 普通模式
                this.initDataForNormal();
            }
            break;
        }
    }

    /**
     * Sets the list up as a horizontal pager: the snap helper moves one page at a time and reports
     * pages to the indicator, while the scroll listener asks for more data at the end.
     */
    private void dispatchViewByNormalMode() {
        mLayerBlessInput.setOnClickListener(this);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more when the last fully visible position reaches the last item. For
                // example, with 5 items, seeing index 4 in full gives 4 >= 4. This check runs on
                // every onScrolled call while the end stays in view.
                final int totalCount = manager.getItemCount();
                int lastPos = manager.findLastCompletelyVisibleItemPosition();
                boolean loadMore = false;
                // An empty list has no children, so an empty page never triggers loading more.
                if (recyclerView.getChildCount() > 0) {
                    if (lastPos >= totalCount - 1) {
                        loadMore = true;
                    }
                }

                if (loadMore && mPresenter != null) {
                    mPresenter.loadMore();
                }
            }
        });

        final ViewPagerSnapHelper viewPagerSnapHelper = new ViewPagerSnapHelper(1);
        viewPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        viewPagerSnapHelper.setPageListener(new ViewPagerSnapHelper.PageListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageSelector(int page) {
                if (mIndicator != null) {
                    mIndicator.setSelectedPage(page);
                }
            }
        });
    }

    /**
     * The adapter is created here and only here, so it stays null in recall mode.
     */
    private void initDataForNormal() {
        mAdapter = new BirthdayWishesEffectBlessAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter.loadBlessList();
    }

    /**
     * Recall mode only needs the message editor, so no layout manager or adapter is put on the
     * list.
     */
    private void dispatchViewByRecallMode() {
        mLayerBlessInput.setOnClickListener(this);
    }

    /**
     * Shows the preview and message from the recall info straight away, then loads the list.
     * loadEffectBless passes that list to presenter.recallBless instead of showing it, and the
     * presenter is expected to answer through dispatchRecallBless.
     */
    private void initDataForRecall() {
        if (mRecallBlessInfo != null) {
            if (mTvLayoutTopLoading != null) {
                mTvLayoutTopLoading.setVisibility(View.GONE);
            }
            if (mLayoutTopEmpty != null) {
                mLayoutTopEmpty.setVisibility(View.GONE);
            }
            if (mLayoutTopPreview != null) {
                mLayoutTopPreview.setVisibility(View.VISIBLE);
            }

            loadPreviewImage(mRecallBlessInfo.getPreview_img_dentry_id());

            mSelectedBlessInput = mRecallBlessInfo.getTitle();
            dispatchBlessMsgInputView();

            mPresenter.loadBlessList();

            // The send button is enabled even before any list selection, because recall sending
            // only needs the recall info and text.
            mBtnSend.setEnabled(true);
        }
    }

    private void loadPreviewImage(String imgUrl) {
        // The preview id is turned into a full image URL through BirthdayWishesUtils.getImageUrl,
        // then loaded into mImgPreview.
        String cvtToLettureBoxImgUrl = BirthdayWishesUtils.getImageUrl(imgUrl, 0, true);
        SurpriseImageLoader.loadImage(mImgPreview, cvtToLettureBoxImgUrl);
    }

    /**
     * Binds every view that later methods use. The centre layout starts hidden, and
     * loadEffectBless shows it when there is more than one bless.
     */
    private void setupViews() {
        initToolBar();

        mTvLayoutTopLoading = (TextView) findViewById(R.id.layout_top_tv_loading);
        mLayoutTopEmpty = findViewById(R.id.layout_top_empty);
        mLayoutTopPreview = findViewById(R.id.layout_top_preview);
        mImgPreview = (ImageView) findViewById(R.id.img_preview);

        Point point = BirthdayWishesUtils.getScreenSize(this);

        // Width is the screen width minus 100dp on each side, or the full width if that is not
        // positive. For example, a 1080px screen at 3x density gives 1080 - 600 = 480, and height
        // 480 * 8 / 7 = 548 with integer division.
        int width = point.x - BirthdayWishesUtils.dpToPx(this, 100.0F) * 2;
        width = width > 0 ? width : point.x;
        int height = width * 8 / 7; // 预览图宽高比 7 : 8
        // Sizes are only written when the view already has layout params from the inflated layout.
        if (mImgPreview.getLayoutParams() != null) {
            mImgPreview.getLayoutParams().width = width;
            mImgPreview.getLayoutParams().height = height;
        }

        mTvBlessMsg = (TextView) findViewById(R.id.tv_bless_msg);
        mViewEditImg = findViewById(R.id.view_edit_img);
        mLayerBlessInput = findViewById(R.id.layer_bless_msg);
        mLayoutCenter = findViewById(R.id.layout_center);
        mLayoutCenter.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mIndicator = (PageIndicator) findViewById(R.id.indicator);
        mBtnSend = findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        mTvSelectedPrice = (TextView) findViewById(R.id.tv_select_price);
    }

    protected void initToolBar() {
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Shows the up arrow, which onOptionsItemSelected sends to onBackPressed so recall mode
        // still asks for confirmation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.birthdaywishes_effect_bless);
        setTitle(mToolbar.getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBlessSettingClick(EffectBless bless) {
        BirthdayWishesEffectBlessSettingActivity.launch(this, bless, mPeerUid);
    }

    @Override
    public void onEffectBlessSelected(EffectBless bless) {
        // The message starts as the first merged text of the bless, or empty when there is none;
        // the preview image and price are then updated to match.
        mSelectedBless = bless;
        if (bless != null) {
            // 取第一条合并祝福作为当前输入
            mSelectedBlessInput = (bless.getMergeBless() !=null &&bless.getMergeBless().size()>0)?bless.getMergeBless().get(0).getText():"";
            dispatchBlessMsgInputView();
            loadPreviewImage(bless.getPreview());
            if (mTvSelectedPrice != null) {
                String price = "";
                // Price text: empty rule gives empty text, any other rule gives the free label,
                // and rule "BUY" gives the rule data's display price, or empty text if there is no
                // rule data.
                if(!TextUtils.isEmpty(bless.getRule())){
                     price = getResources().getString(R.string.birthdaywishes_effect_bless_price_free);
                    if(bless.getRule().equals("BUY")){
                        RuleData ruleData = bless.getRule_data();
                        price = ruleData != null ? ruleData.getDisplayPrice(this) : "";
                    }
                }

                mTvSelectedPrice.setText(price);
            }
        }

        // The first selection enables sending, even when bless is null.
        if (mBtnSend != null && !mBtnSend.isEnabled())
            mBtnSend.setEnabled(true);
    }

    @Override
    public void lockBtnSend(boolean isLock) {
        mLockBtnSend = isLock;
    }

    @Override
    public void dispatchRecallBless(EffectBless recallBless) {
        mSelectedBless = recallBless;
    }

    @Override
    public void loadEffectBless(boolean scrollTo0, List<EffectBless> list, boolean hasMore) {
        if (mTvLayoutTopLoading != null) {
            mTvLayoutTopLoading.setVisibility(View.GONE);
        }

        if (1 == mMode) {
            mPresenter.recallBless(list, mRecallBlessInfo);
        } else {
            // A null or empty list shows the empty layer and hides the preview.
            boolean isListEmpty = list == null || list.isEmpty();
            if (mLayoutTopEmpty != null) {
                mLayoutTopEmpty.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
            }
            if (mLayoutTopPreview != null) {
                mLayoutTopPreview.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
            }

            if (1 != mMode) {
                mLayoutCenter.setVisibility(list != null && list.size() > 1 ? View.VISIBLE : View.GONE);
            }

            // The indicator's page count is read after the adapter takes the new list, so it
            // counts the new items; scrollTo0 resets the selected page to 0.
            mAdapter.loadEffectBlesses(list);
            if (scrollTo0) {
                mIndicator.setSelectedPage(0);
            }
            mIndicator.setPageCount(mAdapter.getItemCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBlessInput(String blessInput) {
        mSelectedBlessInput = blessInput;
        dispatchBlessMsgInputView();
    }

    /**
     * Shows the text, or clears it and shows the please-input hint when the text is null or empty.
     */
    private void dispatchBlessMsgInputView() {
        if (mTvBlessMsg != null) {

            if (!TextUtils.isEmpty(mSelectedBlessInput)) {
                mTvBlessMsg.setHint("");
                mTvBlessMsg.setText(mSelectedBlessInput);

            } else {
                mTvBlessMsg.setText("");
                mTvBlessMsg.setHint(R.string.birthdaywishes_effect_bless_please_input);
            }
        }
    }

    @Override
    public void onBlessSendSuccessful(BlessInfo info) {
        if (2 == mMode) {
            Intent intent = new Intent();
            intent.putExtra(PARAM_POST_EFFECT_SURPRISE, BlessInfo.parseToXml(info, false));
            this.setResult(RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        // The input dialog opens only once a bless is selected; in recall mode that selection
        // comes from dispatchRecallBless.
        if (v == mLayerBlessInput) {
            if (mSelectedBless == null) {
                return;
            }
            mInputDialog = new BirthdayWishesEffectBlessInputDialog(this, mSelectedBless, mMyUid);
            mInputDialog.setBlessInputDialogDelegate(this);
            mInputDialog.show();

        } else if (v == mBtnSend) {
            switch (mMode) {
                case 1: {
                    // 消息撤回模式
                    this.sendInRecall();
                }
                break;
                case 2: //生日惊喜模式
                case 0: {
                    // 普通模式
                    this.sendInNormal();
                }
                break;
            }
        }
    }

    /**
     * Sending is skipped while the presenter has locked it, and an empty message only shows the
     * please-input toast. The selected bless is passed as is and may be null.
     */
    private void sendInNormal() {
        if (mLockBtnSend) {
            return;
        }

        if (TextUtils.isEmpty(mSelectedBlessInput)) {
            ToastUtil.show(this, R.string.birthdaywishes_effect_bless_please_input);
            return;
        }

        if (mPresenter != null) {
            mPresenter.sendEffectBless(mPeerUid, mSelectedBlessInput, mSelectedBless);
        }
    }

    /**
     * Needs the presenter, a peer uid and recall info. The edited text replaces the recall info's
     * title, and the info is then sent as a bless message instead of as an effect bless.
     */
    private void sendInRecall() {
        if (mPresenter == null || TextUtils.isEmpty(mPeerUid) || mRecallBlessInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(mSelectedBlessInput)) {
            ToastUtil.show(this, R.string.birthdaywishes_effect_bless_please_input);
            return;
        }

        mRecallBlessInfo.setTitle(mSelectedBlessInput);
        mPresenter.sendBlessMessage(mPeerUid, mRecallBlessInfo);
    }

    /**
     * Indeterminate progress dialog that the user can cancel; it is shown only if not already
     * visible, so repeated calls do not stack.
     */
    @Override
    public void showPaymentPending() {
        if (mPaymentDialog == null) {
            mPaymentDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0).cancelable(true)
                    .content(getString(R.string.birthdaywishes_please_wait)).build();
        }

        if (!mPaymentDialog.isShowing()) {
            mPaymentDialog.show();
        }
    }

    @Override
    public void hidePaymentPending() {
        // Safe to call before any show, because it checks that the dialog exists and is visible.
        if (mPaymentDialog != null && mPaymentDialog.isShowing()) {
            mPaymentDialog.dismiss();
        }
    }

    @Override
    public void showPending() {

    }

    @Override
    public void hidePending() {

    }

    @Override
    public void notifyBalanceNoEnough(String channel) {
        final BirthdayWishesEffectBlessActivity activity = this;
        String price = PaymentHelper.getChannelPriceText(activity, channel);
        new NDStandardDialogBuilder(activity)
                .titleRes(R.string.birthdaywishes_effect_bless_payment_balance_no_enough)
                .content(String.format(getString(R.string.birthdaywishes_effect_bless_payment_balance_need_to_charge),
                        price))
                .addButton(new NDDialogButtonConfig(R.string.birthdaywishes_confirm) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                        dialog.dismiss();
                        PaymentHelper.openWalletHome((Context) activity);
                    }
                })
                .addButton(new NDDialogButtonConfig(R.string.birthdaywishes_cancel) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public Context getComponentContext() {
        return getContext();
    }

    @Override
    public int getBlessMode() {
        return mMode;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        if (1 == mMode) {
            if (mRecallNotifyDialog == null) {
                mRecallNotifyDialog = new NDStandardDialogBuilder(this)
                        .titleRes(R.string.birthdaywishes_remind)
                        .contentRes(R.string.birthdaywishes_effect_bless_recall_notify)
                        .addButton(new NDDialogButtonConfig(R.string.birthdaywishes_confirm) {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .addButton(new NDDialogButtonConfig(R.string.birthdaywishes_cancel) {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                dialog.dismiss();
                            }
                        })
                        .build();
            }

            mRecallNotifyDialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
