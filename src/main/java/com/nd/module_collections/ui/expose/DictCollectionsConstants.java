package com.nd.module_collections.ui.expose;

/**
 * 词典收藏页的常量接口（其适配器、列表项和搜索栏实现它）：排序 101 按评分，102 按时间倒序，103 按时间正序
 */
public interface DictCollectionsConstants {
}
