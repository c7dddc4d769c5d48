/*
 * Turns PK records into list rows for the records screen. The fragment supplies data through
 * setItems and addItems, and the RecyclerView adapter pulls rows through getViewHolder and
 * populateViewHolder. Each bind first resets the recycled row to neutral styling, then does four
 * things. It shows a date header only when the day differs from the previous row's. It checks
 * whether the logged-in user is the defender so that user is drawn on the left. It maps the record
 * to a display code with getCurrentUserStatus and styles the row with showStatusView. Row taps put
 * a ClickedItemInfo on the view's tag before calling the listener given to setOnItemClickListener.
 */
package com.nd.ele.android.exp.pk.vp.records;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.adapter.LoadMoreIntermediary;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战记录中介者
 */
public class PkRecordsIntermediary extends LoadMoreIntermediary<PkRecordsIntermediary.MyViewHolder, PkRecord> {

    private static final String TAG = PkRecordsIntermediary.class.getSimpleName();

    private Context                mContext;
    private LayoutInflater         mLayoutInflater;
    private View.OnClickListener   mItemClickListener;
    /**
     * Starts empty. setItems replaces the reference with the caller's list, which may be null, and
     * addItems appends into whichever list is current.
     */
    private List<PkRecord>         mPkRecordList;

    public PkRecordsIntermediary(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPkRecordList = new ArrayList<>();
    }

