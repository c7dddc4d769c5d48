/*
 * Feeds a RecyclerView with a list of notes, optionally preceded by a course header row and
 * followed by a "no more" footer row. The environment value picks the layout: 1 or 2 put a header
 * at position 0 and shift every note down by one, 2 also shows an empty-notes placeholder when
 * there are no notes, and any other value lists the notes alone. getItemCount and getItemViewType
 * must agree on these positions, and the NoteVo overloads of notifyItemChanged and
 * notifyItemRemoved turn note indexes into adapter positions the same way. Callers load notes
 * through replaceData, addData and addNoteAtFirtIndex, which change the PageResult without
 * notifying, then refresh the list themselves. Note rows bind a NoteItemViewModel with the
 * presenter as action handler, while header rows bind a CourseTabHeaderViewModel and load avatars
 * with Glide.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseRecyclerViewAdapter;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListHeaderBinding;
import com.nd.ele.android.note.databinding.IncludeEleNoteListItemNoteBinding;
import com.nd.ele.android.note.model.CourseTabHeaderViewModel;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.util.AccessibilityUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.sdp.android.ele.indicator.utils.DensityUtils;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Extends the project's BaseRecyclerViewAdapter, whose isNoMorePage() gates the footer row and
 * whose reset() is called by clearData.
 */
