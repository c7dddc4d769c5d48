/*
 * Shows a grid of extra share menu entries and, when one is tapped, resolves a short link for the
 * shared target before handing the share on. getInstance packs the menu list and the ShareObject
 * into the fragment arguments; onCreateView unpacks them and builds the grid. A tap goes through
 * OnCmpMenuItemClick, which sends guests to login. For other users it locks a progress dialog,
 * posts EVENTBUS_DISMISS_PANEL and runs the short-link command. On success and on failure alike it
 * then either opens a ShareDialog or triggers the menu's registered event, so a failed lookup
 * simply keeps the original link.
 */
package com.nd.android.socialshare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.android.socialshare.command.CmdRequest;
import com.nd.android.socialshare.utils.PostCommandUtils;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.android.socialshare.view.LineGridView;
import com.nd.android.socialshare.view.LoadDataProgressDialog;
import com.nd.android.socialshare.view.ShareDialog;
import com.nd.android.socialshare.view.SocialShareAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.CommandCallback;

import java.io.Serializable;
import java.util.List;

public class MoreFragment extends Fragment{

    private static final String KEY_SHARE_OBJECT = "KEY_SHARE_OBJECT";
    private static final String KEY_SHARE_MENU_LIST = "KEY_SHARE_MENU_LIST";

    private ShareObject mShareObject;
    private List<SocialShareMenu> mMenuList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list is cast to Serializable so it fits putSerializable. The cast throws
     * ClassCastException for a List implementation that is not Serializable; the ArrayList built
     * in ShareActivity is Serializable.
     */
    public static MoreFragment getInstance(List<SocialShareMenu> cmpMenuList, ShareObject shareObject) {
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SHARE_OBJECT, shareObject);
        bundle.putSerializable(KEY_SHARE_MENU_LIST, (Serializable)cmpMenuList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.share_social_component_share_dialog, null);
        Bundle args = getArguments();
        // These fields are filled before initViews because the grid's click listener reads
        // mMenuList and mShareObject.
        mShareObject = (ShareObject) args.getSerializable(KEY_SHARE_OBJECT);
        mMenuList = (List<SocialShareMenu>) args.getSerializable(KEY_SHARE_MENU_LIST);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        View shadeLayout = contentView.findViewById(R.id.shade_layout);
        // Tapping the shaded area around the grid posts EVENTBUS_EXIST, which ShareActivity
        // handles by finishing.
        shadeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("EVENTBUS_EXIST", null);
            }
        });
        LineGridView gridView = (LineGridView) contentView.findViewById(R.id.grid_view);
        SocialShareAdapter adapter = new SocialShareAdapter(getActivity());
        adapter.setData(mMenuList);
        adapter.setItemListener(new SocialShareAdapter.ItemListener() {
            @Override
            public void onClick(SocialShareMenu menu) {
                OnCmpMenuItemClick(getActivity(), menu, mShareObject);
            }
        });
        gridView.setAdapter(adapter);
    }

    private static void showShareDlg(Activity activity, SocialShareMenu menu, ShareObject shareObject) {
        ShareDialog mShareDialog = new ShareDialog(activity);
        mShareDialog.setData(shareObject, menu);
        mShareDialog.show();
    }

    /**
     * Static and parameterized by Activity, so the same login check, short-link and share flow can
     * be driven from outside this fragment's grid.
     */
    public static void OnCmpMenuItemClick(final Activity activity, final SocialShareMenu menu, final ShareObject shareObject) {
        if (UCManager.getInstance().isGuest()) {
            ToolsUtil.goToLogin(activity);
        } else {
            final LoadDataProgressDialog progressDialog = new LoadDataProgressDialog(activity);
            progressDialog.lockLoadData("");
            // The panel is hidden before the request starts, so only the progress lock shows while
            // the short link is fetched.
            EventBus.postEvent("EVENTBUS_DISMISS_PANEL", null);
            CmdRequest<String> cmdRequest = new CmdRequest<String>(activity) {
                @Override
                public String executeRequest() throws Exception {
                    // Runs inside the command posted below. getTargetUrl yields "" for a null
                    // target, and the business type is sent along so the backend receives it with
                    // the link.
                    return ShortUrlManager.getShortUrl(shareObject.getTargetUrl(), shareObject.getShareBizType());
                }
            };
            PostCommandUtils.postCommand(activity, cmdRequest, new CommandCallback<String>() {
                @Override
                public void onSuccess(String shortUrl) {
                    // Nothing further is shown for an activity that is already finishing.
                    if (activity != null && activity.isFinishing()) {
                        return;
                    }
                    progressDialog.unLockLoadData();
                    // A null or empty result keeps the original link. For example, if the backend
                    // returns "", the target stays the long URL that was set before the tap.
                    if (!TextUtils.isEmpty(shortUrl))
                        shareObject.setTargetUrl(shortUrl);
                    showDialogOrTriggerEvent(activity, menu, shareObject);
                }

                @Override
                public void onFail(Exception e) {
                    if (activity != null && activity.isFinishing()) {
                        return;
                    }
                    progressDialog.unLockLoadData();
                    showDialogOrTriggerEvent(activity, menu, shareObject);
                }
            }, true);
        }
    }

    /**
     * Menus that need a dialog open ShareDialog with the possibly updated object. Other menus fire
     * their registered event with an empty extra string, then post EVENTBUS_EXIST so ShareActivity
     * finishes.
     */
    private static void showDialogOrTriggerEvent(Activity activity, SocialShareMenu menu, ShareObject shareObject) {
        if (menu.isNeedDialog()) {
            showShareDlg(activity, menu, shareObject);
        } else {
            ShareDialog.triggerEventToRegisterMenu(activity, menu, shareObject, "");
            EventBus.postEvent("EVENTBUS_EXIST", null);
        }
    }
}
