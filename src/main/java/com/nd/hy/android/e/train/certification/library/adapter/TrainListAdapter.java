/*
 * Turns a list of training items into list rows. getView inflates the row layout only when the
 * list has no view to reuse, and otherwise takes the ViewHolder stored in the reused view's tag.
 * The holder's onBindView finds the child views and stores the holder as the row's tag.
 * populateView fills every widget on each call: the cover image, title, description and user
 * count, a course-info line picked by the item's period display type, and an experience badge.
 */
package com.nd.hy.android.e.train.certification.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.AbsViewHolder;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :培训列表适配器
 */
public class TrainListAdapter extends AbsBaseAdapter<TrainInfoItem> {

    /**
     * Used to inflate rows, to start Glide loads and to read string resources, so it must be a
     * live Context for as long as the adapter is shown.
     */
    private Context mContext;

    /**
     * Starts with a new empty list, which is then handed to the base adapter.
     */
    public TrainListAdapter(Context context) {
        super(new ArrayList<TrainInfoItem>());
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Uses the caller's list as the adapter data instead of an empty one.
     */
    public TrainListAdapter(Context context, List<TrainInfoItem> datas) {
        super(datas);
        this.mContext = context;
    }

    /**
     * Reuses recycled rows. The holder is built only on first inflation, and after that it comes
     * back through the view tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {

            // Inflated with a null parent, so the row is not attached here; the list attaches the
            // view this method returns.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_etc_lv_item_train_search, null);
            vh = new ViewHolder(convertView);

        } else {
            // The cast depends on onBindView having set the holder as the tag. A convertView from
            // any other layout would fail here.
            vh = (ViewHolder) convertView.getTag();
        }

        // Runs on both the new-row and reused-row paths, so a recycled row is fully overwritten
        // with the item at this position.
        vh.populateView(getItem(position));


        return convertView;
    }

    /**
     * Keeps references to one row's widgets so a reused row needs no repeated view lookups.
     */
    class ViewHolder extends AbsViewHolder<TrainInfoItem> {

        ImageView mIvLogo;
        TextView mTvTitle;
        TextView mTvDesc;

        TextView mTvUserCount;
        ImageView mIvCourseBasicInfo;
        TextView mTvCourseBasicInfo;

        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        TextView mTvExperience;

        public ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View convertView) {

            this.mIvLogo = (ImageView) convertView.findViewById(R.id.ele_train_logo);
            this.mTvTitle = (TextView) convertView.findViewById(R.id.ele_train_title);
            this.mTvDesc = (TextView) convertView.findViewById(R.id.ele_train_desc);

            this.mTvUserCount = (TextView) convertView.findViewById(R.id.ele_train_user_count);
            this.mIvCourseBasicInfo = (ImageView) convertView.findViewById(R.id.iv_ele_train_course_basic_info);
            this.mTvCourseBasicInfo = (TextView) convertView.findViewById(R.id.tv_ele_train_course_basic_info);

            this.mIvRecommend = (ImageView) convertView.findViewById(R.id.iv_common_recommended);
            this.mIvHot = (ImageView) convertView.findViewById(R.id.iv_common_hot);
            this.mIvHotRecommend = (ImageView) convertView.findViewById(R.id.iv_common_hotrecommended);
            this.mTvExperience = (TextView) convertView.findViewById(R.id.tv_train_experience);
            // Storing the holder in the tag is what lets getView's else branch find it when the
            // row is recycled.
            convertView.setTag(this);
        }

        @Override
        public void populateView(TrainInfoItem model) {

            // The default drawable shows until the cover loads. Because Glide targets the
            // ImageView itself, a recycled row's image is replaced by this item's cover.
            Glide.with(mContext).load(FixedEbpUrl.from(model.getCoverUrl())).placeholder(R.drawable.ele_etc_default_1).into(mIvLogo);

            TextUtil.setTextView(mContext, mTvTitle, model.getTitle());

            TextUtil.setTextView(mContext, mTvDesc, model.getDescription());

            // The item's user count, passed through TextUtil.replaceString, fills the format
            // argument of the user-count string resource.
            mTvUserCount.setText(mContext.getResources().getString(R.string.ele_etc_train_user_count, TextUtil.replaceString(2, String.valueOf(model.getUserCount()))));


            // Every branch sets the visibility of both the icon and the text, so a recycled row
            // never keeps the previous item's state. Type 0 shows hours, type 2 shows the course
            // count, and type 1 or any other value hides both.
            switch (model.getPeriodDisplayType()) {
                case 0: {
                    mIvCourseBasicInfo.setVisibility(View.VISIBLE);
                    mTvCourseBasicInfo.setVisibility(View.VISIBLE);
                    mIvCourseBasicInfo.setImageResource(R.drawable.ele_etc_home_icon_hours);
                    // Builds text such as " 12 <hour unit>", with a leading space that separates
                    // it from the icon. The value comes from TextUtil.formatDecimal applied to the
                    // course hour.
                    StringBuffer TimesBuffer = new StringBuffer(" ");
                    TimesBuffer.append(TextUtil.formatDecimal(model.getCourseHour()));
                    TimesBuffer.append(" ");
                    TimesBuffer.append(mContext.getResources().getString(R.string.ele_etc_progress_desc_unit));
                    mTvCourseBasicInfo.setText(TimesBuffer.toString());
                    break;
                }

                case 1: {
                    mIvCourseBasicInfo.setVisibility(View.GONE);
                    mTvCourseBasicInfo.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    mIvCourseBasicInfo.setVisibility(View.VISIBLE);
                    mTvCourseBasicInfo.setVisibility(View.VISIBLE);
                    mIvCourseBasicInfo.setImageResource(R.drawable.ele_etc_home_icon_class);
                    StringBuffer amountBuffer = new StringBuffer(" ");
                    amountBuffer.append(TextUtil.replaceString(2, String.valueOf(model.getCourseCount())));
                    amountBuffer.append(" ");
                    amountBuffer.append(mContext.getResources().getString(R.string.ele_etc_progress_desc_resource_unit));
                    mTvCourseBasicInfo.setText(amountBuffer.toString());
                    break;
                }
                default: {
                    mIvCourseBasicInfo.setVisibility(View.GONE);
                    mTvCourseBasicInfo.setVisibility(View.GONE);
                    break;
                }
            }


            // Both branches set the visibility, for the same recycling reason as the switch above.
            if (model.isExperienceType()) {
                mTvExperience.setVisibility(View.VISIBLE);
            } else {
                mTvExperience.setVisibility(View.GONE);
            }


        }
    }

}
