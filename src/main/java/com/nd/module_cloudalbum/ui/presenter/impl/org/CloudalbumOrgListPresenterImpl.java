/*
 * Loads an organization's album list for a view through a chain of three background steps, each
 * started from the previous step's success callback. getBusinessAlbum takes albums from the server
 * when the network is up, swapping in the locally synced copy of any album that carries a sync
 * mark, and reads only synced albums from local storage when offline. patchAlbumInteractions then
 * fills in photo counts, and getAlbumUpdateVersions sets each album's sync version and upgrade
 * flag before the list reaches the view. Every subscription joins one CompositeSubscription that
 * onDestroy cancels, and getUserOrganization separately hands the view the user's org node id.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgListPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that holds the view for its whole life; most callbacks call mView without a null
 * check, so the view passed in must not be null.
 */
public class CloudalbumOrgListPresenterImpl implements CloudalbumOrgListPresenter {

    private static final String TAG = "BusinessListPresenter";
    private final View mView;
    /**
     * Shared by all four loaders so that one onDestroy call cancels whatever chain step or org
     * lookup is still running.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumOrgListPresenterImpl(View mView) {
        this.mView = mView;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        // Boolean.FALSE unboxes to false, so this branch never runs; it only references the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The owner, user id and storage root are read once here and passed down the chain so that
     * every local DAO query in the later steps uses the same values.
     */
    @Override
    public void getBusinessAlbum(final String orgId) {
        final Context context = mView.getContext();
        final AlbumOwner owner = mView.getAlbumOwner();
        final String currentUid = String.valueOf(ImUtil.getCurrentUid());
        final String rootPath = AlbumStorageHelper.getRootPath();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                List<Album> albums = null;
                // Online and offline paths differ: online starts from the server list, offline can
                // only show albums that were synced before.
                if (CommonUtils.isNetworkConnected(context)) {
                    try {
                        albums = AlbumService.getAllAlbums(String.valueOf(5), orgId, owner);
                        // Keyed by each album's index in the server list, so skipped or dropped
                        // albums leave gaps while the rest keep server order.
                        SparseArray<Album> albumSparseArray = new SparseArray<>();
                        if (albums != null && !albums.isEmpty()) {
                            for (int i = 0; i < albums.size(); i++) {
                                Album album = albums.get(i);
                                if (album == null || TextUtils.isEmpty(album.getAlbumId())) {
                                    continue;
                                }
                                String albumId = album.getAlbumId();
                                // An album with a sync mark is first written to the local sync
                                // table and then read back, so the list carries the local copy,
                                // and tag true marks it as local for the photo-count step.
                                if (CloudalbumSyncMarkDao.hasAlbumSyncMark(context, albumId, orgId, owner, currentUid, rootPath)) {
                                    CloudalbumSyncAlbumDao.updateAlbum(context, album, orgId, owner, currentUid, rootPath);
                                    album = CloudalbumSyncAlbumDao.queryAlbum(context, albumId, orgId, true, owner, currentUid, rootPath);
                                    // If the local read-back fails, the album is dropped from the
                                    // result rather than falling back to the server copy.
                                    if (album != null && !TextUtils.isEmpty(album.getAlbumId())) {
                                        album.tag = true;
                                        albumSparseArray.put(i, album);
                                    }
                                } else {
                                    albumSparseArray.put(i, album);
                                }
                            }
                        }
                        // valueAt walks keys in ascending order, so for server albums at indexes
                        // 0, 1 and 2 where index 1 is dropped, the list becomes the albums from 0
                        // and 2 in that order.
                        albums = new ArrayList<>();
                        for (int i = 0; i < albumSparseArray.size(); i++) {
                            albums.add(albumSparseArray.valueAt(i));
                        }
                    } catch (ResourceException e) {
                        albums = null;
                        Log.w(TAG, "getBusinessAlbum Exception", e);
                        subscriber.onError(e);
                    }
                } else {
                    try {
                        // Offline, only the ids with a local sync mark are loaded, and every album
                        // found is tagged as local.
                        List<String> localIds = CloudalbumSyncMarkDao.querySyncAlbumIds(context, orgId, owner, currentUid, rootPath);
                        albums = CloudalbumSyncAlbumDao.queryAlbums(context, localIds, orgId, owner, currentUid, rootPath);
                        if (albums != null && !albums.isEmpty()) {
                            for (Album album : albums) {
                                if (album != null) {
                                    album.tag = true;
                                }
                            }
                        }
                    } catch (IllegalFormatException e) {
                        Log.w(TAG, "getBusinessAlbum Exception", e);
                    }
                }
                // Also reached when the offline query fails, so albums may still be null here.
                subscriber.onNext(albums);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<Album>>applySchedulers())
                .subscribe(new Subscriber<List<Album>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the photo-list failure string when the exception gives no
                        // message of its own.
                        String eMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                        mView.errorToast(eMsg);
                    }

