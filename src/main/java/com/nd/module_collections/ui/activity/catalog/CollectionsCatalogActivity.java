/*
 * Screen listing the user's collection catalogs, with create, rename, multi-select delete and open
 * actions. CatalogPresenter2 does the loading and editing and reports back through the CatalogView
 * callbacks. The adapter reports taps and selection changes through CatalogActionListener, and the
 * create and rename dialogs call back into createNewCatalog and renameCatalog. onCreate reads the
 * extras, inflates the layout, then builds the views and presenter, which starts the first load,
 * and only then registers for data-changed events. onDestroy undoes the registration and destroys
 * the presenter.
 */
package com.nd.module_collections.ui.activity.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.sdk.model.owner.CollectionsOwner;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.adapter.CollectionsDictCatalogAdapter;
import com.nd.module_collections.ui.favorites.CatalogPresenter;
import com.nd.module_collections.ui.favorites.CatalogPresenter2;
import com.nd.module_collections.ui.utils.MenuIconUtils;
import com.nd.module_collections.ui.widget.CatalogDeleteDialog;
import com.nd.module_collections.ui.widget.CreateCatalogDialog;
import com.nd.module_collections.ui.widget.RenameCatalogDialog;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * @ClassName: CollectionsCatalogActivity
 * @Description: 收藏夹界面
 */
