/*
 * Builds the option editor for a vote and keeps two separate lists of option rows, one for
 * text-only options and one for picture options. It shows whichever list the radio group selects,
 * so switching modes keeps each list's entries. setData fills both lists through setItems; adding,
 * deleting and mode switches change the active list and call refreshItemViews to rebuild the
 * layout. getData and validate read the rows back through the holder stored in each row's tag.
 * Tapping a picture opens a photo picker and remembers the row both in pickingHolder and in
 * WeiboPrefs, so setPicture can still find the row when pickingHolder is null.
 */
package com.nd.android.weiboui.widget.vote;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weiboui.TextLimitWatcher;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import utils.DisplayUtil;

public class VoteEditItemView extends LinearLayout{
	
	private Context context;
	private VoteInfo voteInfo;
	/**
	 * True when the picture list is active; setData reads item type 1 as picture mode, and getData
	 * writes 1 for it and 0 otherwise.
	 */
	private boolean isPicMode;
	/**
	 * Holder of the row whose picture was last tapped; setPicture writes the picked path into it.
	 */
	private VoteEditItemHolder pickingHolder;
	
	/**
	 * Rows for text mode and for picture mode; each row view's tag is its VoteEditItemHolder.
	 */
	private List<View> textItemViews = new ArrayList<View>(2);
	private List<View> picItemViews = new ArrayList<View>(2);
	
	private LinearLayout itemLayout;
	private RadioGroup radioGroup;
	private RadioButton firstRadioButton;
	private RadioButton secondRadioButton;
	private TextView addItemButton;
	
	/**
	 * Paths handed to the picker as already chosen; it is cleared before each use and holds at
	 * most the tapped row's current picture.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>(1);
	
	public VoteEditItemView(Context context){
		super(context);
		init(context);
	}
	
	public VoteEditItemView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.weibo_vote_edit_item_view, this);
		itemLayout = (LinearLayout) findViewById(R.id.item_layout);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		firstRadioButton = (RadioButton) findViewById(R.id.radio_btn1);
		secondRadioButton = (RadioButton) findViewById(R.id.radio_btn2);
		
		addItemButton = (TextView) findViewById(R.id.vote_add_item_btn);
		addItemButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addItem();
			}
		});
		
		// Any checked id other than radio_btn1 selects picture mode; the layout is then rebuilt
		// from the newly active list.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_btn1){
					isPicMode = false;
				}else{
					isPicMode = true;
				}
				refreshItemViews();
			}
		});
	}


	/**
	 * A null argument is replaced by an empty VoteInfo, and getData later fills and returns this
	 * same object. The radio buttons are set before setItems, so the rebuilt rows are laid out
	 * under the new mode.
	 */
	public void setData(VoteInfo data){
		if (data == null){
			data = new VoteInfo();
		}
		voteInfo = data;
		
		isPicMode = (data.getItemType() == 1);
		firstRadioButton.setChecked(!isPicMode);
		secondRadioButton.setChecked(isPicMode);
		
		setItems(data.getItems());
	}
	
	/**
	 * Writes the current mode and the active list's rows back into the VoteInfo from setData, or
	 * into a new one if none was set. Rows without a holder are skipped. In picture mode each
	 * item's dentry id comes from the picture view's tag, or is an empty string when no picture
	 * was chosen. Text is taken as typed, untrimmed, unlike in validate.
	 */
	public VoteInfo getData(){
		if (voteInfo == null){
			voteInfo = new VoteInfo();
		}
		voteInfo.setItemType(isPicMode?1:0);
		
		List<View> itemViews = getCheckedItemViewList();
		if (itemViews == null) {
			voteInfo.setItems(null);
		} else {

			List<VoteItem> items = new ArrayList<VoteItem>();
			VoteItem voteItem ;
			for (View itemView : itemViews) {
				if (itemView == null){
					continue;
				}
				if (itemView.getTag() == null){
					continue;
				}
				VoteEditItemHolder holder = (VoteEditItemHolder) itemView
						.getTag();
				if (holder == null) {
					continue;
				}
				
				voteItem = new VoteItem();
				
				if (isPicMode){
					String dentryId = "";
					if (holder.picView.getTag() != null) {
						dentryId = holder.picView.getTag().toString();
					}
					voteItem.setDentryId(dentryId);
				}

				voteItem.setItemText(holder.textEdit.getText().toString());

				items.add(voteItem);
			}
			voteInfo.setItems(items);
		}

		return voteInfo;
	}