                    @Override
                    public void onNext(List<Album> albums) {
                        // A null or empty list goes straight to the view, skipping the photo-count
                        // and version steps.
                        if (albums == null || albums.isEmpty()) {
                            mView.getBusinessAlbumSuccess(albums);
                        } else {
                            patchAlbumInteractions(context, orgId, albums, owner, currentUid, rootPath);
                        }
                    }
                });

        mCompositeSubscription.add(subscription);

    }

    /**
     * Sets photosNum on the given albums in place: albums tagged true are counted from the local
     * photo table, and the rest are counted from one batched server call.
     */
    public void patchAlbumInteractions(final Context context, final String orgId, final List<Album> albums, final AlbumOwner owner, final String currentUid, final String rootPath) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                try {
                    if (albums != null && !albums.isEmpty()) {
                        // Maps each server album's id to its index in albums, so the batched
                        // interaction results, which may come back in any order, can be written to
                        // the right entry; a duplicate id keeps only its last index.
                        ArrayMap<String, Integer> codes = new ArrayMap<>();
                        for (int i = 0; i < albums.size(); i++) {
                            Album album = albums.get(i);
                            if (album == null || TextUtils.isEmpty(album.getAlbumId())) {
                                continue;
                            }
                            String albumId = album.getAlbumId();
                            // albums tagged true come from local sync storage; count their photos locally
                            if (album.tag instanceof Boolean && (boolean) album.tag) {
                                long photoSize = CloudalbumSyncPhotoImageDao.queryPhotoSize(context.getApplicationContext(), albumId, owner, currentUid, rootPath);
                                album.setPhotosNum(photoSize);
                            } else {
                                codes.put(albumId, i);
                            }
                        }
                        // If every album is local, the server call is skipped entirely.
                        if (!codes.isEmpty()) {
                            List<String> albumIds = new ArrayList<>();
                            albumIds.addAll(codes.keySet());
                            List<AlbumInteraction> albumInteractions = AlbumService.listAlbumInteractions(albumIds, owner);
                            if (albumInteractions != null && !albumInteractions.isEmpty()) {
                                for (AlbumInteraction interaction : albumInteractions) {
                                    if (interaction == null || TextUtils.isEmpty(interaction.getAlbumId())) {
                                        continue;
                                    }
                                    String albumId = interaction.getAlbumId();
                                    long photo = interaction.getPhoto();
                                    if (codes.containsKey(albumId)) {
                                        int index = codes.get(albumId);
                                        // Guards against an index that no longer matches an entry;
                                        // interactions for ids that were not requested are ignored
                                        // by the containsKey check above.
                                        if (index >= 0 && index < albums.size() && albums.get(index) != null) {
                                            albums.get(index).setPhotosNum(photo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Emits the same list object it was given, now carrying the patched counts.
                    subscriber.onNext(albums);
                } catch (ResourceException e) {
                    Log.w(TAG, "patchAlbumInteractions Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<List<Album>>applySchedulers())
                .subscribe(new Subscriber<List<Album>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the view still gets the list, with whatever counts were set
                        // before the error, but the version step is skipped.
                        mView.getBusinessAlbumSuccess(albums);
                    }

                    @Override
                    public void onNext(List<Album> albums) {
                        getAlbumUpdateVersions(orgId, albums);
                    }
                });

        mCompositeSubscription.add(subscription);

    }

    /**
     * For each album, stores the local sync version in ver and, when both a server version record
     * and a local sync version exist, sets hasUpgrade; albums are changed in place and the view is
     * always handed the list in the end.
     */
    public void getAlbumUpdateVersions(final String orgId, final List<Album> albums) {

        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                ResourceException error = null;
                for (Album album : albums) {
                    if (null == album || TextUtils.isEmpty(album.getAlbumId())) {
                        continue;
                    }
                    try {
                        AlbumVersions albumUpdateVersions = null;
                        // Offline, no server versions are fetched, so hasUpgrade is left as it was
                        // and only ver is set.
                        if (CommonUtils.isNetworkConnected(mView.getContext())) {
                            albumUpdateVersions = AlbumHttpClient.getAlbumUpdateVersions(orgId, album.getAlbumId(), mView.getAlbumOwner());
                        }
                        String albumId = album.getAlbumId();
                        String currentUid = ImUtil.getCurrentUidStr();
                        String rootPath = AlbumStorageHelper.getRootPath();
                        String syncVer = CloudalbumSyncMarkDao.queryAlbumSyncVer(mView.getContext(), albumId, orgId, mView.getAlbumOwner(), currentUid, rootPath);
                        // ver is set even when no sync version is stored, so an album never synced
                        // gets an empty or null ver.
                        album.setVer(syncVer);
                        if (albumUpdateVersions != null && !TextUtils.isEmpty(syncVer)) {
                            // hasUpgrade is the inverse of hasReachMaxVersion; with a local
                            // version of "3", the album is flagged for upgrade only when the
                            // server record reports that 3 has not reached its maximum version.
                            boolean hasReachMaxVersion = albumUpdateVersions.hasReachMaxVersion(Long.parseLong(syncVer));
                            album.setHasUpgrade(!hasReachMaxVersion);
                        }
                    } catch (ResourceException e) {
                        Log.w(TAG, "getAlbumUpdateVersions Exception", e);
                        // The loop goes on after a failed album; the first error is reported
                        // once every album has been handled.
                        if (error == null) {
                            error = e;
                        }
                    }

                }
                if (error != null) {
                    subscriber.onError(error);
                    return;
                }
                subscriber.onNext(albums);
                subscriber.onCompleted();

            }
        }).compose(RxUtil.<List<Album>>applySchedulers())
                .subscribe(new Subscriber<List<Album>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tips = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_menu_get_album_information_failed);
                        mView.errorToast(tips);
                        // After a version error the toast is shown, but the view still receives
                        // the list, so one failed album does not hide the others.
                        mView.getBusinessAlbumSuccess(albums);
                    }

                    @Override
                    public void onNext(List<Album> albums) {
                        mView.getBusinessAlbumSuccess(albums);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Unsubscribes the shared CompositeSubscription, which stops any callbacks still pending from
     * the album chain.
     */
    @Override
    public void onDestroy() {
        // Cancels every load started by this presenter, including getUserOrganization.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    /**
     * Unlike the album chain, this runs on its own, and its result goes to setUserOrg or
     * getUserOrgInfoFailure only.
     */
    @Override
    public void getUserOrganization()
    {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The org node id is emitted as returned, even if null or empty; only a thrown
                    // exception counts as failure.
                    subscriber.onNext(ImUtil.getOrgNodeId());
                } catch (Exception e) {
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<String>applySchedulers())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is checked for null here, unlike in the album callbacks.
                        if(null != mView){
                            mView.getUserOrgInfoFailure();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null != mView){
                            mView.setUserOrg(s);
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }
}
