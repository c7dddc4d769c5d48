/*
 * Binds a list of PkRandomUser records into the rows of a RecyclerView through the header/footer
 * adapter's intermediary interface. The adapter calls getItemCount, getViewHolder and
 * populateViewHolder. populateView then fills each row with the avatar, name, organisation, point
 * prediction and a summary line of win rate, points and rank, and sends row clicks to the
 * OnItemClick callback given to the constructor. The list in mData is shared with callers: setData
 * stores the caller's reference and getData returns it, so addData and clearData change whichever
 * list was set last.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkPrediction;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUserRank;
import com.nd.ele.android.exp.data.model.pk.PkUserVo;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中间层
 *
 */

class PkRandomMatchIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<PkRandomMatchIntermediary.SimpleViewHolder> {

    /**
     * Starts as an empty list so addData and clearData work before any setData call.
     */
    private List<PkRandomUser> mData = new ArrayList<>();

    /**
     * Used to resolve string resources and as the Glide context in showAvatar.
     */
    private Context mContext;

    /**
     * 构造函数
     * @param context 上下文
     */
    PkRandomMatchIntermediary(Context context, OnItemClick onItemClick){
        mContext = context;
        mOnItemClick = onItemClick;
    }

    /**
     * 设置数据
     * @param data 数据
     */
    void setData(List<PkRandomUser> data){
        // Keeps the caller's list itself rather than a copy, so later addData and clearData calls
        // change that same list and the caller sees the changes.
        mData = data;
    }

    /**
     * 获取数据
     * @return 数据
     */
    List<PkRandomUser> getData(){
        return mData;
    }

    void clearData(){
        // Empties the current list in place, so any outside reference to it becomes empty too.
        mData.clear();
    }

    /**
     * 添加数据
     * @param data 数据
     */
    void addData(List<PkRandomUser> data){
        // Appends to whatever list setData stored, so that list must accept addAll.
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        return new SimpleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ele_exp_pk_item_random_match, viewGroup, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder viewHolder, int i) {
        // A null entry is skipped, which leaves the holder showing whatever it was last bound to.
        PkRandomUser pkRandomUser = getItem(i);
        if(pkRandomUser != null){
            populateView(viewHolder,pkRandomUser);
        }
    }

