/*
 * Backs a grid of flower-send target users whose cells are sized from the screen width. setUsers
 * supplies the list, and getView binds each cell's avatar, resolved display name, optional
 * department text and send button; a tap on the send button packs the user into an Intent for
 * FlowerSendNavigator. Sent flags per uid sit in a ConcurrentHashMap that is filled by markSent
 * and by the send-state listener, which also swaps the cell background. Department names arrive
 * separately through setOrgNames and can be pushed into visible cells by refreshDepartNames
 * without a full rebind, while refreshItem rebinds one visible cell in place.
 */
package com.nd.android.flower.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerUserInfo;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.sendutil.FlowerSendNavigator;
import com.nd.android.flower.service.SendStateHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.content.CsManager;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.DisplayUtil;

public class FlowerTaskAdapter extends BaseAdapter {

    private final Context context;
    private List<FlowerUserInfo> users;
    private final int itemType;
    /**
     * Sent flag per uid, handed to SendStateHelper on every bind and written by markSent and by
     * the send-state listener.
     */
    private final Map<Long, Boolean> sendStates = new ConcurrentHashMap<Long, Boolean>();
    //按屏幕适配
    private int itemWidth;
    /**
     * Department names by uid, null until the first setOrgNames call. That call keeps the caller's
     * map object itself, so later putAll calls and the clear in setUsers act on that same map.
     */
    private Map<Long, String> orgNames;

    public FlowerTaskAdapter(final Context context, int itemType) {

        this.context = context;
        this.itemType = itemType;
        computeItemWidth();
    }

    private void computeItemWidth() {
        int displayWidth = getScreenWidth(context);
        int lrPadding = DisplayUtil.dip2px(context, 5.0f);
        int spacing = DisplayUtil.dip2px(context, 5.0f);
        int margin = DisplayUtil.dip2px(context, 5.0f);
        // Splits the screen width left after padding, spacing and margins across three cells, e.g.
        // 1080 px with each 5dp value at 15 px gives (1080 - 30 - 30 - 90) / 3 = 310 px.
        itemWidth = (displayWidth- lrPadding * 2 - spacing * 2 - margin * 6) / 3;
    }

    @Override
    public int getCount() {

        // A list that was never set counts as empty, so the grid shows nothing instead of failing.
        return (users == null) ? (0) : (users.size());
    }

    @Override
    public Object getItem(final int pos) {

        return (Object) users.get(pos);
    }

    @Override
    public long getItemId(final int pos) {

        return (long) pos;
    }

