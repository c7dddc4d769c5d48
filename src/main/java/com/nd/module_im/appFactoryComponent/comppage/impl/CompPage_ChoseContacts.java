/*
 * Handler for the "contact_choose_multi" page. goPageForResult reads comma-separated uid lists, a
 * selection cap, a title, a confirm event and a provider filter from the URI, then opens
 * SelectMemberActivity with a SelectUserAction. When the user confirms, the action checks the cap.
 * It then either returns the uids to the caller as an Activity result or, if a confirm event was
 * given, fires that event through AppFactory with the uids. isExcuteOnSubActivityResult tells the
 * picker which of these two paths is active.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人
 */
public class CompPage_ChoseContacts extends CompPage_Base {
    /**
     * 已选择的uid
     */
    private static final String PARAM_SELECTS = "selUids";

    /**
     * 以逗号分隔的uid列表
     */
    private static final String PARAM_CHECK = "checkUids";

    /**
     * 最大选择数量
     */
    private static final String PARAM_LIMIT_SIZE = "limitSize";

    /**
     * 页面标题
     */
    private static final String PARAM_TITLE = "title";

    /**
     * 选择成员后触发的事件
     */
    private static final String PARAM_CONFIRM_EVENT = "confirmEvent";

    private static final String PAGE_CHOOSE_USERS = "contact_choose_multi";


    /**
     * 搜索联系人服务筛选条件
     */
    private static final String PARAM_CONTACT_SELECT_PROVIDER_FILTER = "contactSelectProvider";
    /**
     * 选联系人后，将结果写入域
     */
    private static final String RESULT_UIDS = "uids";

    @Override
    public String getPageName() {
        return PAGE_CHOOSE_USERS;
    }

    @Override
    public void goPageForResult(PageUri uri, final ICallBackListener listener) {
        boolean showVOrg = true;
        String title = null;
        String contactProvider = null;
        ArrayList<String> uidChooseList = null;
        ArrayList<String> checkList = null;
        String confirmEvent = null;
        // A limit of 0 means no cap: select skips the size check when the limit is 0.
        int limit = 0;

        Map<String, String> param = uri.getParam();
        if (param != null) {
            if (param.containsKey(PARAM_SELECTS)) {
                String selectsValue = param.get(PARAM_SELECTS);
                if(!TextUtils.isEmpty(selectsValue)){
                    // split keeps empty entries between commas but drops trailing ones. For
                    // example, "a,,b" gives three ids with an empty middle one, while "a,b," gives
                    // two.
                    String[] idArray = selectsValue.split(",");
                    uidChooseList = new ArrayList<String>(Arrays.asList(idArray));
                }
            }

            if (param.containsKey(PARAM_CHECK)) {
                String checkValue = param.get(PARAM_CHECK);
                if(!TextUtils.isEmpty(checkValue)){
                    // These ids are parsed the same way as selUids and passed to the picker as a
                    // separate list from the preselected ones.
                    String[] idArray = checkValue.split(",");
                    checkList = new ArrayList<String>(Arrays.asList(idArray));
                }
            }

            if (param.containsKey(PARAM_LIMIT_SIZE)) {
                limit = CommonUtils.getInt(param.get(PARAM_LIMIT_SIZE));
            }

            // The showVOrg key and its "0" value are shared with CompPage_ChoseContact, so both
            // pickers read the switch the same way.
            showVOrg = !CompPage_ChoseContact.VORG_GONE.equals(param.get(CompPage_ChoseContact.PARAM_SHOW_VORG));
            if (param.containsKey(PARAM_TITLE)) {
                title = param.get(PARAM_TITLE);
            }

            if (param.containsKey(PARAM_CONFIRM_EVENT)) {
                confirmEvent = param.get(PARAM_CONFIRM_EVENT);
            }
            if (param.containsKey(PARAM_CONTACT_SELECT_PROVIDER_FILTER)) {
                contactProvider = param.get(PARAM_CONTACT_SELECT_PROVIDER_FILTER);
            }
        }

        // Missing or empty lists are replaced with empty ones, so neither the picker nor the size
        // count below receives null.
        if (uidChooseList == null) {
            uidChooseList = new ArrayList<String>();
        }
        if (checkList == null) {
            checkList = new ArrayList<String>();
        }

        // The limit message is formatted once here for the picker. For example, with limitSize 5
        // the resource's placeholder receives 5; with no cap it receives 0.
        String defaultLimitMsg = String.format(getString(R.string.im_chat_exceed_selected_user_limit), limit);
        // The count of uids already selected is captured here; the over-limit toast in select
        // reports the limit itself.
        SelectUserAction action = new SelectUserAction(limit, uidChooseList.size(), confirmEvent);
        SelectMemberActivity.startForResult(listener.getActivityContext(), listener.getRequestCode(), uidChooseList, checkList, action, showVOrg, title, limit, defaultLimitMsg, contactProvider);
    }

    /**
     * Callback passed to SelectMemberActivity. It holds the cap and the optional confirm event, so
     * the confirm step can still use them after goPageForResult has returned.
     */
    public static class SelectUserAction implements SelectMemberActivity.Action {

        private String mConfirmEvent;

        private int mLimit;

        private int mSelected;

        public SelectUserAction(int limit, int selectedSize, String confirmEvent) {
            mLimit = limit;
            mSelected = selectedSize;
            mConfirmEvent = confirmEvent;
        }

        @Override
        public void select(Activity activity, ArrayList<String> uidChooseList, int selTotals) {
            // Rejects with a toast when a cap is set and the picked list is longer than it. The
            // shown figure is mLimit; for example, with 2 preselected and a limit of
            // 5, the toast says 5.
            if(mLimit != 0 && uidChooseList.size() > mLimit){
                ToastUtils.display(activity, String.format(activity.getString(R.string.im_chat_exceed_selected_user_limit), mLimit));
                return;
            }
            // Without a confirm event, the uids go back as the "uids" extra with RESULT_OK, the
            // keyboard is hidden and the picker finishes. With a confirm event, the picker stays
            // open and the uids reach the event as a script map under the same key.
            if(TextUtils.isEmpty(mConfirmEvent)){
                Intent data = new Intent();
                data.putExtra(RESULT_UIDS, uidChooseList);
                activity.setResult(Activity.RESULT_OK, data);
                ActivityUtil.hideSoftInput(activity);
                activity.finish();
            } else {
                MapScriptable<String, List<String>> scriptable = new MapScriptable<String, List<String>>();
                scriptable.put(RESULT_UIDS, uidChooseList);
                AppFactory.instance().triggerEvent(activity, mConfirmEvent, scriptable);
            }
        }
        @Override
        public boolean isExcuteOnSubActivityResult() {
            // Returns true exactly when results are delivered by finishing with setResult, that
            // is, when no confirm event was given.
            return TextUtils.isEmpty(mConfirmEvent);
        }
    }
}
