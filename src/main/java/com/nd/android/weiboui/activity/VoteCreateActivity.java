package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weiboui.LongConstants;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建投票 (or edit one: extra "vote_info"): a title, text items one a line (two at least), single
 * or multiple choice; the vote made is the result ("vote_info"), sent with the microblog.
 */
public class VoteCreateActivity extends WeiboBaseActivity {

    private EditText titleEdit;
    private EditText itemsEdit;
    private CheckBox multiBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.weibo_vote_create_title);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        titleEdit = new EditText(this);
        titleEdit.setHint(R.string.weibo_vote_create_title_hint);
        page.addView(titleEdit);
        itemsEdit = new EditText(this);
        itemsEdit.setMinLines(3);
        itemsEdit.setHint(R.string.weibo_vote_create_items_hint);
        page.addView(itemsEdit);
        multiBox = new CheckBox(this);
        multiBox.setText(R.string.weibo_vote_type_text_multi);
        page.addView(multiBox);
        setContentView(page);
        VoteInfo editing = (VoteInfo) getIntent().getSerializableExtra("vote_info");
        if (editing != null) {
            titleEdit.setText(editing.getTitle());
            StringBuilder items = new StringBuilder();
            for (VoteItem item : editing.getItems()) {
                items.append(item.getItemText()).append('\n');
            }
            itemsEdit.setText(items.toString().trim());
            multiBox.setChecked(editing.getVoteType() == 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.weibo_compose_send, Menu.NONE, R.string.weibo_compose_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.weibo_compose_send) {
            return super.onOptionsItemSelected(item);
        }
        List<VoteItem> items = new ArrayList<>();
        for (String line : itemsEdit.getText().toString().split("\n")) {
            if (!TextUtils.isEmpty(line.trim())) {
                VoteItem voteItem = new VoteItem();
                voteItem.setItemText(line.trim());
                items.add(voteItem);
            }
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim()) || items.size() < 2) {
            ToastPopupUtils.showToast(this, R.string.weibo_vote_create_item_null);
            return true;
        }
        VoteInfo vote = new VoteInfo();
        vote.setTitle(titleEdit.getText().toString().trim());
        vote.setItems(items);
        vote.setItemType(0);
        vote.setVoteType(multiBox.isChecked() ? 1 : 0);
        vote.setVotesCount(multiBox.isChecked() ? items.size() : 1);
        vote.setDeadLine(LongConstants.MAX_ID);
        setResult(RESULT_OK, new Intent().putExtra("vote_info", vote));
        finish();
        return true;
    }
}
