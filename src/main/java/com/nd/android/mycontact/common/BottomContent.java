/*
 * Shows a horizontal row of user avatars inside a parent view group, keyed by uid so each avatar
 * can later be removed. init must run first to supply the context, parent, scroll view and a
 * Handler. addView inflates an avatar, loads its image and queues a delayed scroll. clear drops
 * every reference, so init is needed again before reuse.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;

public class BottomContent {
	private Context context;
	private ViewGroup parentView;
	/**
	 * Maps uid to its avatar view; a second addView with the same uid replaces the entry while the
	 * earlier view stays in the parent.
	 */
	private HashMap<Long, ImageView> viewCache =new HashMap<Long,ImageView>();
	HorizontalScrollView scrollView;
	private Handler handler;
	public BottomContent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public void init(Context context,ViewGroup parentView,HorizontalScrollView scrollView){
		this.context=context;
		this.parentView=parentView;
		this.scrollView=scrollView;
		// The Handler is bound to the looper of the thread calling init, so delayed scrolls run on
		// that thread.
		handler=new Handler();
	}
	public void clearCache(){
		viewCache.clear();
	}
	public void removeAllView(){
		parentView.removeAllViews();
	}
	public void addView(long uid, View.OnClickListener clickListener) {
		 ImageView imageView=createView();
		 viewCache.put(uid, imageView);
		 parentView.addView(imageView);
		try {
			// A failed avatar load is only logged; the view stays in the row and still gets its
			// click listener.
			NDAvatarLoader.with(imageView.getContext()).forceSize(CsManager.CS_FILE_SIZE.SIZE_80.getSize()).uid(uid).into(imageView);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		imageView.setOnClickListener(clickListener);
		 scrollToRight(); 
	}
	/**
	 * The cache entry is dropped on removal, so later scroll checks do not count removed uids.
	 */
	public void removeView(long uid) {
		try {
			ImageView view= viewCache.remove(uid);
			if(view!=null)
			parentView.removeView(view);	
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
	}
	private ImageView createView()
	{
		return  (ImageView)LayoutInflater.from(context).inflate(R.layout.tree_bottom_content_avatar, parentView, false);
	}
	
	public void scrollToRight(){
		// The runnable is posted 200 ms later and only once more than three avatars are cached, so
		// the fourth addView is the first to post it.
		if(this.scrollView!=null&&viewCache.size()>3)
		{
			handler.postDelayed(new ScrollToBottomRunnable(this), 200);
		}
	}
	public void clear() {
		context=null;
		parentView=null;
		scrollView=null;
		handler=null;
		viewCache.clear();
		
	}
}
