/*
 * Shows sign points grouped by type in a RecyclerView. setmDatas buckets each SignPointData by
 * getType, then flattens every bucket into one header row (VIEWTYPE_TYPE) followed by one row per
 * point (VIEWTYPE_INFO). getItemViewType reads that stored view type so onCreateViewHolder can
 * inflate the matching layout, and onBindViewHolder hands the row and its position to the holder's
 * bindData. Tapping an info row that has a non-empty H5 URL and name opens a QR page built on the
 * attendance gateway host.
 */
package com.nd.hy.android.lesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.data.SignPointViewTypeData;
import com.nd.hy.android.lesson.data.model.SignPointData;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ELessonSignAdapter extends RecyclerView.Adapter<ELessonSignAdapter.ViewHolder> {
    private Context mContext;
    public static final int VIEWTYPE_TYPE = 1;
    public static final int VIEWTYPE_INFO = 2;

    /**
     * Flattened rows built by setmDatas; it stays null until the first call, and getItemCount
     * treats that as zero rows, so the list is never indexed before data exists.
     */
    private List<SignPointViewTypeData> signPointViewTypeDatas;

    public ELessonSignAdapter(Context context) {
        mContext = context;

    }

    @Override
    public int getItemViewType(int position) {
        return signPointViewTypeDatas.get(position).getViewType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case VIEWTYPE_TYPE:
                holder = new TypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lesson_item_sign_type, parent, false));
                break;
            case VIEWTYPE_INFO:
                holder = new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lesson_item_sign_info, parent, false));
                break;
            // Any view type other than the two constants gets an empty layout whose holder binds
            // nothing.
            default:
                holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lesson_item_sign_empty, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(signPointViewTypeDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return signPointViewTypeDatas == null ? 0 : signPointViewTypeDatas.size();
    }

    /**
     * setData is iterated directly and must be non-null. The previous row list is replaced, not
     * merged.
     */
    public void setmDatas(List<SignPointData> setData) {
        signPointViewTypeDatas = new ArrayList<>();
        // Keys are point types. Within one list, points keep their input order.
        Map<Integer, List<SignPointData>> signPointMap = new HashMap<>();
        for (SignPointData signPointData : setData) {
            int type = signPointData.getType();
            if (signPointMap.containsKey(type)) {
                signPointMap.get(type).add(signPointData);
            } else {
                List<SignPointData> signPointDatas = new ArrayList<>();
                signPointDatas.add(signPointData);
                signPointMap.put(type, signPointDatas);
            }
        }


        // Groups come out in HashMap iteration order, not input order. For example, input types
        // [3, 1, 3] give a header for type 1 and a header for type 3, with both type-3 points
        // under their header, in whatever order the map yields the keys.
        Iterator<Map.Entry<Integer, List<SignPointData>>> iterator = signPointMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, List<SignPointData>> entry = iterator.next();
            Integer key = entry.getKey();
            List<SignPointData> signPointDatas = entry.getValue();
            // The header row carries only the type; its point data stays unset.
            SignPointViewTypeData signPointViewTypeData = new SignPointViewTypeData();
            signPointViewTypeData.setViewType(VIEWTYPE_TYPE);
            signPointViewTypeData.setType(key);
            signPointViewTypeDatas.add(signPointViewTypeData);
            for (SignPointData signPointData : signPointDatas) {
                SignPointViewTypeData infoViewTypeData = new SignPointViewTypeData();
                infoViewTypeData.setViewType(VIEWTYPE_INFO);
                infoViewTypeData.setSignPointData(signPointData);
                signPointViewTypeDatas.add(infoViewTypeData);

            }

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Base no-op bind used by the fallback empty layout; subclasses override it to fill their
         * views.
         */
        public void bindData(SignPointViewTypeData signPointViewTypeData, int position) {


        }
    }

    public class TypeViewHolder extends ViewHolder {

        private View mCutLine;
        private TextView mTvName;

        public TypeViewHolder(View itemView) {
            super(itemView);
            mCutLine = itemView.findViewById(R.id.e_lesson_cutline);
            mTvName = (TextView) itemView.findViewById(R.id.e_lesson_name);
        }

        @Override
        public void bindData(SignPointViewTypeData signPointViewTypeData, int position) {
            // Only the very first row hides the divider, so there is no line above the top header
            // while every later group is separated from the one before.
            if (position == 0) {
                mCutLine.setVisibility(View.GONE);
            } else {
                mCutLine.setVisibility(View.VISIBLE);
            }

            String typeStr = "";
            int type = signPointViewTypeData.getType();
            // Type 1 maps to the sign-in string and type 3 to the sign-out string. Any other type
            // leaves typeStr empty, which setEmptyTx receives as is.
            switch (type) {
                case 1:
                    typeStr = mContext.getString(R.string.e_lesson_sign_in_point);
                    break;
                case 3:
                    typeStr = mContext.getString(R.string.e_lesson_sign_out_point);
                    break;
            }
            CourseViewUtil.setEmptyTx(mTvName, typeStr);
        }
    }

    public class InfoViewHolder extends ViewHolder {
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvLocation;

        public InfoViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.e_lesson_name);
            mTvTime = (TextView) itemView.findViewById(R.id.e_lesson_time);
            mTvLocation = (TextView) itemView.findViewById(R.id.e_lesson_detail_location);
        }

        @Override
        public void bindData(SignPointViewTypeData signPointViewTypeData, int position) {
            final SignPointData signPointData = signPointViewTypeData.getSignPointData();
            // Header rows have no point data, so this guard also keeps a mis-typed row from
            // throwing.
            if (signPointData != null) {
                String name = signPointData.getName();
                String startTime = signPointData.getSignStartTime();
                String endTime = signPointData.getSignEndTime();
                String location = signPointData.getLocation();
                String detailLocation = signPointData.getDetailLocation();
                // Both times are reformatted before being inserted into the two-argument
                // time-range string.
                String startTimeStr = TimeUtils.getIsoChinaTime(startTime);
                String endTimeStr = TimeUtils.getIsoChinaTime(endTime);
                CourseViewUtil.setEmptyTx(mTvName, name);
                mTvTime.setText(mContext.getString(R.string.e_lesson_screenings_time, startTimeStr, endTimeStr));
                // Null parts become empty strings so the formatted location never shows the
                // literal text "null".
                if (location == null) {
                    location = "";
                }
                if (detailLocation == null) {
                    detailLocation = "";
                }
                mTvLocation.setText(mContext.getString(R.string.e_lesson_com_split_space, location, detailLocation));
                // The listener reads the URL and name again at click time, from the point captured
                // when this row was bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String h5Url = signPointData.getH5Url();
                        String name = signPointData.getName();
                        // Both values are required, since each goes into the QR page URL.
                        if (!TextUtils.isEmpty(h5Url) && !TextUtils.isEmpty(name)) {
                            showQrCode(h5Url, name);

                        }

                    }
                });
            }
        }

        /**
         * Does nothing when the gateway host is empty. The h5 URL and title are URL-encoded into
         * the gateway query, then the whole URL is Base64-encoded for the cmp page, while name in
         * the cmp string is URL-encoded.
         */
        private void showQrCode(String h5Url, String name) {
            String host = CourseLaunchUtil.eAttendenceGatewayHost;
            if (!TextUtils.isEmpty(host)) {
                StringBuilder stringBuilder = new StringBuilder(host);
                stringBuilder.append("/");
                stringBuilder.append("h5/sign/qr");
                stringBuilder.append("?h5_url=");
                // The single-argument URLEncoder.encode uses the platform default charset.
                stringBuilder.append(URLEncoder.encode(h5Url));
                stringBuilder.append("&title=");
                stringBuilder.append(URLEncoder.encode(name));

                String url = stringBuilder.toString();
                // The name is URL-encoded again for the cmp query, while the gateway URL is
                // Base64-encoded as a whole. This keeps its own query separators from mixing with
                // the outer query.
                ELessonGoPageUtil.goPage(mContext, "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=" + URLEncoder.encode(name) + "&url="
                        + Base64Coder.encodeString(url) + "&customtype=viewsave");
            }
        }
    }
}
