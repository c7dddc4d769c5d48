package com.nd.hy.android.sdp.qa.view.qa.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.service.utils.DataLayerManager;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.model.AnswerReplyList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList.ReplyItem;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * An answer and the replies to it (AnswerReplyIntermediary: the answer first, its replies below).
 */
public class AnswerReplyListActivity extends BaseActivity implements AnswerReplyIntermediary.OnItemClickListener {

    private static final int PAGE_SIZE = 20;

    @Restore("reply_item")
    private ReplyItem replyItem;

    private AnswerReplyIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;

    public static void launch(Activity activity, ReplyItem replyItem) {
        Intent intent = new Intent(activity, AnswerReplyListActivity.class);
        intent.putExtra("reply_item", replyItem);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_answer_reply_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_answer_reply);
        mIntermediary = new AnswerReplyIntermediary(this, new ArrayList<ReplyReturnVo>(), this, replyItem);
        mIntermediary.setmScreenWidth(getWindowManager().getDefaultDisplay().getWidth());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        bindLifecycle(DataLayerManager.getDataLayer().getQaService().getAnswerReplyList(replyItem.getReplyId(), 0, PAGE_SIZE))
                .subscribe(new Action1<AnswerReplyList>() {
                    @Override
                    public void call(AnswerReplyList answerReplyList) {
                        mIntermediary.setDatas(answerReplyList.getReplyList());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(AnswerReplyListActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onLongItemClick(ReplyReturnVo replyReturnVo, int position) {
    }

    @Override
    public void onLongItemClick(ReplyItem replyItem, int position) {
    }

    @Override
    public void onLikeAnswerClick(ReplyReturnVo replyReturnVo, int position) {
    }

    @Override
    public void onLikeAnswerClick(ReplyItem replyItem, int position) {
    }
}
