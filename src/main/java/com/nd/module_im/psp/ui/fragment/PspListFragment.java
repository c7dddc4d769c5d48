/*
 * Shows every official account in a list with pinned section headers and opens a chat with an
 * account when it is tapped. onCreateView builds the views, then creates a PspListPresenter and
 * asks it for all account types; the presenter answers through the PspListContract callbacks,
 * showAccounts and showRefreshing. A prompt area and the list take turns being visible. The host
 * activity must implement the friends-loaded listener.
 */
package com.nd.module_im.psp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.list.PspListAdapter;
import com.nd.module_im.psp.ui.chat.PspAccountTypeView;
import com.nd.module_im.psp.ui.chat.impl.PspListPresenter;
import com.nd.module_im.psp.ui.view.PspListContract;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

@SuppressLint("ValidFragment")
public class PspListFragment extends Fragment implements AdapterView.OnItemClickListener, PspListContract {
    private View rootView;// 缓存Fragment view
    private PinnedHeaderListView listView;
    private PspListAdapter adapter;
    private PspAccountTypeView presenter;
    private ProgressDialog progressDialog;
    private LinearLayout promptLayout;
    private TextView promptText;
    private FriendsNewFragment.FriendsLoadedListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public static PspListFragment newInstance() {
        return new PspListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FriendsLoadedListener; any other activity makes
        // attaching throw IllegalArgumentException.
        if (activity instanceof FriendsNewFragment.FriendsLoadedListener) {
            listener = (FriendsNewFragment.FriendsLoadedListener) activity;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are set up before the presenter is created and given the account type, so any
        // callback into showAccounts or showRefreshing finds its views ready.
        rootView = inflater.inflate(R.layout.im_psp_gridlist_new, container, false);
        initViews();
        initListeners();
        presenter = new PspListPresenter(this, getActivity());
        // The prompt stays visible until the presenter reports a non-empty account list.
        promptLayout.setVisibility(View.VISIBLE);
        presenter.setAccountType(OfficialAccountType.OfficialAccountAll);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * 初始化所有view
     */
    private void initViews() {
        promptLayout = (LinearLayout) rootView.findViewById(R.id.psp_prompt_lv);
        promptText = (TextView) rootView.findViewById(R.id.psp_prompt_tv);
        listView = (PinnedHeaderListView) rootView.findViewById(R.id.elv_psp_group_list);
        adapter = new PspListAdapter(getActivity());
        // Header colours come from resources, and the header view is inflated with the IM module
        // theme.
        adapter.setPinnedHeaderTextColor(getResources().getColor(R.color.im_chat_pinned_header_text));
        adapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));
        LayoutInflater inflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme);
        listView.setPinnedHeaderView(inflater.inflate(R.layout.im_chat_pinned_header_listview_side_header, listView, false));
        // Set adapter
        listView.setAdapter(adapter);
        // Set scroll listener
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initListeners() {
    }


    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (presenter != null) {
            // The presenter is told to refresh when the fragment is destroyed.
            presenter.refresh();
        }
        super.onDestroy();
    }


    @Override
    public void showAccounts(List<OfficialAccountDetail> accounts) {
        // A null or empty list shows the prompt but leaves its text as it was, so after
        // showRefreshing it still reads as refreshing.
        if (accounts != null && accounts.size() > 0) {
            promptLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.sortData(accounts);
        } else {
            promptLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRefreshing() {
        // Hides the list and shows the refreshing text in the prompt area.
        listView.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        promptText.setText(R.string.im_psp_refreshing);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records an analytics event before the chat opens.
        EventAspect.triggerEvent("IM_public_search", "\u5217\u8868\u9009\u62e9");
        OfficialAccountDetail account = adapter.getItem(position);
        // The account uri is joined to "" to make a string, so a null uri becomes "null"; the
        // activity is started only when a chat intent comes back.
        Intent intent = ActivityUtil.getChatIntent(getActivity(), "" + account.getUri(), account.getConv_id(), account.getPsp_name(), ChatFragment_Psp.class);
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }
}
