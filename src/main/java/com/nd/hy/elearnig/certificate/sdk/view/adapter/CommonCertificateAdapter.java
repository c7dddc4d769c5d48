/*
 * Shows a list of certificates in a RecyclerView and adds one footer row after the last
 * certificate that reports the paging state. getItemCount adds one row to the list size, and
 * getItemViewType sends the position equal to the list size to the footer. onCreateViewHolder and
 * onBindViewHolder then pick the holder and the bind routine from that type. mBottomState is
 * shared between setBottomState and the footer holder's bindView, and a change redraws only the
 * last row. Tapping a certificate row opens its detail screen, and tapping the footer calls the
 * registered load-more listener.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

public class CommonCertificateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_LOAD_MORE = 2;
    /**
     * bindView handles only the values 0 to 3. Any other value leaves the footer views as they
     * were last bound.
     */
    private int mBottomState = 3;//底部状态:0加载中,1加载失败,2没有更多,3隐藏
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<CertificateVo> mDataList;
    private IOnBottomLoadMoreClick iOnBottomLoadMoreClick;

    /**
     * This flag is read only for status 3 rows, and only on their next bind.
     */
    private boolean isShowHasGotTag = true;//是否显示已获得的tag

    /**
     * These four values are compared with CertificateVo.getStatus() in bindCertificateViewHolder
     * to choose the status tag.
     */
    private static final int CTF_STATUS_MAY_NOT_APPLY = 0;//不可申请
    private static final int CTF_STATUS_PENDING = 1;//审核中
    private static final int CTF_STATUS_MAY_APPLY = 2;//可申请
    private static final int CTF_STATUS_HAS_GOT = 3;//已获得

    /**
     * The context is reused for inflating rows, for Glide loads, for string lookups and for
     * starting the detail activity.
     */
    public CommonCertificateAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setShowHasGotTag(boolean showHasGotTag) {
        isShowHasGotTag = showHasGotTag;
    }

    public void setiOnBottomLoadMoreClick(IOnBottomLoadMoreClick iOnBottomLoadMoreClick) {
        this.iOnBottomLoadMoreClick = iOnBottomLoadMoreClick;
    }

    /**
     * The list is stored as given and nothing is notified here, so the caller must notify the
     * adapter before the new rows appear.
     */
    public void setmDataList(List<CertificateVo> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder stays null for a type outside the switch, but getItemViewType only returns 1
        // or 2.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = new CertificateViewHolder(mLayoutInflater.inflate(R.layout.ele_ctf_certficate_item, parent, false));
                break;
            case VIEW_TYPE_LOAD_MORE:
                holder = new BottomLoadMoreHolder(mLayoutInflater.inflate(R.layout.ele_ctf_lv_bottom_loading_layout, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type cached in the holder is used here, so binding matches the layout that
        // onCreateViewHolder inflated.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case VIEW_TYPE_ITEM:
                bindCertificateViewHolder(holder, position);
                break;
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder = (BottomLoadMoreHolder) holder;
                loadMoreHolder.bindView(mBottomState);
                break;
            default:
                break;
        }

    }

    private void bindCertificateViewHolder(RecyclerView.ViewHolder holder, int position) {
        CertificateViewHolder certificateViewHolder = (CertificateViewHolder) holder;
        // The position indexes the list directly because the footer is the only extra row and it
        // sits after the last certificate. Glide then loads the photo, and the placeholder
        // drawable shows until the load finishes.
        final CertificateVo certificateVo = mDataList.get(position);
        //获取证书信息
        Glide.with(mContext)
                .load(FixedEbpUrl.from(certificateVo.getPhotoUrl()))
                .placeholder(R.drawable.ele_ctf_default_5)
                .into(certificateViewHolder.mIvCertificateLogo);
        certificateViewHolder.mTvTitle.setText(certificateVo.getName());
        // A null or empty description falls back to a fixed resource string, so a recycled row
        // never keeps an old description.
        if (TextUtils.isEmpty(certificateVo.getDescription())) {
            certificateViewHolder.mTvDescription.setText(mContext.getString(R.string.ele_ctf_no_description));
        } else {
            certificateViewHolder.mTvDescription.setText(certificateVo.getDescription());
        }
        //0:不可申请,1:审核中,2:可申请,3:已获得
        if (certificateVo.getStatus() == CTF_STATUS_MAY_NOT_APPLY) {
            // Each visible branch sets the text and the background together, so a recycled row
            // cannot mix the label of one status with the colour of another.
            certificateViewHolder.mTvStatus.setVisibility(View.GONE);
        } else if(certificateVo.getStatus() == CTF_STATUS_PENDING) {
            certificateViewHolder.mTvStatus.setVisibility(View.VISIBLE);
            certificateViewHolder.mTvStatus.setText(mContext.getString(R.string.ele_ctf_pending));
            certificateViewHolder.mTvStatus.setBackgroundResource(R.drawable.ele_ctf_pending_bg_icon);
        } else if (certificateVo.getStatus() == CTF_STATUS_MAY_APPLY) {
            certificateViewHolder.mTvStatus.setVisibility(View.VISIBLE);
            certificateViewHolder.mTvStatus.setText(mContext.getString(R.string.ele_ctf_may_apply));
            certificateViewHolder.mTvStatus.setBackgroundResource(R.drawable.ele_ctf_may_apply_bg_icon);
        } else if (certificateVo.getStatus() == CTF_STATUS_HAS_GOT) {
            // A status 3 row hides its tag when isShowHasGotTag is false, so the same row can look
            // like a status 0 row.
            if (isShowHasGotTag) {
                certificateViewHolder.mTvStatus.setVisibility(View.VISIBLE);
                certificateViewHolder.mTvStatus.setText(mContext.getString(R.string.ele_ctf_has_got));
                certificateViewHolder.mTvStatus.setBackgroundResource(R.drawable.ele_ctf_has_got_bg_icon);
            } else {
                certificateViewHolder.mTvStatus.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind and captures the final certificateVo, so a
        // recycled row opens the id it currently shows.
        certificateViewHolder.mRlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateDetailActivity.start(mContext, certificateVo.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // For 5 certificates this gives 6 rows: positions 0 to 4 are certificates and position 5
        // is the footer. An empty list still gives 1 row, the footer alone, but a null list gives
        // 0.
        return mDataList == null ? 0 : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With 5 certificates, position 5 equals the size and becomes the footer, and positions 0
        // to 4 are items.
        return position == mDataList.size() ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_ITEM;
    }

    public int getLoadState() {
        return mBottomState;
    }

    /**
     * Setting the same value again does nothing. Changing it from 3 to 0 with 5 certificates calls
     * notifyItemChanged(5), which rebinds only the footer.
     */
    public void setBottomState(int state) {
        if (mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 底部显示更多布局holder
     */
    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once in the constructor, and bindView then only toggles their
         * visibility and text.
         */
        LinearLayout mBottomView;
        ProgressBar progressBar;
        TextView stateTv;

        public BottomLoadMoreHolder(View view) {
            super(view);
            mBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            // The listener field is read when the click happens, not when the holder is built, so
            // a listener set later still receives the click.
            mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOnBottomLoadMoreClick.onBottomLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateTv = (TextView) view.findViewById(R.id.state);

        }

        /**
         * The value comes from mBottomState, and each case sets the visibility of all three views
         * so that no earlier state leaks through.
         */
        public void bindView(int bottomState) {
            System.out.println("bottomState---"+bottomState);
            switch (bottomState) {

                case 0://加载中
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_ctf_listview_loading);
                    break;
                case 1://加载失败
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_ctf_listview_loadfail);
                    break;
                case 2://没有更多
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_ctf_listview_no_more_data);
                    break;
                case 3://隐藏
                    // INVISIBLE rather than GONE keeps the footer's space in the layout while its
                    // contents are hidden.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Caches the child views of one certificate row, so binding avoids repeated findViewById
     * calls.
     */
    class CertificateViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlRoot;
        private ImageView mIvCertificateLogo;
        private TextView mTvTitle;
        private TextView mTvDescription;
        private TextView mTvStatus;

        public CertificateViewHolder(View itemView) {
            super(itemView);

            mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_certificate_root);
            mIvCertificateLogo = (ImageView) itemView.findViewById(R.id.iv_certificate_logo);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_certificate_title);
            mTvDescription = (TextView) itemView.findViewById(R.id.tv_certificate_description);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_certificate_status);
        }
    }

}
