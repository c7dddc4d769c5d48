/*
 * Binds the search bar and list container of a SearchFragment by id, failing if either view is
 * missing or has the wrong type; unbind nulls both fields and then drops the target.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.autoform.widget.SearchBar;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
	protected T target;

	@UiThread
	public SearchFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", SearchBar.class);
		target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_search_fragment, "field 'mFlContainer'", FrameLayout.class);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against unbinding twice, since the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mSearchBar = null;
		target.mFlContainer = null;

		this.target = null;
	}
}
