package nd.sdp.elearning.autoform.view.picker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.widget.CommonNoDataView;

/**
 * The pickers' list of choices (label and value): a pull at the top or the bottom asks the host
 * for more, a click picks one; an empty list shows the host's tip.
 */
public class ListFragment extends BaseRxFragment {
    public static final String TAG = "ListFragment";

    RecyclerView mRvResults;
    SwipyRefreshLayout mSwipeRefreshView;
    CommonNoDataView mNoDataView;

    private final List<DictData> mDictList = new ArrayList<>();
    private IModelCallBack mCallBack;
    private String mNonDataTip;

    public static ListFragment getInstance() {
        return new ListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autoform_fragment_list, container, false);
        ButterKnife.bind(this, view);
        mRvResults.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvResults.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final DictData data = mDictList.get(position);
                ((TextView) holder.itemView).setText(data.getLabel());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.onItemClicked(data.getLabel(), data.getValue());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mDictList.size();
            }
        });
        mSwipeRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipeRefreshView.setRefreshing(false);
                if (mCallBack != null) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        mCallBack.pullDown();
                    } else {
                        mCallBack.pullUp();
                    }
                }
            }
        });
        notifyDataSet();
        return view;
    }

    public void setmCallBack(IModelCallBack callBack) {
        mCallBack = callBack;
    }

    public List<DictData> getmDictList() {
        return mDictList;
    }

    public void setNonDataTip(String tip) {
        mNonDataTip = tip;
    }

    /** Shows the list anew, or the tip when it is empty. */
    public void notifyDataSet() {
        if (mRvResults == null) {
            return;
        }
        mRvResults.getAdapter().notifyDataSetChanged();
        mNoDataView.setText(mNonDataTip);
        mNoDataView.setVisibility(mDictList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public interface IModelCallBack {
        void pullDown();

        void pullUp();

        void onItemClicked(String label, String value);
    }
}
