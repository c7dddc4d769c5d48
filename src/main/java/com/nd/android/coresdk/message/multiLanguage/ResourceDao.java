/*
 * Fetches localized resources and templates over REST from the agent URL that AgentUrlConfig
 * gives. Each getter appends the ids, comma-separated, to a base URI ending in "ids=" and issues a
 * GET through ClientResource. Jackson maps the body into LanguageResourceResult or
 * LanguageTemplateResult, whose parse method the caller must then run. A null or empty id array
 * returns null without a request, and a ResourceException from the GET reaches the caller.
 */
package com.nd.android.coresdk.message.multiLanguage;

import com.nd.android.coresdk.common.environmentConfig.AgentUrlConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 资源消息数据访问
 */
public class ResourceDao implements IResourceDao {

    public ResourceDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getResourceUri() {
        return AgentUrlConfig.getAgentUrl() + "/agents/langs/resources?ids=";
    }

    @Override
    public String getTemplateResourceUri() {
        return AgentUrlConfig.getAgentUrl() + "/agents/langs/templates?ids=";
    }

    /**
     * @param ids 资源列表
     * @return 返回对应的语言匹配资源
     */
    @Override
    public LanguageResourceResult getLanguageResource(String[] ids) throws ResourceException {
        if (ids != null && ids.length > 0) {
            StringBuilder builder = new StringBuilder(getResourceUri());

            for (String id : ids) {
                builder.append(id).append(",");
            }

            // Dropping the last character removes the trailing comma, so ids {a, b} give
            // ".../resources?ids=a,b". The ids are appended as given, with no URL encoding here.
            String uri = builder.substring(0, builder.length() - 1);
            ClientResource clientResource = new ClientResource(uri);
            return clientResource.get(LanguageResourceResult.class);
        }

        return null;
    }

    /***
     * @param ids 模板id列表
     * @return 返回对应的语言匹配资源
     */
    @Override
    public LanguageTemplateResult getLanguageTemplate(String[] ids) throws ResourceException {
        if (ids != null && ids.length > 0) {
            StringBuilder builder = new StringBuilder(getTemplateResourceUri());

            for (String id : ids) {
                builder.append(id).append(",");
            }

            // Trims the trailing comma the same way, e.g. {t1, t2} gives
            // ".../templates?ids=t1,t2".
            String uri = builder.substring(0, builder.length() - 1);
            ClientResource clientResource = new ClientResource(uri);
            return clientResource.get(LanguageTemplateResult.class);
        }
        return null;
    }
}
