/*
 * Draws one resource row of the chapter tree for study rather than download. The row shows the
 * name, highlighted when the resource equals the one playing now, an indent from the tree depth, a
 * type icon, a live badge, a study-progress dot and connector lines. It also shows either a
 * "local" mark for a finished download or an experience mark. The holder also acts as an
 * IOnResCheckedBridge whose methods report no checkbox and no selection and ignore check changes,
 * so code that consults it treats these rows as not selectable. Download state comes from
 * ResourceStatusProvider.INSTANCE.
 */
package com.nd.hy.android.lesson.core.views.chapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ChapterUtil;
import com.nd.hy.android.lesson.core.views.chapter.IOnResCheckedBridge;
import com.nd.hy.android.lesson.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.lesson.core.views.content.status.ResourceStatusProvider;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class KnowledgeResViewHolder extends AbsViewHolder implements IOnResCheckedBridge {

    ImageView icon, ivStatus;
    TextView tv, tvLocal, tvDuration, tvExp, tvLive;
    View upLine, downLine;
    /**
     * Holds a color resource id, not a color value; bindData resolves it with getColor.
     */
    int fontColorSelected;

    public static KnowledgeResViewHolder newInstance(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new KnowledgeResViewHolder(mInflater.inflate(R.layout.ele_lesson_fragment_list_item_res, parent, false));
    }

    public KnowledgeResViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        tv = (TextView) itemView.findViewById(R.id.tv_name);
        tvLocal = (TextView) itemView.findViewById(R.id.tv_local);
        tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        upLine = itemView.findViewById(R.id.up_line);
        downLine = itemView.findViewById(R.id.down_line);
        tvExp = (TextView) itemView.findViewById(R.id.tv_exp);
        tvLive = (TextView) itemView.findViewById(R.id.tv_live);
        fontColorSelected = R.color.navigation_title_second_pressed_color;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindData(TreeNode data, PlatformResourceVo resPlayNow, boolean isCanExperience) {

        tv.setText(data != null ? data.getText() : "");

        // The highlight color is used only when both objects exist and the playing resource equals
        // this node's resource info.
        int color = tv.getResources().getColor((resPlayNow != null && data != null && resPlayNow.equals(data.getResInfo())) ? fontColorSelected : R.color.color1);
        tv.setTextColor(color);

        // A null node counts as depth 2. One level is subtracted and the result floored at 0, so
        // depth 3 gives margin step 1 and depth 0 gives step 0, converted by
        // ChapterUtil.getMarginValue.
        int depth = data != null ? data.depth : 2;
        depth--;
        depth = Math.max(0, depth);
        int resType = data != null ? data.getResType() : -1;
        int resStatus = data != null ? data.getResStatus() : 0;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        lp.leftMargin = ChapterUtil.getMarginValue(icon.getContext(), depth);

        // Here data and its resource info must be non-null.
        Map<String, ?> exData = data.getResInfo().getExData();
        int liveStatus = -1;
        if (exData != null && exData.containsKey("live_status")) {
            liveStatus = (Integer) exData.get("live_status");
        }
        // Types not matched here leave whatever icon the recycled view showed before.
        switch (resType) {
            case 0:
                icon.setImageResource(R.drawable.ele_lesson_ic_res_type_video);
                break;
            case 1:
                icon.setImageResource(R.drawable.ele_lesson_ic_res_type_doc);
                break;
            case 9:
            case 10:
                icon.setImageResource(R.drawable.ele_lesson_ic_res_type_exercise);
                break;
            case 17: {
                // liveStatus: 1 直播中，2 未开始直播，5、6 显示录播图标
                if (liveStatus == 6 || liveStatus == 5) {
                    icon.setImageResource(R.drawable.ele_lesson_ic_res_record);
                } else if (liveStatus == 2) {
                    icon.setImageResource(R.drawable.ele_lesson_ic_res_not_provide);
                } else {
                    icon.setImageResource(R.drawable.ele_lesson_ic_res_live);
                }
                break;
            }
        }
        // The red "live" badge is shown only for live status 1.
        if(liveStatus == 1)
        {
            tvLive.setVisibility(View.VISIBLE);
        }
        else
        {
            tvLive.setVisibility(View.GONE);
        }
        // With no logged-in user id every row shows the not-started dot. Status values other than
        // 0, 1 and 2 keep the previous image.
        if (resStatus == 0 || TextUtils.isEmpty(UCManagerUtil.getUserId())) {
            ivStatus.setImageResource(R.drawable.ele_lesson_ic_res_point_noyet);
        } else if (2 == resStatus) {
            ivStatus.setImageResource(R.drawable.ele_lesson_ic_res_point_finish);
        } else if (1 == resStatus) {
            ivStatus.setImageResource(R.drawable.ele_lesson_ic_res_point_study);
        }

        PlatformResourceVo res = data.getResInfo();
        if (res == null) {
            return;
        }

        // Both lines are reset to visible first because holders are reused. INVISIBLE keeps the
        // layout space at list ends.
        upLine.setVisibility(View.VISIBLE);
        downLine.setVisibility(View.VISIBLE);
        if (res.isListHead()) {
            upLine.setVisibility(View.INVISIBLE);
        }
        if (res.isListTail()) {
            downLine.setVisibility(View.INVISIBLE);
        }

        // Only a completed download marks the resource as available locally.
        ResDownloadStatus status = ResourceStatusProvider.INSTANCE.getDownloadStatus(res.getTypeStr(), res.getResourceId());
        boolean showLocal = false;
        if (status != null){
            DownloadStatus downloadStatus = status.getStatus();
            if (downloadStatus.isCompleted()){
                showLocal = true;
            }
        }

        // The experience mark is hidden first and shown only when the resource is not local and
        // experience is allowed.
        tvExp.setVisibility(View.GONE);
        if (showLocal) {
            tvLocal.setVisibility(View.VISIBLE);
        } else {
            tvLocal.setVisibility(View.GONE);

            if (isCanExperience) {
                tvExp.setVisibility(View.VISIBLE);
            }
        }

        tvDuration.setText(ChapterUtil.formatLength(tvDuration.getContext(), res));
    }

    /**
     * Constant answer, so no row built with this bridge offers selection.
     */
    @Override
    public boolean isCheckBoxEnabled(PlatformResourceVo data) {
        //不显示CheckBox,不显示下载功能
        return false;
    }

    @Override
    public boolean isResourceChecked(PlatformResourceVo data) {
        //不显示CheckBox,不显示下载功能
        return false;
    }

    @Override
    public void onCheckedChanged(PlatformResourceVo data, boolean isChecked) {
        //不显示CheckBox,不显示下载功能
    }
}
