/*
 * Hosts a BackpackFragment that fills the screen. onCreate builds a bare FrameLayout as the
 * content view, copies the "key_need_back_button" intent extra into the fragment's arguments and
 * attaches the fragment. Activity results are then handed on to that same fragment.
 */
package com.nd.android.backpacksystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

public class BackpackActivity extends SocialBaseCompatActivity {
    private Fragment backpackFragment;

    @Override
    @RbacUpdate(componentIds = "com.nd.social.backpack")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        View fl = new FrameLayout(this);
        // Giving the FrameLayout the id android.R.id.content makes it the container that replace()
        // targets below.
        fl.setId(android.R.id.content);
        setContentView(fl,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backpackFragment = new BackpackFragment();

        // If the extra is absent, getStringExtra yields null and null is stored in the fragment
        // arguments.
        String needBackButton = getIntent().getStringExtra("key_need_back_button");
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("key_need_back_button",needBackButton);
        backpackFragment.setArguments(fragmentBundle);

        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, backpackFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding lets the fragment receive results for requests that were routed through this
        // activity.
        if (backpackFragment != null) {
            backpackFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