public class CollectionsCatalogActivity extends CollectionsAbstractActivity
		implements CatalogPresenter.CatalogView, CollectionsDictCatalogAdapter.CatalogActionListener,
		CreateCatalogDialog.CallBack, RenameCatalogDialog.CallBack {
	/**
	 * A load is treated as having more when it returns at least this many catalogs: 20 gives true,
	 * 19 gives false.
	 */
	protected final int pageSize = 20;

	// UI
	private LinearLayoutManager layoutManager;
	private RecyclerView catalogList;
	private CollectionsDictCatalogAdapter adapter;
	private CatalogPresenter presenter;

	/**
	 * 新建收藏夹弹窗
	 */
	private CreateCatalogDialog createDialog;
	/**
	 * 重命名收藏夹弹窗
	 */
	private RenameCatalogDialog renameDialog;

	/**
	 * Filled from the "key_source" and "key_sort" extras in onCreate. source goes with every load
	 * and is stamped on new catalogs, and sort is passed on as the "from" argument when a
	 * dictionary catalog is opened.
	 */
	protected String source = "";
	protected String sort = "";
	protected boolean hasMore = false;

	private SwipeRefreshLayout refreshLayout;

	/**
	 * 删除按钮
	 */
	private ImageView deleteButton;

	/**
	 * Created lazily on the first delete tap and then reused, so its listener is only wired once.
	 */
	private CatalogDeleteDialog deleteDialog;

	public CollectionsCatalogActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 启动我的收藏夹界面
	 *
	 * @param from 来源
	 * @param source 业务来源
	 * @param sort 排序方式
	 * @param context 启动的上下文
	 */
	public static void launch(String from, String source, String sort, Context context) {
		Intent intent = new Intent(context, CollectionsCatalogActivity.class);
		// Empty arguments are not put, so onCreate keeps the "" defaults for them.
		if (!TextUtils.isEmpty(from)) {
			intent.putExtra("key_from", from);
		}

		if (!TextUtils.isEmpty(source)) {
			intent.putExtra("key_source", source);
		}

		if (!TextUtils.isEmpty(sort)) {
			intent.putExtra("key_sort", sort);
		}

		// NEW_TASK lets a non-activity context, such as the application context, start this
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refreshlayout);
		catalogList = (RecyclerView) findViewById(R.id.rv_catalogs);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		// The button starts disabled and is only enabled through the selection callbacks once
		// something is selected.
		deleteButton.setEnabled(false);

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteDialog == null) {
					deleteDialog = new CatalogDeleteDialog();
					deleteDialog.setMessage(R.string.collections_dict_catalog_delete_dialog_title);
					deleteDialog.setOnDeleteClickListener(new CatalogDeleteDialog.OnDeleteClickListener() {
						@Override
						public void onDelete() {
							// The selection is read when the user confirms, not when the dialog
							// was built, so the reused dialog always deletes the current
							// selection.
							presenter.deleteCatalogs(adapter.getSelectedCatalogIds());
						}
					});

					deleteDialog.setCancelable(true);
				}

				// Nothing is shown once the activity is finishing.
				if (!isFinishing()) {
					deleteDialog.show(getSupportFragmentManager(), "delete_catalog_dialog");
				}
			}
		});

		layoutManager = new LinearLayoutManager(this);
		adapter = new CollectionsDictCatalogAdapter(this);
		adapter.setActionListener(this);
		catalogList.setLayoutManager(layoutManager);
		catalogList.setHasFixedSize(true);
		catalogList.setAdapter(adapter);

		// The presenter is created before the first load below and before the event receiver is
		// registered in onCreate, so neither can reach a null presenter.
		presenter = new CatalogPresenter2(this);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the same load as the initial one.
				presenter.loadCatalogs("", source);
			}
		});

		// A load started from code does not trigger onRefresh, so the spinner is switched on by
		// hand; onRefreshFinished switches it off.
		refreshLayout.setRefreshing(true);
		presenter.loadCatalogs("", source);
	}

	private void initToolbar() {
		// 初始化 Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The action bar is non-null here because setSupportActionBar has just been called.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.drawable.general_top_icon_back_transparent_android);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The toolbar's own title is blanked and the text is shown in the layout's tv_title view
		// instead.
		toolbar.setTitle("");
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.collections_dict_my_catalog);
		setTitle(R.string.collections_dict_my_catalog);
	}

	@Override
	public void onLoadFinished() {

	}

	/**
	 * 提示横幅
	 *
	 * @param resourceId 字符串资源id
	 */
	@Override
	public void showToast(int resourceId) {
		if (!isFinishing()) {
			NDToastManager.showToast(this, getString(resourceId));
		}
	}

	/**
	 * 收藏夹创建成功
	 *
	 * @param catalog 新建的收藏夹
	 */
	@Override
	public void onCreateSuccess(Catalog catalog) {
		if (adapter != null) {
			adapter.addCatalog(catalog);
		}

		// Rebuilds the menu so the edit item's enabled state is re-checked against the new list.
		invalidateOptionsMenu();

		// Only a dialog that is actually showing is dismissed.
		if (createDialog != null
				&& createDialog.getDialog() != null
				&& createDialog.getDialog().isShowing()) {
			createDialog.dismiss();
		}

		if (!isFinishing()) {
			NDToastManager.showToast(this, getString(R.string.collections_dict_catalog_create_success));
		}
	}

	/**
	 * 收藏夹列表数据加载完成
	 *
	 * @param catalogs 收藏夹列表
	 */
	@Override
	public void onCatalogsLoaded(List<Catalog> catalogs) {
		// Assumes a non-null list; an empty list gives hasMore false.
		hasMore = catalogs.size() >= pageSize;

		if (adapter != null) {
			adapter.setCatalogs(catalogs);
		}

		invalidateOptionsMenu();
	}

	@Override
	public void onRefreshFinished(boolean hasMore) {
		// Ends the spinner started by the initial load, a swipe, or a data-changed event.
		refreshLayout.setRefreshing(false);
	}

	/**
	 * 加载进度框
	 */
	@Override
	public void onLoadStart() {
	}

	/**
	 * 收藏夹重命名成功
	 *
	 * @param catalog 收藏夹对象
	 */
	@Override
	public void onRenameSuccess(Catalog catalog) {
		if (renameDialog != null && renameDialog.getDialog() != null && renameDialog.getDialog().isShowing()) {
			renameDialog.dismiss();
		}

		if (catalog != null && adapter != null) {
			adapter.updateCatalog(catalog);
		}

		if (!isFinishing()) {
			NDToastManager.showToast(this, getString(R.string.collections_dict_catalog_rename_success));
		}
	}

	/**
	 * 收藏夹删除成功
	 *
	 * @param success 成功删除的收藏夹列表
	 */
	@Override
	public void onDeleteSuccess(List<String> success) {
		if (adapter != null) {
			adapter.removeCatalogs(success);
			// After removal the remaining selection may be empty, which disables the button again.
			deleteButton.setEnabled(adapter.getSelectedCatalogIds().size() > 0);
			invalidateOptionsMenu();
		}

		if (!isFinishing()) {
			NDToastManager.showToast(this, getString(R.string.collections_dict_catalog_delete_success));
		}
	}

	/**
	 * 收藏夹删除失败
	 */
	@Override
	public void onDeleteFailed() {
		if (!isFinishing()) {
			NDToastManager.showToast(this, getString(R.string.collections_dict_catalog_delete_fail));
		}
	}

	/**
	 * 收藏夹点击事件
	 *
	 * @param catalog 收藏夹对象
	 */
	@Override
	public void onCatalogClick(Catalog catalog) {
		// The sort extra is forwarded as "from" to the dictionary favorites screen.
		String from = this.sort;
		CollectionsOwner owner = this.getOwner();
		String source = this.source;
		String catalogId = "";
		String catalogName = "";

		if (catalog != null) {
			// 清除收藏夹上的更新标记
			if (catalog.isExistNew()) {
				// The new-content flag is cleared in memory and persisted through CatalogBadgeDao,
				// so the badge stays cleared after a reload.
				catalog.setExistNew(false);
				CatalogBadgeDao.getInstance().createOrUpdate(catalog);
			}

			// A null or empty id or name becomes "", so the launches below never receive null.
			catalogId = TextUtils.isEmpty(catalog.getCatalog_id()) ? "" : catalog.getCatalog_id();

			catalogName = TextUtils.isEmpty(catalog.getName()) ? "" : catalog.getName();
		}

		// The "dictionary" owner opens the in-module favorites screen, and any other owner opens
		// the main collection page by URI.
		switch (owner.getOwner()) {
			case "dictionary":
				CollectionsCatalogFavoritesActivity.launch("dictionary", source, catalogId,
						catalogName, from, this);
				break;
			default:
				StringBuffer buffer = new StringBuffer("cmp://com.nd.social.collection/collection_main_page");

				// "u=normal" always comes first, so each later parameter can start with "&". With
				// source "abc" and catalogId "7", the URI ends
				// "?u=normal&source=abc&catalog_id=7", and empty values are simply left out.
				buffer.append("?").append("u=").append("normal");

				if (!TextUtils.isEmpty(source)) {
					buffer.append("&").append("source=").append(source);
				}

				if (!TextUtils.isEmpty(catalogId)) {
					buffer.append("&").append("catalog_id=").append(catalogId);
				}

				AppFactory.instance().goPage(this, buffer.toString());
				break;
		}
	}

	/**
	 * 保存新建收藏夹
	 * */
	@Override
	public void createNewCatalog(String text) {
		// A null or empty name is ignored, as is a call made before initViews has created the
		// presenter.
		if (TextUtils.isEmpty(text) || presenter == null) {
			return;
		}

		// 创建新的收藏夹
		Catalog catalog = new Catalog();
		catalog.setName(text);
		// The new catalog takes this screen's source; onCreateSuccess later adds the saved catalog
		// to the list.
		catalog.setSource(source);
		presenter.addCatalog(catalog);
	}

	/**
	 * 新建收藏夹
	 */
	@Override
	public void onNewCatalogClick() {
		// Any showing create dialog is dismissed before a fresh one is built, so at most one is on
		// screen.
		if (createDialog != null
				&& createDialog.getDialog() != null
				&& createDialog.getDialog().isShowing()) {
			createDialog.dismiss();
		}

		createDialog = CreateCatalogDialog.newInstance();
		createDialog.setSource(source);
		createDialog.setCatalogList(adapter.getCatalogs());
		createDialog.show(getFragmentManager(), "create_catalog_dialog");
	}

	/**
	 * 重命名收藏夹
	 *
	 * @param catalog 收藏夹对象
	 */
	@Override
	public void onRenameClick(Catalog catalog) {
		// Same pattern as the create dialog: the old one is dismissed, then a fresh one is built
		// for the tapped catalog.
		if (renameDialog != null
				&& renameDialog.getDialog() != null
				&& renameDialog.getDialog().isShowing()) {
			renameDialog.dismiss();
		}

		renameDialog = RenameCatalogDialog.newInstance();
		renameDialog.setSource(source);
		renameDialog.setCatalogList(adapter.getCatalogs());
		renameDialog.setCatalog(catalog);
		renameDialog.show(getFragmentManager(), "rename_catalog_dialog");
	}

	@Override
	public void onMoveTargetChanged() {
		// Do nothing
	}

	/**
	 * 多选收藏夹
	 */
	@Override
	public void onMultiSelectionChanged() {
		if (adapter != null) {
			deleteButton.setEnabled(adapter.getSelectedCatalogIds().size() > 0);
		}
	}

	@Override
	public void onBackPressed() {
		// While in multi-select, back only leaves that mode, hides the delete button and restores
		// the menu; a second press finishes the activity.
		if (adapter != null && adapter.isMultiSelectMode()) {
			adapter.setMultiSelectMode(false);
			deleteButton.setVisibility(View.GONE);
			invalidateOptionsMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class builds the owner here, before the extras below are read.
		super.onCreate(savedInstanceState);

		// 获取需要参数
		Intent extra = this.getIntent();
		if (extra != null) {
			if (extra.hasExtra("key_source")) {
				source = extra.getStringExtra("key_source");
			}

			if (extra.hasExtra("key_sort")) {
				sort = extra.getStringExtra("key_sort");
			}
		}

		//词典业务的样式换肤
		DictionaryHelper.INSTANCE().initDicCellLayoutConfigIfNeed(getApplicationContext(), source);
		// The dictionary layout config is prepared before the layout is inflated and the adapter
		// is created.
		this.setContentView(R.layout.collections_dict_activity_catalog);

		// 设置全屏
		setFullscreen(false);

		// 初始化 Toolbar
		initToolbar();

		// 初始化界面
		initViews();

		// Registered last, once the presenter and refresh layout exist for the receiver to use.
		EventBus.registerReceiver(receiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.collections_dict_catalog_menu, menu);
		MenuItem editMenu = menu.findItem(R.id.menu_edit);
		MenuIconUtils.setMenuIcon(editMenu, R.drawable.collections_dict_selector_btn_edit);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Both data-changed events trigger the same reload as pull-to-refresh, with the spinner shown;
	 * other events are ignored.
	 */
	private EventReceiver receiver = new EventReceiver<Object>() {
		@Override
		public void onEvent(String eventName, Object o) {
			switch (eventName) {
				case "EVENT_CATALOG_CONTENT_DATA_CHANGED":
				case "EVENT_CATALOG_FAVORITES_DATA_CHANGED":
					refreshLayout.setRefreshing(true);
					presenter.loadCatalogs("", source);
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching this activity after it is destroyed.
		EventBus.unregisterReceiver(receiver);

		if (presenter != null) {
			this.presenter.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Entering edit mode shows the delete button, enabled only if something is already
		// selected. Every item returns true without calling super.
		if (item.getItemId() == R.id.menu_edit && adapter != null) {
			adapter.setMultiSelectMode(true);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setEnabled(adapter.getSelectedCatalogIds().size() > 0);
			invalidateOptionsMenu();
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (adapter != null && adapter.isMultiSelectMode()) {
			// In multi-select the menu is emptied; a later invalidateOptionsMenu rebuilds it
			// through onCreateOptionsMenu.
			menu.clear();
		} else {
			// The edit item is enabled only when the adapter reports a root catalog.
			menu.findItem(R.id.menu_edit).setEnabled(adapter.hasRootCatalog());
		}
		return true;
	}

	/**
	 * @param catalog    需要重命名的收藏夹
	 * @param onlineWord 新的收藏夹名称
	 */
	@Override
	public void renameCatalog(@NonNull Catalog catalog, String onlineWord) {
		// The new name is compared after trimming, so renaming "Work" to " Work " shows the
		// same-name toast and sends nothing. Otherwise the local catalog is renamed before the
		// request, and onRenameSuccess refreshes the adapter with the catalog it receives.
		if (TextUtils.isEmpty(onlineWord)) {
			return;
		}

		if (TextUtils.equals(catalog.getName(), onlineWord.trim())) {
			NDToastManager.showToast(this, getString(R.string.collections_dict_catalog_same_name));
			return;
		}

		if (presenter != null) {
			// 更新收藏夹
			catalog.setName(onlineWord.trim());
			presenter.editCatalog(catalog.getCatalog_id(), catalog);
		}
	}

}
