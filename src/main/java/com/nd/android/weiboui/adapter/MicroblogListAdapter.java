/*
 * Backs the microblog list pages. It holds the microblogs and asks MicroblogViewFactory for each
 * item's view type and view proxy. A reused row is rebound through the proxy kept in its tag.
 * updateFromIntent and applySecretUnlock patch matching entries from an Intent and then redraw.
 * Every notifyDataSetChanged also hands the current list to an optional OnDataChangedListener.
 * When the adapter is a SelectableMicroblogAdapter, each newly created MicroblogView proxy gets it
 * as its selection listener.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.widget.weibo.MicroblogView;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博不同频道列表页面的基础Adapter<br>
 * 由于不同页面的微博视图不同，所以此处不定义代表具体微博内容的Holder。
 */
public class MicroblogListAdapter extends BaseAdapter {
    private static final String TAG = MicroblogListAdapter.class.getSimpleName();
    //微博对象列表
    private List<MicroblogInfoExt> microblogs;
    protected ViewConfig viewConfig;
    protected Activity activity;
    protected LayoutInflater inflater;
    private OnDataChangedListener dataChangedListener;

    /**
     * 构造，初始化
     *
     * @param activity   当前的Activity
     * @param viewConfig 视图控制配置
     */
    public MicroblogListAdapter(Activity activity,
                                ViewConfig viewConfig) {
        // The list is never null in this class: it is created here, and setMicroblogs ignores
        // null.
        microblogs = new ArrayList<MicroblogInfoExt>();
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Going through the setter means a null config already fails in the constructor.
        setViewConfig(viewConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    /**
     * 设置视图控制配置
     *
     * @param viewConfig
     */
    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;

        if (this.viewConfig == null) {
            throw new IllegalArgumentException("ViewConfig must be initial!");
        }
    }

    @Override
    public int getCount() {
        return microblogs == null ? 0 : microblogs.size();
    }

    @Override
    public Object getItem(int position) {
        // The null guard does not cover range, so a bad position still throws from the list.
        return microblogs == null ? null : microblogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.BaseAdapter#getItemViewType(int)
         */
    @Override
    public int getItemViewType(int position) {
        final MicroblogInfoExt tweet = (MicroblogInfoExt) getItem(position);
        return MicroblogViewFactory.getMicroblogViewType(tweet);
    }


    /*
         * (non-Javadoc)
         *
         * @see android.widget.BaseAdapter#getViewTypeCount()
         */
    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to lie between 0 and
        // getViewTypeCount() - 1. So 11 bounds the types MicroblogViewFactory may return.
        return 11;
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MicroblogInfoExt ti = (MicroblogInfoExt) getItem(position);
        MicroblogViewFactory.MicroblogViewProxy proxy;

        if (convertView == null) {
            proxy = MicroblogViewFactory.getMicroblogView(activity, ti,
                    viewConfig);

            if (proxy != null) {
                convertView = proxy.getView();
                if (convertView != null) {
                    // The proxy is stored in the tag so a recycled row can find its binder. If
                    // getView returned null, convertView stays null and null is returned at the
                    // end.
                    convertView.setTag(proxy);
                } else {
                    WeiboLog.error(TAG, "proxy.getView() null =" + ti);
                }

                // Selection wiring happens only when a row is created. Recycled rows keep the
                // listener they got then.
                if (proxy instanceof MicroblogView) {
                    if (this instanceof SelectableMicroblogAdapter) {
                        ((MicroblogView) proxy)
                                .setOnClickSelect((SelectableMicroblogAdapter) this);
                    }
                }
            } else {
                WeiboLog.error(TAG, "MicroblogViewFactory.getMicroblogView null =" + ti);
            }

        } else {
            // ListView passes back only rows of the same view type, so the tag holds a proxy from
            // the matching factory branch.
            proxy = (MicroblogViewFactory.MicroblogViewProxy) convertView.getTag();
        }

        if (proxy != null) {
            // Data is bound first and the content refreshed after, so refreshContent sees the new
            // microblog.
            proxy.setMicroblog(ti);

            if (proxy.getView() instanceof MicroblogView) {
                final MicroblogView microblogView = (MicroblogView) proxy
                        .getView();
                microblogView.refreshContent();
            }

        } else {
            WeiboLog.error(TAG, "getView null \u5fae\u535a\u4fe1\u606f\u4e3a=" + ti);
        }

        return convertView;
    }

    /**
     * 获取微博对象列表
     *
     * @return
     */
    public List<MicroblogInfoExt> getMicroblogs() {
        // Returns the live list, so changes the caller makes show up on the next redraw.
        return microblogs;
    }

    /**
     * 设置微博对象列表
     *
     * @param list
     */
    public void setMicroblogs(List<MicroblogInfoExt> list) {
        // A non-null list is kept by reference. This method and the two below do not redraw, so
        // the caller calls notifyDataSetChanged.
        if (list != null) {
            microblogs = list;
        }
    }

    /**
     * 追加集合到列表尾
     *
     * @param list
     */
    public void appendMicroblogs(List<MicroblogInfoExt> list) {
        if (microblogs != null && list != null) {
            microblogs.addAll(list);
        }
    }

    /**
     * 清空列表
     */
    public void clearMicroblogs() {
        if (microblogs != null) {
            microblogs.clear();
        }
    }

    /**
     * 获取列表中的最后一条微博
     *
     * @return
     */
    public MicroblogInfoExt getLastMicroblog() {
        // An empty list yields null rather than throwing.
        return microblogs.size() > 0 ? microblogs.get(microblogs.size() - 1)
                : null;
    }

    /**
     * 收藏，转发，评论，点赞之后更新列表
     *
     * @param intent
     */
    public void updateFromIntent(Intent intent) {
        // A missing "tweet_id" extra gives a null id, which matches nothing, so nothing changes.
        // Only the first entry with a matching id is updated.
        String id = intent.getStringExtra("tweet_id");
        MicroblogInfoExt ti = null;
        for (int i = 0; i < microblogs.size(); i++) {
            MicroblogInfoExt item = microblogs.get(i);
            if (item != null && item.getId().equals(id)) {
                ti = item;
                break;
            }
        }
        // 找到对应的微博才更新
        if (ti != null) {
            // applyRefreshIntent changes the item in place and returns whether the row needs
            // redrawing, so unchanged data costs no redraw.
            boolean needToRefresh = MicroblogRefreshBroadcaster.applyRefreshIntent(ti, intent);//做单纯的数据更新
            if (needToRefresh) {
                notifyDataSetChanged();//通知更新
            }
        }
    }


    public void applySecretUnlock(Intent intent) {
        // The intent is applied to every entry, and the list always redraws afterwards.
        for (MicroblogInfoExt microblogInfo : microblogs) {
            SecretUnlockManager.applyRewardResult(microblogInfo, intent);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(this.microblogs);
        }
    }

    public interface OnDataChangedListener {

        /**
         * Receives the adapter's live list, not a copy.
         */
        void onDataChanged(List newData);
    }
}
