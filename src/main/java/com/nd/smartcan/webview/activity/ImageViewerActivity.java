/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, with a toolbar title of
 * the form "current/total" and a menu action that copies the current image out of the loader's
 * disk cache into a download folder. onCreate reads the intent extras and resolves the cache
 * directory. It sets up the shared CsImageLoader only if nothing has done so yet, then builds one
 * PhotoView per URL and hands both lists to the inner pager adapter. The adapter loads each image
 * when its page is instantiated, using displayImageOption. The save action uses the same options
 * to find the cached file.
 */
package com.nd.smartcan.webview.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.webview.CustomViewpager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * The activity is its own page-change listener, so the toolbar title follows the pager.
 */
public class ImageViewerActivity extends CommonBaseCompatActivity implements OnPageChangeListener{

	private CustomViewpager mImageViewer;
	
	private Toolbar mToolbar;

	
	/**
	 * 根目录
	 */
	private String mCacheDir;
	
	/**
	 * Optional base folder from the "sd_cache_dir" extra; when it is null, a folder named after
	 * the package under external storage is used as the base for both the cache and download
	 * subfolders.
	 */
	private String mSdCache;
	
	/**
	 * Used both to display every page and to look up the disk-cache file when saving, so the saved
	 * file is found under the same cache that was written during display.
	 */
	private CsDisplayImageOptions displayImageOption;
	
	public ImageViewerActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取图片列表和初始索引
		int index = getIntent().getIntExtra("index", 0);
		//需要cachedir和sdCache
		mSdCache = getIntent().getStringExtra("sd_cache_dir");
		// Must run before any options are built, because both disc caches below use mCacheDir; its
		// boolean result is ignored, so a failed mkdirs does not stop the activity.
		initCacheDir();
		// The loader is a process-wide singleton, so configuration is applied only on first use
		// and an existing setup is kept as is.
		if(!CsImageLoader.getInstance().isInited())
		{
			/**
			 * 配置显示参数
			 */
			CsDisplayImageOptions mCsDisplayImageOptions = new CsDisplayImageOptions.Builder()
			.cacheInMemory(true)//所需情况下打开
			.cacheOnDisk(true)//所需情况下打开
			.discCache(new TotalSizeLimitedDiscCache(new File(mCacheDir), 52428800))//52428800--> 50M
			.build();
			
			// The global configuration caches in the app's standard cache directory, while the
			// default display options point at mCacheDir.
			CsImageLoaderConfiguration configuration = new CsImageLoaderConfiguration.Builder(
					getApplicationContext()).discCache(
					new TotalSizeLimitedDiscCache(StorageUtils
							.getCacheDirectory(getApplicationContext()),
							52428800))
					.defaultCsDisplayImageOptions(mCsDisplayImageOptions)
					.build();//52428800--> 50M
			CsImageLoader.getInstance().init(configuration);
		}
		
		
		// Inflating through the theme inflater gives the layout the CommonBase theme attributes
		// whatever theme the activity itself runs with.
		LayoutInflater inflater = StyleUtils.getThemeInflater(this, R.style.CommonBase_Theme);
		View contentView = inflater.inflate(R.layout.webview_wrapper_activity_image_viewer, null);
		setContentView(contentView);
		//新建配置对象
		displayImageOption=new CsDisplayImageOptions.Builder()
		.cacheInMemory(true)//所需情况下打开
		.cacheOnDisk(true)//所需情况下打开
		.discCache(new TotalSizeLimitedDiscCache(new File(mCacheDir), 52428800))//52428800--> 50M
		.build();
		
		//ViewPager显示组件
		mImageViewer = (CustomViewpager)findViewById(R.id.vp_image_viewer);
		//读取页面图片列表
		mImgList = this.getIntent().getStringArrayListExtra("img_list");
		
		// 初始化ViewPagerAdapter
		List<View> imgViewList = new ArrayList<View>();
		// The iterator is never advanced into a value and serves only to count, giving exactly one
		// PhotoView per URL so that pager positions line up with list indexes.
		for (Iterator iterator = mImgList.iterator(); iterator.hasNext();) {
			PhotoView view = new PhotoView(this);
			
			imgViewList.add(view);
		}
		
		// initActionBar computes the title from mImgList.size(), so mImgList must already be read
		// at this point.
		initActionBar(index);
		mImageViewer.setAdapter(new AdvAdapter(mImgList, imgViewList));
		// 设置翻页监听器
		mImageViewer.setOnPageChangeListener(this);
		
