/*
 * Shows a dialog-styled screen that lists the favorite catalogs for one source and works in one of
 * two modes read from the launch intent. In "select" mode it adds the item described by a JSON
 * extra to the tapped catalog. In "move" mode it transfers a list of favorite ids from the current
 * catalog to another one. The static starters fill the extras, then onCreate builds the owner and
 * initViews reads the intent, binds the views once and asks CatalogPresenter2 to load catalogs.
 * Loaded catalogs come back through the CatalogView callbacks, and taps come back through the
 * adapter's CatalogActionListener. Either job runs on a background thread, then on success sets
 * the result, and the dialog slides out and finishes. A catalog created from the title input panel
 * is used as the target as soon as the presenter reports it added.
 */
package com.nd.module_collections.ui.activity.catalog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.owner.CollectionsOwner;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.sdk.util.JsonUtil;
import com.nd.module_collections.ui.favorites.CatalogPresenter;
import com.nd.module_collections.ui.favorites.CatalogPresenter2;
import com.nd.module_collections.ui.adapter.CollectionsDictCatalogAdapter;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.CurrentUserUtils2;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择收藏夹
 */
public class CollectionsSelectCatalogDialogActivity extends AppCompatActivity
        implements CatalogPresenter.CatalogView, CollectionsDictCatalogAdapter.CatalogActionListener {
    /**
     * Doubles as the "views already bound" flag: initViews binds views only while this is null, so
     * a call from onNewIntent re-reads the intent and reloads without rebinding. onDestroy clears
     * it, after which animateIn and animateOut do nothing.
     */
    private View rootView;
    /**
     * Holds the catalogs shown in the list. It also answers duplicate-name checks and reports the
     * chosen move target.
     */
    private CollectionsDictCatalogAdapter catalogAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Points to one of two RecyclerView/SwipeRefreshLayout pairs in the layout, picked by the mode
     * when the views are bound.
     */
    private RecyclerView catalogList;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout progressLayout;
    /**
     * Confirm button of the move layout. It stays disabled until onMoveTargetChanged sees a
     * non-null move target in the adapter.
     */
    private TextView confirmText;

    private RelativeLayout selectCatalogLayout;
    private RelativeLayout moveCatalogLayout;
    private RelativeLayout favoriteCatalogLayout;
    private ImageView backButton;
    private ImageView createButton;
    private ImageView finishButton;
    /**
     * selectListView and inputView slide sideways against each other, while titleInputLayout and
     * contentView have their heights animated.
     */
    private View selectListView;
    private View inputView;
    private RelativeLayout titleInputLayout;
    private EditText titleEditText;
    private View contentView;
    /**
     * Set by onCatalogsLoaded to whether the last load filled a whole page, e.g. 20 catalogs gives
     * true and 19 gives false.
     */
    private boolean hasMore = false;

    private final int pageSize = 20; // 单页20条记录

    /**
     * Catalog source taken from the intent. It is passed to every catalog load, to new catalogs
     * and to the dictionary layout config lookup.
     */
    private String source;
    /**
     * JSON object with the fields of the favorite to add in select mode; if it is empty, tapping a
     * catalog just cancels the dialog.
     */
    private String paramJson;
    /**
     * Catalog the favorites are moved from in move mode. It is hidden from the list and sent as
     * the transfer origin.
     */
    private String catalogId;
    /**
     * Favorite ids as strings; moveCatalog drops any that do not parse as a long.
     */
    private ArrayList<String> ids;
    /**
     * Either "select" or "move" once readIntent has run. It picks the layout, the click behaviour
     * and what happens after a catalog is created.
     */
    private String action = "select";
    /**
     * Built by initOwner from the "key_from" extra and a uid, which falls back to the current
     * user.
     */
    private CollectionsOwner owner;
    private CatalogPresenter presenter;

    /**
     * Set just before a RESULT_OK is stored, so that a later onBackPressed does not overwrite it
     * with RESULT_CANCELED or start the exit animation again.
     */
    private boolean resultSet = false;
    /**
     * Opens the dialog in select mode for a result. Empty arguments are left out of the intent, so
     * readIntent keeps the fields unset. FLAG_ACTIVITY_SINGLE_TOP makes a repeat launch land in
     * onNewIntent when this activity is already on top.
     */
    public static void startSelectForResult(String from,
                                            String source,
                                            String paramJson,
                                            Activity activity,
                                            int requestCode) {
        Intent intent = new Intent(activity, CollectionsSelectCatalogDialogActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("key_from", from);
        }
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("key_source", source);
        }
        if (!TextUtils.isEmpty(paramJson)) {
            intent.putExtra("key_param_json", paramJson);
        }
        intent.putExtra("key_action", "select");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * 跳转
     * @param from 来源
     * @param source 目录的source
     * @param catalogId 当前所在的catalogId
     * @param ids 要移动的收藏id
     * @param activity 发起跳转的Activity
     * @param requestCode 请求码
     */
    public static void startMoveForResult(String from,
                                          String source,
                                          String catalogId,
                                          ArrayList<String> ids,
                                              Activity activity,
                                              int requestCode) {
        Intent intent = new Intent(activity, CollectionsSelectCatalogDialogActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("key_from", from);
        }
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("key_source", source);
        }
        if (!TextUtils.isEmpty(catalogId)) {
            intent.putExtra("key_catalog_id", catalogId);
        }
        // The id list is put even when null or empty; moveCatalog copes with both and then sends
        // an empty id list.
        intent.putStringArrayListExtra("key_ids", ids);
        intent.putExtra("key_action", "move");
        // Same single-top handling as startSelectForResult, so a repeat launch reuses the top
        // instance through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when the name equals the source's configured default catalog name or the name
     * of any catalog currently in the adapter. The comparison is exact, so "Work" and "work" count
     * as different names. Only catalogs already loaded are checked.
     */
    private boolean hasCatalogNamed(String name) {
        if (!TextUtils.isEmpty(source)
                && DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(source) != null
                && TextUtils.equals(DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(source).getDefaultCatalogName(), name)) {
            return true;
        }
        for (Catalog catalog : catalogAdapter.getCatalogs()) {
            if (TextUtils.equals(catalog.getName(), name)) {
                return true;
            }
        }

        return false;
    }
    /**
     * 跳转
     * @param from 来源
     * @param source 目录的source
     * @param catalogId 当前所在的catalogId
     * @param ids 要移动的收藏id
     * @param activity 发起跳转的Activity
     * @param requestCode 请求码
     */
    public static void startMove(String from,
                                 String source,
                                 String catalogId,
                                 ArrayList<String> ids,
                                 Activity activity,
                                 int requestCode) {
        // Builds the same move intent as startMoveForResult but without FLAG_ACTIVITY_SINGLE_TOP.
        Intent intent = new Intent(activity, CollectionsSelectCatalogDialogActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("key_from", from);
        }
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("key_source", source);
        }
        if (!TextUtils.isEmpty(catalogId)) {
            intent.putExtra("key_catalog_id", catalogId);
        }
        intent.putStringArrayListExtra("key_ids", ids);
        intent.putExtra("key_action", "move");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the progress overlay, then on a new thread parses paramJson into a map and points it
     * at the single target catalog before calling FavoriteOperator.addFavorite. Results are
     * delivered on the main thread. A null map or a DaoException or ResourceException becomes an
     * error, which shows a failure toast, folds the title input back and hides the progress
     * overlay.
     */
    private void addToFavorite(final Catalog catalog) {
        setLoading(true);
        Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                MapScriptable map = JsonUtil.parseObj(paramJson, MapScriptable.class);
                if (map != null) {
                    // The target is sent as a one-element long array, so the catalog id has to be
                    // numeric, e.g. "42" becomes {42}.
                    map.put("catalog_ids", new long[]{Long.parseLong(catalog.getCatalog_id())});
                    Favorite favorite = null;
                    try {
                        favorite = FavoriteOperator.addFavorite(map);
                        subscriber.onNext(favorite);
                        subscriber.onCompleted();
                        return;
                    } catch (DaoException e) {
                        e.printStackTrace();
                    } catch (ResourceException e) {
                        e.printStackTrace();
                    }
                }
                // Every path that did not return after onNext ends here, so the subscriber sees a
                // failure instead of waiting forever.
                subscriber.onError(new Exception("EVENT_ADD_TO_COLLECTION_SYNC failure"));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Favorite>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing()) {
                            NDToastManager.showToast(CollectionsSelectCatalogDialogActivity.this, getString(R.string.collections_dict_add_to_catalog_fail));
                        }
                        // If the add followed the creation of a new catalog, the input panel is
                        // folded back so the user can pick another catalog.
                        collapseTitleInput();
                        setLoading(false);
                    }

                    @Override
                    public void onNext(Favorite favorite) {
                        setLoading(false);
                        // A null favorite counts as a failure: the toast is shown and the dialog
                        // stays open with no result set.
                        if (favorite != null) {
                            if (!isFinishing()) {
                                NDToastManager.showToast(CollectionsSelectCatalogDialogActivity.this,
                                        getString(R.string.collections_dict_add_to_catalog_success, catalog.getName())
                                );
                            }

                            Log.i("Morgan", "添加到收藏夹{" + catalog.getCatalog_id() +"} 成功 :: favoriteId-->" + favorite.getFavId());

                            // The caller gets back the new favorite's id under "fav_id" and its
                            // source id under "source_id".
                            Intent intent = new Intent();
                            intent.putExtra("fav_id", favorite.getFavId());
                            intent.putExtra("source_id", favorite.getSourceId());
                            // Flag first, then the result, so that a back press during the exit
                            // animation cannot replace RESULT_OK.
                            resultSet = true;
                            setResult(RESULT_OK, intent);
                            animateOut();
                        } else {
                            if (!isFinishing()) {
                                NDToastManager.showToast(CollectionsSelectCatalogDialogActivity.this, getString(R.string.collections_dict_add_to_catalog_fail));
                            }
                        }

                    }
                });
    }

    /**
     * Moves the favorites in ids from catalogId to the given catalog on a new thread, with no
     * progress overlay. Ids are parsed one by one and bad ones are skipped, e.g. ["12", "x", "7"]
     * sends [12, 7]. If either catalog id is empty or the HTTP call throws, an error is emitted
     * and only a toast is shown, leaving the dialog open for another try.
     */
    private void moveCatalog(final Catalog catalog) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String fromie = catalogId;
                String toie = catalog.getCatalog_id();
                List<Long> favIds = new ArrayList<>();

                if(ids != null && !ids.isEmpty()) {
                    for(String id : ids) {
                        try {
                            long idLong = Long.parseLong(id);
                            favIds.add(idLong);
                        } catch (Exception e) {

                        }
                    }
                }

                // Both ends of the transfer are required; launching move mode with an empty
                // catalogId therefore always ends in the error branch.
                if (!TextUtils.isEmpty(fromie) && !TextUtils.isEmpty(toie)) {
                    try {
                        CollectionsHttpCom.patchCatalogTransfer(fromie, toie, favIds);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onError(new Exception("Catalog move error"));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing()) {
                            NDToastManager.showToast(CollectionsSelectCatalogDialogActivity.this, getString(R.string.collections_dict_move_to_catalog_fail));
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            // The event is posted for any listeners of this name so they can
                            // refresh catalog contents. It is followed by a plain RESULT_OK with
                            // no data.
                            EventBus.postEvent("EVENT_CATALOG_CONTENT_DATA_CHANGED");
                            resultSet = true;
                            setResult(Activity.RESULT_OK);
                            animateOut();
                        } else {
                            if (!isFinishing()) {
                                NDToastManager.showToast(CollectionsSelectCatalogDialogActivity.this, getString(R.string.collections_dict_move_to_catalog_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Copies each extra only when it is present, so on onNewIntent an absent extra keeps the value
     * from the earlier intent. A missing or unknown "key_action" falls back to "select", e.g. no
     * extra gives "" and then "select".
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("key_source")) {
                source = intent.getStringExtra("key_source");
            }
            if (intent.hasExtra("key_param_json")) {
                paramJson = intent.getStringExtra("key_param_json");
            }
            if (intent.hasExtra("key_catalog_id")) {
                catalogId = intent.getStringExtra("key_catalog_id");
            }
            if (intent.hasExtra("key_ids")) {
                ids = intent.getStringArrayListExtra("key_ids");
            }
            String action = "";
            if (intent.hasExtra("key_action")) {
                action = intent.getStringExtra("key_action");
            }
            if (!"move".equalsIgnoreCase(action) && !"select".equalsIgnoreCase(action)) {
                action = "select";
            }
            this.action = action;
        }
        // Runs even when source is null or empty; hasCatalogNamed later reads the config this
        // prepares for the source.
        DictionaryHelper.INSTANCE().initDicCellLayoutConfigIfNeed(
                getApplicationContext(), source);
    }

    /**
     * Called from onCreate and from onNewIntent. It reads the intent, binds the views on the first
     * call only, then slides the dialog in and starts a catalog load on every call.
     */
    private void initViews() {
        readIntent();
        // The container is the area around the dialog: tapping it drops focus and the keyboard,
        // then cancels like the back key.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleEditText != null) {
                    titleEditText.clearFocus();
                    CommonUtils.hideSoftKeyboard(CollectionsSelectCatalogDialogActivity.this, titleEditText);
                }
                onBackPressed();
            }
        });

        if (rootView == null) {
            rootView = findViewById(R.id.root);

            selectListView = rootView.findViewById(R.id.v_select_list);
            inputView = rootView.findViewById(R.id.v_input);
            titleInputLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_input);
            titleEditText = (EditText) rootView.findViewById(R.id.et_title);
            createButton = (ImageView) rootView.findViewById(R.id.iv_create);
            finishButton = (ImageView) rootView.findViewById(R.id.iv_finish);
            backButton = (ImageView) rootView.findViewById(R.id.iv_back);
            moveCatalogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select_move_catalog);
            favoriteCatalogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select_favorite_catalog);
            selectCatalogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select_catalog);
            contentView = rootView.findViewById(R.id.content);
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress);
            confirmText = (TextView) rootView.findViewById(R.id.tv_ok);
            final TextView cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
            // The confirm button starts disabled until the adapter reports a move target through
            // onMoveTargetChanged.
            confirmText.setEnabled(false);
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveCatalog(catalogAdapter.getMoveTarget());
                }
            });
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onBackPressed();
                }
            });
            createButton.setVisibility(View.VISIBLE);
            selectCatalogLayout.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(this);

            catalogAdapter = new CollectionsDictCatalogAdapter(this);
            catalogAdapter.setPickMode(true);
            // Move mode shows the layout with confirm and cancel buttons and enables the adapter's
            // move mode; select mode shows the favorite layout. Each layout uses its own list and
            // refresh views.
            if (TextUtils.equals(MOVE, action)) {
                catalogAdapter.setMoveMode(true);
                moveCatalogLayout.setVisibility(View.VISIBLE);
                favoriteCatalogLayout.setVisibility(View.GONE);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refreshlayout);
                catalogList = (RecyclerView) rootView.findViewById(R.id.rv_catalogs);
            } else {
                moveCatalogLayout.setVisibility(View.GONE);
                favoriteCatalogLayout.setVisibility(View.VISIBLE);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refreshlayout2);
                catalogList = (RecyclerView) rootView.findViewById(R.id.rv_catalogs2);
            }
            catalogAdapter.setActionListener(this);

            catalogList.setLayoutManager(layoutManager);
            catalogList.setHasFixedSize(true);
            catalogList.setAdapter(catalogAdapter);

            // The presenter reports back through this activity's CatalogView methods:
            // onCatalogsLoaded, onCatalogAdded, setLoading and showToast.
            presenter = new CatalogPresenter2(this);

            // Pull-to-refresh repeats the same load that initViews starts, with an empty first
            // argument and the current source.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        presenter.loadCatalogs("", source);
                    }
                }
            });

            // Ignores whitespace-only input. A duplicate name only shows a toast. Otherwise the
            // presenter is asked to add a catalog, which leads to onCatalogAdded. The duplicate
            // check uses the trimmed text while the catalog is named with the text as typed, e.g.
            // " A " is checked as "A". The keyboard is hidden in both branches.
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
                        if (hasCatalogNamed(titleEditText.getText().toString().trim())) {
                            ToastUtils2.showAppToast(R.string.collections_dict_catalog_same_name);
                        } else {
                            if (presenter != null) {
                                Catalog catalog = new Catalog();
                                catalog.setName(titleEditText.getText().toString());
                                catalog.setSource(source);
                                presenter.addCatalog(catalog);
                            }
                        }
                        CommonUtils.hideSoftKeyboard(CollectionsSelectCatalogDialogActivity.this,
                                titleEditText);
                    }

                }
            });
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The finish button's state is set from the current text before the panel
                    // appears, because the TextWatcher only fires on later edits.
                    finishButton.setEnabled(titleEditText.length() > 0);
                    titleEditText.setFocusable(true);
                    titleEditText.requestFocus();
                    showTitleInput();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseTitleInput();
                }
            });
            titleEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Enabled for any non-empty text, including spaces only; the finish handler's
                    // trim check rejects those.
                    finishButton.setEnabled(s.length() > 0);
                }
            });
        }
        // The slide-in and the reload run on every call, including a new intent delivered to the
        // running dialog.
        animateIn();
        refreshLayout.setRefreshing(true);
        presenter.loadCatalogs("", source);
    }

    /**
     * Posted to the view so it runs after layout. The dialog is placed at the bottom edge and
     * slides over 350 ms to a top that centres the list height on screen. For example, a 1920 px
     * screen and a 1000 px list dimension give a top of (1920 - 1000) / 2 = 460, worked out in
     * integers before the float conversion.
     */
    private void animateIn() {

        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = CommonUtils.getScreenHeight(CollectionsSelectCatalogDialogActivity.this);
                    float listTop = (screenHeight - getResources().getDimensionPixelOffset(R.dimen.collections_dlg_list)) / 2;
                    rootView.setY(screenHeight);
                    rootView.setVisibility(View.VISIBLE);
                    rootView.animate().y(listTop).setDuration(350).start();
                }
            });
        }
    }

    /**
     * Slides the dialog below the screen in 350 ms and finishes the activity when the animation
     * ends. With rootView cleared, no animation runs and finish is not called from here.
     */
    private void animateOut() {
        if (rootView != null) {
            int screenHeight = CommonUtils.getScreenHeight(this);
            rootView.animate().y(screenHeight).setDuration(350).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finish();
                }
            }).start();
        }
    }

    /**
     * Slides both panels sideways by the dialog width over 350 ms: the list moves out to minus the
     * width, and the input moves in from plus the width to zero. After that, showSelectList
     * resizes the content to the input height, and the keyboard is shown.
     */
    private void showTitleInput() {
        int dimintPixelOffset = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_width);

        inputView.setTranslationX(dimintPixelOffset);
        inputView.setVisibility(View.VISIBLE);
        ObjectAnimator selectListHideAnim = ObjectAnimator.ofFloat(selectListView, "translationX", -dimintPixelOffset);
        ObjectAnimator inputMoveInAnim = ObjectAnimator.ofFloat(inputView, "translationX", 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(selectListHideAnim, inputMoveInAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                favoriteCatalogLayout.setBackgroundResource(R.drawable.collections_shape_dialog_new_catalog_content_bg);
                showSelectList();
                CommonUtils.showSoftKeyboard(CollectionsSelectCatalogDialogActivity.this,
                        titleEditText);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The layout background is removed while the panels slide and put back when the
                // slide ends.
                favoriteCatalogLayout.setBackgroundDrawable(null);
            }
        });
        set.setDuration(350).start();

    }

    /**
     * Reverses showTitleInput in two steps. It first hides the keyboard and animates contentView
     * back to the list height and titleInputLayout back to the start height over 350 ms. Only when
     * that ends does it slide the panels back for another 350 ms.
     */
    private void hideTitleInput() {
        CommonUtils.hideSoftKeyboard(this, titleEditText);
        int listHeight = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_list);
        int inputHeight = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_input);
        final int contentTop = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_content_start);
        final int contentBottom = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_content_end);

        ValueAnimator listToAnimator = ValueAnimator.ofInt(inputHeight, listHeight);
        listToAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) animation.getAnimatedValue();
                    contentView.setLayoutParams(layoutParams);
                }
            }
        });
        ValueAnimator inputToAnimator = ValueAnimator.ofInt(contentBottom, contentTop);
        inputToAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = titleInputLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) animation.getAnimatedValue();
                    titleInputLayout.setLayoutParams(layoutParams);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(listToAnimator, inputToAnimator);
        animatorSet.setDuration(350);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int dimintPixelOffset = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_width);

                ObjectAnimator selectListInAnim = ObjectAnimator.ofFloat(selectListView, "translationX", 0);
                ObjectAnimator inputListOutAnim = ObjectAnimator.ofFloat(inputView, "translationX", dimintPixelOffset);
                AnimatorSet inputOutAnimatorSet = new AnimatorSet();
                inputOutAnimatorSet.playTogether(selectListInAnim, inputListOutAnim);
                inputOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        favoriteCatalogLayout.setBackgroundDrawable(null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        favoriteCatalogLayout.setBackgroundResource(R.drawable.collections_shape_dialog_new_catalog_content_bg);
                    }
                });
                inputOutAnimatorSet.setDuration(350).start();
            }
        });
        animatorSet.start();
    }

    /**
     * Runs after the input panel has slid in. It shrinks contentView from the list height to the
     * input height while titleInputLayout goes from the start to the end dimension; hideTitleInput
     * runs these same values the other way.
     */
    private void showSelectList() {
        int listHeight = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_list);
        int inputHeight = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_input);
        final  int contentTop = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_content_start);
        final  int contentBottom = getResources().getDimensionPixelOffset(R.dimen.collections_dlg_content_end);

        ValueAnimator listToAnimator = ValueAnimator.ofInt(listHeight, inputHeight);
        ValueAnimator inputToAnimator = ValueAnimator.ofInt(contentTop, contentBottom);
        inputToAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = titleInputLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) animation.getAnimatedValue();
                    titleInputLayout.setLayoutParams(layoutParams);
                }
            }
        });
        listToAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.i("CollectionAnim", String.valueOf(animation.getAnimatedValue()));
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) animation.getAnimatedValue();
                    contentView.setLayoutParams(layoutParams);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(listToAnimator, inputToAnimator);
        animatorSet.start();
    }

    // 仅在新建收藏夹的输入界面显示时收起
    private void collapseTitleInput() {
        if (finishButton.getVisibility() == View.VISIBLE) {
            hideTitleInput();
        }
    }

    /**
     * Does not call the superclass; the activity closes through animateOut's finish. Once a
     * success result is set, back presses are ignored, so RESULT_OK survives the exit animation.
     */
    @Override
    public void onBackPressed() {
        if (!resultSet) {
            setResult(Activity.RESULT_CANCELED);
            animateOut();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up views. initOwner comes first because
        // it reads the same launch intent.
        setContentView(R.layout.collections_dict_catalog_select);
        initOwner();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so readIntent sees the new extras; initOwner is not run again, so
        // the owner from the first intent stays.
        setIntent(intent);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Clearing rootView turns a later animateOut into a no-op. The presenter is destroyed here
        // so it can release what it holds.
        if (rootView != null) {
            rootView = null;
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps the "key_from" extra through CollectionsOwner.getMatchedOwnerStr. The uid comes from
     * "key_uid", or from the current user when that extra is absent or empty. The starters in this
     * class never put "key_uid", so their launches always use the current user.
     */
    private void initOwner() {
        Intent intent = getIntent();
        String owner = "";
        String id = "";
        if (intent != null) {
            if (intent.hasExtra("key_from")) {
                owner = intent.getStringExtra("key_from");
            }
            if (intent.hasExtra("key_uid")) {
                id = intent.getStringExtra("key_uid");
            }
        }
        owner = CollectionsOwner.getMatchedOwnerStr(owner);

        if (TextUtils.isEmpty(id)) {
            id = CurrentUserUtils2.getCurrentUid();
        }
        this.owner = new CollectionsOwner();
        this.owner.setOwner(owner);
        this.owner.setUid(id);
    }

    @Override
    public void onListStart() {

    }

    @Override
    public void showToast(int stringResId) {
        // Toasts from the presenter are dropped once the activity is finishing.
        if (!isFinishing()) {
            NDToastManager.showToast(CollectionsSelectCatalogDialogActivity.this,
                    getString(stringResId));
        }
    }

    @Override
    public void onCatalogAdded(Catalog catalog) {
        if (catalogAdapter != null) {
            catalogAdapter.addCatalog(catalog);
        }
        if (TextUtils.equals(MOVE, action)) {
            moveCatalog(catalog);
        } else {
            addToFavorite(catalog);
        }
    }

    @Override
    public void onCatalogRemoved(Catalog catalogId) {

    }

    @Override
    public void onCatalogsLoaded(List<Catalog> catalogs) {
        // hasMore is computed before the origin catalog is removed. For example, 20 loaded
        // catalogs including the origin give hasMore true and 19 shown rows.
        hasMore = catalogs.size() >= pageSize;
        if (catalogAdapter != null) {
            if (TextUtils.equals(MOVE, action)) {
                // In move mode the origin catalog is taken out of the presenter's list so
                // favorites cannot be moved onto it. The break right after the removal stops the
                // for-each before it touches the changed list again.
                for (Catalog catalog : catalogs) {
                    if (TextUtils.equals(catalogId, catalog.getCatalog_id())) {
                        catalogs.remove(catalog);
                        break;
                    }
                }
            }
            catalogAdapter.setCatalogs(catalogs);
        }
    }

    @Override
    public void onIdsChanged(List<String> ids) {

    }

    @Override
    public void setLoading(boolean loading) {
        // Always stops the pull-to-refresh spinner, even when loading starts; only the full-screen
        // progress overlay follows the flag.
        refreshLayout.setRefreshing(false);
        progressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadCompleted() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onCatalogClick(Catalog catalog) {
        if (catalog != null) {
            // Select mode with no favorite JSON just cancels through onBackPressed. Move mode
            // moves straight to the tapped catalog. Any other action string does nothing.
            switch (action) {
                case SELECT:
                    if (TextUtils.isEmpty(paramJson)) {
                        onBackPressed();
                    } else {
                        addToFavorite(catalog);
                    }
                    break;
                case MOVE:
                    moveCatalog(catalog);
                    break;
                default:
            }
        }
    }

    @Override
    public void onRenameClick(Catalog catalog) {

    }

    @Override
    public void onNewCatalogClick() {

    }

    @Override
    public void onMoveTargetChanged() {
        if (confirmText != null && catalogAdapter != null) {
            // Keeps the confirm button enabled exactly while the adapter holds a move target;
            // confirming passes that target to moveCatalog.
            confirmText.setEnabled(catalogAdapter.getMoveTarget() != null);
        }
    }

    @Override
    public void onMultiSelectionChanged() {

    }

    /**
     * These strings are compared with action case-sensitively, both in the switch and in
     * TextUtils.equals.
     */
    private static final String MOVE = "move";
    private static final String SELECT = "select";
}
