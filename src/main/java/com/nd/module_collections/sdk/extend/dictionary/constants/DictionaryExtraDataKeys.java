package com.nd.module_collections.sdk.extend.dictionary.constants;

/**
 * 词典收藏的附加数据（extra_data）：dic_spell 拼音，dic_type 条目类型，dic_spell_file_path 读音文件，dic_layout_type 样式
 */
public interface DictionaryExtraDataKeys {
}
