package com.nd.android.coresdk.message.multiLanguage;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 资源转换接口，用于指定如何从指定服务上获取相应的资源
 *
 */
public interface IResourceDao {
    /**
     * 获取资源获取的uri基础路径
     *
     * @return uri
     */
    String getResourceUri();

    /**
     * 获取模板的uri基础路径
     *
     * @return 模板路径
     */
    String getTemplateResourceUri();

    /**
     * @param resIds 资源列表
     * @return 返回对应的语言匹配资源
     */
    LanguageResourceResult getLanguageResource(String[] resIds) throws ResourceException;

    /***
     * @param templateIds 模板id列表
     * @return 返回对应的语言匹配资源
     */
    LanguageTemplateResult getLanguageTemplate(String[] templateIds) throws ResourceException;
}
