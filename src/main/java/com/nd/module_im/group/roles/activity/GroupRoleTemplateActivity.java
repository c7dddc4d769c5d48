package com.nd.module_im.group.roles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.activity.CreateGroupJoinActivity;
import com.nd.module_im.group.activity.CreateOldGroupJoinActivity;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleTemplate;

/**
 * Picks the role template of a group being created for the chosen members; the group's join page
 * comes next, and its answer is this page's.
 */
public class GroupRoleTemplateActivity extends BaseIMCompatActivity {
    private static final String KEY_MEMBERS = "members";
    private static final int REQUEST_CREATE = 0x3001;
    /** The templates of the page being opened: they are not parcelable, so they stay in memory. */
    private static List<RoleTemplate> sTemplates = new ArrayList<>();

    private List<RoleTemplate> mTemplates;

    public static void start(Activity activity, ArrayList<String> members, List<RoleTemplate> templates, int requestCode) {
        sTemplates = new ArrayList<>(templates);
        Intent intent = new Intent(activity, GroupRoleTemplateActivity.class);
        intent.putExtra(KEY_MEMBERS, members);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTemplates = sTemplates;
        List<String> names = new ArrayList<>();
        for (RoleTemplate template : mTemplates) {
            names.add(template.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                createWith(mTemplates.get(position));
            }
        });
        setContentView(listView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void createWith(RoleTemplate template) {
        ArrayList<String> members = getIntent().getStringArrayListExtra(KEY_MEMBERS);
        String templateId = String.valueOf(template.getId());
        if (CompPage_GroupDetail.isUseAdvancedGroupVerification()) {
            CreateGroupJoinActivity.start(this, members, templateId, REQUEST_CREATE);
        } else {
            CreateOldGroupJoinActivity.start(this, members, templateId, REQUEST_CREATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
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