		// 初始化Viewpager当前显示的图片索引
		mImageViewer.setCurrentItem(index);
	}

	/**
	 * 初始化缓存目录
	 * @return Boolean
	 */
	private boolean initCacheDir() {
		// For example, sd_cache_dir "/sdcard/app" gives "/sdcard/app/cache".
		if (mSdCache != null) {
			mCacheDir = mSdCache + "/cache";
		} else {
			mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/" + getApplication().getPackageName() + "/cache";
		}

		File newFileRoot = new File(mCacheDir); 
		// True when the folder already existed or was created; mkdirs is tried only if it is
		// missing.
		boolean res = newFileRoot.exists() || newFileRoot.mkdirs();
		
		return res;
	}
	
	
	/**
	 * The initial title is written through onPageSelected before the toolbar becomes the action
	 * bar, so the starting index shows as, e.g., "1/4" right away.
	 */
	private void initActionBar(int index) {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		onPageSelected(index);
		setSupportActionBar(mToolbar);
		// 给左上角图标的左边加上一个返回的图标 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Pages are the prebuilt views themselves, which is why isViewFromObject can compare by
	 * identity; views and imgs are parallel lists indexed by position.
	 */
	private final class AdvAdapter extends PagerAdapter {
        private List<View> views = null;
        private List<String> imgs = null;

        public AdvAdapter(List<String> imgs, List<View> views) {
            this.imgs = imgs;
            this.views = views;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The view is only detached from the pager and stays in the list, so the same PhotoView is
         * attached again when the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            //使用CsImageLoader加载图像
    		String url = imgs.get(position);
    		// The cast holds because every entry was created as a PhotoView in onCreate.
    		ImageView imageView = (ImageView) views.get(position);
    		
    		// The image is requested each time the page is instantiated; reloads are served from
    		// the memory or disk cache enabled in displayImageOption.
    		CsImageLoader.getInstance().displayImage(url, imageView, displayImageOption, null);

            return views.get(position);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
	
	/**
	 * 图片列表
	 */
	private List<String> mImgList;

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Positions are zero-based: position 2 with 5 images gives the title "3/5".
	 */
	@Override
	public void onPageSelected(int position) {
		// 标题显示 当前页码/总数
		String title = String.valueOf(position+1) + "/" + String.valueOf(mImgList.size());
		
		mToolbar.setTitle(title);
	}
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu){  
	    //加载menu文件到布局
	    getMenuInflater().inflate(R.menu.webview_wrapper_action_bar, menu);  
	    return true;  
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		boolean present = true;
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_save_to_device:
			// The URL is picked from the page the pager currently shows.
			int index = mImageViewer.getCurrentItem();
			String url = mImgList.get(index);
			// This is the path where the loader keeps this URL under displayImageOption; the file
			// may be missing or empty if the download has not finished.
			File file = CsImageLoader.getInstance().getDiscCacheFile(url, displayImageOption);
			saveCacheImageFileToSDCacheDir(file);
			break;
		default:
			present = super.onOptionsItemSelected(item);
		}
		return present;

	}
	
	/**
	 * 存储缓存图片到外部SDCache目录
	 * @param imgCacheFile
	 */
	private void saveCacheImageFileToSDCacheDir(File imgCacheFile) {
		// Uses the same base folder rule as initCacheDir, but with a "/download" subfolder.
		String cacheFileDir = null;
		if (mSdCache != null) {
			cacheFileDir = mSdCache + "/download";
		} else {
			cacheFileDir = Environment.getExternalStorageDirectory().getPath() + "/" + getApplication().getPackageName() + "/download";
		}

		File newFileRoot = new File(cacheFileDir); 
		
		// The target name is the cache file name plus ".png", so saving the same image twice
		// writes to the same file.
		File newFile = new File(cacheFileDir+"/"+imgCacheFile.getName() +".png");
		// Nothing is saved and no toast is shown when the image is not cached yet or the cached
		// file is empty.
		if (!imgCacheFile.exists() || imgCacheFile.length() == 0) {
			return;
		}
		if (!newFileRoot.exists()) {
			newFileRoot.mkdirs();
		}
		
		if (!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		
		// If the image has not finished downloading, the cache file may not exist yet. The toast
		// is shown only when the copy is complete.
		FileUtils.fileChannelCopy(imgCacheFile, newFile);
		// Equal lengths are taken as proof the copy completed; a short copy is deleted without any
		// message.
		if (newFile.length() != imgCacheFile.length()) {
			newFile.delete();
			return;
		}
		
		// The toast shows the resource string followed by the full path of the saved file.
		String hint = getResources().getString(R.string.webview_wrapper_save_to_device_toast) + newFile.toString();
		
		Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
	}
}
