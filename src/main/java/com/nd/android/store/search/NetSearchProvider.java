/*
 * Supplies store goods search results to a shared search widget. It reports its source code,
 * header and footer strings and network search mode. When subscribed, it fetches matching goods
 * from the goods service, and it binds each result into a row showing a thumbnail, a highlighted
 * name and a price; tapping the row opens the goods detail screen. getSearchObservable stores the
 * keyword in a field that onBindViewHolder later reads, so highlighting depends on an earlier
 * search call and reflects only the latest keyword.
 */
package com.nd.android.store.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class NetSearchProvider implements ISearchProvider<GoodsSummaryInfo> {

    private Context mContext;
    private String mKeyword;

    static {
        // Runs once when the class loads, so the SDK configs set by initServiceUrl are in place
        // before any instance can search.
        ProviderServerManager.INSTANCE.initServiceUrl();
    }

    public NetSearchProvider() {
        // The context comes from the app-wide config, not from the caller, and is used for image
        // loading and the highlight colour.
        mContext = AppFactory.instance().getApfConfig().getContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchSourceCode() {
        return "social_shop";
    }

    @Override
    public Observable<List<GoodsSummaryInfo>> getSearchObservable(final ISearchCondition iSearchCondition) {
        // Captured when the observable is built, not when it is subscribed; binding highlights
        // with whatever value was set last.
        mKeyword = iSearchCondition.getKeyword();
        // The request runs on the subscribing thread, because Observable.create applies no
        // scheduler.
        return Observable.create(new Observable.OnSubscribe<List<GoodsSummaryInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<GoodsSummaryInfo>> subscriber) {
                try {
                    // Fetches one page at the condition's offset and count, sorted by show_volume
                    // in descending order.
                    List<GoodsSummaryInfo> list = ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryListBySearch(0, iSearchCondition.getOffset(),
                            iSearchCondition.getCount(), iSearchCondition.getKeyword(),"show_volume desc").getItems();

                    subscriber.onNext(list);
                } catch (DaoException e) {
                    // Only a DaoException becomes onError, and the return skips onCompleted, so a
                    // subscriber sees either onNext then onCompleted, or onError alone.
                    subscriber.onError(e);
                    Logger.e(NetSearchProvider.class, e.getMessage());
                    return;
                }
                subscriber.onCompleted();

            }
        });
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.store_commonsearch_header;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.store_commonsearch_footer;
    }

    /**
     * Every row uses the single view type 0, so onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(GoodsSummaryInfo goodsSummaryInfo) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_item_commonsearch, parent, false);
        return new StoreItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final GoodsSummaryInfo goodsSummaryInfo) {
        final StoreItemHolder holderHelper = (StoreItemHolder) viewHolder;
        OrderUtils.displayImage2(mContext, goodsSummaryInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_320, holderHelper.mIvGood);
        SpannableString ss = new SpannableString(goodsSummaryInfo.getName());
        // highlight every occurrence of the keyword in the goods name
        int startIndex = ss.toString().indexOf(mKeyword);
        // Searching again from startIndex + 1 gives overlapping matches a span each, e.g. keyword
        // aa in name aaa is coloured at 0 and at 1.
        while (startIndex != -1) {
            // A new span is created for each match because setSpan moves a span that is already
            // attached instead of adding a second range.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.store_common_search_highlight));
            ss.setSpan(colorSpan, startIndex, startIndex + mKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = goodsSummaryInfo.getName().indexOf(mKeyword, startIndex + 1);
        }

        holderHelper.mGoodName.setText(ss);
        holderHelper.mPriceView.disablePriceSpace();
        holderHelper.mPriceView.setPrice(goodsSummaryInfo.getSku());

        // The listener is replaced on each bind, so a recycled row always opens the goods it now
        // shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NewStoreGoodsDetailActivity.start(viewHolder.itemView.getContext(), goodsSummaryInfo.getId());
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Finds the three child views of store_item_commonsearch once, when the holder is created, so
     * binding does no view lookups.
     */
    private class StoreItemHolder extends RecyclerView.ViewHolder{
        private ImageView mIvGood;
        private TextView mGoodName;
        private PriceView mPriceView;

        StoreItemHolder(View view){
            super(view);
            mIvGood = (ImageView)view.findViewById(R.id.iv_good);
            mGoodName = (TextView)view.findViewById(R.id.tv_goodname);
            mPriceView = (PriceView)view.findViewById(R.id.view_price);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
