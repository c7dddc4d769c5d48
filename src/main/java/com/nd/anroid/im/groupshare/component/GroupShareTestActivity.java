package com.nd.anroid.im.groupshare.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.anroid.im.groupshare.GroupShareManager;
import com.nd.app.factory.tbdx.R;

/**
 * The group share's debug page (GroupShare_Test): a group id typed in, and its shared files
 * opened.
 */
public class GroupShareTestActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupShareTestActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText gid = new EditText(this);
        gid.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button open = new Button(this);
        open.setText(R.string.group_share);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = gid.getText().toString().trim();
                if (!text.isEmpty()) {
                    GroupShareManager.getInstance().jumpToRootDir(GroupShareTestActivity.this, Long.parseLong(text));
                }
            }
        });
        root.addView(gid);
        root.addView(open);
        setContentView(root);
    }
}
