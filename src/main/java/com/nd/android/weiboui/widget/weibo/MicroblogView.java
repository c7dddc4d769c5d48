/*
 * Renders one microblog as a card inside a FrameLayout. The constructor inflates the base layout
 * and adds the text body, barrage, divider, an optional footer with a praise-animation overlay,
 * and a badge image; the forward, dynamic, reward, send-status and sync-log parts are created
 * lazily on first use. setMicroblog stores the item and calls bindData, which refreshes header,
 * content, extras, glances, reward, location, footer, praise badge and barrage in that order, most
 * of them gated by ViewConfig flags. bindSecretContent splits the text around a hidden passage and
 * locks or unlocks it from the viewer's identity, follow state and recorded rewards, while clicks,
 * footer, friendship and privilege callbacks all route back into this view.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.MicroblogCallTopHelper;
import com.nd.android.weiboui.MicroblogFavoriteHelper;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MyAward;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.ActionMenuManager;
import com.nd.android.weiboui.business.AutoPostManager;
import com.nd.android.weiboui.business.FriendshipUserManager;
import com.nd.android.weiboui.business.LocalMicroblogManager;
import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.android.weiboui.business.RewardManager;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.common.NoUnderlineClickableSpan;
import com.nd.android.weiboui.utils.weibo.HotLevelUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.android.weiboui.widget.userConfig.UserContainerHolder;
import com.nd.android.weiboui.widget.weibo.footerView.MicroblogFooter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.ContentUtils;
import utils.EventAspect;
import utils.LanguageUtils;
import utils.StringUtils;

/**
 * 微博内容展示的总容器，包含头部、内容、弹幕、footer、打赏等各个部分的展示<br/>
 * 可以通过{@link #setMicroblog(MicroblogInfoExt)}刷新内容，footer部分为{@link #footerBar}<br/>
 * 微博展示的各个部分通过{@link ViewConfig}中的开关进行控制，如{@link ViewConfig#isMicroblogDetail}、
 * {@link ViewConfig#isShowLocation}、{@link ViewConfig#isNeedFooterBar}以及{@link ViewConfig#isBlockFooter}<br/>
 */
