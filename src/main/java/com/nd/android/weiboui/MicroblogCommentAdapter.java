/*
 * Backs a RecyclerView on a post's detail screen that shows one of three lists at a time, chosen
 * by listType: reposts (0), comments (1) or users who praised (2), with -1 meaning no list has
 * been chosen yet. The load-more base class asks for the item count, the view type and each bind
 * through the getReal* and onCreate/BindReal* hooks. All three hooks read the same listType and
 * list fields, so callers must set the type and data before notifying. An empty or still-loading
 * list is shown as one placeholder row rather than zero rows. The comment list can hold a sentinel
 * sort-header entry that renders its own row and forwards clicks to a SortCallback, and comment
 * rows may get a praise widget attached at bind time.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.CommentMenuManager;
import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.android.weiboui.widget.weibo.PraiseAnimationLayout;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.LanguageUtils;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

/**
 * Keeps three data sets plus loading and type state; only the set matching listType is counted,
 * typed and bound.
 */
public class MicroblogCommentAdapter extends LoadMoreRecycleViewAdapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    private MicroblogUser currentUser;

    /**
     * Public and read directly by callers; it stays null until addRetweets or addRetweet either
     * adopts the given list or creates one.
     */
    public List<MicroblogInfoExt> retweetList;
    /**
     * May start with a sort-header sentinel built by createSortHeaderItem. A pending local comment
     * has cmtId 0 and a PostParam until replacePendingComment swaps in the posted one.
     */
    public List<MicroblogCommentExt> commentList;
    /**
     * Created here and afterwards only cleared or refilled, so unlike the other two lists it is
     * never null.
     */
    private List<CmtIrtInterAction> praiseUsers = new ArrayList<CmtIrtInterAction>();
    /**
     * Created lazily on the first bind and shared by every row, because each avatar carries its
     * own uid in its tag.
     */
    private AvatarClickListener avatarClickListener;
    /**
     * Starts true so an empty list first shows a spinner; finishLoading turns it off so the
     * empty-state image and hint appear instead.
     */
    private boolean isLoading = true;
    private SortCallback sortCallback;
    private MicroblogDetailActivity.OnCommentItemClickListener detailListener;
    /**
     * Stays -1 until setListType is called; counting, typing and binding all switch on this value.
     */
    private int listType = -1;

    /**
     * Holder for the sort row, which appears only in the comment list as view type 3; its single
     * text view receives the tap.
     */
    public static class SortHeaderViewHolder extends RecyclerView.ViewHolder{

        public View itemView;
        public TextView sortTextView;

        public SortHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            this.itemView = itemView;
            sortTextView = (TextView)itemView.findViewById(R.id.tvByHotOrTimeSort);
        }

        public static SortHeaderViewHolder create(View itemView){
            return new SortHeaderViewHolder(itemView);
        }

        /**
         * Bind calls this with true every time, so any clickable state set on the view earlier is
         * reset on reuse.
         */
        public void setSortClickable(boolean isClickable){
            sortTextView.setClickable(isClickable);
        }
    }

    /**
     * Implemented by the host screen to react to a tap on the sort row; the holder is passed so
     * the receiver can reach its text view.
     */
    public interface SortCallback{
        void onSortClicked(SortHeaderViewHolder viewHolderSort);
    }

    /**
     * Shared holder for repost, comment and praise-user rows, which all inflate the same item
     * layout. The subclasses add nothing, but bind uses instanceof on them to tell the row kinds
     * apart.
     */
    public static class BaseItemViewHolder extends RecyclerView.ViewHolder{

        View itemView;
        RelativeLayout repostLayout;
        ImageView avatarView;
        ProTextView contentView;
        TextView nameView;
        TextView timeView;
        ImageButton commentButton;
        ImageView voidImageView;
        TextView noCommentHintView;
        ProgressBar progressBar;
        View dividerView;
        TextView showTipsView;
        PraiseAnimationLayout praiseAnimationLayout;//礼花特效View

        public BaseItemViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            this.itemView = itemView;
            repostLayout = (RelativeLayout) itemView.findViewById(R.id.click_repost);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            contentView = (ProTextView) itemView.findViewById(R.id.content);
            timeView = (TextView) itemView.findViewById(R.id.time);
            commentButton = (ImageButton) itemView.findViewById(R.id.comment_me);
            voidImageView = (ImageView) itemView.findViewById(R.id.void_img);
            noCommentHintView = (TextView) itemView.findViewById(R.id.tv_no_comment_hint);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            dividerView = itemView.findViewById(R.id.divider);
            showTipsView = (TextView)itemView.findViewById(R.id.tvShowTips);
            praiseAnimationLayout = (PraiseAnimationLayout) itemView.findViewById(R.id.ivPraiseEffectlayout);
        }

        /**
         * Empty-state look: hides the avatar, texts, button, spinner and tips and shows the given
         * drawable. The hint text is set separately by showHint.
         */
        public void showVoidImage(int resId) {
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            voidImageView.setVisibility(View.VISIBLE);
            voidImageView.setImageResource(resId);
            showTipsView.setVisibility(View.GONE);
        }

        public void setHintVisible(boolean visible) {
            noCommentHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void showHint(int strId) {
            noCommentHintView.setVisibility(View.VISIBLE);
            noCommentHintView.setText(strId);
        }

        /**
         * Restores a recycled row to normal content and also hides any spinner, empty image or
         * praise tip left over from an earlier bind.
         */
        public void showContent() {
            avatarView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            voidImageView.setVisibility(View.GONE);
            showTipsView.setVisibility(View.GONE);
        }

        /**
         * Unlike showContent, this leaves the tips view and the hint as they were.
         */
        public void showLoadingState() {
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            voidImageView.setVisibility(View.GONE);
        }

        /**
         * Hides only the five content views and shows no image or hint; bind uses it for an empty
         * list whose type is still -1.
         */
        public void hideContent() {
            avatarView.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Each create factory returns the base type so onCreateRealViewHolder can store all three
     * holder kinds alike.
     */
    public static class RetweetViewHolder extends BaseItemViewHolder {

        public RetweetViewHolder(View itemView) {
            super(itemView);
        }

        public static BaseItemViewHolder create(View itemView){
            return new RetweetViewHolder(itemView);
        }
    }

    public static class CommentViewHolder extends BaseItemViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        public static BaseItemViewHolder create(View itemView){
            return new CommentViewHolder(itemView);
        }
    }

    public static class PraiseUserViewHolder extends BaseItemViewHolder {

        public PraiseUserViewHolder(View itemView) {
            super(itemView);
        }

        public static BaseItemViewHolder create(View itemView){
            return new PraiseUserViewHolder(itemView);
        }
    }

    /**
     * The inflater is fetched once from the context and reused for every row created.
     */
    public MicroblogCommentAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Maps listType to a view type, treating -1 as 0 so an untyped list still gets a repost-style
     * holder for its placeholder row. In the comment list a row is type 3 when its entry is the
     * sort-header sentinel, and 1 otherwise. Example: with listType 1 and commentList [header,
     * c1], rows get types 3 and 1; with a null or empty commentList the single placeholder row
     * gets type 1.
     */
    @Override
    public int getRealItemViewType(int realItemPosition) {
        int realItemViewType = 0;
        int currentType = listType;
        if (currentType == -1){
            currentType = 0;
        }
        //评论列表中可能有排序view
        if (currentType == 1){
            // The emptiness check matters because the placeholder row of an empty list still asks
            // for position 0, which get would reject.
            if (commentList != null&&!commentList.isEmpty()){
                MicroblogCommentExt item = commentList.get(realItemPosition);
                if (isSortHeader(item)){
                    realItemViewType = 3;
                } else {
                    realItemViewType = currentType;
                }
            }else {
                realItemViewType = currentType;
            }
        } else {
            realItemViewType = currentType;
        }
        return realItemViewType;
    }

    /**
     * Types 0 to 2 share one item layout and differ only in holder class; type 3 inflates the
     * sort-row layout. Any other type leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.weibo_list_item_comment, parent, false);
                holder = RetweetViewHolder.create(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.weibo_list_item_comment, parent, false);
                holder = CommentViewHolder.create(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.weibo_list_item_comment, parent, false);
                holder = PraiseUserViewHolder.create(v);
                break;
            case 3:
                v = inflater.inflate(R.layout.weibo_detail_view_comment_list_head_sort_bt_item, parent, false);
                holder = SortHeaderViewHolder.create(v);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Item rows first reset and refresh the praise widget, then show either the placeholder state
     * or the bound entry; the sort row only wires its tap. Because holders are recycled, each
     * branch sets visibility, text, listeners and layout params explicitly instead of relying on
     * what the view held before.
     */
    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof BaseItemViewHolder) {
            final BaseItemViewHolder viewHolderTmp = (BaseItemViewHolder) viewHolder;
            // Hidden on every bind; updatePraiseProxy shows it again only for comment rows under
            // the up-step menu.
            viewHolderTmp.praiseAnimationLayout.setVisibility(View.GONE);
            updatePraiseProxy(viewHolderTmp, position);
            // True here only for the single placeholder row that getRealItemCount reports for an
            // empty list.
            if (isListEmpty()) {
                if (isLoading) {
                    viewHolderTmp.showLoadingState();
                } else {
                    // Zero means no drawable or hint. Only listType 0, 1 or 2 sets them, so type
                    // -1 shows a blank row.
                    int resId = 0;
                    int hintStrId = 0;
                    switch (listType) {
                        case -1:
                            viewHolderTmp.hideContent();
                            break;
                        case 0:
                            resId = R.drawable.general_not_icon_forwarding;
                            hintStrId = R.string.weibo_no_forward_hint;
                            break;
                        case 1:
                            resId = R.drawable.general_not_icon_chat;
                            hintStrId = R.string.weibo_no_comment_hint;
                            break;
                        case 2:
                            resId = R.drawable.social_weibo_general_not_icon_praise;
                            hintStrId = R.string.weibo_no_praise_hint;
                            break;
                    }

                    if (resId > 0) {
                        viewHolderTmp.showVoidImage(resId);
                    }
                    if (hintStrId > 0) {
                        viewHolderTmp.showHint(hintStrId);
                    }
                }
            } else {
                viewHolderTmp.showContent();
                viewHolderTmp.setHintVisible(false);
                // Whichever row kind matches fills in uid and name, which then drive the shared
                // avatar, name and click setup below.
                long uid = 0l;
                String name = "";
                Object obj = getItemAt(position);
                // The holder class, not listType, decides how obj is cast. The two agree because
                // getRealItemViewType picked the holder from listType.
                if (viewHolder instanceof RetweetViewHolder) {
                    MicroblogInfoExt info = (MicroblogInfoExt) obj;
                    uid = info.getUser().getUid();
                    name = info.getUser().getNickname();

                    //刷新转发列表时间
                    viewHolderTmp.timeView.setText(WeiboViewUtils.formatTimeAgo(context, info.getLTimestamp()));
                    // The params are edited in place on the reused view, so the margin has to be
                    // set on every bind rather than once.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolderTmp.contentView.getLayoutParams();
                    lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xxlarge);
                    viewHolderTmp.contentView.setLayoutParams(lp);
                    viewHolderTmp.contentView.setText(info.getContentSS());
                    viewHolderTmp.contentView.setMovementMethod(ProTextView.SpanClickMethod.getInstance());
                    viewHolderTmp.commentButton.setVisibility(View.GONE);

                    // Fresh params are built on each bind so rules added for another language do
                    // not pile up; in the Arabic layout the name sits on the other side of the
                    // avatar.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar);
                    if (LanguageUtils.isArabic()) {
                        params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
                        params.addRule(RelativeLayout.END_OF, R.id.avatar);
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.comment_me);
                    } else {
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
                        params.addRule(RelativeLayout.LEFT_OF, R.id.comment_me);
                    }
                    viewHolderTmp.nameView.setLayoutParams(params);
                } else if (viewHolder instanceof CommentViewHolder) {
                    final MicroblogCommentExt comment = (MicroblogCommentExt) obj;
                    uid = comment.getUser().getUid();
                    name = comment.getUser().getNickname();
                    // Reset first: only a failed comment makes the repost area clickable again
                    // below.
                    viewHolderTmp.repostLayout.setClickable(false);
                    viewHolderTmp.commentButton.setVisibility(View.GONE);

                    PostParam postParam = comment.getPostParam();
                    // A positive cmtId marks a comment the server has accepted. Zero means a local
                    // copy that is still posting or has failed, and its PostParam carries that
                    // state.
                    if (comment.getCmtId() > 0) {
                        viewHolderTmp.timeView.setText(WeiboViewUtils.formatTimeAgo(context, comment.getLTimestamp()));
                        if(CommentMenuManager.isCommentMenuConfig()) {
                            viewHolderTmp.commentButton.setVisibility(View.VISIBLE);
                            viewHolderTmp.commentButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // replyComment exists only on the detail screen, so taps made
                                    // under any other host context do nothing.
                                    if(context instanceof MicroblogDetailActivity) {
                                        ((MicroblogDetailActivity) context).replyComment(comment);
                                    }
                                }
                            });
                        }
                    } else if (postParam.isFailToSend()) {
                        viewHolderTmp.timeView.setText(context.getResources().getString(R.string.weibo_click_to_repost));
                        viewHolderTmp.repostLayout.setClickable(true);
                        viewHolderTmp.repostLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {//失败item点击处理
                                // Without a network, only a toast is shown and the row keeps its
                                // failed text. Otherwise the text switches to posting and the
                                // stored PostParam is handed to the post service; the row's data
                                // is not changed here.
                                if (!NetworkUtils2.isNetworkAvailable(context)) {
                                    Toast.makeText(context, R.string.weibo_net_warn_no_network, Toast.LENGTH_SHORT).show();
                                } else {//走发送流程
                                    viewHolderTmp.timeView.setText(context.getResources().getString(R.string.weibo_is_posing_tweet));
                                    WeiboActivityUtils.startPostTweetService(context, comment.getPostParam(), null);
                                }
                            }
                        });
                    } else {
                        // Neither posted nor failed means still sending, so only the posting text
                        // is shown and no tap is wired.
                        viewHolderTmp.timeView.setText(context.getResources().getString(R.string.weibo_is_posing_tweet));
                    }

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolderTmp.contentView.getLayoutParams();
                    lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_normal);
                    // The tip shows only when the post owner praised this comment and a current
                    // user is known. It takes the content's bottom spacing, which is why the
                    // margin drops to 0.
                    if (comment.getObjectCount() != null && comment.getObjectCount().getOwnerPraiseNum() > 0 && currentUser != null) {
                        viewHolderTmp.showTipsView.setVisibility(View.VISIBLE);
                        lp.bottomMargin = 0;
                        UserAdapterHelper.displayUser(currentUser.getUid(), viewHolderTmp.showTipsView, new UserAdapterHelper.DisplayNameListener() {
                            @Override
                            public CharSequence filter(String name, UserInfo userInfo) {
                                // The display name is cut to 5 characters by truncateText before
                                // being put into the tip's format string.
                                String realName = String.format(context.getResources().getString(R.string.weibo_msg_praise_item_show_tips),
                                        WeiboViewUtils.truncateText(name, 5));
                                return realName;
                            }
                        });
                    } else {
                        lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xxlarge);
                    }
                    viewHolderTmp.contentView.setLayoutParams(lp);
                    viewHolderTmp.contentView.setText(comment.getContentSS());
                    viewHolderTmp.contentView.setMovementMethod(ProTextView.SpanClickMethod.getInstance());

                    // When a praise or up-step menu is configured, the name is bounded by the
                    // llPraiseContainer view, otherwise by the reply button, so it does not run
                    // under them.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar);
                    if (LanguageUtils.isArabic()) {
                        params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
                        params.addRule(RelativeLayout.END_OF, R.id.avatar);
                        if(CommentMenuManager.isUpStepMenuConfig() || CommentMenuManager.isPraiseMenuConfig()){
                            params.addRule(RelativeLayout.RIGHT_OF, R.id.llPraiseContainer);
                            params.addRule(RelativeLayout.START_OF, R.id.llPraiseContainer);
                        } else {
                            params.addRule(RelativeLayout.RIGHT_OF, R.id.comment_me);
                            params.addRule(RelativeLayout.START_OF, R.id.comment_me);
                        }
                        viewHolderTmp.nameView.setEllipsize(TextUtils.TruncateAt.START);
                    } else {
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
                        if(CommentMenuManager.isUpStepMenuConfig() || CommentMenuManager.isPraiseMenuConfig()){
                                params.addRule(RelativeLayout.LEFT_OF, R.id.llPraiseContainer);
                            } else {
                                params.addRule(RelativeLayout.LEFT_OF, R.id.comment_me);
                            }
                    }
                    viewHolderTmp.nameView.setLayoutParams(params);

                } else if (viewHolder instanceof PraiseUserViewHolder) {
                    // Praise rows show only the avatar and a vertically centred name, so the time,
                    // content and reply button are hidden.
                    CmtIrtInterAction praiseUser = (CmtIrtInterAction) obj;
                    uid = praiseUser.getUid();
                    name = praiseUser.getDisplayName();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    if (LanguageUtils.isArabic()) {
                        params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
                    } else {
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
                    }
                    viewHolderTmp.nameView.setLayoutParams(params);

                    viewHolderTmp.timeView.setVisibility(View.GONE);
                    viewHolderTmp.contentView.setVisibility(View.GONE);
                    viewHolderTmp.commentButton.setVisibility(View.GONE);
                }

                if (LanguageUtils.isArabic()) {
                    viewHolderTmp.nameView.setGravity(Gravity.RIGHT);
                } else {
                    viewHolderTmp.nameView.setGravity(Gravity.LEFT);
                }

                ContentServiceAvatarManager.displayAvatar(uid, viewHolderTmp.avatarView);

                // One listener serves every avatar and reads the uid from the view's tag, which is
                // why the tag is reset on every bind.
                if (avatarClickListener == null) {
                    avatarClickListener = new AvatarClickListener();
                }
                viewHolderTmp.avatarView.setTag(Long.valueOf(uid));
                viewHolderTmp.avatarView.setOnClickListener(avatarClickListener);
                UserAdapterHelper.displayUser(uid, viewHolderTmp.nameView, name);

                // The last real row hides its divider but keeps its space, since INVISIBLE rather
                // than GONE is used.
                if (position == getRealItemCount() - 1) {
                    viewHolderTmp.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolderTmp.dividerView.setVisibility(View.VISIBLE);
                }

                // The position captured here is the one at bind time; the listener receives it
                // along with this adapter and the row view.
                viewHolderTmp.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailListener != null) {
                            detailListener.onItemClick(MicroblogCommentAdapter.this, viewHolderTmp.itemView, position);
                        }
                    }
                });
            }
        } else if (viewHolder instanceof SortHeaderViewHolder){
            // The sort row never gets an empty state or a praise widget; it is only made clickable
            // and forwards taps to the SortCallback.
            final SortHeaderViewHolder viewHolderSort = (SortHeaderViewHolder) viewHolder;
            viewHolderSort.setSortClickable(true);
            viewHolderSort.sortTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifySortClicked(viewHolderSort);
                }
            });
        }
    }

    /**
     * 设置评论item的点赞proxy
     */
    private void updatePraiseProxy(@NonNull final BaseItemViewHolder viewHolderTmp, final int position) {
        // Nothing happens unless a praise or up-step menu is configured and the row root is a
        // RelativeLayout to add the proxy into. This early exit also ensures that one of the two
        // creation branches below produces a proxy.
        if (!(CommentMenuManager.isPraiseMenuConfig() || CommentMenuManager.isUpStepMenuConfig()) || !(viewHolderTmp.itemView instanceof RelativeLayout)) return;
        //个性化点赞item
        final RelativeLayout view = (RelativeLayout) viewHolderTmp.itemView;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A recycled row may already hold a proxy from an earlier bind. It is found through its
        // tag and hidden until this bind decides to show it.
        CommentItemView proxy = findPraiseProxy(view);
        if (proxy != null && proxy.getItemView() != null) {
            proxy.getItemView().setVisibility(View.GONE);
        }
        // Only a non-empty comment list gets the widget; any other list type, or the empty
        // placeholder, removes it from the row.
        if (listType == 1 && commentList != null && !commentList.isEmpty()) {

            // These params are used only when a new proxy is added; an existing proxy keeps the
            // params it was added with.
            lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_detail_view_comment_list_item_praise_bottom_margin_top);
            if (!CommentMenuManager.isCommentMenuConfig()) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (LanguageUtils.isArabic()) {
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.comment_me);
            } else {
                lp.addRule(RelativeLayout.LEFT_OF, R.id.comment_me);
            }
            lp.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_large);

            // When both menus are configured, the praise menu wins: PraiseCommentItem is chosen
            // and the firework layout stays hidden.
            if (proxy == null) {
                if (CommentMenuManager.isPraiseMenuConfig()) {
                    proxy = new PraiseCommentItem(viewHolderTmp.itemView.getContext());
                } else if (CommentMenuManager.isUpStepMenuConfig()){
                    proxy = new CommentPraiseFooter(viewHolderTmp.itemView.getContext());
                    //设置礼花View相关属性
                    RelativeLayout.LayoutParams lpP= (RelativeLayout.LayoutParams) viewHolderTmp.praiseAnimationLayout.getLayoutParams();
                    // The firework layout gets the same alignment rules and right margin as the
                    // footer, with its top margin cleared.
                    lpP.topMargin = 0;
                    if (!CommentMenuManager.isCommentMenuConfig()) {
                        lpP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else if (LanguageUtils.isArabic()) {
                        lpP.addRule(RelativeLayout.RIGHT_OF, R.id.comment_me);
                    } else {
                        lpP.addRule(RelativeLayout.LEFT_OF, R.id.comment_me);
                    }
                    lpP.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_large);
                    viewHolderTmp.praiseAnimationLayout.setLayoutParams(lpP);
                    //设置礼花特效触发监听
                    ((CommentPraiseFooter)proxy).setPraiseEffectListener(new PrivilegeManager.PrivilegeCallback() {
                        @Override
                        public void onResult(int giftTimes, float x, float y) {
                            // The callback supplies the start point and the number of times to
                            // play, and both go straight to this row's firework layout.
                            viewHolderTmp.praiseAnimationLayout.setStartPoint(x, y);
                            viewHolderTmp.praiseAnimationLayout.startAnimation(giftTimes);
                        }
                    });
                }
                // The tag is how findPraiseProxy recognises this view on later binds; without it,
                // a new proxy would be added each time the holder is reused.
                proxy.getItemView().setTag(proxy);
                view.addView(proxy.getItemView(), lp);
            }
            //设置礼花特效控件的显示或隐藏
            if (CommentMenuManager.isPraiseMenuConfig()) {
                viewHolderTmp.praiseAnimationLayout.setVisibility(View.GONE);
            } else if (CommentMenuManager.isUpStepMenuConfig()) {
                viewHolderTmp.praiseAnimationLayout.setVisibility(View.VISIBLE);
            }
            if (proxy != null && commentList != null) {
                // position indexes commentList directly, because comment rows use the list's own
                // positions. Example: with [header, c1, c2], binding row 2 binds c2.
                proxy.bindComment(commentList.get(position));
                proxy.getItemView().setVisibility(View.VISIBLE);
                if (commentList.get(position).getPostParam() != null) {
                    //当前评论正在发送中,不显示点赞按钮
                    proxy.getItemView().setVisibility(View.GONE);
                }
            }
        } else {
            // Removing rather than hiding means a later comment bind builds a fresh proxy with the
            // current layout rules.
            if (proxy != null) {
                view.removeView(proxy.getItemView());
            }
        }
    }

    /**
     * A tap on the sort row is dropped when no callback is set.
     */
    private void notifySortClicked(SortHeaderViewHolder viewHolderSort) {
        if (sortCallback != null){
            sortCallback.onSortClicked(viewHolderSort);
        }
    }

    /**
     * An empty list still reports one row, the placeholder that shows loading, an empty image or
     * nothing. Example: listType 1 with [header, c1] gives 2 rows; listType -1 gives 1.
     */
    @Override
    public int getRealItemCount() {
        int count = 0;
        if (isListEmpty()) {
            count = 1;
        } else {
            switch (listType) {
                case 0:
                    count = retweetList.size();
                    break;
                case 1:
                    count = commentList.size();
                    break;
                case 2:
                    count = praiseUsers.size();
                    break;
            }
        }
        return count;
    }

    /**
     * Any listType other than 0, 1 or 2, including -1, counts as empty. A comment list holding
     * only the sort header counts as not empty.
     */
    public boolean isListEmpty() {
        boolean empty = true;
        switch (listType) {
            case 0:
                empty = retweetList == null || retweetList.isEmpty();
                break;
            case 1:
                empty = commentList == null || commentList.isEmpty();
                break;
            case 2:
                empty = praiseUsers == null || praiseUsers.isEmpty();
                break;
        }

        return empty;
    }

    /**
     * Returns null when the list is empty or the type is not 0 to 2. Comment entries are returned
     * from inside the switch, while type 2 breaks out to the praiseUsers lookup after it.
     */
    public Object getItemAt(int position) {
        Object obj = null;

        if (!isListEmpty()) {
            switch (listType) {
                case 0:
                    if (retweetList.size() > position) {
                        return retweetList.get(position);
                    }
                case 1:
                    if (commentList.size() > position) {
                        return commentList.get(position);
                    }
                    break;
                case 2:
                    break;
                default:
                    return obj;
            }
            if (praiseUsers.size() > position) {
                obj = praiseUsers.get(position);
            }
        }

        return obj;
    }

    /**
     * 查找已添加到item中的点赞proxy
     *
     * @param view
     */
    private static CommentItemView findPraiseProxy(@NonNull RelativeLayout view) {
        // Only FrameLayout and LinearLayout children are checked, and the first one with a
        // non-null tag is taken; that tag is the proxy object set when the view was added.
        int count = view.getChildCount();
        CommentItemView proxy = null;
        for (int i = 0; i < count; i++) {
            View viewTmp = view.getChildAt(i);
            if (viewTmp instanceof FrameLayout || viewTmp instanceof LinearLayout) {
                proxy = (CommentItemView) viewTmp.getTag();
                if (proxy != null) break;
            }
        }
        return proxy;
    }

    /**
     * Marks loading as done without a refresh, for callers that notify the adapter themselves.
     */
    public void finishLoadingQuietly() {
        finishLoading(false);
    }

    /**
     * Afterwards an empty list shows its empty image and hint instead of the spinner; passing true
     * redraws at once.
     */
    public void finishLoading(boolean notify) {
        isLoading = false;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * type uses the listType codes, and any other value does nothing. Each loop stops right after
     * removing, since continuing a for-each over a list changed inside it would throw
     * ConcurrentModificationException for lists such as ArrayList.
     */
    public void removeItem(String itemId, int type) {
        switch (type) {
            case 0:
                if (retweetList != null && !retweetList.isEmpty()) {
                    for (MicroblogInfoExt retweet : retweetList) {
                        if (retweet.getId().equals(itemId)) {
                            retweetList.remove(retweet);
                            break;
                        }
                    }
                }
                break;
            case 1:
                if (commentList != null && !commentList.isEmpty()) {
                    for (MicroblogCommentExt comment : commentList) {
                        // Entries with no id are skipped.
                        if (!TextUtils.isEmpty(comment.getId()) && comment.getId().equals(itemId)) {
                            // When only the header and this comment are left, the header goes too,
                            // so the list becomes empty and shows the empty state. Example:
                            // [header, c1] after removing c1 becomes [].
                            if (commentList.size() == 2 && isSortHeader(commentList.get(0))){
                                commentList.remove(0);
                            }
                            commentList.remove(comment);
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * When no list exists yet, the given list itself is stored, and later appends go into it.
     */
    public void addRetweets(List<MicroblogInfoExt> retweets) {
        if (retweetList == null) {
            retweetList = retweets;
        } else {
            retweetList.addAll(retweets);
        }
    }

    /**
     * A new comment goes to the top of the list, but after the sort header if there is one.
     * Example: [header, c1] becomes [header, new, c1].
     */
    public void addComment(MicroblogCommentExt comment) {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        int index = 0;
        //考虑排序view
        if (!commentList.isEmpty() && isSortHeader(commentList.get(0))){
            index = 1;
        }
        commentList.add(index, comment);
    }

    /**
     * Unlike addComment, this ignores the sort header and adds the items at the end in the given
     * order. A null held list is replaced by the argument itself.
     */
    public void appendComments(List<MicroblogCommentExt> comments) {
        if (commentList == null) {
            commentList = comments;
        } else {
            commentList.addAll(comments);
        }
    }

    /**
     * Finds the first pending local comment (cmtId 0) whose PostParam local creation time equals
     * timestamp and puts the posted comment at that index, so its row keeps its place. With no
     * match the list is unchanged.
     */
    public void replacePendingComment(MicroblogCommentExt comment, long timestamp) {
        if (commentList == null || commentList.isEmpty()) {
            return;
        }

        for (int i = 0; i < commentList.size(); i++) {
            MicroblogCommentExt existingComment = commentList.get(i);
            if ((existingComment.getCmtId() == 0) && (existingComment.getPostParam() != null) && (existingComment.getPostParam().getLocalCreateAt() == timestamp)) {
                commentList.remove(i);
                commentList.add(i, comment);
                return;
            }
        }
    }

    /**
     * Flags the first matching pending comment as failed, so the next bind shows it with the retry
     * text and a tappable repost area. Nothing is redrawn here.
     */
    public void markCommentFailed(long timestamp) {
        if (commentList == null || commentList.isEmpty()) {
            return;
        }

        for (MicroblogCommentExt ri : commentList) {
            if ((ri.getCmtId() == 0) && (ri.getPostParam() != null) && ri.getPostParam().getLocalCreateAt() == timestamp) {
                ri.getPostParam().setIsFailToSend(true);
                return;
            }
        }
    }

    /**
     * Copies the given users into the held list instead of keeping the argument; null leaves the
     * list empty.
     */
    public void setPraiseUsers(List<CmtIrtInterAction> users) {
        praiseUsers.clear();
        if (users != null) {
            praiseUsers.addAll(users);
        }
    }

    /**
     * A user already present is moved to the front instead of being added twice, and new users are
     * appended. Example: holding [A, B] and adding [B, C] gives [B, A, C].
     */
    public void addPraiseUsers(List<CmtIrtInterAction> users) {
        if (users != null) {
            for (CmtIrtInterAction user : users) {
                if (!moveUserToFront(praiseUsers, user.getUid())) {
                    praiseUsers.add(user);
                }
            }
        }
    }

    /**
     * Removes every entry with the uid and puts back the last one found at index 0, so duplicates
     * collapse into one. It returns false and leaves the list untouched when nothing matches or
     * the list is null or empty. Example: [A(1), B(2), C(1)] with uid 1 gives [C, B].
     */
    public static boolean moveUserToFront(List<CmtIrtInterAction> users, long uid) {
        boolean moved = false;
        if (users != null && !users.isEmpty()) {
            CmtIrtInterAction original = null;
            Iterator<CmtIrtInterAction> iterator = users.iterator();
            while (iterator.hasNext()) {
                CmtIrtInterAction user = iterator.next();
                if (user.getUid() == uid) {
                    original = user;
                    iterator.remove();
                    moved = true;
                }
            }
            if (moved) {
                users.add(0, original);
            }
        }

        return moved;
    }

    /**
     * Removing deletes only the first entry with uid. Adding uses interAction's own uid, moving an
     * existing entry to the front or inserting the new one there. The adapter is refreshed only
     * while the praise list is shown.
     */
    public void updatePraiseUser(boolean add, long uid, CmtIrtInterAction interAction) {
        if (!add) {
            for (CmtIrtInterAction praiseor : praiseUsers) {
                if (praiseor.getUid() == uid) {
                    praiseUsers.remove(praiseor);
                    break;
                }
            }
        } else {
            if (!moveUserToFront(praiseUsers, interAction.getUid())) {
                praiseUsers.add(0, interAction);
            }
        }

        if (isPraiseType()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 按时间倒序插入转发，列表中已有相同mid的转发时不添加并返回false
     */
    public boolean addRetweet(MicroblogInfoExt retweet) {
        // index ends one past the last entry with a later timestamp, and the insert happens on the
        // final pass, only after every entry has been checked for the same mid. Example:
        // timestamps [300, 200, 100] with a new 150 give index 2 and [300, 200, 150, 100].
        int size = retweetList == null ? 0 : retweetList.size();
        if (retweetList == null) {
            retweetList = new ArrayList<MicroblogInfoExt>();
            retweetList.add(retweet);
        } else if (size == 0) {
            retweetList.add(retweet);
        } else {
            int index = 0;
            for (int i = 0; i < size; i++) {
                MicroblogInfoExt existingRetweet = retweetList.get(i);
                if (existingRetweet.getMid() == retweet.getMid()) {
                    return false;
                }
                if (existingRetweet.getLTimestamp() > retweet.getLTimestamp()) {
                    index = i + 1;
                }
                if (i == size - 1) {
                    retweetList.add(index, retweet);
                }
            }
        }

        return true;
    }

    public void setCurrentUser(MicroblogUser mCurMicroblogUser) {
        currentUser = mCurMicroblogUser;
    }

    /**
     * The sort header is an otherwise empty comment marked by this ext object string; isSortHeader
     * checks for the same string, so the two must stay equal.
     */
    public MicroblogCommentExt createSortHeaderItem(){
        MicroblogCommentExt commentExt = new MicroblogCommentExt();
        commentExt.setExtObject("is_sort_view_info");
        return commentExt;
    }

    /**
     * Null gives false, and so does any ext object not equal to the marker string.
     */
    public boolean isSortHeader(MicroblogCommentExt commentExt){
        if (commentExt == null){
            return false;
        }
        return "is_sort_view_info".equals(commentExt.getExtObject());
    }

    /**
     * Opens the home page for the uid stored in the tapped view's tag; views without a Long tag
     * are ignored.
     */
    class AvatarClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();

            if (tag != null && tag instanceof Long) {
                long uid = (Long) tag;
                WeiboActivityUtils.openUserHomePage(context, uid);
            }
        }
    }

    /**
     * These queries compare listType against the same codes used for counting and binding.
     */
    public boolean isRetweetType() {
        return listType == 0;
    }

    public boolean isCommentType() {
        return listType == 1;
    }

    public boolean isPraiseType() {
        return listType == 2;
    }

    public int getListType() {
        return listType;
    }

    /**
     * Changing the type does not refresh the adapter; callers must notify so counts and holders
     * are rebuilt.
     */
    public void setListType(int currentType) {
        this.listType = currentType;
    }

    public void setSortCallback(SortCallback commentSortCallback) {
        this.sortCallback = commentSortCallback;
    }

    /**
     * The listener receives row taps with this adapter, the row view and the position from bind
     * time.
     */
    public void setDetailListener(MicroblogDetailActivity.OnCommentItemClickListener listener) {
        this.detailListener = listener;
    }
}
