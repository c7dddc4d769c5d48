/*
 * Manages the current user's shared login state: the selected organisation, the relogin and
 * org-data flags, and the person fields held by the virtual and solid user-info factories. An
 * organisation switch runs setSelOrg, which on an IO thread stores the org as JSON and copies its
 * user rule through setPersonInfo, then calls sendUCReLoginMsg on the main thread. That method
 * sets the relogin flag before it calls clearPersonInfo, so the clearing keeps the chosen
 * organisation, and it then fires the uc_set_current_user event. The Observable-based methods only
 * schedule their work and return at once.
 */
package com.erp.service.userapi.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.entity.OrgItem;
import com.erp.service.entity.PersonInfo;
import com.erp.service.userapi.CloudOfficeRememberUtil;
import com.erp.service.userapi.CloudOfficeSoildUserInfo;
import com.erp.service.userapi.CloudOfficeUserDeal;
import com.erp.service.userapi.CloudOfficeVirtualUserInfo;
import com.erp.service.util.CloudOfficeRemember;
import com.erp.service.util.JSONHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudOfficeUserDealImpl implements CloudOfficeUserDeal {
    public CloudOfficeUserDealImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a comma-separated uid list: the passport id first when it is non-zero, then the
     * user's uid, then each associated uid. Example: passport 0, uid 5 and associates [7, 8] give
     * "5,7,8"; passport 9 gives "9,5,7,8". Both branches append at least one comma, so the trim
     * below always removes exactly the trailing one. Both arguments must be non-null.
     */
    @Override
    public String getSItems(CurrentUser currentUser, User user) {
        String sItems = "";
        List<Long> uidList = currentUser.getAssociateUsers();
        if (currentUser.getPassportId() == 0) {
            sItems += user.getUid() + ",";
        } else {
            sItems += currentUser.getPassportId() + "," + user.getUid() + ",";
        }
        if (uidList != null) {
            for (int i = 0; i < uidList.size(); i++) {
                sItems += String.valueOf(uidList.get(i)) + ",";
            }
        }
        if (sItems.length() > 0) {
            sItems = sItems.substring(0, sItems.length() - 1);
        }
        return sItems;
    }

    /**
     * The flag is read from the isGetOrgData key and is false until set; clearPersonInfo resets it
     * to false.
     */
    @Override
    public boolean isGetOrgData() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getBoolean("isGetOrgData", false);
    }



    @Override
    public void setIsGetOrgData(boolean state) {
        Log.i("CloudOfficeUserInit", "--------setIsGetOrgData---state ");
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putBoolean("isGetOrgData",state);
    }

    /**
     * Returns null when nothing is stored or when clearPersonInfo has written the empty string;
     * otherwise the JSON written by setSelOrg is deserialized into a new OrgItem.
     */
    @Override
    public OrgItem getSelOrg() {
        OrgItem selOrg = null;
        CloudOfficeRememberUtil.checkRememberInit();
        String selOrgStr=CloudOfficeRemember.getString("selOrg", "");
        if (!TextUtils.isEmpty(selOrgStr)) {
            selOrg=(OrgItem)JSONHelper.deserialize(OrgItem.class, selOrgStr);
        }
        return selOrg;
    }

    /**
     * With a null orgItem the IO work emits nothing, so nothing is stored and no relogin message
     * is sent. An exception thrown inside call reaches onError, which ignores it, so
     * sendUCReLoginMsg is skipped in that case too.
     */
    @Override
    public void setSelOrg(final OrgItem orgItem, final Context context) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (orgItem != null) {
                    CloudOfficeRemember.putString("selOrg",JSONHelper.serialize(orgItem));
                    setPersonInfo(orgItem.getUserRule());
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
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
                               }

                               @Override
                               public void onNext(Boolean aBoolean) {
                                   // The uid is made into text here and parsed back into a long in
                                   // sendUCReLoginMsg, so it must come out as decimal digits.
                                   String ucUid=""+orgItem.getUcuid();
                                   Log.i("CloudOfficeUserInit", "--------setSelOrg---sendUCReLoginMsg ");
                                   sendUCReLoginMsg(ucUid,context);
                               }
                           }
                );

    }
    /**
     * Copies legacy account data: org_user_code from the user's extra info becomes the solid
     * userId, and the organisation id is written both as the solid Nd oid and as the virtual Uc
     * oid. Concatenation with "" stores the text "null" when org_user_code is missing. A null user
     * or null user info leaves every value untouched, and a DaoException is printed and swallowed.
     */
    @Override
    public void setOidAndUserCodeByOldMethod(CurrentUser user) throws AccountException {
        Map<String, Object> object;
        try {
            if (user != null && user.getUserInfo() != null) {
                object = user.getUserInfo().getUserExInfo();
                CloudOfficeSoildUserInfo.Factory.instance().setUserId("" + object.get("org_user_code"));
                if (user.getUserInfo().getOrganization() != null) {
                    String orgId = "" + user.getUserInfo().getOrganization().getOrgId();
                    CloudOfficeSoildUserInfo.Factory.instance().setNdOid(orgId);
                    CloudOfficeVirtualUserInfo.Factory.instance().setUcOid(orgId);
                }
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    /**
     * The relogin flag is set first so that the clearing keeps selOrg. If ucUid is not decimal
     * long text, Long.parseLong throws after the flag is already true but before the clearing or
     * the event happens.
     */
    @Override
    public void sendUCReLoginMsg(String ucUid,Context context) {
        setIsRelogin(true);
        MapScriptable mapScriptable = new MapScriptable<String, Object>();
        mapScriptable.put("uid", Long.parseLong(ucUid));
        Log.i("CloudOfficeUserInit", "--------sendUCReLoginMsg---clearPersonInfo ");
        // clearPersonInfo only schedules the reset on an IO thread, so the reset may still be
        // running when the event below fires.
        clearPersonInfo();
        CloudPersonInfoBz.setReLoginClearPersonInfo(false);
        // The event carries the uid as a Long under the key uid, passed in a MapScriptable.
        AppFactory.instance().triggerEvent(context,"uc_set_current_user", mapScriptable);//发送UC登陆消息
    }

    /**
     * A null obj does nothing. Otherwise eleven fields are copied onto the virtual user info on an
     * IO thread, with the mobile number taken from getMNo; the subscriber ignores every outcome,
     * so failures are not reported.
     */
    @Override
    public void setPersonInfo(final PersonInfo obj) {
        if(obj!=null){
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    CloudOfficeVirtualUserInfo.Factory.instance().setUcUid(obj.getUcUid());
                    CloudOfficeVirtualUserInfo.Factory.instance().setUcOid(obj.getUcOid());
                    CloudOfficeVirtualUserInfo.Factory.instance().setPersonId(obj.getPersonId());
                    CloudOfficeVirtualUserInfo.Factory.instance().setComId(obj.getComId());
                    CloudOfficeVirtualUserInfo.Factory.instance().setDeptId(obj.getDeptId());
                    CloudOfficeVirtualUserInfo.Factory.instance().setPersonName(obj.getPersonName());
                    CloudOfficeVirtualUserInfo.Factory.instance().setComName(obj.getComName());
                    CloudOfficeVirtualUserInfo.Factory.instance().setDeptName(obj.getDeptName());
                    CloudOfficeVirtualUserInfo.Factory.instance().setIsAdmin(obj.isAdmin());
                    CloudOfficeVirtualUserInfo.Factory.instance().setDeptRules(obj.getDeptRules());
                    CloudOfficeVirtualUserInfo.Factory.instance().setsMobile(obj.getMNo());
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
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
                                   }

                                   @Override
                                   public void onNext(Boolean aBoolean) {
                                   }
                               }
                    );
        }
    }

    /**
     * The flag is false by default, and clearPersonInfo reads it to decide whether the selected
     * organisation survives; nothing in this class sets it back to false.
     */
    @Override
    public boolean isRelogin() {
        CloudOfficeRememberUtil.checkRememberInit();
       return CloudOfficeRemember.getBoolean("isRelogin",false);
    }

    @Override
    public void setIsRelogin(boolean isRelogin) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putBoolean("isRelogin",isRelogin);
    }

    // 清空用户信息
    @Override
    public void clearPersonInfo() {
        // On an IO thread, every virtual and solid field is reset to empty, false or null, the
        // cached org list is dropped and isGetOrgData is set to false. selOrg is cleared only when
        // isRelogin is false, so a user switch started by sendUCReLoginMsg keeps the chosen
        // organisation, while a logout with the flag false wipes it. The method returns before the
        // reset runs, and isRelogin itself is left as it was.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                Log.d("CloudOfficeUserInit","登出清空");
                // 清空personInfo信息
                CloudOfficeVirtualUserInfo.Factory.instance().setUcUid("");
                CloudOfficeVirtualUserInfo.Factory.instance().setUcOid("");
                CloudOfficeVirtualUserInfo.Factory.instance().setPersonId("");
                CloudOfficeVirtualUserInfo.Factory.instance().setComId("");
                CloudOfficeVirtualUserInfo.Factory.instance().setDeptId("");
                CloudOfficeVirtualUserInfo.Factory.instance().setPersonName("");
                CloudOfficeVirtualUserInfo.Factory.instance().setComName("");
                CloudOfficeVirtualUserInfo.Factory.instance().setDeptName("");
                CloudOfficeVirtualUserInfo.Factory.instance().setIsAdmin(false);
                CloudOfficeVirtualUserInfo.Factory.instance().setDeptRules("");

                CloudOfficeSoildUserInfo.Factory.instance().setNdUid("");
                CloudOfficeSoildUserInfo.Factory.instance().setNdOid("");

                CloudOfficeVirtualUserInfo.Factory.instance().setsMobile("");
                CloudOfficeSoildUserInfo.Factory.instance().setUserId("");
                CloudOfficeSoildUserInfo.Factory.instance().setOrgDepName("");
                CloudOfficeSoildUserInfo.Factory.instance().setOrgUserName("");

                CloudOfficeVirtualUserInfo.Factory.instance().setOrgListData(null);
                if(!isRelogin()) {//手动切换用户时不能清除选择的组织
                    Log.d("CloudOfficeUserInit","清空selOrg");
                    CloudOfficeRemember.putString("selOrg", "");
                }

                // After this, isGetOrgData reports false until setIsGetOrgData(true) is called
                // again.
                setIsGetOrgData(false);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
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
                               }

                               @Override
                               public void onNext(Boolean aBoolean) {
                               }
                           }
                );

    }
}
