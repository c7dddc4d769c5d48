/*
 * Binds TestActivity's seven view fields to views looked up by id in the source view, and clears
 * them again on unbind. Each lookup casts the view to the field's type. unbind nulls every field
 * and then the target, so a second unbind throws IllegalStateException.
 */
package nd.sdp.elearning.autoform.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TestActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: an absent id or a view of the wrong type fails the bind instead
        // of leaving the field null.
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", EditText.class);
        target.mTvListPicker = Utils.findRequiredViewAsType(source, R.id.tv_list_picker, "field 'mTvListPicker'", EditText.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", EditText.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", EditText.class);
        target.tv_en = Utils.findRequiredViewAsType(source, R.id.tv_en, "field 'tv_en'", EditText.class);
        target.tvCxy = Utils.findRequiredViewAsType(source, R.id.tv_cxy, "field 'tvCxy'", TextView.class);
        target.tv_env = Utils.findRequiredViewAsType(source, R.id.tv_env, "field 'tv_env'", EditText.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvCity = null;
        target.mTvListPicker = null;
        target.tv_title = null;
        target.tv_tip = null;
        target.tv_en = null;
        target.tvCxy = null;
        target.tv_env = null;

        this.target = null;
    }
}
