/*
 * Shows a mixed list of entries in a RecyclerView, followed by one footer row that reports the
 * paging state. Each MyCertificateItemEntry wraps either a single certificate or a page of
 * certificates, and getItemViewType picks the row type from the entry's data type string. An entry
 * whose type equals "may_appaly" becomes a block with a nested horizontal list of at most three
 * certificates and a link to a fuller list. Every other entry is bound as a single certificate row
 * with a status tag. The footer shares mBottomState with setBottomState, and its click calls the
 * registered load-more listener.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.MyCertificateItemEntry;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.utils.AccessibilityUtils;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.MoreCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.widget.CustomLinearLayoutManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

public class MyCertificateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The three type values must stay distinct, because onCreateViewHolder and onBindViewHolder
     * switch on them.
     */
    final int VIEW_TYPE_MAY_APPLY_ITEM = 3;//可申请证书
    final int VIEW_TYPE_ITEM = 1;//普通证书
    final int VIEW_TYPE_LOAD_MORE = 2;//加载更多
    /**
     * bindView handles only the values 0 to 3. Any other value leaves the footer views as they
     * were.
     */
    private int mBottomState = 3;//底部状态:0加载中,1加载失败,2没有更多,3隐藏
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<MyCertificateItemEntry> mDataList;
    private IOnBottomLoadMoreClick iOnBottomLoadMoreClick;

    /**
     * This flag is read only for status 3 rows, and only when they are next bound.
     */
    private boolean isShowHasGotTag = true;//是否显示已获得的tag

    /**
     * These values are compared with CertificateVo.getStatus() to choose the tag text and
     * background of a single-certificate row.
     */
    private static final int CTF_STATUS_MAY_NOT_APPLY = 0;//不可申请
    private static final int CTF_STATUS_PENDING = 1;//审核中
    private static final int CTF_STATUS_MAY_APPLY = 2;//可申请
    private static final int CTF_STATUS_HAS_GOT = 3;//已获得

    /**
     * The context is kept for inflating rows, for Glide loads, for string lookups and for starting
     * activities from clicks.
     */
    public MyCertificateAdapter(Context context) {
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
     * adapter before the new entries appear.
     */
    public void setmDataList(List<MyCertificateItemEntry> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder stays null for an unlisted type, but getItemViewType only returns 1, 2 or 3.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_MAY_APPLY_ITEM:
                holder = new CertificateTypeViewHolder(mLayoutInflater.inflate(R.layout.ele_ctf_all_certificate_type_item, parent, false));
                break;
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
            case VIEW_TYPE_MAY_APPLY_ITEM:
                bindCertificateTypeViewHolder(holder, position);
                break;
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

    private void bindCertificateTypeViewHolder(RecyclerView.ViewHolder holder, int position) {
        CertificateTypeViewHolder certificateTypeViewHolder = (CertificateTypeViewHolder) holder;
        // This row reads the entry's page wrapper instead of its single certificate.
        PageResultCertificateVo pageResultCertificateVo = mDataList.get(position).getPageResultCertificateVo();
        List<CertificateVo> certificateVoList = pageResultCertificateVo.getItems();
        // For 7 items this keeps only indexes 0 to 2. subList returns a view backed by the
        // original list rather than a copy. A null or short list passes through unchanged.
        if(certificateVoList!=null && certificateVoList.size()>3){
            certificateVoList = certificateVoList.subList(0, 3);
        }
        // A fresh inner adapter and layout manager are built on each bind, so a recycled row never
        // shows the previous entry's certificates.
        CertificateTypeAdapter adapter = new CertificateTypeAdapter(mContext);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The title always comes from the same resource string, whatever the entry holds.
        certificateTypeViewHolder.mTvTypeName.setText(mContext.getString(R.string.ele_ctf_apply_certificate));
        certificateTypeViewHolder.mRvCtfType.setLayoutManager(layoutManager);
        adapter.setDataList(certificateVoList);
        certificateTypeViewHolder.mRvCtfType.setAdapter(adapter);
        // The "more" click always passes the fixed id "-1" and the same title string used for the
        // row header.
        certificateTypeViewHolder.mTvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeName = mContext.getString(R.string.ele_ctf_apply_certificate);
                MoreCertificateActivity.start(mContext, "-1", typeName);
            }
        });
    }

    private void bindCertificateViewHolder(RecyclerView.ViewHolder holder, int position) {
        CertificateViewHolder certificateViewHolder = (CertificateViewHolder) holder;
        // This row reads the entry's single certificate, and Glide then loads its photo over a
        // placeholder drawable.
        final CertificateVo certificateVo = mDataList.get(position).getCertificateVo();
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
            // A status 3 row hides its tag when isShowHasGotTag is false.
            if (isShowHasGotTag) {
                certificateViewHolder.mTvStatus.setVisibility(View.VISIBLE);
                certificateViewHolder.mTvStatus.setText(mContext.getString(R.string.ele_ctf_has_got));
                certificateViewHolder.mTvStatus.setBackgroundResource(R.drawable.ele_ctf_has_got_bg_icon);
            } else {
                certificateViewHolder.mTvStatus.setVisibility(View.GONE);
            }
        }
        // The listener captures the final certificateVo and is replaced on every bind, so the
        // click opens the certificate this row currently shows.
        certificateViewHolder.mRlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateDetailActivity.start(mContext, certificateVo.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 4 entries this gives 5 rows, and position 4 is the footer. An empty list gives the
        // footer alone, and a null list gives 0 rows.
        return mDataList == null ? 0 : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer test comes first, so mDataList.get is never called with an index equal to the
        // size.
        if(position == mDataList.size()){
            return VIEW_TYPE_LOAD_MORE;
        }else {
            String dataType = mDataList.get(position).getDataType();
            // The literal is on the left, so a null data type falls to VIEW_TYPE_ITEM instead of
            // failing.
            if("may_appaly".equals(dataType)){
                return VIEW_TYPE_MAY_APPLY_ITEM;
            }else{
                return VIEW_TYPE_ITEM;
            }
        }
    }

    public int getLoadState() {
        return mBottomState;
    }

    /**
     * An unchanged value is ignored. Otherwise only the last position, the footer, is rebound. For
     * example, with 4 entries it calls notifyItemChanged(4).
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
        LinearLayout mBottomView;
        ProgressBar progressBar;
        TextView stateTv;

        public BottomLoadMoreHolder(View view) {
            super(view);
            mBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            // The listener field is read when the click happens, so a listener set after this
            // holder was created still receives the click.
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
         * Each case sets the visibility of all three views, so no state from an earlier bind stays
         * visible.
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
                    // INVISIBLE keeps the footer's space in the layout while its progress bar and
                    // text are removed.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Caches the child views of a single-certificate row for bindCertificateViewHolder.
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

    /**
     * Caches the header, the nested RecyclerView and the "more" link of a grouped row. Its adapter
     * and layout manager are set anew on each bind.
     */
    class CertificateTypeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlRoot;
        private RecyclerView mRvCtfType;
        private TextView mTvTypeName;
        private TextView mTvLoadMore;

        public CertificateTypeViewHolder(View itemView) {
            super(itemView);

            mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_ctf_type_itme_root);
            mRvCtfType = (RecyclerView) itemView.findViewById(R.id.rv_ctf_type_item);
            mTvTypeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            mTvLoadMore = (TextView) itemView.findViewById(R.id.tv_ctf_type_load_more);
            // The accessibility type of the load-more text is changed once, when the holder is
            // created, not on each bind.
            AccessibilityUtils.changeAccessibilityType(mTvLoadMore, Button.class.getName());
        }
    }

}
