package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.contract.TagEditContract;
import com.nd.module_collections.ui.favorite.presenter.FavoriteTagPresenter;
import com.nd.module_collections.ui.utils.CollectionsManager;
import com.nd.module_collections.ui.widget.flow.FlowLayout;
import com.nd.module_collections.ui.widget.flow.TagAdapter;
import com.nd.module_collections.ui.widget.flow.TagFlowLayout;
import com.nd.module_popup.widget.toast.NDToastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 收藏的标签：一条收藏时编辑它的标签（原有的标签由 {@link CollectionsManager#getTags()} 给出），多条时给它们加上标签；
 * 可输入新标签，或从用过的标签里选
 */
public class CollectionsTagActivity extends CollectionsAbstractActivity implements TagEditContract.TagEditView {
    private static final String KEY_FAV_ID = "fav_id";
    private static final String KEY_FAV_IDS = "fav_ids";

    private TagEditContract mPresenter;
    private final List<String> mOriginal = new ArrayList<>();
    private final LinkedHashSet<String> mSelected = new LinkedHashSet<>();
    private final List<String> mAllTags = new ArrayList<>();
    private TagFlowLayout mSelectedLayout;
    private TagFlowLayout mAllLayout;
    private ProgressDialog mLoading;
    private String mFavId;
    private ArrayList<String> mFavIds;

    public static void start(Context context, String favId) {
        Intent intent = new Intent(context, CollectionsTagActivity.class);
        intent.putExtra(KEY_FAV_ID, favId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String favId, int requestCode) {
        Intent intent = new Intent(activity, CollectionsTagActivity.class);
        intent.putExtra(KEY_FAV_ID, favId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultWithTags(Activity activity, ArrayList<String> favIds, int requestCode) {
        Intent intent = new Intent(activity, CollectionsTagActivity.class);
        intent.putStringArrayListExtra(KEY_FAV_IDS, favIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_tag);
        mFavId = getIntent().getStringExtra(KEY_FAV_ID);
        mFavIds = getIntent().getStringArrayListExtra(KEY_FAV_IDS);
        if (mFavId != null && CollectionsManager.getInstance().getTags() != null) {
            mOriginal.addAll(CollectionsManager.getInstance().getTags());
            mSelected.addAll(mOriginal);
        }
        mSelectedLayout = (TagFlowLayout) findViewById(R.id.tfl_collections_tag_selected);
        mAllLayout = (TagFlowLayout) findViewById(R.id.tfl_collections_tag_all);
        final EditText input = (EditText) findViewById(R.id.et_collections_tag_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String tag = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(tag)) {
                        mSelected.add(tag);
                        input.setText("");
                        showSelected();
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_collections_tag_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mAllLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String tag = mAllTags.get(position);
                if (!mSelected.remove(tag)) {
                    mSelected.add(tag);
                }
                showSelected();
                return true;
            }
        });
        mSelectedLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mSelected.remove(new ArrayList<>(mSelected).get(position));
                showSelected();
                return true;
            }
        });
        showSelected();
        mPresenter = new FavoriteTagPresenter(this);
        mPresenter.loadFavoriteTags();
    }

    private TagAdapter<String> adapter(final List<String> tags) {
        return new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) LayoutInflater.from(CollectionsTagActivity.this)
                        .inflate(R.layout.collections_item_all_tag_text, parent, false);
                tv.setText(tag);
                return tv;
            }
        };
    }

    private void showSelected() {
        mSelectedLayout.setAdapter(adapter(new ArrayList<>(mSelected)));
    }

    private void submit() {
        if (mFavIds != null) {
            mPresenter.addTagsToFavorites(mFavIds, new ArrayList<>(mSelected));
        } else if (mFavId != null) {
            HashSet<String> insert = new HashSet<>(mSelected);
            insert.removeAll(mOriginal);
            HashSet<String> delete = new HashSet<>(mOriginal);
            delete.removeAll(mSelected);
            mPresenter.editTagsForFavorite(mFavId, insert, delete);
        }
    }

    @Override
    public void showLoading(int textRes) {
        dismissLoading();
        mLoading = ProgressDialog.show(this, null, getString(textRes), true, false);
    }

    @Override
    public void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    @Override
    public void showToast(String text) {
        NDToastManager.showToast(this, text);
    }

    @Override
    public Object getExtTag() {
        return new ArrayList<>(mSelected);
    }

    @Override
    public void onTagSubmitted() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showTags(List<String> tags) {
        mAllTags.clear();
        mAllTags.addAll(tags);
        mAllLayout.setAdapter(adapter(mAllTags));
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }
}
