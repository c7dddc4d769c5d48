/*
 * Reconciles the pilot albums fetched through AlbumService with the copies stored locally and with
 * the user's normal albums, then persists and returns the merged list. The flow runs
 * getPilotAlbumsAsync → getPilotAlbums → mergePilotAlbums → buildPilotAlbumMap → syncPilotAlbums,
 * which uses mergeStatus, linkNormalAlbum and updatePilotAlbumStatus to pick each album's integer
 * status. Other instance methods change one album's or banner's status and write it through the
 * DAOs, pick a cover image, and drive a badge callback. The singleton also reference-counts a
 * shared SQLiteDatabase, so every openDatabase call must be paired with closeDatabase.
 */
package com.nd.module_cloudalbum.sdk.photo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.db.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.db.dao.PilotBannerDao;
import com.nd.module_cloudalbum.sdk.database.PilotAlbumDbHelper;
import com.nd.module_cloudalbum.sdk.util.DbUtil;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

public class PilotAlbumOperator
{
    /**
     * Created lazily by getDbHelper and kept, so the Context from the first call is the one it
     * holds.
     */
    private PilotAlbumDbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet balanced by closeDatabase; the database opens at 1 and
     * closes when it falls back to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();
    public static PilotAlbumOperator instance;

    /**
     * Lazily creates the shared instance; the method is synchronized, so concurrent first calls
     * still produce one object.
     */
    public static synchronized PilotAlbumOperator getInstance()
    {
        if (instance == null)
        {
            instance = new PilotAlbumOperator();
        }
        return instance;
    }

    /**
     * Builds the merge map, reconciles it with the stored albums, replaces the stored set with the
     * result, then reads the albums back sorted from the DAO. It returns null if the DAO does.
     */
    @Nullable
    static ArrayList<PilotAlbumExt> mergePilotAlbums(AlbumOwner albumOwner, ArrayList<Album> normalAlbums, LinkedHashMap<String, PilotAlbumExt> buildPilotAlbums)
            throws ParseException
    {
        ArrayList syncPilotAlbums = syncPilotAlbums(albumOwner,
                buildPilotAlbumMap(normalAlbums, buildPilotAlbums), normalAlbums);
        PilotAlbumExtDao.flushAllPilotAlbums(getAppContext(), syncPilotAlbums, albumOwner, DbUtil.getDbKey());
        return PilotAlbumExtDao.getSortedPilotAlbumExts(getAppContext(), albumOwner, DbUtil.getDbKey());
    }

    /**
     * Walks the stored albums in stored order and adds each surviving one to the result, then
     * appends the remote albums that matched nothing. Entries are removed from pilotAlbums as they
     * match, so the caller's map ends up holding only those unmatched remote albums. If nothing is
     * stored, every remote album just goes through updatePilotAlbumStatus.
     */
    static ArrayList<PilotAlbumExt> syncPilotAlbums(AlbumOwner albumOwner, LinkedHashMap<String, PilotAlbumExt> pilotAlbums, ArrayList<Album> normalAlbums)
            throws ParseException
    {
        ArrayList localAlbums = PilotAlbumExtDao.getAllPilotAlbumExts(getAppContext(), albumOwner, DbUtil.getDbKey());

        if ((localAlbums == null) || (localAlbums.isEmpty()))
        {
            return new ArrayList(updatePilotAlbumStatus(pilotAlbums.values()));
        }

        ArrayList result = new ArrayList();
        Iterator localIterator = localAlbums.iterator();
        int status;
        while (localIterator.hasNext())
        {
            PilotAlbumExt localAlbum = (PilotAlbumExt)localIterator.next();
            String pilotAlbumId = localAlbum.getPilotAlbum().getPilotAlbumId();
            if (pilotAlbums.containsKey(pilotAlbumId))
            {
                // Status -1 is the value deletePilotAlbum writes. A deleted local copy is kept
                // unless the remote copy was updated later.
                if (-1 == localAlbum.getStatus())
                {
                    // The remote timestamp is in server format and is converted to SQL time before
                    // parsing; the local one is already in SQL time. Equal times keep the local
                    // copy.
                    if (CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(pilotAlbums.get(pilotAlbumId).getLastUpdateAt())) > CommonUtils.getTimeFromSQLTime(localAlbum.getLastUpdateAt()))
                    {
                        result.add(pilotAlbums.get(pilotAlbumId));
                    }
                    else
                    {
                        result.add(localAlbum);
                    }
                }
                else
                {
                    // The remote object is what goes into the result, carrying the status merged
                    // from both copies.
                    status = mergeStatus(localAlbum, pilotAlbums.get(pilotAlbumId));
                    pilotAlbums.get(pilotAlbumId).setStatus(status);
                    result.add(pilotAlbums.get(pilotAlbumId));
                }
                // Removing the match keeps it out of the unmatched remote albums appended at the
                // end.
                pilotAlbums.remove(pilotAlbumId);
            }
            else
            {
                // The album is absent from the remote data, so its banner list is emptied before
                // it is written back.
                localAlbum.setBanners(new ArrayList());
                if (-1 == localAlbum.getStatus())
                {
                    result.add(localAlbum);
                }
                else
                {
                    // A local album with no remote counterpart survives only if some normal album
                    // still points to it. It then gets status 4; otherwise it is dropped from the
                    // result. Either way, its unclosed banners are deleted.
                    PilotAlbumExt updateAlbum = linkNormalAlbum(normalAlbums, localAlbum);
                    if (updateAlbum != null)
                    {
                        updateAlbum.setStatus(4);
                        result.add(updateAlbum);
                    }
                    PilotBannerDao.deleteUnclosedBannersByAlbumId(getAppContext(), pilotAlbumId, albumOwner, DbUtil.getDbKey());
                }
            }
        }

