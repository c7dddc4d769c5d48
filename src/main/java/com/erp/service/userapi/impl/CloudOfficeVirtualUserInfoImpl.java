/*
 * Keeps the signed-in user's profile (account and organization ids, names, department, mobile,
 * admin flag and a serialized org list) as key-value entries in CloudOfficeRemember, with one
 * getter/setter pair per key. Every accessor except getOrgObjectId first calls
 * CloudOfficeRememberUtil.checkRememberInit(), so the store is ready whatever order callers use.
 * Two getters fall back when the stored string is empty: the account uid comes from the current
 * UCManager user, and the company name comes from the component config. Neither fallback is
 * written back to the store. getOrgObjectId does not touch the store and instead asks the Org
 * manager for a node's ancestors.
 */
package com.erp.service.userapi.impl;

import android.text.TextUtils;

import com.erp.service.entity.OrgItem;
import com.erp.service.userapi.CloudOfficeRememberUtil;
import com.erp.service.userapi.CloudOfficeVirtualUserInfo;
import com.erp.service.util.CloudOfficeRemember;
import com.erp.service.util.JSONHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudOfficeVirtualUserInfoImpl implements CloudOfficeVirtualUserInfo{

    /**
     * UC登录用户UID
     */
    public  String getUcUid() {
        CloudOfficeRememberUtil.checkRememberInit();
        // A stored non-empty uid is returned as is; the account lookup below runs only when the
        // stored value is empty, and its result is not saved back.
        String ucUid = CloudOfficeRemember.getString("UcUid","");
        try {
            if(TextUtils.isEmpty(ucUid)) {
               CurrentUser user = UCManager.getInstance().getCurrentUser();
               if (user != null && user.getUserInfo() != null) {
                   // Appending "" turns the numeric uid into text, e.g. 10023 becomes "10023";
                   // with no current user or user info the empty stored value is returned.
                   ucUid = user.getUserInfo().getUid() + "";
               }
            }
        } catch (AccountException e) {
            e.printStackTrace();
            // An account failure forces the empty string, so callers see "" rather than a partial
            // value.
            ucUid = "";
        } catch (Throwable e) {
            // any other failure leaves ucUid as it is
            e.printStackTrace();
        }
        return ucUid;
    }

    public  void setUcUid(String ucUid) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("UcUid", ucUid);
    }

    public  String getUcOid() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("UcOid","");
    }

    public  void setUcOid(String ucOid) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("UcOid", ucOid);
    }

    public String getPersonName() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("PersonName","");
    }

    public void setPersonName(String personName) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("PersonName", personName);
    }

    public String getComName() {
        CloudOfficeRememberUtil.checkRememberInit();
        String orgName = CloudOfficeRemember.getString("ComName", "");
        if (TextUtils.isEmpty(orgName)) {
            // Fallback only when no company name is stored; without a config bean, or without the
            // Nd-CompanyName property, the result stays empty.
            IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean("com.nd.social.ERP");
            if (bean != null) {
                orgName = bean.getProperty("Nd-CompanyName", "");
            }
        }

        return orgName;
    }

    public void setComName(String comName) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("ComName", comName);
    }

    public String getOrgObjectId(UserInfo userInfo){
        String orgId = null;
        if(userInfo != null) {
            List<? extends NodeItem> nodeItems = userInfo.getNodeItems();
            // Only the first node item is used; a null user or a null or empty item list gives
            // null.
            if(nodeItems != null && nodeItems.size() > 0){
                try {
                    List<Long> nodes = Org.getIOrgManager().getParentNodes(nodeItems.get(0).getNodeId());
                    // Default when no ancestor has type ORG: the first item's own object id.
                    orgId = nodeItems.get(0).getObjId() + "";
                    // Scans the parent list from its last entry back, and the first node found
                    // whose type code is ORG wins, e.g. parents [A(ORG), B, C(ORG)] give C's
                    // object id.
                    for (int i = nodes.size()-1;i >= 0; i--) {
                        NodeInfo node = Org.getIOrgManager().getNode(nodes.get(i));
                        if(node.getTypeCode().equals("ORG")) {
                            orgId = node.getObjId() + "";
                            break;
                        }
                    }
                } catch (OrgException e) {
                    e.printStackTrace();
                    // Org or DAO failures return null, even though a default was already set.
                    orgId = null;
                } catch (DaoException e) {
                    e.printStackTrace();
                    orgId = null;
                } catch (Throwable e) {
                    // any other failure leaves orgId as it is
                }
            }
        }
        return orgId;
    }

    public  void setOrgListData(ArrayList<OrgItem> orglist){
        String orgListStr = "";
        // A null list is stored as "", the same value getOrgListData returns when nothing was ever
        // saved.
        if(orglist != null) {
            orgListStr = JSONHelper.serialize(orglist);
        }
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("orgListData", orgListStr);
    }

    public  String getOrgListData(){
        CloudOfficeRememberUtil.checkRememberInit();
        // Returns the JSON text written by setOrgListData; parsing is left to the caller.
        return CloudOfficeRemember.getString("orgListData", "");
    }

    public   String getsMobile() {
        CloudOfficeRememberUtil.checkRememberInit();
       return  CloudOfficeRemember.getString("sMobile","");

    }

    public   void setsMobile(String sMobile) {
        CloudOfficeRememberUtil.checkRememberInit();
         CloudOfficeRemember.putString("sMobile",sMobile);
    }

    public   String getPersonId() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("PersonId","");
    }

    public   void setPersonId(String PersonId) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("PersonId",PersonId);
    }

    public   String getDeptId() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("DeptId","");
    }

    public   void setDeptId(String DeptId) {
        CloudOfficeRememberUtil.checkRememberInit();
         CloudOfficeRemember.putString("DeptId",DeptId);
    }

    public   String getDeptName() {
        CloudOfficeRememberUtil.checkRememberInit();
        return
             CloudOfficeRemember.getString("DeptName","");
    }

    public   void setDeptName(String DeptName) {
        CloudOfficeRememberUtil.checkRememberInit();
         CloudOfficeRemember.putString("DeptName",DeptName);
    }

    public   String getComId() {
        CloudOfficeRememberUtil.checkRememberInit();
        return
             CloudOfficeRemember.getString("ComId","");
    }

    public   void setComId(String ComId) {
        CloudOfficeRememberUtil.checkRememberInit();
         CloudOfficeRemember.putString("ComId",ComId);
    }

    public   boolean isIsAdmin() {
        CloudOfficeRememberUtil.checkRememberInit();
        // Defaults to false when the flag was never stored.
        return CloudOfficeRemember.getBoolean("IsAdmin",false);
    }

    public   void setIsAdmin(boolean IsAdmin) {
        CloudOfficeRememberUtil.checkRememberInit();
         CloudOfficeRemember.putBoolean("IsAdmin",IsAdmin);
    }

    public   String getDeptRules() {
        CloudOfficeRememberUtil.checkRememberInit();
        // Returned as stored, with no parsing; "" when never set.
        return CloudOfficeRemember.getString("DeptRules","");
    }

    public   void setDeptRules(String DeptRules) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("DeptRules",DeptRules);
    }
}
