/*
 * Shows one tab of gift records, with type 0 or 1 read from its arguments, in a RecyclerView
 * backed by VipListAdapter, or shows an empty-state image and text instead. afterCreate connects
 * the adapter's load-more callback to loadData and starts the first load. loadData shows a waiting
 * dialog, calls VipCmd.getVipGivingRecord with the type and page value, and on success either
 * replaces the adapter data on the first load or appends to it on later loads. Failed and empty
 * results switch the view to the empty state, whose text depends on the type.
 */
package com.nd.pbl.vipcomponent.giving.fragment;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.command.VipCmd;
import com.nd.pbl.vipcomponent.giving.adapter.VipListAdapter;
import com.nd.pbl.vipcomponent.giving.domain.VipGivingRecord;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/*
* VIP赠送记录的子Fragment视图
* */
public class VipGivingFragment extends StarFragment {
    //创建此Fragment的数据类型
    private @GivingTypeMode  int mType;
    //RecyclerView列表
    private RecyclerView userListView;
    private VipListAdapter adapter;
    private ImageView notRecordImage;

    private TextView notRecordDesc;
    private MaterialDialog mWaitingDlg;


    /**
     * VIP赠送信息类型
     */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GivingTypeMode {}

    /**
     * Stores the type in the arguments bundle, which the framework keeps when it re-creates the
     * fragment, so afterCreate can always read it back.
     */
    public static VipGivingFragment newInstance(@GivingTypeMode int type) {
        Bundle args = new Bundle();
        args.putInt("VIP_GIVING_TYPE",type);
        VipGivingFragment fragment = new VipGivingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.vip_component_fragment_vip_giving;
    }

    @Override
    protected void afterCreate(View view, Bundle savedInstanceState) {
        // Reads the key written by newInstance, and Bundle.getInt gives 0 if the key is missing.
        mType = getArguments().getInt("VIP_GIVING_TYPE");

        userListView = (RecyclerView) findView(R.id.rv_vip_giving_list);

        notRecordImage = (ImageView) findView(R.id.iv_vip_giving_empty_img);
        notRecordDesc = (TextView) findView(R.id.tv_vip_giving_empty_desc);

        adapter = new VipListAdapter(getContext());
        // The adapter passes currentPage times 10 as the value here, and isUpdate true makes the
        // result append to the list instead of replacing it.
        adapter.setLoadingCallBack(new VipListAdapter.LoadingCallBack() {
            @Override
            public void loadingMoreData(int currentPage) {
               loadData(true,currentPage);
            }
        });
        userListView.setLayoutManager(new LinearLayoutManager(getContext()));
        userListView.setAdapter(adapter);
        //加载数据
        loadData(false,0);
    }

    /**
     * isUpdate chooses between appending (updateDatas) and replacing (addDatas), and page is
     * passed to VipCmd unchanged.
     */
    private void loadData(final boolean isUpdate, int page){
        getWaitingDlg().show();
        VipCmd.getVipGivingRecord(weakWrap(new StarCallBack<VipGivingRecord>() {
            @Override
            public void onSuccess(VipGivingRecord result) {
                // Dismisses the dialog before the lifecycle check, so the dialog closes even when
                // the early return skips the view updates.
                getWaitingDlg().dismiss();
                // Skips touching views once the fragment is detached or its activity is going
                // away.
                if(isDetached() || getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                // Any empty result, including one from a load-more request, hides the list and
                // shows the empty state.
                if(result == null || result.getItems().length <= 0){
                    setNoDataView();
                    return;
                }
                notRecordImage.setVisibility(View.GONE);
                notRecordDesc.setVisibility(View.GONE);
                userListView.setVisibility(View.VISIBLE);
                if(isUpdate){
                    adapter.updateDatas(Arrays.asList(result.getItems()),result.getCount());
                }else {
                    adapter.addDatas(Arrays.asList(result.getItems()), result.getCount());
                }
            }

            @Override
            public void onFail(Exception ex) {
                super.onFail(ex);
                getWaitingDlg().dismiss();
                setNoDataView();
            }
        }),mType,page);
    }

    /**
     * Type 0 shows the nothing-received text, and any other type shows the no-gifts text.
     */
    private void setNoDataView(){
        notRecordImage.setVisibility(View.VISIBLE);
        notRecordDesc.setVisibility(View.VISIBLE);
        userListView.setVisibility(View.GONE);
        notRecordDesc.setText(mType == 0?
                R.string.vip_component_activity_vip_giving_no_received:
                R.string.vip_component_activity_vip_giving_no_gifts);
    }
    /**
     * Builds the indeterminate progress dialog once and reuses it for every load. Touches outside
     * the dialog do not close it.
     */
    private MaterialDialog getWaitingDlg() {
        if( null == mWaitingDlg ) {
            mWaitingDlg = new MaterialDialog.Builder(getContext())
                    .content(R.string.vip_component_please_wait)
                    .progress(true, 0)
                    .build();

            mWaitingDlg.setCanceledOnTouchOutside(false);
        }
        return mWaitingDlg;
    }
}
