/*
 * Keeps the vote items, select mode, selected items and per-item results behind an adapter whose
 * rows are built by subclasses in bindItemView. setVoteData must run first: it replaces the items,
 * empties the selection and rebuilds the result map. After that, getView passes each item and its
 * result to the subclass. Subclasses change the selection through toggleSelect and use the shared
 * helpers to load thumbnails, open a large image and turn vote counts into one-decimal percents.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票项的Adapter,支持单选和复选
 */
public abstract class BaseVoteAdapter extends BaseAdapter {
	protected List<VoteItem> voteItems;
	protected boolean multiSelect;
	/**
	 * getSelectedItems returns this same list, not a copy, so callers see every later change to
	 * it.
	 */
	protected List<VoteItem> selectedItems = new ArrayList<VoteItem>();
	/**
	 * Results keyed by vote item id; read only while hasResults is true.
	 */
	protected Map<Long, VoteResult> resultMap = new HashMap<Long, VoteResult>();
	protected boolean hasResults;
	protected Context context;
	protected int totalCount; // 所有的投票数
	/**
	 * Built once, on the first call to loadImageWithFallback, and then reused.
	 */
	private DisplayImageOptions displayOptions;

	public BaseVoteAdapter(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 设置页面要显示的数据
	 */
	public void setVoteData(List<VoteItem> voteItems, boolean multiSelect, List<VoteResult> results, int totalCount) {
		this.voteItems = voteItems;
		this.multiSelect = multiSelect;
		this.totalCount = totalCount;
		// An empty list counts as no results, so getResult then returns null for every item.
		this.hasResults = results != null && results.size() > 0;
		// The items' own check flags are not reset here, so subclasses rebuild the selection from
		// those flags while binding rows.
		clearSelected();
		updateResults(results);
	}

	public List<VoteItem> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public int getCount() {
		return voteItems == null ? 0: voteItems.size();
	}

	@Override
	public Object getItem(int i) {
		return voteItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup root) {
		VoteItem voteItem = voteItems.get(i);
		return bindItemView(view, root, voteItem, voteItem == null ? null : getResult(voteItem.getItemId()));
	}

	/**
	 * 绑定ItemView
	 */
	protected abstract View bindItemView(View view, ViewGroup root, VoteItem voteItem, VoteResult voteResult);

	protected VoteResult getResult(long itemId) {
		if (!hasResults || resultMap == null) return null;
		return resultMap.get(itemId);
	}

	private void updateResults(List<VoteResult> results) {
		if (resultMap == null)
			resultMap = new HashMap<Long, VoteResult>();
		else
			resultMap.clear();
		// A later result with the same item id replaces the earlier one in the map.
		if (results == null || results.size() <= 0) return;
		for (int i = 0; i < results.size(); i++) {
			VoteResult result = results.get(i);
			resultMap.put(result.getItId(), result);
		}
	}

	private void clearSelected() {
		if (selectedItems == null) {
			selectedItems = new ArrayList<VoteItem>();
		} else {
			selectedItems.clear();
		}
	}

	/**
	 * 切换选中状态
	 */
	protected void toggleSelect(VoteItem voteItem) {
		boolean selected = selectedItems.contains(voteItem);
		// Single select: the old choice loses its flag and the list is emptied, and the item is
		// added only if it was not already chosen. So with A chosen, clicking B gives [B], and
		// clicking B again gives [].
		if (!multiSelect) {
			if (selectedItems.size() > 0) {
				selectedItems.get(0).setIsCheck(false);
			}
			selectedItems.clear();
			if (!selected) selectedItems.add(voteItem);
		} else {
			if (!selected) {
				selectedItems.add(voteItem);
			} else {
				selectedItems.remove(voteItem);
			}
		}
		// In both modes the item ends with the opposite of its earlier membership.
		voteItem.setIsCheck(!selected);
	}
	
	/**
	 * 加载图片到指定ImageView
	 */
	protected void loadImage(ImageView imageView, String url, WbCsUtils.ImageSize size) {
		String thUrl = WbCsUtils.getDownloadUrlBySize(url, size);
		// The sized URL gets the webp suffix before it is loaded with the shared options and range
		// parameters.
		thUrl = WeiboViewUtils.appendWebpExt(thUrl);
		ImageLoader.getInstance().displayImage(thUrl, imageView, WeiboConfig.getImageOptions(), null, WeiboConfig.getRangeParams());
	}
	
	protected void loadImageWithFallback(ImageView imageView, String did, WbCsUtils.ImageSize size) {
		try {
			final String uri = WbCsUtils.getDownloadUrlBySize(did, size);
			if(displayOptions == null) {
				displayOptions = getDisplayOptions();
			}
			final String fallBackUrl = "drawable://" + R.drawable.contentservice_ic_circle_default;
			ImageLoader.getInstance().displayImage(uri, imageView, displayOptions, new ImageLoadingListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onLoadingStarted(String s, View view) {}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					// Only a failure of the sized URL swaps in the default circle drawable; if
					// that fallback also fails, its URL differs, so no further retry starts.
					if(uri.equals(s) && view != null && view instanceof ImageView) {
						ImageLoader.getInstance().displayImage(fallBackUrl, (ImageView) view, displayOptions);
					}
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {}

				@Override
				public void onLoadingCancelled(String s, View view) {}

				@Override
				public void onLoadingProgress(long l, long l2) {}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开图片浏览
	 */
	protected void openPhotoViewer(String did) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		String url = WbCsUtils.getDownloadUrlBySize(did, WbCsUtils.ImageSize.SIZE_960);
		imageUrls.add(url);
		PhotoViewPagerActivity.startPhotoViewer(context, imageUrls, 0);
	}
	
	private DisplayImageOptions getDisplayOptions() {
		if (null == displayOptions) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.contentservice_ic_circle_default)
					.showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
					.showImageOnFail(R.drawable.contentservice_ic_circle_default) 
					.cacheInMemory(true).cacheOnDisk(true)
					.discCache(new TotalSizeLimitedDiscCache(WeiboConfig.getCacheDir(), 128*1024*1024))
					.preProcessor(new ContentServiceCircleProcessor())   // 设置圆角图片
					.setNeedCheckExpired(true)
					.build(); 
		}
		return displayOptions;
	}
	
	/**
	 * 计算投票的百分比
	 */
	protected float calcPercent(int val) {
		float percent = 0.0f;
		if (totalCount > 0) {
			// Scaled to permille and floored, so percents are cut, not rounded: val 1 of 3 gives
			// 1000/3 = 333.33, floor 333, then 33.3.
			int permille = (int) Math.floor((float) (val * 1000) / totalCount);
			percent = permille / 10f;
		}
		return percent;
	}
	
	/**
	 * 格式化百分比
	 */
	protected String formatPercent(float percent) {
		// One decimal and at least one integer digit: 33.3f gives 33.3, and 0f gives 0.0.
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(percent);
	}

}
