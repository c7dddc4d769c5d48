/*
 * Hosts a RelationshipFragment that lists a user's follow relations, configured from the "uid",
 * "pos" and "IS_SELECT_MODE" intent extras. The uid falls back to the current user. pos 1 chooses
 * follower wording for the title, and any other value chooses following wording. For the current
 * user the title is set at once. For another user, the nickname is looked up on a worker thread
 * and the finished title is posted back through TitleHandler. A toast warns when no network is
 * available, and the page is recorded as a statistics event.
 */
package com.nd.android.weiboui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.nd.android.weiboui.MicroblogUserHelper;
import com.nd.android.weiboui.fragment.RelationshipFragment;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboConfig;

import java.lang.ref.WeakReference;

import utils.EventAspect;

public class RelationshipActivity extends WeiboBaseActivity {
	public long uid;
	public int pos;

	private TitleHandler handler;

	private boolean selectMode;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.weibo_activity_relationship );

		// parseIntent must come first because the fragment and the title both read uid and pos.
		// initToolbar must come before updateTitle, which needs the support action bar.
		parseIntent();
		initToolbar();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add( R.id.ll_relationship_container, RelationshipFragment.newInstance( uid, pos, selectMode ) );
		ft.commit();
		updateTitle();
		if ( !NetworkUtils2.isNetworkAvailable( this ) ) {
			ToastPopupUtils.showToast( this, R.string.weibo_net_warn_no_network );
		}
		EventAspect.statisticsEvent( this, "social_weibo_page_relationship", null );
	}

	private void updateTitle() {
		if ( uid == WeiboConfig.getCurrentUid() ) {
			if ( pos == 1 ) {
				getSupportActionBar().setTitle( R.string.weibo_my_follower );
			} else {
				getSupportActionBar().setTitle( R.string.weibo_my_follow );
			}
		} else {
			// The handler is created here, on the main thread, so its messages are handled on the
			// main looper, where the action bar may be changed.
			handler = new TitleHandler( this );
			new Thread( new Runnable() {

				@Override
				public void run() {
					StringBuilder sb = new StringBuilder();
					sb.append( MicroblogUserHelper.getNickname( uid, false ) );
					if ( pos == 1 ) {
						sb.append( getString( R.string.weibo_someones_follower ) );
					} else {
						sb.append( getString( R.string.weibo_someones_following ) );
					}

					Message msg = Message.obtain();
					// handleMessage casts obj back to StringBuilder, so the two must stay the same
					// type.
					msg.obj = sb;

					handler.sendMessage( msg );
				}
			} ).start();
		}

	}

	private void parseIntent() {
		Intent intent = getIntent();

		if ( intent.hasExtra( "uid" ) ) {
			uid = intent.getLongExtra( "uid", 0 );
			// If the caller put uid as a String, getLongExtra returns the default 0, so the string
			// form is parsed instead.
			if ( uid == 0 ) {
				String uidText = intent.getStringExtra( "uid" );
				if ( !TextUtils.isEmpty( uidText ) ) {
					try {
						uid = Long.parseLong( uidText );
					} catch ( NumberFormatException e ) {
						e.printStackTrace();
					}
				}
			}
		}
		// This also covers a missing extra and a uid string that fails to parse.
		if ( uid == 0 ) {
			uid = WeiboConfig.getCurrentUid();
		}
		pos = intent.getIntExtra( "pos", 0 );
		selectMode = intent.getBooleanExtra( "IS_SELECT_MODE", false );
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		// The up arrow is shown unless firstGradePage is set.
		getSupportActionBar().setDisplayHomeAsUpEnabled( !firstGradePage );
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	private static class TitleHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while the title message is still
		 * pending.
		 */
		private WeakReference<Activity> activityRef;

		public TitleHandler( Activity activity ) {
			activityRef = new WeakReference<Activity>( activity );
		}

		@Override
		public void handleMessage( Message msg ) {
			super.handleMessage( msg );

			// The title message may arrive after the activity is gone or closing; in that case it
			// is dropped.
			if ( activityRef.get() == null || activityRef.get().isFinishing() ) {
				return;
			}
			( (RelationshipActivity) activityRef.get() ).getSupportActionBar().setTitle( (StringBuilder) msg.obj );
		}
	}
}
