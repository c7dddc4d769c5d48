/*
 * Binds a list of offline course screening items into RecyclerView rows, picks which single action
 * button each row shows, and opens the enroll screen, a QR scan or a voucher view on tap. The host
 * must call setItems, setOfflineCourseInfo and setCourseInfo before rows are bound, because
 * populate reads both info objects for rows whose user can neither scan nor is already a room
 * user. addItems appends to the list object given to setItems. All clicks end in private methods
 * that use the stored FragmentActivity to launch the next screen.
 */
package com.nd.hy.android.lesson.intermediary;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.activity.ScreeningsEnrollActivity;
import com.nd.hy.android.lesson.adapter.LoadMoreIntermediary;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;

import java.util.List;

public class ScreeningsListIntermediay extends LoadMoreIntermediary<ScreeningsListIntermediay.ViewHolder, OfflineCourseScreenItem> {

    private FragmentActivity mContext;
    private OfflineCourseInfo mOfflineCourseInfo;

    /**
     * setItems stores the caller's list object itself, so addItems appends into that same list and
     * the caller sees the new entries too.
     */
    private List<OfflineCourseScreenItem> mOfflineCourseScreenItems;
    private CourseVo courseInfo;

    public ScreeningsListIntermediay(FragmentActivity context){
        mContext = context;
    }

