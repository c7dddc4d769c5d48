/*
 * Shows one note and lets the user add a new note, edit or delete their own note, or praise,
 * excerpt and report someone else's note. Arguments from newInstance are restored into the
 * @Restore fields. afterCreate loads them into a NoteItemViewModel that the data binding and
 * NoteDetailPresenter both read, then initViews wires the editor, open check box, praise and
 * excerpt controls and the header buttons. The presenter reports back through the
 * NoteDetailContract.View callbacks, which update the view model, post
 * "ele_note_cmp.EVENT_NOTE_CHANGE" events, log analytics and re-enable controls. A successful save
 * sets doFinish and refetches the note, so the activity closes inside showFetchDetailResult.
 */
package com.nd.ele.android.note.pages.detail;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.databinding.EleNoteFragmentNoteDetailBinding;
import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteForCreate;
import com.nd.ele.android.note.model.NoteForUpdate;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.util.AccessibilityUtils;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.util.MaxToastInputFilter;
import com.nd.ele.android.note.view.CommonConfirmDlg;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.ele.indicator.utils.DensityUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 笔记详情页面
 */
public class NoteDetailFragment extends BaseFragment implements NoteDetailContract.View {
    /**
     * Character cap applied by MaxToastInputFilter on the editor and shown as the denominator of
     * the length hint, for example "12/400".
     */
    private static final int MAXLENGTH = 400;
    private NoteDetailPresenter    mPresenter;
    private EleNoteFragmentNoteDetailBinding mBinding;
    /**
     * Created with the fragment; afterCreate fills it and showFetchDetailResult replaces its data,
     * and the presenter and binding share this same instance.
     */
    private NoteItemViewModel mViewModel      = new NoteItemViewModel();

    /**
     * The key matches the one newInstance puts into the arguments Bundle; the value is sent with
     * created and updated notes.
     */
    @Restore("biz_url")
    private String                 mBizUrl;
    /**
     * Sent with created notes and, in add mode, logged as part of "bizUrl:contextId".
     */
    @Restore("context_id")
    private String                 mContextId;

    private EditText               mEtNote;
    /**
     * When true, a failed detail fetch closes the activity; it is cleared once a fetch returns
     * data, so later failures only toast.
     */
    @Restore("only_contains_note_id")
    private boolean                mOnlyNoteId;
    /**
     * Set after a successful add or update; the refetch that follows then toasts success and
     * finishes instead of refreshing the header.
     */
    private boolean                doFinish   = false;
    private ImageView              mUserAvatarIv;
    private TextView               mTvNoteLength;
    private AppCompatCheckBox      mCbNoteOpen;
    private NoteSimpleHeader mHeader;
    /**
     * Baseline text for detecting unsaved edits, compared with the editor in
     * autoSetRightViewEnabledStatus, the owner's save handler and onBackKey.
     */
    private String                 mNoteOrgContent;

    private TextView               mTvPraiseForEdit;
    private TextView               mTvPraise;
    private LinearLayout           mLLPraise;
    private LinearLayout           mLLExcerpt;

    /**
     * Serializable note passed in by newInstance and handed to the view model in afterCreate.
     */
    @Restore("notevo")
    private NoteVo                 mNoteVo;

    /**
     * Passed unchanged to the biz view and edit result events.
     */
    @Restore("other_data")
    private String mOtherData;

    /**
     * Event name used when reporting delete and edit results, distinct from the name built by
     * getTriggerEventName for the biz view.
     */
    @Restore("trigger_event_name")
    private String mTriggerEventName;

    /**
     * Container handed to CommonUtil.triggerBizViewEvent; its right margin depends on the mode.
     */
    private View                   mBizView;

    public NoteDetailFragment() {
        // Starts as an empty string so the comparisons against it have a value before initViews
        // sets the real baseline.
        mNoteOrgContent = "";
    }

