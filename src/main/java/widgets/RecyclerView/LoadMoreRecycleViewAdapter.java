package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * An adapter whose real items ({@link #getRealItemCount()} and the other "real" members its
 * subclasses write) may be followed by one footer row: "loading more" while the next page loads,
 * "no more" once the list is whole.
 */
public abstract class LoadMoreRecycleViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view type of the footer row; real view types are others. */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private enum Footer {
        NONE, LOADING, FINISHED
    }

    protected final Context mContext;
    private Footer footer = Footer.NONE;
    private LinearLayout mFooterView;

    public LoadMoreRecycleViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getRealItemCount();

    public abstract int getRealItemViewType(int position);

    public abstract VH onCreateRealViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRealViewHolder(VH holder, int position);

    /** Shows the "loading more" row. */
    public void addDefaultFooterView() {
        setFooter(Footer.LOADING);
    }

    /** Shows the "no more" row. */
    public void setFinishFooterView() {
        setFooter(Footer.FINISHED);
    }

    /** Takes the footer row away. */
    public void removeDefaultFooterView() {
        setFooter(Footer.NONE);
    }

    private void setFooter(Footer footer) {
        if (this.footer != footer) {
            this.footer = footer;
            notifyDataSetChanged();
        }
    }

    /** The footer row: a progress and its text, made once. */
    public View getDefaultFooter() {
        if (mFooterView == null) {
            mFooterView = new LinearLayout(mContext);
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooterView.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
            mFooterView.addView(new TextView(mContext));
        }
        return mFooterView;
    }

    /** Lets the footer row go when the list is done with. */
    public void onDestroy() {
        footer = Footer.NONE;
        mFooterView = null;
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + (footer == Footer.NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= getRealItemCount() ? TYPE_FOOTER : getRealItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return onCreateRealViewHolder(parent, viewType);
        }
        View row = getDefaultFooter();
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindRealViewHolder((VH) holder, position);
            return;
        }
        LinearLayout row = (LinearLayout) holder.itemView;
        boolean loading = footer == Footer.LOADING;
        row.getChildAt(0).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) row.getChildAt(1)).setText(loading ? R.string.forum_pull_loading_more : R.string.forum_str_no_more_data);
    }
}
