/*
 * Supplies advert images to a ViewPager in a looping carousel. When there is more than one item,
 * the list is padded with a copy of the last item at the front and the first item at the end. One
 * ImageView is made per padded position and reused on every instantiate and destroy. Images load
 * through ImageLoader with display options built once, and a click sends the item and its target
 * URL to the registered listener.
 */
package com.nd.android.social.advert.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdvertPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private Context context;
	private List<AdItem> mItemList;
	/**
	 * Holds one view per entry of mItemList, matched by index.
	 */
	private List<ImageView> mImageViewList;
	private AdvertView.OnAdvertItemClickedListener mOnAdvertItemClickedListener;
	private DisplayImageOptions displayImageOptions;

	private String CACHE_DIR = "ads";
	/**
	 * 128 MiB, that is 134,217,728 bytes, the size limit of the advert disc cache.
	 */
	private int DISC_CACHE_SIZE_128MB = 128 * 1024 * 1024;

	/**
	 * Starts with empty lists, so getCount returns 0 until items are given.
	 */
	public AdvertPagerAdapter(Context context){
		this.context = context;
		// 防止getCount造成空指针异常
		mItemList = new ArrayList<AdItem>(0);
		mImageViewList = new ArrayList<ImageView>(0);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public AdvertPagerAdapter(Context context, List<AdItem> itemList) {
		this.context = context;
		setItems(itemList);
	}

	/**
	 * With [A, B, C] this builds [C, A, B, C, A] and five ImageViews; a list of zero or one items
	 * is kept as is with a single ImageView.
	 */
	private void setItems(List<AdItem> itemList){
		if( itemList != null && itemList.size() > 1 ){
			mItemList = new ArrayList<AdItem>( itemList.size() + 2 );
			AdItem first = itemList.get( 0 );
			AdItem last = itemList.get( itemList.size() - 1 );
			mItemList.add( last );
			mItemList.addAll( itemList );
			mItemList.add( first );
			mImageViewList = new ArrayList<ImageView>( mItemList.size() );
			for( int i=0; i < mItemList.size(); i++){
				ImageView imageView = new ImageView( context );
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	// 设置显示方式
				mImageViewList.add( imageView );
			}
		}else{
			mItemList = itemList;
			mImageViewList = new ArrayList<ImageView>( mItemList.size() );
			ImageView imageView = new ImageView( context );
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	// 设置显示方式
			mImageViewList.add( imageView );
		}
	}

	@Override
	public int getCount(){
		return mItemList == null ? 0 : mItemList.size();
	}

	public int getActualCount(){
		// Removes the two padding entries: 5 gives 3, 1 stays 1, and 0 gives max(-2, 0) = 0.
		return getCount() == 1 ? 1 : Math.max( getCount() - 2, 0 );
	}

	@Override
	public boolean isViewFromObject( View view, Object object ){
		// instantiateItem returns the ImageView itself as the page key, so identity is enough.
		return view == object;
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object ){
		// The view is only detached; it stays in mImageViewList for reuse.
		container.removeView( mImageViewList.get( position ) );
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position ){
		ImageView imageView = mImageViewList.get( position );
		// The image URL is built from the item's dentry id at the 320 size.
		String picUrl = CsManager.getDownCsUrlByRangeDen(mItemList.get( position ).getDentryId(), CsManager.CS_FILE_SIZE.SIZE_320);
		ImageLoader.getInstance().displayImage(picUrl,imageView,getDisplayImageOptions());
		AdItem adItem = mItemList.get( position );
		// The tag lets onClick recover the item from the clicked view.
		imageView.setTag( adItem );
		imageView.setOnClickListener( this );
		container.addView( imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		return imageView;
	}

    @Override
    public void onClick(View view) {
        // Clicks are ignored when no listener is set or the view carries no AdItem tag.
        if (this.mOnAdvertItemClickedListener != null && view.getTag() instanceof AdItem) {
            AdItem item = (AdItem) view.getTag();
            String destUrl = "";
            // A blank or whitespace-only url leaves "", and a non-blank cmp replaces url, so cmp
            // wins when both are set.
            if (item.getUrl() != null && !"".equals(item.getUrl().trim())) {
                destUrl = item.getUrl();
            }
            if(item.getCmp() != null && !"".equals(item.getCmp().trim())) {
            	destUrl = item.getCmp();
			}
            mOnAdvertItemClickedListener.onClicked(item, destUrl);
        }
    }

	public void setOnAdvertItemClickedListener(AdvertView.OnAdvertItemClickedListener listener) {
		this.mOnAdvertItemClickedListener = listener;
	}

	public DisplayImageOptions getDisplayImageOptions(){
		// Built once on first use and cached, with its disc cache in the "ads" directory under the
		// app's cache directory.
		if(this.displayImageOptions == null){
			File adImageCache = StorageUtils.getIndividualCacheDirectory(this.context,this.CACHE_DIR);
			this.displayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.advert_image_loading)
					.showImageForEmptyUri(R.drawable.advert_image_failed)
					.showImageOnFail(R.drawable.advert_image_failed)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.NONE_SAFE)
					.considerExifParams(true)
					.writeLog(true)
					.discCache(new TotalSizeLimitedDiscCache(adImageCache, DISC_CACHE_SIZE_128MB))
					.build();
		}
		return this.displayImageOptions;
	}
}
