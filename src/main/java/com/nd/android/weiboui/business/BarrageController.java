/*
 * Controls barrage playback for the microblog rows of a list. Scroll callbacks call
 * pauseVisiblePlayers while the list moves and playCenteredMicroblog when it stops, which starts
 * only the row crossing a fixed horizontal line. The on/off switch lives in barrageEnabled;
 * saveBarrageStatus persists it per user on an IO thread and loadBarrageStatus reads it back.
 * refreshBarrageState copies the switch into the shared ViewConfig, so setViewConfig must be
 * called before refreshing. pausedOnScroll links the two scroll methods so that pausing runs once
 * per scroll.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.nd.android.weiboui.ScreenUtils2;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.utils.common.SettingsStore;
import com.nd.android.weiboui.widget.weibo.MicroblogView;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class BarrageController {
    private Context context;
    private MicroblogListAdapter adapter;
    private ViewConfig viewConfig;
    /**
     * Holds true only until loadBarrageStatus or setBarrageEnabled replaces it.
     */
    private boolean barrageEnabled = true;//弹幕开关,初始值为打开
    /**
     * Last row started by playCenteredMicroblog; nothing here clears it, so pauseCurrent acts on
     * whichever row was started most recently.
     */
    private MicroblogView playingView = null;//当前正在播放微博
    /**
     * Set by pauseVisiblePlayers and cleared by playCenteredMicroblog; volatile so a change made
     * on one thread is seen on another.
     */
    private volatile boolean pausedOnScroll = false;//列表页，滚动状态是否暂停弹幕
    private int playLineY = 0;//屏幕上一条线，当微博的上下边界碰到该线时该微博开始播放弹幕

    public BarrageController(MicroblogListAdapter adapter) {
        this.context = AppFactory.instance().getApplicationContext();
        this.adapter = adapter;
        // One sixth of the screen height, compared against each row's getTop and getBottom; e.g. a
        // 1920 px tall screen puts the line at 320.
        this.playLineY = ScreenUtils2.getScreenHeight(context) / 6;
    }

    /**
     * 持久化存储弹幕开关值
     */
    public void saveBarrageStatus() {
        // The flag is read when the IO thread runs the write, not when this method is called, so a
        // change made before the write runs is what gets stored. The success and error callbacks
        // do nothing.
        Single.create(new Single.OnSubscribe() {
            @Override
            public void call(Object o) {
                saveStatus((SingleSubscriber)o);
            }

        		public void saveStatus(SingleSubscriber<? super Boolean> singleSubscriber) {
        			SettingsStore.putBoolean(context, "is_show_barrage", String.valueOf(WeiboConfig.getCurrentUid()), barrageEnabled);
        			singleSubscriber.onSuccess(true);
        		}
        }).subscribeOn(Schedulers.io())
        .subscribe(new SingleSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onSaved((Boolean)o);
            }

        		public void onSaved(Boolean value) {
        		}

        		@Override
        		public void onError(Throwable error) {
        		}
        });
    }

    /**
     * 加载弹幕开关值
     */
    public boolean loadBarrageStatus() {
        // Reads under the same key and current-user id that saveBarrageStatus writes, so each user
        // keeps their own setting.
        barrageEnabled = SettingsStore.getBoolean(context, "is_show_barrage", String.valueOf(WeiboConfig.getCurrentUid()),
                WeiboComponent.PROPERTY_WEIBO_BARRAGE_ENABLE);
        return barrageEnabled;
    }

    /**
     * 设置弹幕开关值
     */
    public void setBarrageEnabled(boolean barrageButtonStatusOpenOrClose) {
        this.barrageEnabled = barrageButtonStatusOpenOrClose;
        saveBarrageStatus();
    }

    /**
     * 设置微博弹幕展示配置项
     */
    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    /**
     * 暂停可见区域所有播放中的弹幕
     * 在下次调用 playCenteredMicroblog 之前只执行一次
     * @param view 列表view
     */
    public void pauseVisiblePlayers(AbsListView view) {
        // Repeated scroll callbacks return here until playCenteredMicroblog resets the flag, so
        // each scroll pauses the rows only once.
        if (pausedOnScroll) {
            return;
        }

        int firstVisibleItem = view.getFirstVisiblePosition();
        int lastVisibleItem = view.getLastVisiblePosition();
        // 获取当前可见的列表项
        for (int tmp = firstVisibleItem; tmp <= lastVisibleItem; tmp++) {
            // Child indexes start at 0 for the first visible position, so subtracting it turns a
            // list position into a child index; children that are not microblog rows are skipped.
            View tmpView = view.getChildAt(tmp - firstVisibleItem);
            if (tmpView instanceof MicroblogView) {
                MicroblogView microblogView = (MicroblogView) tmpView;
                microblogView.pauseBarrage();
            }
        }

        this.pausedOnScroll = true;
    }

    /**
     * 列表滚动结束，播放跨过播放线的微博的弹幕
     * @param view 列表view
     */
    public void playCenteredMicroblog(AbsListView view) {
        pausedOnScroll = false;
        int firstVisibleItem = view.getFirstVisiblePosition();
        int lastVisibleItem = view.getLastVisiblePosition();

        for (int tmp = firstVisibleItem; tmp <= lastVisibleItem; tmp++) {
            View tmpView = view.getChildAt(tmp - firstVisibleItem);
            if (tmpView instanceof MicroblogView) {
                MicroblogView microblogView = (MicroblogView) tmpView;
                // Releasing and pausing every visible row first means that only a row on the line
                // is left playing.
                microblogView.releaseBarrage();//释放子view的弹幕
                microblogView.pauseBarrage();//暂停子view的弹幕
                //跨过播放线的微博开始播放弹幕
                if (playLineY >= tmpView.getTop() && playLineY <= tmpView.getBottom()) {
                    playingView = microblogView;
                    playingView.startBarrage();
                }
            }
        }
    }

    /**
     * 暂停正在播放view的弹幕
     */
    public void pauseCurrent() {
        if (null != playingView) {
            playingView.pauseBarrage();
        }
    }

    /**
     * 刷新微博弹幕开关
     */
    public void refreshBarrageState() {
        // Remembers the old flag so that the adapter is notified only when the stored value
        // differs, avoiding a full rebind otherwise.
        if (adapter != null) {
            boolean BarrageButtonStatusOpenOrClose = barrageEnabled;
            loadBarrageStatus();
            viewConfig.isShowBarrage = barrageEnabled;
            if (BarrageButtonStatusOpenOrClose != barrageEnabled) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
