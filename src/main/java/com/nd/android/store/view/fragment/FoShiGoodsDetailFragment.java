/*
 * Displays a detail page for a FoShiDetailInfo passed as a serializable argument: an image
 * carousel, the name, start and end dates, and an HTML detail shown in a web view. In onCreate the
 * HTML is rewritten so that img tags with a data-src dentry get a real src URL, and initViews
 * later loads that HTML. showStaticData fills the text views and showImage builds the carousel,
 * which reverses the image order for an Arabic locale and opens a photo viewer on click.
 * refreshDatas swaps the info and redraws the name, dates and carousel. A to-top button follows
 * the web view's scroll position.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.view.adapter.ImagePagerAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.store.view.itemview.AutoScrollViewPager;
import com.nd.android.store.view.itemview.PagerIndicatorCircleDotView;
import com.nd.android.store.view.widget.ObservableWebView;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FoShiGoodsDetailFragment extends StoreBaseFragment {

    private PagerIndicatorCircleDotView mIndicatorCircleDotView;
    private AutoScrollViewPager mScrollViewPager;
    private ImagePagerAdapter mImageAdapter;
    private TextView mTvGoodsName;
    private TextView mTVStartTime;
    private TextView mTVEndTime;
    private ImageView mFoshiEndIv;
    /** 图文详情 */
    private ObservableWebView mImgDetailWv;
    /**
     * Detail HTML after replaceDentryIdWithUrl has rewritten its data-src attributes. It is loaded
     * into the web view in initViews.
     */
    private String mSourceHtml;
    private View mToTopView;

    /**
     * Detail info read from the arguments in onCreate and replaced by refreshDatas.
     */
    FoShiDetailInfo foShiDetailInfo;

    /** The image list instance that has already been reversed for an Arabic locale. */
    private Object mReversedImageList;

    public FoShiGoodsDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Fragment getInstance(FoShiDetailInfo foShiDetailInfo) {
        FoShiGoodsDetailFragment goodsDetailFragment = new FoShiGoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods_detail_info", foShiDetailInfo);
        goodsDetailFragment.setArguments(bundle);
        return goodsDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        foShiDetailInfo = (FoShiDetailInfo) getArguments().getSerializable("goods_detail_info");
    	// The field must be set before the next call, because replaceDentryIdWithUrl parses the
    	// string passed to it but writes its replacements into mSourceHtml.
    	mSourceHtml = foShiDetailInfo.getDetail();
		replaceDentryIdWithUrl(mSourceHtml);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.foshi_layout_goods_common_detail, null, false);

        initViews(view);

        showStaticData();

        return view;
    }


    private void initViews(View view) {
        mScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.vp_goods_detail_image_pager);
        mIndicatorCircleDotView = (PagerIndicatorCircleDotView) view.findViewById(R.id.iv_goods_detail_pager_indicator);

        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_detail_name);
        mTVStartTime = (TextView) view.findViewById(R.id.tv_goods_start_time);
        mTVEndTime = (TextView) view.findViewById(R.id.tv_goods_end_time);
        mFoshiEndIv = (ImageView) view.findViewById(R.id.iv_foshi_goods_detail_end);

		// 图片轮播
		ViewGroup.LayoutParams lp = mScrollViewPager.getLayoutParams();
		// Fits the pager to the window width at a 64:35 ratio. A width of 1080 gives 1080 * 35 /
		// 64 = 590 after integer division.
		int windowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		final int imageH = windowWidth * 35 / 64;
		lp.width = windowWidth;
		lp.height = imageH;
		mScrollViewPager.setLayoutParams(lp);

        //图文详情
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
                // The button appears once the scroll offset passes one web view height and hides
                // below it. At exactly that height neither branch runs, so the current state
                // stays. The visibility checks skip redundant set calls.
                if (t > mImgDetailWv.getHeight() && mToTopView.getVisibility() != View.VISIBLE) {
                    mToTopView.setVisibility(View.VISIBLE);
                } else if ((t < mImgDetailWv.getHeight()) && mToTopView.getVisibility() != View.GONE) {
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
            public void onClick(View v) {
                goToTop();
            }
        });
        // The HTML is loaded with no base URL, so the rewritten img src values have to be full
        // URLs.
        mImgDetailWv.loadDataWithBaseURL(null, mSourceHtml,
                "text/html", "utf-8", null);
        mIndicatorCircleDotView.setDotColor(R.drawable.general_turns_picture_orange_dot_selected, R.drawable.general_turns_picture_dot_unselected);

    }

    public void showFoShiEnd() {
        mFoshiEndIv.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls to the top, then checks again after 50 ms and repeats while scrollY is still above
     * 0, until the web view rests at the top.
     */
    private void goToTop() {
        mImgDetailWv.scrollTo(0, 0);
        mImgDetailWv.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (mImgDetailWv.getScrollY() > 0) {
                    goToTop();
                }
            }
        }, 50);
    }

    private void showStaticData() {
        // A null info leaves every view as it is.
        if (null != foShiDetailInfo) {

            mTvGoodsName.setText(foShiDetailInfo.getName());
            // Both times are shown as dates only, in the yyyy-MM-dd pattern.
            mTVStartTime.setText(TimeUtil2.formatTime(foShiDetailInfo.getStartTime(), "yyyy-MM-dd"));
            mTVEndTime.setText(TimeUtil2.formatTime(foShiDetailInfo.getEndTime(), "yyyy-MM-dd"));
            showImage();
        }
    }

    private void showImage() {
        if (OrderUtils.isArabicLocale() && foShiDetailInfo.getImageList() != mReversedImageList) {
            // This reverses the list returned by getImageList() in place, once per list instance,
            // so repeated calls of showImage keep the reversed order.
            Collections.reverse(foShiDetailInfo.getImageList());
            mReversedImageList = foShiDetailInfo.getImageList();
        }
        mImageAdapter = new ImagePagerAdapter(this.getActivity(), foShiDetailInfo.getImageList(), false, foShiDetailInfo.getShowVolume());

        // The adapter's page count sets the number of dots. With zero or one image the indicator
        // is hidden.
        int picNum = mImageAdapter.getCount();
        mIndicatorCircleDotView.setLength(picNum);
        if (picNum <=1) {
            mIndicatorCircleDotView.setVisibility(View.GONE);
        } else {
            mIndicatorCircleDotView.setVisibility(View.VISIBLE);
        }

        mScrollViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mIndicatorCircleDotView.select(position);
            }
        });
        mScrollViewPager.setAdapter(mImageAdapter);

        // The indicator's current selection is applied first and then replaced at once. In an
        // Arabic locale with images the pager goes to the last page, which holds the original
        // first image after the reversal. With 4 images it goes to item 3. Otherwise it goes to
        // page 0.
        mScrollViewPager.setCurrentItem(mIndicatorCircleDotView.getSelect());

        if (OrderUtils.isArabicLocale() && mImageAdapter.getCount() > 0) {
            mScrollViewPager.setCurrentItem(mImageAdapter.getCount() - 1);
        } else {
            mScrollViewPager.setCurrentItem(0);
        }

        // Sets the auto-scroll interval to 5000.
        mScrollViewPager.setInterval(5000);

        // Viewer URLs are built at size 960 from the same list the adapter shows, in the same
        // order, so the clicked position indexes the matching URL.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        if (null != foShiDetailInfo.getImageList() && foShiDetailInfo.getImageList().size() > 0) {
            for (int i = 0; i < foShiDetailInfo.getImageList().size(); i++) {
                String imgUrl = OrderUtils.toUrl(CsManager.getDownCsUrlByRangeDen(foShiDetailInfo.getImageList().get(i), CsManager.CS_FILE_SIZE.SIZE_960));
                imageUrls.add(imgUrl);
            }
        }

        // The listener captures this URL list. A later showImage call builds a new list and a new
        // adapter.
        mImageAdapter.setOnImageClickListener(new ImagePagerAdapter.OnImageClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onImageClick(View view, int position) {
                PhotoViewPagerActivity.startPhotoViewer(FoShiGoodsDetailFragment.this.getActivity(), imageUrls, position);
            }
        });
    }

    /**
     * Only the name, the dates and the carousel are redrawn. mSourceHtml and the web view content
     * stay as initViews loaded them. The views must already exist.
     */
    public void refreshDatas(FoShiDetailInfo foShiDetailInfo) {
        this.foShiDetailInfo = foShiDetailInfo;
        showStaticData();
    }

	/**
	 *  将 img 标签中 data-src 的 dentry 替换为真正的 url，结果写回 mSourceHtml
	 *  data-src="dentry"
	 *  width="300"
	 *
	 *  {"data-src":"dentry", "width":"300"}
	 */
	private void replaceDentryIdWithUrl(String html) {
		// Handles the first img tag in html, then recurses on the text from that tag's closing '>'
		// onward, until no "<img" remains.
		int all_start = html.indexOf("<img");
		if (all_start > -1) {
			int all_end = html.indexOf(">", all_start);
			all_start = all_start + "<img".length();
			// Attribute text between "<img" and '>'. For <img data-src="abc" width="300"/> it is
			// data-src="abc" width="300"/, and the trailing slash is trimmed next.
			String srcString = html.substring(all_start, all_end).trim();
			if (srcString.endsWith("/")) {
				srcString = srcString.substring(0, srcString.length() - 1).trim();
			}
			// Splits on single spaces, then each piece on '='. Only data-src and width pairs that
			// have a value are kept, and a repeated key keeps its last value. The example gives
			// {data-src: abc, width: 300}.
			String srcs[] = srcString.split(" ");
			Map<String, String> srcsKeyValue = new HashMap<String, String>();
			for (String s : srcs) {
				String keyvalue[] = s.split("=");
				if (keyvalue.length > 1 && ("data-src".equals(keyvalue[0]) || "width".equals(keyvalue[0]))) {
					String value = keyvalue[1];
					// Strips the quotes, if any: "x" gives x.
					if (value.length() > 1 && (value.charAt(0) == '"' || value.charAt(0) == '\'')) {
						// Drops the first and last character when the value starts with a quote.
						value = value.substring(1, value.length() - 1);
					}
					srcsKeyValue.put(keyvalue[0], value);
				}
			}
			if (srcsKeyValue.containsKey("data-src")) {
				String src = srcsKeyValue.get("data-src");
				String url = null;
				// With a width, the size comes from toCsSize(width). Without one, the URL is sized
				// to 960.
				if (srcsKeyValue.containsKey("width")) {
					String width = srcsKeyValue.get("width");
					url = OrderUtils.toUrl(CsManager.getDownCsUrlByRangeDen(src, OrderUtils.toCsSize(width)));
				} else {
					url =OrderUtils.toSizedUrl(CsManager.getDownCsUrlByRangeDen(srcsKeyValue.get("data-src")), CsManager.CS_FILE_SIZE.SIZE_960.getSize());
				}
				String oldData = String.format("data-src=\"%s\"", src);
				String newData = String.format("src=\"%s\"", url);

				// String.replace rewrites every occurrence of data-src="abc" in mSourceHtml, so a
				// dentry used in several tags is replaced in one pass. Only double-quoted forms
				// match this pattern.
				mSourceHtml = mSourceHtml.replace(oldData, newData);
			}
			replaceDentryIdWithUrl(html.substring(all_end));
		}
	}
}
