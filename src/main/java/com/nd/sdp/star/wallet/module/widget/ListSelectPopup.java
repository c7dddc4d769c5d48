package com.nd.sdp.star.wallet.module.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.sdp.star.wallet.module.entity.PersonalDonateItem;

/**
 * A list of filter choices under a bill list's filter bar (a donation list's channels or
 * currencies): the one picked is told by its name and code.
 */
public class ListSelectPopup extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelected(int position, String itemText, String realParam);
    }

    private final Context mContext;
    private final PersonalDonateItem[] mItems;
    private OnItemSelectListener mListener;
    private ListView mList;

    public ListSelectPopup(Context context, PersonalDonateItem[] items) {
        super(context);
        mContext = context;
        mItems = items;
    }

    public ListSelectPopup setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
        return this;
    }

    /** Makes the list of the choices' names. */
    public void prepare() {
        String[] names = new String[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            names[i] = mItems[i].getName();
        }
        mList = new ListView(mContext);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, names));
        mList.setBackgroundColor(0xFFFFFFFF);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemSelected(position, mItems[position].getName(), mItems[position].getCode());
                }
            }
        });
        setContentView(mList);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setSelectedPosition(int position) {
        mList.setItemChecked(position, true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        dismiss();
    }
}
