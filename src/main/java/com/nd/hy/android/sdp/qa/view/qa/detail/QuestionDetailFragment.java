/*
 * Shows one question with its paged answers in a pull-to-refresh list, and lets the user follow,
 * edit or delete the question and like, accept, reply to, edit or delete answers. afterCreate
 * builds a header card for the question and a paging footer, wraps the answer intermediary in a
 * header/footer adapter, then starts the question-detail fetch and the first answer page at the
 * same time. Both fetches set the shared completion flags, and whichever finishes second stops the
 * refresh spinner. Scroll-triggered paging is driven by pageIndex, mDatas and totalCount. Changes
 * are sent as local broadcasts on one shared action, told apart by a type extra: 0 for an edit, 1
 * for follow, 2 for delete and 3 for reply count.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.protocol.ErrorEntry;
import com.nd.hy.android.sdp.qa.view.adapter.WithoutAddPicGridAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;
import com.nd.hy.android.sdp.qa.view.qa.CreatAnswerReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditQuestionDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.edit.EditOrDeleteDialog;
import com.nd.hy.android.sdp.qa.view.qa.reply.AnswerReplyListActivity;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ResourceUtil;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.CommonConfirmDlg;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.hy.android.sdp.qa.view.widget.QuestionStatisticsView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the row listener for answers, the pull-to-refresh listener, and the click listener for
 * the follow count, edit, delete and source views.
 */
