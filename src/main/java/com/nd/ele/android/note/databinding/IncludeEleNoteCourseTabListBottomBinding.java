/*
 * Binds a CourseTabBottomViewModel to a two-view layout: the root LinearLayout is shown only while
 * the model's isStartStudyYet is true, and clicks on the inner TextView call the model's addNote.
 * Setting the model, or a change notification from it, ORs bits into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock and writes the views
 * they cover. Instances are built by the static inflate and bind factories, which require the root
 * view to carry this layout's tag.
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
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.model.CourseTabBottomViewModel;
import com.nd.sdp.imapp.fix.Hack;

public class IncludeEleNoteCourseTabListBottomBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    @Nullable
    private CourseTabBottomViewModel mCourseTabBottom;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4. Bits 0x8 and
     * 0x10 are only ever set on the local copy inside executeBindings, never stored here.
     */
    private long mDirtyFlags = -1L;

    public IncludeEleNoteCourseTabListBottomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, used as local field id 0 for the view model in
        // setCourseTabBottom and onFieldChange.
        super(bindingComponent, root, 1);
        // Two views are mapped: index 0 is the root LinearLayout and index 1 is the TextView. Both
        // lookup tables are null, so there are no included layouts and no views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings

                [0];
        // The tags only served mapBindings in locating these views, so they are cleared;
        // setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 1);
        // Marks a full refresh, so the first executeBindings sets the root's visibility and
        // attaches mCallback7.
        invalidateAll();

        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so pending 0x1 or 0x2 bits are dropped. That is
            // harmless because 0x4 alone falls inside the 0x7 mask and refreshes every view.
            mDirtyFlags = 0x4L;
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
        // Only variable id 7 is accepted, and other ids return false. A value that is not a
        // CourseTabBottomViewModel fails the cast with a ClassCastException.
        if (7 == variableId) {
            setCourseTabBottom((CourseTabBottomViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCourseTabBottom(@Nullable CourseTabBottomViewModel CourseTabBottom) {
        // Registers the new model in slot 0, so its property notifications reach onFieldChange.
        updateRegistration(0, CourseTabBottom);
        this.mCourseTabBottom = CourseTabBottom;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 7 changed; the rebind request then
        // schedules executeBindings.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public CourseTabBottomViewModel getCourseTabBottom() {
        return mCourseTabBottom;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered observable, so any other slot is ignored and
                // returns false.
                return onChangeCourseTabBottom((CourseTabBottomViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCourseTabBottom(CourseTabBottomViewModel CourseTabBottom, int fieldId) {
        // Field id 0 means all properties changed, so the whole model is marked. Id 30 sets 0x2,
        // the bit the flag mapping ties to isStartStudyYet. Any other id sets nothing and returns
        // false.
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
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the bits under the lock, so a change that arrives during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int courseTabBottomIsStartStudyYetViewVISIBLEViewGONE = 0;
        CourseTabBottomViewModel courseTabBottom = mCourseTabBottom;
        boolean courseTabBottomIsStartStudyYet = false;

        // 0x7 covers the model, its flag and a full refresh, so any of them recomputes the root's
        // visibility.
        if ((dirtyFlags & 0x7L) != 0) {


                // A null model leaves the flag false, so the root is set to GONE.
                if (courseTabBottom != null) {
                    // read courseTabBottom.isStartStudyYet
                    courseTabBottomIsStartStudyYet = courseTabBottom.isStartStudyYet();
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if (courseTabBottomIsStartStudyYet) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read courseTabBottom.isStartStudyYet ? View.VISIBLE : View.GONE
            courseTabBottomIsStartStudyYetViewVISIBLEViewGONE = ((courseTabBottomIsStartStudyYet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView0.setVisibility(courseTabBottomIsStartStudyYetViewVISIBLEViewGONE);
        }
        // Only a full refresh attaches the click listener. Replacing the model leaves the listener
        // alone, because the callback reads mCourseTabBottom at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback7);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // courseTabBottom
        CourseTabBottomViewModel courseTabBottom = mCourseTabBottom;
        // courseTabBottom != null
        boolean courseTabBottomJavaLangObjectNull = false;


        courseTabBottomJavaLangObjectNull = (courseTabBottom) != (null);
        // A click while no model is set does nothing.
        if (courseTabBottomJavaLangObjectNull) {


            courseTabBottom.addNote();
        }
    }

    @NonNull
    public static IncludeEleNoteCourseTabListBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEleNoteCourseTabListBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for its root, attaching the
        // root to the parent if asked.
        return DataBindingUtil.<IncludeEleNoteCourseTabListBottomBinding>inflate(inflater, R.layout.include_ele_note_course_tab_list_bottom, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeEleNoteCourseTabListBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEleNoteCourseTabListBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(R.layout.include_ele_note_course_tab_list_bottom, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeEleNoteCourseTabListBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEleNoteCourseTabListBottomBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag string. Any other tag, including none,
        // throws a RuntimeException before a binding is built.
        if (!"layout/include_ele_note_course_tab_list_bottom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEleNoteCourseTabListBottomBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): courseTabBottom
        flag 1 (0x2L): courseTabBottom.isStartStudyYet
        flag 2 (0x4L): null
    flag mapping end*/
}
