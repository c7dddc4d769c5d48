/*
 * Feeds a wheel view with barrage-style comment rows. setComments supplies the list, and getItem
 * inflates or reuses a row through a ViewHolder. It shows the commenter's name through
 * UserAdapterHelper and renders the content with URL placeholders, @-only text and emotion images.
 * The NameFilter callback shortens the name, appends a colon and tints it by gender. The style
 * setters from the wheel adapter contract do nothing, so the look comes only from the row layout
 * and the filter.
 */
package com.nd.android.weiboui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.ScreenUtils2;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.wheelview.wheel.adapter.AbstractWheelAdapter;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import utils.ContentUtils;

/**
 * 微吧弹幕评论的数据适配器
 */
public class CommentWheelAdapter extends AbstractWheelAdapter {
	/**
	 * Null until setComments is first called, and getItemsCount reports 0 while it is null.
	 */
	private List<MicroblogCommentExt> commentList;

	public CommentWheelAdapter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getItemsCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {

		MicroblogCommentExt microblogCommentExt = commentList.get(index);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated without a parent, so the parent does not supply layout params
			// for the row's root.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weibo_barrage_list_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_barrage_name);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_barrage_content);
			viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.llContainer);
			// Alpha 128 out of 255 makes the container background about half transparent. This is
			// set only once, when the row is first created.
			viewHolder.containerLayout.getBackground().setAlpha(128);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		long uid = microblogCommentExt.getUid();
		viewHolder.nameView.setTag(uid);
		// A blank or null display name falls back to the numeric uid. For example, uid 12345 with
		// no name passes "12345" on to the lookup.
		String name = TextUtils.isEmpty(microblogCommentExt.getDisplayName()) ? String.valueOf(uid) : microblogCommentExt.getDisplayName();
		// A new NameFilter is made for each bind, so the colouring and truncation apply to
		// whichever view is bound now.
		UserAdapterHelper.displayUser(uid, viewHolder.nameView, name,new NameFilter(viewHolder.nameView));

		String conntent = microblogCommentExt.getContent();
		// The steps run in order: URLs become placeholders, then getOnlyAtContent runs, then
		// emotions are decoded. Emotion size is 9 density units in pixels, so a density of 2.0
		// gives (int) 18.0 = 18 px.
		SpannableString ss = WeiboViewUtils.decodeEmotion(ContentUtils.getOnlyAtContent(WeiboViewUtils.replaceUrlsWithPlaceholder(conntent)),
				(int) (ScreenUtils2.getDensity(AppFactory.instance().getApplicationContext()) * 9f));

		viewHolder.contentView.setText(ss);
		return convertView;
	}

	/**
	 * Caches the row's three child views in the row tag, so reused rows skip findViewById.
	 */
	private final class ViewHolder {
		TextView nameView;
		TextView contentView;
		LinearLayout containerLayout;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * The wheel's style setters are left empty here, so colour, size, height, resource and index
	 * calls change nothing.
	 */
	@Override
	public void setTextColor(int arg0) {

	}

	@Override
	public void setTextSize(int newSize) {

	}

	@Override
	public void setSelectedTextColor(int selectedColor) {

	}

	@Override
	public void setItemHeight(int itemHeight) {
	}

	@Override
	public void setItemResource(int itemResource) {
	}

	@Override
	public void setCurrentIndex(int currentIndex) {
	}

	/**
	 * A null argument becomes an empty list, and a non-null list is kept by reference. This method
	 * sends no change event by itself.
	 */
	public void setComments(List<MicroblogCommentExt> microblogCommentExts) {
		if (microblogCommentExts == null) {
			commentList = new ArrayList<MicroblogCommentExt>();
		} else {
			this.commentList = microblogCommentExts;
		}
	}

	@Override
	public void notifyDataChangedEvent() {
		super.notifyDataChangedEvent();
	}

	private static class NameFilter implements UserAdapterHelper.DisplayNameListener
	{

		/**
		 * The weak reference does not stop the view from being collected. If it has been
		 * collected, filter still returns the name but skips the colouring.
		 */
		private WeakReference<TextView> nameViewRef;
		
		private NameFilter(TextView view)
		{
			nameViewRef = new WeakReference<TextView>(view);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public CharSequence filter(String name, UserInfo user) {
			
			TextView nameView = nameViewRef.get();
			
			// Gender 1 picks the "man" colour and 2 picks the "woman" colour. Any other value,
			// including the 0 passed as the second argument, falls to the "other" colour.
			int sex = WeiboViewUtils.getGender(user, 0);
			// The limit of 5 is applied by truncateText, and its result is what the wheel shows.
			String newName = WeiboViewUtils.truncateText(name, 5);
			
			if (nameView != null) {
				if (sex == 1) {
					nameView.setTextColor(nameView.getContext().getResources()
							.getColor(R.color.weibo_barrage_name_show_color_man));
				} else if (sex == 2) {
					nameView.setTextColor(nameView.getContext().getResources()
							.getColor(R.color.weibo_barrage_name_show_color_woman));
				} else {
					nameView.setTextColor(nameView.getContext().getResources()
							.getColor(R.color.weibo_barrage_name_show_color_other));
				}
			}
			// The colon separates the name from the content, so a truncated name "abcde" comes
			// back as "abcde:".
			return newName + ":";
		}
		
	}
	
}
