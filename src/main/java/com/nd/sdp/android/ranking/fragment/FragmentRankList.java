/*
 * Shows one tab's ranking as either a plain list or a waterfall grid, with an optional drop-down
 * for picking among the tab's tags. The host calls setData before the view exists to choose the
 * tab, its tag list and the starting tag. afterCreate then restores that state from
 * savedInstanceState, or from the activity's intent extras, builds the views, picks the active
 * view and requests page 1. From then on, tag picks, show-type switches and header clicks all send
 * requests through mIRankViewInterface, and the active view reports back through
 * mRankOperateCallBack. Every field read in getParamFromBundle is written in onSaveInstanceState
 * under the same KEY_ constant.
 */
package com.nd.sdp.android.ranking.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankListEventCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankShowType;
import com.nd.sdp.android.ranking.userInterface.IRankTagClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankTabTagsView;
import com.nd.sdp.android.ranking.widget.view.RankingListRecyclerView;
import com.nd.sdp.android.ranking.widget.view.RankingRecyclerView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 简单的list页面
 */
public class FragmentRankList extends StarFragment {

    /**
     * Each KEY_ constant is written in onSaveInstanceState and read in getParamFromBundle, so
     * renaming one side alone drops that value on restore.
     */
    private static final String KEY_SAVE_TAB_CODE = "KEY_SAVE_TAB_CODE"; //回传

    private static final String KEY_SAVE_TAG_CODE = "KEY_SAVE_TAG_CODE"; //回传

    private static final String KEY_SAVE_TAG = "KEY_SAVE_TAG"; //回传

    private static final String KEY_SAVE_TAB = "KEY_SAVE_TAB"; //回传

    private static final String KEY_SAVE_TAG_CYCLE = "KEY_SAVE_TAG_CYCLE"; //回传

    private static final String KEY_SAVE_ADAPTER = "KEY_SAVE_ADAPTER"; //回传

    private static final String KEY_CUR_STYLE_TYPE = "KEY_CUR_STYLE_TYPE"; //当前视图类型

    private static final String KEY_CUR_SHOW_TYPE = "KEY_CUR_SHOW_TYPE"; //当前展示的类型(list 或grid)

    private static final String KEY_LIST_TAG = "KEY_LIST_TAG"; //tag集合

    private static final String KEY_HELP_URL = "KEY_HELP_URL"; //help url

    private static final String KEY_HELP_TEXT = "KEY_HELP_TEXT"; //help text

    /**
     * Looked up only on the first showHeader call and null before that, which is why hideHeader
     * checks for null.
     */
    private RankingHeadView mHeadView;
    /**
     * Set only when the tag selector stub is inflated, which happens only when there are two or
     * more tags; otherwise it and mViewAnchor stay null.
     */
    private TextView mtvCurrentTagName;

    private View mViewAnchor;

    /**
     * Position handed in by setData and passed unchanged to every getRankList call.
     */
    private int mCurrPosition;

    //分别是展示数据和无数据时展示的界面
    private RankingListRecyclerView mrlvData;
    /**
     * Waterfall view; at any time exactly one of this and mrlvData is visible and assigned to
     * mIRankViewInterface.
     */
    private RankingRecyclerView mrrvData;
    private LinearLayout mllRankNoData;
    private String mHelpUrl;
    private String mHelpText;

    /**
     * Only saved and restored here; no shown code reads it otherwise.
     */
    private HashMap<String, String> mDataAdapter; //adapter
    /**
     * Points at mrlvData or mrrvData, whichever is visible; each reassignment must be followed by
     * initInterface so the new view gets this fragment's callbacks.
     */
    private IRankViewInterface mIRankViewInterface; //接口负责处理不同的项展示交互方式
    private IRankListEventCallBack mListEvenCallBack;  //回调

    private String mStrTagCode;  //选中的 tagCode
    private String mStrTabCode; //选中的 tabCode
    private String mStrTagCycle;  //选中的特殊数据设置
    private RankingTitleTab mTitleTable; //选中的tab
    private RankingTitleTabTag mRankingTitleTabTag; //选中的tag
    private int miCurStyleType;  //当前类型样式: 1：列表
    private int miCurrentShowType = 0;  //0:序列展示 1：瀑布流

    /**
     * Becomes true after afterCreate; from then on setData only stores the callback, cmp param,
     * position and tab, and does not pick a tag again.
     */
    private boolean mbInflated = false;

