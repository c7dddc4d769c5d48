/*
 * Base ListView adapter that shows a list of BirthdayWishesFile attachments, each as a view that
 * AttachViewFactory builds for the file's type. The whole list is handed in through setUploadData
 * and kept by reference, so the caller must call notifyDataSetChanged after changing it.
 * getItemViewType reports the file's type, which lets ListView reuse a view only in a row of the
 * same type. getView then rebinds the reused view with setData.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.view.widget.attachView.AttachViewFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class MultiMediaAdapter extends BaseAdapter {
    protected Context mContext;

    /**
     * Handed to every attach view the factory creates, so that actions on an item reach the
     * caller.
     */
    protected AttachViewFactory.onAttachActionListener mListener;
    protected List<BirthdayWishesFile> mList;

    /**
     * 构造
     *
     * @param context  上下文
     * @param listener 回调
     */
    public MultiMediaAdapter(Context context, AttachViewFactory.onAttachActionListener listener) {
        this.mContext = context;
        this.mListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数量
     *
     * @return 数量
     */
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 获取对象
     *
     * @param position 位置
     * @return 对象
     */
    @Override
    public BirthdayWishesFile getItem(int position) {
        // Returns null only when no list is set; an out-of-range position still throws from
        // List.get.
        return mList == null ? null : mList.get(position);
    }

    /**
     * 获取ID
     *
     * @param position 位置
     * @return ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取Item类型
     *
     * @param position 位置
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        BirthdayWishesFile file = getItem(position);
        // ListView requires this value to lie between 0 and getViewTypeCount() - 1, so every file
        // type must stay below 6.
        return file == null ? super.getItemViewType(position) : file.type;
    }

    /**
     * 获取数据
     *
     * @return 获取数据
     */
    public List<BirthdayWishesFile> getList() {
        return mList;
    }

    /**
     * 获取Item
     *
     * @param position    位置
     * @param convertView 可复用的视图
     * @param parent      父视图
     * @return 视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, this assumes the list is set; ListView only asks for positions below
        // getCount.
        BirthdayWishesFile file = mList.get(position);
        View view = convertView;
        // A new view is built only when there is nothing to recycle, and its type is stored in the
        // tag.
        if (convertView == null) {
            view = AttachViewFactory.createAttachView(mContext, file, mListener);
            view.setTag(file.type);
        }
        // Reused views are rebound every time, because a recycled view still shows its previous
        // file.
        if (view instanceof AttachViewFactory.AttachView) {
            ((AttachViewFactory.AttachView) view).setData(file);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * 设置数据
     *
     * @param list 数据
     */
    public void setUploadData(List<BirthdayWishesFile> list) {
        // Stores the caller's list reference rather than a copy, and does not call
        // notifyDataSetChanged.
        this.mList = list;
    }
}