    /**
     * @param note        笔记实体
     * @param bizUrl      业务url
     * @param contextId   上下文ID
     * @param onlyNoteId  是否只包含noteID, true表示只包含了noteId
     * @param otherData   额外数据
     * @param triggerEventName 触发的事件名称
     */
    public static NoteDetailFragment newInstance(NoteVo note, String bizUrl, String contextId, String otherData, String triggerEventName, boolean onlyNoteId) {
        // Keys must stay in sync with the @Restore annotations on the fields; putSerializable
        // requires NoteVo to be Serializable.
        Bundle data = new Bundle();
        data.putSerializable("notevo", note);
        data.putString("biz_url", bizUrl);
        data.putString("context_id", contextId);
        data.putString("other_data", otherData);
        data.putString("trigger_event_name", triggerEventName);
        data.putBoolean("only_contains_note_id", onlyNoteId);
        NoteDetailFragment fragment = new NoteDetailFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root becomes the fragment's content
        // view.
        mBinding = EleNoteFragmentNoteDetailBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the view model gets its context id, context and note before the presenter
        // and binding receive it, and initViews reads from it afterwards.
        super.afterCreate(savedInstanceState);
        mViewModel.setContextId(mContextId);
        mViewModel.setContext(getContext());
        mViewModel.setData(mNoteVo);
        mPresenter = new NoteDetailPresenter(mViewModel, getDataLayer().getNoteService(), getDataLayer().getGateWayService(), transformSchedulers(), this);
        mBinding.setNoteItem(mViewModel);
        mBinding.setActionHandler(mPresenter);
        initViews();
        if (!mViewModel.isAddNote()) {
            // 添加笔记时，不需要获取笔记的详情
            mPresenter.start();
        }
    }

    private String getTriggerEventName(){
        // The event name is a prefix that depends on add or edit mode, followed by the note's biz
        // view, taken from the current note data.
        String triggerEventName = (mViewModel.isAddNote() ? "add_note_top_biz_view_" : "edit_note_top_biz_view_");
        // For example, editing a note whose biz view is "course" gives
        // "edit_note_top_biz_view_course"; a null biz view is appended as the text "null".
        triggerEventName += mViewModel.getData().getBizView();
        return triggerEventName;
    }

