package com.nd.android.coresdk.message.multiLanguage;

import java.util.List;
import java.util.Map;

/**
 * 多语言资源本地缓存
 *
 */
public interface IResourceCacheDao {

    /**
     * 保存到数据库
     *
     * @param infoList 待保存列表(不能为null)
     * @return 保存成功的个数
     */
    int saveLanguageResources(List<LanguageResourceInfo> infoList);

    /**
     * 获取指定语言指定资源列表值
     *
     * @param ids 资源id列表
     * @return 返回key-value值列表
     */
    Map<String, String> getLanguageResources(String[] ids);

    /**
     * 获取模板
     *
     * @param templateId 模板ID
     * @return 返回模板
     */
    String getLanguageTemplate(String templateId);

    /**
     * 保存指定语言对应的所有模板信息
     *
     * @param templates 模板列表
     * @return 是否成功
     */
    boolean saveLanguageTemplate(List<LanguageTemplate> templates);

    /**
     * 重置某个语言的模板
     *
     * @param language 指定语言
     */
    void reset(String language);

    /**
     * 当前语言
     *
     * @return 语言
     */
    String getCurrentLanguage();
}
