package com.nd.schoollife.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.community.view.ForumHotView;
import com.nd.schoollife.ui.square.activity.MessageActivity;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 社区广场: the hot sections and hot posts (ForumHotView, on its second-level tab
 * "second_page"), and the posts of the sections the user follows; the top tab is "top_page".
 * Its menu creates a section (when the component allows it and the user may) and opens the message box.
 */
public class CommunitySquareActivity extends BaseSchoollifeActivity {

    private static final int MENU_CREATE = 1;
    private static final int MENU_MESSAGE = 2;

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    private Fragment[] mPages;

    @Override
    @RbacUpdate(componentIds = "com.nd.social.forum")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            RbacAspect.aspectOf().updateRbac(new CommunitySquareBundleClosure(new Object[]{this, savedInstanceState, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void onCreateBody(CommunitySquareActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.create(savedInstanceState);
    }

    private void create(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_fragment_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.forum_str_square_hot_community);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!"0".equals(getIntent().getStringExtra("forum_home_back_btn")));
        mPages = new Fragment[] {ForumHotView.newInstance(intExtra("second_page", ForumHotView.HOT_SECTION)),
                SubscribeView.newInstance(2)};
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_forum_host);
        tabs.addTab(tabs.newTab().setText(R.string.forum_str_square_hot_community));
        tabs.addTab(tabs.newTab().setText(R.string.forum_square_subscribed));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int top = intExtra("top_page", 0) == 1 ? 1 : 0;
        tabs.getTabAt(top).select();
        show(top);
    }

    /** an int extra, which goPage sends as an int and a page wrapper as text */
    private int intExtra(String key, int defaultValue) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void show(int page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_forum_host_container, mPages[page]).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ForumComponent.PROPERTY_ACCESS_CREATE) {
            menu.add(0, MENU_CREATE, 0, R.string.forum_create_community);
        }
        menu.add(0, MENU_MESSAGE, 0, R.string.forum_message_center);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CREATE) {
            createCommunity();
            return true;
        } else if (item.getItemId() == MENU_MESSAGE) {
            openMessageCenter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @RbacCheck(componentId = "com.nd.social.forum", code = "com.nd.social.forum.section_create_and_modify_button")
    private void createCommunity() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            RbacAspect.aspectOf().checkRbac(new CommunitySquareCreateCommunityClosure(new Object[]{this, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void createCommunityBody(CommunitySquareActivity activity, JoinPoint point) {
        activity.startActivity(new Intent(activity, CreateCommunityActivity.class));
    }

    @RbacUpdate(componentIds = "com.nd.social.forum")
    private void openMessageCenter() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
            RbacAspect.aspectOf().updateRbac(new CommunitySquareMessageCenterClosure(new Object[]{this, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void openMessageCenterBody(CommunitySquareActivity activity, JoinPoint point) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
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
        Factory factory = new Factory("CommunitySquareActivity.java", CommunitySquareActivity.class);
        String type = "com.nd.schoollife.ui.community.activity.CommunitySquareActivity";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", type,
                "android.os.Bundle", "savedInstanceState", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createCommunity", type, "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openMessageCenter", type, "", "", "", "void"), 0);
    }
}
