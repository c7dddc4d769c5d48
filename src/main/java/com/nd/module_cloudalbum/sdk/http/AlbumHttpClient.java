/*
 * Builds request URLs for a cloud album REST service and sends them, returning the parsed beans.
 * Each public method starts from CloudalbumConfig.INSTANCE.getBaseUrl() plus a resource path. It
 * adds the owner query through appendOwnerParam, adds its own optional parameters with a running
 * "?"/"&" delimiter, and then issues a GET, POST, PATCH or DELETE through a ClientResource that it
 * creates. No state is kept between calls apart from the configuration singleton.
 * fetchAllPhotoBulks and listAllPhotos page through results by calling getAlbumPhotoBulk and
 * getPhotos in a loop.
 */
package com.nd.module_cloudalbum.sdk.http;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.ImageSize;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.http.request.ClientResourceFactory;
import com.nd.module_cloudalbum.sdk.model.RequestDeletePhotos;
import com.nd.module_cloudalbum.sdk.model.RequestViews;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetCatalogs;
import com.nd.module_cloudalbum.sdk.model.ResultGetComments;
import com.nd.module_cloudalbum.sdk.model.ResultGetDownload;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoBulk;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetPilotAlbumList;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPatchPhotoInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPostAlbumVersion;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册http请求
 *
 */
public class AlbumHttpClient {

    /**
     * POSTs the album bean to /albums and returns the server's Album. The owner query is added
     * only when appendOwnerParam accepts the owner, so a null owner sends a bare /albums.
     */
    public static Album createAlbum(Album album, AlbumOwner owner) throws ResourceException {
        StringBuffer strAlbum = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums");
        appendOwnerParam(strAlbum, "?", owner);
        return ClientResourceFactory.createResource(strAlbum).post(album, Album.class);
    }

    /**
     * Creates an album under an app path. The path keeps a ${app_id} placeholder that the
     * ClientResource fills in later, not by string replacement.
     */
    public static Album createAppAlbum(String serverBox, String userId) throws ResourceException {
        StringBuffer sbUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/apps/${app_id}/albums"); //相册
        // The user id goes in as a plain u= value, with none of the O:/G: prefixes that
        // appendOwnerParam uses for owners.
        if (!TextUtils.isEmpty(userId)) {
            sbUrl.append("?")
                    .append("u=").append(userId);
        }

        ClientResource res = ClientResourceFactory.createResource(sbUrl);
        // Binds the placeholder to the URL-encoded serverBox. An empty or null serverBox binds an
        // empty string.
        res.bindArgument("app_id", urlEncode(serverBox));
        // Sends an empty JSON object as the body, so the POST carries no album fields.
        res.addField("{}");

        return res.post(Album.class);
    }

    /**
     * Posts a comment to /photos/{id}/comments. The id is first turned into text by
     * CommonUtils.valueOf and then put in place of the _photoId_ token with String.replaceAll.
     */
    public static Comment addComment(String photoId, Comment comment, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/comments".replaceAll("_photoId_", CommonUtils.valueOf(photoId))); //评论相关
        appendOwnerParam(strUrl, "?", owner);
        ClientResource res = ClientResourceFactory.createResource(strUrl);
        // Gives this request a longer read timeout of 10000 than the factory default. createPhoto
        // does the same.
        res.setReadTimeout(10000);
        res.addField(comment);
        return res.post(Comment.class);
    }

    /**
     * POSTs the photo bean to /photos with the owner query and returns the created Photo.
     */
    public static Photo createPhoto(Photo photo, AlbumOwner owner) throws ResourceException {
        StringBuffer strAlbum = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");
        appendOwnerParam(strAlbum, "?", owner);
        ClientResource client = ClientResourceFactory.createResource(strAlbum);
        client.setReadTimeout(10000);
        client.addField(photo);
        return client.post(Photo.class);
    }

