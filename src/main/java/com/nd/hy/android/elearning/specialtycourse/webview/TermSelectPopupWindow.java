/*
 * Drop-down list of study terms that reports the picked term to a listener. initPop must be called
 * before showPopupWindow. It inflates the content, keeps the list and listener, and attaches the
 * adapter that reads them. Tapping a row calls the listener with the position and term, then
 * closes the popup. showPopupWindow toggles the popup, opening it centred under the anchor or
 * closing it when already shown.
 */
package com.nd.hy.android.elearning.specialtycourse.webview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.specialtycourse.module.TermVo;

import java.util.List;

public class TermSelectPopupWindow extends PopupWindow {

    private Context mContext;
    private ListView mLvCondition;
    private List<TermVo> dataList;
    private View contentView;
    private SearchPopupMenuAdapter mAdapter;
    private TermSelectListener itemClickListener;

    public TermSelectPopupWindow(Context context){
        super(context);
        mContext = context;
    }

    public void initPop(List<TermVo> data,TermSelectListener listener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.el_spec_term_select_popup_window,null);
        mLvCondition = (ListView) contentView.findViewById(R.id.lv_spec_term_select_popup_menu);
        // The list is held by reference, not copied, so the adapter always reads the caller's
        // current list.
        dataList = data;

        setContentView(contentView);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // A transparent background, together with outside-touchable, lets taps outside close the
        // popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        itemClickListener = listener;
        initView();
    }

    private void initView(){
        mAdapter = new SearchPopupMenuAdapter();
        mLvCondition.setAdapter(mAdapter);
    }


    class SearchPopupMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }
        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows keep their ViewHolder in the tag, so views are only looked up when a
            // row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.el_spec_term_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(dataList.get(position).getTermName());

            // The listener is set again on every bind so it captures the row's current position,
            // not the position from when it was inflated.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onTermSelectClick(position,dataList.get(position));
                    TermSelectPopupWindow.this.dismiss();
                }
            });
            return convertView;
        }
    }
    class ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }




    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The x offset centres a 170dp-wide popup under the anchor. For example, a 1080px
            // anchor at density 3 gives (1080 - 510) / 2 = 285px.
            this.showAsDropDown(parent, (parent.getWidth() - dip2px(mContext,170))  /2, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density 1.5
     * is 15.0 + 0.5 = 15.5, which becomes 15.
     */
    public static int dip2px(Context context, float dipValue){

        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5f);

    }

    public interface TermSelectListener{
        void onTermSelectClick(int position,TermVo termVo);
    }

}
