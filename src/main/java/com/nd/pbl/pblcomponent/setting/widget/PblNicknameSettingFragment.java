/*
 * Shows a grouped settings list for either the signed-in user or another user whose numeric uid
 * comes from the host activity's intent, and sends each row tap to an editor screen, a dialog or a
 * component page. Every resume runs loadData, which fetches the setting groups and then the UC
 * user record, copies nickname and signature from UC into the groups, and hands them to the
 * adapter. The adapter and its click listener are created on the first load and reused; later
 * loads only replace the adapter data. Dialog edits post a value and reload through loadData, so
 * afterCreate must set otherUserId and isOtherUser before onResume runs.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.command.NewSettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.PblSettingEditNameActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingEditRemarkActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingSelectLanguageActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingTextNewActivity;
import com.nd.pbl.pblcomponent.setting.domain.NewSettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ActivityStack;

import java.util.Arrays;
import java.util.HashMap;

/**
 * <pre>
 * 功能描述 个人信息设置的主界面
 *
 * </pre>
 */

public class PblNicknameSettingFragment extends BaseFragment {

    private ListView starapp_life_personal_setting_list;
    private NewSettingAdapter adapter;
    /**
     * Uid parsed from the host intent, or 0 when it is absent or not all digits; sent with the
     * other-user requests and with the avatar and QR code pages.
     */
    private long otherUserId;
    /**
     * True only when otherUserId is non-zero and differs from the signed-in user's id; it picks
     * the loader and keeps the logout row off another user's screen.
     */
    private boolean isOtherUser;
    /**
     * Both dialogs are created on first use and kept; their click listeners are replaced each time
     * they open.
     */
    private SelectDialog nameEditDialog;
    private SelectDialog selectEditDialog;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_personal_setting_new;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        starapp_life_personal_setting_list = (ListView) findView(R.id.starapp_life_personal_setting_list);