public class QuestionDetailFragment extends BaseFragment implements QuestionDetailIntermediary.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = QuestionDetailFragment.class.getSimpleName();
    /**
     * Passed with pageIndex to getReplyList as the number of answers to ask for per request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * A response whose pageIndex equals this value replaces mDatas instead of being appended to
     * it.
     */
    private static final int FIRST_INDEX = 0;
    private StateViewManager mStateViewManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private QuestionDetailIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private View headerView;
    private TextView tvFooter;
    private LinearLayoutManager layoutManager;
    private TextView tvReplyQuestion;

    private TextView tvNickName;
    private TextView tvSource;
    private TextView tvDetail;
    private TextView tvFollowCount;
    private ImageView sdvAvatar;
    private TextView tvQuestionTitle;
    private QuestionStatisticsView questionStatisticsView;
    private ImageView ivBack;
    private TextView tvAskTime;
    private LinearLayout llResource;
    private TextView tvResPosition;
    private TextView tvVip;
    private ImageView ivVip;
    private ImageView ivVipIcon;

    /**
     * 问题的图片
     */
    private FullyShowGridView fsgvImgs;
    private WithoutAddPicGridAdapter withoutAddPicGridAdapter;
    /**
     * Image paths for the question. They are handed to the grid adapter at construction and again
     * through setDatas each time a detail response arrives.
     */
    private List<String> listImgs = new ArrayList<>();

    /**
     * Read under the same key newInstance uses for its argument. Each detail response replaces it,
     * but the local index is kept.
     */
    @Restore(value = "question_info")
    private QuestionList.QuestionItem questionInfo;
    /**
     * Loaded answers in display order. Row positions reported back by the intermediary index into
     * this list, so each change is followed by setDatas and notifyDataSetChanged.
     */
    private List<QuestionReplyList.ReplyItem> mDatas = new ArrayList<>();
    /**
     * Set while a next-page request is running so further scroll events do nothing.
     * onRefreshComplete clears it on both success and error.
     */
    private boolean isLoadMore = false;
    /**
     * The page to request next. A full reload resets it to 0, and each successful answer response
     * adds one; errors leave it unchanged.
     */
    private int pageIndex = 0;
    private RelativeLayout rlFooter;
    private ProgressBar pbFooter;
    private View footerView;
    /**
     * Each of the two parallel fetches sets its flag when it ends, successfully or not. Whichever
     * ends second sees the other flag set and turns off the spinner.
     */
    private boolean isGetQuestionDetailComplete = false;
    private boolean isGetAnswerListComplete = false;
    private ImageView iv_delete;
    private ImageView iv_edit;
    /**
     * Answer total reported by the server, or lowered locally after a delete. Compared with
     * mDatas.size() to decide whether another page exists and whether to show the end-of-list
     * footer.
     */
    private int totalCount;
    /**
     * Stays true until the first detail response or error. While it is true, a load relies on the
     * state view's loading screen rather than the swipe spinner.
     */
    private boolean isFirstInPage = true;

    /**
     * Stores the question under the argument key that questionInfo is read from.
     */
    public static QuestionDetailFragment newInstance(QuestionList.QuestionItem questionInfo) {
        QuestionDetailFragment qaFragment = new QuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_info", questionInfo);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_question_detail;
    }

    /**
     * The order matters. findViews must run before initHeaderView, which toggles iv_delete and
     * iv_edit. The header and footer must exist before initRecyclerView adds them to the adapter.
     * bindListener needs the grid created in initHeaderView. The fetch starts only once the state
     * view is showing loading.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeaderView();
        initReplyBtn();
        initFooterView();
        initRecyclerView();
        initStateView();
        bindListener();
        remoteDataFromService();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_item_question_detail_header, null);
        sdvAvatar = (ImageView) headerView.findViewById(R.id.ele_qa_sdv_user_avatar);
        ivVip = (ImageView) headerView.findViewById(R.id.ele_iv_vip);
        ivVipIcon = (ImageView) headerView.findViewById(R.id.ele_iv_vip_icon);
        tvVip = (TextView) headerView.findViewById(R.id.ele_tv_vip);
        tvNickName = (TextView) headerView.findViewById(R.id.ele_qa_tv_user_name);
        tvSource = (TextView) headerView.findViewById(R.id.ele_qa_tv_question_source);
        tvDetail = (TextView) headerView.findViewById(R.id.ele_qa_tv_detail);
        tvAskTime = (TextView) headerView.findViewById(R.id.tv_adk_time);
        tvResPosition = (TextView) headerView.findViewById(R.id.tv_res_position);
        llResource = (LinearLayout) headerView.findViewById(R.id.ll_resource);
        questionStatisticsView = (QuestionStatisticsView) headerView.findViewById(R.id.questionStatisticsView);
        questionStatisticsView.setMode(QuestionStatisticsView.MODE_ANSWERS);
        tvFollowCount = (TextView) headerView.findViewById(R.id.tv_follow_count);
        tvQuestionTitle = (TextView) headerView.findViewById(R.id.ele_qa_tv_title);
        tvFollowCount.setOnClickListener(this);

        fsgvImgs = (FullyShowGridView) headerView.findViewById(R.id.fsgv_question_pics);
        // Three image columns share the screen width minus 28dp. If 28dp converts to 84px, a
        // 1080px-wide screen gives (1080 - 84) / 3 = 332px per image.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int itemWidth = (screenWidth - ViewUtil.dpToPx(getContext(), 28)) / 3;
        withoutAddPicGridAdapter = new WithoutAddPicGridAdapter(getContext(), listImgs, itemWidth);
        fsgvImgs.setAdapter(withoutAddPicGridAdapter);

        // Only the asker sees delete, and sees edit only while the question has no replies.
        // getAnswerList hides edit again once the server reports any answers.
        if (UCManagerUtil.getUserId().contentEquals((String.valueOf(questionInfo.getUid())))) {
            iv_delete.setVisibility(View.VISIBLE);
            if (questionInfo.getReplyCount() <= 0) {
                iv_edit.setVisibility(View.VISIBLE);
            }
        }

        // Fills the header from the item passed in at creation, until the server copy arrives.
        updateHeaderView();
    }

    private void initStateView() {
        // Wraps layout_content, so it needs the fragment's view to exist. It starts in the loading
        // state until a detail response or error calls showContent.
        mStateViewManager = StateViewManager.with(getView().findViewById(R.id.layout_content)).build();
        mStateViewManager.showLoading();
    }

    /**
     * Fills every header field from questionInfo. It runs once with the creation item and again
     * after each detail response. Through updateTotalCount it also broadcasts the reply count each
     * time.
     */
    private void updateHeaderView() {
        UcUserInfo userInfo = questionInfo.getUserInfo();
        if (userInfo != null) {
            tvNickName.setText(userInfo.getUcName());
            Glide.with(getActivity()).load(FixedEbpUrl.from(userInfo.getIcon())).placeholder(R.drawable.ele_qa_default_user_avatar).transform(new GlideCircleTransform(getActivity())).into(sdvAvatar);
            // VIP type ICON shows only the small icon. ICON_TEXT loads the icon into ivVip and,
            // only once that image is ready, shows the value text with the foreground and
            // background colors from the VIP params. Any other type, or no VIP, leaves these views
            // as the layout set them.
            final VipParams vip = userInfo.getVip();
            if (vip != null) {
                if ("ICON".equals(vip.getType())) {
                    ivVipIcon.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(vip.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(ivVipIcon);
                } else if ("ICON_TEXT".equals(vip.getType())) {
                    ivVipIcon.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(vip.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(new GlideDrawableImageViewTarget(ivVip) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                            super.onResourceReady(drawable, anim);
                            tvVip.setText(vip.getValue());
                            tvVip.setTextColor(Color.parseColor(vip.getFgColor()));
                            // The label's background is cast to GradientDrawable and recolored in
                            // place, so the layout must give it that kind of drawable.
                            GradientDrawable drawable_bg = (GradientDrawable) tvVip.getBackground();
                            drawable_bg.setColor(Color.parseColor(vip.getBgColor()));
                            tvVip.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        tvAskTime.setText(DateUtil.transferDate(questionInfo.getCreateTime()));

        // The source row is shown only when the question has a non-empty origin, whose text is
        // formatted into a string resource.
        if (!TextUtils.isEmpty(questionInfo.getFrom())) {
            tvSource.setText(getString(R.string.ele_qa_from_param, questionInfo.getFrom()));
            llResource.setVisibility(View.VISIBLE);
        } else {
            llResource.setVisibility(View.GONE);
        }
        ResourceUtil.setLocationView(tvResPosition, questionInfo.getBizDataBean());
        // Tapping the source row goes through onClick to toSourceCourse.
        llResource.setOnClickListener(this);

        tvDetail.setText(questionInfo.getContent());
        // Seeds the count from the item's reply count. getAnswerList later overwrites it with the
        // server total.
        updateTotalCount(questionInfo.getReplyCount());
        tvQuestionTitle.setText(questionInfo.getTitle());
        updateFollowCountView();
        setFollowContentDes();
    }

    /**
     * Every count change goes through here. It stores the count, redraws the statistics view and
     * sends a type 3 broadcast, so refreshing the header also broadcasts the count again.
     */
    private void updateTotalCount(int totalCount) {
        this.totalCount = totalCount;
        questionStatisticsView.updateViewData(totalCount);
        notifyQuestionReplayCount();
    }

    private void updateFollowCountView() {
        tvFollowCount.setText(String.valueOf(questionInfo.getFollowCount()));
        tvFollowCount.setSelected(questionInfo.isCurrentUserFollow());
    }

    /**
     * Type 1 update. It carries the current follow flag and follow count along with the question
     * id and its index.
     */
    private void notifyFollowEvent() {
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 1);
        intent.putExtra("question_id", questionInfo.getQuestionId());
        intent.putExtra("question_index", questionInfo.getIndex());
        intent.putExtra("isCurrentUserFollow", questionInfo.isCurrentUserFollow());
        intent.putExtra("followCount", questionInfo.getFollowCount());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Type 3 update. It carries totalCount as the reply count with the question id and index.
     */
    private void notifyQuestionReplayCount() {
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 3);
        intent.putExtra("question_id", questionInfo.getQuestionId());
        intent.putExtra("question_index", questionInfo.getIndex());
        intent.putExtra("replayCount", totalCount);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Looks up the views that live in the fragment layout itself. The reply text is given Button's
     * class name for accessibility, and delete and edit start in their layout visibility.
     */
    private void findViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.ele_qa_srl_question_detail);
        recyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.ele_qa_rv_question_detail);
        tvReplyQuestion = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_reply_question);
        AccessibilityUtils.changeAccessibilityType(tvReplyQuestion, Button.class.getName());
        ivBack = (ImageView) getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        iv_delete = (ImageView) getViewWithoutButterKnife(R.id.iv_delete);
        iv_edit = (ImageView) getViewWithoutButterKnife(R.id.iv_edit);
    }

    /**
     * Reply is offered only to a logged-in user who did not ask the question. Otherwise the view
     * keeps its layout visibility.
     */
    private void initReplyBtn() {
        if (UCManagerUtil.isUserLogin() && !String.valueOf(questionInfo.getUid()).equals(UCManagerUtil.getUserId())) {
            tvReplyQuestion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The footer is inflated without a parent. Its container switches between three states: the
     * loading spinner, the no-more-data text, and hidden.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * The intermediary shares mDatas with this fragment and reports row events back to it. Its
     * accept option starts from isShowAdopt and is recomputed after each detail response.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new QuestionDetailIntermediary(getActivity(), mDatas, this, isShowAdopt());
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mIntermediary.setmScreenWidth(screenWidth);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.ele_qa_pull_to_refresh);
    }

    /**
     * True only when no answer has been accepted yet and the current user is the asker.
     */
    private boolean isShowAdopt() {
        //当没有获采纳回答   && 且当前用户是提问者时才能有采纳提问这使用
        return TextUtils.isEmpty(questionInfo.getAcceptedAnswerId()) && UCManagerUtil.getUserId().equals(String.valueOf(questionInfo.getUid()));
    }

    /**
     * True when the current user asked this question. The intermediary receives it after each
     * detail response.
     */
    private boolean isSelfQuesiont() {
        return UCManagerUtil.getUserId().equals(String.valueOf(questionInfo.getUid()));
    }

    private void bindListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. The count covers the header and answers but
                // not the footer. With 1 header and 10 answers the count is 11, so reaching
                // adapter position 10, the last answer, calls loadMore if totalCount is above 10
                // and no load is running.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                if (dy > 0) {
                    if (lastVisibleItem >= totalItemCount - 1 && !isLoadMore) {
                        if (totalCount > mDatas.size()) {
                            loadMore();
                        }
                    }
                }
            }
        });

        tvReplyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replying first needs EleQaConfig's permission. An app event named after the
                // question's custom type can then veto it: a first result whose isCanReplay is
                // false stops here. A null result, or a missing flag, lets the dialog open.
                if (EleQaConfig.getInstance().isUserCanReply(getContext())) {
                    // 在这里判断是否禁言
                    MapScriptable[] types = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(), questionInfo.getCustomType() + "_isUserCanRepley", null);
                    if (types != null) {
                        Boolean isCanReplay = (Boolean) types[0].get("isCanReplay");
                        if (isCanReplay != null && !isCanReplay) {
                            return;
                        }
                    }

                    // The dialog is built only inside safeShowDialogFragment, under the reply
                    // dialog's tag.
                    ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreateAndEditReplyDialogFragment>() {
                        @Override
                        public CreateAndEditReplyDialogFragment build() {
                            CreateReplyVo createReplyVo = buildReplyVo();
                            return CreateAndEditReplyDialogFragment.newInstance(createReplyVo);
                        }
                    }, CreateAndEditReplyDialogFragment.TAG);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back click may arrive after the fragment has been detached, so the activity
                // is checked first.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        iv_edit.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        fsgvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Previews the adapter's current list, starting at the tapped picture.
                startPreviewImgs(withoutAddPicGridAdapter.getDatas(), position);
            }
        });
    }

    /**
     * 开始预览
     *
     * @param imgs
     * @param postion
     */
    private void startPreviewImgs(List<String> imgs, int postion) {
        // Wraps each URL as a viewer image in grid order. The viewer receives the tapped grid
        // position plus one as its current index, so tapping the first picture passes 1. Deleting
        // is turned off.
        List<ImageConfig.Image> listImages = new ArrayList<>();
        for (String imgUrl : imgs) {
            listImages.add(new ImageConfig.Image(imgUrl));
        }

        ImageConfig imageConfig = new ImageConfig.Builder()
                .addImages(listImages)
                .setCurrentIndex(postion + 1)
                .setDeletable(false)
                .setFitWidth(true)
                .build();
        ImageViewerActivity.launch(this, imageConfig);
    }


    /**
     * A new reply needs only the question id.
     */
    private CreateReplyVo buildReplyVo() {
        CreateReplyVo createReplyVo = new CreateReplyVo();
        createReplyVo.setQuestionId(questionInfo.getQuestionId());
        return createReplyVo;
    }

    /**
     * The in-flight flag is set before the request so repeated scroll events cannot start a second
     * one. The request uses the current pageIndex, which the previous success already advanced.
     */
    private void loadMore() {
        isLoadMore = true;
        showFooterLoading();
        getAnswerList();
    }

    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the end-of-list text without the spinner.
     */
    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    private void hideFooterLoading() {
        rlFooter.setVisibility(View.GONE);
    }

    /**
     * When no answers are loaded, the question detail is fetched again, so a question with zero
     * answers is refetched each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mDatas == null || mDatas.size() == 0) {
            getQuestionDetail();
        }
    }

    /**
     * Full reload: restarts paging at 0, clears both completion flags and fires the detail and
     * first-page requests together. On first entry the loading screen is the indicator, so the
     * swipe spinner stays off. Later reloads show the spinner until both requests end.
     */
    private void remoteDataFromService() {
        pageIndex = 0;
        if (isFirstInPage) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
        isGetAnswerListComplete = false;
        isGetQuestionDetailComplete = false;
        getQuestionDetail();
        getAnswerList();
    }

    /**
     * Reloads only the answers from page 0. After an accept, the spinner that adoptAnswer turned
     * on is turned off by getAnswerList, because the detail flag is still true from the earlier
     * load.
     */
    private void getAnserListFromService() {
        pageIndex = 0;
        getAnswerList();
    }

    /**
     * Fetches the question itself, replaces questionInfo with the result and refreshes the header,
     * images and answer-row options.
     */
    private void getQuestionDetail() {
        bindLifecycle(getDataLayer().getQaService().getQuestion(questionInfo.getQuestionId()))
                .subscribe(new Action1<QuestionList.QuestionItem>() {
                    @Override
                    public void call(QuestionList.QuestionItem questionItem) {
                        isFirstInPage = false;
                        mStateViewManager.showContent();
                        // The list index is local state. It is copied onto the server item so
                        // later broadcasts carry the same index the screen was opened with.
                        int index = questionInfo.getIndex();
                        questionInfo = questionItem;
                        questionInfo.setIndex(index);
                        updateHeaderView();

                        // Rebuilds the image list from attachment resource paths. An empty result
                        // hides the grid but still pushes the empty list to the adapter, so
                        // earlier images do not linger.
                        listImgs.clear();
                        if (questionItem != null
                                && questionItem.getAttachImageUrls() != null
                                && questionItem.getAttachImageUrls().size() > 0) {
                            int len = questionItem.getAttachImageUrls().size();
                            for (int i = 0; i < len; i++) {
                                listImgs.add(questionItem.getAttachImageUrls().get(i).getResourcePath());
                            }
                        }

                        if (listImgs.size() > 0) {
                            fsgvImgs.setVisibility(View.VISIBLE);
                            withoutAddPicGridAdapter.setDatas(listImgs);
                            withoutAddPicGridAdapter.notifyDataSetChanged();
                        } else {
                            fsgvImgs.setVisibility(View.GONE);
                            withoutAddPicGridAdapter.setDatas(listImgs);
                            withoutAddPicGridAdapter.notifyDataSetChanged();
                        }

                        // The accepted answer and the asker may have changed, so both row options
                        // are recomputed before the whole list redraws.
                        mIntermediary.setShowAccepted(isShowAdopt());
                        mIntermediary.setSelfQuestion(isSelfQuesiont());
                        mAdapter.notifyDataSetChanged();
                        isGetQuestionDetailComplete = true;
                        if (isGetAnswerListComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the content view is still shown and the flag is still set, so
                        // the spinner logic completes. An ErrorEntry with code WAF/NOT_FOUND
                        // closes the activity.
                        showMessage(throwable.getMessage());
                        isFirstInPage = false;
                        mStateViewManager.showContent();
                        isGetQuestionDetailComplete = true;
                        if (isGetAnswerListComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        if (throwable instanceof ErrorEntry) {
                            ErrorEntry errorEntry = (ErrorEntry) throwable;
                            if (errorEntry != null && errorEntry.getCode() != null && errorEntry.getCode().contentEquals("WAF/NOT_FOUND")) {
                                getActivity().finish();
                            }
                        }
                    }
                });
    }

    /**
     * Requests the page at pageIndex. Page 0 replaces the list and later pages append to it.
     */
    private void getAnswerList() {
        bindLifecycle(getDataLayer().getQaService().getReplyList(questionInfo.getQuestionId(), pageIndex, PAGE_SIZE))
                .subscribe(new Action1<QuestionReplyList>() {
                    @Override
                    public void call(QuestionReplyList questionReplyList) {
                        // Any answers on the server hide edit, which keeps the rule from
                        // initHeaderView that answered questions cannot be edited.
                        totalCount = questionReplyList.getTotal();
                        if (totalCount > 0) {
                            iv_edit.setVisibility(View.GONE);
                        }
                        updateTotalCount(totalCount);
                        // A first-page result clears the list before appending, so a refresh never
                        // duplicates rows.
                        if (pageIndex == FIRST_INDEX) {
                            mDatas.clear();
                            mIntermediary.setDatas(mDatas);
                        }

                        // A null reply list leaves the current rows in place, but the total and
                        // paging still update.
                        if (questionReplyList.getReplyList() != null) {
                            mDatas.addAll(questionReplyList.getReplyList());
                            mIntermediary.setDatas(mDatas);
                        }

                        // The avatar strip is rebuilt only when the first page arrives, not when
                        // later pages are appended.
                        if (pageIndex == FIRST_INDEX) {
                            setAvatars();
                        }

                        mAdapter.notifyDataSetChanged();

                        isGetAnswerListComplete = true;
                        if (isGetQuestionDetailComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The footer is hidden before showNoMoreViewIfNeed may show it again. For
                        // example, after two pages of 10 with a total of 20, 20 >= 20 shows the
                        // no-more text.
                        onRefreshComplete();
                        pageIndex++;
                        showNoMoreViewIfNeed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // pageIndex is not advanced here, so the next scroll retries the same
                        // page.
                        showMessage(throwable.getMessage());
                        onRefreshComplete();
                        isGetAnswerListComplete = true;
                        if (isGetQuestionDetailComplete) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void showNoMoreViewIfNeed() {
        // Needs at least one loaded answer and all counted answers loaded. With zero answers the
        // footer stays hidden.
        if (mDatas.size() >= totalCount && !mDatas.isEmpty()) {
            showNoMoreView();
        }
    }

    /**
     * Ends a page load: it allows the next scroll-triggered load and hides the footer.
     */
    private void onRefreshComplete() {
        isLoadMore = false;
        hideFooterLoading();
    }

    @Override
    public void onLongItemClick(final QuestionReplyList.ReplyItem replyItem, final int position) {
        // Only the author of an answer can edit or delete it, and only while it is not accepted.
        // The dialog is shown under the reply dialog's tag.
        if (String.valueOf(replyItem.getUid()).contentEquals(UCManagerUtil.getUserId()) && !replyItem.isAnswerAccepted()) {
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<EditOrDeleteDialog>() {
                @Override
                public EditOrDeleteDialog build() {
                    return EditOrDeleteDialog.newInstance(buildEditReplyVo(replyItem, position), 0);
                }
            }, CreateAndEditReplyDialogFragment.TAG);
        }
    }

    /**
     * Records the row position so the delete event can remove the same row.
     */
    private EditReplyVo buildEditReplyVo(QuestionReplyList.ReplyItem replyItem, int position) {
        EditReplyVo editReplyVo = new EditReplyVo();
        editReplyVo.setReplyId(replyItem.getReplyId());
        editReplyVo.setContent(replyItem.getContent());
        editReplyVo.setQuestionId(replyItem.getQuestionId());
        editReplyVo.setIndex(position);
        return editReplyVo;
    }

    @ReceiveEvents(name = "delete_reply_success")
    private void onDeleteReplySuccess(EditReplyVo editReplyVo) {
        mDatas.remove(editReplyVo.getIndex());
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
        updateTotalCount(totalCount - 1);
        setAvatars();
    }

    /**
     * Collects up to three avatar icons from distinct users in list order, using userMap to skip
     * repeats. For example, answers by users A, A, B, C, D give the icons of A, B and C. An empty
     * list passes an empty avatar list.
     */
    private void setAvatars() {
        Map<Long, Integer> userMap = new HashMap<>();
        List<String> avatars = new ArrayList<>();
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (avatars.size() == 3) {
                    break;
                }
                QuestionReplyList.ReplyItem item = mDatas.get(i);
                Long userId = item.getUserInfo().getUserId();
                if (userMap.get(userId) == null) {
                    avatars.add(item.getUserInfo().getIcon());
                    userMap.put(userId, 1);
                }
            }
            questionStatisticsView.updateReverseAvatar(avatars);
        }
    }

    @ReceiveEvents(name = "submit_reply_success")
    private void onCreateReplySuccess() {
        remoteDataFromService();
    }

    @Override
    public void adoptAnswer(final QuestionReplyList.ReplyItem questionItem) {
        // The refresh spinner doubles as a busy flag, so a tap during any refresh is ignored.
        // Accepted equal to 1 means this answer is already accepted, so the request asks to undo
        // it; otherwise it asks to accept it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            bindLifecycle(getDataLayer().getQaWebService().adopteAnswer(questionItem.getReplyId(), questionItem.getAccepted() == 1 ? false : true))
                    .subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                        @Override
                        public void call(QuestionReplyList.ReplyItem replyItem) {
                            // Updates the accepted id locally to match the request, recomputes the
                            // accept option and reloads only the answers. On failure only the
                            // spinner is stopped.
                            if (questionItem.getAccepted() == 1) {//已经采纳,就是将取消采纳。
                                questionInfo.setAcceptedAnswerId("");
                            } else {//未采纳，就是采纳。
                                questionInfo.setAcceptedAnswerId(questionItem.getReplyId());
                            }
                            mIntermediary.setShowAccepted(isShowAdopt());
                            getAnserListFromService();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showMessage(throwable.getMessage());
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onAnswerReplyClick(final QuestionReplyList.ReplyItem questionItem, int position) {
        // Records an analytics event and stores the row position on the item. An answer with no
        // replies opens the reply dialog directly; one with replies opens the reply list screen.
        CloudAtlasUtil.eventQuestionAnswerReply(getActivity(), questionItem.getQuestionId(), questionItem.getReplyId());
        questionItem.setIndex(position);
        if (questionItem.getReply_count() == 0) {
            showAnswerReplyDialog(questionItem);
        } else {
            AnswerReplyListActivity.launch(getActivity(), questionItem);
        }
    }

    /**
     * Passes the answer id and stored index so the success event can find the row. The title names
     * the answer's author, and the dialog is shown under the question dialog's tag.
     */
    private void showAnswerReplyDialog(final QuestionReplyList.ReplyItem replyItem) {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreatAnswerReplyDialogFragment>() {
            @Override
            public CreatAnswerReplyDialogFragment build() {
                return CreatAnswerReplyDialogFragment.newInstance(new CreateAnswerReplyVo(replyItem.getReplyId(), replyItem.getIndex()), getString(R.string.ele_qa_reply_answer_for, replyItem.getUserInfo().getUcName()));
            }
        }, CreateAndEditQuestionDialogFragment.TAG);
    }

    @ReceiveEvents(name = "submit_answer_reply_success")
    private void onCreateReplySuccess(String event, int index) {
        // The index from the event is bounds-checked first. Only a row at zero replies moves to
        // one, so its next tap opens the reply list instead of the dialog. Rows already above zero
        // keep their count.
        if (index >= 0 && index < mDatas.size() && mDatas.get(index).getReply_count() == 0) {
            mDatas.get(index).setReply_count(1);//当前的回答条目评论数改成1;
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLikeAnswerClick(final QuestionReplyList.ReplyItem replyItem, final int position) {
        // The current like flag is captured before the request and its inverse is sent. On success
        // the flag is flipped locally, the server's like count is taken, the change is announced
        // and the row is written back at its position. Errors leave the row unchanged.
        final boolean is_current_user_like = replyItem.is_current_user_like();
        bindLifecycle(getDataLayer().getQaService().answerLikeAction(replyItem.getReplyId(), !is_current_user_like))
                .subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                    @Override
                    public void call(QuestionReplyList.ReplyItem item) {
                        replyItem.setIs_current_user_like(!is_current_user_like);
                        replyItem.setLike_count(item.getLike_count());
                        likeActionAccessibility(replyItem.is_current_user_like());
                        mDatas.set(position, replyItem);
                        mIntermediary.setDatas(mDatas);
                        mAdapter.notifyDataSetChanged();

                        CloudAtlasUtil.eventLike(getActivity(), questionInfo.getQuestionId(), replyItem.getReplyId(), !is_current_user_like);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @TargetApi(16)
    private void likeActionAccessibility(boolean isPraise) {
        // announceForAccessibility needs API 16, hence the target annotation. It speaks either the
        // liked or the unliked message.
        recyclerView.announceForAccessibility(getString(isPraise ? R.string.ele_qa_praise_success : R.string.ele_qa_cancel_praise));
    }

    @Override
    public void onRefresh() {
        remoteDataFromService();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Follow toggles the current flag, and edit opens the question
        // editor with the current title, content and id in edit mode.
        if (view.getId() == R.id.tv_follow_count) {
            followAction(!questionInfo.isCurrentUserFollow());
        } else if (view.getId() == R.id.iv_delete) {
            showDelectDialog();
        } else if (view.getId() == R.id.iv_edit) {
            // 修改问题
            CreateAskQuestionActivity.launch(getContext(), new CreateQuestionVo(questionInfo.getTitle(), questionInfo.getContent(), questionInfo.getQuestionId(), 0), true);
        } else if (view.getId() == R.id.ll_resource) {
            toSourceCourse();
        }

    }


    /**
     * 调到资源课程
     */
    private void toSourceCourse() {
        // Uses the custom id, or the target id when that is empty. Nothing opens if there is no
        // id, or if both the biz view and the custom type are empty.
        String cmp = null;
        String id = questionInfo.getCustomId() ;
        if (TextUtils.isEmpty(id)){
            id = questionInfo.getTargetId();
        }
        if (questionInfo == null || TextUtils.isEmpty(id)
                || (TextUtils.isEmpty(questionInfo.getBizView()) && TextUtils.isEmpty(questionInfo.getCustomType()))) {
            return;
        }

        // A non-null biz view decides on its own, even when it matches neither known value. The
        // custom type is checked only when the biz view is null. Any unmatched value leaves cmp
        // null and nothing opens.
        if (questionInfo.getBizView() != null) {
            if (questionInfo.getBizView().contentEquals("course2_biz_view")) {// 网大新课
                cmp = String.format("cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=%s", id);
            } else if (questionInfo.getBizView().contentEquals("course_biz_view")) {// 网大旧课
                cmp = String.format("cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=%s", id);
            }
        } else if (!TextUtils.isEmpty(questionInfo.getCustomType())) {
            if (questionInfo.getCustomType().contentEquals("business_course_new") || questionInfo.getCustomType()
                    .contentEquals("opencourse_2")) {
                // 网大新课
                cmp = String.format("cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=%s", id);
            } else if (questionInfo.getCustomType().contentEquals("business_course") || questionInfo.getCustomType()
                    .contentEquals("auxo-open-course")) {
                // 网大旧课
                cmp = String.format("cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=%s", id);
            } else if (questionInfo.getCustomType().contentEquals("homework")) {
                cmp = String.format("cmp://com.nd.homework/show_question_detail?question_id=%s",id);
            }
        }

        if (cmp != null) {
            // Opens the page built above through the app factory's page router.
            AppFactory.instance().getIApfPage().goPage(getContext(), cmp);
        }
    }

    /**
     * The builder defers creating the confirm dialog until safeShowDialogFragment calls it.
     */
    private void showDelectDialog() {
        ViewUtil.IDialogBuilder<CommonConfirmDlg> dlgBuilder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {

            @Override
            public CommonConfirmDlg build() {
                return getDelectConfirmDlg(questionInfo);
            }
        };
        ViewUtil.safeShowDialogFragment(getFragmentManager(), dlgBuilder, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getDelectConfirmDlg(QuestionList.QuestionItem questionItem) {
        // The right button deletes and then dismisses, the left button only dismisses, and the
        // single-button callback does nothing.
        final CommonConfirmDlg delectConfirmDlg = new CommonConfirmDlg();
        delectConfirmDlg.setTitle(R.string.ele_qa_dialog_question_delect_title);
        delectConfirmDlg.setContent(R.string.ele_qa_dialog_question_delect_content);
        delectConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {
            }

            @Override
            public void OnLeftClickListener() {
                delectConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                delectQuestion();
                delectConfirmDlg.dismiss();
            }
        });
        return delectConfirmDlg;
    }

    /**
     * 删除问题
     */
    private void delectQuestion() {
        // The result is observed on the main thread. An error is shown as a toast using the
        // application context.
        bindLifecycle(getDataLayer().getQaService().deleteQuestion(questionInfo.getQuestionId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        delectSucessful();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast(AppContextUtil.getContext(), throwable.getMessage());
                    }
                });

    }

    /**
     * 删除成功
     */
    private void delectSucessful() {
        // Shows the success toast, sends a type 2 broadcast with the question id and index, then
        // closes the activity.
        ToastUtil.toast(AppContextUtil.getContext(), AppContextUtil.getContext().getString(R.string.ele_qa_delete_reply_success));
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 2);
        intent.putExtra("question_id", questionInfo.getQuestionId());
        intent.putExtra("question_index", questionInfo.getIndex());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        getActivity().finish();
    }

    @ReceiveEvents(name = "edit_question_success")
    private void onEditQuestionSuccess(String enent, CreateQuestionVo createQuestionVo) {
        // Type 0 update. It carries the edited question value object as received and does not
        // include the index.
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 0);
        intent.putExtra("question", createQuestionVo);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void followAction(final boolean isFollowAction) {
        // The follow analytics event is recorded only when following, not when unfollowing.
        if (isFollowAction) {
            CloudAtlasUtil.eventFollowQuestion(AppContextUtil.getContext(), questionInfo.getQuestionId());
            requestFollowQuestion();
        } else {
            requestCancelFollowQuestion();
        }
    }

    private void setFollowContentDes() {
        // Sets the follow count's spoken description two seconds later, and only if the fragment
        // is still attached. It reads the follow count at that moment.
        tvFollowCount.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    tvFollowCount.setContentDescription(getString(R.string.ele_qa_no_follow, questionInfo.getFollowCount()));
                }
            }
        }, 2000);
    }

    @TargetApi(16)
    private void followActionAccessbility(boolean isFollow) {
        if (isFollow) {
            // announceForAccessibility needs API 16. After announcing, the delayed description
            // update is scheduled again.
            tvFollowCount.announceForAccessibility(getString(R.string.ele_qa_follow_success));
        } else {
            tvFollowCount.announceForAccessibility(getString(R.string.ele_qa_cancel_follow));
        }
        setFollowContentDes();
    }

    private void requestFollowQuestion() {
        // On success the flag and count are updated locally rather than refetched, so a count of 4
        // becomes 5. The view is then redrawn and a type 1 broadcast is sent.
        bindLifecycle(getDataLayer().getQaService().followQuestion(questionInfo.getQuestionId()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        questionInfo.setCurrentUserFollow(true);
                        questionInfo.setFollowCount(questionInfo.getFollowCount() + 1);
                        followActionAccessbility(true);
                        updateFollowCountView();
                        notifyFollowEvent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    private void requestCancelFollowQuestion() {
        // Mirrors requestFollowQuestion: on success the flag is cleared and the count drops by
        // one, so 5 becomes 4. Errors only show a message.
        bindLifecycle(getDataLayer().getQaService().cancleFollowQuestion(questionInfo.getQuestionId()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        questionInfo.setCurrentUserFollow(false);
                        questionInfo.setFollowCount(questionInfo.getFollowCount() - 1);
                        followActionAccessbility(false);
                        updateFollowCountView();
                        notifyFollowEvent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    public void changeReplyData(QuestionReplyList.ReplyItem item) {
        // Applies like and reply-count changes made elsewhere. It acts only when the stored index
        // is in range and still points at a row with the same reply id, so an index that has gone
        // stale changes nothing.
        int index = item.getIndex();
        String replyId = item.getReplyId();
        if (index >= 0 && index < mDatas.size() && mDatas.get(index).getReplyId().equals(replyId)) {
            mDatas.get(index).setIs_current_user_like(item.is_current_user_like());
            mDatas.get(index).setLike_count(item.getLike_count());
            mDatas.get(index).setReply_count(item.getReply_count());
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void delectReplyData(QuestionReplyList.ReplyItem item) {
        // Removes a row deleted elsewhere using the same index and reply-id check. Without a match
        // the list is left as it is.
        int index = item.getIndex();
        String replyId = item.getReplyId();
        if (index >= 0 && index < mDatas.size() && mDatas.get(index).getReplyId().contentEquals(replyId)) {
            mDatas.remove(index);
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }
}