    @Override
    public View getView(int pos, View view, final ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Inflates and caches child lookups only for new cells; recycled cells reuse the
        // ViewHolder stored in the default tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.flower_send_task_item_view, null);
            holder.avatar = (ImageView) view.findViewById(R.id.flower_item_img);
            holder.nameView  = (TextView)view.findViewById(R.id.flower_tv_name);
            holder.departView = (TextView) view.findViewById(R.id.flower_tv_depart);
            holder.sendBtn = (ImageView) view.findViewById(R.id.flower_send_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FlowerUserInfo info = users.get(pos);
        // Stores the uid under a separate key so that the holder tag is kept, and the send-state
        // listener can check whether a recycled cell still shows this user.
        view.setTag(R.id.adapter_task_tag, info.getUid());
        NDAvatarLoader.with(view.getContext())
                .uid(info.getUid())
                .forceSize(CsManager.CS_FILE_SIZE.SIZE_160.getSize())
                .into(holder.avatar);

        // The name is filled asynchronously by UserAdapterHelper; the listener updates the send
        // button's description once the name resolves.
        UserAdapterHelper.displayUser(info.getUid(), holder.nameView, new NickNameListener(holder.sendBtn));


        if (FlowerComponent.showTaskDepartment()) {
            // A missing or empty name clears the text, so a recycled cell never keeps the previous
            // user's department.
            if (orgNames != null && !TextUtils.isEmpty(orgNames.get(info.getUid()))) {
                holder.departView.setText(orgNames.get(Long.valueOf(info.getUid())));
            }else {
                holder.departView.setText("");
            }
        }else {
            holder.departView.setVisibility(View.GONE);
        }

        // Forces the avatar to an itemWidth square only when its current size differs; a freshly
        // inflated view still reports 0 before layout, so it is resized on its first bind.
        if (itemWidth > 0 && (holder.avatar.getWidth() != itemWidth || holder.avatar.getHeight() != itemWidth)){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemWidth;
            holder.avatar.setLayoutParams(lp);
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                FlowerComponent.goAvatarPage(context, info.getUid());
            }
        });
        SendStateHelper.getInstance().bindSendState(view, sendStates, info.getUid(), sendStateListener);
        // Seeds the button description from the name text present at bind time; NickNameListener
        // replaces it when the resolved name arrives.
        holder.sendBtn.setContentDescription(context.getString(R.string.flower_send_dialog_nick_name,
                holder.nameView.getText().toString()));
        holder.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                openSendPage(info);
            }
        });
        return view;
    }


        /**
         * Passes uid, nickname and the adapter's item type as extras; the navigator decides how
         * the send page is opened.
         */
        private void openSendPage(final FlowerUserInfo info) {
            Intent it = new Intent();
            it.putExtra("flower_uid", info.getUid());
            it.putExtra("flower_nick_name", info.getNickName());
            it.putExtra("item_type", itemType);
            FlowerSendNavigator.startFlowerSend(context, it);
        }
    

    private final SendStateHelper.SendStateListener sendStateListener = new SendStateHelper.SendStateListener() {

        @Override
        public void onSendStateChanged(final View v, boolean isSend, final long uid) {
            // Applies the change only if the view's tag still holds this uid, since a recycled
            // cell may now show another user.
            long id = (Long) v.getTag(R.id.adapter_task_tag);
            if (id == uid) {
                sendStates.put(id, isSend);
                v.setBackgroundResource(isSend ? R.drawable.flower_send_task_item_suc_bg : R.drawable.flower_send_task_item_bg);
            }
        }

    };

    
        private static class ViewHolder {

            public ImageView avatar;
            public TextView nameView;
            public ImageView sendBtn;
            public TextView departView;
        }
    

    /**
     * 设置任务用户列表数据
     */
    public void setUsers(final List<FlowerUserInfo> users) {

        // Does not notify the grid, so the caller must trigger a redraw. It also empties the
        // stored department map, because the names belong to the previous list.
        this.users = users;
        if (this.orgNames != null){
            this.orgNames.clear();
        }
    }

    /**
     * 提取uid数据
     */
    public List<Long> extractUids(final List<FlowerUserInfo> users) {

        // Returns null rather than an empty list for a null or empty input.
        List<Long> uids = null;
        if ((users != null) && (users.isEmpty() == false)) {
            uids = new ArrayList<Long>();
            for (final FlowerUserInfo userInfo : users) {
                uids.add(Long.valueOf(userInfo.getUid()));
            }
        }
        return uids;
    }

    /**
     * 标记是否发送
     * @param pUserId
     */
    public void markUserSent(long pUserId) {

        // Requires setUsers to have been called with a non-null list. It stops at the first
        // matching uid and only flips the bean's flag, leaving sendStates and the screen
        // untouched.
        for (final FlowerUserInfo user : this.users) {
            if (pUserId == user.getUid()) {
                user.setIsSend(true);
                break;
            }
        }
    }

    public void refreshItem(final GridView pGridView, final int pPosition) {

        if (pGridView == null) {
            return;
        }
        final int firstVisiblePos = pGridView.getFirstVisiblePosition();
        final int lastVisiblePos = pGridView.getLastVisiblePosition();
        // Cells outside the visible range have no child view, so they pick up new data on their
        // next normal bind.
        if ((pPosition >= firstVisiblePos) && (pPosition <= lastVisiblePos)) {
            // Child indices start at the first visible position, e.g. position 7 with first
            // visible 4 is child 3.
            View view = pGridView.getChildAt(pPosition - firstVisiblePos);
            getView(pPosition, view, pGridView);
        }
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    public void markSent(long id){
        sendStates.put(id, true);
    }

    /**
     * 设置部门名称
     * @param orgNames
     */
    public void setOrgNames(Map<Long, String> orgNames) {
        // The first map is kept by reference; later maps are merged into it, so a later name for
        // the same uid overwrites the earlier one.
        if (this.orgNames == null){
            this.orgNames = orgNames;
        }else {
            this.orgNames.putAll(orgNames);
        }
    }

    public void refreshDepartNames(@NonNull final GridView gridView) {

        if ((this.users == null) || this.users.isEmpty() || (this.orgNames == null) || orgNames.isEmpty()) {
            return;
        }
        int firstPos = gridView.getFirstVisiblePosition();
        int lastPos = gridView.getLastVisiblePosition();

        // Walks only the visible positions and maps each one to a child index. It reads
        // users.get(pos) directly, so the user list must cover every visible position.
        for (int pos = firstPos; pos <= lastPos; pos++) {
            TextView tvDepart = null;
            View view = gridView.getChildAt(pos - firstPos);
            if (view != null) {
                tvDepart = (TextView) view.findViewById(R.id.flower_tv_depart);
            }
            if ((tvDepart != null) && !TextUtils.isEmpty(orgNames.get((users.get(pos)).getUid()))) {
                tvDepart.setText(orgNames.get(Long.valueOf((users.get(pos)).getUid())));
            } else if (tvDepart != null) {
                tvDepart.setText("");
            }
        }
    }
    /**
     * Holds the send button weakly so a pending name lookup does not keep a recycled or detached
     * cell alive. It returns the name unchanged, so the displayed text is not altered.
     */
    private static class NickNameListener implements UserAdapterHelper.DisplayNameListener {

        private WeakReference<ImageView> sendBtnRef;

        private NickNameListener(final ImageView iv) {
            this.sendBtnRef = new WeakReference<>(iv);
        }

        @Override
        public CharSequence filter(final String s,final UserInfo userInfo) {

            ImageView sendBtn = sendBtnRef.get();
            if (sendBtn != null){
                sendBtn.setContentDescription(sendBtn.getResources().getString(R.string.flower_send_dialog_nick_name, s));
            }
            return s;
        }
    }
}
