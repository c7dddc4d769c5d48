/*
 * Shows a plain-text favorite in a list row and opens the text detail screen when tapped. The
 * constructor calls EmotionManager.init before any binding, setData styles the text through
 * CommonUtils.buildDisplayText using the view's text size and the link color, and setClickListener
 * passes the favorite and row position with request code 1000.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

public class ListItemText extends ListItemBase{	
	
	public TextView tvContent;

	public ListItemText(Context context) {
		super(context);
        EmotionManager.getInstance().init();    //加载所有表情
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}

	@Override
	public void initView(Context context) {
		this.getLayoutInflater(context).inflate(R.layout.listitem_collections_text, this, true);	
		tvContent = (TextView) this.findViewById(R.id.tv_collections_item_content);		
		super.initView(context);
	}
	
	@Override
	public void setData(Favorite favorite, boolean needControlTime, boolean last) {	
		super.setData(favorite, needControlTime, last);
		// 设置内容对应的UI
		if (favorite.content != null) {
            int color = getResources().getColor(R.color.collections_link_num_color);
            // The text size is cast from float pixels to int before it goes to buildDisplayText.
            tvContent.setText(CommonUtils.buildDisplayText(getContext(), favorite.content.text, (int) tvContent.getTextSize(), color));
		}

	}

	@Override
	public void setClickListener(Fragment fragment, int pos) {
		Favorite info = getData();
		Intent intent = new Intent(getContext(), CollectionsTextDetailActivity.class);
		intent.putExtra("favorite", info);
		intent.putExtra("position", pos);
		fragment.startActivityForResult(intent,1000);
	}

	@Override
	public Favorite getData() {
		// Returns the base class field mFavorite directly.
		return mFavorite;
	}

}
