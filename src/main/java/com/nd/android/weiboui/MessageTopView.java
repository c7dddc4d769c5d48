/*
 * Concrete header that inflates the three-button message layout into a ViewStub, keeps each
 * button's layout and label, and marks the chosen tab as selected. Backgrounds are chosen by
 * position, so the outer buttons get left-end and right-end shapes and the middle one a middle
 * shape. For Arabic right-to-left layouts this order is mirrored.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import utils.LanguageUtils;

public class MessageTopView extends MessageTopBaseView {
    private TextView atMeText;
    private TextView cmtText;
    private TextView praiseText;
    private View atLayout;
    private View cmtLayout;
    private View praiseLayout;

    public MessageTopView(Activity activity) {
        super(activity);
    }

    @Override
    public void initViews(int vsId) {
        //头部通知导航栏
        ViewStub vsTopMessage = (ViewStub) activity.findViewById(vsId);
        // The stub is inflated before super.initViews, so that the badge and button ids looked up
        // there exist in the activity.
        vsTopMessage.setLayoutResource(R.layout.weibo_view_header_message);
        vsTopMessage.inflate();

        atLayout = activity.findViewById(R.id.rlTopAt);
        atMeText = (TextView) activity.findViewById(R.id.tvTopAtMe);
        cmtLayout = activity.findViewById(R.id.rlTopCmt);
        cmtText = (TextView) activity.findViewById(R.id.tvTopCmt);
        praiseLayout = activity.findViewById(R.id.rlTopPraise);
        praiseText = (TextView) activity.findViewById(R.id.tvTopPraise);

        super.initViews(vsId);
    }

    @Override
    public void selectTab(int typeId) {
        //适配阿语布局
        if(LanguageUtils.isArabic()){
            // In right-to-left layouts the @ button sits at the right end, so it takes the
            // right-end shape and praise takes the left-end one.
            atLayout.setBackgroundDrawable(CommonSkinUtils.getDrawable(activity, R.drawable.general_rb_header_selector_right));
            cmtLayout.setBackgroundDrawable(CommonSkinUtils.getDrawable(activity, R.drawable.general_rb_header_selector_middle));
            praiseLayout.setBackgroundDrawable(CommonSkinUtils.getDrawable(activity, R.drawable.general_rb_header_selector_left));
        }else{
            atLayout.setBackgroundDrawable(CommonSkinUtils.getDrawable(activity, R.drawable.general_rb_header_selector_left));
            cmtLayout.setBackgroundDrawable(CommonSkinUtils.getDrawable(activity, R.drawable.general_rb_header_selector_middle));
            praiseLayout.setBackgroundDrawable(CommonSkinUtils.getDrawable(activity, R.drawable.general_rb_header_selector_right));
        }

        // typeId 0, 1 and 2 select @, comment and praise. Any other value leaves all six views
        // unselected; for example, typeId 1 selects only cmtText and cmtLayout.
        atMeText.setSelected(typeId == 0);
        atLayout.setSelected(typeId == 0);
        cmtText.setSelected(1 == typeId);
        cmtLayout.setSelected(1 == typeId);
        praiseText.setSelected(2 == typeId);
        praiseLayout.setSelected(2 == typeId);
    }
}
