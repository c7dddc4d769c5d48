/*
 * Shows a dialog where the user picks, adds, edits and deletes wrong-answer reason tags for one
 * wrong question. showDialog packs the preselected tags, the question id and an id-supplying
 * Observable into a serializable config. After creation the restored config is copied into fields,
 * then views, listeners and a SelectReasonPresenter are set up in that order. User actions go to
 * the presenter, which calls back through the SelectReasonContract.View methods to update the
 * adapter, loading view and progress dialog. Text typed in a separate EditTextDialog comes back as
 * EventBus events handled by the @ReceiveEvents methods.
 */
package com.nd.ele.android.exp.wq.selectreason;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExamPlayerViewUtil;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.wq.base.BaseWqDialogFragment;
import com.nd.ele.android.exp.wq.model.WrongReason;
import com.nd.ele.android.exp.wq.model.WrongReasonItem;
import com.nd.ele.android.exp.wq.widget.EditTextDialog;
import com.nd.ele.android.exp.wq.widget.ProgressDialog;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SelectReasonDialogFragment extends BaseWqDialogFragment implements SelectReasonContract.View {
    private static final String CONFIG = "config";

    @Restore(CONFIG)
    private SelectReasonConfig mConfig;

    private static final String TAG = SelectReasonDialogFragment.class.getSimpleName();

    private SelectReasonContract.Presenter mPresenter;

    private LinearLayout mLlRoot;

    private RelativeLayout mRlContent;

    private TextView mTvCancel;

    private TextView mTvAccept;

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;

    private RecyclerView mRvList;

    private LoadingAndTipView mLoadingAndTipView;

    private SelectReasonAdapter mAdapter;

    private ProgressDialog mProgressDialog;

    /**
     * A new list filled from the config, so the presenter's changes to the selection do not alter
     * the list held by the config.
     */
    private List<UserTag> mSelectedWrongReasons;

    private String mId;
    private Observable<String> mGetWrongQuestionId;

    /**
     * Builds the config first and hands it to the fragment as a serializable argument under
     * CONFIG, so afterCreate can read it back; the dialog is shown under TAG through the safe-show
     * helper.
     */
    public static void showDialog(FragmentManager fm, final String id, List<UserTag> selectedWrongReasons, final Observable<String> getWrongQuestionId){
        final SelectReasonConfig config = new SelectReasonConfig.Builder()
                .setSelectedReasons(selectedWrongReasons)
                .setWrongQuestionId(id)
                .setGetWrongQuestionId(getWrongQuestionId)
                .build();
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return (DialogFragment) FragmentBuilder.create(new SelectReasonDialogFragment())
                        .putSerializable(CONFIG, config)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_select_reason;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because the style must be in place before the dialog window is created.
        setStyle(STYLE_NORMAL, R.style.EleExpWqBottomDialog);
    }

    @Override
    protected void afterCreate(Bundle savedState) {
        super.afterCreate(savedState);
        // With no config the fragment keeps its layout but has no listeners, adapter or presenter.
        if(mConfig == null){
            return;
        }

        // Copying into a fresh list also leaves an empty working selection when the config holds
        // no selected reasons.
        mSelectedWrongReasons = new ArrayList<>();

        if(mConfig.getSelectedReasons() != null){
            mSelectedWrongReasons.addAll(mConfig.getSelectedReasons());
        }

        mId = mConfig.getWrongQuestionId();
        mGetWrongQuestionId = mConfig.getGetWrongQuestionid();

        // Both the id and the Observable are required; if either is missing, setup stops here, so
        // none of the views, listeners or presenter are initialised.
        if (mGetWrongQuestionId == null || TextUtils.isEmpty(mId)) {
            return;
        }

        initViews();

        initEvents();

        initPresenter();
    }

    private void initViews() {
        mLlRoot = (LinearLayout) findView(R.id.ll_root);

        mRlContent = (RelativeLayout) findView(R.id.rl_content);
        mTvCancel = (TextView) findView(R.id.tv_cancel);
        mTvAccept = (TextView) findView(R.id.tv_accept);

        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mRvList = (RecyclerView) findView(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SelectReasonAdapter();
        mRvList.setAdapter(mAdapter);

        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        // Created once and reused: setProgressDialogVisible(true) shows this same instance and
        // setProgressDialogVisible(false) dismisses it.
        mProgressDialog = ProgressDialog.newInstance("");

        // Outside touches are ignored by the window; closing by tapping around the content is
        // handled instead by the click listener on mLlRoot.
        getDialog().setCanceledOnTouchOutside(false);


    }

    private void initEvents() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An empty listener makes the content area consume its own clicks, so taps inside it do
        // not fall through to mLlRoot and close the dialog.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mTvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleAcceptPressed();
            }
        });

        // The root surrounds the content, so a tap on the empty area around it dismisses the
        // dialog.
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the tag list through the presenter, which later stops
                // the spinner via setRefreshing.
                mPresenter.loadWrongReasonTags();
            }
        });

        mAdapter.setAddReasonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag id, isEdit false and an empty old value open the dialog in add mode;
                // its result returns as the add-reason event.
                showEditTextDialog(null, false,"");
            }
        });

        mAdapter.setEditWrongReasonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the row's UserTag as the view tag; the tag's id and current
                // text prefill the edit dialog.
                UserTag userTag = (UserTag) v.getTag();
                if(userTag != null){
                    showEditTextDialog(userTag.getUserTagId(), true, userTag.getTagValue());
                }
            }
        });

        mAdapter.setDeleteWrongReasonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteWrongReasonTag((UserTag) v.getTag());
            }
        });

        mAdapter.setWrongReasonItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the view tag holds a WrongReasonItem rather than a UserTag; the presenter
                // decides the new selection and reports back through updateItemSeleted.
                WrongReasonItem wrongReasonItem = (WrongReasonItem) v.getTag();
                mPresenter.updateSeletedReason(wrongReasonItem);
            }
        });
    }

    private void initPresenter() {
        // The presenter receives the working selection list, the question id and the id
        // Observable, plus this fragment as its view.
        mPresenter = new SelectReasonPresenter(getDataLayer(), mSelectedWrongReasons, mId, mGetWrongQuestionId, this);
        mPresenter.start();
    }

    @Override
    public void showWrongReasons(List<WrongReasonItem> wrongReasonItems) {
        // The whole list is replaced, so a full notifyDataSetChanged follows rather than
        // item-level updates.
        mAdapter.setData(wrongReasonItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addWrongReason(final UserTag userTag) {
    }

    @Override
    public void updateWrongReason(final UserTag userTag) {
        if (mAdapter != null) {
            mAdapter.updateData(userTag);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteWrongReason(final UserTag userTag) {
        if(mAdapter != null){
            mAdapter.deleteData(userTag);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToastMessage(String msg) {
        showMessage(msg);
    }

    @Override
    public void showToastMessage(int resId) {
        showMessage(resId);
    }

    @Override
    public void setLoadingIndicator(boolean showLoading) {
        if(showLoading){
            mLoadingAndTipView.showLoadingView();
        }else{
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showErrorIndicator(String msg) {
        // The tip's retry action calls start again, repeating the initial load.
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_wq_ic_empty, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showEditTextDialog(final String userTagId, final boolean isEdit, final String oldValue) {
        // Shown under EditTextDialog.TAG through the safe-show helper; the edit dialog's result
        // comes back as an EventBus event, not as a return value.
        ExamPlayerViewUtil.safeShowDialogFragment(getFragmentManager(), new ExamPlayerViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return EditTextDialog.newInstance(isEdit, userTagId, oldValue);
            }
        }, EditTextDialog.TAG);
    }

    @Override
    public void setProgressDialogVisible(boolean visible) {
        if(visible){
            ExamPlayerViewUtil.safeShowDialogFragment(getFragmentManager(), new ExamPlayerViewUtil.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    return mProgressDialog;
                }
            }, ProgressDialog.TAG);
        }else{
            // Dismisses the single instance created in initViews.
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void updateItemSeleted(WrongReasonItem wrongReasonItem) {
        // The adapter applies the selection change for this item, and the full list is then
        // redrawn.
        mAdapter.updateSelected(wrongReasonItem);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        dismiss();
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleExpWqBottomDialogAnim;
    }

    /**
     * Receives the text typed in add mode; empty text shows a toast instead of asking the
     * presenter to create a tag.
     */
    @ReceiveEvents(name = {"ele_exp_wq_event_add_wrong_reason"})
    private void addWrongReason(Editable value) {
        String reason = value.toString();
        if(!TextUtils.isEmpty(reason)){
            mPresenter.addUserTag(value.toString());
        }else{
            showToastMessage(R.string.ele_exp_wq_wrong_reason_empty);
        }
    }

    @ReceiveEvents(name = {"ele_exp_wq_event_edit_wrong_reason"})
    private void editWrongReason(WrongReason wrongReason) {
        if (wrongReason != null){
            String value = wrongReason.getWrongReason();
            if(!TextUtils.isEmpty(value)){
                mPresenter.updateWrongReasonTag(wrongReason.getUserTagId(), value);
            }else{
                showToastMessage(R.string.ele_exp_wq_wrong_reason_empty);
            }
        }
    }

    @ReceiveEvents(name = {"ele_exp_wq_event_dismiss_progress_dialog"})
    private void onProgressDialogDismiss(){
        // Clears any sticky copy of this event so a later subscriber does not receive it again,
        // then cancels the presenter's pending work when the progress dialog is closed.
        EventBus.clearStickyEvents("ele_exp_wq_event_dismiss_progress_dialog");
        if(mPresenter != null){
            mPresenter.unSubscribe();
        }
    }

}