    /**
     * Recycled holders are cleared when the user display or the prediction is null, so no earlier
     * user's data stays visible.
     */
    private void populateView(SimpleViewHolder viewHolder , final PkRandomUser pkRandomUser){
        if(pkRandomUser != null) {
            UcUserDisplay ucUserDisplay = pkRandomUser.getUcUserDisplay();
            if (ucUserDisplay != null) {
                // The avatar loads asynchronously; showAvatar shows the placeholder until the
                // bitmap arrives.
                showAvatar(viewHolder.mIvAvatar, ucUserDisplay.getIcon());
                viewHolder.mTvName.setText(PkUserUtils.getUserName(ucUserDisplay));
                // The organisation name is wrapped in parentheses, so a node name of "Sales" shows
                // as "(Sales)".
                viewHolder.mTvOrg.setText("("+PkUserUtils.getNodeName(ucUserDisplay)+")");
            } else {
                // Cancels any pending Glide load on this recycled ImageView, so a late result for
                // the earlier user cannot overwrite the empty avatar set next.
                Glide.clear(viewHolder.mIvAvatar);
                viewHolder.mIvAvatar.setImageResource(R.drawable.ele_exp_core_avatar_empty);
                viewHolder.mTvName.setText("");
                viewHolder.mTvOrg.setText("");
            }

            PkPrediction pkPrediction = pkRandomUser.getPkPrediction();

            if(pkPrediction !=null){
                // The three formatted point values fill the prediction string in the order win,
                // drawn, lose.
                viewHolder.mTvPrediction.setText(mContext.getString(R.string.ele_exp_pk_prediction, NumberUtil.formatPoint(pkPrediction.getWinPkPoint()),NumberUtil.formatPoint(pkPrediction.getDrawnPkPoint()),NumberUtil.formatPoint(pkPrediction.getLosePkPoint())));
            } else {
                viewHolder.mTvPrediction.setText("");
            }

            PkUserVo pkUserVo = pkRandomUser.getPkUserVo();

            PkUserRank userRank = pkRandomUser.getUserRank();

            // These are the defaults shown when stats or rank are missing: a "0%" win rate and
            // empty point and rank texts.
            String persent = "0%";
            String point = "";
            String rank = "";

            // The getPkTimes check keeps players with no matches at "0%". The divisor is the sum
            // of wins, draws and losses, so 3 wins, 1 draw and 2 losses gives 3/6 = 0.5 for
            // formatPercent.
            if(pkUserVo!=null && pkUserVo.getPkTimes()>0){
                int fightNum = pkUserVo.getWinTimes()+pkUserVo.getDrawTimes()+pkUserVo.getLoseTimes();
                persent = NumberUtil.formatPercent((float) pkUserVo.getWinTimes()/fightNum);
            }

            if(userRank!=null){
                point = String.valueOf(userRank.getPkPoint())+mContext.getString(R.string.ele_exp_pk_integral);
                int rankInt = userRank.getRank();
                // A negative rank shows the no-rank text. A rank of 12 shows as "12" followed by
                // the rank unit string.
                if(rankInt >= 0){
                    rank = String.valueOf(rankInt)+mContext.getString(R.string.ele_exp_pk_rank_unit);
                }else{
                    rank = mContext.getString(R.string.ele_exp_pk_none_rank);
                }
            }

            // The win rate, points and rank are joined into one formatted info line.
            viewHolder.mTvPkInfo.setText(mContext.getString(R.string.ele_exp_pk_info,persent,point,rank));

            // A new listener is set on every bind, replacing the recycled holder's old one, so a
            // click reports the user currently shown.
            viewHolder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClick.onClick(pkRandomUser);
                }
            });

        }
    }



    /**
     * 显示头像
     * @param ivAvatar 图片控件
     * @param imageUrl 图片链接
     */
    private void showAvatar(final ImageView ivAvatar, String imageUrl) {
        // Requests a center-cropped bitmap with the empty-avatar placeholder. The custom target
        // turns the loaded bitmap into a circular drawable instead of setting it directly.
        Glide.with(mContext)
                .load(imageUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ele_exp_core_avatar_empty)
                .into(new BitmapImageViewTarget(ivAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        // Clips the bitmap to a circle inside its bounds.
                        circularBitmapDrawable.setCircular(true);
                        ivAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    @Override
    public int getItemViewType(int i) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return getData() == null ? 0 : getData().size();
    }

    /**
     * 获取数据记录
     * @param position 位置
     * @return 数据
     */
    @Override
    public PkRandomUser getItem(int position) {
        // The position must be in [0, size); List.get throws for anything outside that range.
        return getData() == null ? null : getData().get(position);
    }


    /**
     * Looks up the six row views once per inflated row, so binding does not search the view tree
     * again.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvOrg;
        private ImageView mIvAvatar;
        private TextView mTvPrediction;
        private TextView mTvPkInfo;
        private RelativeLayout mMainContainer;

        SimpleViewHolder(View view) {
            super(view);
            mMainContainer = (RelativeLayout) view.findViewById(R.id.rl_main_container);
            mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvOrg = (TextView) view.findViewById(R.id.tv_org);
            mTvPrediction = (TextView) view.findViewById(R.id.tv_prediction);
            mTvPkInfo = (TextView) view.findViewById(R.id.tv_pk_info);
        }
    }

    /**
     * Set in the constructor and called on every row click without a null check, so it must not be
     * null.
     */
    private OnItemClick mOnItemClick;

    /**
     * Receives the PkRandomUser of the tapped row.
     */
    public interface OnItemClick{
        void onClick(PkRandomUser pkRandomUser);
    }




}
