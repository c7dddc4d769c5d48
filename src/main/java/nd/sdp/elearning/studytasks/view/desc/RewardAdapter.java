package nd.sdp.elearning.studytasks.view.desc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The rewards grid of the older task detail page; the page gives it no rewards, so it shows none.
 */
public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RewardAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