	/**
	 * Checks the active list in order and stops at the first failure with a toast: no rows, a row
	 * without a holder, a picture row without a picture tag, an option whose trimmed text is
	 * empty, or, in text mode, a trimmed text already seen. For example, "Red" and " Red " count
	 * as duplicates, while in picture mode equal texts are allowed.
	 */
	public boolean validate(){
		// 校验条目信息
		List<View> itemViews = getCheckedItemViewList();
		if (itemViews == null || itemViews.size()<=0){
			ToastPopupUtils.showToast(context, R.string.weibo_vote_create_item_null);
			return false;
		}
		
		VoteEditItemHolder holder;
		List<String> ckList = new ArrayList<String>();
		for(View itemView : itemViews){
			holder = (VoteEditItemHolder)itemView.getTag();
			if (holder == null){
				ToastPopupUtils.showToast(context, R.string.weibo_vote_create_item_null);
				return false;
			}else{
				if (isPicMode){
					if (holder.picView.getTag() == null || TextUtils.isEmpty(holder.picView.getTag().toString())){
						ToastPopupUtils.showToast(context, R.string.weibo_vote_create_pic_null);
						return false;
					}
				}
				
				String ctText = holder.textEdit.getText().toString().trim();
				if (TextUtils.isEmpty(ctText)){
					ToastPopupUtils.showToast(context, R.string.weibo_vote_create_item_null);
					return false;
				}
				//纯文字类型,检查是否重复
				if (!isPicMode){
					if (ckList.contains(ctText)){
						ToastPopupUtils.showToast(context, R.string.weibo_vote_create_text_repeat);
						return false;
					}
					
					ckList.add(ctText);
				}
			}
		}
		
		ckList.clear();
		
		return true;
	}
	
	/**
	 * Rebuilds both lists. With no items, each list gets two empty rows. Otherwise the items fill
	 * the list of the current mode and the other list gets two empty rows, so the other mode
	 * starts with two blank options.
	 */
	private void setItems(List<VoteItem> items){
		textItemViews.clear();
		picItemViews.clear();
		
		if (items == null || items.size()<=0){
			//创建2个空的item
			addEmptyItems(textItemViews);
			addEmptyItems(picItemViews);
		}else{
			if (isPicMode){
				//图文类型
				//首先为纯文字类型
				addEmptyItems(textItemViews);
				//为图片类型填充
				for(VoteItem item : items){
					picItemViews.add(createItemView(item));
				}
			}else{
				//纯文字
				for(VoteItem item : items){
					textItemViews.add(createItemView(item));
				}
				//为图片类型填充
				addEmptyItems(picItemViews);
			}
		}
		
		refreshItemViews();
	}
	
	/**
	 * Appends two blank rows to the given list; a null list is ignored.
	 */
	private void addEmptyItems(List<View> views){
		if (views != null){
			for(int i=0; i<2; i++){
				views.add(createItemView((VoteItem)null));
			}
		}
	}
	
	/**
	 * Clears the container and re-adds every row of the active list, each followed by a divider.
	 * Delete buttons appear only when there are more than two rows, so the row buttons cannot
	 * reduce a list below two.
	 */
	private void refreshItemViews(){
		List<View> itemViews = getCheckedItemViewList();
		itemLayout.removeAllViews();
		if (itemViews != null && itemViews.size()>0){
			boolean isDel = false;
			if (itemViews.size()>2){
				isDel = true;
			}
			for(int i=0; i<itemViews.size(); i++){
				bindItemView(itemViews.get(i), i, isDel);
			}
		}
	}
	
	/**
	 * Hints are numbered from 1: the row at position 2 gets the hint formatted with 3. The picture
	 * slot is hidden in text mode. The row is appended to itemLayout, so the layout must be
	 * cleared first, as refreshItemViews does.
	 */
	private void bindItemView(View itemView, int position, boolean isDel){
		if (itemView == null || itemView.getTag() == null){
			return;
		}
		VoteEditItemHolder holder = (VoteEditItemHolder) itemView.getTag();
		if (holder == null) {
			return;
		}
		
		holder.textEdit.setHint(context.getResources().getString(R.string.weibo_vote_item_text_hit, position+1));
		if (isPicMode){
			holder.picView.setVisibility(View.VISIBLE);
		}else{
			holder.picView.setVisibility(View.GONE);
		}
		if (isDel){
			holder.deleteButton.setVisibility(View.VISIBLE);
		}else{
			holder.deleteButton.setVisibility(View.GONE);
		}
		
		itemLayout.addView(itemView);
		itemLayout.addView(createDivider());
	}
	
	private List<View> getCheckedItemViewList(){
		if (isPicMode){
			return picItemViews;
		}else{
			return textItemViews;
		}
	}
	
	/**
	 * Appends one blank row to the active list only; the other mode's list is left as it is.
	 */
	private void addItem(){
		List<View> itemViews = getCheckedItemViewList();
		if (itemViews == null){
			return;
		}
		View addView = createItemView((VoteItem)null);
		itemViews.add(addView);
		
		refreshItemViews();
	}
	
