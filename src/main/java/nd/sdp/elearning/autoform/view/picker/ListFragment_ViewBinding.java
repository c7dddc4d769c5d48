/*
 * Binds the list fragment's result RecyclerView, swipe refresh layout and no-data view from its
 * layout by id, and clears those three fields in unbind. Each lookup is required and names the
 * field when the view is missing or of the wrong type.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.app.factory.tbdx.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import nd.sdp.elearning.autoform.widget.CommonNoDataView;

public class ListFragment_ViewBinding<T extends ListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvResults = Utils.findRequiredViewAsType(source, R.id.rv_results, "field 'mRvResults'", RecyclerView.class);
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshView'", SwipyRefreshLayout.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'mNoDataView'", CommonNoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvResults = null;
    target.mSwipeRefreshView = null;
    target.mNoDataView = null;

    this.target = null;
  }
}
