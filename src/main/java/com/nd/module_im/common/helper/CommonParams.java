/*
 * Builds a map of fixed request parameters. The constructor seeds "type" as "IM", the setters add
 * "suid" and "v_org_id" and return the same instance for chaining, and createDefault fills these
 * from the current login URI and from the org adapter's virtual org id, the latter only when one
 * is available. getParams returns the live map itself.
 */
package com.nd.module_im.common.helper;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.IMGlobalVariable;

import java.util.HashMap;
import java.util.Map;

/**
 * 固定公共参数
 * （1）suid：登录后的suid
 * （2）V部落id：获取用户当前选择的v部落id
 *
 */
public class CommonParams {
    /**
     * One value per key, so calling a setter again overwrites the earlier value.
     */
    private Map<String, String> params = new HashMap<> ();

    public CommonParams() {
        params.put("type", "IM");
    }

    public CommonParams withSuid(String suid)
    {
        params.put("suid", suid);
        return this;
    }

    public CommonParams withVOrgId(String vorgId)
    {
        params.put("v_org_id",vorgId);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static CommonParams createDefault() {
        CommonParams commonParams=  new CommonParams()
                .withSuid(IMGlobalVariable.getCurrentUri());
        if(OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable())
        {
            // Concatenating with "" turns the id into its text form, e.g. 1024 becomes "1024".
            commonParams.withVOrgId(OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getVOrgId()+"");
        }

        return commonParams;
    }
}
