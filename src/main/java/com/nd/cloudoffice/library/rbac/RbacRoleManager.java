/*
 * Keeps a static flag that is set when the current user's RBAC role list contains the
 * RBAC_APP_ROLE_DIMISSION code; the list is fetched asynchronously. The constructor and init start
 * the fetch, and init fetches again whenever the app factory's user id differs from the one last
 * stored. isDismission returns the flag at once, so until a fetch completes it reports the
 * previous value, which starts as false.
 */
package com.nd.cloudoffice.library.rbac;

import android.util.Log;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbacsdk.bean.RbacRoleInfo;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rbac
 */
public class RbacRoleManager {

    private static final String RBAC_APP_ROLE_DIMISSION = "RBAC_APP_ROLE_DIMISSION";

    private static boolean isInit;//是否进行了初始化
    private static RbacRoleManager mInstance;

    /**
     * Static and 0 until init first runs, and a value of 0 makes init fetch the roles.
     */
    private static long uid;//用户id
    private static boolean mIsDismission;//是否为离职状态

    private RbacRoleManager(){
        getRole();
    }

    public static RbacRoleManager getInstance(){
        if (mInstance == null){
            synchronized (RbacRoleManager.class){
                if (mInstance == null){
                    mInstance = new RbacRoleManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 初始化，有的接口中会初始化，以前的用户与现在的用户不一致，可能会导致问题
     * 因此需要根据用户id判定是否需要重新获取
     */
    public void init(){
        // On the first init uid is still 0, so the role list is requested again even though the
        // constructor already requested it; after that, a fetch happens only when the user id
        // changes.
        if (uid == 0 || AppFactory.instance().getUid() != uid){
            getRole();
        }
        // Stored after the check, so the next call compares against the current user.
        uid = AppFactory.instance().getUid();
        isInit = true;
    }

    public boolean isDismission(){
        return isDismission(true);
    }
    public boolean isDismission(boolean isShowToastDismission){
        // The first call triggers init and reports the flag known so far, without a toast.
        if (!isInit){
            init();
            // The value returned here can still be the old one, because getRole only updates the
            // flag when its result arrives.
            return mIsDismission;
        } else {
            // The toast appears only when the flag is set and the caller asked for it; the
            // no-argument isDismission asks for it.
            if (mIsDismission && isShowToastDismission){
                showToastDismission();
            }

            return mIsDismission;
        }
    }

    /**
     * 显示toast
     */
    public void showToastDismission(){
        GlobalToast.showToast(AppFactory.instance().getApplicationContext(), R.string.cloud_library_no_view, Toast.LENGTH_SHORT);
    }

    private void getRole(){
        // Runs the request on an io thread and delivers the result on the main thread, so
        // mIsDismission is written on the main thread.
        RbacManager.instance().getResourceManager().getMyRbacRoleList(false, false, false, "", 0)
                .observeOn(AndroidSchedulers.mainThread())//取到值之后回到主线程
                .subscribeOn(Schedulers.io())//用io线程
                .subscribe(new Subscriber<RbacRoleList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the flag keeps its previous value.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RbacRoleList rbacRoleList) {
                        // A null or empty list resets the flag to false; one role with a matching
                        // code is enough to set it true.
                        boolean isDismission = false;
                        if (rbacRoleList != null){
                            Log.i("--RbacManager---","----rbacRoleList---"+rbacRoleList.getCount());
                            List<RbacRoleInfo> roleList = rbacRoleList.getRoleList();
                            if (roleList != null && roleList.size() > 0){
                                for (RbacRoleInfo roleInfo : roleList){
                                    if (RBAC_APP_ROLE_DIMISSION.equals(roleInfo.getCode())){
                                        isDismission = true;
                                        break;
                                    }
                                }
                            }
                        }

                        mIsDismission = isDismission;
                    }
                });
    }

}
