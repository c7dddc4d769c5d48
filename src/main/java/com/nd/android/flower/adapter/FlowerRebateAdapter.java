/*
 * Backs a staggered-grid RecyclerView of flower senders. Position 0 is a full-span head whose tip
 * text sums up the sender count and total flowers, the last position is a full-span footer, and
 * each position in between maps to flowerDataList at position - 1. An empty list yields no rows at
 * all, not even the head or footer. Each data row loads its avatar and display name asynchronously
 * and shows an organization name from orgNames, which callers fill through addOrgNames and push
 * onto visible rows with refreshOrgNames. buildPostDataList turns the same list into upload
 * packages of up to 300 items.
 */
package com.nd.android.flower.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.sendutil.BirthdayUtils;
import com.nd.android.flower.sendutil.PositionUtil;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.widget.roundedimage.RoundedImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FlowerRebateAdapter extends RecyclerView.Adapter {
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    /**
     * Its value 1 also serves in appendData as the position of the first data row, since the head
     * sits at position 0.
     */
    private static final int ITEM_VIEW_TYPE_HEAD = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;

    /**
     * The tip icon is made visible in the head binding only when this is true and at least one
     * daily-limit config value is positive.
     */
    private boolean showTip;
    private OnHeadClickListener onHeadClickListener;
    private OnTipClickListener onTipClickListener;

    private final List<SendFlowerData> flowerDataList = new ArrayList<>();
    private final Context context;
    /**
     * Stays null until the first non-empty addOrgNames call. That first map is kept by reference
     * and later maps are merged into it. Keys are uids parsed as long.
     */
    private Map<Long, String> orgNames;
    /**
     * These point to the most recently created head and footer holders, so the tip text and footer
     * visibility can be changed outside binding; until the holders are created, those updates do
     * nothing.
     */
    private HeadViewHolder headHolder;
    private FooterViewHolder footerHolder;

    /**
     * A null list leaves the adapter empty, so getItemCount() is 0 until data arrives.
     */
    public FlowerRebateAdapter(Context pContext, List<SendFlowerData> pData) {
        this.context = pContext;
        if (pData != null) {
            replaceData(pData);
        }
    }

    public void setShowTip(boolean pShowTip) {
        this.showTip = pShowTip;
    }

    public void setOnHeadClickListener(OnHeadClickListener pOnHeadClickListener) {
        this.onHeadClickListener = pOnHeadClickListener;
    }

    public void setOnTipClickListener(OnTipClickListener pOnTipClickListener) {
        this.onTipClickListener = pOnTipClickListener;
    }

    /**
     * A new footer holder starts collapsed, so the footer only appears after this call; before the
     * footer is created this does nothing.
     */
    public void showFooter() {
        if (footerHolder != null) {
            footerHolder.showFooter();
        }
    }

    public void hideFooter() {
        if (footerHolder != null) {
            footerHolder.hideFooter();
        }
    }

    /**
     * A null list clears everything; otherwise all old rows are removed and the new ones, with head
     * and footer, inserted starting at position 0.
     */
    public void refreshData(List<SendFlowerData> pData) {
        if (pData == null) {
            flowerDataList.clear();
            notifyDataSetChanged();
        } else {
            // Removal is announced only for a non-empty list, because an empty list has zero rows,
            // not two.
            if (!flowerDataList.isEmpty()) {
                int size = flowerDataList.size();
                // Removes size + 2 rows from position 0, covering the head, the data rows and the footer.
                notifyItemRangeRemoved(0, size + 2);
            }
            replaceData(pData);
            // Insertion counts the head and footer too: 10 new rows insert 12 positions from 0.
            if (!flowerDataList.isEmpty()) {
                notifyItemRangeInserted(0, flowerDataList.size() + 2);
            }
        }

        // Recomputes the head tip from the new list; it only shows if the head holder already
        // exists.
        updateTipText();
    }

    /**
     * Organization names belong to the previous list, so they are cleared; the clear happens in
     * place, so a map handed to addOrgNames is emptied as well.
     */
    private void replaceData(List<SendFlowerData> pData) {
        flowerDataList.clear();
        flowerDataList.addAll(pData);
        if (orgNames != null) {
            orgNames.clear();
        }
    }

    /**
     * A null list changes nothing, including the tip text.
     */
    public void appendData(List<SendFlowerData> pData) {
        if (pData != null) {
            int preDataIndex = flowerDataList.size();
            flowerDataList.addAll(pData);
            // Going from empty to non-empty also brings in the head and footer, so every row is
            // inserted: appending 5 rows to an empty list inserts 7 positions.
            if (preDataIndex == 0) {
                notifyItemRangeInserted(0, getItemCount());
            } else {
                // Otherwise the new rows start right after the old last data row: with 10 old rows
                // in positions 1 to 10, 4 new rows are inserted at 1 + 10 = 11, pushing the footer
                // down.
                notifyItemRangeInserted(ITEM_VIEW_TYPE_HEAD + preDataIndex, pData.size());
            }
            updateTipText();
        }
    }

    public int getDataCount() {
        return flowerDataList.size();
    }

    /**
     * Sums each row's amount after capping it by the daily limit, using the birthday limit when
     * the row's birthday is today; a limit of zero or less means no cap. Example: amounts 5 and 12
     * with a limit of 10 and no birthdays give 5 + 10 = 15. The config is read again for every
     * row.
     */
    public int getRebateFlowerAmount() {
        int flowerAmount = 0;

        if (flowerDataList != null && !flowerDataList.isEmpty()) {
            int size = getDataCount();

            // 本次可领取的花朵总数为每个单独数据花朵的小于等于配置上限的值的总和
            for (int i = 0; i < size; i++) {
                SendFlowerData data = flowerDataList.get(i);
                int amount = data.getMount();
                if (BirthdayUtils.isBirthdayToday(data.getBirth())) {    // 生日当日
                    // 若生日当日花朵数大于每日领取花朵上限，则取上限值
                    int dayReceiveFlowerBirth = FlowerService.getConfigInt(context, "day_per_receive_count_birth");
                    if (dayReceiveFlowerBirth > 0 && dayReceiveFlowerBirth < amount) {
                        amount = dayReceiveFlowerBirth;
                    }
                } else {                                    // 非生日当日
                    // 若花朵数大于每日领取花朵上限，则取上限值
                    int dayReceiveFlower = FlowerService.getConfigInt(context, "day_per_receive_count");
                    if (dayReceiveFlower > 0 && dayReceiveFlower < amount) {
                        amount = dayReceiveFlower;
                    }
                }

                flowerAmount += amount;
            }
        }

        return flowerAmount;
    }

    /**
     * Uncapped sum of all row amounts, used for the head tip text; amounts 5 and 12 give 17 even
     * when a daily limit of 10 applies.
     */
    private int getTotalFlowerAmount() {
        int flowerAmount = 0;

        if (flowerDataList != null && !flowerDataList.isEmpty()) {
            int size = getDataCount();
            for (int i = 0; i < size; i++) {
                SendFlowerData data = flowerDataList.get(i);
                flowerAmount += data.getMount();
            }
        }

        return flowerAmount;
    }

    /**
     * Returns null for an empty list. A positive pRebateFlowerAmount replaces every item's amount
     * with that value; otherwise each item gets its amount capped as in getRebateFlowerAmount.
     * Each package reports the sum of its own items, not the grand total.
     */
    public List<SendFlowerPostData> buildPostDataList(int pRebateFlowerAmount) {
        List<SendFlowerPostData> postDataList = null;

        if (flowerDataList != null && !flowerDataList.isEmpty()) {
            postDataList = new ArrayList<>();

            int packageSize = 300;  // 每个包的数据个数
            // Ceiling division into packages of 300: 650 rows give 650 / 300 = 2, plus 1 for the
            // remainder of 50, so packages of 300, 300 and 50.
            int packageCount = getDataCount() / packageSize + (getDataCount() % packageSize != 0 ? 1 : 0);

            for (int in = 0; in < packageCount; in++) {
                SendFlowerPostData postData = new SendFlowerPostData();
                postData.setPlatFrom("android");
                String language = AppFactory.instance().getAppLanguageType();
                // An empty or "default" app language falls back to the device locale's language
                // code; it is resolved again for each package.
                if (TextUtils.isEmpty(language) || "default".equals(language)) {
                    language = AppFactory.instance().getApplicationContext()
                            .getResources().getConfiguration().locale.getLanguage();
                }
                postData.setLanguage(language);
                List<SendFlowerPostData.SendFlowerPostDataItem> items = new ArrayList<>();

                int flowerAmount = 0;
                int startPosition = in * packageSize;
                // The end is clamped to the row count, so the third package of 650 rows covers
                // indices 600 to 650.
                int endPosition = (in + 1) * packageSize > getDataCount() ? getDataCount() : (in + 1) * packageSize;
                for (int i = startPosition; i < endPosition; i++) {
                    SendFlowerData sendFlowerData = flowerDataList.get(i);

                    SendFlowerPostData.SendFlowerPostDataItem item = new SendFlowerPostData.SendFlowerPostDataItem();
                    item.setUid(sendFlowerData.getFromUid());
                    item.setLastTime(sendFlowerData.getLastTime());

                    if (pRebateFlowerAmount <= 0) {
                        int daySendFlower = sendFlowerData.getMount();
                        if (BirthdayUtils.isBirthdayToday(sendFlowerData.getBirth())) {    // 生日当日
                            // 若生日当日花朵数大于每日领取花朵上限，则取上限值
                            int dayReceiveFlowerBirth = FlowerService.getConfigInt(context, "day_per_receive_count_birth");
                            if (dayReceiveFlowerBirth > 0 && dayReceiveFlowerBirth < daySendFlower) {
                                daySendFlower = dayReceiveFlowerBirth;
                            }
                        } else {                                                                   // 非生日当日
                            // 若花朵数大于每日领取花朵上限，则取上限值
                            int dayReceiveFlower = FlowerService.getConfigInt(context, "day_per_receive_count");
                            if (dayReceiveFlower > 0 && dayReceiveFlower < daySendFlower) {
                                daySendFlower = dayReceiveFlower;
                            }
                        }

                        flowerAmount += daySendFlower;
                        item.setAmount(daySendFlower);
                    } else {
                        // With an override of 2, a package of 50 items reports a rebate amount of
                        // 100.
                        flowerAmount += pRebateFlowerAmount;
                        item.setAmount(pRebateFlowerAmount);
                    }

                    items.add(item);
                }
                postData.setItems(items);
                postData.setRebateFlowerAmount(flowerAmount);

                postDataList.add(postData);
            }
        }
        // Null when there was no data, otherwise one package per 300-row slice.
        return postDataList;
    }

    /**
     * Position 0 is the head and the last position is the footer. With 10 rows, position 11 is the
     * footer and positions 1 to 10 are data rows.
     */
    @Override
    public int getItemViewType(int pPosition) {
        return pPosition == 0 ? ITEM_VIEW_TYPE_HEAD :
                (pPosition == getItemCount() - 1 ? ITEM_VIEW_TYPE_FOOTER : ITEM_VIEW_TYPE_NORMAL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pViewGroup, int pViewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (pViewType) {
            case ITEM_VIEW_TYPE_NORMAL:
                View view = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.flower_rebate_item, pViewGroup, false);
                viewHolder = new ItemViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_HEAD:
                View headView = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.flower_rebate_head_view, pViewGroup, false);
                viewHolder = new HeadViewHolder(headView);
                // The holder is kept so updateTipText can reach the tip view later; a newer head
                // holder replaces the stored one.
                headHolder = (HeadViewHolder) viewHolder;
                break;
            case ITEM_VIEW_TYPE_FOOTER:
                View footerView = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.flower_rebate_footer_view, pViewGroup, false);
                viewHolder = new FooterViewHolder(footerView);
                // The holder is kept so showFooter and hideFooter can act on it; its constructor
                // has already collapsed it.
                footerHolder = (FooterViewHolder) viewHolder;
                break;
            // Unknown view types return null; getItemViewType only yields the three constants.
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder, int pPosition) {
        // The head is stretched across all grid spans before its tip text is refreshed.
        if (ITEM_VIEW_TYPE_HEAD == pViewHolder.getItemViewType()) {
            final HeadViewHolder headerHolder = (HeadViewHolder) pViewHolder;
            ((StaggeredGridLayoutManager.LayoutParams) headerHolder.headLayout.getLayoutParams()).setFullSpan(true);

            updateTipText();

            // The icon stays in its layout's state unless tips are enabled and either daily limit
            // is configured above zero.
            if (showTip &&
                    (FlowerService.getConfigInt(context, "day_per_receive_count_birth") > 0 ||
                            FlowerService.getConfigInt(context, "day_per_receive_count") > 0)) {
                headerHolder.tipIcon.setVisibility(View.VISIBLE);
                headerHolder.tipIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTipClickListener != null) {
                            onTipClickListener.onTipClick();
                        }
                    }
                });
            }

            // The head has no data row, so binding stops here.
            return;
        }

        if (pViewHolder.getItemViewType() == ITEM_VIEW_TYPE_NORMAL) {
            final ItemViewHolder holder = (ItemViewHolder) pViewHolder;

            // 动态设置用户头像大小（固定比例 170/250）
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.avatar.getLayoutParams();
            // Each column is taken as a third of the screen width minus 1 px, and the avatar is
            // 170/250 of that: a 1081 px screen gives 360 px per column and a 244.8 px avatar,
            // truncated to 244.
            float itemWidth = (float) (getScreenWidth(context) - 1) / 3;
            float imageSize = 170.0f * itemWidth / 250.0f;
            layoutParams.width = (int) imageSize;
            layoutParams.height = (int) imageSize;
            holder.avatar.setLayoutParams(layoutParams);

            // 设置用户信息
            final SendFlowerData sendFlowerData = flowerDataList.get(pPosition - 1);
            // Data rows are read at position - 1 because the head takes position 0, so position 1
            // is list index 0.
            if (sendFlowerData != null) {
                String fromUserId = sendFlowerData.getFromUid();
                if (!TextUtils.isEmpty(fromUserId)) {
                    NDAvatarLoader.with(context).uid(fromUserId).forceSize(CsManager.CS_FILE_SIZE.SIZE_160.getSize()).into(holder.avatar);
                }

                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHeadClickListener != null) {
                            onHeadClickListener.onHeadClick(sendFlowerData.getFromUid());
                        }
                    }
                });
                // The raw uid is shown at first and replaced by the display name when the user
                // query returns.
                holder.nameText.setText(sendFlowerData.getFromUid());
                holder.flowerText.setText(String.format(context.getString(R.string.flower_rebate_receive_flower_amount), sendFlowerData.getMount()));

                // A non-numeric or missing uid leaves 0, which is then used for the user query and
                // the organization lookup.
                long uid = 0;
                try {
                    uid = Long.valueOf(fromUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The tag marks which data the holder is bound to, so a late query result for a
                // recycled holder is not written into the wrong row.
                holder.nameText.setTag(sendFlowerData);
                FlowerService.queryUserInfo(uid, new FlowerService.UserInfoCallback() {
                    @Override
                    public void result(UserInfo user) {
                        if (user != null) {
                            // A missing birthday is filled from the user profile and saved through
                            // updateBirthData, so later limit checks can use the birthday.
                            if (TextUtils.isEmpty(sendFlowerData.getBirth())) {
                                Date date = user.getBirthday();
                                String birth = "";
                                if (date != null) {
                                    birth = date.toString();
                                }

                                if (!TextUtils.isEmpty(birth)) {
                                    sendFlowerData.setBirth(birth);
                                    FlowerService.updateBirthData(sendFlowerData);
                                }
                            }

                            // Identity comparison: the name is written only if the holder is still
                            // bound to this same data object.
                            if (holder.nameText.getTag() == sendFlowerData) {
                                holder.nameText.setText(UserAdapterHelper.getDisplayName(user));
                            }
                        }
                    }
                });

                // Departments are shown only when the component flag is on; otherwise the field is
                // hidden and gets no tag.
                if (FlowerComponent.showTaskDepartment()) {
                    holder.partText.setVisibility(View.VISIBLE);

                    if (orgNames != null && !TextUtils.isEmpty(orgNames.get(uid))) {
                        holder.partText.setText(orgNames.get(uid));
                    } else {
                        holder.partText.setText("");
                    }
                    // The uid, boxed as a Long, lets refreshOrgNames look up this row's name later
                    // without the data list.
                    holder.partText.setTag(uid);
                } else {
                    holder.partText.setVisibility(View.GONE);
                }
            }
        } else {
            // The only remaining type is the footer, which also spans all columns.
            final FooterViewHolder footerHolder = (FooterViewHolder) pViewHolder;
            ((StaggeredGridLayoutManager.LayoutParams) footerHolder.footerLayout.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list has no head or footer; otherwise two rows are added, so 10 rows give 12.
        return flowerDataList.isEmpty() ? 0 : flowerDataList.size() + 2;
    }

    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout headLayout;
        private final ImageView tipIcon;
        private final TextView tipText;

        HeadViewHolder(View itemView) {
            super(itemView);
            headLayout = (RelativeLayout) itemView.findViewById(R.id.rl_rebate_head);
            tipIcon = (ImageView) itemView.findViewById(R.id.iv_rebate_tip);
            tipText = (TextView) itemView.findViewById(R.id.tv_rebate_tip);
        }
    }

    /**
     * Not static because showFooter reads the adapter's context for the button height.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout footerLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_rebate_footer_layout);
            // The footer starts with height 0 and GONE, so it takes no space until showFooter is
            // called.
            hideFooter();
        }

        void showFooter() {
            if (footerLayout != null) {
                footerLayout.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.flower_rebate_bottom_button_height);
                footerLayout.setVisibility(View.VISIBLE);
            }
        }

        final void hideFooter() {
            if (footerLayout != null) {
                footerLayout.getLayoutParams().height = 0;
                footerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the avatar, name, department and flower-count views of one sender row.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView avatar;
        private final TextView nameText;
        private final TextView partText;
        private final TextView flowerText;

        ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_flower_rebate_item_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_flower_rebate_item_name);
            partText = (TextView) itemView.findViewById(R.id.tv_flower_rebate_item_part);
            flowerText = (TextView) itemView.findViewById(R.id.tv_flower_rebate_item_flower);
        }
    }

    /**
     * Formats the sender count and the uncapped total into the tip, then colors the first
     * occurrence of the total's digits in that text. The text is built on every call but only
     * shown when a head holder exists.
     */
    private void updateTipText() {
        int receiveFlowerAmount = getTotalFlowerAmount();
        String tipString = String.format(context.getString(R.string.flower_rebate_receive_flower_tip),
                getDataCount(), receiveFlowerAmount);
        String changeColorString = String.valueOf(receiveFlowerAmount);

        // indexOf finds the first match, so with 3 senders and 3 flowers the colored digit is the
        // first "3" in the formatted text.
        int index = tipString.indexOf(changeColorString);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipString);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                        R.color.flower_rebate_receive_flower_tip_focus_color)),
                index, index + changeColorString.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (headHolder != null) {
            headHolder.tipText.setText(spannableStringBuilder);
        }
    }

    /**
     * Returns the full display width in pixels, read from the window manager's default display.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public interface OnHeadClickListener {
        void onHeadClick(String uid);
    }

    public interface OnTipClickListener {
        void onTipClick();
    }

    /**
     * Returns null for null or empty input. Uids that fail to parse as long are skipped, so the
     * result can be shorter than the input; order is kept. The result type matches the uid list
     * taken by OrgNamePresenter.loadOrgNames.
     */
    public List<Long> extractUids(List<SendFlowerData> datas) {
        List<Long> uids = null;
        if (datas != null && !datas.isEmpty()) {
            uids = new ArrayList<>();

            for (SendFlowerData data : datas) {
                try {
                    uids.add(Long.valueOf(data.getFromUid()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return uids;
    }

    /**
     * Its signature matches OrgNameView.showOrgNames. The isPull flag is not used, and null or
     * empty maps are ignored. Rows already on screen only change after refreshOrgNames.
     */
    public void addOrgNames(Map<Long, String> orgNames, boolean isPull) {
        if (orgNames != null && !orgNames.isEmpty()) {
            // The first map is stored as given, so later putAll calls and the clear in replaceData
            // modify that same object.
            if (this.orgNames == null) {
                this.orgNames = orgNames;
            } else {
                this.orgNames.putAll(orgNames);
            }
        }
    }

    /**
     * Updates the department text of the data rows currently visible, using the uid tags set
     * during binding. It does nothing when either the list or the name map is empty.
     */
    public void refreshOrgNames(@NonNull RecyclerView view) {
        if (flowerDataList != null && !flowerDataList.isEmpty() && orgNames != null && !orgNames.isEmpty()) {
            StaggeredGridLayoutManager layoutManager = null;
            int[] positions;           // 当前显示的第一项数据localPosition和最后一项数据localPosition
            int mFirstPosition;
            int mLastPosition;

            // Only a StaggeredGridLayoutManager is handled; any other layout manager leaves the
            // rows unchanged.
            if (view.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                layoutManager = (StaggeredGridLayoutManager) view.getLayoutManager();
            }

            // The grid reports one first and one last visible position per span; PositionUtil
            // reduces each array to a single bound, and every layout position in between is
            // visited.
            if (layoutManager != null) {
                positions = new int[layoutManager.getSpanCount()];
                layoutManager.findFirstVisibleItemPositions(positions);
                mFirstPosition = PositionUtil.getFirstPosition(positions);
                layoutManager.findLastVisibleItemPositions(positions);
                mLastPosition = PositionUtil.getLastPosition(positions);
                Logger.d(FlowerRebateAdapter.class.getSimpleName(), "mFirstPosition: " + mFirstPosition + "mLastPosition: " + mLastPosition);

                for (int i = mFirstPosition; i <= mLastPosition; i++) {
                    RecyclerView.ViewHolder viewHolder = view.findViewHolderForLayoutPosition(i);
                    // The head and footer holders fail the instanceof check and are skipped, as
                    // are positions that have no holder.
                    if (viewHolder != null && viewHolder instanceof ItemViewHolder) {
                        ItemViewHolder holder = (ItemViewHolder) viewHolder;
                        // The tag is the Long set during binding, which matches the map's Long
                        // keys; rows bound while departments were hidden carry no tag and get
                        // empty text.
                        if (holder.partText.getTag() != null) {
                            if (!TextUtils.isEmpty(orgNames.get(holder.partText.getTag()))) {
                                holder.partText.setText(orgNames.get(holder.partText.getTag()));
                            } else {
                                holder.partText.setText("");
                            }
                        } else {
                            holder.partText.setText("");
                        }
                    }
                }
            }
        }
    }
}
