/*
 * Binds one row of a note list to a NoteItemViewModel and routes the row's clicks to the model or
 * to a NotePresenter. The constructor looks up the row's views and creates four click listeners.
 * Setters and observed property changes raise bits in a shared dirty mask. executeBindings later
 * copies and clears that mask, then refreshes only the views whose mask test hits. Clicks return
 * through _internalCallbackOnClick, which picks its action by source id, and the static inflate
 * and bind methods create instances after checking the root view's tag.
 */
package com.nd.ele.android.note.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Implementing the click callback interface lets each of the four OnClickListener objects built in
 * the constructor call back into _internalCallbackOnClick with its own source id.
 */
public class IncludeEleNoteListItemNoteBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Passed to mapBindings as null, so no nested include bindings are created for this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The three divider views are found by resource id and stored in slots 13 to 15, after the
     * tagged views that fill slots 0 to 12.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.divider_horizontal, 13);
        sViewsWithIds.put(R.id.divider_vertical, 14);
        sViewsWithIds.put(R.id.divider_bottom, 15);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout fromExceptedLayout;
    /**
     * These listeners are final and created once in the constructor, so executeBindings attaches
     * them only on a full rebind.
     */
    @Nullable
    private final View.OnClickListener praiseClickListener;
    @Nullable
    private final View.OnClickListener excerptClickListener;
    @Nullable
    private final View.OnClickListener praiseMyNoteClickListener;
    @Nullable
    private final View.OnClickListener itemClickListener;
    // variables
    @Nullable
    private NoteItemViewModel mNoteItem;
    /**
     * Handed to doOrCancelPraise when tvPraise is clicked; it is read at click time, so a new
     * value takes effect on the next click without any view refresh.
     */
    @Nullable
    private TextView mViewPraise;
    /**
     * While this is null, the praise and excerpt clicks (source ids 2 to 4) do nothing.
     */
    @Nullable
    private NotePresenter mActionHandler;
    @Nullable
    private TextUtils mUtil;
    @Nullable
    private TextView mViewPraiseMyNote;
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark the four notifying setters, 0x20 through 0x80000 mark single
     * property changes on the note item, and 0x100000 forces a full rebind; the initial -1 is
     * replaced by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RoundedImageView ivNoteListUserAvatar;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerHorizontal;
    @NonNull
    public final View dividerVertical;
    @NonNull
    public final RelativeLayout rlBizView;
    @NonNull
    public final TextView tvConcerpt;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvFromConcerpt;
    @NonNull
    public final TextView tvPraise;
    @NonNull
    public final TextView tvPraiseMyNote;
    @NonNull
    public final TextView tvUpdateTime;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    private final ImageView openIcon;
    @NonNull
    private final TextView excerptFromUserNameView;

    /**
     * The 1 passed to the base class is the number of observable slots, and only slot 0 (the note
     * item) is used.
     */
    public IncludeEleNoteListItemNoteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills 16 slots: the views at 0 to 12 are found by their binding tags and
        // those at 13 to 15 by the ids in sViewsWithIds; the setTag(null) calls below then clear
        // the binding tags from the found views.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.dividerBottom = (View) bindings[15];
        this.dividerHorizontal = (View) bindings[13];
        this.dividerVertical = (View) bindings[14];
        this.ivNoteListUserAvatar = (RoundedImageView) bindings[1];
        this.ivNoteListUserAvatar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.openIcon = (ImageView) bindings[5];
        this.openIcon.setTag(null);
        this.fromExceptedLayout = (LinearLayout) bindings[7];
        this.fromExceptedLayout.setTag(null);
        this.excerptFromUserNameView = (TextView) bindings[8];
        this.excerptFromUserNameView.setTag(null);
        this.rlBizView = (RelativeLayout) bindings[3];
        this.rlBizView.setTag(null);
        this.tvConcerpt = (TextView) bindings[11];
        this.tvConcerpt.setTag(null);
        this.tvContent = (TextView) bindings[6];
        this.tvContent.setTag(null);
        this.tvFromConcerpt = (TextView) bindings[10];
        this.tvFromConcerpt.setTag(null);
        this.tvPraise = (TextView) bindings[12];
        this.tvPraise.setTag(null);
        this.tvPraiseMyNote = (TextView) bindings[9];
        this.tvPraiseMyNote.setTag(null);
        this.tvUpdateTime = (TextView) bindings[4];
        this.tvUpdateTime.setTag(null);
        this.tvUserName = (TextView) bindings[2];
        this.tvUserName.setTag(null);
        // Stores this binding on the root view so it can be looked up later from that view.
        setRootTag(root);
        // listeners
        praiseClickListener = new OnClickListener(this, 4);
        // Source ids 1 to 4 must match the cases in _internalCallbackOnClick: 1 is the row, 2
        // praise on my note, 3 excerpt and 4 praise.
        excerptClickListener = new OnClickListener(this, 3);
        praiseMyNoteClickListener = new OnClickListener(this, 2);
        itemClickListener = new OnClickListener(this, 1);
        // Needed so that the first executeBindings pass sets every view and attaches the
        // listeners, which are wired only under the full-rebind bit.
        invalidateAll();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Assigns rather than ORs the full-rebind bit; this is enough because every mask in
     * executeBindings includes 0x100000.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work for any bit, including 0x2, 0x4 and 0x8, even though no view mask in
     * executeBindings tests those bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes the value by variable id; an unknown id stores nothing and returns false, and a value
     * of the wrong type fails with a ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setNoteItem((NoteItemViewModel) variable);
        }
        else if (33 == variableId) {
            setViewPraise((TextView) variable);
        }
        else if (1 == variableId) {
            setActionHandler((NotePresenter) variable);
        }
        else if (34 == variableId) {
            setViewPraiseMyNote((TextView) variable);
        }
        else if (32 == variableId) {
            setUtil((TextUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the property observer from the previous item to this one (or drops
     * it for null), and bit 0x1 is in every view mask, so a new item refreshes every bound view
     * except the listener wiring.
     */
    public void setNoteItem(@Nullable NoteItemViewModel noteItem) {
        updateRegistration(0, noteItem);
        this.mNoteItem = noteItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Nullable
    public NoteItemViewModel getNoteItem() {
        return mNoteItem;
    }
    /**
     * Bit 0x2 is tested by no view mask, so the rebind requested here changes no view; the
     * TextView is only used on the next praise click.
     */
    public void setViewPraise(@Nullable TextView viewPraise) {
        this.mViewPraise = viewPraise;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Nullable
    public TextView getViewPraise() {
        return mViewPraise;
    }
    public void setActionHandler(@Nullable NotePresenter actionHandler) {
        this.mActionHandler = actionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public NotePresenter getActionHandler() {
        return mActionHandler;
    }
    public void setViewPraiseMyNote(@Nullable TextView viewPraiseMyNote) {
        this.mViewPraiseMyNote = viewPraiseMyNote;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Nullable
    public TextView getViewPraiseMyNote() {
        return mViewPraiseMyNote;
    }
    public void setUtil(@Nullable TextUtils util) {
        this.mUtil = util;
    }
    @Nullable
    public TextUtils getUtil() {
        return mUtil;
    }

    /**
     * Only slot 0 is observed; a true result makes the base class schedule a rebind, while other
     * slots return false and nothing is rebound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoteItem((NoteItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns one property id into one dirty bit so the next pass touches only the matching views.
     * For example, fieldId 8 sets 0x80, which passes the outer mask 0x1fffe1 and the mask 0x100081
     * only, so only createTime is reloaded and only tvUpdateTime is rewritten. fieldId 0 sets the
     * same bit as replacing the item and so refreshes everything; any unlisted id returns false.
     */
    private boolean onChangeNoteItem(NoteItemViewModel NoteItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // fieldId 17 sets 0x80000, which appears only in mask 0x1c0001, so it reloads
            // canExcerpt and iExcerpted and redraws the tvConcerpt icon but not its color, whose
            // mask 0x140001 lacks that bit.
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and cleared under the lock, so a change that arrives during this pass
     * raises a fresh bit and leads to another pass instead of being lost. Locals start at 0, false
     * or null, so a null item shows the excerpt layout and praise-on-my-note view as GONE, the
     * open icon as VISIBLE, all texts as null and the excerpt view with color8 and the faded icon.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int concerptTextColor = 0;
        float bizViewPaddingLeft = 0.0F;
        NoteItemViewModel noteItem = mNoteItem;
        int praiseMyNoteVisibility = 0;
        boolean notMyNote = false;
        Drawable praiseMyNoteDrawable = null;
        String createTime = null;
        boolean fromExcepted = false;
        Drawable praiseDrawable = null;
        boolean myNote = false;
        String content = null;
        String displayName = null;
        int fromExceptedVisibility = 0;
        boolean fromAllNote = false;
        int openIconVisibility = 0;
        boolean myNoteAndFromExcerpted = false;
        int fromConcerptVisibility = 0;
        String concerptText = null;
        boolean open = false;
        String excerptedCount = null;
        String excerptFromUserName = null;
        boolean iPraised = false;
        boolean iExcerpted = false;
        float bizViewPaddingTop = 0.0F;
        boolean canExcerpt = false;
        boolean excerptedCountEquals0 = false;
        String praiseText = null;
        int fromAllNoteVisibility = 0;
        Drawable concerptDrawable = null;
        Drawable excerptedDrawable = null;
        String fromConcerptText = null;

        // The outer mask covers 0x1, the property bits 0x20 to 0x80000 and 0x100000, so a pass
        // caused only by setViewPraise, setActionHandler or setViewPraiseMyNote reads nothing from
        // the item.
        if ((dirtyFlags & 0x1fffe1L) != 0) {
            // Each value is fetched only when its own property bit, the item bit or the
            // full-rebind bit is set.
            if ((dirtyFlags & 0x100081L) != 0 && noteItem != null) {
                createTime = noteItem.getCreateTime();
            }
            if ((dirtyFlags & 0x100401L) != 0) {
                if (noteItem != null) {
                    fromExcepted = noteItem.isFromExcepted();
                }
                // Branch bits such as 0x100000000 are added to the local copy only; mDirtyFlags
                // was already cleared, so they last for this pass alone.
                if ((dirtyFlags & 0x100401L) != 0) {
                    if (fromExcepted) {
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // Example: an item with isFromExcepted() true gives VISIBLE here, and false or a
                // null item gives GONE.
                fromExceptedVisibility = fromExcepted ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x104001L) != 0) {
                if (noteItem != null) {
                    myNote = noteItem.isMyNote();
                }
                if ((dirtyFlags & 0x104001L) != 0) {
                    if (myNote) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                praiseMyNoteVisibility = myNote ? View.VISIBLE : View.GONE;
                notMyNote = !myNote;
            }
            if ((dirtyFlags & 0x100201L) != 0 && noteItem != null) {
                content = noteItem.getContent();
            }
            if ((dirtyFlags & 0x100041L) != 0 && noteItem != null) {
                displayName = noteItem.getDisplayName();
            }
            if ((dirtyFlags & 0x100021L) != 0) {
                if (noteItem != null) {
                    fromAllNote = noteItem.isFromAllNote();
                }
                if ((dirtyFlags & 0x100021L) != 0) {
                    if (fromAllNote) {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x10000000000L;
                        dirtyFlags |= 0x40000000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x8000000000L;
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // Items from the all-notes list get the all_note padding dimensions, and the
                // avatar and user name are shown; otherwise the my_note dimensions are used and
                // both views are hidden.
                if (fromAllNote) {
                    bizViewPaddingLeft = rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_all_note_padding_left);
                }
                else {
                    bizViewPaddingLeft = rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_my_note_padding_left);
                }
                if (fromAllNote) {
                    bizViewPaddingTop = rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_all_note_padding_top);
                }
                else {
                    bizViewPaddingTop = rlBizView.getResources().getDimension(R.dimen.ele_note_biz_view_my_note_padding_top);
                }
                fromAllNoteVisibility = fromAllNote ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x120001L) != 0) {
                if (noteItem != null) {
                    myNoteAndFromExcerpted = noteItem.isMyNoteAndFromExcerpted();
                }
                if ((dirtyFlags & 0x120001L) != 0) {
                    if (myNoteAndFromExcerpted) {
                        dirtyFlags |= 0x1000000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                fromConcerptVisibility = myNoteAndFromExcerpted ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x100101L) != 0) {
                if (noteItem != null) {
                    open = noteItem.isOpen();
                }
                if ((dirtyFlags & 0x100101L) != 0) {
                    if (open) {
                        dirtyFlags |= 0x400000000L;
                    }
                    else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // Inverted on purpose: the open icon is shown while the item is not open and
                // hidden once it is.
                openIconVisibility = open ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x100801L) != 0 && noteItem != null) {
                excerptFromUserName = noteItem.getExcerptFromUserName();
            }
            if ((dirtyFlags & 0x101001L) != 0) {
                if (noteItem != null) {
                    iPraised = noteItem.isIPraised();
                }
                if ((dirtyFlags & 0x101001L) != 0) {
                    if (iPraised) {
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x40000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // Both praise views use the same rule: pressed icon when iPraised is true, normal
                // icon otherwise, each loaded through its own view's resources.
                praiseMyNoteDrawable = iPraised ? getDrawableFromResource(tvPraiseMyNote, R.drawable.ele_note_icon_praise_pressed) : getDrawableFromResource(tvPraiseMyNote, R.drawable.ele_note_icon_praise_normal);
                praiseDrawable = iPraised ? getDrawableFromResource(tvPraise, R.drawable.ele_note_icon_praise_pressed) : getDrawableFromResource(tvPraise, R.drawable.ele_note_icon_praise_normal);
            }
            if ((dirtyFlags & 0x1c0001L) != 0) {
                if (noteItem != null) {
                    canExcerpt = noteItem.getIsCanExcerpt();
                }
                // The text color depends only on bits in 0x140001, whereas the icon choice below
                // also depends on 0x80000, which is why the two branches test different masks.
                if ((dirtyFlags & 0x140001L) != 0) {
                    if (canExcerpt) {
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x1c0001L) != 0) {
                    // the excerpted state is only read when excerpting is possible
                    if (canExcerpt) {
                        dirtyFlags |= 0x100000000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                // color4 when excerpting is possible, color8 otherwise.
                if ((dirtyFlags & 0x140001L) != 0) {
                    if (canExcerpt) {
                        concerptTextColor = getColorFromResource(tvConcerpt, R.color.color4);
                    }
                    else {
                        concerptTextColor = getColorFromResource(tvConcerpt, R.color.color8);
                    }
                }
            }
            if ((dirtyFlags & 0x118001L) != 0) {
                if (noteItem != null) {
                    excerptedCountEquals0 = noteItem.isExceerptedCountEquals0();
                }
                if ((dirtyFlags & 0x118001L) != 0) {
                    // the count is only read when it is not zero
                    if (excerptedCountEquals0) {
                        dirtyFlags |= 0x4000000000L;
                        dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000000L;
                        dirtyFlags |= 0x800000000000L;
                    }
                }
            }
            // One praise text feeds both tvPraise and tvPraiseMyNote.
            if ((dirtyFlags & 0x102001L) != 0 && noteItem != null) {
                praiseText = noteItem.getPraiseText();
            }
        }
        // This mask matches only the branch bits set above when the count is not zero, and those
        // bits exist only within this pass.
        if ((dirtyFlags & 0x802000000000L) != 0 && noteItem != null) {
            excerptedCount = noteItem.getExcerptedCount();
        }
        // iExcerpted picks the pressed or the normal excerpt icon; this result is used only when
        // canExcerpt is true.
        if ((dirtyFlags & 0x100000000000L) != 0) {
            if (noteItem != null) {
                iExcerpted = noteItem.isIExcerpted();
            }
            if ((dirtyFlags & 0x100000000000L) != 0) {
                if (iExcerpted) {
                    dirtyFlags |= 0x400000000000L;
                }
                else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
            excerptedDrawable = iExcerpted ? getDrawableFromResource(tvConcerpt, R.drawable.ele_note_icon_excerpt_pressed) : getDrawableFromResource(tvConcerpt, R.drawable.ele_note_icon_excerpt_normal);
        }
        // Both count texts follow one rule: when the count equals 0 they show the fixed string
        // resource, otherwise the count string read above; with a null item both end up null.
        if ((dirtyFlags & 0x118001L) != 0) {
            concerptText = excerptedCountEquals0 ? tvConcerpt.getResources().getString(R.string.ele_note_all_notes_concerpt_count) : excerptedCount;
            fromConcerptText = excerptedCountEquals0 ? tvFromConcerpt.getResources().getString(R.string.ele_note_all_notes_concerpt_count) : excerptedCount;
        }
        // When excerpting is not possible, the faded icon is used whatever iExcerpted holds.
        if ((dirtyFlags & 0x1c0001L) != 0) {
            concerptDrawable = canExcerpt ? excerptedDrawable : getDrawableFromResource(tvConcerpt, R.drawable.ele_note_icon_excerpt_alpha_normal);
        }
        if ((dirtyFlags & 0x100021L) != 0) {
            // The avatar and the user name share one visibility, and the padding values are in
            // pixels as returned by getDimension.
            this.ivNoteListUserAvatar.setVisibility(fromAllNoteVisibility);
            ViewBindingAdapter.setPaddingLeft(this.rlBizView, bizViewPaddingLeft);
            ViewBindingAdapter.setPaddingTop(this.rlBizView, bizViewPaddingTop);
            this.tvUserName.setVisibility(fromAllNoteVisibility);
        }
        // The listeners never change, so they are attached only on a full rebind and not when the
        // item is replaced.
        if ((dirtyFlags & 0x100000L) != 0) {
            this.rootLayout.setOnClickListener(itemClickListener);
            this.tvPraise.setOnClickListener(praiseClickListener);
            this.tvPraiseMyNote.setOnClickListener(praiseMyNoteClickListener);
        }
        if ((dirtyFlags & 0x100101L) != 0) {
            this.openIcon.setVisibility(openIconVisibility);
        }
        if ((dirtyFlags & 0x100401L) != 0) {
            this.fromExceptedLayout.setVisibility(fromExceptedVisibility);
        }
        if ((dirtyFlags & 0x100801L) != 0) {
            TextViewBindingAdapter.setText(this.excerptFromUserNameView, excerptFromUserName);
        }
        if ((dirtyFlags & 0x1c0001L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.tvConcerpt, concerptDrawable);
        }
        if ((dirtyFlags & 0x118001L) != 0) {
            TextViewBindingAdapter.setText(this.tvConcerpt, concerptText);
            TextViewBindingAdapter.setText(this.tvFromConcerpt, fromConcerptText);
        }
        if ((dirtyFlags & 0x140001L) != 0) {
            this.tvConcerpt.setTextColor(concerptTextColor);
        }
        if ((dirtyFlags & 0x104001L) != 0) {
            // The excerpt listener is always attached, but the view is also made clickable only
            // when the note is not the user's own, so taps on one's own note do not reach it.
            ViewBindingAdapter.setOnClick(this.tvConcerpt, excerptClickListener, notMyNote);
            // Praise on my note is shown only for the user's own notes, the opposite of the
            // excerpt view's clickability.
            this.tvPraiseMyNote.setVisibility(praiseMyNoteVisibility);
        }
        if ((dirtyFlags & 0x100201L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, content);
        }
        if ((dirtyFlags & 0x120001L) != 0) {
            // The "from excerpt" count view is shown only when the note is the user's and comes
            // from an excerpt.
            this.tvFromConcerpt.setVisibility(fromConcerptVisibility);
        }
        if ((dirtyFlags & 0x101001L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.tvPraise, praiseDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.tvPraiseMyNote, praiseMyNoteDrawable);
        }
        // Both praise views always show the same text, and the other praise text view is updated
        // together with this one.
        if ((dirtyFlags & 0x102001L) != 0) {
            TextViewBindingAdapter.setText(this.tvPraise, praiseText);
            TextViewBindingAdapter.setText(this.tvPraiseMyNote, praiseText);
        }
        if ((dirtyFlags & 0x100081L) != 0) {
            TextViewBindingAdapter.setText(this.tvUpdateTime, createTime);
        }
        if ((dirtyFlags & 0x100041L) != 0) {
            TextViewBindingAdapter.setText(this.tvUserName, displayName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            // A row click opens the note detail only when an item is bound.
            case 1: {
                NoteItemViewModel noteItem = mNoteItem;
                boolean noteItemJavaLangObjectNull = false;

                noteItemJavaLangObjectNull = (noteItem) != (null);
                if (noteItemJavaLangObjectNull) {
                    noteItem.jumpToNoteDetail();
                }
                break;
            }
            // Only the handler is checked, so a null item or TextView is still passed on to
            // doOrCancelPraise.
            case 2: {
                TextView viewPraiseMyNote = mViewPraiseMyNote;
                NoteItemViewModel noteItem = mNoteItem;
                NotePresenter actionHandler = mActionHandler;
                boolean actionHandlerJavaLangObjectNull = false;

                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {
                    actionHandler.doOrCancelPraise(noteItem, viewPraiseMyNote);
                }
                break;
            }
            // Excerpt clicks reach here only while tvConcerpt is clickable, that is, for notes
            // that are not the user's own.
            case 3: {
                NoteItemViewModel noteItem = mNoteItem;
                NotePresenter actionHandler = mActionHandler;
                boolean actionHandlerJavaLangObjectNull = false;

                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {
                    actionHandler.doNoteExcerpt(noteItem);
                }
                break;
            }
            case 4: {
                TextView viewPraise = mViewPraise;
                NoteItemViewModel noteItem = mNoteItem;
                NotePresenter actionHandler = mActionHandler;
                boolean actionHandlerJavaLangObjectNull = false;

                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {
                    actionHandler.doOrCancelPraise(noteItem, viewPraise);
                }
                break;
            }
        }
    }

    @NonNull
    public static IncludeEleNoteListItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEleNoteListItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IncludeEleNoteListItemNoteBinding>inflate(inflater, R.layout.include_ele_note_list_item_note, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteListItemNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attaching, so the root view gets no layout params from a
     * container, and then binds it.
     */
    @NonNull
    public static IncludeEleNoteListItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_ele_note_list_item_note, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteListItemNoteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root view's tag must equal this layout's binding tag; any other tag, null included,
     * throws a RuntimeException that reports the tag it found.
     */
    @NonNull
    public static IncludeEleNoteListItemNoteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/include_ele_note_list_item_note_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEleNoteListItemNoteBinding(bindingComponent, view);
    }
}
