/*
 * Base dialog fragment for course screens that supplies the lazy page delegate, a StudyDataManager
 * created on first use, a view lookup that returns null when no view exists, and a long Snackbar.
 * onResume is final, so subclasses cannot override resume handling here.
 */
package com.nd.hy.android.lesson.core.views.base;

import android.support.design.widget.Snackbar;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.lesson.core.base.LazyLoad;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseCourseDialogFragment extends BaseEleDialogFragment {

    public BaseCourseDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return LazyLoad.getLazyFragmentPageDelegate(this, this);
    }

    StudyDataManager mDataManager;

    public StudyDataManager getDataManager(){
        if (mDataManager == null) {
            mDataManager = new StudyDataManager();
        }
        return mDataManager;
    }

    /**
     * 根据View的ID获取UI组件
     *
     * @param id
     * @return UI组件(Widget)
     */
    protected <T> T findViewById(int id, Class<T> clazz) {
        // Returns null before the view exists or after it is gone. clazz only fixes T and is never
        // checked against the found view.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    /**
     * 消息提示
     */
    protected void showSnackbar(CharSequence text) {
        // With no view, the message is skipped silently.
        if (getView() != null) {
            Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
        }
    }

}
