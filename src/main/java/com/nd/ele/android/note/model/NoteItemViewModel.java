/*
 * Wraps one NoteVo for a note list row and exposes its fields to data binding as display-ready
 * values. Counts are capped at "99+", dates go through CommonUtil.parseDate2, and ownership is
 * checked against the signed-in user. The praise and excerpt methods change the counts and flags
 * locally, then call notifyPropertyChanged() so the whole row redraws. mergeData copies a Note
 * fetched elsewhere into the wrapped NoteVo without touching the praise or excerpt flags.
 */
package com.nd.ele.android.note.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.BR;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 笔记列表项的数据
 */
public class NoteItemViewModel extends BaseObservable {

    /**
     * getData() recreates this object whenever it has been set to null, so most getters never see
     * null.
     */
    private NoteVo mData = new NoteVo();
    private Context mContext;
    private String mBizUrl;
    /**
     * Only set by mergeData or setContextId, then handed to the detail page.
     */
    private String mContextId;
    // 是否在全部笔记中
    private boolean isFromAllNote;

    public NoteItemViewModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NoteItemViewModel(Context context, NoteVo data) {
        mContext = context;
        mData = data;
    }

    /**
     * 合并note到NoteVo对象
     */
    public void mergeData(Note note){
        if(note != null){
            if(mData == null){
                mData = new NoteVo();
            }
            mData.setId(note.getId());
            mData.setUserId(note.getUserId());
            mData.setTargetId(note.getTargetId());
            mData.setTargetName(note.getTargetName());
            mData.setCreateTime(note.getCreateTime());
            mData.setReportCount(note.getReportCount());
            mData.setOpen(note.getOpen());
            mData.setContent(note.getContent());
            mData.setUpdateTime(note.getUpdateTime());
            mData.setProjectId(note.getProjectId());
            mData.setExcerptNoteId(note.getExcerptNoteId());
            mData.setPraiseCount(note.getPraiseCount());
            mContextId= note.getContextId();
        }
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    public Context getContext(){
        return mContext;
    }

    public void setData(NoteVo data) {
        this.mData = data;
    }

    public NoteVo getData() {
        if (null == mData) {
            mData = new NoteVo();
        }
        return mData;
    }

    public void setBizUrl(String bizUrl) {
        mBizUrl = bizUrl;
    }

    /**
     * 跳转到笔记的详情页面
     */
    public void jumpToNoteDetail() {
        CommonUtil.jumpToNoteDetail(mContext, getData(), mBizUrl, mContextId, null, null, false);

    }

    @Bindable
    public boolean isOpen() {
        return getData().getOpen();
    }

    @Bindable
    public String getContent() {
        return getData().getContent();
    }
    public void setContent(String content) {
        getData().setContent(content);
    }

    @Bindable
    public String getNoteId() {
        return getData().getId();
    }

    @Bindable
    public String getUpdateTime() {
        return CommonUtil.parseDate2(getData().getUpdateTime());
    }

    @Bindable
    public String getCreateTime() {
        return CommonUtil.parseDate2(getData().getCreateTime());
    }

    @Bindable
    public boolean getFormalStatus() {
        // True once the server has given the note an id; a note with an empty id has not been
        // saved yet.
        return !TextUtils.isEmpty(getData().getId());
    }

    @Bindable
    public boolean isIExcerpted() {
        return getData().getiExcerpted();
    }

    /**
     * 点赞和取消点赞
     */
    public void setIPraisedAndUpdateNum(boolean hasPraised) {
        // Acts only when the flag really changes, so repeating a call cannot count twice. For
        // example, 5 praises with the flag off, then true gives 6; true again leaves it at 6.
        if (getData().getiPraised() != hasPraised) {
            if (hasPraised) {
                getData().setPraiseCount(getData().getPraiseCount() + 1);
            } else {
                getData().setPraiseCount(getData().getPraiseCount() - 1);
            }
            getData().setiPraised(hasPraised);
            notifyPropertyChanged();
        }
    }

    /**
     * 刷新被摘录的状态及数字的显示
     */
    public void setIExceptedNum(boolean hasExcerpted) {
        if(getData().getiExcerpted() != hasExcerpted){
            // The count goes up when the flag is set and down when it is cleared.
            getData().setExcerptedCount(hasExcerpted ? getData().getExcerptedCount() + 1 : getData().getExcerptedCount() - 1);
            getData().setiExcerpted(hasExcerpted);
            notifyPropertyChanged();
        }
    }

    /**
     * 切换当前用户对笔记的点赞状态
     */
    public void switchIPraisedAndUpdateNum() {
        // Flips the flag with no check, so the count always moves with it: praised with 3 gives 2
        // and unpraised; calling again gives 3.
        getData().setPraiseCount((getData().getiPraised() ? getData().getPraiseCount() - 1 : getData().getPraiseCount() + 1));
        getData().setiPraised(!getData().getiPraised());
        notifyPropertyChanged();
    }

    /**
     * 摘录成功后再点赞的情况
     */
    public void switchIExceptedAndUpdateUI(){
        // The excerpt count goes up even if the flag was already set. The praise step notifies
        // only if the praise flag changed, and the last line notifies again in every case.
        if(!getData().getiExcerpted()){
            getData().setiExcerpted(true);
        }
        getData().setExcerptedCount(getData().getExcerptedCount() + 1);
        setIPraisedAndUpdateNum(true);
        notifyPropertyChanged();
    }

    @Bindable
    public boolean isIPraised() {
        return getData().getiPraised();
    }

    @Bindable
    public String getPraiseText() {
        // Example: 150 gives "99+" and 42 gives "42". Zero or a negative count shows the localized
        // praise label, or null when there is no context.
        String s = null;
        int praiseCount = getData().getPraiseCount();
        if (praiseCount > 0) {
            if (praiseCount > 99) {
                s = "99+";
            } else {
                s = String.valueOf(getData().getPraiseCount());
            }
        } else if (mContext != null) {
            s = mContext.getResources().getString(R.string.ele_note_all_notes_praise);
        }
        return s;
    }

    /**
     * 是否为我的笔记
     */
    @Bindable
    public boolean isMyNote() {
        // Guests never own a note. A user id of 0 counts as the current user's own note; any other
        // id is compared as text with UCManagerUtil.getUserId().
        return !UCManager.getInstance().isGuest() && (getData().getUserId() == 0l || String.valueOf(getData().getUserId()).equals(UCManagerUtil.getUserId()) );
    }

    @Bindable
    public boolean isMyNoteAndReportedMoreThanFour() {
        return isMyNote() && getData().getReportCount() >= 4;
    }

    @Bindable
    public boolean isMyNoteAndFromExcerpted() {
        return isMyNote() && !TextUtils.isEmpty(getData().getExcerptNoteId());
    }

    @Bindable
    public boolean isFromExcepted() {
        return !TextUtils.isEmpty(getData().getExcerptFromUserId());
    }

    @Bindable
    public boolean isAddNote() {
        // Reads mData without the lazy fallback, so a null NoteVo is treated as a note still to be
        // added.
        return mData == null || mData.getUserId() == 0l || TextUtils.isEmpty(mData.getId());
    }

    public void notifyPropertyChanged() {
        notifyPropertyChanged(BR._all);
    }

    public String getContextId() {
        return mContextId;
    }

    public void setContextId(String contextId) {
        this.mContextId = contextId;
    }

    @Bindable
    public String getExcerptedCount(){
        String cnt;
        // Returns text capped at "99+"; getIsCanExcerpt compares this string with "0".
        int x = getData().getExcerptedCount();
        if(x > 99){
            cnt= "99+";
        }else{
            cnt= String.valueOf(x);
        }
        return cnt;
    }

    @Bindable
    public boolean isExceerptedCountEquals0(){
        return mData.getExcerptedCount() == 0;
    }
    @Bindable
    public boolean isFromAllNote() {
        return isFromAllNote;
    }

    public void setFromAllNote(boolean fromAllNote) {
        isFromAllNote = fromAllNote;
    }

    @Bindable
    public String getDisplayName(){
        // Gives an empty string when there is no user info, but passes through a null display name
        // unchanged.
        return getData() == null ? "" : getData().getUserInfoVo() == null ? "" : getData().getUserInfoVo().getDisplayName();
    }

    @Bindable
    public String getAvatarUrl(){
        return getData() == null? "" :  getData().getUserInfoVo() == null ? "" : TextUtils.isEmpty(getData().getUserInfoVo().getIcon())? "" : getData().getUserInfoVo().getIcon();
    }

    @Bindable
    public String getExcerptFromUserName(){
        return getData() == null? "" : getData().getExcerptFromUserInfo() == null ? "" : TextUtils.isEmpty(getData().getExcerptFromUserInfo().getDisplayName()) ?
                "" : getData().getExcerptFromUserInfo().getDisplayName();
    }

    @Bindable
    private boolean getIsOpen(){
        return getData() == null ? false : getData().getOpen();
    }

    /**
     * Only an exact count of 0 yields "0", so one's own note becomes excerptable once its count is
     * anything else.
     */
    @Bindable
    public boolean getIsCanExcerpt(){
        // 自己的笔记在未被摘录过时不可摘录
        return !(isMyNote() && "0".equalsIgnoreCase(getExcerptedCount()));
    }
}
