/*
 * Shows the images of one album in a grid and returns the chosen image paths to the caller.
 * onCreate reads the album and the multi-choice flag from the Intent, then starts a background
 * query. The query posts a display task to the main thread, which creates the adapter and picks
 * the click handler. In multi-choice mode the adapter handles grid taps and the right button
 * returns the selection. In single-choice mode a tap selects and then returns at once.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.BaseConstant;
import com.nd.cloud.base.adapter.AlbumImagesAdapter;
import com.nd.cloud.base.util.AlbumLoader;
import com.nd.cloud.base.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class CoChoiceAlbumImagesActivity extends AbstractAppCompatActivity
									implements View.OnClickListener,
											AdapterView.OnItemClickListener {
	
	private ImageButton mBtnBack;
	private TextView mBtnRight;
	
	private GridView mGvAlbumImages;

	private AlbumLoader.AlbumEntry mAlbum;
	/**
	 * Stays null until DisplayAlbumImagesTask runs on the main thread, so the click handlers must
	 * allow for it being null.
	 */
	private AlbumImagesAdapter mAdapter;
	
	private boolean mMultiChoice = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	this.setContentView(R.layout.co_base_activity_album_images);
    	
    	mAlbum = (AlbumLoader.AlbumEntry) getIntent().getSerializableExtra(BaseConstant.KEY_ALBUM);
    	
    	mBtnBack = (ImageButton) findViewById(R.id.btn_left);
    	mBtnRight = (TextView) findViewById(R.id.btn_right);
    	mBtnBack.setOnClickListener(this);
    	mBtnRight.setOnClickListener(this);
    	mGvAlbumImages = (GridView) findViewById(R.id.gv_album_images);
    	
    	// The flag is read before the background task starts, and the task later reads it to
    	// choose the grid's click handler.
    	mMultiChoice = getIntent().getBooleanExtra(BaseConstant.KEY_MULTI_CHOICE, true);
    	ThreadUtil.runBackground(new QueryAlbumImagesTask());
    	
    	// The confirm button is hidden in single-choice mode because onItemClick returns the pick
    	// directly.
    	if (!mMultiChoice) {
    		mBtnRight.setVisibility(View.INVISIBLE);
    	}
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBack) {
			this.finish();
		} else if (v == mBtnRight) {
			// Before the images are loaded there is nothing to return: the result is set to
			// cancelled and the screen stays open.
			if (mAdapter == null) {
				this.setResult(RESULT_CANCELED);
			} else {
				List<AlbumLoader.ImageEntry> images = mAdapter.getSelectImages();
				// Converts the chosen entries into an ArrayList of path strings, which can be put
				// into the result Intent.
				ArrayList<String> ret = new ArrayList<String>(images.size());
				for (AlbumLoader.ImageEntry image : images) {
					ret.add(image.imagePath);
				}
				
				Intent data = new Intent();
				data.putExtra(BaseConstant.KEY_RESULT, ret);
				setResult(RESULT_OK, data);
				
				this.finish();
			}
		}

	}
	
	/**
	 * Only registered in single-choice mode. The adapter records the tapped item first, so the
	 * click that follows returns exactly that one image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mAdapter.onItemClick(parent, view, position, id);
		
		// performClick runs the button's listener even while the button is invisible.
		mBtnRight.performClick();
	}
	
	
	class QueryAlbumImagesTask implements Runnable {

		@Override
		public void run() {
			AlbumLoader loader = AlbumLoader.getInstance();
			// Runs off the main thread. Without an album, bucket id 0 is passed to the loader.
			List<AlbumLoader.ImageEntry> ret = loader.getImageInAlbum(getApplicationContext(), 
														mAlbum == null ? 0 : mAlbum.bucketId);
					
			// The adapter and list view may only be touched on the main thread, so the result is
			// handed over there.
			ThreadUtil.runOnMainThread(new DisplayAlbumImagesTask(ret));
		}
		
	}
	
	class DisplayAlbumImagesTask implements Runnable {

		private final List<AlbumLoader.ImageEntry> mAlbumList;

		DisplayAlbumImagesTask(List<AlbumLoader.ImageEntry> albumList) {
			mAlbumList = albumList;
		}

		@Override
		public void run() {
			mAdapter = new AlbumImagesAdapter(getApplicationContext(),
											mAlbumList);
			mGvAlbumImages.setAdapter(mAdapter);
			if (mMultiChoice) { // 多选
				mGvAlbumImages.setOnItemClickListener(mAdapter);
			} else { // 单选
				mGvAlbumImages.setOnItemClickListener(CoChoiceAlbumImagesActivity.this);
			}
		}
	}
}