        result.addAll(updatePilotAlbumStatus(pilotAlbums.values()));
        return result;
    }

    /**
     * Fetches pilot albums through AlbumService. It keys them by pilot album id, skipping null
     * entries, and a later duplicate id overwrites an earlier one. It then merges them and returns
     * the merged albums in the same list object. A null fetch still gets merged against the stored
     * data.
     */
    public static ArrayList<PilotAlbumExt> getPilotAlbums(ArrayList<Album> normalAlbums, AlbumOwner albumOwner, boolean cacheOnly, boolean forceRefresh)
            throws ResourceException, ParseException, DaoException
    {
        ArrayList pilotAlbums = AlbumService.getPilotAlbums(albumOwner, null, cacheOnly, forceRefresh);

        LinkedHashMap buildPilotAlbums = new LinkedHashMap();
        if (pilotAlbums == null)
        {
            pilotAlbums = new ArrayList();
        }
        else
        {
            for (Iterator i$ = pilotAlbums.iterator(); i$.hasNext(); )
            {
                PilotAlbumExt album = (PilotAlbumExt)i$.next();
                if (album != null)
                {
                    buildPilotAlbums.put(album.getPilotAlbum().getPilotAlbumId(), album);
                }
            }
            // The fetched list is emptied and reused as the container for the merged result.
            pilotAlbums.clear();
        }

        ArrayList mergedPilotAlbums = mergePilotAlbums(albumOwner, normalAlbums, buildPilotAlbums);
        if ((mergedPilotAlbums != null) && (!mergedPilotAlbums.isEmpty()))
        {
            pilotAlbums.addAll(mergedPilotAlbums);
        }
        return pilotAlbums;
    }


    /**
     * Adds entries to the given map and returns that same map. Normal albums with an empty pilot
     * album id, or the id "0", are skipped. If the pilot album is already in the map, the normal
     * album's id is only recorded on it. Otherwise an entry is made from the normal album with
     * status 4. For example, a normal album with pilot id "p7" and user id 42 yields an entry
     * keyed "p7" with org id "u:42".
     */
    static LinkedHashMap<String, PilotAlbumExt> buildPilotAlbumMap(ArrayList<Album> normalAlbums, LinkedHashMap<String, PilotAlbumExt> pilotAlbums)
    {
        if (normalAlbums != null)
        {
            for (Iterator i$ = normalAlbums.iterator(); i$.hasNext(); )
            {
                Album normalAlbum = (Album)i$.next();

                if ((TextUtils.isEmpty(normalAlbum.getPilotAlbumId())) || ("0".equals(normalAlbum.getPilotAlbumId())))
                {
                    continue;
                }

                if (pilotAlbums.containsKey(normalAlbum.getPilotAlbumId()))
                {
                    pilotAlbums.get(normalAlbum.getPilotAlbumId()).setNormalAlbumId(normalAlbum.getAlbumId());
                    continue;
                }

                PilotAlbumExt pilotAlbum = new PilotAlbumExt();
                pilotAlbum.setBanners(new ArrayList());
                pilotAlbum.setLastUpdateAt(normalAlbum.getCreateTime());
                pilotAlbum.setStatus(4);
                pilotAlbum.setNormalAlbumId(normalAlbum.getAlbumId());
                PilotAlbum pilotAlbumRest = new PilotAlbum();
                pilotAlbumRest.setCreateTime(normalAlbum.getCreateTime());
                pilotAlbumRest.setTitle(normalAlbum.getTitle());
                pilotAlbumRest.setOrgId("u:" + normalAlbum.getUserId());
                pilotAlbumRest.setPilotAlbumId(normalAlbum.getPilotAlbumId());
                pilotAlbum.setPilotAlbum(pilotAlbumRest);
                pilotAlbums.put(normalAlbum.getPilotAlbumId(), pilotAlbum);
            }
        }

        return pilotAlbums;
    }

    public PilotAlbumOperator()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns 4 whenever the remote status is 4. Otherwise it starts from 0 if the remote copy is
     * newer, else from the local status, then adjusts by one depending on which sides have a
     * normal album id (empty or "0" counts as none). Example: local status 3 with a normal id
     * "a1", remote without one, remote not newer: 3 becomes 2. Example: local without an id,
     * remote with one: the result is 0+1=1 if the remote copy is newer, or the local status plus 1
     * otherwise.
     */
    static int mergeStatus(PilotAlbumExt local, PilotAlbumExt remote)
            throws ParseException
    {
        int localStatus = 4;
        if (4 != remote.getStatus())
        {
            long localTime = CommonUtils.getTimeFromSQLTime(local.getLastUpdateAt());
            long remoteTime = CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(remote.getLastUpdateAt()));
            if (remoteTime > localTime)
            {
                localStatus = 0;
            }
            else
            {
                localStatus = local.getStatus();
            }
            if ((!TextUtils.isEmpty(local.getNormalAlbumId())) && (!"0".equals(local.getNormalAlbumId())))
            {
                if ((TextUtils.isEmpty(remote.getNormalAlbumId())) || ("0".equals(remote.getNormalAlbumId())))
                {
                    // When only the local copy has a normal album, the value drops by one only if
                    // the local status was kept; a newer remote copy leaves 0.
                    if (remoteTime <= localTime)
                    {
                            localStatus--;
                    }
                }
                else if (remoteTime > localTime)
                {
                    localStatus++;
                }

            }
            else if ((!TextUtils.isEmpty(remote.getNormalAlbumId())) && (!"0".equals(remote.getNormalAlbumId())))
            {
                localStatus++;
            }
        }

        return localStatus;
    }

    /**
     * Returns the same pilot album, now holding the album id of the first normal album whose pilot
     * album id equals its own. Returns null when the list is null or empty, or nothing matches.
     */
    static PilotAlbumExt linkNormalAlbum(ArrayList<Album> normalAlbums, PilotAlbumExt pilotAlbum)
    {
        if ((normalAlbums == null) || (normalAlbums.isEmpty())) {
            return null;
        }
        for (Iterator i$ = normalAlbums.iterator(); i$.hasNext(); )
        {
            Album normalAlbum = (Album)i$.next();
            // A normal album with a null pilot album id never matches.
            if ((normalAlbum.getPilotAlbumId() != null) && (normalAlbum.getPilotAlbumId().equals(pilotAlbum.getPilotAlbum().getPilotAlbumId())))
            {
                pilotAlbum.setNormalAlbumId(normalAlbum.getAlbumId());
                return pilotAlbum;
            }
        }
        return null;
    }

    /**
     * Changes the statuses in place and returns the same collection. An album with no normal album
     * id, or the id "0", gets 0. One with an id and a status below 4 gets 1. A status of 4 or more
     * is left as is.
     */
    static Collection<PilotAlbumExt> updatePilotAlbumStatus(Collection<PilotAlbumExt> remoteAlbums)
    {
        for (Iterator i$ = remoteAlbums.iterator(); i$.hasNext(); )
        {
            PilotAlbumExt remoteAlbum = (PilotAlbumExt)i$.next();
            if ((TextUtils.isEmpty(remoteAlbum.getNormalAlbumId())) || ("0".equals(remoteAlbum.getNormalAlbumId())))
            {
                remoteAlbum.setStatus(0);
            }
            else if (remoteAlbum.getStatus() < 4)
            {
                remoteAlbum.setStatus(1);
            }
        }

        return remoteAlbums;
    }

    /**
     * Runs getPilotAlbums when subscribed and emits its single result. An exception is logged and
     * passed to onError, and onCompleted is still called from the finally block. Schedulers come
     * from RxUtil.applySchedulers.
     */
    public static Observable<ArrayList<PilotAlbumExt>> getPilotAlbumsAsync(final AlbumOwner albumOwner, final ArrayList<Album> normalAlbums, final boolean cacheOnly, final boolean forceRefresh)
    {
        return Observable.create(new Observable.OnSubscribe<ArrayList<PilotAlbumExt>>()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            public void call(Subscriber<? super ArrayList<PilotAlbumExt>> subscriber)
            {
                try
                {
                    subscriber.onNext(PilotAlbumOperator.getPilotAlbums(normalAlbums, albumOwner, cacheOnly, forceRefresh));
                }
                catch (Exception e)
                {
                    Log.w("PilotAlbumOperator", "getPilotAlbums Exception: ", e);
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        })
                .compose(RxUtil.applySchedulers());
    }

    static Context getAppContext()
    {
        return AppFactory.instance().getApplicationContext();
    }

    private PilotAlbumDbHelper getDbHelper(Context context)
    {
        if (this.dbHelper == null)
        {
            this.dbHelper = new PilotAlbumDbHelper(context);
        }
        return this.dbHelper;
    }

    /**
     * The current user's cover comes from their first available banner. Otherwise it comes from
     * the image of the normal album whose id matches the pilot album's normal album id. The
     * default drawable URI remains when neither applies or no normal album matches.
     */
    public String getPilotAlbumCover(String uid, @NonNull PilotAlbumExt pilotAlbum, @NonNull ArrayList<Album> normalAlbums)
    {
        String cover = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
        AlbumOwner pilotOwner = AlbumOwner.build(uid, "OWNER_TYPE_USER");

        ArrayList pilotBannerList = null;
        if (null != pilotAlbum)
        {
            pilotBannerList = getAvailablePilotBanners(pilotAlbum.getPilotAlbum().getPilotAlbumId(), pilotOwner);
        }

        if ((ImUtil.isCurrentUser(uid)) && (pilotBannerList != null) && (pilotBannerList.size() > 0))
        {
            // The cover is read from the first available banner in the checked list.
            cover = ((PilotBanner)pilotBannerList.get(0)).getImage().getSrc();
        }
        else if ((pilotAlbum != null) && (!TextUtils.isEmpty(pilotAlbum.getNormalAlbumId())) && (!"0".equals(pilotAlbum.getNormalAlbumId())))
        {
            for (Iterator i$ = normalAlbums.iterator(); i$.hasNext(); ) {
                Album album = (Album)i$.next();

                if (pilotAlbum.getNormalAlbumId().equals(album.getAlbumId()))
                {
                    cover = album.getImage().getSrc();

                    break;
                }
            }
        }
        else
        {
            cover = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
        }

        Log.i("PilotAlbumOperator", "getPilotAlbumCover start --> Cover src is " + cover);

        return cover;
    }

    /**
     * Delegates to the banner DAO using the shared application context and DbUtil's database key.
     */
    public ArrayList<PilotBanner> getAvailablePilotBanners(String pilotAlbumId, AlbumOwner pilotOwner)
    {
        Log.i("PilotAlbumOperator", "getAvailablePilotBannersById start --> Pilot album id is " + pilotAlbumId);
        return PilotBannerDao.queryAvailableBannersByAlbumId(getAppContext(), pilotAlbumId, pilotOwner, DbUtil.getDbKey());
    }

    /**
     * Creates the tables when the helper reports they are missing. The open/close pair keeps
     * openCount balanced even when the database is null.
     */
    public void initTables(Context context)
    {
        SQLiteDatabase db = openDatabase(context);
        if (db != null)
        {
            if (!getDbHelper(context).hasRequiredTables(db))
            {
                Log.i("David", "create user pilot album tables");
                getDbHelper(context).onCreate(db);
            }
        }
        closeDatabase();
    }

    /**
     * Does nothing without a current user. Otherwise it loads the user's albums with forceRefresh
     * set and cacheOnly cleared. The callback gets true if any album has a status below 2, and
     * false when the list is null, empty or all at 2 or more. Errors are swallowed, so the
     * callback is not called on failure.
     */
    public void showOrHidePBLBadge(final BadgeCallback callback)
    {
        Log.i("PilotAlbumOperator", "showOrHidePBLBadge start...");
        if (ImUtil.getCurrentUser() != null)
        {
            AlbumOwner albumOwner = AlbumOwner.build(ImUtil.getCurrentUidStr(), "OWNER_TYPE_USER");
            getPilotAlbumsAsync(albumOwner, null, false, true).subscribe(new Subscriber()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                protected void handleAlbums(ArrayList<PilotAlbumExt> pilotAlbums)
                {
                    boolean isAnyUnread = false;

                    if ((pilotAlbums != null) && (!pilotAlbums.isEmpty())) {
                        for (Iterator i$ = pilotAlbums.iterator(); i$.hasNext(); ) {
                            PilotAlbumExt album = (PilotAlbumExt)i$.next();

                            if (album.getStatus() < 2) {
                                isAnyUnread = true;

                                break;
                            }

                        }

                    }

                    if (callback != null) {
                        callback.onBadgeChanged(isAnyUnread);
                    }
                }

                public void onCompleted()
                {
                }

                public void onError(Throwable e)
                {
                }

                public void onNext(Object o)
                {
                    handleAlbums((ArrayList)o);
                }
            });
        }
    }

    /**
     * Only the call that raises the count to 1 asks the helper for a writable database; later
     * calls return the same reference.
     */
    public synchronized SQLiteDatabase openDatabase(Context context)
    {
        if (this.openCount.incrementAndGet() == 1)
        {
            this.database = getDbHelper(context).getWritableDatabase();
        }

        return this.database;
    }

    /**
     * Only statuses 0 and 1 change, moving up by 2 (0→2, 1→3) and being persisted. Any other
     * status returns true without a write.
     */
    public boolean makeUnpopular(AlbumOwner pilotOwner, @NonNull PilotAlbumExt pilotAlbumExt)
    {
        boolean result = true;
        if ((pilotAlbumExt.getStatus() <= 1) && (pilotAlbumExt.getStatus() >= 0))
        {
            Log.i("PilotAlbumOperator", "makePilotAlbumUnpopular start --> Original status is " + pilotAlbumExt.getStatus() + ", target status is " + (pilotAlbumExt.getStatus() + 2));
            Context appContext = getAppContext();
            pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 2);
            result = PilotAlbumExtDao.updatePilotAlbumExtStatus(appContext, pilotAlbumExt, pilotOwner, DbUtil.getDbKey());
        }
        return result;
    }

    /**
     * Records the normal album id and raises the status by one unconditionally (0→1), then returns
     * the DAO's update result.
     */
    public boolean addNormalAlbum(AlbumOwner pilotOwner, @NonNull PilotAlbumExt pilotAlbumExt, @NonNull String normalAlbumId)
    {
        Log.i("PilotAlbumOperator", "addNormalAlbumForPilotAlbum start --> Pilot album id is " + pilotAlbumExt.getPilotAlbum().getPilotAlbumId() + ", normal album id is " + normalAlbumId);
        Log.i("PilotAlbumOperator", "addNormalAlbumForPilotAlbum start --> Original status is " + pilotAlbumExt.getStatus() + ", target status is " + (pilotAlbumExt.getStatus() + 1));
        Context appContext = getAppContext();
        pilotAlbumExt.setNormalAlbumId(normalAlbumId);
        pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 1);
        return PilotAlbumExtDao.updatePilotAlbumExtStatus(appContext, pilotAlbumExt, pilotOwner, DbUtil.getDbKey());
    }

    /**
     * Stores the caller's new status on the banner and persists it; no range check is made here.
     */
    public boolean closeBanner(AlbumOwner pilotOwner, @NonNull PilotBanner pilotBanner, int newStatus)
    {
        Log.i("PilotAlbumOperator", "closeBanner start --> Old status is " + pilotBanner.getStatus() + ", new status is " + newStatus);
        Context appContext = getAppContext();
        pilotBanner.setStatus(newStatus);
        return PilotBannerDao.updateBannerStatus(appContext, pilotBanner, pilotOwner, DbUtil.getDbKey());
    }

    /**
     * The database is closed only when the count returns to 0; an unpaired call would push the
     * count below 0 and unbalance later opens.
     */
    public synchronized void closeDatabase()
    {
        if ((this.openCount.decrementAndGet() == 0) && (this.database != null))
        {
            this.database.close();
        }
    }

    /**
     * Marks the album -1 with an empty normal album id, and sets all its banners to -1. The return
     * value reflects only the album update; the banner update's outcome is not returned.
     */
    public boolean deletePilotAlbum(AlbumOwner pilotOwner, @NonNull PilotAlbumExt pilotAlbumExt)
    {
        Log.i("PilotAlbumOperator", "deletePilotAlbum start --> Pilot album id is " + pilotAlbumExt.getPilotAlbum().getPilotAlbumId());
        Context appContext = getAppContext();
        pilotAlbumExt.setStatus(-1);
        pilotAlbumExt.setNormalAlbumId("");
        boolean result = PilotAlbumExtDao.updatePilotAlbumExtStatus(appContext, pilotAlbumExt, pilotOwner, DbUtil.getDbKey());
        PilotBannerDao.updateAllBannersStatus(appContext, -1, pilotAlbumExt.getPilotAlbum().getPilotAlbumId(), pilotOwner, DbUtil.getDbKey());
        return result;
    }

    public static abstract interface BadgeCallback
    {
        public abstract void onBadgeChanged(boolean hasUnread);
    }
}
