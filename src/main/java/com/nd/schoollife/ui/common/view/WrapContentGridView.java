/*
 * Grid of post images that can grow to show every row and sizes itself by image count.
 * bindImageData hides the grid when there are no images. Otherwise it works out a width and
 * height, taken from the file for one local image and from the screen on detail pages. It passes
 * these to initData and sets a tap handler that opens ForumImageBrowserActivity at the tapped
 * image. initData picks the column count, thumbnail size and grid width, then installs the
 * adapter.
 */
package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.BigImageInfo;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.ui.common.adapter.ImageGridAdapter;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于某项或者一些项显示高度为wrap_content的大小，需要在代码中设置宽度<br>
 * 布局文件需要添加android:layout_width="Px值"
 * 
 */
public class WrapContentGridView extends GridView {
    private PostInfoBean mPost;

    public WrapContentGridView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public WrapContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For wrap_content height, an AT_MOST limit larger than any real height makes GridView
        // report all rows instead of a scrolling window; the size is shifted right by two because
        // MeasureSpec keeps its mode in the top two bits.
        int gridHeight = heightMeasureSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            gridHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        int gridWidth = widthMeasureSpec;
        super.onMeasure(gridWidth, gridHeight);
    }

    //动态设置图片
    public void bindImageData(final Context context,
    						  final List<ForumImageInfo> imageList,
    						  final PostInfoBean _post,
    						  final boolean isDetail,//是否在详情页使用
    						  final boolean isLocalTweet,//是否是本地图片
    						  final boolean isHavePraise//是否是加精帖
    						  ) {
        if (null == imageList || imageList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            mPost = _post;
            setVisibility(View.VISIBLE);
            int fSize = imageList.size();
            int scalesSize = fSize;
            float[] scales = new float[scalesSize];
            float ratio = 1.0f;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int layoutWidth = 0;
            int layoutHeight = 0;

            // Only a single local image is measured: inJustDecodeBounds reads the file's size
            // without decoding pixels, and resizerTweetImage caps it, so 1000x500 becomes 240x120.
            // A failed decode leaves widths of -1, which initData treats as unset.
            if (isLocalTweet && 1 == scalesSize) {
                String thumbnail = imageList.get(0).getNormalSizeUrl();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(thumbnail, options);
                layoutWidth = options.outWidth;
                layoutHeight = options.outHeight;
                int[] result = WrapContentGridView.resizerTweetImage(layoutWidth, layoutHeight);
                scales[0] = layoutWidth*1.0f/result[2];
                layoutWidth = result[0];
                layoutHeight = result[1];
            }

            // 是否为详情页的一张图片,如果是则显示原图，其他则显示系统规定大小
            if (isDetail) {
            	
            	// The int cast applies before multiplying, so a 1080 screen with a 20.5 margin
            	// gives 1080 - 20*5 = 980.
            	int detailWidth = displayMetrics.widthPixels - (int)context.getResources().getDimension(R.dimen.forum_ui_margin) * 5;
            	
                if (scalesSize == 1) {
                	// 图片宽度小于可用宽度的一半时使用图片宽度
                	if (layoutWidth > 0 && layoutWidth < detailWidth >> 1) {
                		detailWidth = layoutWidth;
                	}
                	layoutWidth = detailWidth;
                	// ratio is 1, so a single detail image is square.
                	layoutHeight = (int)(layoutWidth * ratio);
                	initData(context, imageList, layoutWidth, layoutHeight, isLocalTweet, isDetail);
                } else {
                	initData(context, imageList, detailWidth, layoutHeight, isLocalTweet, isDetail);
                }
                
            } else {
                initData(context, imageList, layoutWidth, layoutHeight, isLocalTweet, isDetail);
            }
            
            setVisibility(View.VISIBLE);
    		// Each bind replaces the listener with one capturing this call's context, list and
    		// flags; position indexes imageList.
    		setOnItemClickListener(new OnItemClickListener() {
    			{
    				if (Boolean.FALSE) {
    					System.out.println(Hack.class);
    				}
    			}

    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				CustomEventReporter.getInstance().reportEvent(
    						WrapContentGridView.this.getContext(),
    						"social_forum_view_original_picture");
    				
    					startTweetFlowImageActivity(context, imageList, position, isHavePraise, isLocalTweet);
    			}
    			
    		});
    		
        }
    }
    
  //跳转到图片流
  	protected void startTweetFlowImageActivity(Context context,List<ForumImageInfo> imgs,
  			int position,boolean isHavePraise,boolean isLocalImg){
  		if(imgs == null || imgs.isEmpty()) {
  			return ;
  		}
  		
  		ArrayList<BigImageInfo> images = new ArrayList<BigImageInfo>();
  		for(int i=0; i<imgs.size(); i++) {
  			ForumImageInfo forumImageInfo = imgs.get(i);
  			BigImageInfo bigImageInfo = new BigImageInfo();
  			// Local images open by local path, remote ones by id and extension.
  			if(isLocalImg) {
  				bigImageInfo.setUrl(forumImageInfo.getLocalImgUrl());
  			}else {
  				bigImageInfo.setExt(forumImageInfo.getExt());
  				bigImageInfo.setUrl(forumImageInfo.getId());
  			}
  			images.add(bigImageInfo);
  		}
  		ForumImageBrowserActivity.start(StyleUtils.contextThemeWrapperToActivity(context), images,
  				isLocalImg,position,false,-1,false);
  		
  	}

    public void initData(Context context, List<ForumImageInfo> data, int layoutWidth,
    		int layoutHeight, boolean isLocalTweet, boolean isCommentTweet) {
	    // An adapter already set is reused and refilled; one that is not an ImageGridAdapter makes
	    // this cast throw.
	    ImageGridAdapter adapter = (ImageGridAdapter) this.getAdapter();
	    if (adapter == null) {
	        adapter = new ImageGridAdapter(context);
	    }
	    adapter.setThumbnails(data);
	    adapter.setUseLocalImage(isLocalTweet);

	    // 设置网格属性
	    int wh;
	    // isCommentTweet receives isDetail, so detail pages use forum_thumbnail_high as the
	    // thumbnail size.
	    if(isCommentTweet) {
	    	wh = (int) context.getResources().getDimension(R.dimen.forum_thumbnail_high);
	    }else {
	    	wh = (int) context.getResources().getDimension(R.dimen.forum_thumbnail_width);
	    }
	    // A width of 0 or less, as from a skipped or failed measurement, falls back to one
	    // thumbnail width.
	    if (layoutWidth > 0) {
	        this.getLayoutParams().width = layoutWidth;
	    } else {
	        this.getLayoutParams().width = wh;
	    }
	    if (data.size() == 1) {
	        if (layoutWidth > 0 && layoutHeight > 0) {
	            adapter.setThumbSize(layoutWidth, layoutHeight);
	        } else {
	            adapter.setThumbSize(wh, wh);
	        }
	        setNumColumns(1);
	    } else if (data.size() == 4) {
	        // Four images form a two-by-two grid; on detail pages the width is two thirds of
	        // layoutWidth in integer steps, so 980 gives 326 * 2 = 652.
	        adapter.setThumbSize(wh, wh);
	        setNumColumns(2);
	        if(isCommentTweet) {
	        	this.getLayoutParams().width = (layoutWidth / 3) * 2;
	        }else {
	        	this.getLayoutParams().width = (int) (2 * wh
	        			+ context.getResources().getDimension(R.dimen.forum_thumbnail_spacing));
	        }
	    } else {
	        // Every other count uses three columns; outside detail pages the width is three
	        // thumbnails plus two spacings.
	        adapter.setThumbSize(wh, wh);
	        setNumColumns(3);
	        if(!isCommentTweet) {
	        	this.getLayoutParams().width = (int) (3 * wh
	        			+ context.getResources().getDimension(R.dimen.forum_thumbnail_spacing)
	        			* 2.0f);
	        }
	    }

	    // Set last, after sizes and columns are in place, even for a reused adapter.
	    this.setAdapter(adapter);
    }

    /**
     * 调整图片大小
     * @param width
     * @param height
     * @return {int[4]--图片大小,imageview大小}
     */
    public static int[] resizerTweetImage(int width, int height) {
    	int[] size = new int[4];
    	// Each image side is capped by the matching side of the resizerImageview box, kept in
    	// slots 2 and 3; for example, 50x1000 gives box 70x240 and size {50, 240, 70, 240}.
    	int[] result = resizerImageview(width, height);
    	size[2] = result[0];
    	size[3] = result[1];
    	width = width > result[0] ? result[0] : width;
    	height = height > result[1] ? result[1] : height;
    	size[0] = width;
    	size[1] = height;
    	return size;
    }
    
    /**
     * 根据系统定义大小。对imageview进行调整
     * 
     * @param width
     * @param height
     * @return
     */
    public static int[] resizerImageview(int width, int Height) {
    	// Sizes within 240 on both sides pass through; otherwise the longer side becomes 240 and
    	// the shorter scales in integer steps, so 600x900 gives 160x240, unless the ratio reaches
    	// 3, when the shorter side is fixed at 70. The divisor is the longer side, above 240, so
    	// it is never zero.
    	int[] result = new int[]{width,Height};
    	
    	float ImageviewLongeSize = 240;
    	float scaleToLand = 3;
    	float scaleToImage = 70;
        float heightToWidth = Height*1.0f / width;
        float widthToHeight = width*1.0f / Height;
        if (width > ImageviewLongeSize || Height > ImageviewLongeSize) {
            if (Height > width) {
                if (heightToWidth < scaleToLand) {
                	width = width * (int)ImageviewLongeSize / Height;
                	Height = (int)ImageviewLongeSize;
                } else {
                	Height = (int)ImageviewLongeSize;
                	width = (int)scaleToImage;
                }
            } else {
                if (widthToHeight < scaleToLand) {
                	Height = Height * (int)ImageviewLongeSize / width;
                	width = (int)ImageviewLongeSize;
                } else {
                	Height = (int)scaleToImage;
                	width = (int)ImageviewLongeSize;
                }
            }
        }
        result[0] = width;
        result[1] = Height;
        return result;
    }
    
}
