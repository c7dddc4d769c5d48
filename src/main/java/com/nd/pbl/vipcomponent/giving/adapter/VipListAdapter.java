/*
 * Shows a paged list of user records in a RecyclerView, with one footer row after the data. When
 * the footer is bound, it requests the next page through LoadingCallBack. addDatas replaces the
 * list with the first page and updateDatas appends later pages. Both store the total count from
 * the server, and the footer compares it with the loaded size to decide whether to ask for more or
 * to show that all records are shown. View types are layout resource ids, so onCreateViewHolder
 * inflates the type directly and the holder looks up only the views that its layout has.
 */
package com.nd.pbl.vipcomponent.giving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.giving.domain.VipGivingUserInfo;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;

import java.util.ArrayList;
import java.util.List;

/*
* VIP卡赠送的人员记录列表适配器
* */
public class VipListAdapter extends RecyclerView.Adapter< VipListAdapter.VipListViewHolder > {
    /**
     * Holds the loaded records, so the footer always sits at position datas.size().
     */
    private List<VipGivingUserInfo> datas = new ArrayList<>();
    private Context mContext;
    /**
     * Holds the total reported by the server. The footer keeps requesting pages while fewer
     * records than this are loaded.
     */
    private  int count;
    /**
     * Goes up by one on each footer bind that requests more, and the callback receives currentPage
     * times 10, so the first request gets 10 and the second gets 20.
     */
    private int currentPage = 0;
    public interface LoadingCallBack{
        void loadingMoreData(int currentPage);
    }
    private LoadingCallBack callBack;

    public VipListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the list into a new ArrayList, because the fragment passes the fixed-size list from
     * Arrays.asList and the later addAll in updateDatas needs a growable list.
     */
    public void addDatas(List<VipGivingUserInfo> list, int totalCount) {
        this.datas = new ArrayList<>(list);
        this.count = totalCount;
        notifyDataSetChanged();
    }

    /**
     * Updates the total before checking the list, so an empty page still changes count but returns
     * without notifying the RecyclerView.
     */
    public void updateDatas(List<VipGivingUserInfo> list, int totalCount){
        int position = datas.size();
        this.count = totalCount;
        if(list == null || list.isEmpty()){
            return;
        }

        datas.addAll(list);
        // Notifies the appended range, inserted at the old size before the footer, and the footer,
        // whose bind asks for the next page or shows that all are shown.
        notifyItemRangeInserted(position, list.size());
        notifyItemChanged(datas.size());
    }

    public void setLoadingCallBack(LoadingCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Treats the last row as the footer. The position>0 test keeps row 0 from being a footer.
        // For example, 3 records give 4 rows, and position 3 is the footer.
        if(position >= getItemCount() - 1 && position>0){
            //footer view
            return R.layout.vip_component_recyclelist_footer;
        }
        return R.layout.vip_giving_user_info_item;
    }

    @Override
    public VipListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, as returned by getItemViewType.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new VipListViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VipListViewHolder holder, int position) {
        // Uses the same footer test as getItemViewType, so holders created with the footer layout
        // are the only ones that reach this branch.
        if(position >= getItemCount() - 1 && position>0){
            //footer view
            if(callBack == null){
                return;
            }
            if(datas.size() < count){//获取的数据不够，需要再次获取
                currentPage++;
                callBack.loadingMoreData(currentPage*10);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.tip.setText(R.string.vip_component_activity_vip_giving_loading);
            }else{//数据已全部显示
                holder.progressBar.setVisibility(View.GONE);
                holder.tip.setText(R.string.vip_component_activity_vip_giving_no_data);
            }
            return;
        }
        // Data rows index datas directly, because the footer comes after all of them.
        VipGivingUserInfo userInfo = datas.get(position);
        if(userInfo == null){
            return;
        }
        // Gives a different background to the row at index count-1, which is the last of the total
        // reported records.
        if(position == count-1){
            holder.itemView.setBackgroundResource(R.color.vip_component_color7);
        }
        holder.name.setText(userInfo.getName());

        holder.desc.setText(userInfo.getDesc());

        holder.date.setText(userInfo.getDate());
        //通过SDK默认头像接口赋值
        NDAvatarLoader.with(mContext)
                .uid(userInfo.getUid())
                .invalidateCache()
                .into(holder.headImg);
    }

    @Override
    public int getItemCount() {
        int count = datas.size();

        // Adds one row for the footer only when there is data. With no records there are zero
        // rows, so no footer is bound and no load is triggered.
        return count >0?count+1:0;
    }

    /**
     * Only the fields for its own view type are set, and the others stay null, which is why each
     * bind branch touches only its own views.
     */
    class VipListViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView name;
        TextView desc;
        TextView date;
        ImageView headImg;

        ProgressBar progressBar;
        TextView tip;

        public VipListViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            if(viewType == R.layout.vip_component_recyclelist_footer){
                tip = (TextView) itemView.findViewById(R.id.tv_vip_footer_tip);
                progressBar = (ProgressBar) itemView.findViewById(R.id.pb_vip_footer_progressbar);
            }else {
                name = (TextView) itemView.findViewById(R.id.tv_vip_giving_user_name);
                desc = (TextView) itemView.findViewById(R.id.tv_vip_giving_desc);
                date = (TextView) itemView.findViewById(R.id.tv_vip_giving_date);
                headImg = (ImageView) itemView.findViewById(R.id.iv_vip_giving_user_head_img);
            }
        }
    }
}
