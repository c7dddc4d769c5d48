package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.adapter.CommentAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoInteractionPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPhotoInteractionPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;

/**
 * A photo's praises and comments: who praised it, the current user's praise given or taken
 * back, the comments, one added from the input and one deleted by a long press.
 */
public class CloudalbumPhotoInteractionActivity extends CloudalbumAnalyzeActivity
        implements CloudalbumPhotoInteractionPresenter.View {
    public static final String EXTRA_PHOTO = "photo";

    private final ArrayList<Comment> mComments = new ArrayList<>();
    private final ArrayList<String> mPraises = new ArrayList<>();
    private CloudalbumPhotoInteractionPresenter mPresenter;
    private CommentAdapter mCommentAdapter;
    private TextView mTvPraise;
    private Button mBtnPraise;
    private EditText mEtComment;
    private Photo mPhoto;
    private boolean mPraised;
    private boolean mChanged;

    public static void startForResult(Activity activity, String ownerUri, String ownerType, Photo photo, int requestCode) {
        Intent intent = new Intent(activity, CloudalbumPhotoInteractionActivity.class);
        intent.putExtra(KEY_OWNER_URI, ownerUri);
        intent.putExtra(KEY_OWNER_TYPE, ownerType);
        intent.putExtra(EXTRA_PHOTO, photo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photo_interaction);
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mOwnerUri = intent.getStringExtra(KEY_OWNER_URI);
            mOwnerType = intent.getStringExtra(KEY_OWNER_TYPE);
        }
        mPhoto = intent.getParcelableExtra(EXTRA_PHOTO);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(TextUtils.isEmpty(mPhoto.getTitle()) ? getString(R.string.cloudalbum_photo_action_comment) : mPhoto.getTitle());
        if (mPhoto.getImage() != null) {
            ImageUtils.showImage((ImageView) findViewById(R.id.iv_photo),
                    CommonUtils.getImageNormalUrl(mPhoto.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE));
        }
        mTvPraise = (TextView) findViewById(R.id.tv_praise);
        mBtnPraise = (Button) findViewById(R.id.btn_praise);
        mBtnPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PraiseAction action = new PraiseAction();
                action.setAction(mPraised ? 0 : 1);
                mPresenter.postPraise(mPhoto, action);
            }
        });
        RecyclerView rvComments = (RecyclerView) findViewById(R.id.rv_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(this, mComments);
        mCommentAdapter.addOnItemLongClickListener(new CommentAdapter.OnItemLongClickListener() {
            @Override
            public void longClick(int position, View view) {
                Comment comment = mComments.get(position);
                if (ImUtil.isCurrentUser(comment.getAuthor())) {
                    mPresenter.deleteComment(mPhoto, comment.getCommentId());
                }
            }
        });
        rvComments.setAdapter(mCommentAdapter);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEtComment.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    Comment comment = new Comment();
                    comment.setDescription(text);
                    mPresenter.addComment(mPhoto, comment);
                }
            }
        });

        mPresenter = new CloudalbumPhotoInteractionPresenterImpl(this);
        mPresenter.getPraiseList(mPhoto.getPhotoId());
        mPresenter.getCommentList(mPhoto.getPhotoId());
    }

    private void showPraises() {
        mTvPraise.setText(getString(R.string.cloudalbum_statistic_item_like, mPraises.size()));
        mBtnPraise.setSelected(mPraised);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mChanged) {
            setResult(RESULT_OK, new Intent().putExtra("bundlekey_iscomment_changed", true));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void pending() {
    }

    @Override
    public void cleanPending() {
    }

    @Override
    public void errorToast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void gotPraiseList(ArrayList<String> praiseList) {
        mPraises.clear();
        if (praiseList != null) {
            mPraises.addAll(praiseList);
        }
        mPraised = mPraises.contains(ImUtil.getCurrentUidStr());
        showPraises();
    }

    @Override
    public void gotCommentList(ArrayList<Comment> comments) {
        mComments.clear();
        if (comments != null) {
            mComments.addAll(comments);
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void commentAdded(Comment comment) {
        mChanged = true;
        mEtComment.setText("");
        mPresenter.getCommentList(mPhoto.getPhotoId());
    }

    @Override
    public void commentDeleted() {
        mChanged = true;
        mPresenter.getCommentList(mPhoto.getPhotoId());
    }

    @Override
    public void praisePosted(boolean isPraised) {
        mChanged = true;
        String uid = ImUtil.getCurrentUidStr();
        mPraised = isPraised;
        if (isPraised && !mPraises.contains(uid)) {
            mPraises.add(uid);
        } else if (!isPraised) {
            mPraises.remove(uid);
        }
        showPraises();
    }

    @Override
    public void toast(int msgId) {
        ToastUtils.display(this, msgId);
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
