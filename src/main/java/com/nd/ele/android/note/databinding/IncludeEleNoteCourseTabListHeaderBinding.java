/*
 * Binds a CourseTabHeaderViewModel to an eighteen-view header layout, switching between two groups
 * of views on isStartStudyYet and filling in two count texts. Each of the model's properties
 * isStartStudyYet, courseNotStartNoteCount and num has its own dirty bit, set by onChangeCoureTab
 * from property notifications. setCoureTab and field id 0 set bit 0x1, which every computation
 * includes. executeBindings snapshots and clears the bits, reads only the properties whose masks
 * match, and writes the matching views. The 0x10 bit from invalidateAll also attaches two click
 * listeners, which call addNote or jumpToAllNotesActivity on whatever model is current at click
 * time.
 */
package com.nd.ele.android.note.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.model.CourseTabHeaderViewModel;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.sdp.imapp.fix.Hack;

public class IncludeEleNoteCourseTabListHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views have ids but no bound expressions. They are located by id into slots 12 to
        // 17 of the bindings array, and the constructor leaves their tags as they are.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_avatar_root, 12);
        sViewsWithIds.put(R.id.iv_avatar1, 13);
        sViewsWithIds.put(R.id.iv_avatar2, 14);
        sViewsWithIds.put(R.id.iv_avatar3, 15);
        sViewsWithIds.put(R.id.tv_total_tip, 16);
        sViewsWithIds.put(R.id.tv_right_quote, 17);
    }

    // views
    @NonNull
    public final RoundedImageView ivAvatar;
    @NonNull
    public final RoundedImageView ivAvatar1;
    @NonNull
    public final RoundedImageView ivAvatar2;
    @NonNull
    public final RoundedImageView ivAvatar3;
    @NonNull
    public final RelativeLayout llAvatarRoot;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final RelativeLayout mboundView7;
    @NonNull
    public final RelativeLayout rlUserInfoRoot;
    @NonNull
    public final TextView tvAddNote;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvMyNoteNum;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvRightQuote;
    @NonNull
    public final TextView tvTotalTip;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @Nullable
    private CourseTabHeaderViewModel mCoureTab;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x10. Bits from
     * 0x20 upward are only set on the local copy in executeBindings.
     */
    private long mDirtyFlags = -1L;

    public IncludeEleNoteCourseTabListHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // There are 18 slots: indices 0 to 11 are views tagged in the layout, whose tags are
        // cleared below, and 12 to 17 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // ivAvatar at index 9 is the only avatar whose visibility is bound; ivAvatar1 to ivAvatar3
        // and llAvatarRoot are only exposed as fields.
        this.ivAvatar = (RoundedImageView) bindings[9];
        this.ivAvatar.setTag(null);
        this.ivAvatar1 = (RoundedImageView) bindings[13];
        this.ivAvatar2 = (RoundedImageView) bindings[14];
        this.ivAvatar3 = (RoundedImageView) bindings[15];
        this.llAvatarRoot = (RelativeLayout) bindings[12];
        this.mboundView0 = (LinearLayout) bindings

                [0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.rlUserInfoRoot = (RelativeLayout) bindings[4];
        this.rlUserInfoRoot.setTag(null);
        this.tvAddNote = (TextView) bindings[2];
        this.tvAddNote.setTag(null);
        this.tvLeft = (TextView) bindings[10];
        this.tvLeft.setTag(null);
        this.tvMyNoteNum = (TextView) bindings[5];
        this.tvMyNoteNum.setTag(null);
        this.tvNum = (TextView) bindings[11];
        this.tvNum.setTag(null);
        this.tvRight = (TextView) bindings[8];
        this.tvRight.setTag(null);
        this.tvRightQuote = (TextView) bindings[17];
        this.tvTotalTip = (TextView) bindings[16];

        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // mCallback1 goes on tvAddNote and mCallback2 on tvRight in executeBindings. Their ids, 1
        // and 2, select the branch taken in _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();

        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside every mask in executeBindings (0x1f, 0x19, 0x13, 0x15). A full
            // refresh therefore recomputes every value and reattaches both listeners.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a change that executeBindings has not yet consumed.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted, and other ids return false. A value of the wrong type
        // fails the cast with a ClassCastException.
        if (5 == variableId) {
            setCoureTab((CourseTabHeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCoureTab(@Nullable CourseTabHeaderViewModel CoureTab) {
        // Registers the model as observed slot 0, so its property notifications reach
        // onChangeCoureTab.
        updateRegistration(0, CoureTab);
        this.mCoureTab = CoureTab;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that variable 5 changed, then schedules executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public CourseTabHeaderViewModel getCoureTab() {
        return mCoureTab;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable registered; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeCoureTab((CourseTabHeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCoureTab(CourseTabHeaderViewModel CoureTab, int fieldId) {
        // Field id 0 marks the whole model. Ids 30, 6 and 27 set 0x2, 0x4 and 0x8, which the flag
        // mapping ties to isStartStudyYet, courseNotStartNoteCount and num. Any other id sets
        // nothing and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int stringValueOfCoureTabNum = 0;
        String coureTabCourseNotStartNoteCount = null;
        java.lang.String integerToStringCoureTabNum = null;
        int coureTabIsStartStudyYetViewGONEViewVISIBLE = 0;
        boolean coureTabIsStartStudyYet = false;
        int coureTabIsStartStudyYetViewVISIBLEViewGONE = 0;
        int coureTabIsStartStudyYetViewVISIBLEViewGONE1 = 0;
        // Copies and clears the bits under the lock, so notifications arriving mid-pass set fresh
        // bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseTabHeaderViewModel coureTab = mCoureTab;
        java.lang.String coureTabIsStartStudyYetTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote = null;

        // Each property has its own mask, made of its own bit plus 0x1 for the model and 0x10 for
        // a full refresh. For example, 0x19 is 0x8 (num), 0x10 and 0x1.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    // With a null model num stays 0, so tvNum shows "0". A num of 12 becomes the
                    // text "12".
                    if (coureTab != null) {
                        // read coureTab.num
                        stringValueOfCoureTabNum = coureTab.getNum();
                    }

                // val coureTab.num.toString()
                integerToStringCoureTabNum = java.lang.Integer.toString(stringValueOfCoureTabNum);
            }
            // A null model leaves isStartStudyYet false. In that case rlUserInfoRoot and
            // mboundView6 become visible, while mboundView1, mboundView3, mboundView7, ivAvatar
            // and tvRight become GONE. tvLeft then shows ele_note_course_all_note instead of
            // ele_note_you_have_record.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (coureTab != null) {
                        // read coureTab.isStartStudyYet
                        coureTabIsStartStudyYet = coureTab.isStartStudyYet();
                    }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (coureTabIsStartStudyYet) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }


                // read coureTab.isStartStudyYet ? View.GONE : View.VISIBLE
                coureTabIsStartStudyYetViewGONEViewVISIBLE = ((coureTabIsStartStudyYet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read coureTab.isStartStudyYet ? View.VISIBLE : View.GONE
                coureTabIsStartStudyYetViewVISIBLEViewGONE = ((coureTabIsStartStudyYet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read coureTab.isStartStudyYet ? @string/ele_note_you_have_record : @string/ele_note_course_all_note
                coureTabIsStartStudyYetTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote = ((coureTabIsStartStudyYet) ? (tvLeft.getResources().getString(R.string.ele_note_you_have_record)) : (tvLeft.getResources().getString(R.string.ele_note_course_all_note)));
                // read coureTab.isStartStudyYet ? View.VISIBLE : View.GONE
                coureTabIsStartStudyYetViewVISIBLEViewGONE1 = ((coureTabIsStartStudyYet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // With no model the count string stays null and is passed to the text adapter
            // unchanged.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (coureTab != null) {
                        // read coureTab.courseNotStartNoteCount
                        coureTabCourseNotStartNoteCount = coureTab.getCourseNotStartNoteCount();
                    }
            }
        }
        // Every view driven by isStartStudyYet is written in this one block. One value and its
        // inverse are used, so the rlUserInfoRoot and mboundView6 group is never visible together
        // with the mboundView1, mboundView3 and mboundView7 group.
        if ((dirtyFlags & 0x13L) != 0) {

            this.ivAvatar.setVisibility(coureTabIsStartStudyYetViewVISIBLEViewGONE1);
            this.mboundView1.setVisibility(coureTabIsStartStudyYetViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(coureTabIsStartStudyYetViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(coureTabIsStartStudyYetViewGONEViewVISIBLE);
            this.mboundView7.setVisibility(coureTabIsStartStudyYetViewVISIBLEViewGONE);
            this.rlUserInfoRoot.setVisibility(coureTabIsStartStudyYetViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeft, coureTabIsStartStudyYetTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote);
            this.tvRight.setVisibility(coureTabIsStartStudyYetViewVISIBLEViewGONE1);
        }
        // Listeners are attached only on a full refresh. Swapping the model needs no reattachment
        // because both callbacks read mCoureTab when the click happens.
        if ((dirtyFlags & 0x10L) != 0) {

            this.tvAddNote.setOnClickListener(mCallback1);
            this.tvRight.setOnClickListener(mCallback2);
        }
        // Only courseNotStartNoteCount, the model or a full refresh rewrites tvMyNoteNum; a change
        // to num alone leaves it untouched.
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMyNoteNum, coureTabCourseNotStartNoteCount);
        }
        // Writes the num text computed under the same 0x19 mask above.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNum, integerToStringCoureTabNum);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id passed when each listener was built: 1 for tvAddNote and 2 for
        // tvRight. Either branch does nothing while no model is set.
        switch(sourceId) {
            case 1: {
                // coureTab.addNote()
                // coureTab
                CourseTabHeaderViewModel coureTab = mCoureTab;
                // coureTab != null
                boolean coureTabJavaLangObjectNull = false;


                coureTabJavaLangObjectNull = (coureTab) != (null);
                if (coureTabJavaLangObjectNull) {


                    coureTab.addNote();
                }
                break;
            }
            case 2: {
                // coureTab != null
                boolean coureTabJavaLangObjectNull = false;
                // coureTab.jumpToAllNotesActivity()
                // coureTab
                CourseTabHeaderViewModel coureTab = mCoureTab;


                coureTabJavaLangObjectNull = (coureTab) != (null);
                if (coureTabJavaLangObjectNull) {


                    coureTab.jumpToAllNotesActivity();
                }
                break;
            }
        }
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the header layout and builds this binding for its root.
        return DataBindingUtil.<IncludeEleNoteCourseTabListHeaderBinding>inflate(inflater, R.layout.include_ele_note_course_tab_list_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(R.layout.include_ele_note_course_tab_list_header, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag string. Any other tag, including none,
        // throws a RuntimeException before a binding is built.
        if (!"layout/include_ele_note_course_tab_list_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEleNoteCourseTabListHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): coureTab
        flag 1 (0x2L): coureTab.isStartStudyYet
        flag 2 (0x4L): coureTab.courseNotStartNoteCount
        flag 3 (0x8L): coureTab.num
        flag 4 (0x10L): null
    flag mapping end*/
}