    /**
     * Reads the owner's portrait record from /portraits as a PhotoExt.
     */
    public static PhotoExt getPortrait(AlbumOwner owner) throws ResourceException {
        StringBuffer albumsUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/portraits");
        appendOwnerParam(albumsUrl, "?", owner);
        return ClientResourceFactory.createResource(albumsUrl).get(PhotoExt.class);

    }

    /**
     * Builds its ClientResource directly instead of through ClientResourceFactory, and adds no
     * owner parameter.
     */
    public static Portrait createPortrait(Portrait pt) throws ResourceException {
        String path = CloudalbumConfig.INSTANCE.getBaseUrl() + "/" + "portraits";
        ClientResource clientResource = new ClientResource(path);
        return clientResource.post(pt, Portrait.class);
    }

    /**
     * Example: a user owner with uri 42, offset 0 and limit 20 give
     * base/member/albums?u=42&$offset=0&$limit=20. With no valid owner it becomes
     * ?$offset=0&$limit=20.
     */
    public static ResultGetAlbums getMemberAlbums(int offset, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(String.format("%s/member/albums", CloudalbumConfig.INSTANCE.getBaseUrl())); //相册
        boolean ownerExist = appendOwnerParam(strUrl, "?", owner);
        strUrl.append(ownerExist ? "&" : "?").append("$offset=").append(offset);
        strUrl.append("&$limit=").append(limit);
        return ClientResourceFactory.createResource(strUrl).get(ResultGetAlbums.class);
    }

