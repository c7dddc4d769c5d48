/*
 * Binds a note view model to the note detail layout and keeps the views in step with it. The
 * constructor finds the layout's views once and schedules a first pass. setNoteItem starts
 * observing the model in slot 0. Each property change reported through onFieldChange sets one bit
 * in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock, calls only the model getters whose bits are set, and writes the derived text, drawables,
 * padding and visibility to the views. The static inflate and bind methods are the ways to create
 * an instance.
 */
package com.nd.ele.android.note.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.pages.detail.NoteDetailContract;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * The public fields expose views to callers. The private mboundView fields are views that only
 * this binding writes to.
 */
public class EleNoteFragmentNoteDetailBinding extends ViewDataBinding {
  @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings gets no include table.
        sIncludes = null;
        // Maps view ids to array slots 16 to 21. These views are found by id rather than by a
        // binding tag, and no expression writes to them; slots 0 to 15 hold the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 16);
        sViewsWithIds.put(R.id.ll_in_scroll_view, 17);
        sViewsWithIds.put(R.id.tv_content_length, 18);
        sViewsWithIds.put(R.id.ll_excerpt, 19);
        sViewsWithIds.put(R.id.divider_vertical, 20);
        sViewsWithIds.put(R.id.ll_praise, 21);
    }
    // views
    @NonNull
    public final AppCompatCheckBox cbNoteOpen;
    @NonNull
    public final View dividerVertical;
    @NonNull
    public final EditText etNote;
    @NonNull
    public final NoteSimpleHeader header;
    @NonNull
    public final RoundedImageView ivNoteAvatar;
    @NonNull
    public final LinearLayout llExcerpt;
    @NonNull
    public final LinearLayout llInScrollView;
    @NonNull
    public final LinearLayout llPraise;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final LinearLayout mboundView13;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    public final RelativeLayout rlBizView;
    @NonNull
    public final RelativeLayout rlOpenAndPraiseAndLength;
    @NonNull
    public final TextView tvContentLength;
    @NonNull
    public final TextView tvCreateTime;
    @NonNull
    public final TextView tvExcerpt;
    @NonNull
    public final TextView tvNoteUserName;
    @NonNull
    public final TextView tvPraise;
    @NonNull
    public final TextView tvPraiseForEdit;
    @NonNull
    public final TextView tvTime;
    // variables
    @Nullable
    private NoteItemViewModel mNoteItem;
    @Nullable
    private NoteDetailContract.Presenter mActionHandler;
    /**
     * Holds one pending bit per model property, plus 0x1 for a new model object and 0x40000 for a
     * full refresh. It starts at -1 so every bit is pending until the constructor's invalidateAll
     * replaces it; reads and writes happen under the lock on this.
     */
    private long mDirtyFlags = -1L;

    public EleNoteFragmentNoteDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed-object slots; slot 0 is the one setNoteItem registers
        // the model in.
        super(bindingComponent, root, 1);
        // Fills a 22-entry array indexed by slot, so each cast below must match the slot that view
        // was given in the layout or in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.cbNoteOpen = (AppCompatCheckBox) bindings[11];
        // Clears the binding tag once the view has been found. Views looked up by id, such as
        // dividerVertical, are left alone.
        this.cbNoteOpen.setTag(null);
        this.dividerVertical = (View) bindings[20];
        this.etNote = (EditText) bindings[5];
        this.etNote.setTag(null);
        this.header = (NoteSimpleHeader) bindings[16];
        this.ivNoteAvatar = (RoundedImageView) bindings[1];
        this.ivNoteAvatar.setTag(null);
        this.llExcerpt = (LinearLayout) bindings[19];
        this.llInScrollView = (LinearLayout) bindings[17];
        this.llPraise = (LinearLayout) bindings[21];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.rlBizView = (RelativeLayout) bindings[3];
        this.rlBizView.setTag(null);
        this.rlOpenAndPraiseAndLength = (RelativeLayout) bindings[9];
        this.rlOpenAndPraiseAndLength.setTag(null);
        this.tvContentLength = (TextView) bindings[18];
        this.tvCreateTime = (TextView) bindings[8];
        this.tvCreateTime.setTag(null);
        this.tvExcerpt = (TextView) bindings[14];
        this.tvExcerpt.setTag(null);
        this.tvNoteUserName = (TextView) bindings[2];
        this.tvNoteUserName.setTag(null);
        this.tvPraise = (TextView) bindings[15];
        this.tvPraise.setTag(null);
        this.tvPraiseForEdit = (TextView) bindings[10];
        this.tvPraiseForEdit.setTag(null);
        this.tvTime = (TextView) bindings[4];
        this.tvTime.setTag(null);
        // Tags the root with this binding so the instance can be found again from the view.
        setRootTag(root);
        // Schedules the first pass, so every view gets its value even if setNoteItem is never
        // called; with no model, getters are skipped and defaults such as false and null are
        // written.
        invalidateAll();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x40000 is present in every mask tested in
                // executeBindings, so a full refresh makes every block run whatever bits were
                // pending.
                mDirtyFlags = 0x40000L;
        }
        // Only schedules executeBindings; the views change on the next binding pass, not here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding has no child bindings, so the pending bits alone decide the answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 26 and 1 belong to this layout. Returning false for any other id tells the
        // caller the variable was not applied.
        if (26 == variableId) {
            setNoteItem((NoteItemViewModel) variable);
        }
        else if (1 == variableId) {
            setActionHandler((NoteDetailContract.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNoteItem(@Nullable NoteItemViewModel NoteItem) {
        // Moves the observer from the old model to the new one, so later property changes reach
        // onFieldChange with localFieldId 0. Passing null stops observing.
        updateRegistration(0, NoteItem);
        this.mNoteItem = NoteItem;
        synchronized(this) {
            // Bit 0x1 appears in every mask in executeBindings, so a new model causes every getter
            // to be read again and every view to be written.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding itself with the same id that setVariable accepts for
        // the model.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Nullable
    public NoteItemViewModel getNoteItem() {
        return mNoteItem;
    }

    public void setActionHandler(@Nullable NoteDetailContract.Presenter ActionHandler) {
        // Only stores the presenter. Unlike setNoteItem it sets no dirty bit and schedules no
        // rebind.
        this.mActionHandler = ActionHandler;
    }
    @Nullable
    public NoteDetailContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object, so any other slot returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNoteItem((NoteItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoteItem(NoteItemViewModel NoteItem, int fieldId) {
        // Field id 0 reports that all properties may have changed, so it is treated like a new
        // model and sets 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // Unknown property ids return false, so the binding stays clean and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pending bits are copied and zeroed in one locked step, so a change that arrives
        // while views are being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float rlBizViewPaddingLeft = 0;
        NoteItemViewModel noteItem = mNoteItem;
        boolean noteItemAddNote = false;
        int noteItemMyNoteViewVISIBLEGONE = 0;
        Drawable tvPraiseForEditDrawableLeft = null;
        String noteItemCreateTime = null;
        boolean noteItemMyNoteAndReportedMoreThanFour = false;
        boolean noteItemFormalStatus = false;
        boolean noteItemFromExcepted = false;
        Drawable tvPraiseDrawableLeft = null;
        boolean noteItemMyNote = false;
        String tvExcerptText = null;
        String noteItemContent = null;
        String noteItemDisplayName = null;
        int noteItemMyNoteViewGONEVISIBLE = 0;
        int noteItemFromExceptedViewVISIBLEGONE = 0;
        int noteItemMyNoteAndReportedMoreThanFourViewGONEVISIBLE = 0;
        boolean noteItemFromAllNote = false;
        int noteItemFormalStatusViewVISIBLEGONE = 0;
        boolean noteItemOpen = false;
        int noteItemMyNoteOrAddNoteViewGONEVISIBLE = 0;
        String noteItemExcerptedCount = null;
        String noteItemExcerptFromUserName = null;
        boolean noteItemIPraised = false;
        boolean noteItemIExcerpted = false;
        float rlBizViewPaddingTop = 0;
        boolean noteItemExcerptedCountIsZero = false;
        String noteItemPraiseText = null;
        Drawable tvExcerptDrawableLeft = null;
        int noteItemAddNoteViewINVISIBLEVISIBLE = 0;
        int noteItemMyNoteAndReportedMoreThanFourViewVISIBLEGONE = 0;

        // 0x7fffd covers every bit set by the setters, onFieldChange and invalidateAll, so this
        // outer block is skipped only when nothing model-related is pending.
        if ((dirtyFlags & 0x7fffdL) != 0) {
            if ((dirtyFlags & 0x40009L) != 0) {
                // With a null model the getter is skipped and the default false is used, so the
                // block still produces a visibility.
                if (noteItem != null) {
                    noteItemAddNote = noteItem.isAddNote();
                }
                if ((dirtyFlags & 0x40009L) != 0) {
                    if (noteItemAddNote) {
                        // Branch bits from here up are written only to the local copy and never
                        // reach mDirtyFlags. Later code reads just two of them: 0x80000000 and
                        // 0x8000000.
                        dirtyFlags |= 0x400000000000L;
                    }
                    else {
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                // INVISIBLE rather than GONE keeps the praise-for-edit view's space in the layout
                // when the note is being added.
                noteItemAddNoteViewINVISIBLEVISIBLE = noteItemAddNote ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x40041L) != 0 && noteItem != null) {
                noteItemCreateTime = noteItem.getCreateTime();
            }
            if ((dirtyFlags & 0x44001L) != 0) {
                if (noteItem != null) {
                    noteItemMyNoteAndReportedMoreThanFour = noteItem.isMyNoteAndReportedMoreThanFour();
                }
                if ((dirtyFlags & 0x44001L) != 0) {
                    if (noteItemMyNoteAndReportedMoreThanFour) {
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                // The two values are always opposites: when one view is GONE, the other is
                // VISIBLE.
                noteItemMyNoteAndReportedMoreThanFourViewGONEVISIBLE = noteItemMyNoteAndReportedMoreThanFour ? View.GONE : View.VISIBLE;
                noteItemMyNoteAndReportedMoreThanFourViewVISIBLEGONE = noteItemMyNoteAndReportedMoreThanFour ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x40081L) != 0) {
                if (noteItem != null) {
                    noteItemFormalStatus = noteItem.getFormalStatus();
                }
                if ((dirtyFlags & 0x40081L) != 0) {
                    if (noteItemFormalStatus) {
                        dirtyFlags |= 0x4000000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                noteItemFormalStatusViewVISIBLEGONE = noteItemFormalStatus ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x40201L) != 0) {
                if (noteItem != null) {
                    noteItemFromExcepted = noteItem.isFromExcepted();
                }
                if ((dirtyFlags & 0x40201L) != 0) {
                    if (noteItemFromExcepted) {
                        dirtyFlags |= 0x400000000L;
                    }
                    else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                noteItemFromExceptedViewVISIBLEGONE = noteItemFromExcepted ? View.VISIBLE : View.GONE;
            }
            // The outer mask 0x4000d also includes 0x8, because the avatar and name visibility
            // depend on isAddNote as well. The inner 0x40005 checks narrow the other outputs to
            // changes in isMyNote or the model.
            if ((dirtyFlags & 0x4000dL) != 0) {
                if (noteItem != null) {
                    noteItemMyNote = noteItem.isMyNote();
                }
                if ((dirtyFlags & 0x40005L) != 0) {
                    if (noteItemMyNote) {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x40000000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x4000dL) != 0) {
                    if (noteItemMyNote) {
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        // Records that the note is not the user's own, which the block at the
                        // existing addNote comment below relies on.
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if ((dirtyFlags & 0x40005L) != 0) {
                    noteItemMyNoteViewVISIBLEGONE = noteItemMyNote ? View.VISIBLE : View.GONE;
                    noteItemMyNoteViewGONEVISIBLE = noteItemMyNote ? View.GONE : View.VISIBLE;
                }
            }
            if ((dirtyFlags & 0x40101L) != 0 && noteItem != null) {
                noteItemContent = noteItem.getContent();
            }
            if ((dirtyFlags & 0x40011L) != 0 && noteItem != null) {
                noteItemDisplayName = noteItem.getDisplayName();
            }
            if ((dirtyFlags & 0x40021L) != 0) {
                if (noteItem != null) {
                    noteItemFromAllNote = noteItem.isFromAllNote();
                }
                if ((dirtyFlags & 0x40021L) != 0) {
                    if (noteItemFromAllNote) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x40000000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // Padding comes from dimension resources, so the values are in pixels for the
                // current display; the all-notes set is chosen when isFromAllNote is true,
                // otherwise the my-note set.
                rlBizViewPaddingLeft = noteItemFromAllNote
                        ? rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_all_note_padding_left)
                        : rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_my_note_padding_left);
                rlBizViewPaddingTop = noteItemFromAllNote
                        ? rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_all_note_padding_top)
                        : rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_my_note_padding_top);
            }
            if ((dirtyFlags & 0x42001L) != 0 && noteItem != null) {
                noteItemOpen = noteItem.isOpen();
            }
            if ((dirtyFlags & 0x40401L) != 0 && noteItem != null) {
                noteItemExcerptFromUserName = noteItem.getExcerptFromUserName();
            }
            if ((dirtyFlags & 0x40801L) != 0) {
                if (noteItem != null) {
                    noteItemIPraised = noteItem.isIPraised();
                }
                if ((dirtyFlags & 0x40801L) != 0) {
                    if (noteItemIPraised) {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // Each praise view gets its drawable loaded through its own view, so the two views
                // do not share one instance. The pressed icon is used when isIPraised is true.
                tvPraiseForEditDrawableLeft = noteItemIPraised
                        ? getDrawableFromResource(tvPraiseForEdit, R.drawable.ele_note_icon_praise_pressed)
                        : getDrawableFromResource(tvPraiseForEdit, R.drawable.ele_note_icon_praise_normal);
                tvPraiseDrawableLeft = noteItemIPraised
                        ? getDrawableFromResource(tvPraise, R.drawable.ele_note_icon_praise_pressed)
                        : getDrawableFromResource(tvPraise, R.drawable.ele_note_icon_praise_normal);
            }
            if ((dirtyFlags & 0x48001L) != 0) {
                if (noteItem != null) {
                    noteItemIExcerpted = noteItem.isIExcerpted();
                }
                if ((dirtyFlags & 0x48001L) != 0) {
                    if (noteItemIExcerpted) {
                        dirtyFlags |= 0x100000000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                tvExcerptDrawableLeft = noteItemIExcerpted
                        ? getDrawableFromResource(tvExcerpt, R.drawable.ele_note_icon_excerpt_pressed)
                        : getDrawableFromResource(tvExcerpt, R.drawable.ele_note_icon_excerpt_normal);
            }
            if ((dirtyFlags & 0x70001L) != 0) {
                if (noteItem != null) {
                    // Only the zero test is read here. The count string itself is fetched below
                    // and only when this test is false.
                    noteItemExcerptedCountIsZero = noteItem.isExceerptedCountEquals0();
                }
                if ((dirtyFlags & 0x70001L) != 0) {
                    if (noteItemExcerptedCountIsZero) {
                        dirtyFlags |= 0x10000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x41001L) != 0 && noteItem != null) {
                noteItemPraiseText = noteItem.getPraiseText();
            }
        }
        // addNote is only read here when the note is not the user's own
        if ((dirtyFlags & 0x80000000L) != 0) {
            // Needed when only 0x4 is dirty: the isAddNote block at the top does not run then, and
            // noteItemAddNote would keep its default of false.
            if (noteItem != null) {
                noteItemAddNote = noteItem.isAddNote();
            }
            if ((dirtyFlags & 0x40009L) != 0) {
                if (noteItemAddNote) {
                    dirtyFlags |= 0x400000000000L;
                }
                else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
        }
        // 0x8000000 is set only when the zero test was false, so the count getter is not called
        // when the fixed string will be shown.
        if ((dirtyFlags & 0x8000000L) != 0 && noteItem != null) {
            noteItemExcerptedCount = noteItem.getExcerptedCount();
        }
        if ((dirtyFlags & 0x70001L) != 0) {
            // With a zero count the label is the string resource; otherwise it is the count
            // string. Example: the zero test returns false and getExcerptedCount returns "3", so
            // the label becomes "3".
            tvExcerptText = noteItemExcerptedCountIsZero
                    ? tvExcerpt.getResources().getString(R.string.ele_note_all_notes_concerpt_count)
                    : noteItemExcerptedCount;
        }
        if ((dirtyFlags & 0x4000dL) != 0) {
            // A note is treated as the user's own or as being added if either flag is true.
            // Example: isMyNote false and isAddNote true give true, so the avatar and user name
            // are GONE.
            boolean noteItemMyNoteOrAddNote = noteItemMyNote ? true : noteItemAddNote;
            if ((dirtyFlags & 0x4000dL) != 0) {
                if (noteItemMyNoteOrAddNote) {
                    dirtyFlags |= 0x10000000000L;
                }
                else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            noteItemMyNoteOrAddNoteViewGONEVISIBLE = noteItemMyNoteOrAddNote ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x42001L) != 0) {
            // Goes through the adapter rather than calling setChecked directly, so the box is
            // touched only when the value differs.
            CompoundButtonBindingAdapter.setChecked(this.cbNoteOpen, noteItemOpen);
        }
        if ((dirtyFlags & 0x44001L) != 0) {
            // The open checkbox and mboundView12 swap places: the checkbox shows unless
            // isMyNoteAndReportedMoreThanFour is true, and then mboundView12 shows instead.
            this.cbNoteOpen.setVisibility(noteItemMyNoteAndReportedMoreThanFourViewGONEVISIBLE);
            this.mboundView12.setVisibility(noteItemMyNoteAndReportedMoreThanFourViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0x40005L) != 0) {
            // The note text can be edited only for the user's own note; the same flag shows
            // rlOpenAndPraiseAndLength and hides mboundView13, and the reverse when it is false.
            this.etNote.setEnabled(noteItemMyNote);
            this.mboundView13.setVisibility(noteItemMyNoteViewGONEVISIBLE);
            this.rlOpenAndPraiseAndLength.setVisibility(noteItemMyNoteViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0x40101L) != 0) {
            // The adapter skips the call when the text is unchanged, which keeps an unchanged
            // EditText from being reset.
            TextViewBindingAdapter.setText(this.etNote, noteItemContent);
        }
        if ((dirtyFlags & 0x4000dL) != 0) {
            // The avatar and name share one visibility, so they always appear or disappear
            // together.
            this.ivNoteAvatar.setVisibility(noteItemMyNoteOrAddNoteViewGONEVISIBLE);
            this.tvNoteUserName.setVisibility(noteItemMyNoteOrAddNoteViewGONEVISIBLE);
        }
        if ((dirtyFlags & 0x40201L) != 0) {
            this.mboundView6.setVisibility(noteItemFromExceptedViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0x40401L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, noteItemExcerptFromUserName);
        }
        if ((dirtyFlags & 0x40021L) != 0) {
            // Both paddings are applied together from the same isFromAllNote test, so left and top
            // always come from the same dimension set.
            ViewBindingAdapter.setPaddingLeft(this.rlBizView, rlBizViewPaddingLeft);
            ViewBindingAdapter.setPaddingTop(this.rlBizView, rlBizViewPaddingTop);
        }
        if ((dirtyFlags & 0x40041L) != 0) {
            // The same creation time goes to two views; tvTime is additionally shown only when
            // getFormalStatus is true.
            TextViewBindingAdapter.setText(this.tvCreateTime, noteItemCreateTime);
            TextViewBindingAdapter.setText(this.tvTime, noteItemCreateTime);
        }
        if ((dirtyFlags & 0x48001L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.tvExcerpt, tvExcerptDrawableLeft);
        }
        if ((dirtyFlags & 0x70001L) != 0) {
            TextViewBindingAdapter.setText(this.tvExcerpt, tvExcerptText);
        }
        if ((dirtyFlags & 0x40011L) != 0) {
            TextViewBindingAdapter.setText(this.tvNoteUserName, noteItemDisplayName);
        }
        if ((dirtyFlags & 0x40801L) != 0) {
            // The icons and the praise text have separate masks, so a change to isIPraised reloads
            // only the icons and a change to the praise text rewrites only the text.
            TextViewBindingAdapter.setDrawableLeft(this.tvPraise, tvPraiseDrawableLeft);
            TextViewBindingAdapter.setDrawableLeft(this.tvPraiseForEdit, tvPraiseForEditDrawableLeft);
        }
        if ((dirtyFlags & 0x41001L) != 0) {
            TextViewBindingAdapter.setText(this.tvPraise, noteItemPraiseText);
            TextViewBindingAdapter.setText(this.tvPraiseForEdit, noteItemPraiseText);
        }
        if ((dirtyFlags & 0x40009L) != 0) {
            // Uses the INVISIBLE/VISIBLE value from the isAddNote block, or the default VISIBLE
            // when that block did not run in this pass and the mask is false.
            this.tvPraiseForEdit.setVisibility(noteItemAddNoteViewINVISIBLEVISIBLE);
        }
        if ((dirtyFlags & 0x40081L) != 0) {
            this.tvTime.setVisibility(noteItemFormalStatusViewVISIBLEGONE);
        }
    }
    @NonNull
    public static EleNoteFragmentNoteDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EleNoteFragmentNoteDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for its root, so the cast is
        // to this layout's own binding class.
        return (EleNoteFragmentNoteDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.ele_note_fragment_note_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EleNoteFragmentNoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EleNoteFragmentNoteDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container; bind then
        // checks the root's tag before creating the binding.
        return bind(inflater.inflate(R.layout.ele_note_fragment_note_detail, null, false), bindingComponent);
    }
    @NonNull
    public static EleNoteFragmentNoteDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EleNoteFragmentNoteDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. A view from any other layout, or an
        // untagged one, makes this throw instead of misreading slots in mapBindings.
        if (!"layout/ele_note_fragment_note_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EleNoteFragmentNoteDetailBinding(bindingComponent, view);
    }
}
