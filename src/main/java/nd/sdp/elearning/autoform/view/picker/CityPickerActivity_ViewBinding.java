/*
 * Fills the picker activity's view fields from its layout and clears them again. The constructor
 * looks up each of the six views by id in source. Each lookup is required and reports the field
 * name when a view is absent or of the wrong type. unbind sets every field and the stored target
 * to null.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.app.factory.tbdx.R;

import nd.sdp.elearning.autoform.widget.CommonNoDataView;
import nd.sdp.elearning.autoform.widget.SideLetterBar;
import nd.sdp.elearning.autoform.widget.SimpleHeader;

public class CityPickerActivity_ViewBinding<T extends CityPickerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CityPickerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_all_city, "field 'mListView'", ListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
    // The search bar is held as a plain View, so this lookup has no type to check.
    target.mSearchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'emptyView'", CommonNoDataView.class);
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mSimpleHeader'", SimpleHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mLetterBar = null;
    target.mSearchBar = null;
    target.mTvHint = null;
    target.emptyView = null;
    target.mSimpleHeader = null;

    // Clearing target is what makes any later unbind fail with the exception above.
    this.target = null;
  }
}
