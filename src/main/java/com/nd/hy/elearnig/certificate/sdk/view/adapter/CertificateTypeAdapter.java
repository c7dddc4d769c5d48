/*
 * Fills one horizontal strip of certificates, one cell per CertificateVo showing its photo and
 * name, with each cell sized to a third of the usable screen width. AllCertificateAdapter creates
 * one of these per category row and sets its list with setDataList before attaching it. Tapping a
 * cell opens CertificateDetailActivity for that certificate's id.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.utils.MixedUtils;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

/**
 * Describe:证书类别项Adapter
 */

public class CertificateTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set by setDataList without a notify; a null list gives zero cells.
     */
    private List<CertificateVo> dataList;

    public CertificateTypeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<CertificateVo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CertificateTypeItemViewHolder certificateTypeItemViewHolder = new CertificateTypeItemViewHolder(mLayoutInflater.
                inflate(R.layout.ele_ctf_certificate_type_item, parent, false));
        return certificateTypeItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CertificateTypeItemViewHolder certificateTypeItemViewHolder = (CertificateTypeItemViewHolder) holder;
        int[] deviceDimens = MixedUtils.getScreenDimention(mContext);
        // Cell width is the first value from getScreenDimention minus 40dp, divided by three. For
        // example, a value of 1080 with dpToPx returning 120 gives (1080 - 120) / 3.0 = 320 px,
        // used for both the title and the logo.
        certificateTypeItemViewHolder.tvTitle.setWidth((int) ((deviceDimens[0] - MixedUtils.dpToPx(mContext, 40)) / 3.0));//设置TextView宽度与ImageView一致
        resetSize((int) ((deviceDimens[0] - MixedUtils.dpToPx(mContext, 40)) / 3.0), certificateTypeItemViewHolder.ivLogo);//设置ImageView的固定宽度
        // Glide shows the placeholder while the FixedEbpUrl-wrapped photo loads. Because it loads
        // into the holder's own ImageView, a new load replaces any earlier request for that view
        // when the holder is recycled.
        Glide.with(mContext).load(FixedEbpUrl.from(dataList.get(position).getPhotoUrl()))
                .placeholder(R.drawable.ele_ctf_default_5)
                .into(certificateTypeItemViewHolder.ivLogo);
        certificateTypeItemViewHolder.tvTitle.setText(dataList.get(position).getName());
        certificateTypeItemViewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At click time the list is read with the position captured at bind.
                CertificateDetailActivity.start(mContext, dataList.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 修改view的固定大小
     */
    public void resetSize(int screenWith, View view) {
        // Non-positive widths are ignored, so the layout's own width stays. Only the width
        // changes; the height from the layout is kept.
        if (screenWith > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = screenWith;
            view.setLayoutParams(layoutParams);
        }
    }

    class CertificateTypeItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvTitle;
        private LinearLayout llRoot;
        public CertificateTypeItemViewHolder(View itemView) {
            super(itemView);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_type_root);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_certificate_type_item_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_certificate_type_item_title);
        }
    }
}