	/**
	 * Creates a row and wires its listeners. The click handlers capture this row's layout and
	 * holder, so a confirmed delete removes exactly this view from whichever list is active at
	 * that moment. A supplied VoteItem prefills the text and, if it has a dentry id, stores it as
	 * the picture view's tag and loads it as a local file.
	 */
	private View createItemView(VoteItem voteItem){
		final View layout = createItemLayout();

		final VoteEditItemHolder holder = (VoteEditItemHolder) layout.getTag();
		holder.textEdit.addTextChangedListener(new TextLimitWatcher(holder.textEdit, 50));
		holder.picView.setImageResource(R.drawable.weibo_add_photo_selector);
		holder.picView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row's index in picItemViews is saved so setPicture can find the row again;
				// indexOfView gives -1 if the row is not in that list.
				pickingHolder = holder;
				
				//保存选择图片的条目位置
				WeiboPrefs.putInt(context, "vote_pic_click_pos", indexOfView(layout));

				// The picker needs an Activity; if the context cannot be unwrapped to one, a
				// warning is logged and no picker opens.
				Activity activity = null;
				try {
					activity = StyleUtils
							.contextThemeWrapperToActivity(context);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					WeiboLog.warn("VoteEditItemView", "Context 无法转换成Activity");
				}
				
				if (activity != null) {
					
					// The row's current picture, if any, is passed as preselected, so the picker
					// opens with it checked; a max count of 1 keeps one image per row.
					selectedPaths.clear();
					if (pickingHolder != null) {
						if (pickingHolder.picView.getTag() != null) {
							selectedPaths
									.add(pickingHolder.picView.getTag().toString());
						}
					}
					
					
					PickerConfig pickerConfig = new PickerConfig.Builder()
					.setMaxCount(1)
					.setChooseImages(selectedPaths)
					.setShowCamera(true)
					.setVideo(false)
					.setDoneTextRes(R.string.weibo_finish)
					.build();
					
					PhotoPickerActivity.startWithConfig(activity, 1001, pickerConfig);
				}
			}
		});
		
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion asks for confirmation first; only the positive button removes the row
				// and rebuilds the layout.
				new MaterialDialog.Builder(context)
				.content(R.string.weibo_vote_item_del_confirm)
				.negativeText(R.string.weibo_cancel)
				.positiveText(R.string.weibo_confirm)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						List<View> ctViews = getCheckedItemViewList();
						if (ctViews != null){
							ctViews.remove(layout);
							refreshItemViews();
						}
					}
				})
				.build()
				.show();
			}
		});
		
		if (voteItem != null){
			if (!TextUtils.isEmpty(voteItem.getItemText())){
				holder.textEdit.setText(voteItem.getItemText());
			}
			if (!TextUtils.isEmpty(voteItem.getDentryId())){
				holder.picView.setTag(voteItem.getDentryId());
				loadImage(holder.picView, voteItem.getDentryId());
			}
		}
		
		layout.setTag(holder);
		return layout;
	}
	
	
	/**
	 * Builds a row in code: a 70 dp picture slot on the left, a delete icon on the right and a
	 * single-line edit text between them, at least 80 dp tall. The holder is stored in the layout
	 * tag for createItemView to fill.
	 */
	private View createItemLayout(){
		VoteEditItemHolder holder = new VoteEditItemHolder();
		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setMinimumHeight(DisplayUtil.dip2px(context, 80));
		int padding = context.getResources().getDimensionPixelSize(R.dimen.weibo_vote_left_padding_more);
		layout.setPadding(padding, padding, padding, padding);
		layout.setLayoutParams(layoutParams);
		
		holder.picView = new ImageView(context);
		// Ids are required because the edit text is placed with RIGHT_OF and LEFT_OF rules that
		// refer to the picture and delete views.
		holder.picView.setId(getRandomId());
		holder.picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int width = DisplayUtil.dip2px(context, 70);
		RelativeLayout.LayoutParams picParms = new RelativeLayout.LayoutParams(
				width, width);
		// -1 is RelativeLayout.TRUE, which switches the rule on.
		picParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		picParms.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		picParms.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.weibo_vote_left_padding_base), 0);
		layout.addView(holder.picView, picParms);
		
		holder.deleteButton = new ImageView(context);
		holder.deleteButton.setId(getRandomId());
		holder.deleteButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.deleteButton.setImageResource(R.drawable.social_publish_icon_delete);
		RelativeLayout.LayoutParams delParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		delParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		delParms.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		delParms.setMargins(0, 0, DisplayUtil.dip2px(context, 5), 0);
		layout.addView(holder.deleteButton, delParms);
		
		holder.textEdit = new EditText(context);
		holder.textEdit.setId(getRandomId());
		holder.textEdit.setBackgroundColor(context.getResources().getColor(R.color.weibo_vote_edtext_bg_color));
		holder.textEdit.setHintTextColor(context.getResources().getColor(R.color.weibo_vote_title_hint));
		holder.textEdit.setTextColor(context.getResources().getColor(R.color.weibo_vote_common_text_color));
		// The text size comes from the FontSize styleable and falls back to 16 when absent; it is
		// applied in pixels.
		final TypedArray attrs = context.obtainStyledAttributes(R.styleable.FontSize);
		final float fontSize = attrs.getDimension(3, 16);
		attrs.recycle();
		holder.textEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		holder.textEdit.setSingleLine(true);
		holder.textEdit.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams editParms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,
						70));
		editParms.addRule(RelativeLayout.RIGHT_OF, holder.picView.getId());
		editParms.addRule(RelativeLayout.LEFT_OF, holder.deleteButton.getId());
		editParms.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layout.addView(holder.textEdit, editParms);
		
		layout.setTag(holder);
		return layout;
	}
	
	/**
	 * Joins a random number from 100 to 999 with the last three digits of the current time in
	 * milliseconds. For example, 472 and a time ending in 058 give 472058, so results lie between
	 * 100000 and 999999. If parsing failed, the three-digit number alone would be returned.
	 */
	private int getRandomId(){
		int randomNum = (int)(Math.random()*900)+100;
		long t = System.currentTimeMillis();
		String curMillis = String.valueOf(t);
		
		if (!TextUtils.isEmpty(curMillis)){
			curMillis = curMillis.substring(curMillis.length()-3, curMillis.length());
		}
		
		int id = randomNum;
		try{
			id = Integer.parseInt(randomNum + curMillis);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		return id;
	}
	
	private View createDivider(){
		View view = new View(context);
		view.setBackgroundColor(context.getResources().getColor(R.color.weibo_vote_divide_line_color));
		// The divider spans the full width and is half a density-independent pixel tall.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(context, 0.5f));
		view.setLayoutParams(params);
		return view;
	}
	
	/**
	 * Stores a picked path in the picture row being edited. The path becomes the picture view's
	 * tag, which getData and validate read, and is loaded as a local file. When pickingHolder is
	 * null, the row is found again from the position saved in WeiboPrefs, pickingHolder is set,
	 * and the method calls itself once, this time taking the first branch. Nothing happens if the
	 * activity is finishing or the saved position is out of range.
	 */
	public void setPicture(String src){
		if (pickingHolder != null){
			pickingHolder.picView.setTag(src);
			loadImage(pickingHolder.picView, src);
			
			// An empty path still becomes the tag, but the preselected paths are kept.
			if (!TextUtils.isEmpty(src)) {
				selectedPaths.clear();
				selectedPaths.add(src);
			}
		}else{
			//数据丢失，使用选择时记录的item索引值做判断
			Activity activity = null;
			if (context != null) {
				try {
					activity = StyleUtils
							.contextThemeWrapperToActivity(context);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					WeiboLog.warn("VoteEditItemView", "Context 无法转换成Activity");
				}
			}
			if (activity != null && activity.isFinishing()) {
				return;
			}
			
			int pos = WeiboPrefs.getInt(context, "vote_pic_click_pos",
					-1);
			View selectItem = getItemViewAt(pos);
			if (selectItem != null && selectItem.getTag() != null && selectItem.getTag() instanceof VoteEditItemHolder){
				VoteEditItemHolder holder = (VoteEditItemHolder)selectItem.getTag();
				pickingHolder = holder;
				//递归调用完成赋值
				setPicture(src);
			}
		}
	}
	/**
	 * Compares by identity within the picture list; returns -1 when the view is absent or the list
	 * is empty.
	 */
	private int indexOfView(View view) {
		if (picItemViews == null || picItemViews.size() <= 0) {
			return -1;
		}
		for (int i = 0; i < picItemViews.size(); i++) {
			View itemView = picItemViews.get(i);
			if (itemView == view) {
				return i;
			}
		}

		return -1;
	}
	/**
	 * Returns null for a negative or out-of-range position, including the -1 default read in
	 * setPicture.
	 */
	private View getItemViewAt(int position) {
		if (picItemViews == null || picItemViews.size() <= 0 || position < 0 || picItemViews.size() <= position) {
			return null;
		}
		return picItemViews.get(position);
	}
    
    /**
     * The value is treated as a local file path by prefixing it with the file scheme.
     */
    private void loadImage(ImageView imageView, String dentryId){
        ImageLoader.getInstance().displayImage("file:///" + dentryId, imageView, WeiboConfig.getImageOptions(), null, WeiboConfig.getRangeParams());
    }
    
    /**
     * Views of one option row, stored as that row's tag.
     */
    private static class VoteEditItemHolder {
		public ImageView picView;
		public EditText textEdit;
		public ImageView deleteButton;
	}
	
}
