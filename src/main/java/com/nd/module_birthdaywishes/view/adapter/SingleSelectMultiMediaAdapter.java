/*
 * Extends the attachment adapter so that at most one row, chosen by position, is drawn as
 * selected. The selection is only an index. setSelectPosition stores it, either as a number or by
 * looking the file up in the list, and getView compares each bound position against it. The caller
 * must refresh the adapter afterwards for a change to show.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.view.widget.attachView.AttachViewFactory;
import com.nd.sdp.imapp.fix.Hack;

public class SingleSelectMultiMediaAdapter extends MultiMediaAdapter {
    /**
     * Starts on the first row, so a fresh adapter shows item 0 as selected.
     */
    private int mSelectPosition = 0;

    /**
     * 构造
     *
     * @param context  上下文
     * @param listener 回调
     */
    public SingleSelectMultiMediaAdapter(Context context, AttachViewFactory.onAttachActionListener listener) {
        super(context, listener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取选中位置
     */
    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * 获取attach view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BirthdayWishesFile file = mList.get(position);
        View view = convertView;
        if (convertView == null) {
            view = AttachViewFactory.createAttachView(mContext, file, mListener);
            view.setTag(file.type);
        }
        if (view instanceof AttachViewFactory.AttachView) {
            ((AttachViewFactory.AttachView) view).setData(file);
            // Both branches are needed because a recycled view may still carry the selected state
            // of another row.
            if (position == mSelectPosition) {
                ((AttachViewFactory.AttachView) view).setAttachSelected(true);
            } else {
                ((AttachViewFactory.AttachView) view).setAttachSelected(false);
            }

        }
        return view;
    }

    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
    }

    /**
     * 设置选中位置
     */
    public void setSelectPosition(BirthdayWishesFile file) {
        // indexOf uses the file's equals. A file that is not in the list gives -1, so no row is
        // shown as selected.
        mSelectPosition = mList.indexOf(file);
    }


}