    /**
     * Each optional filter is appended only when it is non-empty, in the order category,
     * catalog_id, album_id. The delimiter switches to "&" after the first parameter written, so
     * the query string stays well-formed for any subset of filters.
     */
    public static ResultGetAlbums queryAlbums(String albumId, String category, String pilotAlbumId, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums"); //相册
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(strUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";

        if (!TextUtils.isEmpty(category)) {
            strUrl.append(delimiter + "category=" + category);
            delimiter = "&";
        }

        if (!TextUtils.isEmpty(pilotAlbumId)) {
            strUrl.append(delimiter + "catalog_id=" + pilotAlbumId);
            delimiter = "&";
        }

        if (!TextUtils.isEmpty(albumId)) {
            // No delimiter update is needed here, because album_id is the last optional parameter.
            strUrl.append(delimiter + "album_id=" + albumId);
        }
        return ClientResourceFactory.createResource(strUrl).get(ResultGetAlbums.class);
    }

    /**
     * Joins the categories into one comma-separated value. For example, ["a","b","c"] becomes
     * category=a,b,c. Offset and limit are always sent, after any owner, category or catalog
     * parameters.
     */
    public static ResultGetAlbums queryAlbumsByCategories(List<String> categories, String pilotAlbumId, int offset,
                                                          int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums"); //相册
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(strUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";

        if (categories != null && !categories.isEmpty()) {
            StringBuffer categoryBuf = new StringBuffer();
            Iterator<String> iterator = categories.iterator();
            // The comma is written only when another element follows, so no trailing separator is
            // produced.
            while (iterator.hasNext()){
                categoryBuf.append(iterator.next());
                if(iterator.hasNext()){
                    categoryBuf.append(",");
                }
            }
            strUrl.append(delimiter + "category=" + categoryBuf.toString());
            delimiter = "&";
        }

        if (!TextUtils.isEmpty(pilotAlbumId)) {
            strUrl.append(delimiter + "catalog_id=" + pilotAlbumId);
            delimiter = "&";
        }

        // This may be the first parameter, which is why it uses the running delimiter while $limit
        // can always use "&".
        strUrl.append(delimiter + "$offset=").append(offset);
        strUrl.append("&$limit=").append(limit);

        return ClientResourceFactory.createResource(strUrl).get(ResultGetAlbums.class);
    }

    /**
     * Requests one page of photo changes for an album. ver is the last version already known and
     * $limit is the page size. fetchAllPhotoBulks calls this repeatedly, each time with a higher
     * ver.
     */
    public static ResultGetPhotoBulk getAlbumPhotoBulk(String albumId, long preVer, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumid_/actions/bulk".replaceAll("_albumid_", String.valueOf(albumId)));
        boolean ownerExist = appendOwnerParam(strUrl, "?", owner);
        strUrl.append(ownerExist ? "&" : "?").append("ver=").append(preVer);
        strUrl.append("&").append("$limit=").append(limit);
        return ClientResourceFactory.createResource(strUrl).get(ResultGetPhotoBulk.class);
    }

    /**
     * Reads photos that have interactions in an album, optionally filtered by a time value. offset
     * and limit are always sent.
     */
    public static ResultGetPhotoExts getAlbumInteractionPhotos(String albumId, String orderTime, int offset, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumId_/interaction/photos".replaceAll("_albumId_", String.valueOf(albumId)));
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(strUrl, "?", owner);
        delimiter = ownerExist ? "&" : "?";

        if (!TextUtils.isEmpty(orderTime)) {
            strUrl.append(delimiter).append("time=").append(orderTime);
            delimiter = "&";
        }

        strUrl.append(delimiter + "$offset=").append(offset);
        strUrl.append("&$limit=").append(limit);

        return ClientResourceFactory.createResource(strUrl).get(ResultGetPhotoExts.class);
    }


    /**
     * Queries photo extension records. The second id parameter is sent as photo_id. Values are
     * appended to the URL exactly as passed in.
     */
    public static ResultGetPhotoExts queryPhotoExts(final String albumId, final String pilotAlbumId, OrderTypePhotos.PhotosType pType, OrderTypePhotos.OrderType oType, int offset, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer photoExtsUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/exts");
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(photoExtsUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";

        if (!TextUtils.isEmpty(albumId)) {
            photoExtsUrl.append(delimiter + "album_id=" + albumId);
            delimiter = "&";
        }

        if (!TextUtils.isEmpty(pilotAlbumId)) {
            photoExtsUrl.append(delimiter + "photo_id=" + pilotAlbumId);
            delimiter = "&";
        }

        // order_by is sent only when both the photos type and the order type are given. Its value
        // comes from OrderTypePhotos.getType.
        if (pType != null && oType != null) {
            photoExtsUrl.append(delimiter + "order_by=").append(OrderTypePhotos.getType(pType, oType));
            delimiter = "&";
        }

        photoExtsUrl.append(delimiter + "$offset=").append(offset);
        photoExtsUrl.append("&$limit=").append(limit);

        return ClientResourceFactory.createResource(photoExtsUrl).get(ResultGetPhotoExts.class);
    }

    /**
     * Fetches the present list under /pilot/albums/present. The optional catalog id is sent as
     * pilot_album_id.
     */
    public static ResultGetPilotAlbumList getPilotAlbums(AlbumOwner owner, String currentCatalogId) throws ResourceException {
        StringBuffer pilotAlbumsUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/pilot/albums/present");
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(pilotAlbumsUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";
        if (!TextUtils.isEmpty(currentCatalogId)) {
            pilotAlbumsUrl.append(delimiter).append("pilot_album_id=").append(currentCatalogId);
        }
        return ClientResourceFactory.createResource(pilotAlbumsUrl).get(ResultGetPilotAlbumList.class);
    }

    /**
     * Pages through the likes on a photo, using the same owner/offset/limit pattern as
     * getComments.
     */
    public static ResultGetPraise getPraises(String photoId, int offset, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/likes".replaceAll("_photoId_", CommonUtils.valueOf(photoId))); //赞
        boolean ownerExist = appendOwnerParam(strUrl, "?", owner);
        strUrl.append(ownerExist ? "&" : "?").append("$offset=").append(offset);
        strUrl.append("&$limit=").append(limit);
        return ClientResourceFactory.createResource(strUrl).get(ResultGetPraise.class);
    }

    /**
     * Reads the selfie task status. No owner or other query parameters are attached.
     */
    public static ResultGetTaskStatus getSelfieTaskStatus() throws ResourceException {
        StringBuffer selfieTaskUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/tasks/selfie");
        return ClientResourceFactory.createResource(selfieTaskUrl).get(ResultGetTaskStatus.class);
    }

    /**
     * PATCHes /albums/interactions with the body {"album_ids": [...]}. Building the map before
     * adding the owner has no effect on the URL.
     */
    public static ResultPatchAlbumInteractions patchAlbumInteractions(List<String> albumIds, AlbumOwner owner) throws ResourceException {
        StringBuffer albumInteractionUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums/interactions");
        Map<String, Object> albumObj = new HashMap<>();
        albumObj.put("album_ids", albumIds);
        appendOwnerParam(albumInteractionUrl, "?", owner);
        return ClientResourceFactory.createResource(albumInteractionUrl).patch(albumObj, ResultPatchAlbumInteractions.class);
    }

    /**
     * Only builds and returns a URL string and performs no request. A user owner puts its uri
     * directly into the path, and a group owner puts "g=G:" plus its uri there. A null owner, an
     * empty uri or any other type leaves the segment empty, which gives /users//actions/portray.
     */
    public static String getPortrayUrl(AlbumOwner owner, ImageSize size) {
        String uri = "";
        if (owner != null && !TextUtils.isEmpty(owner.getUri())) {
            switch (owner.getType()) {
                case "OWNER_TYPE_USER":
                    uri = owner.getUri();
                    break;
                case "OWNER_TYPE_GROUP":
                    uri = "g=G:" + owner.getUri();
                    break;
            }
        }
        String url = CloudalbumConfig.INSTANCE.getBaseUrl() + "/users/_uri_/actions/portray".replaceAll("_uri_", uri);
        StringBuffer pictureUrl = new StringBuffer(url);
        // A size with ordinal 0, the first ImageSize constant, adds no size parameter. Every later
        // constant appends ?size= with its type string.
        if (size != null && size.ordinal() > 0) {
            pictureUrl.append("?size=");
            pictureUrl.append(size.getTypeString());
        }
        return pictureUrl.toString();
    }

    /**
     * Returns an empty string for null or empty input. Any other value is passed through
     * Uri.encode.
     */
    private static String urlEncode(String src) {
        return TextUtils.isEmpty(src) ? "" : Uri.encode(src, "utf-8");
    }


    /**
     * Collects every photo change after preVer by paging 50 entries at a time through
     * fetchAllPhotoBulks.
     */
    public static List<PhotoBulk> getPhotoBulks(String albumId, long preVer, AlbumOwner owner) throws ResourceException {
        final int limit = 50;
        return fetchAllPhotoBulks(albumId, preVer, limit, owner);
    }

    /**
     * Returns the items of one page of /photos, or null when the response parses to null.
     * listAllPhotos treats null as the end.
     */
    public static List<Photo> getPhotos(String albumId, AlbumOwner owner, int offset, int limit) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(strUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";
        if (!TextUtils.isEmpty(albumId)) {
            strUrl.append(delimiter + "album_id=" + albumId);
            delimiter = "&";
        }
        strUrl.append(delimiter + "$offset=" + offset);
        strUrl.append("&$limit=" + limit);
        ClientResource res = ClientResourceFactory.createResource(strUrl);
        ResultGetPhotos retResult = res.get(ResultGetPhotos.class);
        List<Photo> photos = null;
        if (retResult != null) {
            photos = retResult.getItems();
        }
        return photos;
    }

    /**
     * PATCHes /portraits with {"items": paths} and returns the raw response parsed as a
     * JSONObject. A body that is not a JSON object throws JSONException.
     */
    public static JSONObject patchPortraits(String[] paths) throws ResourceException, JSONException {
        StringBuffer strAlbum = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/portraits");
        ClientResource client = ClientResourceFactory.createResource(strAlbum);
        Map<String, Object> item = new HashMap<>();
        item.put("items", paths);
        String ret = client.patch(item);
        return new JSONObject(ret);
    }

    /**
     * Deletes an album. recursive=true is always added, placed after the owner query when there is
     * one and otherwise as the first parameter.
     */
    public static void deleteAlbum(String albumId, AlbumOwner owner) throws ResourceException {
        StringBuffer albumUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumId_".replaceAll("_albumId_", String.valueOf(albumId)));
        boolean ownerExist = appendOwnerParam(albumUrl, "?", owner);
        albumUrl.append(ownerExist ? "&" : "?").append("recursive=true");

        ClientResource clientResource = ClientResourceFactory.createResource(albumUrl);
        clientResource.delete();
    }

    /**
     * Posts a like action to the photo's likes resource. The server's reply is parsed as a
     * PraiseAction but not returned.
     */
    public static void addPraise(String photoId, PraiseAction praiseAction, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/likes".replaceAll("_photoId_", CommonUtils.valueOf(photoId))); //赞
        appendOwnerParam(strUrl, "?", owner);
        ClientResourceFactory.createResource(strUrl).post(praiseAction, PraiseAction.class);
    }

    /**
     * Deletes one comment. The photo and comment ids replace their tokens one after the other in
     * the path template.
     */
    public static void deleteComment(String photoId, String commentId, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/comments/_commentId_".replaceAll("_photoId_", CommonUtils.valueOf(photoId))
                .replaceAll("_commentId_", CommonUtils.valueOf(commentId))); //评论相关
        appendOwnerParam(strUrl, "?", owner);
        ClientResourceFactory.createResource(strUrl).delete();
    }

    /**
     * Appends the owner's u= parameter and reports whether it did. Callers use the result to
     * choose "&" or "?" for the next parameter. The method returns true only when the buffer and
     * owner are non-null, the uri is non-empty and the type is one of the three handled strings.
     * Example: a group owner with uri 123 and delimiter "?" appends ?u=G:123.
     */
    private static boolean appendOwnerParam(final StringBuffer strUrl, String delimiter, AlbumOwner owner) {
        boolean ret = true;
        if (strUrl == null || owner == null || TextUtils.isEmpty(owner.getUri())) {
            ret = false;
        } else {
            switch (owner.getType()) {
                case "OWNER_TYPE_ORG":
                    // An empty or null delimiter appends the parameter with no separator, so the
                    // caller must supply one when the URL has no query yet.
                    if (!TextUtils.isEmpty(delimiter)) {
                        strUrl.append(delimiter);
                    }
                    strUrl.append("u=O:" + owner.getUri());
                    break;
                case "OWNER_TYPE_USER":
                    if (!TextUtils.isEmpty(delimiter)) {
                        strUrl.append(delimiter);
                    }
                    strUrl.append("u=" + owner.getUri());
                    break;
                case "OWNER_TYPE_GROUP":
                    if (!TextUtils.isEmpty(delimiter)) {
                        strUrl.append(delimiter);
                    }
                    strUrl.append("u=G:" + owner.getUri());
                    break;
                // Any other owner type appends nothing and returns false, so the caller starts its
                // own query with "?".
                default:
                    ret = false;
            }
        }
        return ret;
    }

    /**
     * The target id is read from album.getAlbumId(), so the album must be non-null. The whole bean
     * is sent as the PATCH body.
     */
    public static Album updateAlbum(Album album, AlbumOwner owner) throws ResourceException {
        StringBuffer albumUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumId_".replaceAll("_albumId_", String.valueOf(album.getAlbumId())));
        appendOwnerParam(albumUrl, "?", owner);
        return ClientResourceFactory.createResource(albumUrl).patch(album, Album.class);
    }

    /**
     * Asks /catalogs/{catalogId}/vers for the version of a single album. It returns null without
     * any request when either id is empty or the owner is null. It also returns null when albumId,
     * after trimming, does not parse as a long.
     */
    public static AlbumVersions getAlbumUpdateVersions(final String catalogId, final String albumId, AlbumOwner owner) throws ResourceException {
        AlbumVersions ret = null;
        Log.i("CloudalbumHttpCom","getAlbumUpdateVersions :: catalogId-->"+catalogId+" , albumId-->"+albumId);
        if(!TextUtils.isEmpty(catalogId)&& !TextUtils.isEmpty(albumId)&&owner!=null) {
            StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                    + "/catalogs/_catalog_id_/vers".replaceAll("_catalog_id_", String.valueOf(catalogId)));
            appendOwnerParam(url,"?",owner);

            ClientResource res = ClientResourceFactory.createResource(url);
            Map<String, Object> postBody = new HashMap<>();
            List<Long> ids = new ArrayList<>();
            try {
                ids.add(Long.parseLong(albumId.trim()));
            }catch (NumberFormatException nfe) {
                Log.e("CloudalbumHttpCom", "NumberFormatException: ",nfe);
                return null;
            }
            // The body is {"album_ids": [id]}, a list holding exactly one id, which is why only
            // the first returned item is used.
            postBody.put("album_ids", ids);
            res.addField(postBody);

            ResultPostAlbumVersion result = res.post(ResultPostAlbumVersion.class);
            // A null response, null items or an empty list leave the result null.
            if(result != null && result.getItems() != null && !result.getItems().isEmpty()){
                ret = result.getItems().get(0);
            }
        }
        return ret;
    }

    /**
     * PATCHes the photo bean to /photos/{photoId}, with the id taken from the photo itself, so the
     * photo must be non-null.
     */
    public static Photo updatePhoto(Photo photo, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_".replaceAll("_photoId_", String.valueOf(photo.getPhotoId())));
        appendOwnerParam(strUrl, "?", owner);
        return ClientResourceFactory.createResource(strUrl).patch(photo, Photo.class);
    }

    /**
     * Pages through a photo's comments. The owner query comes first, then $offset and $limit.
     */
    public static ResultGetComments getComments(String photoId, int offset, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/comments".replaceAll("_photoId_", CommonUtils.valueOf(photoId))); //评论相关
        boolean ownerExist = appendOwnerParam(strUrl, "?", owner);
        strUrl.append(ownerExist ? "&" : "?").append("$offset=").append(offset);
        strUrl.append("&$limit=").append(limit);
        return ClientResourceFactory.createResource(strUrl).get(ResultGetComments.class);
    }

    /**
     * Sends the same {"items": ...} PATCH to /portraits as patchPortraits, but parses the reply
     * into ResultGetPhotoExts instead of returning raw JSON.
     */
    public static ResultGetPhotoExts patchPortraitPhotos(String[] ids) throws ResourceException, JSONException {
        StringBuffer strAlbum = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/portraits");
        ClientResource client = ClientResourceFactory.createResource(strAlbum);
        Map<String, Object> item = new HashMap<>();
        item.put("items", ids);
        return client.patch(item, ResultGetPhotoExts.class);
    }

    /**
     * Reads the timeline with cursor-style paging. offset_id, $limit and ext are each sent only
     * when non-empty, and limit is passed as text. getTimelineJson builds the identical URL.
     */
    public static ResultGetTimeLine getTimeline(String offsetId, String limit, String ext, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/timeline");
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(strUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";
        if (!TextUtils.isEmpty(offsetId)) {
            strUrl.append(delimiter + "offset_id=" + offsetId);
            delimiter = "&";
        }
        if (!TextUtils.isEmpty(limit)) {
            strUrl.append(delimiter + "$limit=" + limit);
            delimiter = "&";
        }
        if (!TextUtils.isEmpty(ext)) {
            strUrl.append(delimiter + "ext=" + ext);
        }
        return ClientResourceFactory.createResource(strUrl).get(ResultGetTimeLine.class);
    }

    /**
     * Wraps one album id in a list and delegates to patchAlbumInteractions.
     */
    public static ResultPatchAlbumInteractions patchAlbumInteraction(String albumId, AlbumOwner owner) throws ResourceException {
        List<String> albumIds = new ArrayList<>();
        albumIds.add(albumId);
        return patchAlbumInteractions(albumIds, owner);
    }

    /**
     * Keeps requesting pages while the server reports hasNext. After each page it raises pre_ver
     * to the highest ver seen, so the next request starts after it. Example: with pre_ver 100 and
     * a page holding versions 105, 103 and 110, the next call sends ver=110. Null entries are
     * skipped and do not affect pre_ver.
     */
    public static List<PhotoBulk> fetchAllPhotoBulks(final String albumId, long pre_ver, int limit, AlbumOwner owner) throws ResourceException {
        List<PhotoBulk> retResults = new ArrayList<>();
        // a page that comes back null ends the loop
        boolean hasNext = false;
        do {
            ResultGetPhotoBulk pageContent = getAlbumPhotoBulk(albumId, pre_ver, limit, owner);
            if (pageContent != null) {
                if (pageContent.getItems() != null && !pageContent.getItems().isEmpty()) {
                    for (PhotoBulk photoBulk : pageContent.getItems()) {
                        if (photoBulk != null) {
                            if (photoBulk.getVer() > pre_ver) {
                                pre_ver = photoBulk.getVer();
                            }
                            retResults.add(photoBulk);
                        }
                    }
                }
                // An empty or null item list still honours the page's hasNext flag. The loop then
                // repeats the request with an unchanged pre_ver.
                hasNext = pageContent.isHasNext();
            } else {
                hasNext = false;
            }
        } while (hasNext);
        return retResults;
    }

    /**
     * Deletion is sent as a PATCH to /photos whose body carries the photo ids, not as an HTTP
     * DELETE.
     */
    public static void deletePhotos(List<String> ids, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");
        appendOwnerParam(strUrl, "?", owner);
        RequestDeletePhotos deletePhotos = new RequestDeletePhotos();
        deletePhotos.setPhotoIds(ids);
        ClientResourceFactory.createResource(strUrl).patch(deletePhotos);
    }

    /**
     * Reads an album's interaction summary. The time filter is added only when non-empty, after
     * the owner query if there is one.
     */
    public static AlbumInteraction getAlbumInteraction(String albumId, String orderTime, AlbumOwner owner) throws ResourceException {
        StringBuffer albumInteractionUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumId_/interaction/actions/bulk".replaceAll("_albumId_", String.valueOf(albumId)));
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(albumInteractionUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";
        if (!TextUtils.isEmpty(orderTime)) {
            albumInteractionUrl.append(delimiter).append("time=").append(orderTime);
        }
        return ClientResourceFactory.createResource(albumInteractionUrl).get(AlbumInteraction.class);
    }

    /**
     * Lists catalogs, optionally narrowed to one catalog_id. offset and limit are always sent
     * last.
     */
    public static ResultGetCatalogs getCatalogs(String catalogId, int offset, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer catalogUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/catalogs");
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(catalogUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";
        if (!TextUtils.isEmpty(catalogId)) {
            catalogUrl.append(delimiter + "catalog_id=" + catalogId);
            delimiter = "&";
        }
        catalogUrl.append(delimiter + "$offset=").append(offset);
        catalogUrl.append("&$limit=").append(limit);
        return ClientResourceFactory.createResource(catalogUrl).get(ResultGetCatalogs.class);
    }

    /**
     * PATCHes /photos/interactions with the body {"photo_ids": [...]}, mirroring
     * patchAlbumInteractions for photos.
     */
    public static ResultPatchPhotoInteractions patchPhotoInteractions(List<String> photoIds, AlbumOwner owner) throws ResourceException {
        StringBuffer photoInteractionUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/interactions");
        Map<String, Object> photoObj = new HashMap<>();
        photoObj.put("photo_ids", photoIds);
        appendOwnerParam(photoInteractionUrl, "?", owner);
        return ClientResourceFactory.createResource(photoInteractionUrl).patch(photoObj, ResultPatchPhotoInteractions.class);
    }


    /**
     * Reads every photo of an album in pages of 20. A full page advances the offset, and a short,
     * empty or null page stops the loop. Example: pages of 20, 20 and 7 request offsets 0, 20 and
     * 40 and return 47 photos.
     */
    public static List<Photo> listAllPhotos(final String albumId, AlbumOwner owner) throws ResourceException {
        List<Photo> allPhotos = new ArrayList<>();
        int start = 0;
        final int limit = 20;
        do {
            List<Photo> items = getPhotos(albumId, owner, start, limit);
            if (items != null) {
                allPhotos.addAll(items);
            }
            if (items != null && items.size() >= limit) {
                start += limit;
            } else {
                break;
            }
        } while (true);
        return allPhotos;
    }

    /**
     * Performs the same request as getTimeline but returns the raw body parsed as a JSONObject.
     * JSONException is thrown if the body is not a JSON object.
     */
    public static JSONObject getTimelineJson(String offsetId, String limit, String ext, AlbumOwner owner) throws ResourceException, JSONException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/timeline");
        String delimiter = "?";
        boolean ownerExist = appendOwnerParam(strUrl, delimiter, owner);
        delimiter = ownerExist ? "&" : "?";
        if (!TextUtils.isEmpty(offsetId)) {
            strUrl.append(delimiter + "offset_id=" + offsetId);
            delimiter = "&";
        }
        if (!TextUtils.isEmpty(limit)) {
            strUrl.append(delimiter + "$limit=" + limit);
            delimiter = "&";
        }
        if (!TextUtils.isEmpty(ext)) {
            strUrl.append(delimiter + "ext=" + ext);
        }
        String ret = ClientResourceFactory.createResource(strUrl).get();
        return new JSONObject(ret);
    }


    /**
     * Reads the download information of one photo, with the owner query when it is valid.
     */
    public static ResultGetDownload getDownloadInfo(String photoId, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/actions/download".replaceAll("_photoId_", String.valueOf(photoId)));
        appendOwnerParam(strUrl, "?", owner);
        return ClientResourceFactory.createResource(strUrl).get(ResultGetDownload.class);

    }

    /**
     * Posts view counts to /views. Pairs whose first or second value is null are skipped.
     */
    public static void reportViews(List<Pair<Long, Integer>> views, AlbumOwner owner) throws ResourceException, JSONException {
        StringBuffer albumInteractionUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/views");
        appendOwnerParam(albumInteractionUrl, "?", owner);

        ClientResource clientResource = ClientResourceFactory.createResource(albumInteractionUrl);
        RequestViews.RequestViewsBuilder builder = new RequestViews.RequestViewsBuilder();
        if (views != null && !views.isEmpty()) {
            for (Pair<Long, Integer> pair : views) {
                if (pair.first != null && pair.second != null) {
                    builder.add(pair.first, pair.second);
                }
            }
        }

        // The request is sent even when the list is null or empty, with whatever body the builder
        // produces for no entries.
        clientResource.post(builder.build());
    }

    /**
     * Reads the capacity resource of an album, adding the owner query only when appendOwnerParam
     * accepts the owner.
     */
    public static Capacity getCapacity(String albumId, AlbumOwner owner) throws ResourceException {
        StringBuffer strUrl = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumid_/actions/capacity".replaceAll("_albumid_", String.valueOf(albumId)));
        appendOwnerParam(strUrl, "?", owner);
        return ClientResourceFactory.createResource(strUrl).get(Capacity.class);
    }
}
