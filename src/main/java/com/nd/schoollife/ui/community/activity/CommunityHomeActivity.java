package com.nd.schoollife.ui.community.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.pref.PostInfoUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.community.section.ForumSectionCreateTask;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ui.post.adapter.SubscribePostListAdapter;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;

import rx.SingleSubscriber;

/**
 * 社区首页: a section ("LONG_TEAM_OR_COMMUNITY_ID", or the section of a scope such as a group's, got
 * or created from ForumComponent.GET_OR_CREATE_SECTION): its name, introduction and counts, joining or
 * leaving it, and its posts (SubscribeView); its menu sends a post and opens the section's details.
 */
public class CommunityHomeActivity extends BaseSchoollifeActivity {

    private static final int MENU_SEND = 1;
    private static final int MENU_INFO = 2;

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    private String mSectionId;
    private ForumSectionInfo mSection;
    private HashMap<String, Object> mScope;

    @Override
    @SuppressWarnings("unchecked")
    protected void readIntentExtras(android.os.Bundle savedInstanceState) {
        mSectionId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        mScope = (HashMap<String, Object>) getIntent().getSerializableExtra(ForumComponent.GET_OR_CREATE_SECTION);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_community_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btn_community_home_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinOrQuit();
            }
        });
        if (mScope == null) {
            showPosts();
            loadSection(CallStyle.CALL_STYLE_INIT);
            return;
        }
        // the scope's section, by its id from then on
        new ForumSectionCreateTask(this, 3, CallStyle.CALL_STYLE_INIT, new PostExecuteListener() {
            @Override
            public void processOnPostExecute(int taskId, CallStyle callStyle, Object result) {
                if (isFinishing()) {
                    return;
                }
                if (result instanceof ForumSectionInfo) {
                    mSectionId = ((ForumSectionInfo) result).getId();
                    showPosts();
                    showSection((ForumSectionInfo) result);
                } else {
                    CommunityHelper.showError(CommunityHomeActivity.this, result, getString(R.string.forum_common_no_data_click_to_reload));
                }
            }
        }).setCreateInfoData(mScope).runOperation();
    }

    private void showPosts() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_community_home_posts, SubscribeView.newInstance(mSectionId, true)).commit();
    }

    @RbacUpdate(componentIds = "com.nd.social.forum")
    private void loadSection(CallStyle callStyle) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, callStyle);
            RbacAspect.aspectOf().updateRbac(new CommunityHomeCallStyleClosure(new Object[]{this, callStyle, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void callStyleAroundBody(CommunityHomeActivity activity, CallStyle callStyle, JoinPoint point) {
        activity.run(4097, callStyle);
    }

    @RbacUpdate(componentIds = "com.nd.social.forum")
    private void joinOrQuit() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            RbacAspect.aspectOf().updateRbac(new CommunityHomeJoinPointClosure(new Object[]{this, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void joinPointAroundBody(CommunityHomeActivity activity, JoinPoint point) {
        if (activity.mSection != null) {
            activity.run(activity.mSection.getRole() == 0 ? 4112 : 4113, CallStyle.CALL_STYLE_SUBMIT);
        }
    }

    /** loads the section (4097), or joins (4112) or leaves (4113) it and loads it again */
    private void run(final int code, CallStyle callStyle) {
        new ForumSectionTask(this, code, callStyle, new ForumSectionTask.SectionTaskCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof ForumSectionInfo) {
                    showSection((ForumSectionInfo) result);
                } else if (code != 4097 && !(result instanceof com.nd.schoollife.common.bean.SquareErrorBean)) {
                    loadSection(CallStyle.CALL_STYLE_REFLASH);
                } else {
                    CommunityHelper.showError(CommunityHomeActivity.this, result, getString(R.string.forum_common_no_data_click_to_reload));
                }
            }

            @Override
            public void onProgress(Object... values) {
            }

            @Override
            public void onCancel() {
            }
        }).execute(new String[] {mSectionId});
    }

    private void showSection(ForumSectionInfo section) {
        mSection = section;
        getSupportActionBar().setTitle(section.getName());
        ((TextView) findViewById(R.id.tv_community_home_name)).setText(section.getName());
        ((TextView) findViewById(R.id.tv_community_home_intro)).setText(section.getIntro());
        ((TextView) findViewById(R.id.tv_community_home_count)).setText(
                getString(R.string.forum_community_home_count, section.getMemberNum(), section.getPostNum()));
        Button join = (Button) findViewById(R.id.btn_community_home_join);
        join.setText(section.getRole() == 0 ? R.string.forum_join : R.string.forum_quit);
        boolean hidden = ForumComponent.PROPERTY_SUBSCRIBE_BUTTON_HIDE
                || (mScope != null && Boolean.TRUE.equals(mScope.get("subscribeButtonHide")));
        join.setVisibility(section.getRole() == 1 || hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEND, 0, R.string.forum_post_send);
        menu.add(0, MENU_INFO, 0, R.string.forum_community_info);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            sendPost();
        } else if (item.getItemId() == MENU_INFO) {
            openInfo();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @RbacUpdate(componentIds = "com.nd.social.forum")
    private void sendPost() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
            RbacAspect.aspectOf().updateRbac(new CommunityHomeSecondClosure(new Object[]{this, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void secondAroundBody(CommunityHomeActivity activity, JoinPoint point) {
        activity.open(PostSendActivity.class);
    }

    @RbacUpdate(componentIds = "com.nd.social.forum")
    private void openInfo() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
            RbacAspect.aspectOf().updateRbac(new CommunityHomeThirdClosure(new Object[]{this, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void thirdAroundBody(CommunityHomeActivity activity, JoinPoint point) {
        activity.open(CommunityInfoActivity.class);
    }

    private void open(Class<?> page) {
        startActivity(new Intent(this, page).putExtra("LONG_TEAM_OR_COMMUNITY_ID", mSectionId));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Factory factory = new Factory("CommunityHomeActivity.java", CommunityHomeActivity.class);
        String type = "com.nd.schoollife.ui.community.activity.CommunityHomeActivity";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "loadSection", type,
                "com.nd.schoollife.ui.common.task.CallStyle", "callStyle", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "joinOrQuit", type, "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "sendPost", type, "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openInfo", type, "", "", "", "void"), 0);
    }

    /** The reward information of a section's posts, filled into its list. */
    public static class RewardCallback extends SingleSubscriber<List<PostInfoBean.RewardInfo>> {
        private final SubscribePostListAdapter mAdapter;

        public RewardCallback(SubscribePostListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(List<PostInfoBean.RewardInfo> value) {
            PostInfoUtil.fillRewardInfos(mAdapter.getList(), value);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable error) {
        }
    }
}
