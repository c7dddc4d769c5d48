/*
 * Shows a goods item's image-and-text HTML in a WebView, with a back-to-top button. onCreate reads
 * the HTML from the arguments and rewrites the data-src attribute of each img tag into a src URL
 * built through CsManager, storing the result in mSourceHtml. onCreateView then loads that
 * rewritten HTML and shows the button once the page has scrolled more than one view height.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.widget.ObservableWebView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情－图文详情
 */
public class GoodsImgDetailFragment extends Fragment{

    /**
     * Holds the rewritten HTML; onCreate finishes rewriting before onCreateView loads it.
     */
    private String mSourceHtml;
    private ObservableWebView mImgDetailWv;
    private View mToTopView;

    public GoodsImgDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Fragment getInstance(String goodsDetailHtml) {
        GoodsImgDetailFragment fragment = new GoodsImgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_detail_html", goodsDetailHtml);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSourceHtml = getArguments().getString("goods_detail_html");
        // The original string is scanned while replacements accumulate in mSourceHtml, so the scan
        // positions do not shift as tags change.
        replaceDentryIdWithUrl(mSourceHtml);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_layout_goods_img_detail, null, false);
        mImgDetailWv = (ObservableWebView) view.findViewById(R.id.wv_goods_detail_img);
        mToTopView = view.findViewById(R.id.iv_to_top);

        mImgDetailWv.setOnWebviewScrollListener(new ObservableWebView.IOnWebViewScroll() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // t is the new vertical offset: above one view height shows the button, below it
                // hides it, and exactly equal leaves it alone. The visibility checks skip
                // redundant updates.
                if (t > mImgDetailWv.getHeight() && mToTopView.getVisibility() != View.VISIBLE) {
                    mToTopView.setVisibility(View.VISIBLE);
                }else if (t < mImgDetailWv.getHeight() && mToTopView.getVisibility() != View.GONE){
                    mToTopView.setVisibility(View.GONE);
                }
            }
        });

        mToTopView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                goToTop();
            }
        });

        // Loads the rewritten HTML as UTF-8 text/html with no base URL.
        mImgDetailWv.loadDataWithBaseURL(null, mSourceHtml, "text/html", "utf-8", null);
        return view;
    }

    /**
     * 回到顶部
     */
    private void goToTop(){
        // One scrollTo may not settle the page, so a check 50 ms later calls goToTop again while
        // getScrollY is still above 0.
        mImgDetailWv.scrollTo(0, 0);
        mImgDetailWv.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if(mImgDetailWv.getScrollY() > 0){
                    goToTop();
                }
            }
        }, 50);
    }

    /**
     * 将html中img标签的data-src(dentryId)替换为可下载的src地址
     */
    private void replaceDentryIdWithUrl(String orginHtml) {
        // Processes the first img tag, then recurses on the text from that tag's closing '>', so
        // each tag is handled once and the recursion stops when no img tag remains.
        int startIndex = orginHtml.indexOf("<img");
        if(startIndex > -1){
            int endIndex = orginHtml.indexOf(">", startIndex);
            // Attributes are split on single spaces and then on '='. Only data-src and width are
            // kept, with a trailing '/' and surrounding quotes removed: width='300'/ becomes 300.
            String imgTagValue = orginHtml.substring(startIndex + 4, endIndex).trim();
            String[] attributeArr = imgTagValue.split(" ");
            Map<String, String> dataMap = new HashMap<>();
            for(String attribute : attributeArr){
                String[] vaules = attribute.split("=");
                if(vaules.length > 1 && ("data-src".equals(vaules[0]) || "width".equals(vaules[0]))){
                    String value = vaules[1];
                    if (value.endsWith("/")) {
                        value = value.substring(0, value.length() - 1);
                    }
                    if (value.length() > 1 && (value.charAt(0) == '"' || value.charAt(0) == '\'')) {
                        value = value.substring(1, value.length() - 1);
                    }
                    dataMap.put(vaules[0], value);
                }
            }
            //need to replace
            if(dataMap.containsKey("data-src")){
                String originalUrl = dataMap.get("data-src");
                String dentryUrl;
                if(dataMap.containsKey("width")) {
                    // With a width the size comes from OrderUtils.toCsSize; without one the 960
                    // size is applied through toSizedUrl.
                    dentryUrl = OrderUtils.toUrl(CsManager.getDownCsUrlByRangeDen(originalUrl, OrderUtils.toCsSize(dataMap.get("width"))));
                }else{
                    String csUrl = CsManager.getDownCsUrlByRangeDen(dataMap.get("data-src"));
                    dentryUrl = OrderUtils.toSizedUrl(csUrl, CsManager.CS_FILE_SIZE.SIZE_960.getSize());
                }
                // String.replace swaps every matching data-src attribute for a src attribute
                // holding the built URL.
                mSourceHtml = mSourceHtml.replace(String.format("data-src=\"%s\"", originalUrl), String.format("src=\"%s\"", dentryUrl));
            }
            replaceDentryIdWithUrl(orginHtml.substring(endIndex));
        }
    }
}
