package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.widget.vote.VoteEditAdvanceView;
import com.nd.android.weiboui.widget.vote.VoteEditItemView;
import com.nd.app.factory.tbdx.R;

/**
 * 创建投票 (or edit one: extra "vote_info"): a title, the choices of {@link VoteEditItemView} (text or
 * pictures, two at least) and the single/multiple choice and deadline of {@link VoteEditAdvanceView};
 * the vote made is the result ("vote_info"), sent with the microblog.
 */
public class VoteCreateActivity extends WeiboBaseActivity {

    /** The request of the item view's picture picker ({@link VoteEditItemView}). */
    private static final int REQUEST_ITEM_PICTURE = 1001;

    private EditText titleEdit;
    private VoteEditItemView itemView;
    private VoteEditAdvanceView advanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.weibo_vote_create_title);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        titleEdit = new EditText(this);
        titleEdit.setId(R.id.weibo_vote_title);
        titleEdit.setHint(R.string.weibo_vote_create_title_hint);
        page.addView(titleEdit);
        itemView = new VoteEditItemView(this);
        itemView.setId(R.id.weibo_vote_items);
        page.addView(itemView);
        advanceView = new VoteEditAdvanceView(this);
        advanceView.setId(R.id.weibo_vote_advance);
        page.addView(advanceView);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
        VoteInfo editing = (VoteInfo) getIntent().getSerializableExtra("vote_info");
        itemView.setData(editing);
        if (editing != null) {
            titleEdit.setText(editing.getTitle());
            advanceView.setData(editing.getVoteType(), editing.getDeadLine());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ITEM_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        PhotoPickerResult picked = data.getParcelableExtra("SELECTED_PHOTOS_V2");
        if (picked != null && picked.getPathList() != null && !picked.getPathList().isEmpty()) {
            itemView.setPicture(picked.getPathList().get(0));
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
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastPopupUtils.showToast(this, R.string.weibo_vote_create_title_null);
            return true;
        }
        if (!itemView.validate()) {
            return true;
        }
        VoteInfo vote = itemView.getData();
        vote.setTitle(title);
        vote.setVoteType(advanceView.getVoteType());
        vote.setVotesCount(vote.getVoteType() == 1 ? vote.getItems().size() : 1);
        vote.setDeadLine(advanceView.getDeadLine());
        setResult(RESULT_OK, new Intent().putExtra("vote_info", vote));
        finish();
        return true;
    }
}