    private void initViews() {
        // The casts require these ids to exist in the layout with these view types.
        mBizView = (View)findView(R.id.rl_biz_view);
        mHeader = (NoteSimpleHeader) findView(R.id.header);
        mEtNote = (EditText) findView(R.id.et_note);
        mCbNoteOpen = (AppCompatCheckBox) findView(R.id.cb_note_open);
        mTvNoteLength = (TextView) findView(R.id.tv_content_length);

        mTvPraiseForEdit = (TextView) findView(R.id.tv_praise_for_edit);
        mLLExcerpt = (LinearLayout) findView(R.id.ll_excerpt);
        mLLPraise = (LinearLayout) findView(R.id.ll_praise);
        mTvPraise = (TextView) findView(R.id.tv_praise);

        // Excerpt and both praise views are announced to accessibility services as buttons.
        AccessibilityUtils.changeAccessibilityType(mLLExcerpt, Button.class.getName());
        AccessibilityUtils.changeAccessibilityType(mTvPraiseForEdit, Button.class.getName());
        AccessibilityUtils.changeAccessibilityType(mTvPraise, Button.class.getName());

        mUserAvatarIv = (ImageView) findView(R.id.iv_note_avatar);
        setUserInfo();
        // The baseline is captured before filling the editor, and the TextWatcher is added only
        // later, so this initial setText counts as no change.
        mNoteOrgContent = mViewModel.getContent();
        mEtNote.setText(mViewModel.getContent());
        // Places the cursor after the existing text.
        mEtNote.setSelection(mEtNote.getText().toString().length());
        // The initial state is set before the listener is attached, so it does not trigger the
        // save button check.
        mCbNoteOpen.setChecked(mViewModel.getData().getOpen());
        mCbNoteOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 自己的笔记才监听公开状态的修改
                if (mViewModel.isMyNote()) {
                    autoSetRightViewEnabledStatus();
                }
            }
        });

        mTvPraiseForEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise request is sent only when CommonUtil.needLogin returns false; the
                // control stays disabled until showPraiseResult or showCancelPraiseResult
                // re-enables it.
                if (!CommonUtil.needLogin(getContext())) {
                    mTvPraiseForEdit.setEnabled(false);
                    if (mViewModel.isMyNote()) {
                        // For the owner's note, the current editor text is copied into the view
                        // model before the praise request is sent.
                        mViewModel.setContent(mEtNote.getText().toString());
                    }
                    mPresenter.doOrCancelPraise(mViewModel);
                }
            }
        });
        mLLPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.needLogin(getContext())) {
                    mLLPraise.setEnabled(false);
                    mPresenter.doOrCancelPraise(mViewModel);
                }
            }
        });
        mLLExcerpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.needLogin(getContext())) {
                    // Already excerpted notes are not excerpted again; both excerpt and praise
                    // stay disabled until showExcerptResult.
                    if (!mViewModel.getData().getiExcerpted()) {
                        mLLExcerpt.setEnabled(false);
                        mLLPraise.setEnabled(false);
                        mPresenter.doNoteExcerpt(mViewModel);
                    }
                }
            }
        });
        mHeader.getCenterView().setText(R.string.ele_note_header_title);
        mHeader.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancelling a new note is logged; onBackKey may still ask before leaving.
                if (mViewModel.isAddNote()) {
                    Map<String, String> cloudParams = new HashMap<>();
                    cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
                    CloudAltasUtils.onEvent("e101_note_cancel", cloudParams);
                }
                onBackKey();
            }
        });
        initHeader();
        // initHeader enables delete for the owner's note, but it is turned off here until
        // setViewStatusCompleted runs initHeader again.
        mHeader.getRightInsideView().setEnabled(false);
        // setFilters replaces any filters the layout set, leaving only the 400-character cap.
        mEtNote.setFilters(new InputFilter[] {new MaxToastInputFilter(getContext(), MAXLENGTH)});
        mEtNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the "n/400" hint on every edit.
                mTvNoteLength.setText(getWordsLengthHint());
                if (!mViewModel.isMyNote()) {
                    // For other people's notes the save state is forced on, and for the owner's
                    // note it depends on changes against the baseline.
                    setRightViewEnabledForce(true);
                } else if (mViewModel.isMyNote()) {
                    autoSetRightViewEnabledStatus();
                }
                // This final check disables the save button when the text is empty. Otherwise the
                // branch above decides, with the blank and changed checks kept for the owner's
                // note.
                if (TextUtils.isEmpty(s.toString())) {
                    setRightViewEnabledForce(false);
                } else if (!mViewModel.isMyNote()) {
                    setRightViewEnabledForce(true);
                }
            }
        });
        // Sets the initial hint directly, since the earlier setText ran before the watcher
        // existed.
        mTvNoteLength.setText(getWordsLengthHint());
        // The editor stays read-only here; setViewStatusCompleted enables it for the owner's note.
        mEtNote.setEnabled(false);
        if (mViewModel.isAddNote()) {
            // In add mode, save becomes enabled only when CommonUtil.isBlankNote rejects the
            // current text, and delete stays disabled.
            autoSetRightViewEnabledStatus();
            mHeader.getRightInsideView().setEnabled(false);
            letEditTextGetFocus(mEtNote);
        } else if (mViewModel.isMyNote()) {
            // For the owner's existing note, save starts disabled until the text or open flag
            // changes.
            setRightViewEnabledForce(false);
        }
        // 增加右边菜单的间隔
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBizView.getLayoutParams();
        // Other people's notes get a 10dp right margin; own notes and new notes get 120dp, both
        // converted to pixels by DensityUtils.
        if (!mViewModel.isMyNote() && !mViewModel.isAddNote()) {
            params.setMargins(0, 0, DensityUtils.dpToPx(10), 0);
        } else {
            params.setMargins(0, 0, DensityUtils.dpToPx(120), 0);

        }
        // 触发显示业务界面事件
        CommonUtil.triggerBizViewEvent(getActivity(), this.getTriggerEventName(), mBizView, mViewModel.getData().getBizData(),mOtherData);
    }

    private void setUserInfo() {
        // Loads the avatar of the note's author by user id, then resolves the display name.
        NDAvatarLoader.with(getActivity()).uid(mViewModel.getData().getUserId()).forceSize(-1).into(mUserAvatarIv);
        setUserName();
    }

    private void setUserName() {
        new RequestCommand<String>() {
            @Override
            public String execute() throws Exception {
                // The name falls back from nickname, to a non-empty "real_name" in the org extra
                // info, to the user id as text; for example, no nickname and no real name gives
                // the id, such as "12345".
                User noteUser = UCManager.getInstance().getUserById(mViewModel.getData().getUserId(), "");
                if (TextUtils.isEmpty(noteUser.getNickName())) {
                    if (noteUser.getOrgExInfo() != null && noteUser.getOrgExInfo().get("real_name") != null && !TextUtils.isEmpty((String) noteUser.getOrgExInfo().get("real_name"))) {
                        return (String) noteUser.getOrgExInfo().get("real_name");
                    }
                    return mViewModel.getData().getUserId() + "";
                }
                return noteUser.getNickName();
            }
        }.post(new CommandCallback<String>() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(Exception e) {
                // Lookup failures are only printed.
                e.printStackTrace();
            }
        });
    }

    /**
     * Called again after report, delete and save failures, after fetches and from
     * setViewStatusCompleted; each call rebinds the right buttons and logs a view or create event.
     * It returns when detached because it needs getString and getResources.
     */
    private void initHeader() {
        if (getActivity() == null) {
            return;
        }
        Map<String, String> cloudParams;
        // Add mode: the delete button is hidden and the save button submits a NoteForCreate.
        if (mViewModel.isAddNote()) {
            AccessibilityUtils.changeAccessibilityType(mHeader.getRightView(), Button.class.getName());
            mHeader.getRightView().setContentDescription(getString(R.string.ele_note_barrier_help_save));
            cloudParams = new HashMap<>();
            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            // Logged as bizUrl and contextId joined by a colon, for example "u1:c9".
            cloudParams.put("context_id", mBizUrl + ":" + mContextId);
            CloudAltasUtils.onEvent("e101_note_create", cloudParams);
            mHeader.getRightInsideView().setVisibility(View.INVISIBLE);
            setRightViewEnabledForce(true);
            mHeader.bindRightView(R.drawable.ele_note_btn_save_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save and the editor are disabled while the create request runs; a failure
                    // calls initHeader again to restore the save button.
                    setRightViewEnabledForce(false);
                    mEtNote.setEnabled(false);
                    mPresenter.addNote(generateNoteForCreate());
                }
            });
        } else if (mViewModel.isMyNote()) {
            AccessibilityUtils.changeAccessibilityType(mHeader.getRightInsideView(), Button.class.getName());
            AccessibilityUtils.changeAccessibilityType(mHeader.getRightView(), Button.class.getName());
            mHeader.getRightInsideView().setContentDescription(getString(R.string.ele_note_barrier_help_delete));
            mHeader.getRightView().setContentDescription(getString(R.string.ele_note_barrier_help_save));
            cloudParams = new HashMap<>();
            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            cloudParams.put("object_id", mViewModel.getData().getId());
            cloudParams.put("modifiable", "1");
            CloudAltasUtils.onEvent("e101_note_view", cloudParams);
            mHeader.bindRightView(R.drawable.ele_note_btn_save_selector, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank text offers deletion instead of saving an empty note; otherwise a
                    // request is sent only when the open flag or the text differs from the
                    // originals.
                    if (CommonUtil.isBlankNote(mEtNote.getText().toString())) {
                        showDelDialog();
                    } else if (mCbNoteOpen.isChecked() != mViewModel.getData().getOpen()
                            || !mEtNote.getText().toString().equals(mNoteOrgContent)) {
                        setRightViewEnabledForce(false);
                        mHeader.getRightInsideView().setEnabled(false);
                        // An open note is logged as opened before the modify event.
                        if (mCbNoteOpen.isChecked()) {
                            Map<String, String> cloudParams = new HashMap<>();
                            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
                            cloudParams.put("object_id", mViewModel.getNoteId());
                            CloudAltasUtils.onEvent("e101_note_open", cloudParams, 2);
                        }
                        Map<String, String> cloudParams = new HashMap<>();
                        cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
                        cloudParams.put("object_id", mViewModel.getNoteId());
                        CloudAltasUtils.onEvent("e101_note_modify", cloudParams);
                        mPresenter.updateNote(mViewModel.getData().getId(), generateNoteForUpdate());
                    }
                }
            });
            // After rebinding, the save state is recalculated from the current edits.
            autoSetRightViewEnabledStatus();
            mHeader.getRightInsideView().setVisibility(View.VISIBLE);
            mHeader.bindRightInsideView(R.drawable.ele_note_btn_del_selector, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelDialog();
                }
            });
            // Delete is enabled on each initHeader pass for the owner's note.
            mHeader.getRightInsideView().setEnabled(true);
        } else {
            // Someone else's note: the right view shows report text, and once the note is reported
            // it gets the "reported" label with no click listener.
            cloudParams = new HashMap<>();
            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            cloudParams.put("object_id", mViewModel.getData().getId());
            cloudParams.put("modifiable", "0");
            CloudAltasUtils.onEvent("e101_note_view", cloudParams);
            mHeader.getRightInsideView().setVisibility(View.INVISIBLE);
            boolean iReported = mViewModel.getData().getiReported();
            mHeader.bindRightView(0, getResources().getString(iReported ? R.string.ele_note_report_yet : R.string.ele_note_report),
                    iReported ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtil.needLogin(getContext()))
                            {
                                showReportDialog();
                            }
                        }
                    });

            AccessibilityUtils.changeAccessibilityType(mHeader.getRightView(), Button.class.getName());
        }
    }

    private NoteForCreate generateNoteForCreate() {
        // Combines editor text and check box state with the restored bizUrl and contextId and the
        // note's target and biz fields.
        NoteForCreate noteForCreate = new NoteForCreate();
        noteForCreate.setTargetId(mViewModel.getData().getTargetId());
        noteForCreate.setBizUrl(mBizUrl);
        noteForCreate.setOpen(mCbNoteOpen.isChecked());
        noteForCreate.setContent(mEtNote.getText().toString());
        noteForCreate.setBizView(mViewModel.getData().getBizView());
        noteForCreate.setBizParam(mViewModel.getData().getBizData());
        noteForCreate.setTargetName(mViewModel.getData().getTargetName());
        noteForCreate.setContextId(mContextId);
        return noteForCreate;
    }

    private NoteForUpdate generateNoteForUpdate() {
        // Unlike creation, the update carries no biz view, biz params or context id.
        NoteForUpdate noteForUpdate = new NoteForUpdate();
        noteForUpdate.setContent(mEtNote.getText().toString());
        noteForUpdate.setOpen(mCbNoteOpen.isChecked());
        noteForUpdate.setBizUrl(mBizUrl);
        noteForUpdate.setTargetId(mViewModel.getData().getTargetId());
        noteForUpdate.setTargetName(mViewModel.getData().getTargetName());
        return noteForUpdate;
    }

    private void delNote() {
        // Both header buttons stay off until showDeleteResult; a failure re-enables them through
        // initHeader.
        setRightViewEnabledForce(false);
        mHeader.getRightInsideView().setEnabled(false);
        mPresenter.deleteNote(mViewModel.getNoteId());
    }

    private String getWordsLengthHint() {
        // Gives "0/400" when the editor is not yet found, otherwise the current length, for
        // example "37/400".
        int len = 0;
        if (mEtNote != null) {
            len = mEtNote.getText().toString().length();
        }
        return len + "/" + MAXLENGTH;
    }

    public void onBackKey() {
        // Other people's notes close at once; the owner's note closes only if both the open flag
        // and the text match their originals, otherwise a confirm dialog is shown.
        if (!mViewModel.isMyNote()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (mViewModel.getData().getOpen() == mCbNoteOpen.isChecked() && mEtNote.getText().toString().equals(mNoteOrgContent)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else { // 有未保存的修改时提示
            showSaveDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_note_detail;
    }

    @Override
    public void showNetError() {
        CommonUtil.toastNetError(getContext());
    }

    @Override
    public void showReportResult(boolean success) {
        // Stores the outcome and then rebuilds the header, so a successful report switches the
        // button to its reported label without a listener.
        mViewModel.getData().setiReported(success);
        initHeader();
        if (!success) {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_report_failure));
        } else {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_report_success));
            // A reported note is announced to listeners with the delete type.
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(mViewModel.getData()).setType("ele_note_cmp.del_note"));
        }
    }

    @Override
    public void showDeleteResult(boolean success) {
        if (success) {
            // Success logs the delete, notifies listeners, reports a null content for the note id
            // through the trigger event, and then closes the activity.
            Map<String, String> cloudParams = new HashMap<>();
            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            cloudParams.put("object_id", mViewModel.getNoteId());
            CloudAltasUtils.onEvent("e101_note_delete", cloudParams);
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(mViewModel.getData()).setType("ele_note_cmp.del_note"));
            // 触发笔记删除事件
            CommonUtil.triggerNoteEditResultEvent(getContext(), mTriggerEventName, null, mViewModel.getData().getId(), mOtherData);
            getActivity().finish();
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_del_success));
        } else {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_del_failure));
            initHeader();
        }
    }

    @Override
    public void showFetchDetailResult(NoteVo noteVo) {
        // With only a note id to show, there is nothing to display, so a failed fetch closes the
        // activity.
        if (noteVo == null && mOnlyNoteId) {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_fetch_note_detail_failure));
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            if (mViewModel.isMyNote()) {
                letEditTextGetFocus(mEtNote);
            }
            // A failed fetch that is not part of the save refetch only toasts; if doFinish is set,
            // the merged data is still used and the activity closes.
            if (noteVo == null && !doFinish) {
                CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_fetch_note_detail_failure));
            } else {
                if (noteVo != null) {
                    mViewModel.setData(noteVo);
                    mOnlyNoteId = false;
                }
                if (mViewModel.isMyNote()) {
                    letEditTextGetFocus(mEtNote);
                }
                // Listeners receive a special type when the view model reports the user's own note
                // as reported more than four times, otherwise "edit_note".
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                        new NoteEvent().setNote(mViewModel.getData()).setType(mViewModel.isMyNoteAndReportedMoreThanFour() ? "ele_note_cmp.my_note_reported_4_times" : "ele_note_cmp.edit_note"));
                // 触发笔记编辑结束事件
                CommonUtil.triggerNoteEditResultEvent(getContext(), mTriggerEventName, mViewModel.getData().getContent(), mViewModel.getData().getId(), mOtherData);
                if (doFinish) {
                    // 添加或修改完成后退出
                    CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_save_success));
                    if (getActivity() != null) {
                        AndroidUtil.hideIME(getActivity(), true);
                        getActivity().finish();
                    }
                } else {
                    // Without doFinish, a normal fetch refreshes the header, the binding and the
                    // biz view for the new data.
                    initHeader();
                    mViewModel.notifyPropertyChanged();
                    // 触发显示业务界面事件
                    CommonUtil.triggerBizViewEvent(getActivity(), this.getTriggerEventName(), mBizView, mViewModel.getData().getBizData(),mOtherData);
                }
            }
        }
    }

    @Override
    public void showAddOrUpdateResult(Note note, boolean addOrUpdate) {
        // The server result is merged into the view model before its null check.
        mViewModel.mergeData(note);
        if (note != null) {
            // addOrUpdate true means a new note and posts "add_note"; false posts "edit_note".
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(mViewModel.getData()).setType(addOrUpdate ? "ele_note_cmp.add_note" : "ele_note_cmp.edit_note"));
            if (addOrUpdate && mViewModel.isOpen()) { // 添加了公开的笔记时埋点
                Map<String, String> accessLogMap = new HashMap<>();
                accessLogMap.put("op_time", CommonUtil.getCurrentDateTimeStr());
                accessLogMap.put("object_id", mViewModel.getNoteId());
                CloudAltasUtils.onEvent("e101_note_open", accessLogMap, 2);
            }
            // Finishing is deferred: the refetch by id reaches showFetchDetailResult, which sees
            // doFinish and closes the activity.
            doFinish = true;
            mPresenter.getNoteByNoteId(mViewModel.getNoteId());
        } else {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_save_failure));
            // Failure rebinds the header so the save and delete buttons work again.
            initHeader();
            mViewModel.notifyPropertyChanged();
        }
    }

    @Override
    public void showExcerptResult(Note data) {
        if (data != null) {
            // Success marks the note as excerpted through the view model, so a second tap on the
            // excerpt control sends no request.
            mViewModel.setIExceptedNum(true);
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(mViewModel.getData()).setType("ele_note_cmp.edit_note"));
        } else {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_excerpt_failure));
        }
        // Both the excerpt and the praise controls are re-enabled here.
        mLLExcerpt.setEnabled(true);
        mLLPraise.setEnabled(true);
    }

    @Override
    public void showPraiseResult(boolean success) {
        if (success) {
            // Announces the result, updates the praised flag and count in the view model, notifies
            // listeners, and plays the praise animation.
            praiseActionAccessibility(false);
            mViewModel.setIPraisedAndUpdateNum(true);
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(mViewModel.getData()).setType("ele_note_cmp.edit_note"));
            startAnimation();
        } else {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_praise_failure));
        }
        // Both praise controls are re-enabled whatever the outcome, undoing the disable done in
        // their click handlers.
        mLLPraise.setEnabled(true);
        mTvPraiseForEdit.setEnabled(true);
    }

    @Override
    public void showCancelPraiseResult(boolean success) {
        if (success) {
            praiseActionAccessibility(true);
            // Clears the praised flag and lowers the count in the view model.
            mViewModel.setIPraisedAndUpdateNum(false);
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(mViewModel.getData()).setType("ele_note_cmp.edit_note"));
        } else {
            CommonUtil.makeToast(getContext(), getResources().getString(R.string.ele_note_cancel_praise_failure));
        }
        mLLPraise.setEnabled(true);
        mTvPraiseForEdit.setEnabled(true);
    }

    /**
     * announceForAccessibility needs API 16; true announces the cancel-praise text and false the
     * praise-success text, spoken through the length hint view.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void praiseActionAccessibility(boolean isPraise) {
        mTvNoteLength.announceForAccessibility(getString(isPraise ? R.string.ele_note_barrier_help_cancel_praise : R.string.ele_note_barrier_help_praise_success));
    }

    private void startAnimation() {
        // Only praise views that are currently visible animate, each with its own loaded Animation
        // instance.
        if (isDetached() && !isAdded()) return;
        if (mTvPraise != null) {
            if (mTvPraise.getVisibility() == View.VISIBLE) {
                mTvPraise.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ele_note_praise_anim));
            }
        }
        if (mTvPraiseForEdit != null) {
            if(mTvPraiseForEdit.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ele_note_praise_anim);
                mTvPraiseForEdit.startAnimation(animation);
            }
        }
    }

    private void showSaveDialog() {
        // The dialog is built through the builder and shown with a fixed tag via
        // CommonUtil.safeShowDialogFragment.
        CommonUtil.safeShowDialogFragment(this.getActivity().getSupportFragmentManager(), new CommonUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return createSaveDialog();
            }
        }, "tag_save_dialog");
    }

    private void showDelDialog() {
        CommonUtil.safeShowDialogFragment(this.getActivity().getSupportFragmentManager(), new CommonUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return createDelDialog();
            }
        }, "tag_del_dialog");
    }

    private void showReportDialog() {
        CommonUtil.safeShowDialogFragment(this.getActivity().getSupportFragmentManager(), new CommonUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return createReportDialog();
            }
        }, "tag_report_dialog");
    }

    /**
     * Left button leaves without saving and closes the activity; right button only closes the
     * dialog.
     */
    private CommonConfirmDlg createSaveDialog() {
        final CommonConfirmDlg myDialog = new CommonConfirmDlg();
        myDialog.setContent(getString(R.string.ele_note_dialog_not_saved_to_exit));
        myDialog.setLeftBtn(getString(R.string.ele_note_dialog_exit));
        myDialog.setRightBtn(getString(R.string.ele_note_dialog_cancel));
        myDialog.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                myDialog.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                myDialog.dismiss();
            }
        });
        return myDialog;
    }

    /**
     * Left button runs delNote; right button only closes the dialog.
     */
    private CommonConfirmDlg createDelDialog() {
        final CommonConfirmDlg myDialog = new CommonConfirmDlg();
        myDialog.setContent(getString(R.string.ele_note_dialog_hint_del_note));
        myDialog.setLeftBtn(getString(R.string.ele_note_dialog_del));
        myDialog.setRightBtn(getString(R.string.ele_note_dialog_cancel));
        myDialog.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                delNote();
                myDialog.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                myDialog.dismiss();
            }
        });
        return myDialog;
    }

    /**
     * Left button sends the report request and logs an inform event before dismissing.
     */
    private CommonConfirmDlg createReportDialog() {
        final CommonConfirmDlg myDialog = new CommonConfirmDlg();
        myDialog.setContent(getString(R.string.ele_note_dialog_hint_report_note));
        myDialog.setLeftBtn(getString(R.string.ele_note_dialog_report));
        myDialog.setRightBtn(getString(R.string.ele_note_dialog_cancel));
        myDialog.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                mPresenter.report(mViewModel.getNoteId());
                Map<String, String> accessLogMap = new HashMap<>();
                accessLogMap.put("op_time", CommonUtil.getCurrentDateTimeStr());
                accessLogMap.put("object_id", mViewModel.getNoteId());
                CloudAltasUtils.onEvent("e101_note_inform", accessLogMap);
                myDialog.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                myDialog.dismiss();
            }
        });
        return myDialog;
    }

    @Override
    public void setViewStatusCompleted() {
        // Only the owner may type into the editor; initHeader then re-enables the delete button
        // that initViews disabled.
        if (mViewModel.isMyNote()) {
            mEtNote.setEnabled(true);
        }
        initHeader();
    }

    /**
     * 自适应设置右边的保存按钮状态
     */
    private void autoSetRightViewEnabledStatus() {
        // Add mode needs non-blank text; otherwise the text or open flag must differ from the
        // originals, for example original "abc" with open false becomes enabled after typing
        // "abcd" and disabled again after reverting to "abc".
        setRightViewEnabledForce(mViewModel.isAddNote() ? !CommonUtil.isBlankNote(mEtNote.getText().toString()) : (!mEtNote.getText().toString().equals(mNoteOrgContent) || mCbNoteOpen.isChecked() != mViewModel.getData().getOpen()));
    }

    /**
     * 强制设置右边的保存按钮的状态
     */
    private void setRightViewEnabledForce(boolean enable) {
        // For the owner's note the icon is swapped as well, so a disabled save shows the dimmed
        // drawable; other modes change only the enabled flag.
        mHeader.getRightView().setEnabled(enable);
        if (mViewModel.isMyNote()) {
            if (enable) {
                mHeader.getRightView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ele_note_btn_save_selector, 0);
            } else {
                mHeader.getRightView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ele_note_ic_save_not_enabled, 0);
            }
        }
    }


    /**
     * 编辑框自动获取焦点
     */
    private void letEditTextGetFocus(EditText editText) {
        if (editText != null) {
            // Makes the editor focusable in both touch and non-touch modes before requesting
            // focus, then calls AndroidUtil.hideIME with false.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.requestFocusFromTouch();
            AndroidUtil.hideIME(getActivity(), false);
        }
    }
}
