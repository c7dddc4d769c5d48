/*
 * Binds the header, search bar and hint views of a ListPickerActivity by id on construction, and
 * clears them again in unbind; the required-view lookups fail if a view is missing or has the
 * wrong type.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.autoform.widget.SimpleHeader;

public class ListPickerActivity_ViewBinding<T extends ListPickerActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ListPickerActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mSimpleHeader'", SimpleHeader.class);
		target.mSearchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
		target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mSimpleHeader = null;
		target.mSearchBar = null;
		target.mTvHint = null;

		this.target = null;
	}
}
