/*
 * Shows the signed-in user's flat settings list and sends each row tap to a text editor, a choice
 * dialog or a component page. Every resume runs loadData, which fetches the settings, then the UC
 * user with id 0, copies nickname and signature from UC into the items, and hands them to the
 * adapter. The adapter and its click listener are created on the first load only. Picking from the
 * choice dialog posts the value and reloads the list through loadData.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.PblSettingTextActivity;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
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

public class PblSettingFragment extends BaseFragment {

    private ListView starapp_life_personal_setting_list;
    private SettingAdapter adapter;
    /**
     * Created on first use and kept; its click listener is replaced each time it opens.
     */
    private SelectDialog selectEditDialog;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_personal_setting;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        starapp_life_personal_setting_list = (ListView) findView(R.id.starapp_life_personal_setting_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes saved in the text editor visible on return.
        loadData();
    }

    public void loadData() {
        // Settings are fetched first and the UC user second; the inner callback captures the
        // settings so both reach setData together. A null result or null item array stops the
        // chain and leaves the list as it was.
        SettingCmd.loadSettingData(weakWrap(new StarCallBack<SettingInfo>() {

            @Override
            public void onSuccess(final SettingInfo result) {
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
     * Merges UC values into the items in place, builds the adapter once, optionally appends a
     * logout row, then replaces the adapter data.
     */
    private void setData(SettingInfo.Item[] items, UcUserInfo user) {
        if (items != null && user != null) {
            for (SettingInfo.Item item : items) {
                // Each item and its code must be non-null, because the string switch dereferences
                // the code.
                switch (item.getCode()) {
                    case "nickName":
                        item.setValueText(user.getNickName());
                        break;
                    case "signature":
                        item.setValueText(user.getSignature());
                        break;
                }
            }
        }
        if (adapter == null) {
            adapter = new SettingAdapter();
            starapp_life_personal_setting_list.setAdapter(adapter);
            starapp_life_personal_setting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null item or a blank link makes the tap do nothing.
                    SettingInfo.Item item = (SettingInfo.Item) adapter.getItem(position);

                    //1.检测是否有效的Item项
                    if (item == null || item.getLink() == null || item.getLink().trim().length() == 0) {
                        return;
                    }
                    //2. 处理具体行的点击事件
                    switch (item.getLink()) {
                        // Avatar and QR code pages get no uid here.
                        case "pic":
                        case "picts":
                            URLParam.goPage(getContext(), "cmp://com.nd.pbl.pblcomponent/settingAvatar");
                            break;
                        // These three rows share one text editor, which receives the whole item as
                        // an extra.
                        case "claimFlower":
                        case "nickName":
                        case "signature":
                            Intent intent = new Intent(getContext(), PblSettingTextActivity.class);
                            intent.putExtra("item", item);
                            startActivity(intent);
                            break;
                        case "sex":
                            openSelectEditDialog(item);
                            break;
                        case "qrcode":
                            URLParam.goPage(getContext(), "cmp://com.nd.pbl.pblcomponent/qrcode");
                            break;
                        // Opens the UC logout page, then finishes every activity held by
                        // ActivityStack.
                        case "logout":
                            URLParam.goPage(getContext(), "cmp://com.nd.sdp.uc_component/logout");
                            ActivityStack.finishAll();
                            break;
                        // Any other link is handed to URLParam.goPage as a page address.
                        default:
                            URLParam.goPage(getContext(), item.getLink());
                            break;
                    }
                }
            });
        }
        // The logout row is appended only when LifeComponent has an instance and the host intent
        // sets card_msg_logout.
        if (LifeComponent.instance() != null
                && LifeComponent.instance().getPropertyBool(getActivity().getIntent(), "card_msg_logout", false)) {
            // Null items become a one-slot array, otherwise a copy one longer; e.g. 4 items become
            // 5 with the logout row at index 4. The original array is not resized.
            if (items == null) {
                items = new SettingInfo.Item[1];
            } else {
                items = Arrays.copyOf(items, items.length + 1);
            }
            int logoutIndex = items.length - 1;
            SettingInfo.Item logout = new SettingInfo.ItemText();
            items[logoutIndex] = logout;
            logout.setValueType("text");
            logout.setName(getString(R.string.starapp_life_setting_logout));
            logout.setCode("logout");
            logout.setLink("logout");
        }
        // Called on every load, so the shown rows are replaced each time.
        adapter.init(items);

    }

    /**
     * Fetches the choice list for the item's code, then shows the choices with a cancel entry
     * last; an empty or null list shows nothing.
     */
    private void openSelectEditDialog(final SettingInfo.Item item) {
        if (selectEditDialog == null) {
            selectEditDialog = new SelectDialog(getContext(), R.style.starapp_life_dialog_style);
            selectEditDialog.setCanceledOnTouchOutside(true);
        }
        SettingCmd.getSelectList(weakWrap(new StarCallBack<SettingSelectInfo>() {
            @Override
            public void onSuccess(final SettingSelectInfo result) {
                if (result == null || result.getItems() == null || result.getItems().length == 0) {
                    return;
                }
                // The listener is set again on each fetch so it refers to the current result; an
                // index past the choices is the cancel entry and only dismisses.
                selectEditDialog.setOnClickItemListener(new SelectDialog.OnClickItemListener() {
                    @Override
                    public void onClickItem(int index, String text) {
                        if (index < result.getItems().length) {
                            SettingPostInfo info = SettingPostInfo.create(getContext(), item);
                            doTextEdit(info, result.getItems()[index].getValue());
                        }
                        selectEditDialog.dismiss();
                    }
                });

                // Example: two choices give three labels, and index 2 is cancel.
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
     * A successful save reloads the whole list so the new value appears.
     */
    private void doTextEdit(SettingPostInfo info, String value) {
        SettingCmd.editSettingData(weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                loadData();
            }
        }), info, value);
    }
}
