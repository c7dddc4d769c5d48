/*
 * Drives the album list screen: it loads the owner's albums by category and creates, renames and
 * deletes albums. Each operation wraps blocking AlbumService or PilotAlbumOperator calls in an
 * Observable, applies RxUtil.applySchedulers, reports to the View, and registers its Subscription
 * in mSubscriptions so onDestroy can cancel it. A list load emits up to three ListResult messages,
 * each tagged with a command string: special albums, pilot albums, then the sorted main list. The
 * subscriber dispatches on that tag. Successful writes clear the DAO caches they touch, and
 * mAddedAlbums stops a load that started earlier from overwriting a just-created album.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.http.cache.source.AlbumListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.photo.PilotAlbumOperator;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.sdk.util.comparators.AlbumListComparator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumListPresenterImpl implements CloudalbumListPresenter {

    private static final String TAG = "AlbumListPresenterImpl";

    /**
     * Tags for the ListResult messages one list load emits; onNext switches on them to choose the
     * view setter.
     */
    private static final String ALBUM_LIST_CMD_LOAD_ALL = "cmd_load_all";
    private static final String ALBUM_LIST_CMD_LOAD_CATEGORY_PILOT = "cmd_load_category_pilot";
    private static final String ALBUM_LIST_CMD_LOAD_CATEGORY_SPECIAL = "cmd_load_category_special";

    private final View pView;

    /**
     * Title of the last album passed to editAlbum, read before its update request.
     */
    private String pAlbumTitle;

    private CompositeSubscription mSubscriptions; //通过CompositeSubscription管理订阅的Subscription，避免造成内存泄漏

    /**
     * Counts the albums added here, so a list load begun before an album was added, which may come
     * back empty, does not replace the list that now shows it.
     */
    private int mAddedAlbums;

    /**
     * Orders the main album list before it is handed to the view.
     */
    private AlbumListComparator
            mAlbumListComparator = new AlbumListComparator();

    public CloudalbumListPresenterImpl(View view) {
        pView = view;

        // The field is still null here, and RxUtil's helper supplies the composite that every
        // request below is added to.
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates an album with the given title for the view's owner. Pending is shown first and
     * cleared on either outcome. Success clears the album-list cache, counts the album in
     * mAddedAlbums and passes it to the view. Failure sends its message to setAddAlbumErrTip
     * rather than to a toast.
     */
    @Override
    public void addAlbum(final String title) {

        pView.pending();

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    Album album = AlbumService.createAlbum(title, 0, pView.getAlbumOwner());
                    if (album != null) {
                        // Only a created album drops the cached album list, so a later list load
                        // does not read the list cached from before the create.
                        AlbumListDao.getInstance().clearCaches();
                    }
                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    Log.w(TAG, "addAlbum Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();

            }
        }).compose(RxUtil.<Album>applySchedulers())
                .subscribe(new Subscriber<Album>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        @StringRes int resId = R.string.cloudalbum_add_album_failure;
                        String msg = ExceptionUtils.getExceptionMessage(e, resId);
                        pView.setAddAlbumErrTip(msg);
                    }

                    @Override
                    public void onNext(Album album) {
                        pView.toast(R.string.cloudalbum_add_album_success);
                        pView.cleanPending();
                        // The count rises before the view gets the album, so any list load already
                        // in flight sees a changed count when its main list arrives.
                        mAddedAlbums++;
                        pView.addAlbum(album);
                    }
                });

        mSubscriptions.add(subscription);

    }

    /**
     * Removes the album on the server. When the service returns true, the album-list cache, the
     * timeline cache and that album's photo cache are cleared before the view is told. A false
     * result only clears pending, with no toast or view update, and an exception shows an error
     * toast.
     */
    @Override
    public void deleteAlbum(final String albumId) {

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean removeAlbum = AlbumService.removeAlbum(albumId, pView.getAlbumOwner());
                    if (removeAlbum) {
                        // All three caches may hold the deleted album, so each one is cleared, not
                        // just the list cache.
                        AlbumListDao.getInstance().clearCaches();
                        TimeLineDao.getInstance().clearCaches();
                        PhotoListDao albumPhotosSource = new PhotoListDao(albumId);
                        if (albumPhotosSource != null) {
                            albumPhotosSource.clearCaches();
                        }
                    }
                    // false is still emitted so onNext runs and clears pending.
                    subscriber.onNext(removeAlbum);
                } catch (ResourceException e) {
                    Log.w(TAG, "deleteAlbum Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();

            }
        })
                .compose(RxUtil.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String msg = ExceptionUtils.getExceptionMessage(e,
                                R.string.cloudalbum_menu_delete_album_failed);
                        pView.errorToast(msg);
                    }

                    @Override
                    public void onNext(Boolean removeAlbum) {
                        pView.cleanPending();
                        if (removeAlbum) {
                            pView.setDeleteAlbum();
                            pView.toast(R.string.cloudalbum_delete_success);
                        }
                    }
                });

        mSubscriptions.add(subscription);

    }

    /**
     * Renames albumToEdit to newTitle, possibly with a new cover image, for the view's owner.
     * Success clears the album-list cache, shows a toast and passes the returned album to
     * updateAlbum. Pending is cleared in onNext, onError and onCompleted, so the paths that emit
     * nothing also end the pending state.
     */
    @Override
    public void editAlbum(final Album albumToEdit, final String newTitle, final Image image) {

        pView.pending();

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {

                    if (albumToEdit != null) {
                        pAlbumTitle = albumToEdit.getTitle();
                    }

                    // With a null album or empty title nothing is emitted; pending is cleared on
                    // completion.
                    if (albumToEdit != null && !TextUtils.isEmpty(newTitle)) {
                        Album album = AlbumService.updateAlbum(albumToEdit, newTitle, image, pView.getAlbumOwner());
                        if (album != null) {
                            AlbumListDao.getInstance().clearCaches();
                        }
                        subscriber.onNext(album);
                    }

                } catch (ResourceException e) {
                    Log.w(TAG, "editAlbum Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();

            }
        })
                .compose(RxUtil.<Album>applySchedulers())
                .subscribe(new Subscriber<Album>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        pView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_rename_album_failure);
                        pView.setEditAlbumErrTip(msg);
                        // Puts back the title captured in pAlbumTitle before the request, so
                        // albumToEdit reads as it did before the failed rename.
                        albumToEdit.setTitle(pAlbumTitle);
                    }

                    @Override
                    public void onNext(Album album) {
                        pView.toast(R.string.cloudalbum_rename_album_success);
                        pView.cleanPending();
                        pView.updateAlbum(album);
                    }
                });

        mSubscriptions.add(subscription);

    }

    /**
     * Loads every album of the view's owner and delivers them grouped by category. updateAll is
     * passed to both services, and when it is true each listed album's photo cache is also
     * cleared. Pending is set now and cleared when the load completes or fails.
     */
    @Override
    public void getCloudalbumList(final boolean updateAll) {

        final AlbumOwner owner = pView.getAlbumOwner();
        final boolean isGroup = owner.getType().equals("OWNER_TYPE_GROUP");
        // Read once before the request, so the whole load uses one value for the category 3
        // decision.
        final boolean addCategory3 = AlbumStorageHelper.shouldShowCategory3();// 分类3是否显示
        // Snapshot compared in onNext with the live count. For example, with a snapshot of 0, an
        // addAlbum that finishes meanwhile makes mAddedAlbums 1, so this load's main list is not
        // shown.
        final int addedAlbums = mAddedAlbums;

        pView.pending();

        Subscription subscribe = Observable.create(new Observable.OnSubscribe<ListResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ListResult> subscriber) {
                try {
                    // Category ids are requested as strings. For example, a personal owner with
                    // category 3 hidden sends ["0","1","2","6","4"], and a group owner with it
                    // shown sends ["0","1","2","6","3"].
                    List<String> categoryList = new ArrayList<>();
                    categoryList.add(String.valueOf(0));
                    categoryList.add(String.valueOf(1));
                    categoryList.add(String.valueOf(2));     //特殊相册
                    categoryList.add(String.valueOf(6));
                    if (addCategory3) {
                        categoryList.add(String.valueOf(3));
                    }
                    if (!isGroup) {
                        categoryList.add(String.valueOf(4));    //领航相册
                    }

                    List<Album> result = AlbumService.getAlbums(categoryList, owner, updateAll);

                    List<Album> normalAlbums = new ArrayList<>();
                    List<Album> specialAlbumList = new ArrayList<>();

                    ArrayList<Album> pilotAlbumsList = new ArrayList<>();
                    // Null entries are skipped; a null or empty result skips the split, but the
                    // messages below are still emitted.
                    if (result != null && !result.isEmpty()) {
                        for (Album album : result) {
                            if (album != null) {
                                // Special and pilot albums are split out; all others form the main
                                // list.
                                switch (album.getCategory()) {
                                    case Album.CATEGORY_SPECIAL:
                                        specialAlbumList.add(album);
                                        break;
                                    case Album.CATEGORY_PILOT:
                                        pilotAlbumsList.add(album);
                                        break;
                                    default:
                                        normalAlbums.add(album);
                                        break;
                                }
                            }
                        }
                    }

                    // Sent first and regardless of size, ahead of the pilot lookup, so a failure
                    // in that lookup cannot hold it back.
                    ListResult<Album, Album> listSpecial = new ListResult<>(ALBUM_LIST_CMD_LOAD_CATEGORY_SPECIAL);
                    listSpecial.items = specialAlbumList;
                    subscriber.onNext(listSpecial);
                    // Pilot lookup failures are only logged, so the main list is still built and
                    // sent, just without pilot entries.
                    try {
                        ArrayList<PilotAlbumExt> pilotAlbums = PilotAlbumOperator.getPilotAlbums(pilotAlbumsList, owner, true, updateAll);
                        if (pilotAlbums != null && !pilotAlbums.isEmpty()) {

                            ListResult<PilotAlbumExt, Album> listPilot = new ListResult<>(ALBUM_LIST_CMD_LOAD_CATEGORY_PILOT);
                            listPilot.items = pilotAlbums;
                            subscriber.onNext(listPilot);

                            // Each pilot album is also turned into a plain Album of CATEGORY_PILOT
                            // and added to the main list. Its albumId is the linked normal album's
                            // id, its pilot id and create time come from the PilotAlbum, and its
                            // cover comes from the operator's cover lookup.
                            for (PilotAlbumExt pilotAlbum : pilotAlbums) {
                                Album convertedAlbum = new Album();
                                PilotAlbum pilot = pilotAlbum.getPilotAlbum();

                                convertedAlbum.setTitle(pilot.getTitle());
                                convertedAlbum.setCategory(Album.CATEGORY_PILOT);

                                Image image = new Image();
                                image.setSrc(PilotAlbumOperator.getInstance().getPilotAlbumCover(owner.getUri(),
                                        pilotAlbum, pilotAlbumsList));
                                convertedAlbum.setImage(image);

                                convertedAlbum.setAlbumId(pilotAlbum.getNormalAlbumId());
                                convertedAlbum.setPilotAlbumId(pilot.getPilotAlbumId());
                                convertedAlbum.setCreateTime(pilot.getCreateTime());
                                convertedAlbum.setUserId(owner.getUri());
                                normalAlbums.add(convertedAlbum);
                            }
                        }

                    } catch (Exception e) {
                        Log.w(TAG, "getPilotAlbums Exception", e);
                    }

                    // Sorting runs after the pilot entries are appended, so they take their
                    // comparator position rather than staying at the end.
                    Collections.sort(normalAlbums, mAlbumListComparator);
                    ListResult<Album, Album> list = new ListResult<>(ALBUM_LIST_CMD_LOAD_ALL);
                    list.items = normalAlbums;

                    // With updateAll, the cached photo list of every album with a non-empty id is
                    // cleared, dropping entries cached before the full refresh.
                    if (updateAll && normalAlbums != null && !normalAlbums.isEmpty()) {
                        for (Album album : normalAlbums) {
                            if (album != null && !TextUtils.isEmpty(album.getAlbumId())) {
                                String albumId = album.getAlbumId();
                                PhotoListDao mPhotoList = new PhotoListDao(albumId);
                                mPhotoList.clearCaches();
                            }
                        }
                    }

                    // The main list is emitted last, after the special and pilot messages.
                    subscriber.onNext(list);

                } catch (Exception e) {
                    // Any exception from the album request or the split ends the stream with
                    // onError, and messages already emitted are not taken back.
                    Log.w(TAG, "getCloudalbumList Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();

            }
        })
                .compose(RxUtil.<ListResult>applySchedulers())
                .subscribe(new Subscriber<ListResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        pView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        @StringRes int resId = R.string.cloudalbum_get_album_list_failure;
                        String msg = ExceptionUtils.getExceptionMessage(e, resId);
                        pView.errorToast(msg);
                    }

                    @Override
                    public void onNext(ListResult listResult) {
                        // Empty special and pilot lists are skipped, so the view keeps its previous
                        // contents for those categories.
                        if (listResult != null) {
                            List items = listResult.items;
                            // The command tag decides the setter, so the raw items list is passed
                            // as whatever type that tag's producer put in it.
                            switch (listResult.command) {
                                case ALBUM_LIST_CMD_LOAD_CATEGORY_SPECIAL:
                                    if (items != null && !items.isEmpty()) {
                                        pView.setCategorySpecialAlbumList(items);
                                    }
                                    break;
                                case ALBUM_LIST_CMD_LOAD_CATEGORY_PILOT:
                                    if (items != null && !items.isEmpty()) {
                                        pView.setPilotAlbumExtList(items);
                                    }
                                    break;
                                case ALBUM_LIST_CMD_LOAD_ALL:
                                    // A null list is skipped, but an empty one replaces the view's
                                    // list as long as no album was added since this load began.
                                    if (items != null && addedAlbums == mAddedAlbums) {
                                        pView.setAlbumList(items);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        mSubscriptions.add(subscribe);

    }

    /**
     * Hands the composite to RxUtil so outstanding requests are cancelled and none reports to the
     * view afterwards.
     */
    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
    }

    /**
     * Message carrying one group of list items and the command tag that tells onNext which view
     * setter receives them. T is the item type, Album or PilotAlbumExt.
     */
    private class ListResult<T, F> {

        String command = "";

        List<T> items;

        ListResult(String command) {
            this.command = command;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

}
