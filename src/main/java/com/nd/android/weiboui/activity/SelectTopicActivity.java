/*
 * Lets the user pick a topic and returns it as "#name#" in the "content" result extra. The list
 * shows the locally saved favorites, newest first, under a local section label. Below them, a hot
 * section label is followed by topic pages loaded from the server in batches of 20 by
 * LoadTopicsTask. Favorites are kept as a JSON array string in WeiboPrefs under "favorite_topic",
 * with the most recent at the end. Typing a name or picking a topic moves that name to the most
 * recent place. The two section labels have the sentinel tids -1 and -2, which isValidTopic
 * rejects, so they cannot be picked.
 */
package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.common.KeyboardUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import utils.EventAspect;
import utils.StringUtils;

public class SelectTopicActivity extends WeiboBaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener {
	/**
	 * 本地话题id
	 */
	private static long localTopicId = -1L;

	/**
	 * 热门话题id
	 */
	private static long hotTopicId = -2L;

	/**
	 * Number of topics asked for per server page.
	 */
	private static int pageSize = 20;

	private EditText newTopicEdit;
	private PullToRefreshListView topicListView;
	protected View footerView;
	private View footerProgress;
	private TextView footerText;
	private TopicAdapter topicAdapter;

	private LayoutInflater inflater;

	private JSONArray favoriteTopics;

	private List<MicroblogTopic> topics;
	private List<MicroblogTopic> localTopics;

