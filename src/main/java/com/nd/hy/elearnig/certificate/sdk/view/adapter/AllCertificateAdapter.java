/*
 * Shows certificate categories as a vertical list in which each row holds a category title, a
 * horizontal strip of that category's certificates and a "more" link, followed by one footer row
 * that reflects a loading state. The caller passes the categories to setmDataList and later drives
 * the footer through setBottomState. getItemCount adds one slot for the footer, getItemViewType
 * gives that slot the footer type, and onCreateViewHolder and onBindViewHolder choose the holder
 * and the binding by that type. Tapping the footer calls back through the listener set with
 * setiOnBottomLoadMoreClick.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.utils.AccessibilityUtils;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.MoreCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.widget.CustomLinearLayoutManager;

import java.util.List;

/**
 * Describe:全部证书列表Adapter
 */

public class AllCertificateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Row kinds returned by getItemViewType: VIEW_TYPE_ITEM for a category row, and
     * VIEW_TYPE_LOAD_MORE for the single footer row at index mDataList.size().
     */
    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_LOAD_MORE = 2;
    private List<CertificateTypeVo> mDataList;
    /**
     * Footer state read by BottomLoadMoreHolder.bindView: 0 is loading, 1 is load failed, 2 is no
     * more data and 3 is hidden. It starts at 3, so the footer stays hidden until setBottomState
     * changes it.
     */
    private int mBottomState = 3;//加载更多的状态
    private IOnBottomLoadMoreClick iOnBottomLoadMoreClick;

    public AllCertificateAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The footer's click handler calls this listener directly, so it must be set before the footer
     * can be tapped.
     */
    public void setiOnBottomLoadMoreClick(IOnBottomLoadMoreClick iOnBottomLoadMoreClick) {
        this.iOnBottomLoadMoreClick = iOnBottomLoadMoreClick;
    }

    /**
     * Keeps the caller's list reference without notifying the RecyclerView, so the caller
     * refreshes the adapter after setting or changing the list. A null list makes getItemCount
     * return 0.
     */
    public void setmDataList(List<CertificateTypeVo> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only the two types from getItemViewType arrive here; any other value would leave the
        // holder null.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                viewHolder = new CertificateTypeViewHolder(mLayoutInflater.inflate(R.layout.ele_ctf_all_certificate_type_item,
                        parent,false));
                break;
            case VIEW_TYPE_LOAD_MORE:
                viewHolder = new BottomLoadMoreHolder(mLayoutInflater.inflate(R.layout.ele_ctf_lv_bottom_loading_layout,
                        parent, false));
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Category rows read mDataList at the given position, while the footer ignores the
        // position and shows mBottomState.
        int type = holder.getItemViewType();
        switch (type) {
            case VIEW_TYPE_ITEM:
               bindCertificateTypeViewHolder(holder, position);
                break;
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder bottomLoadMoreHolder = (BottomLoadMoreHolder)holder ;
                bottomLoadMoreHolder.bindView(mBottomState);
                break;

        }
    }


    /**
     * Each bind builds a fresh CertificateTypeAdapter and a horizontal layout manager for the
     * row's nested RecyclerView, so a recycled row never keeps the previous category's
     * certificates.
     */
    private void bindCertificateTypeViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CertificateTypeViewHolder certificateTypeViewHolder = (CertificateTypeViewHolder) holder;
        List<CertificateVo> certificateVoList = mDataList.get(position).getCertificates();
        CertificateTypeAdapter certificateTypeAdapter = new CertificateTypeAdapter(mContext);//设置adapter
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        // A category whose id is "-1" shows a string resource as its title instead of its own
        // name. The click handler below makes the same choice, so the next screen gets the same
        // label.
        if ("-1".equals(mDataList.get(position).getId())) {//申请证书特殊处理
            certificateTypeViewHolder.mTvTypeName.setText(mContext.getString(R.string.ele_ctf_apply_certificate));
        } else {
            certificateTypeViewHolder.mTvTypeName.setText(mDataList.get(position).getName());
        }
        certificateTypeViewHolder.mRvCtfType.setLayoutManager(linearLayoutManager);
        certificateTypeAdapter.setDataList(certificateVoList);
        certificateTypeViewHolder.mRvCtfType.setAdapter(certificateTypeAdapter);
        // At click time the handler reads mDataList with the position captured at bind, then opens
        // MoreCertificateActivity with the category id and the shown title.
        certificateTypeViewHolder.mTvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeName;
                if ("-1".equals(mDataList.get(position).getId())) {
                    typeName = mContext.getString(R.string.ele_ctf_apply_certificate);
                } else {
                    typeName = mDataList.get(position).getName();
                }
                MoreCertificateActivity.start(mContext, mDataList.get(position).getId(), typeName);
                }
        });
    }

    @Override
    public int getItemViewType(int position) {//根据position的类型返回相应的ViewType ,在onCreateViewHolder中会用到
        // This is only called for positions below getItemCount, which is 0 for a null list, so
        // mDataList is non-null here. With 4 categories, positions 0 to 3 are items and position 4
        // is the footer.
        int size = mDataList.size();
        if (position == size) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One slot is always added for the footer, so an empty non-null list still gives 1 row:
        // the footer alone.
        return mDataList == null ? 0 : mDataList.size() + 1;//不断更新列表,item数量加一,作为加载更多布局
    }

    public int getLoadState() {
        return this.mBottomState;
    }

    /**
     * Rebinds only the footer, which is always the last position, and skips the notify when the
     * state is unchanged.
     */
    public void setBottomState(int state) {
        if (this.mBottomState != state) {
            this.mBottomState = state;//根据loadstate 的值来判断展示哪个加载更多的布局
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 加载更多viewholder
     */
    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;//加载更多的进度条
        TextView stateTv;//显示底部加载状态
        LinearLayout mBottomView;

        public BottomLoadMoreHolder(View view) {
            super(view);
            mBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            // A tap on the visible footer forwards to the listener set by
            // setiOnBottomLoadMoreClick, whatever the footer currently shows.
            mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOnBottomLoadMoreClick.onBottomLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateTv = (TextView) view.findViewById(R.id.state);
        }

        public void bindView(int bottomState) {
            System.out.println("bottomState---" + bottomState);
            // The switch has no default, so a state outside 0 to 3 leaves the views as they were
            // last bound.
            switch (bottomState) {
                case 0: //正在加载
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_ctf_listview_loading);
                    break;
                case 1: //加载失败
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_ctf_listview_loadfail);
                    break;
                case 2: //没有更多数据
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_ctf_listview_no_more_data);
                    break;
                case 3: //隐藏
                    // INVISIBLE rather than GONE keeps the footer's space in the list while
                    // showing nothing.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 证书类别viewholder
     */
    class CertificateTypeViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRvCtfType;
        private TextView mTvTypeName;
        private TextView mTvLoadMore;
        private RelativeLayout mRlRoot;

        public CertificateTypeViewHolder(View itemView) {
            super(itemView);
            mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_ctf_type_itme_root);
            mRvCtfType = (RecyclerView) itemView.findViewById(R.id.rv_ctf_type_item);
            mTvTypeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            mTvLoadMore = (TextView) itemView.findViewById(R.id.tv_ctf_type_load_more);
            AccessibilityUtils.changeAccessibilityType(mTvLoadMore, Button.class.getName());
        }
    }
}
