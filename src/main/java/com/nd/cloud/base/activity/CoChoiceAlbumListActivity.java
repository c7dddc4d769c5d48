/*
 * Lists the device's photo albums and starts CoChoiceAlbumImagesActivity for the one tapped,
 * passing on the caller's multi-choice flag. The album list is loaded on a background thread and
 * set on the ListView from the main thread. When the image screen returns RESULT_OK, its result
 * Intent is passed unchanged to this activity's caller and this screen finishes, so the two
 * screens act as one picker.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.BaseConstant;
import com.nd.cloud.base.adapter.AlbumAdapter;
import com.nd.cloud.base.util.AlbumLoader;
import com.nd.cloud.base.util.ThreadUtil;

import java.util.List;

public class CoChoiceAlbumListActivity extends AbstractAppCompatActivity
									implements AdapterView.OnItemClickListener,
											View.OnClickListener {
	
	private static final int REQ_CODE_CHOICE_IMAGES = 1;
	
	private ImageButton mBtnBack;
	private ListView mLvAlbums;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	this.setContentView(R.layout.co_base_activity_album_list);
    	
    	mBtnBack = (ImageButton) findViewById(R.id.btn_left);
    	mLvAlbums = (ListView) findViewById(R.id.lv_album_list);
    	mLvAlbums.setOnItemClickListener(this);
    	mBtnBack.setOnClickListener(this);
    	
    	ThreadUtil.runBackground(new QueryAlbumTask());
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBack) {
			this.finish();
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The album entry is taken from the row view's tag under R.id.data rather than looked up
		// by position.
		AlbumLoader.AlbumEntry data = (AlbumLoader.AlbumEntry) view.getTag(R.id.data);
		Intent intent = new Intent(this, CoChoiceAlbumImagesActivity.class);
		intent.putExtra(BaseConstant.KEY_ALBUM, data);
		// Passes on the caller's flag with the same default of true, so the image screen behaves
		// as the caller asked.
		intent.putExtra(BaseConstant.KEY_MULTI_CHOICE, getIntent().getBooleanExtra(BaseConstant.KEY_MULTI_CHOICE, true));
		startActivityForResult(intent, REQ_CODE_CHOICE_IMAGES);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled or failed result leaves this list open so the user can choose another album.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_CODE_CHOICE_IMAGES:
				// The image paths under KEY_RESULT go back to the caller untouched.
				setResult(RESULT_OK, data);
				this.finish();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	class QueryAlbumTask implements Runnable {

		@Override
		public void run() {
			AlbumLoader loader = AlbumLoader.getInstance();
			// The album query runs in the background; only the adapter is set on the main thread.
			List<AlbumLoader.AlbumEntry> ret = loader.getAlbums(getApplicationContext());
			ThreadUtil.runOnMainThread(new DisplayAlbumTask(ret));
		}
		
	}

	class DisplayAlbumTask implements Runnable {

		private final List<AlbumLoader.AlbumEntry> mAlbumList;

		DisplayAlbumTask(List<AlbumLoader.AlbumEntry> albumList) {
			mAlbumList = albumList;
		}

		@Override
		public void run() {
			mLvAlbums.setAdapter(new AlbumAdapter(getApplicationContext(),
					mAlbumList));
		}
	}
}
