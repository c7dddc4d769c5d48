/*
 * Answers permission questions from JavaScript through the named bridge object; both methods run
 * synchronously and return a JSON string of the form {"result":true|false}. hasAuth blocks on the
 * first emission of the component's resource observable, and its subscriber callbacks overwrite
 * the instance field result, which is returned once the blocking subscribe ends. checkRbac reads
 * the resource code as alternatives separated by ";", each a set of codes separated by "," that
 * must all be held.
 */
package com.nd.social.rbac;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class RbacJsInterfaceImp {

    public static final String TAG = "RbacJsInterfaceImp";

    public static final String BRIDGE_OBJECT = "sdp.rbac";
    /**
     * Shared between hasAuth and its subscriber callbacks. Because it lives on the instance,
     * overlapping hasAuth calls on one object share it.
     */
    private String result;

    public RbacJsInterfaceImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync = true)
    public String getRbacStatus(INativeContext context, JSONObject param) {
        boolean flag = RBACComponent.getProperty("enable", false);
        return createResult(flag);
    }

    @JsMethod(sync = true)
    public String hasAuth(INativeContext context, JSONObject param) {
        // guest模式下，js直接返回失败
        if (UCManager.getInstance().isGuest() || param == null) {
            return createResult(false);
        }

        // Preset to false, so a missing key, an error other than DaoException, or a result whose
        // code is not enabled all return false.
        result = createResult(false);

        try {
            final String resourceCode = param.getString("resourceCode");
            String componentId = param.getString("compId");
            // take(1) with toBlocking() makes subscribe return only after the first item or a
            // terminal event, so the callbacks have set result before it is read below.
            RbacManager.instance()
                    .getResourceManager()
                    .getResourcesWithCmpNameObservable(componentId)
                    .take(1)
                    .toBlocking()
                    .subscribe(new Subscriber<RbacResult>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(RbacJsInterfaceImp.class, e.getMessage());
                            // A DaoException grants access; any other error leaves the preset
                            // false.
                            if (e instanceof DaoException) {
                                result = createResult(true);
                            }
                        }

                        @Override
                        public void onNext(RbacResult rbacResult) {
                            if (RbacResult.isEnable(rbacResult.getResultCode())) {
                                Set<String> resultSet = rbacResult.getResultResources();
                                result = checkRbac(resourceCode, resultSet);
                            }
                        }
                    });
        } catch (JSONException e) {
            Logger.e(RbacJsInterfaceImp.class, e.getMessage());
        }
        return result;
    }

    /**
     * "a,b;c" means (a and b) or c. Holding a and c but not b gives false for the first group and
     * true for the second, so the answer is true. A code of only ";" splits into no groups and
     * ends as false.
     */
    private String checkRbac(String resourceCode, Set<String> rbacCodes) {
        String[] groupRes = resourceCode.split(";");
        Boolean result = null;
        for (String s : groupRes) {
            String[] childRess = s.split(",");
            Boolean flag = null;
            for (String childRes : childRess) {
                if (flag == null) {
                    flag = RbacCheckManager.instance().hasRbac(rbacCodes, childRes);
                } else {
                    flag = flag && RbacCheckManager.instance().hasRbac(rbacCodes, childRes);
                }
            }
            if (result == null) {
                result = flag;
            } else {
                result = result || flag;
            }
        }

        if (result == null) {
            result = false;
        }

        return createResult(result);
    }

    private String createResult(boolean flag) {
        JSONObject data = new JSONObject();
        try {
            data.put("result", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

}
