/*
 * Shows one category as an icon and a name in a clickable row. setData fills both, and a tap
 * anywhere on the row goes to startGoodsList.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.content.CsManager;

public class CategoryInfosItemView extends LinearLayout {

    private CategoryInfo mInfo;
    private TextView mTv;
    private ImageView mIv;
    private Context mContext;

    public CategoryInfosItemView(Context context) {
        // Passes a null attribute set, so both constructors inflate the same layout and wire the
        // same click listener.
        this(context, null);
    }


    public CategoryInfosItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.store_second_category_item, this, true);

        mTv = (TextView) findViewById(R.id.tv_store_second_category_item);

        mIv = (ImageView) findViewById(R.id.iv_store_second_category_item);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
				startGoodsList();
            }
        };

        setOnClickListener(listener);

    }

	private void startGoodsList() {
	}


	public void setData(CategoryInfo info){
        // A null info is ignored, which leaves the row as it was and keeps the previous mInfo.
        if(info != null ){

            mInfo = info;

            // An empty name keeps whatever text the label already shows, so a reused row may show
            // an earlier category's name.
            if(!TextUtils.isEmpty(info.getName())){
            	mTv.setText(info.getName());
            }

            // The icon is loaded into mIv at the SIZE_80 file size, even when the name was empty.
            OrderUtils.displayImage2(mContext, info.getIcon(), CsManager.CS_FILE_SIZE.SIZE_80, mIv);

        }
    }

}