	/**
	 * Starts at -1 so that the first request asks for page 0. It advances only after a successful
	 * response.
	 */
	private int pageIndex = -1;
	/**
	 * Gates onLastItemVisible. It is cleared while a page request runs and set again by
	 * onPostExecute.
	 */
	private boolean hasMore = false;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.weibo_activity_select_topic );

		initViews();
		initListeners();
		initData();

		EventAspect.statisticsEvent( this, "social_weibo_page_microblog_select_topic", null );
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setTitle( R.string.weibo_favorite_topics );

		inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
		newTopicEdit = (EditText) findViewById( R.id.et_new_topic );
		topicListView = (PullToRefreshListView) findViewById( R.id.listview_local_topic );
		footerView = inflater.inflate( R.layout.weibo_list_footer, null );
		topicListView.getRefreshableView().addFooterView( footerView, null, false );
		footerProgress = footerView.findViewById( R.id.progressBar_footer );
		footerText = (TextView) footerView.findViewById( R.id.text_footer );
	}

	private void initData() {
		loadFavoriteTopics();
		topicAdapter = new TopicAdapter();
		topicListView.setAdapter( topicAdapter );
		new LoadTopicsTask().execute();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	private void initListeners() {
		findViewById( R.id.btn_add_new_topic ).setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {

				String newTopic = newTopicEdit.getText().toString().trim();
				if ( StringUtils.isEmpty( newTopic ) ) {
					ToastPopupUtils.showToast( R.string.weibo_topic_not_null );
				} else {
					saveFavoriteTopic( newTopic );
					KeyboardUtils2.hideSoftInput( SelectTopicActivity.this, newTopicEdit );
				}
				newTopicEdit.setText( "" );
			}
		} );
		topicListView.setOnItemClickListener( this );
		topicListView.setPullToRefreshEnabled( false );
		topicListView.setOnLastItemVisibleListener( this );

	}

	/**
	 * Inserts the local section label at index 0 once; addTopic relies on it being there.
	 */
	private void addLocalTopicItem() {
		if ( topics == null ) {
			topics = new ArrayList<MicroblogTopic>();
		}
		if ( !containsTid( localTopicId ) ) {
			MicroblogTopic topic = new MicroblogTopic();
			topic.setId( String.valueOf( localTopicId ) );
			topic.setName( getString( R.string.weibo_local_topic ) );
			topic.setTid( localTopicId );
			topics.add( 0, topic );
		}
	}

	private boolean containsTid( long tid ) {
		boolean isContains = false;
		if ( topics != null ) {
			for ( MicroblogTopic topic : topics ) {
				if ( topic.getTid() == tid ) {
					isContains = true;
					break;
				}
			}
		}

		return isContains;
	}

	/**
	 * Favorite entries get tid 0, which differs from both sentinels, so isValidTopic treats them
	 * as selectable.
	 */
	private MicroblogTopic createTopic( String name ) {
		MicroblogTopic topic = new MicroblogTopic();
		topic.setId( "0" );
		topic.setName( name );
		topic.setTid( 0L );

		return topic;
	}

	/**
	 * 判断话题是否有效
	 */
	private boolean isValidTopic( MicroblogTopic topic ) {
		// Because && binds tighter than ?:, this reads (topic != null && tid != -1) ? (tid != -2)
		// : false, which is true only for a non-null topic that is not a section label.
		return topic != null && ( topic.getTid() != localTopicId ) ? ( ( topic.getTid() != hotTopicId ) ? true : false ) : false;
	}

	private void loadFavoriteTopics() {

		// Unreadable or malformed JSON falls back to an empty array, so favoriteTopics is never
		// null after this method.
		String localTopicStr = WeiboPrefs.getString( this, "favorite_topic", true );
		if ( !TextUtils.isEmpty( localTopicStr ) ) {
			try {
				favoriteTopics = new JSONArray( localTopicStr );
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
		}
		if ( favoriteTopics == null ) {
			favoriteTopics = new JSONArray();
		}

		int length = favoriteTopics.length();
		if ( length != 0 ) {
			addLocalTopicItem();
			// The array holds the oldest entry first, so walking it backwards lists the newest
			// first. For example, ["a","b","c"] gives [local label, c, b, a].
			for ( int i = length - 1; i >= 0; i-- ) {
				topics.add( createTopic( favoriteTopics.optString( i ) ) );
			}
			if ( localTopics == null ) {
				localTopics = new ArrayList<MicroblogTopic>();
			}
			localTopics.addAll( topics );

		}
	}

	private void saveFavoriteTopic( String topic ) {
		// Saving the name that is already most recent changes nothing.
		if ( !favoriteTopics.optString( favoriteTopics.length() - 1, "" ).equals( topic ) ) {
			JSONArray tempArray = new JSONArray();
			int i;
			// Rebuilds the array without any copy of the name and then appends it, so it becomes
			// the most recent. For example, saving "a" into ["a","b","c"] gives ["b","c","a"].
			for ( i = 0; i < favoriteTopics.length(); i++ ) {

				if ( !favoriteTopics.optString( i ).equals( topic ) ) {
					tempArray.put( favoriteTopics.optString( i ) );
				}
			}
			favoriteTopics = tempArray;

			favoriteTopics.put( topic );

			if ( localTopics != null && localTopics.size() > 0 ) {
				MicroblogTopic topicTemp;
				int size;
				for ( i = 0, size = localTopics.size(); i < size; i++ ) {
					topicTemp = localTopics.get( i );
					if ( topicTemp != null ) {
						if ( !TextUtils.isEmpty( topicTemp.getName() ) && topicTemp.getName().equals( topic ) ) {
							localTopics.remove( i );
							break;
						}
					}
				}
				// Removes the first displayed entry that has the same name, so the re-added
				// favorite is not shown twice.
				for ( i = 0, size = topics.size(); i < size; i++ ) {
					topicTemp = topics.get( i );
					if ( topicTemp != null ) {
						if ( !TextUtils.isEmpty( topicTemp.getName() ) && topicTemp.getName().equals( topic ) ) {
							topics.remove( i );
							break;
						}
					}
				}
			}
			if ( localTopics == null ) {
				localTopics = new ArrayList<MicroblogTopic>();
			}
			localTopics.add( 0, createTopic( topic ) );
			WeiboPrefs.putString( this, "favorite_topic", true, favoriteTopics.toString() );
			if ( topicAdapter == null ) {
				topicAdapter = new TopicAdapter();
			}
			if ( !containsTid( localTopicId ) ) {
				addLocalTopicItem();
			}
			// The entry is added after the label check, so it can go at index 1, directly below
			// the local label.
			topicAdapter.addTopic( createTopic( topic ) );
		}
	}

	@Override
	public void onLastItemVisible() {
		// hasMore is cleared before the task starts, so repeated end-of-list callbacks do not
		// start duplicate requests.
		if ( hasMore ) {
			hasMore = false;
			footerView.setVisibility( View.VISIBLE );
			new LoadTopicsTask().execute();
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		// The item is read through the list's own adapter, which accounts for the footer view
		// added around topicAdapter.
		MicroblogTopic topic = (MicroblogTopic) parent.getAdapter().getItem( position );
		if ( isValidTopic( topic ) ) {
			saveFavoriteTopic( topic.getName() );
			Intent intent = new Intent();
			// The topic name goes back to the caller wrapped in # marks.
			intent.putExtra( "content", "#" + topic.getName() + "#" );
			setResult( RESULT_OK, intent );
			finish();
		}
	}

	class TopicAdapter extends BaseAdapter {

		@Override
		public Object getItem( int i ) {
			return getTopic( i );
		}

		public void addTopic( MicroblogTopic topic ) {
			// Index 1 puts a new favorite first, just below the local label at index 0.
			topics.add( 1, topic );
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return topics == null ? 0 : topics.size();
		}

		public MicroblogTopic getTopic( int position ) {
			// Returns null only when the list is null or empty; otherwise the position must be in
			// range.
			return topics != null && topics.size() >= 1 ? topics.get( position ) : null;
		}

		@Override
		public long getItemId( int position ) {
			return 0;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder;
			if ( convertView == null ) {
				convertView = inflater.inflate( R.layout.weibo_list_item_topic, null );
				holder = new ViewHolder();
				holder.tvTopicName = (TextView) convertView.findViewById( R.id.tv_topic_name );
				convertView.setTag( holder );
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MicroblogTopic topic = getTopic( position );

			String topicName = topic.getName();

			if ( !StringUtils.isEmpty( topicName ) ) {

				LinearLayout ll = (LinearLayout) holder.tvTopicName.getParent();

				// Section labels are drawn as plain tag-colored rows. Selectable topics get the #
				// marks and black text.
				if ( SelectTopicActivity.this.isValidTopic( topic ) ) {
					ll.setBackgroundColor( getResources().getColor( R.color.weibo_topic_item ) );
					holder.tvTopicName.setText( "#" + topicName + "#" );
					holder.tvTopicName.setTextColor( getResources().getColor( R.color.black ) );
				} else {
					holder.tvTopicName.setTextColor( getResources().getColor(
							R.color.weibo_activity_select_topic_text_color ) );
					ll.setBackgroundColor( getResources().getColor( R.color.weibo_topic_tag ) );
					holder.tvTopicName.setText( topicName );
				}

			}

			return convertView;
		}

		class ViewHolder {
			TextView tvTopicName;
		}

	}

	private class LoadTopicsTask extends AsyncTask<Void, Integer, List<MicroblogTopic>> {
		DaoException exception;

		@Override
		protected List<MicroblogTopic> doInBackground( Void... params ) {

			MicroblogTopicList topicsResult = null;
			// Cleared in the background as well, so onLastItemVisible cannot start another task
			// while this one runs.
			hasMore = false;
			try {
				long orgId = WeiboConfig.getOrgId();
				long virtualOrgId = WeiboConfig.getVOrgId();
				// If the square menu holds a school scope, topics are requested for a public scope
				// with a null scopeId; otherwise the general topic list is used. Both ask for page
				// pageIndex + 1.
				if ( MicroblogScopeUtils.findMySchoolScope( SquareMenuManager.INSTANCE.getSquareItemList() ) != null ) {
					MicroblogScope microblogScope = MicroblogScopeUtils.createPublicScope();
					microblogScope.scopeId = null;
					topicsResult = MicroblogManager.INSTANCE.getMicroBlogService()
							.getScopeTopicList( microblogScope, pageIndex + 1, pageSize, false, orgId, virtualOrgId );
				} else {
					topicsResult = MicroblogManager.INSTANCE.getMicroBlogService()
							.getTopicList( pageIndex + 1, pageSize, false, orgId, virtualOrgId );
				}
			} catch ( DaoException e ) {
				// The exception is kept so that onPostExecute, on the main thread, can show its
				// message.
				this.exception = e;
				e.printStackTrace();
			}
			return topicsResult != null ? topicsResult.getItems() : null;
		}

		@Override
		protected void onPostExecute( List<MicroblogTopic> microblogTopics ) {
			super.onPostExecute( microblogTopics );

			if ( microblogTopics == null ) {
				if ( exception != null ) {
					ToastPopupUtils.showToast( ErrorMessageHelper.getErrorMessage( SelectTopicActivity.this, exception ) );
				}
				// After a failure, hasMore is set to true so that reaching the end of the list
				// retries the same page, because pageIndex was not advanced.
				hasMore = true;
				footerView.setVisibility( View.GONE );
			} else {
				pageIndex++;
				// An empty page ends paging. On the first page the footer is hidden; on later
				// pages it shows the no-more-data text.
				if ( microblogTopics.size() == 0 ) {
					hasMore = false;
					if ( pageIndex == 0 ) {
						footerView.setVisibility( View.GONE );
					} else {
						footerView.setVisibility( View.VISIBLE );
						footerProgress.setVisibility( View.GONE );
						footerText.setText( R.string.weibo_foot_no_more_data );
					}
				} else {
					// Any non-empty batch, even one shorter than pageSize, leaves hasMore true, so
					// the end is found by a following empty page.
					hasMore = true;
					footerView.setVisibility( View.GONE );

					if ( SelectTopicActivity.this.topics == null ) {
						topics = new ArrayList<MicroblogTopic>();
					}
					// The hot label is appended once, before the first server batch, so that
					// server topics always come after it. For example: [local, c, b, a, hot, 20
					// topics].
					if ( !containsTid( hotTopicId ) ) {
						MicroblogTopic topic = new MicroblogTopic();
						topic.setId( String.valueOf( hotTopicId ) );
						topic.setName( getString( R.string.weibo_hot_topic ) );
						topic.setTid( hotTopicId );
						topics.add( topic );
					}
					topics.addAll( microblogTopics );
					topicAdapter.notifyDataSetChanged();
				}
			}

		}
	}

}