    @Override
    public MyViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.ele_exp_pk_records_list_item, viewGroup, false));
    }

    /**
     * Every row uses the one layout, so the type is always 0.
     */
    @Override
    public int getItemViewType(int position) {
        // 只有一类ItemView
        return 0;
    }

    @Override
    public int getItemCount() {
        return null == mPkRecordList ? 0 : mPkRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or beyond the size, or a null list, yields null instead of throwing.
        return null == mPkRecordList || mPkRecordList.size() <= position ? null : mPkRecordList.get(position);
    }

    @Override
    public void populateViewHolder(MyViewHolder holder, int i) {
        // 填充数据前先重置复用布局的状态
        resetViewToAnsweringStatus(holder);

        // Indexes the list directly, unlike getItem, so the adapter must ask only for positions
        // within getItemCount.
        final PkRecord pkRecord = mPkRecordList.get(i);
        if (pkRecord == null) {
            return;
        }

        // 设置日期标题
        String curItemTime = TimeUtils.dateToString(TimeUtils.isoToDate(pkRecord.getUpdateTime()), "yyyy-MM-dd");
        // The date header appears whenever a row's day differs from its neighbour's above it. Row
        // 0 always shows it because "" never equals a formatted date, and a second row on the same
        // day hides it.
        String preItemItem = "";
        if (i == 0) {
            preItemItem = "";
        } else {
            preItemItem = TimeUtils.dateToString(TimeUtils.isoToDate(mPkRecordList.get(i - 1).getUpdateTime()), "yyyy-MM-dd");
        }

        if (!preItemItem.equals(curItemTime)) {
            holder.tvUpdateTime.setText(curItemTime);
            holder.tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvUpdateTime.setVisibility(View.GONE);
        }

        // 通过当前用户和PkUser的关系判断返回的数据哪个是当前用户，哪个是挑战者
        final boolean isDefender = isDefender(pkRecord);
        setPkName(pkRecord, holder);
        // The logged-in user always takes the left side: the defender when isDefender is true,
        // otherwise the challenger. The opponent goes on the right.
        if (isDefender) {
            setLeftRoleData(pkRecord.getDefender(), holder);
            setRightRoleData(pkRecord.getChallenger(), holder);
        } else {
            setLeftRoleData(pkRecord.getChallenger(), holder);
            setRightRoleData(pkRecord.getDefender(), holder);
        }

        // 当前用户在该PK中的状态
        final int currentUserStatus = getCurrentUserStatus(pkRecord, isDefender);

        // 根据状态设置显示
        showStatusView(currentUserStatus, holder);

        // 设置ItemView点击监听
        holder.llContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The rival is whoever sits on the right: the challenger when the user
                    // defends, else the defender, with 0 if that participant is missing.
                    long rivalId = 0;
                    if(isDefender) {
                        UcUserDisplay rightUser = pkRecord.getChallenger();
                        rivalId = rightUser != null ? rightUser.getUserId() : 0;
                    } else {
                        UcUserDisplay leftUser = pkRecord.getDefender();
                        rivalId = leftUser != null ? leftUser.getUserId() : 0;
                    }
                    // Bundles the record id, the display code from getCurrentUserStatus and the pk
                    // id with the rival. The fragment reads it back from the tag.
                    ClickedItemInfo clickedItemInfo =
                            new ClickedItemInfo(pkRecord.getPkRecordId(), currentUserStatus, rivalId, pkRecord.getPkId());
                    v.setTag(clickedItemInfo);
                    mItemClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 获得当前用户是否为应战者
     *
     * @param pkRecord
     * @return 返回当前用户是否为应战者
     */
    private boolean isDefender(PkRecord pkRecord) {
        // Compares the defender's numeric id, as a string, with the logged-in UC user id. With no
        // defender the result is false, so the user is treated as the challenger.
        String currentUserId = UCManagerUtil.getUserId();
        UcUserDisplay user = pkRecord.getDefender();
        return user != null && String.valueOf(user.getUserId()).equals(currentUserId);
    }

    private void setPkName(PkRecord pkRecord, MyViewHolder holder) {
        String pkName = pkRecord.getName();
        if (TextUtils.isEmpty(pkName)) {
            // Set explicitly to "" so a recycled row does not keep the previous record's name.
            holder.tvPkName.setText("");
        } else {
            holder.tvPkName.setText(pkName);
        }
    }

    /**
     * The left side shows only the avatar, loaded centre-cropped and drawn through a circular
     * RoundedBitmapDrawable. A null user is only logged.
     */
    private void setLeftRoleData(UcUserDisplay user, final MyViewHolder holder) {
        if (null == user) {
            ExpLog.e(TAG, "left role data is null");
        } else {
            // 给左侧角色设置头像
            Glide.with(mContext)
                    .load(FixedEbpUrl.from(user.getIcon()))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ele_exp_core_avatar_empty)
                    .into(new BitmapImageViewTarget(holder.rivLeft) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.rivLeft.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // 左侧不设置Nickname
        }
    }

    private void setRightRoleData(UcUserDisplay user, final MyViewHolder holder) {
        if (null == user) {
            ExpLog.e(TAG, "right role data is null");
            // Clearing cancels any pending load on this view, so a late image for an earlier
            // record cannot replace the placeholder.
            Glide.clear(holder.rivRight);
            holder.rivRight.setImageResource(R.drawable.ele_exp_core_avatar_empty);
            holder.tvRightName.setText("");
        } else {
            // 给右侧角色设置头像
            Glide.with(mContext)
                    .load(FixedEbpUrl.from(user.getIcon()))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ele_exp_core_avatar_empty)
                    .into(new BitmapImageViewTarget(holder.rivRight) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.rivRight.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // 给右侧角色设置Nickname
            String nickName = PkUserUtils.getUserName(user);
            if(TextUtils.isEmpty(nickName)) {
                // With no display name, the numeric user id is shown instead.
                holder.tvRightName.setText(String.valueOf(user.getUserId()));
            } else {
                holder.tvRightName.setText(nickName);
            }
        }
    }

    /**
     * 获得当前用户在本次PK中的状态
     *
     * @param pkRecord
     * @param defender
     * @return 状态码，对应showStatusView中的显示
     */
    private int getCurrentUserStatus(PkRecord pkRecord, boolean defender) {
        // The result codes are read by showStatusView. Left is always the current user, so 4 marks
        // the user's win and 5 the rival's win. The default 5 survives for status 2 when defending
        // and status 3 when challenging. So status 2 crowns the challenger: a challenger user gets
        // 4, a defender gets 5. Status 3 crowns the defender.
        int res = 5;
        PkAnswer challengerAnswer = pkRecord.getChallengerPkAnswer();
        PkAnswer defenderAnswer = pkRecord.getDefenderPkAnswer();
        switch (pkRecord.getStatus()) {
            case 0:
                // Code 2 only when the challenger's answer status is 0, the defender has no answer
                // yet and the current user is that defender. Every other status-0 record shows
                // code 1.
                if (challengerAnswer.getStatus() == 0 && defenderAnswer == null && defender) {
                    res = 2;
                } else {
                    res = 1;
                }
                break;
            case 1:
                // Status 1 shows code 3 to the defender and code 0 to the challenger.
                res = defender ? 3 : 0;
                break;
            case 2:
                if (!defender) {
                    res = 4;
                }
                break;
            case 3:
                if (defender) {
                    res = 4;
                }
                break;
            case 4:
                // Status 4 and any unlisted status both show the draw styling.
                res = 6;
                break;
            default:
                res = 6;
                break;
        }
        return res;
    }

    /**
     * Codes 0 to 2 only change the middle text. 3 and 6 also recolour both names, the middle text
     * and the divider. 4 and 5 hide the middle text and show one win marker. Nothing here undoes
     * earlier styling, so it relies on resetViewToAnsweringStatus having run first.
     */
    private void showStatusView(int actionType, MyViewHolder holder) {
        Resources resources = mContext.getResources();
        switch (actionType) {
            case 0:
                holder.tvInfoMiddleLine.setText(R.string.ele_exp_pk_wait_person);
                break;
            case 1:
                holder.tvInfoMiddleLine.setText(R.string.ele_exp_pk_wait_finishing);
                break;
            case 2:
                holder.tvInfoMiddleLine.setText(R.string.ele_exp_pk_wait_inviting);
                break;
            case 3:
                // 本方
                // 整个对战ItemView字体变色
                holder.tvInfoMiddleLine.setText(R.string.ele_exp_pk_person_me);
                holder.tvLeftName.setTextColor(resources.getColor(R.color.ele_exp_color7));
                holder.tvRightName.setTextColor(resources.getColor(R.color.ele_exp_color7));
                holder.tvInfoMiddleLine.setTextColor(resources.getColor(R.color.ele_exp_color7));
                // 中间分隔线变色
                holder.vMiddleLine.setBackgroundColor(resources.getColor(R.color.ele_exp_color14));
                break;
            case 4:
                // 左侧胜利
                // 左侧角色名称字体变色
                holder.tvLeftName.setTextColor(resources.getColor(R.color.ele_exp_color7));
                holder.flLeftWin.setVisibility(View.VISIBLE);
                holder.tvInfoMiddleLine.setVisibility(View.GONE);
                break;
            case 5:
                // 右侧胜利
                holder.tvRightName.setTextColor(resources.getColor(R.color.ele_exp_color7));
                holder.flRightWin.setVisibility(View.VISIBLE);
                holder.tvInfoMiddleLine.setVisibility(View.GONE);
                break;
            case 6:
                // 平局
                // 整个对战ItemView字体变色
                holder.tvInfoMiddleLine.setText(R.string.ele_exp_pk_result_draw);
                holder.tvLeftName.setTextColor(resources.getColor(R.color.ele_exp_color7));
                holder.tvRightName.setTextColor(resources.getColor(R.color.ele_exp_color7));
                holder.tvInfoMiddleLine.setTextColor(resources.getColor(R.color.ele_exp_color7));
                // 中间分隔线变色
                holder.vMiddleLine.setBackgroundColor(resources.getColor(R.color.ele_exp_color19));
                break;
            default:
                break;
        }
    }

    /**
     * Restores every property showStatusView can change (name and middle-text colours, middle-text
     * visibility, divider colour, both win markers) and hides the date header until
     * populateViewHolder decides on it.
     */
    private void resetViewToAnsweringStatus(MyViewHolder holder) {
        if (holder != null) {
            Resources resources = mContext.getResources();

            holder.tvUpdateTime.setVisibility(View.GONE);
            // 两侧都字体变色
            holder.tvRightName.setTextColor(resources.getColor(R.color.ele_exp_color2));
            holder.tvLeftName.setTextColor(resources.getColor(R.color.ele_exp_color2));
            // 中间文字变色
            holder.tvInfoMiddleLine.setTextColor(resources.getColor(R.color.ele_exp_color2));
            // 中间文字显示
            holder.tvInfoMiddleLine.setVisibility(View.VISIBLE);
            // 中间分隔线变色
            holder.vMiddleLine.setBackgroundColor(resources.getColor(R.color.ele_exp_color9));
            // 去掉胜利标识
            holder.flRightWin.setVisibility(View.GONE);
            holder.flLeftWin.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void addItems(List<PkRecord> items) {
        // A null page is ignored, leaving the list unchanged.
        if(items != null) {
            mPkRecordList.addAll(items);
        }
    }

    @Override
    public void setItems(List<PkRecord> items) {
        // Keeps the caller's list itself rather than a copy, so later addItems calls append into
        // that list. A null list makes getItemCount return 0.
        mPkRecordList = items;
    }

    /**
     * Caches the row's child views once per inflated row. ll_content_root is the view that
     * receives the click listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView   tvUpdateTime;
        TextView   tvPkName;
        TextView   tvLeftName;
        TextView   tvRightName;
        TextView   tvInfoMiddleLine;
        FrameLayout flLeftWin;
        FrameLayout flRightWin;
        ImageView  rivLeft;
        ImageView  rivRight;
        LinearLayout llContentRoot;
        View        vMiddleLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            llContentRoot = (LinearLayout) itemView.findViewById(R.id.ll_content_root);
            tvUpdateTime = (TextView) itemView.findViewById(R.id.tv_update_time);
            tvPkName = (TextView) itemView.findViewById(R.id.tv_pk_name);
            vMiddleLine = itemView.findViewById(R.id.v_middle_line);
            flLeftWin = (FrameLayout) itemView.findViewById(R.id.fl_left_win);
            flRightWin = (FrameLayout) itemView.findViewById(R.id.fl_right_win);
            rivLeft = (ImageView) itemView.findViewById(R.id.riv_left);
            rivRight = (ImageView) itemView.findViewById(R.id.riv_right);
            tvInfoMiddleLine = (TextView) itemView.findViewById(R.id.tv_info_middle_line);
            tvLeftName = (TextView) itemView.findViewById(R.id.tv_left_name);
            tvRightName = (TextView) itemView.findViewById(R.id.tv_right_name);
        }
    }
}