    /**
     * Starts as a copy of the default constant and is replaced by the string passed to setData.
     */
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);

    private PopupWindow popupWindow;

    private ArrayList<RankingTitleTabTag> mListTags = new ArrayList<>();

    private Handler mHandler = new Handler();
    /**
     * Only the tag title bar uses this listener: it opens the tag popup under the anchor view and
     * announces the opening for accessibility. It does nothing when the stub was never inflated.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rank_rl_tag_title:
                    if (popupWindow != null && mViewAnchor != null) {
                        popupWindow.showAsDropDown(mViewAnchor);
                        popupWindow.getContentView()
                                .announceForAccessibility(getResources().getString(R.string.module_ranking_filter_dlg_opened));

                    }
                    break;
                default:
            }
        }
    };
    /**
     * Runs when a tag is picked in the popup; it has an effect only while the popup exists.
     */
    private IRankTagClickCallBack mCallBack = new IRankTagClickCallBack() {
        @Override
        public void onClickTag(RankingTitleTabTag tag) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                if (tag != null) {

                    if (mtvCurrentTagName != null) {
                        mtvCurrentTagName.setText(tag.getTagName());
                    }
                    // Help URL and text are replaced only when the new tag provides them, so a tag
                    // without help config keeps the previous tag's values.
                    if (tag.getHelpConfig() != null && tag.getHelpConfig().getHelpUrl() != null) {
                        mHelpUrl = tag.getHelpConfig().getHelpUrl();
                    }
                    if (tag.getHelpConfig() != null && tag.getHelpConfig().getHelpText() != null) {
                        mHelpText = tag.getHelpConfig().getHelpText();
                    }

                    //点击了新的tag,删除老的自己数据
                    hideHeader();

                    mStrTagCode = tag.getTagCode();
                    mRankingTitleTabTag = tag;
                    mStrTagCycle = tag.getCycle();
                    miCurStyleType = tag.getStyleType();
                    // Style type 1 must be shown as a list, so if the waterfall is active it is
                    // cleared and hidden, the list takes over and gets its callbacks rewired
                    // before the request.
                    if (miCurStyleType == 1 && mIRankViewInterface == mrrvData) {
                        mrrvData.clearData();
                        mrrvData.setVisibility(View.GONE);
                        mrlvData.setVisibility(View.VISIBLE);
                        mIRankViewInterface = mrlvData;
                        initInterface();
                    }
                    mIRankViewInterface.clearData();
                    // Loads page 1 of the new tag with false as the first flag, unlike the
                    // show-type switch and event refresh, which pass true.
                    mIRankViewInterface.getRankList(false, 1, mStrTabCode, mStrTagCode, mStrTagCycle, mTitleTable, mRankingTitleTabTag, mCurrPosition);
                }
            }

        }
    };

    /**
     * Receives reports from the active list or waterfall view about the header and about whether
     * any rows exist.
     */
    private IRankOperateCallBack mRankOperateCallBack = new IRankOperateCallBack() {
        @Override
        public void hideHeaderIfNeed() {
            hideHeader();
        }

        @Override
        public void showHeader(RankingListData result, boolean bClear) {
            // The header stays as it is when there is no result or the response says not to show
            // the user's own rank.
            if (result == null || !result.getShowMyRank()) {
                return;
            }
            mHeadView = (RankingHeadView) mRoot.findViewById(R.id.rank_head_view);
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.setCallBack(mHeadClickCallBack);
            if (result.getUserInfo() != null) {
                // Copies the list's style type onto the user entry, because RankingUserInfo has no
                // JSON key for it.
                result.getUserInfo().setStyleType(result.getStyleType());
            }
            mHeadView.setData(result.getUserInfo(), result.getStyleType(), bClear);

        }

        @Override
        public void hasRankData(boolean bVal) {

            // Switches the empty-state layout: shown when the view reports no rows, hidden
            // otherwise.
            if (bVal) {
                mllRankNoData.setVisibility(View.GONE);
            } else {
                mllRankNoData.setVisibility(View.VISIBLE);

            }
        }
    };

    private StarCallBack<RankRetrieveRewardResult> mRetrieveRewardCallBack = new StarCallBack<RankRetrieveRewardResult>() {
        @Override
        public void onSuccess(RankRetrieveRewardResult result) {
            // Ignores the result when the activity is finishing; a null activity does not stop
            // processing.
            if (null != FragmentRankList.this.getActivity()
                    && FragmentRankList.this.getActivity().isFinishing()) {
                return;
            }
            // A null result shows nothing; a non-null result shows a success toast, passes the
            // result to the host callback and refreshes the reward button from its new status.
            if (result != null) {
                ToastUtil.show(R.string.rank_reword_success);
                if (mListEvenCallBack != null) {
                    mListEvenCallBack.onRetrieveReward(result);
                }
                setRetrieveRewardBtn(result.getRewardStatus());
            }

        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            e.printStackTrace();
        }
    };

    private IRankHeadClickCallBack mHeadClickCallBack = new IRankHeadClickCallBack() {
        @Override
        public void onClickReward() {
            // The request carries the current tab code, the user id as a string and the current
            // tag code, plus the tab, tag and cmp param, and its reply goes to
            // mRetrieveRewardCallBack.
            RankingListPresenter.getInstance().retrieveReward(new RankRetrieveRewardRequest(mStrTabCode, RankingConstants.getUserId() + "", mStrTagCode)
                    , mTitleTable, mRankingTitleTabTag, mstrCmpParam, mRetrieveRewardCallBack);
        }

        @Override
        public void onClickHead() {
            // Clicking the header asks the active view to load the user's own ranking data.
            mIRankViewInterface.getMyRankingData();
        }
    };

    @Override
    protected int getViewLayout() {
        return R.layout.ranking_fragment_rank_list;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // Saved state wins over intent extras, and both are read with the same keys. The params
        // must be loaded before initComponent, because it reads the tag count, style type and show
        // type.
        if (savedInstanceState != null) {
            getParamFromBundle(savedInstanceState);
        } else {
            getParamFromBundle(this.getActivity().getIntent().getExtras());
        }
        initComponent(root);
        mbInflated = true;
    }

    /**
     * Only keys present in the bundle overwrite fields, so values already set by setData survive
     * when a key is absent.
     */
    private void getParamFromBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(KEY_SAVE_TAB_CODE)) {
                mStrTabCode = bundle.getString(KEY_SAVE_TAB_CODE);
            }
            if (bundle.containsKey(KEY_SAVE_TAG_CODE)) {
                mStrTagCode = bundle.getString(KEY_SAVE_TAG_CODE);
            }
            if (bundle.containsKey(KEY_SAVE_TAG)) {
                mRankingTitleTabTag = bundle.getParcelable(KEY_SAVE_TAG);
            }
            if (bundle.containsKey(KEY_SAVE_TAB)) {
                mTitleTable = (RankingTitleTab) bundle.getSerializable(KEY_SAVE_TAB);
            }

            if (bundle.containsKey(KEY_SAVE_TAG_CYCLE)) {
                mStrTagCycle = bundle.getString(KEY_SAVE_TAG_CYCLE);
            }
            if (bundle.containsKey(KEY_SAVE_ADAPTER)) {
                mDataAdapter = (HashMap<String, String>) bundle.getSerializable(KEY_SAVE_ADAPTER);
            }
            if (bundle.containsKey(KEY_CUR_STYLE_TYPE)) {
                miCurStyleType = bundle.getInt(KEY_CUR_STYLE_TYPE);
            }
            if (bundle.containsKey(KEY_CUR_SHOW_TYPE)) {
                miCurrentShowType = bundle.getInt(KEY_CUR_SHOW_TYPE);
            }
            if (bundle.containsKey(KEY_LIST_TAG)) {
                mListTags = bundle.getParcelableArrayList(KEY_LIST_TAG);
            }
            if (bundle.containsKey(KEY_HELP_URL)) {
                mHelpUrl = bundle.getString(KEY_HELP_URL);
            }
            if (bundle.containsKey(KEY_HELP_TEXT)) {
                mHelpText = bundle.getString(KEY_HELP_TEXT);
            }
        }
    }


    private void initComponent(View contextView) {
        // The tag selector is added only for two or more tags. With one tag the title, anchor and
        // popup stay null.
        if (mListTags.size()>1)
        {   inflateViewStub(contextView);}

        mllRankNoData = (LinearLayout) contextView.findViewById(R.id.ranking_ll_no_data);
        mllRankNoData.setVisibility(View.GONE);
        //初始化  data
        mrlvData = (RankingListRecyclerView) contextView.findViewById(R.id.ranking_list_view);
        mrrvData = (RankingRecyclerView) contextView.findViewById(R.id.ranking_rv_water);

        // setShowType must run first, because initInterface and getRankList dereference
        // mIRankViewInterface.
        setShowType();
        initInterface();

        mIRankViewInterface.getRankList(false, 1, mStrTabCode, mStrTagCode, mStrTagCycle, mTitleTable, mRankingTitleTabTag, mCurrPosition);


    }

    private void inflateViewStub(View contextView) {
        ViewStub stub = (ViewStub) contextView.findViewById(R.id.ranking_view_stub_tag_title);
        stub.inflate();
        contextView.findViewById(R.id.rank_rl_tag_title).setOnClickListener(mClickListener);
        mtvCurrentTagName = (TextView) contextView.findViewById(R.id.rank_tv_tag_title);
        mViewAnchor = contextView.findViewById(R.id.rank_view_anchor_popup);

        RankTabTagsView mTagsView = new RankTabTagsView(getActivity());
        mTagsView.setData(mListTags, mCallBack);

        // Focusable popup at full width. The transparent background drawable lets touches outside
        // the popup dismiss it.
        popupWindow = new PopupWindow(mTagsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0);//0x0000000
        popupWindow.setBackgroundDrawable(cd);
        // The title shows the first tag flagged as current, which setData marks on the chosen
        // starting tag.
        for (RankingTitleTabTag tag : mListTags) {
            if (tag.getIsCurrent()) {
                mtvCurrentTagName.setText(tag.getTagName());
                break;
            }
        }
    }

    private void setShowType() {
        // Style type 1 forces the list whatever the show type is. For example, style 1 with show
        // type 1 still uses the list; style 2 with show type 1 uses the waterfall.
        if ((miCurStyleType == 1) || miCurrentShowType == 0) {
            mIRankViewInterface = mrlvData;
            mrlvData.setVisibility(View.VISIBLE);
        } else if (miCurrentShowType == 1) {
            mIRankViewInterface = mrrvData;
            mrrvData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置数据
     *
     * @param tab
     * @param iCurrentShowType
     * @param strCmpParam
     * @param mRankListCallBack
     */
    public void setData(RankingTitleTab tab, final int iCurrentShowType, String strCmpParam, IRankListEventCallBack mRankListCallBack, int position) {
        this.mListEvenCallBack = mRankListCallBack;
        this.mstrCmpParam = strCmpParam;
        this.mCurrPosition = position;
        this.mTitleTable = tab;
        if (mbInflated)
        { return;}

        if (tab != null) {

            this.mStrTabCode = tab.getTabCode();

            List<RankingTitleTabTag> listTags = Arrays.asList(tab.getTabTagArray());
            mListTags.clear();
            mListTags.addAll(listTags);
        }

        //默认第一个tag
        if (mListTags != null && !mListTags.isEmpty()) {
            RankingTitleTabTag rankingTitleTabTag;
            int iInitPos = 0;
            if (!TextUtils.isEmpty(mStrTabCode) && mStrTabCode.equals(RankingUtils.getKeyValueFromCmpUrl(strCmpParam, "table_code"))) {
                iInitPos = this.getInitJumpPos();
            }
            rankingTitleTabTag = mListTags.get(iInitPos);

            this.mStrTagCode = rankingTitleTabTag.getTagCode();
            this.mRankingTitleTabTag = rankingTitleTabTag;
            this.mStrTagCycle = rankingTitleTabTag.getCycle();
            rankingTitleTabTag.setIsCurrent(true);
            this.miCurStyleType = rankingTitleTabTag.getStyleType();

            // Unlike the popup handler, these copy help values even when they are null.
            if (rankingTitleTabTag.getHelpConfig() != null) {
                this.mHelpUrl = rankingTitleTabTag.getHelpConfig().getHelpUrl();
                this.mHelpText = rankingTitleTabTag.getHelpConfig().getHelpText();
            }

        }

        this.miCurrentShowType = iCurrentShowType;

    }


    /**
     * With fewer than two tags it returns 0 and leaves the isCurrent flags alone. Otherwise it
     * clears every flag first, so that only the tag setData then marks is current. It returns the
     * first index whose tag code equals the cmp param's "tag" value, or 0 when that value is empty
     * or matches nothing.
     */
    private int getInitJumpPos() {
        if (mListTags.size() < 2) {
            return 0;
        }

        //先将当前位置改为false;
        for (RankingTitleTabTag tag : mListTags) {
            tag.setIsCurrent(false);
        }

        String strTabCode = RankingUtils.getKeyValueFromCmpUrl(mstrCmpParam, "tag");

        if (!TextUtils.isEmpty(strTabCode)) {
            for (int i = 0; i < mListTags.size(); i++) {
                if (mListTags.get(i).getTagCode().equals(strTabCode)) {
                    return i;
                }
            }
        }
        return 0; //no tag

    }


    /***
     * 获取help跳转地址
     */
    public String getHelpUrl() {

        // Returns the field as it is, so null when no tag supplied a help URL.
        return null == mHelpUrl ? null : mHelpUrl;
    }

    public String getHelpText() {
        return null == mHelpText ? null : mHelpText;
    }

    private void hideHeader() {
        if (null != mHeadView) {
            mHeadView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the wanted show type from the hosting activity when it implements IRankShowType. Any
     * other host triggers a ClassCastException that is swallowed, so the current type stays.
     */
    public void changeShowTypeIfNeed() {
        int iToChangeType = miCurrentShowType;
        try {
            IRankShowType IShowType = (IRankShowType) this.getActivity();
            if (IShowType != null && IShowType.getShowType() != miCurrentShowType) {
                iToChangeType = IShowType.getShowType();
            }
        } catch (ClassCastException e) {
        }

        if (iToChangeType != miCurrentShowType) {
            //样式为1时不切换视图，只记录展示类型
            if (miCurStyleType == 1) {
                miCurrentShowType = iToChangeType;
                return;
            }
            hideHeader();

            // Flips between the two views: it clears and hides the old one, shows the other and
            // records 0 for list or 1 for waterfall. It then rewires callbacks and reloads page 1
            // with the refresh flag true.
            if (miCurrentShowType == 0) {
                mrlvData.clearData();
                mrlvData.setVisibility(View.GONE);
                mrrvData.setVisibility(View.VISIBLE);
                mIRankViewInterface = mrrvData;
                miCurrentShowType = 1;

            } else if (1 == miCurrentShowType) {
                mrrvData.clearData();
                mrrvData.setVisibility(View.GONE);
                mrlvData.setVisibility(View.VISIBLE);
                mIRankViewInterface = mrlvData;
                miCurrentShowType = 0;
            }
            initInterface();
            mIRankViewInterface.getRankList(true, 1, mStrTabCode, mStrTagCode, mStrTagCycle, mTitleTable, mRankingTitleTabTag, mCurrPosition);

        }

    }

    /**
     * Reloads page 1 of the current tab and tag. It does nothing if called before afterCreate has
     * assigned a view.
     */
    public void refreshListByEvent() {
        if (mIRankViewInterface != null) {
            mIRankViewInterface.getRankList(true, 1, mStrTabCode, mStrTagCode, mStrTagCycle, mTitleTable, mRankingTitleTabTag, mCurrPosition);
        }
    }


    /**
     * 设置领取按钮状态
     *
     * @param iRewardStatus
     */
    private void setRetrieveRewardBtn(int iRewardStatus) {
        // When the "my rank fixed" property is on and a header exists, the header's button is
        // updated; otherwise the active view updates its own row.
        if (PropertiesUtils.getIsMyRankFix() && mHeadView != null) {
            mHeadView.setRetrieveBtn(true, iRewardStatus);
        } else {
            mIRankViewInterface.setRetrieveBtn(iRewardStatus);
        }
    }

    /**
     * Gives the active view this fragment's operate and header callbacks and the cmp param. It has
     * to be repeated after every switch of mIRankViewInterface.
     */
    private void initInterface() {
        mIRankViewInterface.setOperateCallBack(mRankOperateCallBack);
        mIRankViewInterface.setHeadClickCallBack(mHeadClickCallBack);
        mIRankViewInterface.setCmpParam(mstrCmpParam);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every value getParamFromBundle restores. The tab goes in as Serializable and the
        // tag as Parcelable, matching the casts used when reading them back.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SAVE_TAB_CODE, mStrTabCode);
        outState.putString(KEY_SAVE_TAG_CODE, mStrTagCode);
        outState.putString(KEY_SAVE_TAG_CYCLE, mStrTagCycle);
        outState.putSerializable(KEY_SAVE_ADAPTER, mDataAdapter);
        outState.putInt(KEY_CUR_STYLE_TYPE, miCurStyleType);
        outState.putInt(KEY_CUR_SHOW_TYPE, miCurrentShowType);
        outState.putParcelableArrayList(KEY_LIST_TAG, mListTags);
        outState.putString(KEY_HELP_URL, mHelpUrl);
        outState.putString(KEY_HELP_TEXT, mHelpText);
        outState.putSerializable(KEY_SAVE_TAB, mTitleTable);
        outState.putParcelable(KEY_SAVE_TAG, mRankingTitleTabTag);

    }


}