public class NoteAdaptor extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Values for setEnviroment; the row logic compares against the literals 1 and 2 rather than
     * these names, so they must stay equal to them.
     */
    public static final int ENV_COURSE_NOT_START = 1;
    public static final int ENV_COURSE_START_YET = 2;
    
    private Fragment mFragment;
    private LayoutInflater mInflater;
    private PageResult<NoteVo> mData;
    private NotePresenter mPresenter;
    private String mBizUrl;
    private String mApiVersion;
    /**
     * 0 by default, which means no course header and no empty placeholder.
     */
    private int mEnviroment = 0;
    private String mTargetId;
    private String mCurrentUserAvatar = "";
    private String mCurrentUserDisplayName;
    private boolean isFromAllNote = false;
    private String mTriggerEventNamePrefix;
    /**
     * Belongs to the most recently created NoNotesViewHolder; it stays null until one exists.
     */
    private StateViewManager mStateViewManager;
    private RetryListener mRetryListener;

    /**
     * User ids whose avatars fill the header's three avatar slots; each must parse as a long.
     */
    private List<String> noteListUserId;

    /**
     * Row kinds returned by getItemViewType; kinds 3 and 4 share the header layout and differ only
     * in the started flag passed to CourseTabHeaderViewModel.
     */
    final int VIEW_TYPE_NORMAL_DATA = 1;
    final int VIEW_TYPE_NO_MORE = 2;
    final int VIEW_TYPE_COURSE_NOT_START = 3;
    final int VIEW_TYPE_COURSE_START_YET = 4;
    final int VIEW_TYPE_COURSE_START_YET_NO_NOTE = 5;

    /**
     * Shown in the header as text through setCourseNotStartNoteCount on every header bind.
     */
    private int couseNotStartNoteCount;
    private String mCourseAllNoteTitle;

    public String getmCourseAllNoteTitle() {
        return mCourseAllNoteTitle;
    }

    public void setmCourseAllNoteTitle(String mCourseAllNoteTitle) {
        this.mCourseAllNoteTitle = mCourseAllNoteTitle;
    }

    public void setCouseNotStartNoteCount(int couseNotStartNoteCount) {
        this.couseNotStartNoteCount = couseNotStartNoteCount;
    }

    public void setNoteListUserId(List<String> noteListUserId) {
        this.noteListUserId = noteListUserId;
    }

    public void setFromAllNote(boolean fromAllNote) {
        isFromAllNote = fromAllNote;
    }

    public void setmCurrentUserAvatar(String mCurrentUserAvatar) {
        this.mCurrentUserAvatar = mCurrentUserAvatar;
    }

    public void setmCurrentUserDisplayName(String mCurrentUserDisplayName) {
        this.mCurrentUserDisplayName = mCurrentUserDisplayName;
    }

    public void setTriggerEventNamePrefix(String prefix){
        mTriggerEventNamePrefix = prefix;
    }
    
    public void setPresenter(NotePresenter presenter){
        mPresenter = presenter;
    }
    
    public String getApiVersion() {
        return mApiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.mApiVersion = apiVersion;
    }
    
    /**
     * The fragment supplies the context for the view models and is the lifecycle owner passed to
     * Glide for every avatar load.
     */
    public NoteAdaptor(Fragment context){
        mFragment = context;
        mInflater = LayoutInflater.from(mFragment.getContext());
    }

    @Override
    public int getItemCount() {
        // Example: environment 2 with 12 notes and isNoMorePage() true gives 12 notes + 1 footer +
        // 1 header = 14 rows. With no notes, environment 2 gives 2 rows (header and placeholder)
        // while any other environment gives 0, so environment 1 shows no header when empty.
        int count = 0;
        if (mData == null || mData.getItems() == null || mData.getItems().size() == 0) {
            if (2 == getEnviroment()) {
                count = 2;//这个2为课程头和空笔记填充占位
            }
        } else {
            count = mData.getItems().size();
            // The footer is added only when there are more than 10 notes, so short lists end
            // without it.
            count += isNoMorePage() && mData.getItems().size() > 10 ? 1 : 0;
            count += (1 == getEnviroment() || 2 == getEnviroment()) ? 1 : 0;//课程头
        }
        return count;
    }

    public int getDataSize() {
        return mData != null && mData.getItems() != null ? mData.getItems().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Must mirror getItemCount: in environments 1 and 2 notes occupy positions 1..size and the
        // footer sits at size+1, otherwise notes occupy 0..size-1 and the footer sits at size. The
        // footer test needs no size check because getItemCount creates that position only with
        // more than 10 notes; e.g. 12 notes in environment 2 put the footer at 13.
        int viewType = VIEW_TYPE_NORMAL_DATA;
        if (2 == getEnviroment() || 1 == getEnviroment()) {
            if (position == 0 && 1 == getEnviroment()) {
                viewType = VIEW_TYPE_COURSE_NOT_START;
            } else if (position == 0 && 2 == getEnviroment()) {
                viewType = VIEW_TYPE_COURSE_START_YET;
            } else if (1 == position && 2 == getEnviroment() && (mData == null || mData.getItems() == null || mData.getItems().size() == 0)) {
                viewType = VIEW_TYPE_COURSE_START_YET_NO_NOTE;
            } else {
                if (mData != null && mData.getItems() != null && position == (mData.getItems().size() + 1)) {
                    viewType = VIEW_TYPE_NO_MORE;
                }
            }
        } else {
            if (mData != null && mData.getItems() != null && position == mData.getItems().size()) {
                viewType = VIEW_TYPE_NO_MORE;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A view type outside the cases below falls through the switch and returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL_DATA:
                final IncludeEleNoteListItemNoteBinding itemNote = DataBindingUtil.inflate(inflater,
                        R.layout.include_ele_note_list_item_note,
                        parent,
                        false);
                NoteDataViewHolder noteDataViewHolder = new NoteDataViewHolder(itemNote.getRoot());
                noteDataViewHolder.setBinding(itemNote);
                holder = noteDataViewHolder;
                break;
            case VIEW_TYPE_NO_MORE:
                View view = CommonUtil.getNoMoreView(parent.getContext(), parent);
                view.setPadding(0, 0, 0, 0);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;

            case VIEW_TYPE_COURSE_NOT_START:
            case VIEW_TYPE_COURSE_START_YET:
                IncludeEleNoteCourseTabListHeaderBinding headerBinding = DataBindingUtil.inflate(inflater,
                        R.layout.include_ele_note_course_tab_list_header,
                        parent,
                        false);
                // This model is replaced on every bind; the started flag is true only for
                // VIEW_TYPE_COURSE_START_YET.
                CourseTabHeaderViewModel headerViewModel = new CourseTabHeaderViewModel(parent.getContext(),
                        mTargetId,
                        mBizUrl,
                        viewType == VIEW_TYPE_COURSE_START_YET ? true : false,
                        mApiVersion,
                        mCourseAllNoteTitle);
                headerViewModel.setNum(getPageResultCount());
                headerBinding.setCoureTab(headerViewModel);
                NoteHeaderViewHolder noteHeaderViewHolder = new NoteHeaderViewHolder(headerBinding.getRoot());
                noteHeaderViewHolder.setBinding(headerBinding);
                holder = noteHeaderViewHolder;
                break;

            case VIEW_TYPE_COURSE_START_YET_NO_NOTE:
                View dataErrorView = inflater.inflate(R.layout.include_ele_note_not_record_notes, parent, false);
                NoNotesViewHolder dataErrornoteHolder = new NoNotesViewHolder(dataErrorView);
                holder =  dataErrornoteHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the view type stored in the holder when it was created rather than recomputing it
        // from position.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_NORMAL_DATA:
                int dataPosition = position;
                // Removes the header's slot so that position 1 maps to note index 0.
                if (1 == getEnviroment() || 2 == getEnviroment()) {
                    dataPosition = position - 1;
                }
                // getDataItem returns null only for a negative index or one at or past
                // getItemCount().
                final NoteVo noteVo = getDataItem(dataPosition);
                IncludeEleNoteListItemNoteBinding binding = ((NoteDataViewHolder)holder).getBinding();
                NoteItemViewModel noteItemViewModel =new NoteItemViewModel(mFragment.getContext(), noteVo);
                noteItemViewModel.setBizUrl(mBizUrl);
                noteItemViewModel.setFromAllNote(isFromAllNote);
                binding.setNoteItem(noteItemViewModel);
                binding.setActionHandler(mPresenter);
                binding.setViewPraise(((NoteDataViewHolder) holder).getTvPraise());
                binding.setViewPraiseMyNote(((NoteDataViewHolder) holder).getTvPraiseMyNote());
                loadNoteUserAvatar(binding.ivNoteListUserAvatar,noteItemViewModel.getAvatarUrl());
                binding.executePendingBindings();
                // A non-blank biz view name means the note carries extra content drawn into the
                // rl_biz_view container: its right margin is 120dp outside the all-notes list and
                // 10dp inside it, and CommonUtil.triggerBizViewEvent receives the prefix plus that
                // name, the container and the note's biz data.
                if (noteVo.getBizView() != null && !noteVo.getBizView().trim().equals("")) {
                    View mBizView = ((NoteDataViewHolder) holder).getBizView();
                    RelativeLayout.LayoutParams bizViewParams = (RelativeLayout.LayoutParams) mBizView.getLayoutParams();
                    if (!isFromAllNote) {
                        bizViewParams.setMargins(0, 0, DensityUtils.dpToPx(120), 0);
                    } else {
                        bizViewParams.setMargins(0, 0, DensityUtils.dpToPx(10), 0);
                    }
                    CommonUtil.triggerBizViewEvent(mFragment.getContext(),
                            mTriggerEventNamePrefix + noteVo.getBizView(),
                            mBizView,
                            noteVo.getBizData(),
                            null);
                } else {
                    // Recycled holders may still hold views from an earlier note with biz content,
                    // so the container is emptied when this note has none.
                    if (((NoteDataViewHolder) holder).getBizView() != null && ((NoteDataViewHolder) holder).getBizView() instanceof RelativeLayout) {
                        ((RelativeLayout) ((NoteDataViewHolder) holder).getBizView()).removeAllViews();
                    }
                }
                break;
            case VIEW_TYPE_COURSE_NOT_START:
            case VIEW_TYPE_COURSE_START_YET:
                // A fresh header model is bound each time so the page count and
                // couseNotStartNoteCount reflect the current data; notifyItemRemoved refreshes
                // position 0 for this reason.
                final IncludeEleNoteCourseTabListHeaderBinding headerBinding = ((NoteHeaderViewHolder) holder).getBinding();
                CourseTabHeaderViewModel headerViewModel = new CourseTabHeaderViewModel(mFragment.getContext(),
                        mTargetId,
                        mBizUrl,
                        viewType == VIEW_TYPE_COURSE_START_YET ? true : false,
                        mApiVersion,
                        mCourseAllNoteTitle);
                // ivAvatar shows the current user's avatar, and ivAvatar1 to ivAvatar3 show up to
                // three users from noteListUserId.
                loadCurrentAvatar(headerBinding.ivAvatar);
                loadUserAvatar(headerBinding);
                headerViewModel.setCourseNotStartNoteCount(String.valueOf(couseNotStartNoteCount));
                headerViewModel.setNum(getPageResultCount());
                headerBinding.setCoureTab(headerViewModel);
                // Applies the bindings now rather than on the next frame, so the row is measured
                // with its final content.
                headerBinding.executePendingBindings();
                break;

            // The placeholder's content is driven by mStateViewManager and the footer is static,
            // so neither needs binding.
            case VIEW_TYPE_COURSE_START_YET_NO_NOTE:
            case VIEW_TYPE_NO_MORE:

                break;
        }
    }

    /**
     * Circle-cropped load tied to the fragment's lifecycle, showing the default portrait until the
     * image arrives.
     */
    private void loadCurrentAvatar(RoundedImageView imageView){
        Glide.with(mFragment)
                .load(FixedEbpUrl.from(mCurrentUserAvatar))
                .bitmapTransform(new CropCircleTransformation(mFragment.getContext()))
                .placeholder(R.drawable.ele_note_ic_default_portrait_round)
                .into(imageView);
    }

    /**
     * Same request as loadCurrentAvatar, for the author of a note row; the URL comes from
     * NoteItemViewModel.
     */
    private void loadNoteUserAvatar(RoundedImageView imageView, String avatarUrl){
        Glide.with(mFragment)
                .load(FixedEbpUrl.from(avatarUrl))
                .bitmapTransform(new CropCircleTransformation(mFragment.getContext()))
                .placeholder(R.drawable.ele_note_ic_default_portrait_round)
                .into(imageView);
    }

    /**
     * Copies the editable fields of newItem onto the stored note with the same id instead of
     * replacing it, so the list keeps its own object and fields not listed here stay as they were;
     * a note not in the list is ignored.
     */
    public void notifyItemChanged(NoteVo newItem){
        if (newItem != null){
            int index = locateIndex(newItem.getId());
            if (index >= 0){
                NoteVo oldItem = mData.getItems().get(index);
                oldItem.setOpen(newItem.getOpen());
                oldItem.setContent(newItem.getContent());
                oldItem.setUpdateTime(newItem.getUpdateTime());
                oldItem.setiExcerpted(newItem.getiExcerpted());
                oldItem.setiPraised(newItem.getiPraised());
                oldItem.setPraiseCount(newItem.getPraiseCount());
                oldItem.setReportCount(newItem.getReportCount());
                oldItem.setExcerptedCount(newItem.getExcerptedCount());
                oldItem.setBizData(newItem.getBizData());
                oldItem.setBizView(newItem.getBizView());
                // The adapter position is the note index plus one when a header exists, e.g. note
                // index 3 in environment 1 refreshes position 4.
                if (2 == getEnviroment() || 1 == getEnviroment()) {
                    index = index + 1;
                }
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Deletes the note with the same id, lowers the page count and sends the matching adapter
     * notifications; a note not in the list is ignored.
     */
    public void notifyItemRemoved(NoteVo removedItem){
        if (removedItem != null){
            int index = locateIndex(removedItem.getId());
            if (index >= 0){
                // Whether the footer showed must be read before the removal, since it depends on
                // the note count exceeding 10.
                boolean hadNoMoreRow = isNoMorePage() && mData.getItems().size() > 10;
                mData.getItems().remove(index);
                substractPageResultCount();
                if (2 == getEnviroment() || 1 == getEnviroment()) {
                    index = index + 1;
                    // The header shows the page count, so it is redrawn after the count drops.
                    notifyItemChanged(0);
                }
                notifyItemRemoved(index);
                // Going from 11 notes to 10 removes the footer, which after the note removal sits
                // at the new getItemCount(): in environment 2, rows 0..12 become 0..11 with the
                // footer at 11, and getItemCount() is now 11.
                if (hadNoMoreRow && mData.getItems().size() <= 10) {
                    notifyItemRemoved(getItemCount());
                }
                // An empty list changes more than one row: environment 2 swaps the note row for
                // the placeholder and environment 1 drops the header, so the whole list is
                // redrawn.
                if (mData.getItems().size() == 0) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Total reported by the page result, which can differ from the number of loaded notes because
     * addData does not change it; 0 when there is no data.
     */
    public int getPageResultCount(){
        return mData == null ? 0 : mData.getCount();
    }

    /**
     * Clamped at 0 so repeated removals never make the count negative.
     */
    public void substractPageResultCount(){
        if (mData !=null){
            mData.setCount(Math.max(0, mData.getCount() - 1));
        }
    }

    /**
     * Linear search for the first note whose id equals noteId; -1 when the id is null, there is no
     * data or nothing matches.
     */
    private int locateIndex(String noteId){
        if (noteId != null && mData != null && mData.getItems() != null){
            for (int i = 0; i < mData.getItems().size(); i++){
                if (noteId.equals(mData.getItems().get(i).getId())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Callers pass a note index already shifted past the header; the upper bound checked is
     * getItemCount(), not the note list size.
     */
    private NoteVo getDataItem(int position){
        if (getItemCount() == 0 || position < 0 || position >= getItemCount()){
            return null;
        }
        return mData.getItems().get(position);
    }

    /**
     * Calls the base class's reset() first, then empties the notes and zeroes the count in place,
     * keeping the same PageResult, and redraws; an already empty list keeps its count.
     */
    public void clearData() {
        reset();
        if (mData != null && mData.getItems() != null && mData.getItems().size() > 0) {
            mData.getItems().clear();
            mData.setCount(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the given object itself and sends no notification, so the caller has to refresh the
     * RecyclerView.
     */
    public void replaceData(PageResult<NoteVo> data){
        mData = data;
    }

    /**
     * Appends a page's notes, creating the PageResult and its list when missing; empty pages are
     * ignored, the count is not changed and nothing is notified.
     */
    public void addData(PageResult<NoteVo> data) {
        if (CommonUtil.getPageResultLength(data) == 0) {
            return;
        }
        if (mData == null){
            mData = new PageResult<>();
        }
        if (mData.getItems() == null){
            mData.setItems(new ArrayList<NoteVo>());
        }
        mData.getItems().addAll(data.getItems());
    }
    
    /**
     * Prepends a note and raises the count by one so the header total follows; null is ignored and
     * nothing is notified.
     */
    public void addNoteAtFirtIndex(NoteVo data){
        if (data != null) {
            if (mData == null) {
                mData = new PageResult<>();
            }
            if (mData.getItems() == null) {
                mData.setItems(new ArrayList<NoteVo>());
            }
            mData.getItems().add(0, data);
            mData.setCount(mData.getCount() + 1);
        }
    }

    public void setBizUrl(String bizUrl) {
        this.mBizUrl = bizUrl;
    }

    public int getEnviroment() {
        return mEnviroment;
    }

    /**
     * Every position mapping reads this value, so changing it while rows are shown needs a full
     * refresh.
     */
    public void setEnviroment(int enviroment) {
        this.mEnviroment = enviroment;
    }


    /**
     * Holds the note-row binding, the praise views passed into that binding on each bind, and the
     * biz container reused by every bind.
     */
    class NoteDataViewHolder extends RecyclerView.ViewHolder{
        IncludeEleNoteListItemNoteBinding binding;
        public IncludeEleNoteListItemNoteBinding getBinding() {
            return binding;
        }

        public void setBinding(IncludeEleNoteListItemNoteBinding bind) {
            binding = bind;
        }

        View bizView;
        public View getBizView() {
            return bizView;
        }

        TextView tvPraise;
        TextView tvPraiseMyNote;
        TextView tvConcerpt;
        public TextView getTvPraise() {
            return tvPraise;
        }
        public TextView getTvPraiseMyNote() {
            return tvPraiseMyNote;
        }

        /**
         * Passes Button's class name to AccessibilityUtils.changeAccessibilityType for the praise
         * and excerpt views; tvPraiseMyNote is left as is.
         */
        public NoteDataViewHolder(View itemView) {
            super(itemView);
            bizView = itemView.findViewById(R.id.rl_biz_view);
            tvPraise = (TextView)itemView.findViewById(R.id.tv_praise);
            tvPraiseMyNote = (TextView) itemView.findViewById(R.id.tv_praise_my_note);
            tvConcerpt = (TextView)itemView.findViewById(R.id.tv_concerpt);
            AccessibilityUtils.changeAccessibilityType(tvPraise, Button.class.getName());
            AccessibilityUtils.changeAccessibilityType(tvConcerpt, Button.class.getName());
        }
    }


    /**
     * Creating this holder rebuilds the adapter-wide mStateViewManager on its view, so
     * showLoading, showEmpty and showLoadFail act on the latest placeholder.
     */
    class NoNotesViewHolder extends RecyclerView.ViewHolder {
        public NoNotesViewHolder(View dataErrorView) {
            super(dataErrorView);
            initStateViewManager(dataErrorView);
        }
    }

    class NoteHeaderViewHolder extends RecyclerView.ViewHolder{
        IncludeEleNoteCourseTabListHeaderBinding binding;
        public IncludeEleNoteCourseTabListHeaderBinding getBinding() {
            return binding;
        }

        public void setBinding(IncludeEleNoteCourseTabListHeaderBinding bind) {
            binding = bind;
        }
        /**
         * Passes Button's class name for the tv_right view to
         * AccessibilityUtils.changeAccessibilityType; onCreateViewHolder attaches the binding
         * afterwards.
         */
        public NoteHeaderViewHolder(View itemView) {
            super(itemView);
            AccessibilityUtils.changeAccessibilityType(itemView.findViewById(R.id.tv_right), Button.class.getName());
        }
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String targetId) {
        this.mTargetId = targetId;
    }

    /**
     * The empty state uses the no-data icon and hint text with an empty third argument.
     * mRetryListener is read here, so setRetryListener has to come before the placeholder row is
     * created to take effect. The manager starts in loading state until showEmpty or showLoadFail
     * is called.
     */
    private void initStateViewManager(View dataErrorView) {
        String hintText = dataErrorView.getResources().getString(R.string.ele_note_has_not_record_notes);
        mStateViewManager = StateViewManager
                .with(dataErrorView.findViewById(R.id.layout_content))
                .empty(dataErrorView.getResources().getDrawable(R.drawable.ele_note_icon_no_data), hintText, "")
                .showModel(StateViewManager.SHOW_MODE_NORMAL)
                .retry(mRetryListener)
                .build();
        mStateViewManager.showLoading();
    }

    public void setRetryListener(RetryListener retryListener){
        mRetryListener = retryListener;
    }

    /**
     * Each show method does nothing until a placeholder row has been created.
     */
    public void showLoading(){
        if (mStateViewManager != null){
            mStateViewManager.showLoading();
        }
    }

    public void showEmpty(){
        if (mStateViewManager != null){
            mStateViewManager.showEmpty();
        }
    }

    public void showLoadFail(){
        if (mStateViewManager != null){
            mStateViewManager.showLoadFail();
        }
    }

    /**
     * Fills up to three avatar slots in list order and makes them visible; ids past the third are
     * still looked up but not shown, and slots without an id are left untouched. Long.parseLong
     * throws NumberFormatException for an id that is not a number.
     */
    private void loadUserAvatar(IncludeEleNoteCourseTabListHeaderBinding binding){
        if (binding != null && noteListUserId != null && noteListUserId.size() != 0){
            for (int i = 0;i < noteListUserId.size();i ++){
                String avatarUrl = UCManager.getInstance().getAvatarWithUid(Long.parseLong(noteListUserId.get(i)), "",0);
                if (i == 0){
                    loadUserAvatarWithGlide(avatarUrl,binding.ivAvatar1);
                    binding.ivAvatar1.setVisibility(View.VISIBLE);
                } else if (i == 1){
                    binding.ivAvatar2.setVisibility(View.VISIBLE);
                    loadUserAvatarWithGlide(avatarUrl,binding.ivAvatar2);
                } else if (i == 2){
                    binding.ivAvatar3.setVisibility(View.VISIBLE);
                    loadUserAvatarWithGlide(avatarUrl,binding.ivAvatar3);

                }
            }
        }
    }

    /**
     * An empty URL or a null view skips the load, leaving whatever image the view already had.
     */
    private void loadUserAvatarWithGlide(String avatarUrl,ImageView iv) {
        if (!TextUtils.isEmpty(avatarUrl) && iv != null){
            Glide.with(mFragment)
                    .load(FixedEbpUrl.from(avatarUrl))
                    .bitmapTransform(new CropCircleTransformation(mFragment.getContext()))
                    .placeholder(R.drawable.ele_note_ic_default_portrait_round)
                    .into(iv);
        }
    }
}