    @Override
    public ScreeningsListIntermediay.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ScreeningsListIntermediay.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.e_lesson_screenings_item, parent, false));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        // Only the last row gets isEnd true; with 3 items, position 2 hides its divider while
        // positions 0 and 1 keep it.
        boolean isEnd = position == getItemCount()-1;
        holder.populate(mOfflineCourseScreenItems.get(position),isEnd);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Before setItems is called the list is null, so the adapter reports zero rows and
        // populateViewHolder is never reached.
        return mOfflineCourseScreenItems == null ? 0 : mOfflineCourseScreenItems.size();
    }

    @Override
    public Object getItem(int position) {
        return (mOfflineCourseScreenItems == null ? null : mOfflineCourseScreenItems.get(position));
    }

    @Override
    public void setItems(List<OfflineCourseScreenItem> offlineCourseScreenItems) {
        mOfflineCourseScreenItems = offlineCourseScreenItems;

    }

    @Override
    public void addItems(List<OfflineCourseScreenItem> offlineCourseScreenItems) {
        // Requires setItems to have been called first with a list that supports addAll, since this
        // appends to that stored list.
        mOfflineCourseScreenItems.addAll(offlineCourseScreenItems);
    }

    public void setOfflineCourseInfo(OfflineCourseInfo offlineCourseInfo) {
        this.mOfflineCourseInfo = offlineCourseInfo;
    }

    public void setCourseInfo(CourseVo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * The four action views share one spot in the row; populate makes at most one of them
         * visible.
         */
        private TextView mTvName;
        private TextView mTvEnroll;
        private TextView mTvScan;
        private TextView mTvVoucher;
        private TextView mTvEnrollSuccess;
        private TextView mTvTime;
        private TextView mTvLocation;
        private View mCutline;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.e_lesson_name);
            mTvEnroll = (TextView) itemView.findViewById(R.id.e_lesson_enroll);
            mTvScan = (TextView) itemView.findViewById(R.id.e_lesson_scan);
            mTvVoucher = (TextView) itemView.findViewById(R.id.e_lesson_voucher);
            mTvEnrollSuccess = (TextView) itemView.findViewById(R.id.e_lesson_enroll_success);
            mTvTime = (TextView) itemView.findViewById(R.id.e_lesson_time);
            mTvLocation = (TextView) itemView.findViewById(R.id.e_lesson_detail_location);
            mCutline = itemView.findViewById(R.id.e_lesson_cutline);
        }

        /**
         * Fills the row from one screening item, decides the button state from the item's flags
         * and the shared course info, and rebinds all click listeners to this item.
         */
        public void populate(final OfflineCourseScreenItem offlineCourseScreenItem, boolean isEnd) {
            String name = offlineCourseScreenItem.getName();
            String startTime = offlineCourseScreenItem.getStartTime();
            String endTime = offlineCourseScreenItem.getEndTime();
            String startTimeStr = TimeUtils.getIsoChinaTime(startTime);
            String endTimeStr = TimeUtils.getIsoChinaTime(endTime);
            String location = offlineCourseScreenItem.getLocation();
            String detailLocation = offlineCourseScreenItem.getDetailLocation();
            boolean canScanUserEnrollVoucher = offlineCourseScreenItem.getCanScanUserEnrollVoucher();
            boolean isRoomUser = offlineCourseScreenItem.getIsRoomUser();
            boolean hasEnrollVoucher = offlineCourseScreenItem.getHasEnrollVoucher();
            final String id = offlineCourseScreenItem.getId();

            CourseViewUtil.setEmptyTx(mTvName, name);
            // Both times are converted by TimeUtils before being placed into the formatted time
            // string.
            mTvTime.setText(mContext.getString(R.string.e_lesson_screenings_time,startTimeStr,endTimeStr));
            // getString formats with String.format, which would print a null argument as the text
            // null, so missing locations become empty strings.
            if (location == null){
                location = "";
            }
            if (detailLocation == null){
                detailLocation = "";
            }
            mTvLocation.setText(mContext.getString(R.string.e_lesson_com_split_space,location,detailLocation));

            // The divider separates rows, so it is dropped under the last one.
            if (isEnd){
                mCutline.setVisibility(View.GONE);
            } else {
                mCutline.setVisibility(View.VISIBLE);
            }

            // Holders are recycled, so every button is hidden first; without this a button left
            // visible by an earlier item would stay on screen.
            mTvEnroll.setVisibility(View.GONE);
            mTvScan.setVisibility(View.GONE);
            mTvVoucher.setVisibility(View.GONE);
            mTvEnrollSuccess.setVisibility(View.GONE);
            // Checks run in priority order: a scanner sees only Scan, then a room user sees
            // Voucher or Enroll Success, and only otherwise is the enroll button considered.
            if (canScanUserEnrollVoucher) {
                //(1)	若“是否可扫描用户报名凭证”为true时，仅显示“扫码”按钮。
                mTvScan.setVisibility(View.VISIBLE);
            } else if (isRoomUser) {
                //（2）	若为报名场次用户：有报名凭证时显示“查看凭证”按钮，否则显示“报名成功”。
                if (hasEnrollVoucher) {
                    mTvVoucher.setVisibility(View.VISIBLE);
                } else {
                    mTvEnrollSuccess.setVisibility(View.VISIBLE);
                }
            } else {
                // A course status code of 12 leaves all buttons hidden for users who are not room
                // users.
                int status_code = courseInfo.getStatusCode();
                if (status_code != 12) {
                    if (mOfflineCourseInfo.getAllowRoomMultipleChoose()) {
                        //( 3 ) 若“是否允许周期课多场次报名”为true，显示“立即报名”按钮；
                        mTvEnroll.setVisibility(View.VISIBLE);
                    } else {
                        if (!mOfflineCourseInfo.getIsAnyRoomUser()) {
                            // （4）若“是否允许周期课多场次报名”为false，
                            // 且任一场次已有报名，则不显示“报名”按钮；
                            mTvEnroll.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Both the whole row and the enroll button open the enroll screen; the scan and
            // voucher listeners are set even when those views are hidden.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEnrollDlg(offlineCourseScreenItem);
                }
            });
            mTvEnroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEnrollDlg(offlineCourseScreenItem);
                }
            });
            mTvScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scan(id);
                }
            });
            mTvVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voucher(id);
                }
            });
        }
    }

    /**
     * Hands the screening id to CmpLaunchUtil to start QR scanning.
     */
    private void scan(String screenId){
        CmpLaunchUtil.scanningQr(mContext,screenId);
    }

    /**
     * Hands the screening id to CmpLaunchUtil to show the user's enroll voucher.
     */
    private void voucher(String screenId){
        CmpLaunchUtil.viewVoucher(mContext,screenId);
    }

    /**
     * Passes the screening item and both info objects as intent extras, so the enroll screen gets
     * the same state this row used.
     */
    private void showEnrollDlg(OfflineCourseScreenItem offlineCourseScreenItem){
        final Intent intent = new Intent(mContext, ScreeningsEnrollActivity.class);
        intent.putExtra("offline_course_screen_item",offlineCourseScreenItem);
        intent.putExtra("offline_course_info",mOfflineCourseInfo);
        intent.putExtra("course_info",courseInfo);
        mContext.startActivity(intent);
        // A transition of 0, 0 turns off the enter and exit animations for the enroll screen.
        mContext.overridePendingTransition(0, 0);
    }
}
