package com.nd.module_im.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.friend.fragment.FriendsNewFragment;

/**
 * The friends page (cmp://com.nd.social.im/friend_list): the host of the friend list
 * (FriendsNewFragment) under its title.
 */
public class FriendActivity extends BaseIMCompatActivity implements FriendsNewFragment.FriendsLoadedListener {
    private static final String TAG_FRIENDS = "friends";

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        content.addView(toolbar);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.chat_id_friend);
        content.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        setSupportActionBar(toolbar);
        setTitle(R.string.im_chat_friend);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportFragmentManager().findFragmentByTag(TAG_FRIENDS) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chat_id_friend, new FriendsNewFragment(), TAG_FRIENDS).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
