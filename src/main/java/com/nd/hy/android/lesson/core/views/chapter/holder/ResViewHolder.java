/*
 * Binds one resource row of the course chapter tree. It shows the name, a highlight colour when
 * the row is the resource now playing, an indent by tree depth, a type icon, a live badge, a
 * study-progress dot, connector lines, a downloaded or trial label, and the duration. Build it
 * with newInstance, then call bindData on every (re)bind. The view is recycled, so each visibility
 * is set explicitly on both branches. The check-bridge methods make this row non-selectable: the
 * checkbox is never enabled, never reported checked, and changes are ignored.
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

public class ResViewHolder extends AbsViewHolder implements IOnResCheckedBridge{

    ImageView icon;
    ImageView ivStatus;
    TextView tv;
    TextView tvLocal;
    TextView tvDuration;
    
    View upLine;
    View downLine;
    
	/**
	 * Inflates the row layout with attachToRoot false, so the adapter attaches it. The parent is
	 * used only for its context and layout params.
	 */
	public static ResViewHolder newInstance(ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
		return new ResViewHolder(mInflater.inflate(R.layout.ele_lesson_fragment_list_item_res, parent, false));
	}
	
	TextView tvExp;
    TextView tvLive;

	/**
	 * Looks up every child view once so that bindData only sets their contents.
	 */
	public ResViewHolder(View itemView) {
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
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}

	@Override
	public void bindData(TreeNode treeNode, PlatformResourceVo resPlayNow, boolean isCanExperience) {
		tv.setText(treeNode != null ? treeNode.getText() : "");
		// The selected colour applies only when the playing resource equals this node's resource
		// info; every other case, including either side being null, uses color1.
		tv.setTextColor(tv.getResources().getColor(resPlayNow != null && treeNode !=null && resPlayNow.equals(treeNode.getResInfo())? fontColorSelected : R.color.color1));
		// The indent level is the tree depth minus 2, clamped to at least 1. For example, depth 2
		// or 3 gives 1 and depth 5 gives 3.
		int depth = treeNode!=null? treeNode.depth : 2;
	    depth = depth - 2;
	    depth = Math.max(1, depth);
	    int resType = treeNode!=null? treeNode.getResType() : -1;
	    int resStatus = treeNode != null? treeNode.getResStatus() : 0;
	    PlatformResourceVo res = treeNode != null ? treeNode.getResInfo() : null;
	    Map exData = res != null ? res.getExData() : null;
	    int liveStatus = -1;
	    // The live_status extra is unboxed as an Integer. It stays -1 when there are no extras or
	    // the key is absent.
	    if (exData != null && exData.containsKey("live_status")) {
	        liveStatus = (Integer) exData.get("live_status");
	    }
	    
	    RelativeLayout.LayoutParams params =  (android.widget.RelativeLayout.LayoutParams) icon.getLayoutParams();
	    // Edits the icon's existing RelativeLayout params in place, so the left margin grows with
	    // the indent level.
	    params.leftMargin = ChapterUtil.getMarginValue(icon.getContext(), depth);
	    switch (resType) {
	    case 0:
	        icon.setImageResource(R.drawable.ele_lesson_ic_res_type_video);
	        break;
	    case 1:
	        icon.setImageResource(R.drawable.ele_lesson_ic_res_type_doc);
	        break;
	    case 17:
            // live resource: recorded, not provided, or live
            if (liveStatus == 6 || liveStatus == 5) {
                icon.setImageResource(R.drawable.ele_lesson_ic_res_record);
            } else if (liveStatus == 2) {
                icon.setImageResource(R.drawable.ele_lesson_ic_res_not_provide);
            } else {
                icon.setImageResource(R.drawable.ele_lesson_ic_res_live);
            }
	        break;
	    case 3:
	        icon.setImageResource(R.drawable.ele_lesson_ic_res_type_web);
	        break;
	    case 9:
	    case 10:
	        icon.setImageResource(R.drawable.ele_lesson_ic_res_type_exercise);
	        break;
	    default: 
	       break;
	    }
	    
        // The live badge appears only when liveStatus is exactly 1, whatever the resource type.
        if (liveStatus == 1) {
            tvLive.setVisibility(View.VISIBLE);
        } else {
            tvLive.setVisibility(View.GONE);
        }
	    
	    // With no logged-in user id, the not-yet dot is shown even if the node carries a study
	    // status.
	    if (resStatus == 0 ||  TextUtils.isEmpty(UCManagerUtil.getUserId())) {
	        ivStatus.setImageResource(R.drawable.ele_lesson_ic_res_point_noyet);
	    } else if (2 == resStatus) {
            ivStatus.setImageResource(R.drawable.ele_lesson_ic_res_point_finish);
        } else if (1 == resStatus) {
            ivStatus.setImageResource(R.drawable.ele_lesson_ic_res_point_study);
        }
	    
        if (res != null) {
            // Both connector lines are reset to visible first, because a recycled row may have
            // hidden one. The head row then hides the upper line and the tail row hides the lower
            // one.
            upLine.setVisibility(View.VISIBLE);
            downLine.setVisibility(View.VISIBLE);
            if (res.isListHead()) {
                upLine.setVisibility(View.INVISIBLE);
            }
            if (res.isListTail()) {
                downLine.setVisibility(View.INVISIBLE);
            }
            
            boolean showLocal = false;
            // The downloaded label is shown only when a download record exists for this type and
            // id and its status reports completion.
            ResDownloadStatus bean = ResourceStatusProvider.INSTANCE.getDownloadStatus(res.getTypeStr(), res.getResourceId());
            if (bean != null) {
                DownloadStatus status = bean.getStatus();
                if (status.isCompleted()) {
                    showLocal = true;
                }
            }
            // The trial label is hidden first and shown only for a row that is not downloaded
            // while trial viewing is allowed, so the two labels never appear together.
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
    }

	/**
	 * Colour resource used for the name of the currently playing resource.
	 */
	int fontColorSelected = R.color.navigation_title_second_pressed_color;
    @Override
    public boolean isCheckBoxEnabled(PlatformResourceVo resource) {
        return false;
    }
	
    @Override
    public boolean isResourceChecked(PlatformResourceVo resource) {
        return false;
    }
	
    @Override
    public void onCheckedChanged(PlatformResourceVo resource, boolean isChecked) {
        
    }
}