public class MicroblogView extends FrameLayout implements
        View.OnClickListener, FriendshipUserManager.FriendDataChangeListener, PrivilegeManager.PrivilegeCallback,
        MicroblogViewFactory.MicroblogViewProxy, MicroblogFooter.FooterCallback {
    public static final String TAG = MicroblogView.class.getSimpleName();
    /**
     * Required. The constructor throws when it is null, and its flags are read during construction
     * to decide which children exist, so changing isNeedFooterBar afterwards does not add or
     * remove a footer.
     */
    protected ViewConfig viewConfig;
    protected MicroblogInfoExt microblog;
    /**
     * Copied once from viewConfig.isMicroblogDetail. True selects detail rendering (full article
     * resolved to rich text); false selects list rendering (precomputed content plus a read-more
     * link for truncated posts).
     */
    protected boolean isDetail = false;
    protected Context context;
    protected Resources resources;
    /**
     * Read from LanguageUtils.isArabic at construction; it mirrors margins and gravity for every
     * child built here.
     */
    protected boolean isRtl;
    /**
     * The visibility rule most recently resolved by bindSecretContent. showUnlockedContent,
     * setLockHint and onSecretUnlockClick all read it, so they only make sense after a resolve;
     * onSecretUnlockClick does nothing while it is still null.
     */
    private MicroblogVisibility secretInfo;
    /**
     * Shared click handler passed to every rich-text resolution in this view; its scope is reset
     * from the microblog being rendered just before each use, so output never carries a stale
     * scope.
     */
    private MicroblogClickListener emoticonHelper = new MicroblogClickListener();
    /**
     * Set only when the hosting Context implements PermissionChecker2; otherwise it stays null and
     * the share and reward permission checks in bindSecretContent are skipped.
     */
    private SecretUnlockManager.PermissionChecker2 secretUnlockListener;

    protected UserContainerHolder userConfigView;
    protected LinearLayout topLayout;

    /**
     * These three point at the texts inside userInfoView (assigned in initViews), so header
     * updates write straight into the user info extension view.
     */
    public TextView timeText;
    public TextView sourceText;
    public TextView scopeText;

    protected ImageView flagView;
    private View dynamicRoot;
    protected LinearLayout locationGlanceLayout;
    protected TextView glanceText;
    protected TextView locationText;
    protected MicroblogTextContentView textContentView;

    protected MicroblogUserInfoExtendView userInfoView;
    protected ViewGroup contentContainer;
    protected PraiseAnimationLayout praiseLayout;
    /**
     * When set and viewConfig.isSingleSelect is on, the sync-log button works as a single-choice
     * selector instead of toggling the microblog's eye flag.
     */
    private SelectListener mSelectListener;

    protected BarrageView barrageView;
    protected View dividerView;
    protected MicroblogFooter footerBar;
    /**
     * Makes updatePraiseLayout bind the footer callback and size the overlay at most once per
     * view, even though it is called on every footer refresh.
     */
    private boolean privilegeBound = false;

    /**
     * Created by getForwardContainer on first call; null until then.
     */
    private View forwardContainer;

    protected MicroblogFavoriteHelper favoriteHelper;
    protected MicroblogCallTopHelper callTopHelper;
    protected ImageView bgImage;

    //[start] reward
    protected TextView rewardListText;
    /**
     * The list text and the detail container come from the same stub in updateReward, so which one
     * exists depends on isDetail when the reward part is first shown.
     */
    protected View detailRewardContainer;
    protected TextView detailRewardText;
    //[end] reward



    protected TextView syncLogText;

    /**
     * The hosting Context doubles as the source of secret-unlock permissions, so a view built with
     * an Activity that implements PermissionChecker2 gets share and reward checks.
     */
    public MicroblogView(Context context, ViewConfig viewConfig) {
        super(context);
        this.viewConfig = viewConfig;
        // The check comes after the assignment but before anything is inflated, so a null config
        // fails fast with IllegalArgumentException rather than a NullPointerException inside
        // initViews.
        if (this.viewConfig == null) {
            throw new IllegalArgumentException("ViewConfig must not be null");
        }
        isDetail = this.viewConfig.isMicroblogDetail;
        this.context = context;
        resources = this.context.getResources();
        isRtl = LanguageUtils.isArabic();

        if (this.context instanceof SecretUnlockManager.PermissionChecker2) {
            secretUnlockListener = (SecretUnlockManager.PermissionChecker2) this.context;
        }

        // initViews reads viewConfig, isRtl and resources, so it must stay after those
        // assignments.
        initViews();
        // never runs, only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Host-side single-selection model for the sync-log button: getSelectedId is compared with
     * this microblog's id, isSelectable false disables the button, onSelectChanged fires whenever
     * this view renders as selected, and onItemSelect fires on a click.
     */
    public interface SelectListener {
        String getSelectedId();

        boolean isSelectable();

        void onSelectChanged(MicroblogView microblogView);

        void onItemSelect(String id,MicroblogView microblogView);
    }

    public void setOnClickSelect(SelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    /**
     * Builds the fixed child order of llContainer: the layout's own first child, then the text
     * view at index 1, later lazy parts at index 2, and the barrage, divider and footer appended
     * at the end.
     */
    private void initViews() {

        // Passing this with attachToRoot true puts the inflated layout directly inside this
        // FrameLayout, so findViewById below searches it.
        LayoutInflater.from(context).inflate(R.layout.weibo_view_microblog, this, true);
        // content各个部分的引用
        contentContainer = (ViewGroup) findViewById(R.id.llContainer);
        topLayout = ((LinearLayout) findViewById(R.id.topLayout));
        // The holder wraps topLayout and is bound to the microblog later in updateUserInfo;
        // userInfoView is only a reference here.
        userConfigView = new UserContainerHolder(topLayout);
        userInfoView = new MicroblogUserInfoExtendView(context);
        timeText = userInfoView.firstText;
        sourceText = userInfoView.secondText;
        scopeText = userInfoView.thirdText;
        flagView = (ImageView) findViewById(R.id.ivFlag);
        locationGlanceLayout = (LinearLayout) findViewById(R.id.llLocationGlance);
        glanceText = (TextView) findViewById(R.id.tvGlance);
        locationText = (TextView) findViewById(R.id.tv_location);

        textContentView = new MicroblogTextContentView(context);
        LinearLayout.LayoutParams llptextview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginLarge = resources.getDimensionPixelOffset(R.dimen.weibo_margin_large);
        // setMargins sets left and right; in RTL the start and end margins are also set explicitly
        // so layout resolution gives the same value on both sides.
        llptextview.setMargins(marginLarge, 0, marginLarge, 0);
        if (isRtl) {
            llptextview.setMarginStart(marginLarge);
            llptextview.setMarginEnd(marginLarge);
        }
        // Index 1 places the text directly after the layout's first child; getDynamicRoot and
        // getForwardContainer insert at index 2, right after this text.
        contentContainer.addView(textContentView, 1, llptextview);

        // Starts hidden; updateBarrageLayout hides it again when there are no comments and
        // otherwise hands it the comment list.
        barrageView = new BarrageView(context);
        barrageView.setVisibility(GONE);

        LinearLayout.LayoutParams llpbarrage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int barrageMarginLarge = resources.getDimensionPixelOffset(R.dimen.weibo_barrage_margin_large);
        // Unlike the text view, the barrage also gets a bottom margin of the same size, separating
        // it from the divider below.
        llpbarrage.setMargins(barrageMarginLarge, 0, barrageMarginLarge, barrageMarginLarge);
        if (isRtl) {
            llpbarrage.setMarginStart(barrageMarginLarge);
            llpbarrage.setMarginEnd(barrageMarginLarge);
        }
        contentContainer.addView(barrageView, llpbarrage);

        dividerView = new View(context);
        dividerView.setBackgroundColor(resources.getColor(R.color.weibo_list_item_footer_divider_color));
        // The divider stays hidden unless a footer is added below it.
        dividerView.setVisibility(GONE);

        LinearLayout.LayoutParams llpdevide = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.weibo_footer_top_divider_height));
        contentContainer.addView(dividerView, llpdevide);
        // Footer and praise overlay exist only when the config asks for a footer at construction;
        // otherwise footerBar and praiseLayout stay null, which is why bindData and onResult check
        // them.
        if (viewConfig.isNeedFooterBar) {
            LinearLayout llFooterContainer = new LinearLayout(context);
            LinearLayout.LayoutParams llpFooterContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentContainer.addView(llFooterContainer, llpFooterContainer);
            // The footer gets this view as its FooterCallback, so praise and edit-mode events come
            // back through onResize, isEditMode and isNeedLocalForwardBroadcast.
            footerBar = new MicroblogFooter(context, llFooterContainer, this, viewConfig.forceCloseSelectCircle);
            dividerView.setVisibility(VISIBLE);

            //点赞的动画
            praiseLayout = new PraiseAnimationLayout(context);
            this.updatePraiseLayout();
            addView(praiseLayout);
        }

        // Badge image pinned to the top-right corner (END in RTL); it starts hidden and is passed
        // to HotLevelUtils.applyHotLevelBadge by setBgByPraiseCount.
        bgImage = new ImageView(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flp.setMargins(0, resources.getDimensionPixelOffset(R.dimen.weibo_margin_large), 0, 0);
        if (isRtl) {
            flp.gravity = Gravity.END;
        } else {
            flp.gravity = Gravity.RIGHT;
        }
        bgImage.setVisibility(GONE);
        addView(bgImage, flp);

        flagView.setOnClickListener(this);
        // Initial tap handler for the secret area; showUnlockedContent removes it and
        // showLockedContent installs a fresh one, so the area only responds while locked.
        this.textContentView.secretContainer.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onSecretUnlockClick();
            }
        });
        locationText.setOnClickListener(this);


        // Subclass hook runs last, after all base children exist, so an override can safely look
        // them up.
        initView();
    }

    /**
     * Runs only for a footer with a praise view (when privileges are enabled) or an up-step view.
     * It registers this view as the praise effect listener or privilege callback, then sizes the
     * overlay to one footer slot and shifts it to that slot.
     */
    private void updatePraiseLayout() {
        // Precedence is (privilege enabled AND praise view) OR up-step view, so an up-step view
        // binds even when privileges are disabled.
        if (!privilegeBound && ((PrivilegeManager.isPrivilegeEnable() && footerBar.getPraiseView() != null) || footerBar.getUpStepView() != null)) {
            privilegeBound = true;
            if (footerBar.getPraiseView() != null) {
                footerBar.getPraiseView().setPraiseEffectListener(this);
            } else if (footerBar.getUpStepView() != null) {
                footerBar.getUpStepView().setCallback((PrivilegeManager.PrivilegeCallback) this);
            }

            // Slot width comes from the full screen width, assuming the footer items split the
            // display width evenly.
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // Example: a 1080 px wide screen and 4 footer items give itemWidth 270; a praise index
            // of 2 yields a 270 px offset, so indices are treated as 1-based.
            int itemWidth = width / footerBar.getItemCount();
            FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(width / footerBar.getItemCount(), LayoutParams.MATCH_PARENT);
            // In RTL the offset is measured from the right edge with RIGHT gravity; otherwise from
            // the left with LEFT gravity.
            if (isRtl) {
                if (footerBar.getPraiseView() != null) {
                    parm.rightMargin = (footerBar.getPraiseIndex() - 1) * itemWidth;
                } else if (footerBar.getUpStepView() != null) {
                    parm.rightMargin = (footerBar.getUpStepIndex() - 1) * itemWidth;
                }
                parm.gravity = Gravity.RIGHT;
            } else {
                if (footerBar.getPraiseView() != null) {
                    parm.leftMargin = (footerBar.getPraiseIndex() - 1) * itemWidth;
                } else if (footerBar.getUpStepView() != null) {
                    parm.leftMargin = (footerBar.getUpStepIndex() - 1) * itemWidth;
                }
                parm.gravity = Gravity.LEFT;
            }
            praiseLayout.setLayoutParams(parm);
        }
    }


    /**
     * 用于外部扩展的view初始化调用，若主view需要在初始化时进行特殊定制可重写此方法
     */
    protected void initView() {
    }

    /**
     * 加载动态内容，用于安排动态内容的Layout位置
     *
     * @return 动态内容
     */
    protected final View getDynamicRoot() {
        // Inflated once and cached. Both this and getForwardContainer insert at index 2, so
        // whichever is created second sits directly after the text and pushes the other one down.
        if (dynamicRoot == null) {
            ViewStub viewStub = new ViewStub(context);
            viewStub.setInflatedId(R.id.llExtension);
            viewStub.setLayoutResource(R.layout.weibo_view_content);
            LinearLayout.LayoutParams llpcontent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = resources.getDimensionPixelOffset(R.dimen.weibo_margin_large);
            llpcontent.setMargins(margin, 0, margin, resources.getDimensionPixelOffset(R.dimen.weibo_margin_xxlarge));
            if (isRtl) {
                llpcontent.setMarginStart(margin);
                llpcontent.setMarginEnd(margin);
            }
            contentContainer.addView(viewStub, 2, llpcontent);

            // inflate replaces the stub with the layout, which takes the id llExtension; later
            // calls return this cached view.
            dynamicRoot = viewStub.inflate();
        }
        return dynamicRoot;
    }

    final protected View getForwardContainer() {
        if (forwardContainer == null) {
            ViewStub viewStub = new ViewStub(context);
            viewStub.setInflatedId(R.id.llForwardContainer);
            viewStub.setLayoutResource(R.layout.weibo_view_forward_microblog);
            LinearLayout.LayoutParams llpforward = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a bottom margin here, unlike the dynamic part's horizontal margins, so the
            // forwarded card spans the container's full width.
            llpforward.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.weibo_margin_xxlarge));

            contentContainer.addView(viewStub, 2, llpforward);
            forwardContainer = viewStub.inflate();
        }

        return forwardContainer;
    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * 刷新数据
     *
     * @param microblog 微博数据
     */
    @Override
    public final void setMicroblog(MicroblogInfoExt microblog) {

        // Stored even when null, but a null item skips all binding and leaves the previous content
        // on screen.
        this.microblog = microblog;

        if (this.microblog != null) {
            // The whole card opens the detail page only in list mode and for a normal-state post;
            // otherwise the listener is cleared so a recycled view does not keep a stale one.
            if (!viewConfig.isMicroblogDetail && MicroblogContentUtils.isNormalState(this.microblog)) {
                contentContainer.setOnClickListener(this);
            } else {
                contentContainer.setOnClickListener(null);
            }
            // Registers before binding, so friendship changes that arrive during or after the bind
            // can refresh the secret area.
            this.registerFriendObserver();
            // Hands the forwarded root to the subclass hook before bindData, so subclasses have it
            // when their update methods run.
            this.setRooMicroblog(this.microblog.getMicroblogRootExt());
            bindData();
        }

    }

    /**
     * Observes friendship changes only for posts whose visibility mentions "follow" and whose
     * author is not the current user, since only then can a follow change unlock content;
     * onDetachedFromWindow removes the observer.
     */
    private void registerFriendObserver() {
        if (!TextUtils.isEmpty(microblog.getVisibility()) && microblog.getVisibility().contains("follow")) {
            // The author id and current uid are compared as decimal strings.
            String uid = String.valueOf(microblog.getUid());
            if (!TextUtils.isEmpty(uid) && !uid.equals(String.valueOf(WeiboConfig.getCurrentUid()))) {
                FriendshipUserManager.Instance.addImFriendDataChangeObserver(this);
            }
        }
    }

    /**
     * 重新进行内容的更新，同受限流程
     */
    public void refreshContent() {
        // Re-runs the secret-content logic for the current microblog and text view without
        // rebinding the rest of the card.
        bindSecretContent(microblog, textContentView);
    }

    /**
     * Splits the text into a visible head (before location), a secret middle (location to
     * location+length) and a tail, writes head and tail, and then locks or unlocks the middle. A
     * null item does nothing; a post without a cipher, or with nothing to hide, just has the
     * secret area hidden.
     */
    public void bindSecretContent(MicroblogInfoExt microblogInfo, MicroblogTextContentView microblogTextContentView) {
        if (microblogInfo != null) {
            String cipherContent = microblogInfo.getMicroBlogCipher();
            if (cipherContent != null) {
                MicroBlogCipher microBlogCipher = AttachInfo.getMicroBlogCipher(microblogInfo);

                // There is nothing to hide when there is no cipher, when it has neither content
                // nor article, or when a full microblog's cipher has no content, so the secret area
                // is hidden.
                if (microBlogCipher == null || (StringUtils.isEmpty(microBlogCipher.getContent()) && microBlogCipher.getArticle() == null)
                        || (!WeiboViewUtils.isTruncatedMicroblog(microblogInfo) && microBlogCipher.getContent() == null)) {
                    hideSecretContent(microblogTextContentView);
                } else {
                    secretInfo = SecretUnlockManager.resolveVisibility(microblogInfo);
                    // A missing rule or zero length means there is no hidden span, so the secret
                    // area and tail are hidden and no lock decision is made.
                    if (secretInfo == null || secretInfo.getLength() == 0) {
                        microblogTextContentView.secretContainer.setVisibility(View.GONE);
                        microblogTextContentView.bottomTextView.setVisibility(View.GONE);
                        return;
                    }

                    microblogTextContentView.secretContainer.setVisibility(View.VISIBLE);
                    microblogTextContentView.bottomTextView.setVisibility(View.VISIBLE);

                    int condition = 0;
                    // The condition is the required amount; a non-numeric value prints a trace and
                    // leaves it at 0, so the tip shows 0.
                    try {
                        condition = Integer.valueOf(secretInfo.getCondition());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Types other than these three leave the tip text unchanged from the previous
                    // bind.
                    switch (secretInfo.getType()) {
                        case "follow":
                            microblogTextContentView.secretTipView.setText(R.string.weibo_secret_follow_hide_content);
                            break;
                        case "reward_flower":
                            microblogTextContentView.secretTipView.setText(getContext().getString(R.string.weibo_format_secret_reward_flower_hide_content, condition));
                            break;
                        case "reward_emoney":
                            microblogTextContentView.secretTipView.setText(getContext().getString(R.string.weibo_format_secret_reward_emoney_hide_content, condition));
                            break;
                    }

                    emoticonHelper.setScope(MicroblogContentFormatter.buildScope(microblogInfo));
                    int textSize = (int) microblogTextContentView.contentText.getTextSize();
                    // For a truncated post the list content holds only a prefix, so the head is
                    // taken from the full article whenever the hidden part starts within it.
                    if (WeiboViewUtils.isTruncatedMicroblog(microblogInfo)) {
                        // The hidden part starts beyond the visible prefix: detail shows the
                        // article head (only when the article is longer than location), while list
                        // mode hides the whole secret area and stops.
                        if (microblogInfo.getContent().length() < secretInfo.getLocation()) {
                            if (isDetail) {
                                if (microblogInfo.getArticle().length() > secretInfo.getLocation()) {
                                    String content = microblogInfo.getArticle().subSequence(0, secretInfo.getLocation()).toString();
                                    microblogTextContentView.contentText.setText(WeiboViewUtils.resolveRichContent(context, content, textSize, textSize, emoticonHelper));
                                }
                            } else {
                                microblogTextContentView.secretContainer.setVisibility(View.GONE);
                                microblogTextContentView.bottomTextView.setVisibility(View.GONE);
                                return;
                            }
                        } else {
                            String content = microblogInfo.getArticle().subSequence(0, secretInfo.getLocation()).toString();
                            microblogTextContentView.contentText.setText(WeiboViewUtils.resolveRichContent(context, content, textSize, textSize, emoticonHelper));
                        }
                    } else {
                        // For a full post, a host that permits sharing takes the head from the
                        // article; otherwise it comes from the content, and content shorter than
                        // location ends the method before the lock decision.
                        if (secretUnlockListener != null && secretUnlockListener.permitsShare()) {
                            String content = microblogInfo.getArticle().subSequence(0, secretInfo.getLocation()).toString();
                            microblogTextContentView.contentText.setText(WeiboViewUtils.resolveRichContent(context, content, textSize, textSize, emoticonHelper));
                        } else {
                            if (microblogInfo.getContent().length() < secretInfo.getLocation()) {
                                return;
                            }
                            String content = microblogInfo.getContent().subSequence(0, secretInfo.getLocation()).toString();
                            microblogTextContentView.contentText.setText(WeiboViewUtils.resolveRichContent(context, content, textSize, textSize, emoticonHelper));
                        }
                    }
                    // Location 0 means the secret starts at the very beginning, so the empty head
                    // text view is hidden.
                    if (secretInfo.getLocation() == 0) {
                        microblogTextContentView.contentText.setVisibility(View.GONE);
                    } else {
                        microblogTextContentView.contentText.setVisibility(View.VISIBLE);
                    }
                    int bottomTextSize = (int) microblogTextContentView.bottomTextView.getTextSize();
                    // Example: location 10 and length 5 give bottomStart 15; with cipher content
                    // of 30 characters, bottomEnd is 30 and the tail runs from 15 to 30. A null
                    // cipher content gives bottomEnd 0.
                    int bottomStart = secretInfo.getLocation() + secretInfo.getLength();
                    int bottomEnd = microBlogCipher.getContent() == null ? 0 : microBlogCipher.getContent().length();
                    // Equal positions mean the secret reaches the end of the text, so there is no
                    // tail to show.
                    if (bottomStart == bottomEnd) {
                        microblogTextContentView.bottomTextView.setVisibility(View.GONE);
                    } else {
                        microblogTextContentView.bottomTextView.setVisibility(View.VISIBLE);
                        if (WeiboViewUtils.isTruncatedMicroblog(microblogInfo)) {
                            if (microblogInfo.getContent().length() < secretInfo.getLocation()) {
                                if (isDetail) {
                                    if (microblogInfo.getArticle().length() > secretInfo.getLocation()) {
                                        String content = microblogInfo.getArticle().subSequence(secretInfo.getLocation(), microblogInfo.getArticle().length()).toString();
                                        microblogTextContentView.bottomTextView.setText(WeiboViewUtils.resolveRichContent(context, content, bottomTextSize, bottomTextSize, emoticonHelper));
                                    }
                                } else {
                                    microblogTextContentView.bottomTextView.setVisibility(View.GONE);
                                    return;
                                }
                            } else if (isDetail) {
                                String content = microblogInfo.getArticle().subSequence(secretInfo.getLocation(), microblogInfo.getArticle().length()).toString();
                                microblogTextContentView.bottomTextView.setText(WeiboViewUtils.resolveRichContent(context, content, bottomTextSize, bottomTextSize, emoticonHelper));
                            } else {
                                String content = microblogInfo.getContent().subSequence(secretInfo.getLocation(), microblogInfo.getContent().length()).toString();
                                microblogTextContentView.bottomTextView.setText(WeiboViewUtils.resolveRichContent(context, content, bottomTextSize, bottomTextSize, emoticonHelper));
                                microblogTextContentView.bottomTextView.append(buildReadMoreSpan(microblogInfo));
                            }
                        } else {
                            if (isDetail) {
                                // Guards the substring: it returns when the cipher has no content,
                                // the range is reversed, or either end exceeds the cipher length.
                                if (bottomEnd == 0 || bottomEnd < bottomStart
                                        || !(bottomStart <= microBlogCipher.getContent().length())
                                        || !(bottomEnd <= microBlogCipher.getContent().length())) {
                                    return;
                                }
                                String content = microBlogCipher.getContent().subSequence(bottomStart, bottomEnd).toString();
                                microblogTextContentView.bottomTextView.setText(WeiboViewUtils.resolveRichContent(context, content, bottomTextSize, bottomTextSize, emoticonHelper));
                            } else {
                                // Full list posts take the tail from the plain content starting at
                                // location, not from the cipher.
                                String content = microblogInfo.getContent().subSequence(secretInfo.getLocation(), microblogInfo.getContent().length()).toString();
                                microblogTextContentView.bottomTextView.setText(WeiboViewUtils.resolveRichContent(context, content, bottomTextSize, bottomTextSize, emoticonHelper));
                            }
                        }
                    }

                    // The decision order is: a host that denies rewards gets locked content, the
                    // author always sees it unlocked, and everyone else is judged by the rule
                    // type.
                    if (secretUnlockListener != null && !secretUnlockListener.permitsReward()) { // 奖励权限差异化（@see SecretUnlockManager.PermissionChecker2#permitsReward()）
                        showLockedContent(microblogInfo, 0, microblogTextContentView);
                    } else if ((microblogInfo.getUid() == WeiboConfig.getCurrentUid())) {
                        showUnlockedContent(microblogInfo, microBlogCipher, microblogTextContentView);
                    } else {
                        int requireMount = 0;
                        try {
                            // Same parsing as above: a non-numeric condition leaves the required
                            // amount at 0, so any matching award entry of 0 or more unlocks.
                            requireMount = Integer.valueOf(secretInfo.getCondition());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String secretType = secretInfo.getType();
                        if (secretType.equals("follow")) {
                            if (SecretUnlockManager.isFollowed(microblogInfo)) {
                                showUnlockedContent(microblogInfo, microBlogCipher, microblogTextContentView);
                            } else {
                                showLockedContent(microblogInfo, 0, microblogTextContentView);
                            }
                        } else if (secretType.equals("reward_emoney")) {
                            // Every "emoney" award entry re-applies lock or unlock, so with
                            // several entries the last one's result stays on screen; with no
                            // matching entry, nothing is applied.
                            if (microblogInfo.getRewardInfo() != null && microblogInfo.getRewardInfo().getMyAwardeds() != null) {
                                for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                                    if (myAward.getCurrency().equals("emoney")) {
                                        if (myAward.getAmount() >= requireMount) {
                                            showUnlockedContent(microblogInfo, microBlogCipher, microblogTextContentView);
                                        } else {
                                            showLockedContent(microblogInfo, myAward.getAmount(), microblogTextContentView);
                                        }
                                    }
                                }
                            } else {
                                showLockedContent(microblogInfo, 0, microblogTextContentView);
                            }
                        } else {
                            if (microblogInfo.getRewardInfo() != null && microblogInfo.getRewardInfo().getMyAwardeds() != null) {
                                for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                                    if (myAward.getCurrency().equals("flower")) {
                                        if (myAward.getAmount() >= requireMount) {
                                            showUnlockedContent(microblogInfo, microBlogCipher, microblogTextContentView);
                                        } else {
                                            showLockedContent(microblogInfo, myAward.getAmount(), microblogTextContentView);
                                        }
                                    }
                                }
                            } else {
                                showLockedContent(microblogInfo, 0, microblogTextContentView);
                            }
                        }
                    }

                }
            } else {
                hideSecretContent(microblogTextContentView);
            }
        }
    }

    /**
     * Hides only the secret area and tail; the head text keeps whatever it showed before.
     */
    public void hideSecretContent(MicroblogTextContentView microblogTextContentView) {
        microblogTextContentView.secretContainer.setVisibility(View.GONE);
        microblogTextContentView.bottomTextView.setVisibility(View.GONE);

    }

    /**
     * Marks the item deblocked, removes the tap handler, swaps the lock tip for a plain label and
     * shows the hidden span taken from the cipher. The truncation test and scope use the bound
     * field microblog, not the parameter.
     */
    private void showUnlockedContent(MicroblogInfoExt microblogInfoExt, MicroBlogCipher microBlogCipher, MicroblogTextContentView microblogTextContentView) {
        microblogInfoExt.setDeblocked(true);
        microblogTextContentView.secretContainer.setOnClickListener(null);
        microblogTextContentView.secretTipView.setText(R.string.weibo_secret_content);
        microblogTextContentView.secretTipView.setCompoundDrawables(null, null, null, null);
        microblogTextContentView.secretContentView.setVisibility(View.VISIBLE);
        String content = "";
        int location = secretInfo.getLocation();
        if (WeiboViewUtils.isTruncatedMicroblog(microblog)) {
            if (microBlogCipher.getArticle() != null) {
                final int articleLength = microBlogCipher.getArticle().length();
                // Bounds check: with location 10, length 5 and an article of 12 characters, 15 >
                // 12, so the content stays empty.
                if (location < articleLength && (secretInfo.getLength() + location) <= articleLength) {
                    content = microBlogCipher.getArticle().subSequence(location, secretInfo.getLength() + location).toString();
                }
            }
        } else {
            final int textLength = microBlogCipher.getContent().length();
            if (location < textLength && (secretInfo.getLength() + location) <= textLength) {
                content = microBlogCipher.getContent().subSequence(location, secretInfo.getLength() + location).toString();
            }
        }
        emoticonHelper.setScope(MicroblogContentFormatter.buildScope(microblog));
        microblogTextContentView.secretContentView.setText(ContentUtils.resolveSmileyAtUrl(context, content, emoticonHelper));
    }

    /**
     * Marks the item as still blocked, re-arms the tap-to-unlock handler, shows the lock icon and
     * hides the secret text; currentNum is the amount already given, used for the remaining-amount
     * hint.
     */
    private void showLockedContent(MicroblogInfoExt microblogInfoExt, int currentNum, MicroblogTextContentView microblogTextContentView) {
        microblogInfoExt.setDeblocked(false);
        microblogTextContentView.secretContainer.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onSecretUnlockClick();
            }
        });
        microblogTextContentView.secretTipView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.jurisdictionl_icon_text_show_locking), null, null, null);
        microblogTextContentView.secretContentView.setVisibility(View.GONE);
        setLockHint(currentNum, microblogTextContentView);
    }

    /**
     * The reward hints show condition minus currentNum, i.e. how much more is needed; a
     * non-numeric condition counts as 0 and can yield a negative number.
     */
    private void setLockHint(int currentNum, MicroblogTextContentView microblogTextContentView) {
        int condition = 0;
        try {
            condition = Integer.valueOf(secretInfo.getCondition());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (secretInfo.getType()) {
            case "follow":
                microblogTextContentView.secretTipView.setText(R.string.weibo_secret_follow_hide_content);
                break;
            case "reward_flower":
                microblogTextContentView.secretTipView.setText(getContext().getString(R.string.weibo_format_secret_reward_flower_hide_content, condition - currentNum));
                break;
            case "reward_emoney":
                microblogTextContentView.secretTipView.setText(getContext().getString(R.string.weibo_format_secret_reward_emoney_hide_content, condition - currentNum));
                break;
        }
    }

    /**
     * 根据view的配置，更新各个内容模块的展示效果
     */
    final protected void bindData() {
        // The overlay is hidden on every bind so a recycled view does not keep an old animation;
        // onResult makes it visible again.
        if (praiseLayout != null) {
            praiseLayout.setVisibility(View.INVISIBLE);
        }
        // Header, content and the subclass hook always run; the remaining parts below each depend
        // on config flags.
        this.updateHeader();
        this.updateContent();
        this.onBindExtra();
        /**
         * 更新浏览人数
         */
        if (viewConfig.isShowGlancesNum) {
            this.updateGlance();
        }

        /**
         * [start] 更新打赏
         */
        if (RewardManager.INSTANCE.isRewardSupported() && viewConfig.isShowReward) {
            updateReward();
        }
        /**
         * [end] 更新打赏
         */

        if (viewConfig.isShowLocation) {
            this.updateLocation();
        }

        if (viewConfig.isNeedFooterBar && footerBar != null) {
            this.updateFooterBar();
        }

        // Invalid posts get a send-status background (failed or normal) instead of the praise
        // badge; only valid posts reach updatePraiseState, and only when the config asks for it.
        if (microblog != null && WeiboViewUtils.isInvalidMicroblog(microblog)) {
            PostParam postParam = microblog.getPostParam();
            if (postParam != null && postParam.isFailToSend()) {
                contentContainer.setBackgroundResource(R.drawable.social_weibo_bg_picture_wrong);
            } else {
                contentContainer.setBackgroundResource(R.drawable.social_weibo_bg_picture_normal);
            }
        } else if (viewConfig.isNeedHandlePraiseState) {
            updatePraiseState();
        }
        // Runs last because it adjusts padding on the reward text that updateReward may have just
        // inflated.
        updateBarrageLayout();
    }

    /**
     * Picks bottom spacing by whether comments exist: without comments, the reward text gets
     * xxlarge padding (or the location/glance row an xlarge margin) and the barrage is hidden;
     * with comments both shrink to small and the barrage gets the list.
     */
    private void updateBarrageLayout() {
        if (!viewConfig.isShowBarrage ||
                microblog == null ||
                microblog.getCommentExtList() == null ||
                microblog.getCommentExtList().getItems() == null ||
                microblog.getCommentExtList().getItems().isEmpty()) {
            // When reward is supported, only the reward text is adjusted; the location/glance
            // margins change only when reward is unsupported.
            if (RewardManager.INSTANCE.isRewardSupported()) {
                if (rewardListText != null) {
                    rewardListText.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.weibo_margin_xxlarge));
                }
            } else if (viewConfig.isShowGlancesNum || viewConfig.isShowLocation) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.weibo_margin_large), 0, 0, resources.getDimensionPixelSize(R.dimen.weibo_margin_xlarge));
                if (locationGlanceLayout != null) {
                    locationGlanceLayout.setLayoutParams(layoutParams);
                }
            }
            barrageView.setVisibility(GONE);
        } else {
            if (RewardManager.INSTANCE.isRewardSupported()) {
                if (rewardListText != null) {
                    rewardListText.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.weibo_margin_small));
                }
            } else if (viewConfig.isShowGlancesNum || viewConfig.isShowLocation) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.weibo_margin_large), 0, 0, resources.getDimensionPixelSize(R.dimen.weibo_margin_small));
                if (locationGlanceLayout != null) {
                    locationGlanceLayout.setLayoutParams(layoutParams);
                }
            }
            barrageView.setMicroblogCommentExts(microblog.getCommentExtList().getItems());
        }
    }

    /**
     * Empty hook; setMicroblog passes it the forwarded root before binding.
     */
    public void setRooMicroblog(MicroblogInfoExt rooMicroblog) {
    }

    /**
     * 刷新点赞状态
     */
    protected void updatePraiseState() {
        // Feeds the stored praise count into the badge, with no toast, unlike onResize.
        setBgByPraiseCount(microblog.getObjectCount().getPraise());
    }

    /**
     * 刷新footer bar的状态
     */
    protected void updateFooterBar() {
        // Calls updatePraiseLayout again, which binds only if it has not yet done so and the
        // footer now reports a praise or up-step view.
        footerBar.updateAll(this.microblog);
        this.updatePraiseLayout();
    }


    /**
     * 刷新浏览数
     */
    protected void updateGlance() {
        // Hidden when the flag is off or the count is zero or negative.
        if (viewConfig.isShowGlancesNum && microblog.getGlanceNum() > 0) {
            glanceText.setVisibility(VISIBLE);
            WeiboViewUtils.setGlanceText(context, glanceText, microblog.getGlanceNum());
        } else {
            glanceText.setVisibility(GONE);
        }
    }


    /**
     * Static description of getRewardAuthority's execution, built once at class load and reused
     * for every join point.
     */
    private static JoinPoint.StaticPart rewardJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MicroblogView.java", MicroblogView.class);
        // Describes a method-execution of getRewardAuthority on this class, with no parameters and
        // a void return.
        rewardJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRewardAuthority", "com.nd.android.weiboui.widget.weibo.MicroblogView", "", "", "", "void"), 1293);
    }

    // [start] reward
    @RbacCheck(code = "com.nd.social.weibo_interaction_reward_button", componentId = "com.nd.social.weibo")
    private void getRewardAuthority() {
        /*rbac start*/
        try {
            JoinPoint joinPoint = Factory.makeJP(rewardJoinPoint, this, this);
            RbacAspect aspectOf = RbacAspect.aspectOf();
            Object[] objArr = new Object[]{this, joinPoint};
            aspectOf.checkRbac(new ViewAspectClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    /*rbac end*/
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }


    protected void updateReward() {
        // Both modes inflate the same stub id with different layouts; since a stub inflates once,
        // the null checks make later calls reuse the existing views.
        if (isDetail) {
            if (detailRewardText == null) {
                ViewStub detailStub = (ViewStub) findViewById(R.id.vs_mic_view_list_reward);
                detailStub.setInflatedId(R.id.ll_detail_reward_container);
                detailStub.setLayoutResource(R.layout.weibo_layout_detail_reward);

                // After inflation the stub is gone from the hierarchy, so these fields are the
                // only handles left.
                detailRewardContainer = detailStub.inflate();
                detailRewardText = (TextView) findViewById(R.id.tv_mic_view_detail_reward);
                detailRewardContainer.setOnClickListener(this);
            }
            detailRewardContainer.setVisibility(VISIBLE);
            //渲染打赏数据
            detailRewardText.setText(RewardManager.getRewardText(context, microblog));
        } else {
            if (rewardListText == null) {
                ViewStub listStub = (ViewStub) findViewById(R.id.vs_mic_view_list_reward);
                listStub.setInflatedId(R.id.tv_mic_view_list_reward);
                listStub.setLayoutResource(R.layout.weibo_layout_list_reward);

                listStub.inflate();
                rewardListText = (TextView) findViewById(R.id.tv_mic_view_list_reward);

                rewardListText.setOnClickListener(this);
            }
            rewardListText.setVisibility(VISIBLE);
            //渲染打赏数据
            rewardListText.setText(RewardManager.getRewardText(context, microblog));
        }


    }

    // [end] reward


    /**
     * 刷新位置信息
     */
    protected void updateLocation() {
        // Hides the label when there is no geo or its name is empty; getGeoExtInfo is assumed
        // non-null whenever a geo exists.
        if (microblog == null || microblog.getGeo() == null || TextUtils.isEmpty(microblog.getGeo().getGeoExtInfo().getAddName())) {
            locationText.setVisibility(GONE);
        } else {
            locationText.setText(microblog.getGeo().getGeoExtInfo().getAddName());
            locationText.setVisibility(VISIBLE);
        }
    }

    /**
     * 内容之后的扩展部分的刷新，供子类重写
     */
    protected void onBindExtra() {
    }

    /**
     * 刷新内容数据
     */
    protected void updateContent() {
        // Binds the main post (not the forwarded root) into the built-in text view.
        setContentText(microblog, false, textContentView.contentText);
    }

    /**
     * 设置微博的文字内容
     *
     * @param microblogInfo 微博数据
     * @param isRoot        是否是转发根节点
     * @param tvContent     文字描述textview
     */
    final protected void setContentText(MicroblogInfoExt microblogInfo, boolean isRoot, ProTextView tvContent) {
        // Does nothing when either argument is null; otherwise the text view is made visible
        // before filling it.
        if (microblogInfo == null || tvContent == null) {
            return;
        }

        tvContent.setVisibility(VISIBLE);
        if (isDetail) {
            // Detail mode builds content from the post state and resolves emoticons, mentions and
            // links at the view's current text size.
            String content = MicroblogContentUtils.getContentByState(context, microblogInfo, true, isRoot);
            emoticonHelper.setScope(MicroblogContentFormatter.buildScope(microblogInfo));
            int textSize = (int) tvContent.getTextSize();
            tvContent.setText(WeiboViewUtils.resolveRichContent(context, content, textSize, textSize, emoticonHelper));
        } else {
            // List mode uses the precomputed spannable, and only valid truncated posts get the
            // read-more link appended.
            tvContent.setText(microblogInfo.getContentSS());
            if (!WeiboViewUtils.isInvalidMicroblog(microblogInfo) && WeiboViewUtils.isTruncatedMicroblog(microblogInfo)) {
                tvContent.append(buildReadMoreSpan(microblogInfo));
            }
        }
    }

    /**
     * 刷新header 状态
     */
    protected void updateHeader() {
        // User info always binds first; a mid of 0 routes to the sending header, any other mid to
        // the normal header.
        updateUserInfo();
        if (microblog.getMid() == 0) {
            updateSendingHeader();
        } else {
            updateNormalHeader();
        }
    }

    /**
     * 刷新userInfo
     */
    public void updateUserInfo() {
        // Passes userInfoView so the holder can place the time, source and scope texts inside the
        // header.
        userConfigView.bindMicroblog(getContext(), microblog, this.viewConfig, userInfoView);
    }

    /**
     * 刷新header
     */
    protected void updateNormalHeader() {
        // Hides the send-status block left from an earlier bind of an unsent post in a recycled
        // view.
        if (sendFailedContainer != null) {
            sendFailedContainer.setVisibility(GONE);
        }

        if (microblog != null) {

            timeText.setText(WeiboViewUtils.formatTimeAgo(context, microblog.getLTimestamp()));
        }
        // Without PROPERTY_SOURCE_SHOW the source visibility is left untouched, so after a
        // sending-header bind hid it, it stays hidden.
        if (WeiboComponent.PROPERTY_SOURCE_SHOW) {
            sourceText.setVisibility(VISIBLE);
            if (microblog != null && !TextUtils.isEmpty(microblog.getSource())) {
                sourceText.setText(String.format(context.getString(R.string.weibo_source_from), microblog.getSource()));
            } else {
                sourceText.setText("");
            }
        }
        if (viewConfig.isNeedShowCircle && microblog != null && !TextUtils.isEmpty(microblog.getScopeName())) {
            scopeText.setVisibility(VISIBLE);
            scopeText.setText(microblog.getScopeName());
        } else {
            scopeText.setVisibility(GONE);
        }

        // The right-top menu flag needs the config flag and must not be disabled component-wide.
        if (viewConfig.isNeedShowRightTopFlag && !WeiboComponent.PROPERTY_DETAIL_RIGHT_BUTTON_HIDE) {
            flagView.setVisibility(VISIBLE);
        } else {
            flagView.setVisibility(GONE);
        }


        // The eye button is created on demand and styled before being shown; when it is not
        // wanted, it is hidden only if it already exists.
        if (viewConfig.isNeedShowRightTopEyeFlag && microblog != null) {
            ensureSyncLogView();
            setSyncLogShowStatus();
            syncLogText.setVisibility(VISIBLE);
        } else {
            if (syncLogText != null) {
                syncLogText.setVisibility(GONE);
            }
        }
    }

    private void ensureSyncLogView() {
        // Creates the text button once and adds it last to the FrameLayout, so it draws over the
        // content at the top-right (END in RTL), sized by fixed dimensions.
        if (syncLogText == null) {
            syncLogText = new TextView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(resources.getDimensionPixelOffset(R.dimen.weibo_mood_list_sync_log_textview_width),
                    resources.getDimensionPixelOffset(R.dimen.weibo_mood_list_sync_log_textview_height));
            lp.setMargins(0, resources.getDimensionPixelOffset(R.dimen.weibo_margin_large), 0, 0);
            if (isRtl) {
                lp.gravity = Gravity.END;
            } else {
                lp.gravity = Gravity.RIGHT;
            }
            syncLogText.setLayoutParams(lp);
            syncLogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.fontsize5));
            syncLogText.setClickable(true);
            syncLogText.setGravity(Gravity.CENTER_VERTICAL);
            syncLogText.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Single-select mode reports the click to the host and lets it own the
                    // selection; otherwise the post's eye flag is toggled locally. Either way the
                    // button is restyled right after.
                    if (viewConfig.isSingleSelect && mSelectListener != null) {
                        mSelectListener.onItemSelect(microblog.getId(),MicroblogView.this);
                    } else {
                        microblog.setEyeChecked(!microblog.isEyeChecked());
                    }
                    setSyncLogShowStatus();
                }
            });

            addView(syncLogText);

        }
    }


    protected void updateSendingHeader() {
        // The send-status block is built only in list mode; in detail mode this method only hides
        // header parts.
        if (!this.viewConfig.isMicroblogDetail) {
            // Inflated once into topLayout, then found by id; the delete and resend buttons route
            // to onClick.
            if (sendFailedContainer == null) {
                ViewStub viewStub = new ViewStub(context);
                viewStub.setInflatedId(R.id.llSendFailedContainer);
                topLayout.addView(viewStub);
                viewStub.setLayoutResource(R.layout.weibo_view_send_status);
                viewStub.inflate();

                sendFailedContainer = (ViewGroup) findViewById(R.id.llSendFailedContainer);
                sendBtnContainer = (ViewGroup) findViewById(R.id.llBtnContainer);
                findViewById(R.id.ibtnDelete).setOnClickListener(this);
                findViewById(R.id.ibtnResend).setOnClickListener(this);
                sendingText = findViewById(R.id.tvSending);
            }
            sendFailedContainer.setVisibility(View.VISIBLE);

            PostParam postParam = microblog.getPostParam();
            // Shows delete/resend and a failure label only when sending failed and AutoPostManager
            // does not list the post as locally pending; otherwise it shows the sending indicator
            // with an empty time.
            if (postParam != null && postParam.isFailToSend() && !AutoPostManager.getInstance().isLocalPending(postParam.getLocalCreateAt())) {
                sendBtnContainer.setVisibility(View.VISIBLE);
                sendingText.setVisibility(View.GONE);
                timeText.setText(R.string.weibo_send_failed);
            } else {
                sendBtnContainer.setVisibility(View.GONE);
                sendingText.setVisibility(View.VISIBLE);
                timeText.setText("");
            }
        }

        // A post that is still sending has no source, glances, scope, menu or reward, so these are
        // hidden even if an earlier bind showed them.
        sourceText.setVisibility(View.GONE);
        glanceText.setVisibility(View.GONE);
        scopeText.setVisibility(View.GONE);
        flagView.setVisibility(View.GONE);

        if (rewardListText != null) {
            rewardListText.setVisibility(GONE);
        }

        if (detailRewardContainer != null) {
            detailRewardContainer.setVisibility(GONE);
        }
    }

    /**
     * Created lazily by updateSendingHeader and reused by updateNormalHeader and the resend click.
     */
    private ViewGroup sendFailedContainer;
    private ViewGroup sendBtnContainer;

    private View sendingText;

    /**
     * 显示删除微博的窗口
     */
    protected void showDeleteDialog() {
        new MaterialDialog.Builder(context)
                .title(R.string.weibo_delete_weibo)
                .negativeText(R.string.weibo_cancel)
                .positiveText(R.string.weibo_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (microblog != null && microblog.getPostParam() != null) {
                            MicroblogRefreshBroadcaster.sendLocalPostCreated(context, microblog.getPostParam());
                        }
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable part; each branch is chosen by view id.
        int id = v.getId();
        if (id == R.id.ivAvatar) {
            // 用户头像点击
            if (viewConfig.isCanClickAvatar) {
                WeiboActivityUtils.openUserHomePage(context, microblog.getUid());
            }
        } else if (id == R.id.ibtnDelete) {
            showDeleteDialog();
        } else if (id == R.id.ibtnResend) {
            // Resend flips the header back to sending, resets the failed background, clears the
            // failure mark both in LocalMicroblogManager and on the PostParam, then restarts the
            // post service with the post's scope plus the square scope.
            sendBtnContainer.setVisibility(View.GONE);
            sendingText.setVisibility(View.VISIBLE);
            timeText.setText("");
            contentContainer.setBackgroundResource(R.drawable.social_weibo_bg_picture_normal);
            PostParam postParam = microblog.getPostParam();
            LocalMicroblogManager.markSendFailed(postParam.getScope(), postParam.getLocalCreateAt(), false);
            postParam.setIsFailToSend(false);
            List<MicroblogScope> scopeList = new ArrayList<>();
            scopeList.add(postParam.getScope());
            scopeList = MicroblogScopeUtils.addSquareScope(getContext(), scopeList);
            WeiboActivityUtils.startPostTweetServiceWithInfo(context.getApplicationContext(), postParam, scopeList, microblog);
        } else if (id == R.id.llContainer) {
            WeiboActivityUtils.openMicroblogDetailFull(context, microblog, false, false, viewConfig.forceCloseSelectCircle);
        } else if (id == R.id.ivFlag) {
            // The menu items come from ActionMenuManager for this post, and MicroblogViewClosure5
            // handles the chosen item.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.items(ActionMenuManager.INSTANCE.buildActionMenuList(context, microblog))
                    .itemsCallback(new MicroblogViewClosure5(this))
                    .negativeText(R.string.weibo_cancel).build().show();
        } else if (id == R.id.tv_location) {
            WeiboActivityUtils.openLocationDetail(getContext(), microblog.getGeo());
        } else if (id == R.id.tv_mic_view_list_reward || id == R.id.ll_detail_reward_container) {
            // The permission check runs before the statistics event; an exception from the check
            // ends the click before the event is logged.
            getRewardAuthority();
            EventAspect.statisticsEvent(context, "social_weibo_action_reward", null);
        }
    }

    @Override
    public void onResize(int oldCount, int newCount) {
        // An oldCount of -1 marks the first report, so only real changes show a hot-level toast;
        // the badge updates every time.
        if (oldCount != -1) {
            HotLevelUtils.showHotLevelToast(context, oldCount, newCount);
        }
        setBgByPraiseCount(newCount);
    }

    protected final void setBgByPraiseCount(int praiseCount) {
        HotLevelUtils.applyHotLevelBadge(praiseCount, contentContainer, bgImage);
    }

    @Override
    public boolean isNeedLocalForwardBroadcast() {
        // Answers the footer straight from the config flag.
        return viewConfig.isNeedLoadForwardBroadcast;
    }


    @Override
    public void onResult(int times, float x, float y) {
        // The praise animation starts from the reported point and runs times repetitions; nothing
        // happens in views built without a footer.
        if (praiseLayout != null) {
            praiseLayout.setVisibility(VISIBLE);
            praiseLayout.setStartPoint(x, y);
            praiseLayout.startAnimation(times);
        }
    }

    @Override
    public boolean isEditMode() {
        // A blocked footer opens the detail page instead of acting in place; returning true tells
        // the footer that the event was taken over.
        if (viewConfig.isBlockFooter) {
            WeiboActivityUtils.openMicroblogDetail(context, microblog, false, false);
            return true;
        }
        return false;
    }

    protected SpannableString buildReadMoreSpan(final MicroblogInfoExt tweet) {
        // The whole "read more" text is one clickable span that opens the full detail page for the
        // given post; INCLUSIVE_EXCLUSIVE means text inserted at its start joins the span.
        String text = resources.getString(R.string.weibo_go_on_read);
        SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new NoUnderlineClickableSpan(text) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View widget) {
                WeiboActivityUtils.openMicroblogDetailFull(context, tweet, false, false, viewConfig.forceCloseSelectCircle);
            }
        }, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void startBarrage() {
        // The barrage is created in initViews, so these null checks only matter for subclasses
        // that clear it.
        if (barrageView != null) {
            barrageView.start();
        }

    }

    public void pauseBarrage() {
        if (barrageView != null) {
            barrageView.pause();
        }
    }

    public void releaseBarrage() {
        // Unlike start and pause, release does not check for null.
        barrageView.release();
    }

    public void setSyncLogShowStatus() {
        // Requires syncLogText to exist (see ensureSyncLogView) and a bound microblog.
        // Single-select styles by comparison with the host's selected id; otherwise by the post's
        // eye flag.
        if (viewConfig.isSingleSelect && mSelectListener != null) {
            if (microblog.getId().equals(mSelectListener.getSelectedId())) {
                syncLogText.setBackgroundResource(R.drawable.diary_weibo_btn_pressed);
                syncLogText.setText(getResources().getString(R.string.weibo_cancel_choose_best));
                syncLogText.setTextColor(getResources().getColor(R.color.weibo_mood_list_sync_log_textview_text_color_pressed));
                // The host is told every time this view renders as selected, including on rebinds,
                // not only after clicks.
                mSelectListener.onSelectChanged(this);

            } else {
                syncLogText.setBackgroundResource(R.drawable.diary_weibo_btn_normal);
                syncLogText.setText(getResources().getString(R.string.weibo_choose_best));
                syncLogText.setTextColor(getResources().getColor(R.color.weibo_mood_list_sync_log_textview_text_color_normal));
            }
            // Once the host reports not selectable, the button is disabled and is not re-enabled
            // here.
            if (!mSelectListener.isSelectable()) {
                syncLogText.setEnabled(false);
            }


        } else {
            if (microblog.isEyeChecked()) {
                syncLogText.setBackgroundResource(R.drawable.diary_weibo_btn_pressed);
                syncLogText.setText(getResources().getString(R.string.weibo_mood_list_item_cancel_sync_log));
                syncLogText.setTextColor(getResources().getColor(R.color.weibo_mood_list_sync_log_textview_text_color_pressed));

            } else {
                syncLogText.setBackgroundResource(R.drawable.diary_weibo_btn_normal);
                syncLogText.setText(getResources().getString(R.string.weibo_mood_list_item_sync_log));
                syncLogText.setTextColor(getResources().getColor(R.color.weibo_mood_list_sync_log_textview_text_color_normal));
            }
        }
        // Setting a background resource can replace the view's padding with the drawable's, so the
        // left padding is restored afterwards.
        syncLogText.setPadding(resources.getDimensionPixelOffset(R.dimen.weibo_mood_list_sync_log_textview_paddingleft), 0, 0, 0);
    }

    private void onSecretUnlockClick() {
        // A follow rule opens the follow dialog for the author; every other type starts the reward
        // flow for that type on the Activity behind the context.
        if (secretInfo != null) {
            String secretInfoType = secretInfo.getType();
            if (secretInfoType.equals("follow")) {
                SecretUnlockManager.showFollowDialog(getContext(), microblog.getUid(), null);
            } else {
                SecretUnlockManager.rewardBySecretType(StyleUtils.contextThemeWrapperToActivity(getContext()), microblog,
                        secretInfo.getType(), 257);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances registerFriendObserver so the manager does not keep a detached view.
        FriendshipUserManager.Instance.removeImFriendDataChangeObserver(this);
    }


    // data changed notify
    @Override
    public void onFriendDataChanged(long uid) {
        // Only changes for this post's author matter, and hidden views skip the refresh.
        if (microblog != null && microblog.getUid() == uid && getVisibility() == View.VISIBLE) {
            refreshContentView();
        }
    }

    protected void refreshContentView() {
        // Hook that subclasses can widen; by default only the secret area is recomputed.
        refreshContent();
    }

    public ViewGroup getTitleHeaderView() {
        // Exposes the header row that holds user info and the send-status block.
        return topLayout;
    }

    static final void performReward(MicroblogView microblogView, JoinPoint jp) {
        // Resolves the Activity behind the view's context and starts the reward flow for the
        // view's current microblog.
        RewardManager.INSTANCE.doReward(StyleUtils.contextThemeWrapperToActivity(microblogView.context), microblogView.microblog, 257);
    }
}
