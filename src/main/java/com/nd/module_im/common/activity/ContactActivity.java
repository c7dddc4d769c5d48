package com.nd.module_im.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.navigation.ContactItem;
import com.nd.module_im.viewInterface.navigation.ContactType;
import com.nd.module_im.viewInterface.navigation.NavRegistry;

/**
 * The contacts page (cmp://com.nd.social.im/contact): the contacts navigation's entries (friends,
 * groups, the organisation, official accounts...) in their configured order, each opening its page.
 * The back button shows when KEY_SHOW_BACK_BTN asks for it.
 */
public class ContactActivity extends BaseIMCompatActivity {
    public static final String KEY_SHOW_BACK_BTN = "KEY_SHOW_BACK_BTN";

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra(KEY_SHOW_BACK_BTN, true);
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
        setSupportActionBar(toolbar);
        setTitle(R.string.im_chat_contact);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(KEY_SHOW_BACK_BTN, false));
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_material);
        int height = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        for (final ContactItem item : NavRegistry.getInstance().getNavItems(ContactType.NORMAL)) {
            TextView row = new TextView(this);
            item.bind(row, false);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(height);
            row.setPadding(padding, 0, padding, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick(ContactActivity.this);
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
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
