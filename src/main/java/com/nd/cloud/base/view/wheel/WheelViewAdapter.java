package com.nd.cloud.base.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 *
 */
public interface WheelViewAdapter {
    /**
     * 获取指定索引的挂件数据
     * @param index                     项目索引
     * @param cachedView                缓存项目视图或null
     * @param parent                    父挂件项目容器
     * @return 挂件项目相应项视图
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 轮廓上项目数量
     * @return 项目数量 或0
     */
    int getItemsCount();

    /**
     * 返回一个空的项视图
     * @param cachedView                有效的视图取对象使用
     * @param parent                    父挂件项目容器
     * @return 返回empty item view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * 注册数据集观察程序以了解更改
     * @param observer                  要注册的新观察者
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 取消数据集观察
     * @param observer                  不再接收更改的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