        // With no LifeComponent instance the id string is empty; String.valueOf turns a null
        // property into the text "null", which then fails the digit check below.
        String userIdString = LifeComponent.instance() == null ? "" : String.valueOf(LifeComponent
                .instance().getPropertyString(getActivity().getIntent(), "uid"));
        // Only all-digit strings are parsed: "123" gives 123, while "", "null" or "-5" give 0.
        otherUserId = userIdString.matches("\\d+") ? Long.parseLong(userIdString) : 0;
        // Example: uid 0 or the caller's own id gives false, so the personal flow runs.
        isOtherUser = otherUserId == 0 || otherUserId == URLParam.getUserId() ? false : true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes saved in the launched editor screens visible on
        // return.
        loadData();
    }

    public void loadData() {
        if (isOtherUser) {
            loadOtherUserData();
        } else {
            loadPersonalUserData();
        }
    }

    /**
     * Two chained requests: the setting groups first, then the UC user with id 0. The inner
     * callback captures the groups so both results reach setData together. A null result or null
     * item array stops the chain and leaves the list as it was.
     */
    private void loadPersonalUserData() {
        NewSettingCmd.loadSettingData(weakWrap(new StarCallBack<NewSettingInfo>() {

            @Override
            public void onSuccess(final NewSettingInfo result) {
                if (result == null || result.getItems() == null) {
                    return;
                }

                UcCmd.getUserById(weakWrap(new StarCallBack<UcUserInfo>() {
                    @Override
                    public void onSuccess(UcUserInfo user) {
                        setData(result.getItems(), user);
                    }
                }), 0);
            }
        }));
    }


    /**
     * Same chain as the personal loader, but both requests carry otherUserId, so the groups and
     * the UC record belong to that user.
     */
    private void loadOtherUserData() {
        NewSettingCmd.loadOthersSettingData(weakWrap(new StarCallBack<NewSettingInfo>() {

            @Override
            public void onSuccess(final NewSettingInfo result) {
                if (result == null || result.getItems() == null) {
                    return;
                }

                UcCmd.getUserById(weakWrap(new StarCallBack<UcUserInfo>() {
                    @Override
                    public void onSuccess(UcUserInfo user) {
                        setData(result.getItems(), user);
                    }
                }), otherUserId);
            }
        }), otherUserId);
    }

    /**
     * UC values are written into the groups in place before display, so nickname and signature
     * shown come from UC rather than from the settings data.
     */
    private void setData(final NewSettingInfo.Item[][] groups, UcUserInfo user) {

        mergeUcItems(groups, user);

        setAdapterDataForListView(groups);

    }

    /**
     * The adapter and item listener are built only on the first call; every later call only swaps
     * the data.
     */
    private void setAdapterDataForListView(NewSettingInfo.Item[][] groups) {
        if (adapter == null) {
            adapter = new NewSettingAdapter(getContext());
            starapp_life_personal_setting_list.setAdapter(adapter);
            starapp_life_personal_setting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null item or a blank link makes the tap do nothing.
                    NewSettingInfo.Item item = (NewSettingInfo.Item) adapter.getItem(position);

                    //1.检测是否有效的Item项
                    if (item == null || item.getLink() == null || item.getLink().trim().length() == 0) {
                        return;
                    }
                    //2. 处理具体行的点击事件
                    setListItemEvent(item);
                }
            });
        }

        // The logout row is added only when the host intent sets card_msg_logout and the screen
        // shows the signed-in user.
        if (LifeComponent.instance().getPropertyBool(getActivity().getIntent(), "card_msg_logout", false)
                && !isOtherUser) {
            groups = setLogoutItem(groups);
        }
        adapter.init(groups);
    }

    /**
     * Appends a text row whose code and link are both "logout" to the last group, growing that
     * group by one slot with Arrays.copyOf. Example: group sizes [3, 2] become [3, 3], with the
     * new row at index 2 of the last group. A non-empty outer array is changed in place and also
     * returned.
     */
    @NonNull
    private NewSettingInfo.Item[][] setLogoutItem(NewSettingInfo.Item[][] groups) {
        // A null or empty group array becomes one group holding only the logout row.
        if (groups == null || groups.length == 0) {
            groups = new NewSettingInfo.Item[1][];
            groups[0] = new NewSettingInfo.Item[1];
        } else {
            groups[groups.length - 1] = Arrays.copyOf(groups[groups.length - 1],
                    groups[groups.length - 1].length + 1);
        }
        // Both branches leave the last slot of the last group empty, and the logout row fills it.
        NewSettingInfo.Item[] items = groups[groups.length - 1];
        int logoutIndex = items.length - 1;
        NewSettingInfo.Item logout = new NewSettingInfo.ItemText();
        items[logoutIndex] = logout;
        logout.setValueType("text");
        logout.setName(getString(R.string.starapp_life_setting_logout));
        logout.setCode("logout");
        logout.setLink("logout");
        return groups;
    }

    /**
     * Dispatches on the row's link: known keys open in-app editors, dialogs or component pages,
     * and any other link is handed to URLParam.goPage as a page address.
     */
    private void setListItemEvent(NewSettingInfo.Item item) {
        switch (item.getLink()) {
            case "pic":
            case "picts":
                // otherUserId is 0 in the personal flow, so the page then receives uid=0.
                URLParam.goPage(getContext(), "cmp://com.nd.pbl.pblcomponent/settingAvatar?uid=" + otherUserId);
                break;
            // Unlike the nickName branch, this one passes otherUserId as uid, so the remark is
            // tied to the displayed user.
            case "setRemark":
                Intent setIntent = new Intent(getContext(), PblSettingEditRemarkActivity.class);
                setIntent.putExtra("from_secondary_page_title", item.getName());
                setIntent.putExtra("edit_remark_content", item.getValueText());
                setIntent.putExtra("edit_remark_type", item.getLink());
                setIntent.putExtra("uid", otherUserId);
                startActivity(setIntent);
                break;
            case "claimFlower":
            case "signature":
                Intent signIntent = new Intent(getContext(), PblSettingTextNewActivity.class);
                // The whole item travels as an intent extra, which requires the Item type to be
                // Serializable or Parcelable.
                signIntent.putExtra("item", item);
                startActivity(signIntent);
                break;
            case "sex":
                openSelectEditDialog(item);
                break;
            case "nickName":
                Intent nickIntent = new Intent(getContext(), PblSettingEditRemarkActivity.class);
                nickIntent.putExtra("from_secondary_page_title", getString(R.string.starapp_life_edit_language_title, item.getName()));
                nickIntent.putExtra("edit_remark_content", item.getValueText());
                nickIntent.putExtra("edit_remark_type", item.getLink());
                startActivity(nickIntent);
                break;
            // Opens a chooser of name kinds to add instead of editing this row.
            case "addName":
                openNameEditDialog(item);
                break;
            // The three name rows open the same editor and differ only in language_type: 3 for
            // realName, 1 for formerName, 0 for languageName.
            case "realName":
                Intent realIntent = new Intent(getContext(), PblSettingEditNameActivity.class);
                realIntent.putExtra("from_secondary_page_title", getString(R.string.starapp_life_edit_language_title, item.getName()));
                realIntent.putExtra("language_code", item.getCode());
                realIntent.putExtra("language_type", 3);
                startActivity(realIntent);
                break;
            case "formerName":
                Intent formerIntent = new Intent(getContext(), PblSettingEditNameActivity.class);
                formerIntent.putExtra("from_secondary_page_title", getString(R.string.starapp_life_edit_language_title, item.getName()));
                formerIntent.putExtra("language_code", item.getCode());
                formerIntent.putExtra("language_type", 1);
                startActivity(formerIntent);
                break;
            case "languageName":
                Intent languageIntent = new Intent(getContext(), PblSettingEditNameActivity.class);
                languageIntent.putExtra("from_secondary_page_title", getString(R.string.starapp_life_edit_other_language));
                languageIntent.putExtra("language_code", item.getCode());
                languageIntent.putExtra("language_type", 0);
                startActivity(languageIntent);
                break;
            case "qrcode":
                URLParam.goPage(getContext(), "cmp://com.nd.pbl.pblcomponent/qrcode?uid=" + otherUserId);
                break;

            // Opens the UC logout page, then finishes every activity held by ActivityStack.
            case "logout":
                URLParam.goPage(getContext(), "cmp://com.nd.sdp.uc_component/logout");
                ActivityStack.finishAll();
                break;
            default:
                URLParam.goPage(getContext(), item.getLink());
                break;
        }
    }

    /**
     * Only nickName and signature are overwritten from the UC user; pic and picts match but are
     * left alone, and other codes pass untouched. Every group, item and item code must be
     * non-null, because the loops and the string switch dereference them.
     */
    private void mergeUcItems(NewSettingInfo.Item[][] groups, UcUserInfo user) {
        if (groups == null || user == null) {
            return;
        }
        for (NewSettingInfo.Item[] items : groups) {
            for (NewSettingInfo.Item item : items) {
                switch (item.getCode()) {
                    case "nickName":
                        //修改别称内容(以UC数据为准)
                        item.setValueText(user.getNickName());
                        break;
                    case "pic":
                    case "picts":
                        break;
                    case "signature":
                        item.setValueText(user.getSignature());
                        break;
                }
            }
        }
    }

    /**
     * Shows the item's name options plus a trailing cancel entry. With no options the method
     * returns before showing, though the dialog may already have been created.
     */
    private void openNameEditDialog(NewSettingInfo.Item item) {
        if (nameEditDialog == null) {
            nameEditDialog = new SelectDialog(getContext(), R.style.starapp_life_dialog_style);
            nameEditDialog.setCanceledOnTouchOutside(true);
        }
        final NewSettingInfo.NewName[] items = item.getValueName();

        if (items == null || items.length == 0) {
            return;
        }

        // The listener is set again on each open so it refers to the current options array; an
        // index past the options is the cancel entry and only dismisses.
        nameEditDialog.setOnClickItemListener(new SelectDialog.OnClickItemListener() {
            @Override
            public void onClickItem(int index, String text) {
                if (index < items.length) {
                    doNameEdit(items[index]);
                }
                nameEditDialog.dismiss();
            }
        });
        // Example: two options give three labels, and index 2 is cancel.
        String[] strings = new String[items.length + 1];
        for (int i = 0; i < items.length; i++) {
            strings[i] = items[i].getText();
        }
        strings[items.length] = getString(R.string.starapp_life_cancel);
        nameEditDialog.setItemText(strings);
        nameEditDialog.show();
    }

    /**
     * nickName opens the remark editor with delete hidden; the three name kinds open the language
     * picker in add mode with the option's name type. Any other link does nothing.
     */
    private void doNameEdit(NewSettingInfo.NewName item) {
        switch (item.getLink()) {
            case "nickName":
                Intent nickIntent = new Intent(getContext(), PblSettingEditRemarkActivity.class);
                nickIntent.putExtra("from_secondary_page_title", item.getText());
                nickIntent.putExtra("remark_is_delete_show", false);
                nickIntent.putExtra("edit_remark_type", item.getLink());
                startActivity(nickIntent);
                break;
            case "realName":
            case "languageName":
            case "formerName":
                Intent intent = new Intent(getContext(), PblSettingSelectLanguageActivity.class);
                intent.putExtra("language_add", true);
                intent.putExtra("language_type", item.getNameType());
                intent.putExtra("from_secondary_page_title", item.getText());
                startActivity(intent);
                break;
        }
    }


    /**
     * Fetches the choice list for the item's code, then shows the choices with a cancel entry
     * last; an empty or null list shows nothing.
     */
    private void openSelectEditDialog(final NewSettingInfo.Item item) {
        if (selectEditDialog == null) {
            selectEditDialog = new SelectDialog(getContext(), R.style.starapp_life_dialog_style);
            selectEditDialog.setCanceledOnTouchOutside(true);
        }
        NewSettingCmd.getSelectList(weakWrap(new StarCallBack<SettingSelectInfo>() {
            @Override
            public void onSuccess(final SettingSelectInfo result) {
                if (result == null || result.getItems() == null || result.getItems().length == 0) {
                    return;
                }
                selectEditDialog.setOnClickItemListener(new SelectDialog.OnClickItemListener() {
                    @Override
                    public void onClickItem(int index, String text) {
                        if (index < result.getItems().length) {
                            // The request body is built from the tapped row at the moment of
                            // picking, and the chosen entry's value is posted for it.
                            SettingPostInfo info = SettingPostInfo.create(getContext(), item);
                            doTextEdit(info, result.getItems()[index].getValue());
                        }
                        selectEditDialog.dismiss();
                    }
                });

                String[] strings = new String[result.getItems().length + 1];
                for (int i = 0; i < result.getItems().length; i++) {
                    strings[i] = result.getItems()[i].getText();
                }
                strings[result.getItems().length] = getString(R.string.starapp_life_cancel);
                selectEditDialog.setItemText(strings);
                selectEditDialog.show();
            }
        }), item.getCode());

    }

    /**
     * A successful save reloads the whole screen so the new value appears.
     */
    private void doTextEdit(SettingPostInfo info, String value) {
        NewSettingCmd.editSettingData(weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                loadData();
            }
        }), info, value);
    }
}
