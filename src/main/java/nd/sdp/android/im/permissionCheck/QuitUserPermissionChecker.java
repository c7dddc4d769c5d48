/*
 * Checks whether an action such as sending a message, group use or psp use is still allowed,
 * against the role resources RbacManager returns for the "com.nd.social.im" component. Each action
 * constant maps to a resource name. The first resource result is mapped to true (allowed) unless
 * the result is enabled and contains that action's resource. The singleton also holds a notify
 * message that showToastInUIThread displays on the main thread, so setNotifyMessage has to run
 * before the toast is requested.
 */
package nd.sdp.android.im.permissionCheck;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class QuitUserPermissionChecker {
    private static QuitUserPermissionChecker instance = new QuitUserPermissionChecker();

    public static final String OP_ACTION_SEND_MESSAGE = "action.im.send.message";
    public static final String OP_ACTION_GROUP = "action.im.group";
    public static final String OP_ACTION_PSP = "action.im.psp";


    private String notifyMessage = "";

    /**
     * Maps each action to a resource name; OP_ACTION_SEND_MESSAGE and OP_ACTION_PSP share the same
     * resource, so one result answers both alike.
     */
    private Map<String, String> actionResourceMap;

    public static QuitUserPermissionChecker getInstance() {
        return instance;
    }

    private QuitUserPermissionChecker() {
        actionResourceMap = new HashMap<>();
        actionResourceMap.put(OP_ACTION_SEND_MESSAGE, "im.not.send.message.function");
        actionResourceMap.put(OP_ACTION_GROUP, "im.close.group.function");
        actionResourceMap.put(OP_ACTION_PSP, "im.not.send.message.function");
    }

    public void setNotifyMessage(String message) {
        this.notifyMessage = message;
    }

    public String getNotifyMessage() {
        return this.notifyMessage;
    }

    public Observable<Boolean> checkForMessagePermission() {
        return checkPermission(OP_ACTION_SEND_MESSAGE);
    }

    public Observable<Boolean> checkForGroupPermission() {
        return checkPermission(OP_ACTION_GROUP);
    }

    public Observable<Boolean> checkForPspPermission() {
        return checkPermission(OP_ACTION_PSP);
    }

    public Observable<Boolean> checkPermission(String action) {
        // take(1) uses only the first emitted RbacResult, so the returned Observable emits at most
        // one Boolean.
        return RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable("com.nd.social.im")
                .take(1)
                .map(createPermissionFilter(action));
    }

    public void showToastInUIThread() {
        // The value is delivered on the Android main thread, where a Toast may be shown; the
        // message is read at delivery time, and errors are ignored.
        Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                Toast.makeText(AppFactory.instance().getIApfApplication().getApplicationContext(),
                        QuitUserPermissionChecker.getInstance().getNotifyMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //返回true为允许发送
    private Func1<RbacResult, Boolean> createPermissionFilter(final String action) {
        return new Func1<RbacResult, Boolean>() {
            @Override
            public Boolean call(RbacResult rbacResult) {
                // A result whose code is not enabled allows the action without looking at
                // resources.
                if (!RbacResult.isEnable(rbacResult.getResultCode())) {
                    return true;
                } else {
                    return isActionDenied(action, rbacResult);
                }
            }
        };
    }

    /**
     * Returns the allow flag: action.im.group maps to im.close.group.function, so a result
     * containing that name gives false and any other non-empty set gives true.
     */
    private boolean isActionDenied(String action, RbacResult rbacResult) {
        Set<String> resourceNames = rbacResult.getResultResources();
        // Null or empty resources allow the action, as does an action with no mapped resource
        // name.
        if (resourceNames == null || resourceNames.isEmpty()) {
            return true;
        } else {
            String resourceName = actionResourceMap.get(action);
            if (TextUtils.isEmpty(resourceName)) {
                return true;
            }
            return !resourceNames.contains(resourceName);
        }
    }
}
