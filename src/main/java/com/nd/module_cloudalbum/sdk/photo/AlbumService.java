/*
 * Static helpers over AlbumHttpClient for albums, timelines, pilot albums, interactions and
 * deletions, with paging and batching done here so callers get whole lists. Timeline, pilot album
 * and category album reads go through a DAO cache when CacheConfig reports it enabled (pilot
 * albums also need the caller's isCache flag), otherwise straight to the HTTP client. Timeline
 * pages from either path are folded into one TimeLineItems by mergeTimeLine, which groups photos
 * by creation day. Listing loops step through pages of 200 until a short page, and id-based calls
 * send at most 50 ids per request.
 */
package com.nd.module_cloudalbum.sdk.photo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.http.cache.CacheConfig;
import com.nd.module_cloudalbum.sdk.http.cache.source.AlbumListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.PilotAlbumDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetPilotAlbumList;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class AlbumService {

    /**
     * Builds a fresh Album rather than editing the one passed in, copying only the non-null
     * identity fields and category, then the new title or image; a null image or empty name leaves
     * that field unset on the request object.
     */
    public static Album updateAlbum(Album album, String albumName, Image image , AlbumOwner owner) throws ResourceException {
        Album updateAlbum = new Album();
        if (album.getCreateTime() != null) {
            updateAlbum.setCreateTime(album.getCreateTime());
        }
        if (album.getAlbumId() != null) {
            updateAlbum.setAlbumId(album.getAlbumId());
        }
        if (album.getTemplateAlbumId() != null) {
            updateAlbum.setTemplateAlbumId(album.getTemplateAlbumId());
        }
        if (album.getUserId() != null) {
            updateAlbum.setUserId(album.getUserId());
        }
        updateAlbum.setCategory(album.getCategory());
        if (image != null) {
            updateAlbum.setImage(image);
        }
        if (!TextUtils.isEmpty(albumName)) {
            updateAlbum.setTitle(albumName);
        }
        return AlbumHttpClient.updateAlbum(updateAlbum, owner);
    }

    public static Album createAlbum(String title, int category, AlbumOwner owner) throws ResourceException {
        Album povAlbum = new Album();
        povAlbum.setTitle(title);
        povAlbum.setCategory(category);
        return AlbumHttpClient.createAlbum(povAlbum, owner);
    }


    public static Album fetchAlbumByTitle(String title, AlbumOwner owner)
            throws ResourceException {
        return fetchAlbum(title, null, null, owner);
    }

    /**
     * Unlike createAlbum, also links the pilot album id and stamps the current user id taken from
     * ImUtil.
     */
    public static Album createPilotAlbum(String pilotAlbumTitle, String pilotAlbumId, int category, AlbumOwner owner)
            throws ResourceException {
        Album povAlbum = new Album();
        povAlbum.setTitle(pilotAlbumTitle);
        povAlbum.setPilotAlbumId(pilotAlbumId);
        povAlbum.setCategory(category);
        povAlbum.setUserId(ImUtil.getCurrentUidStr());
        return AlbumHttpClient.createAlbum(povAlbum, owner);
    }

    /**
     * Only the first match is returned, or null when the query finds none; null arguments are
     * handed to queryAlbums as they are.
     */
    public static Album fetchAlbum(String title, String pilotAlbumId, String userId, AlbumOwner owner)
            throws ResourceException {
        final ResultGetAlbums result = AlbumHttpClient.queryAlbums(title, pilotAlbumId, userId, owner);
        if (result.getItems() != null && !result.getItems().isEmpty()) {
            return result.getItems().get(0);
        }
        return null;
    }

    /**
     * context and forceUpdate only matter on the cache path; the direct fetch ignores both.
     */
    public static TimeLineItems getTimeLine(Context context, TimeLineItems records, String albumId, String userId,
                                            AlbumOwner owner, boolean forceUpdate) throws Exception {
        if (CacheConfig.getInstance().isEnabled()) {
            return getTimeLineDao(context, records, albumId, userId, owner, forceUpdate);
        } else {
            return fetchTimeLine(records, albumId, userId, owner);
        }
    }

    /**
     * Appends one server page to the accumulated timeline and returns it; a null or empty page
     * returns records untouched, which may itself be null.
     */
    public static TimeLineItems mergeTimeLine(TimeLineItems records, ResultGetTimeLine addRecords) {

        if (addRecords == null || addRecords.getItems() == null || addRecords.getItems().size() < 1) {
            return records;
        }

        // A null accumulator starts an empty timeline so the first page can be grouped.
        if (records == null) {
            records = new TimeLineItems();
            ArrayList<TimeLineItems.TimeLineItem> items = new ArrayList<>();
            records.setItems(items);

        }

        // curTotal grows by the raw page size, counting photos that the loop below skips for a
        // missing or unformattable time.
        if (records.getTotal() == 0) {
            records.setCurTotal(records.getCurTotal() + addRecords.getItems().size());
        } else {
            records.setCurTotal(records.getCurTotal() + addRecords.getItems().size());
        }
        // total is replaced with the server's latest figure, not summed across pages.
        records.setTotal(addRecords.getTotal());

        // The pattern text matches no real day, so on an empty timeline the first photo always
        // opens a new group.
        String lastDate = "yyyy-MM-dd";
        if (records.getItems().size() > 0) {
            // Continuing from the last existing group lets a day that spans two pages stay in one
            // group.
            lastDate = records.getItems().get(records.getItems().size() - 1).getDate();
        }

        for (int ix = 0; ix < addRecords.getItems().size(); ix++) {
            PhotoExt photoExt = addRecords.getItems().get(ix);
            Photo photo = photoExt.getPhoto();
            String date;
            // Photos without a create time are left out of every group.
            if (TextUtils.isEmpty(photo.getCreateTime())) {
                continue;
            }
            date = CommonUtils.formatServerTime(photo.getCreateTime(), DateUtil.NOW_TIME_MIN);
            if(TextUtils.isEmpty(date)) {
                continue;
            }

            // Compares the first 10 chars, the day part; a photo on the same day as the last group
            // joins it, any other day opens a new group, even a day seen earlier, so grouping
            // follows server order.
            if (date.substring(0, 10).equals(lastDate)) {
                // Safe to append to the last group because lastDate always tracks that group's
                // day.
                records.getItems().get(records.getItems().size() - 1).getPhotos().add(photoExt);
            } else {
                lastDate = date.substring(0, 10);
                TimeLineItems.TimeLineItem item = new TimeLineItems.TimeLineItem();
                ArrayList<PhotoExt> photoExtArray = new ArrayList<>();
                photoExtArray.add(photoExt);
                item.setDate(lastDate);
                item.setPhotos(photoExtArray);
                records.getItems().add(item);
            }
        }

        return records;
    }

    private static TimeLineItems fetchTimeLine(TimeLineItems lastRecords, String albumId, String userId,
                                               AlbumOwner owner) throws ResourceException {
        ResultGetTimeLine result = AlbumHttpClient.getTimeline(albumId, userId, "true", owner);
        return mergeTimeLine(lastRecords, result);
    }

    /**
     * A null server result yields null rather than an empty list.
     */
    private static ArrayList<PilotAlbumExt> fetchPilotAlbums(AlbumOwner owner, String userId) throws ResourceException {
        ResultGetPilotAlbumList result = AlbumHttpClient.getPilotAlbums(owner,userId);
        return result == null ? null : result.getItems();
    }

    private static ArrayList<PilotAlbumExt> fetchPilotAlbumsDao(AlbumOwner owner, String userId, boolean forceUpdate) throws DaoException {
        return PilotAlbumDao.getInstance().listPilotAlbums(userId, owner, forceUpdate);
    }

    /**
     * The cache is used only when the caller asks for it and caching is enabled globally;
     * forceUpdate is ignored otherwise.
     */
    public static ArrayList<PilotAlbumExt> getPilotAlbums(AlbumOwner owner, String userId, boolean isCache, boolean forceUpdate) throws DaoException, ResourceException {
        return isCache && CacheConfig.getInstance().isEnabled() ? fetchPilotAlbumsDao(owner, userId, forceUpdate) : fetchPilotAlbums(owner, userId);
    }

    public static List<Album> listAlbums(int offset, int limit, AlbumOwner owner) throws ResourceException {
        ResultGetAlbums result = AlbumHttpClient.getMemberAlbums(offset, limit, owner);
        return result.getItems();
    }


    /**
     * Wraps the single category in a list so the multi-category query can serve it.
     */
    public static List<Album> listAlbumsOf(String category, String pilotAlbumId, int offset, int limit, AlbumOwner owner)
            throws ResourceException {
        List<String> list = new ArrayList<>();
        list.add(category);
        return listAlbumsPage(list, pilotAlbumId, offset, limit, owner);
    }

    /**
     * Requests pages of 200 until one returns fewer; e.g. 400 albums take three requests returning
     * 200, 200 and 0.
     */
    public static List<Album> getAllAlbums(String category, String pilotAlbumId, AlbumOwner owner) throws ResourceException {
        List<Album> retAlbumList = new ArrayList<>();
        final int pageSize = 200;
        int offset = 0;
        List<Album> albumPage;
        while (true) {
            albumPage = listAlbumsOf(category, pilotAlbumId, offset, pageSize, owner);
            retAlbumList.addAll(albumPage);
            if (albumPage.size() < pageSize) {
                break;
            } else {
                offset += pageSize;
            }
        }
        return retAlbumList;
    }


    private static List<Album> fetchAlbums(List<String> category, int offset, int limit, AlbumOwner owner)
            throws Exception {

        ResultGetAlbums result = AlbumHttpClient.queryAlbumsByCategories(category, null, offset, limit, owner);
        return result != null ? result.getItems() : null;
    }

    private static List<Album> fetchAlbumsDao(List<String> category, int offset, int limit, AlbumOwner owner,
                                              boolean forceUpdate) throws Exception {
        return AlbumListDao.getInstance().listAlbums(category, offset, limit, owner, forceUpdate);
    }


    /**
     * Sends ids in batches of 50; e.g. 120 ids give requests for 0-50, 50-100 and 100-120, results
     * appended in order.
     */
    public static List<AlbumInteraction> listAlbumInteractions(List<String> id, AlbumOwner owner) throws ResourceException {
        List<AlbumInteraction> retList = new ArrayList<>();
        retList.clear();
        List<String> albumids = new ArrayList<>();
        int offset = 0;
        // The do-while sends one request even for an empty id list, with an empty batch.
        do {
            // Refilling from the full id list each pass keeps subList offsets indexing the
            // caller's original order.
            albumids.clear();
            albumids.addAll(id);
            albumids = albumids.subList(offset,
                    offset + 50 > id.size() ? id.size() : offset + 50);
            retList.addAll(AlbumHttpClient.patchAlbumInteractions(albumids, owner).getItems());
            offset += 50;
        } while (offset < id.size());
        return retList;
    }


    /**
     * Gathers every page of the given categories, through the cache or directly.
     */
    public static List<Album> getAlbums(List<String> category, AlbumOwner owner, boolean forceUpdate) throws Exception {
        return CacheConfig.getInstance().isEnabled() ? getAllAlbumsDao(category, owner, forceUpdate) : fetchAllAlbums(category, owner);
    }




    public static List<Album> listAlbumsPage(List<String> category, String pilotAlbumId, int offset, int limit,
                                             AlbumOwner owner) throws ResourceException {
        ResultGetAlbums result = AlbumHttpClient.queryAlbumsByCategories(category, pilotAlbumId, offset, limit, owner);
        return result.getItems();
    }

    /**
     * Cached timeline pages are merged the same way as server pages.
     */
    private static TimeLineItems getTimeLineDao(Context context, TimeLineItems records, String albumId, String userId,
                                                AlbumOwner owner, boolean forceUpdate) throws DaoException {
        ResultGetTimeLine tl = TimeLineDao.getInstance().getTimeLine(context, albumId, userId, owner, forceUpdate);
        return mergeTimeLine(records, tl);
    }


    /**
     * Same 200-per-page loop as fetchAllAlbums, passing forceUpdate to every page request.
     */
    private static List<Album> getAllAlbumsDao(List<String> category, AlbumOwner owner, boolean forceUpdate) throws Exception {
        List<Album> retAlbumList = new ArrayList<>();
        final int pageSize = 200;
        int offset = 0;
        List<Album> albumPage;
        do {
            albumPage = fetchAlbumsDao(category, offset, pageSize, owner, forceUpdate);
            retAlbumList.addAll(albumPage);
            offset += pageSize;
        } while (albumPage.size() >= pageSize);
        return retAlbumList;
    }

    /**
     * Returns true whenever the call does not throw; failures surface as ResourceException.
     */
    public static boolean removeAlbum(String albumId, AlbumOwner owner) throws ResourceException {
        AlbumHttpClient.deleteAlbum(albumId, owner);
        return true;
    }

    /**
     * A null or empty list returns false without any request; otherwise ids go through
     * deletePhotos in batches of 50 and the result is true.
     */
    public static boolean removeAlbums(List<String> albumIds, AlbumOwner owner) throws ResourceException {
        boolean retValue = false;
        if (albumIds != null && albumIds.size() > 0) {
            List<String> albumids = new ArrayList<>();
            int offset = 0;
            do {
                albumids.clear();
                albumids.addAll(albumIds);
                albumids = albumids.subList(offset, offset + 50 > albumIds.size() ? albumIds.size() : offset + 50);
                AlbumHttpClient.deletePhotos(albumids, owner);
                offset += 50;
            } while (offset < albumIds.size());
            retValue = true;
        }
        return retValue;
    }

    /**
     * Returns the first interaction of the response, or null when the response or its items are
     * null or empty.
     */
    public static AlbumInteraction getAlbumInteraction(String albumId, AlbumOwner owner) throws ResourceException {
        ResultPatchAlbumInteractions getAlbumInteractionsResp = AlbumHttpClient.patchAlbumInteraction(albumId, owner);
        if (getAlbumInteractionsResp != null && getAlbumInteractionsResp.getItems() != null && !getAlbumInteractionsResp.getItems().isEmpty()) {
            return getAlbumInteractionsResp.getItems().get(0);
        }
        return null;
    }

    /**
     * Same 50-id batching as listAlbumInteractions, one request even for an empty list.
     */
    public static List<PhotoInteraction> getPhotoInteractions(List<String> id, AlbumOwner owner) throws ResourceException {
        List<PhotoInteraction> retList = new ArrayList<>();
        retList.clear();
        List<String> photoids = new ArrayList<>();
        int offset = 0;
        do {
            photoids.clear();
            photoids.addAll(id);
            photoids = photoids.subList(offset,
                    offset + 50 > id.size() ? id.size() : offset + 50);
            retList.addAll(AlbumHttpClient.patchPhotoInteractions(photoids, owner).getItems());
            offset += 50;
        } while (offset < id.size());
        return retList;
    }


    /**
     * Direct-to-server counterpart of getAllAlbumsDao, stopping at the first page shorter than
     * 200.
     */
    private static List<Album> fetchAllAlbums(List<String> category, AlbumOwner owner) throws Exception {

        List<Album> retAlbumList = new ArrayList<>();
        final int pageSize = 200;
        int offset = 0;
        List<Album> albumPage;
        do {
            albumPage = fetchAlbums(category, offset, pageSize, owner);
            retAlbumList.addAll(albumPage);
            offset += pageSize;
        } while (albumPage.size() >= pageSize);
        return retAlbumList;
    }

    /**
     * Wraps the single uuid in a list and sends it through deletePhotos, not through deleteAlbum
     * as removeAlbum does.
     */
    public static void deleteAlbum(String uuid, AlbumOwner owner) throws ResourceException {
        List<String> uuidList = new ArrayList<String>();
        uuidList.add(uuid);
        AlbumHttpClient.deletePhotos(uuidList, owner);
    }

    /**
     * Returns only the download field of the download info.
     */
    public static String getDownloadUrl(String albumId, AlbumOwner owner) throws ResourceException {
        return AlbumHttpClient.getDownloadInfo(albumId, owner).getDownload();
    }

}
