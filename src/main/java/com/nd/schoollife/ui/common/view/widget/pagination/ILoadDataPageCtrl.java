package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 分页相关控制接口
 */
public interface ILoadDataPageCtrl {
	/**
	 * 处理下拉刷新，上拉加载更多标识
	 */
	public void setAction(int actionFlag);

	/**
	 * 是否有能力执行上拉加载更多
	 */
	public boolean isShowLoadMoreView();
}
