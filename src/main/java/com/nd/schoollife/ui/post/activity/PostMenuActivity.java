/*
 * Pop-up menu for one post that reports the user's choice back to its caller. onCreate goes
 * through RbacAspect.updateRbac with a closure, and onCreateBody then does the setup in a fixed
 * order: base onCreate, layout, labels and flags copied from the intent extras into fields, and
 * only then setupButtons, which reads those fields. Each click handler, whether inline or in a
 * PostMenuActivity$N listener's handleOnClick, calls finishWithBusCode. That call returns a
 * numeric bus code under POST_DETAIL_TO_MENU_BUSICODE and closes the activity.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.android.skin.base.BaseActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.common.util.ui.ScreenUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.SocialShareUtils;

/**
 * 帖子Item菜单，包括（赞，删除，推荐，顶贴，分享）
 */
public class PostMenuActivity extends BaseActivity {
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    /**
     * These are set only in onCreateBody. With no extras the defaults hold: empty labels and all
     * flags false, so delete, top and recommend are hidden and report gets no listener.
     */
    private String praiseText    = "";
    private String topText       = "";
    private String recommendText = "";
    private boolean canDelete    = false;
    private boolean canTop       = false;
    private boolean canReport       = false;
    private boolean canRecommend   = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PostMenuActivity.java", PostMenuActivity.class);
        // One static description of onCreate, reused by makeJP each time an instance is created.
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.nd.schoollife.ui.post.activity.PostMenuActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 80);
    }

    public PostMenuActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * onCreate 的实际内容，由 RbacAspect 通过闭包调用
     */
    static final void onCreateBody(PostMenuActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // A static method cannot use super, so it calls through superOnCreate; this must run first
        // because Android requires an activity's onCreate to call the base version.
        activity.superOnCreate(savedInstanceState);
        // The layout must be in place before setupButtons, whose findViewById lookups search it.
        activity.setContentView(R.layout.forum_popmenu_change_usrimg);
        try {
            if (activity.getIntent() != null) {
                Bundle bu = activity.getIntent().getExtras();
                if (bu != null) {
                    // Bundle.getString returns null for a missing key, which replaces the
                    // empty-string default; getBoolean falls back to false.
                    activity.praiseText = bu.getString("POST_DETAIL_TO_MENU_PRAISESTR");
                    activity.canTop = bu.getBoolean("IS_NEED_TOP", false);
                    activity.topText = bu.getString("POST_DETAIL_TO_MENU_TOP");
                    activity.recommendText = bu.getString("POST_DETAIL_TO_MENU_RECOMMAND");
                    activity.canDelete = bu.getBoolean("ROLE_POSTDETAIL_DELETE_POST");
                    activity.canReport = bu.getBoolean("ROLE_POSTDETAIL_REPORT_POST");
                    activity.canRecommend = bu.getBoolean("IS_NEED_RECOMMAND");
                }
            }
        } catch (Exception e) {
            // A failure part-way keeps the fields already read and leaves the rest at their
            // defaults, and setupButtons still runs.
            e.printStackTrace();
        }
        activity.setupButtons();
    }

    @Override
    @RbacUpdate(componentIds = {"com.nd.social.forum"})
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Builds the join point for this call; the array order activity, bundle, join point is
            // what the closure reads back by index.
            JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] os = {this, savedInstanceState, point};
            aspect.updateRbac(new PostMenuCreateClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Throwables from the aspect leave onCreate unchanged, including checked ones.
            throw rethrow(undeclared);
        }
    }

    /**
     * 设置按钮
     */
    private void setupButtons() {
        // Relative Layout
        RelativeLayout rlPopMenu = (RelativeLayout) findViewById(R.id.rl_chage_usr_img_popmenu);
        // Stretches the menu's root to the full screen width.
        ViewGroup.LayoutParams params = rlPopMenu.getLayoutParams();
        params.width = ScreenUtil2.getScreenWidth(this);
        rlPopMenu.setLayoutParams(params);
        rlPopMenu.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View arg0) {
                // Tapping the backdrop closes the menu with bus code 3, the same as Cancel.
                finishWithBusCode(RESULT_OK, 3);
            }
        });

        // 发帖
        Button btnSendPost = (Button) findViewById(R.id.btn_send_post);
        // Send-post is always shown; its PostMenuActivity$2 listener hands the click to RbacAspect
        // before returning bus code 6.
        btnSendPost.setVisibility(View.VISIBLE);
        btnSendPost.setOnClickListener(new PostMenuActivity$2(this));

        // 举报
        Button btnReport = (Button) findViewById(R.id.btn_report_post);
        btnReport.setText(getString(R.string.forum_report_post));
        // Without canReport the button keeps its layout's visibility and gets no click listener.
        if (canReport) {
            btnReport.setVisibility(View.VISIBLE);
            btnReport.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View arg0) {
                    CustomEventReporter.getInstance().reportEvent(PostMenuActivity.this,
                        "social_forum_action_post_report");
                    // The analytics event is reported before finishing, so it is sent even though
                    // the activity closes; bus code 5 means report.
                    finishWithBusCode(RESULT_OK, 5);
                }
            });
        }
        // 顶帖
        Button btnTop = (Button) findViewById(R.id.btn_top_post);
        btnTop.setText(topText);
        // Net visibility follows canTop: the button is shown, then hidden again if canTop is
        // false, and the listener is attached either way.
        btnTop.setVisibility(View.VISIBLE);
        btnTop.setOnClickListener(new PostMenuActivity$4(this));
        if (!canTop) {
            btnTop.setVisibility(View.GONE);
        }
        // 推荐
        Button btnRecommand = (Button) findViewById(R.id.btn_recommand_post);
        btnRecommand.setText(recommendText);
        // Same pattern as top: recommend ends up visible only when canRecommend is true, with its
        // bus code 7 listener always attached.
        btnRecommand.setVisibility(View.VISIBLE);
        btnRecommand.setOnClickListener(new PostMenuActivity$5(this));
        if (!canRecommend) {
            btnRecommand.setVisibility(View.GONE);
        }
        // Cancel
        Button btnCancel = (Button) findViewById(R.id.btn_chage_img_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View arg0) {
                // Cancel sends bus code 3 with RESULT_OK, like the backdrop, not RESULT_CANCELED.
                finishWithBusCode(RESULT_OK, 3);
            }
        });
        // 赞或取消赞
        Button btnDoPraise = (Button) findViewById(R.id.btn_chage_img_from_camera);
        // The praise button's visibility is never changed here; its label comes from the extras
        // and its click returns bus code 1 through PostMenuActivity$7.
        btnDoPraise.setText(praiseText);
        btnDoPraise.setOnClickListener(new PostMenuActivity$7(this));
        // 删除帖子
        Button btnDelePost = (Button) findViewById(R.id.btn_chage_img_from_photos);
        btnDelePost.setText(getString(R.string.forum_str_post_deletepost));
        btnDelePost.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View arg0) {
                CustomEventReporter.getInstance().reportEvent(PostMenuActivity.this,
                    "social_forum_action_post_delete");
                // Bus code 2 means delete; the event is reported before finishing.
                finishWithBusCode(RESULT_OK, 2);
            }
        });
        // The delete button is visible only when the extras granted canDelete.
        if (canDelete) {
            btnDelePost.setVisibility(View.VISIBLE);
        } else {
            btnDelePost.setVisibility(View.GONE);
        }

        View shareView = findViewById(R.id.btn_share);
        // Share is shown only when SocialShareUtils allows it and a share web URL is set; the bus
        // code 8 listener is attached even when it is hidden.
        if (SocialShareUtils.showShareBtnAble(this) && !TextUtils.isEmpty(ForumComponent.PROPERTY_SHARE_WEBURL)) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
        shareView.setOnClickListener(new PostMenuActivity$9(this));
    }

    /**
     * Finish the activity and flash back to caller the result
     * 
     * @param type result code
     * @param busCode operation bus code
     */
    final void finishWithBusCode(int type, int busCode) {
        Intent i = new Intent();
        // The caller reads the chosen action from this extra, and type becomes the result code.
        i.putExtra("POST_DETAIL_TO_MENU_BUSICODE", busCode);
        // setResult must come before finish for the result to reach the caller.
        setResult(type, i);
        this.finish();
    }

    /**
     * The generic cast is erased, so any Throwable is thrown unwrapped; the return type only lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody a way to reach BaseActivity.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
