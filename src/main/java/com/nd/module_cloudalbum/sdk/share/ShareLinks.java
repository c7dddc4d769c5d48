package com.nd.module_cloudalbum.sdk.share;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

public class ShareLinks {

    public static void shareAlbum(Context context,
                                  Album album,
                                  String catalogId,
                                  AlbumOwner owner) {
        // A null context, album or owner makes the call return silently, with no toast. catalogId
        // may be null or empty and is then left out of the link.
        if (context == null || album == null || owner == null) {
            return;
        }

        if (ShareMenuLauncher.isShareAvailable()) {
            String imgSrc = "";
            if (album.getImage() != null) {
                if (!TextUtils.isEmpty(album.getImage().getSrc())) {
                    imgSrc = album.getImage().getSrc();
                    if (imgSrc.startsWith("dentry://")) {
                        int i = imgSrc.indexOf("dentry://") + "dentry://".length();
                        imgSrc = imgSrc.substring(i, imgSrc.length());
                    }
                }

            }
            String cmp = buildAlbumPageUrl(album.getAlbumId(), catalogId, owner);

            // The string resource is the share title and the album title is the content. No web
            // URL or extend map is sent.
            ShareMenuLauncher.triggerShareMenu(context,
                    imgSrc,
                    context.getString(R.string.cloudalbum_share_album),
                    album.getTitle(),
                    null,
                    cmp,
                    null);
        } else {
            ToastUtils.display(context, R.string.cloudalbum_share_component_is_not_available);
        }
    }

    public static void sharePhoto(Context context,
                                  Photo photo,
                                  AlbumOwner owner) {

        // Availability is checked before the photo. A null photo returns silently only when
        // sharing is available, and it gets no toast.
        if (ShareMenuLauncher.isShareAvailable()) {
            String imgSrc = "";
            if (photo != null) {
                if (photo.getImage() != null) {
                    if (!TextUtils.isEmpty(photo.getImage().getSrc())) {
                        imgSrc = photo.getImage().getSrc();
                        if (imgSrc.startsWith("dentry://")) {
                            int i = imgSrc.indexOf("dentry://") + "dentry://".length();
                            imgSrc = imgSrc.substring(i, imgSrc.length());
                        }
                    }
                }

            } else {
                return;
            }

            // Without a photo id nothing is shared and no toast is shown, because the link could
            // not name the photo.
            if (photo.getPhotoId() != null && !TextUtils.isEmpty(photo.getPhotoId())) {
                String cmp = buildPhotoPageUrl(photo.getPhotoId(), photo.getAlbumId(), owner);

                ShareMenuLauncher.triggerShareMenu(context,
                        imgSrc,
                        context.getString(R.string.cloudalbum_share_photo),
                        photo.getTitle(),
                        null,
                        cmp,
                        null);
            }
        } else {
            ToastUtils.display(context, R.string.cloudalbum_share_component_is_not_available);
        }
    }

    /**
     * Example: group owner uri "42", albumId "a1" and catalogId "c2" give
     * "...cloudalbum_album_page?u=g:42&album_id=a1&catalog_id=c2". Empty ids are skipped and the
     * next parameter takes the pending separator.
     */
    static String buildAlbumPageUrl(String albumId, String catalogId, AlbumOwner albumOwner) {
        String cmpUrl;

        // Only an exact "OWNER_TYPE_ORG" type selects the org page. Calling equals on the constant
        // makes a null type fall to the regular page.
        if ("OWNER_TYPE_ORG".equals(albumOwner.getType())) {
            cmpUrl = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_album_page_org";
        } else {
            cmpUrl = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_album_page";
        }

        StringBuilder uriBuilder = new StringBuilder(cmpUrl);
        String pendingSymbol = "?";

        // The owner parameter is added only for a non-empty uri. The u:, g: or o: prefix encodes
        // user, group or org owners, and an unknown type appends nothing.
        if (!TextUtils.isEmpty(albumOwner.getUri())) {
            switch (albumOwner.getType()) {
                case "OWNER_TYPE_USER":
                    uriBuilder.append(pendingSymbol);
                    uriBuilder.append("u").append("=").append("u:").append(albumOwner.getUri());
                    break;
                case "OWNER_TYPE_GROUP":
                    uriBuilder.append(pendingSymbol);
                    uriBuilder.append("u").append("=").append("g:").append(albumOwner.getUri());
                    break;
                case "OWNER_TYPE_ORG":
                    uriBuilder.append(pendingSymbol);
                    uriBuilder.append("u").append("=").append("o:").append(albumOwner.getUri());
                    break;
                default:
                    break;
            }
            // Set after the owner block whether or not the switch appended anything, so the id
            // that follows is joined with "&".
            pendingSymbol = "&";
        }
        if (!TextUtils.isEmpty(albumId)) {
            uriBuilder.append(pendingSymbol);
            uriBuilder.append("album_id").append("=").append(albumId);
            pendingSymbol = "&";
        }
        if (!TextUtils.isEmpty(catalogId)) {
            uriBuilder.append(pendingSymbol);
            uriBuilder.append("catalog_id").append("=").append(catalogId);
        }
        return uriBuilder.toString();
    }


    /**
     * Example: user owner uri "7", photoId "p1" and albumId "a1" give
     * "...cloudalbum_photo_page?u=u:7&photo_id=p1&album_id=a1". The owner rules match
     * buildAlbumPageUrl.
     */
    static String buildPhotoPageUrl(String photoId, String albumId, AlbumOwner albumOwner) {
        String cmpUrl = null;

        if ("OWNER_TYPE_ORG".equals(albumOwner.getType())) {
            cmpUrl = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_photo_page_org";
        } else {
            cmpUrl = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_photo_page";
        }

        StringBuilder uriBuilder = new StringBuilder(cmpUrl);

        String pendingSymbol = "?";
        if (!TextUtils.isEmpty(albumOwner.getUri())) {
            switch (albumOwner.getType()) {
                case "OWNER_TYPE_USER":
                    uriBuilder.append(pendingSymbol);
                    uriBuilder.append("u").append("=").append("u:").append(albumOwner.getUri());
                    break;
                case "OWNER_TYPE_GROUP":
                    uriBuilder.append(pendingSymbol);
                    uriBuilder.append("u").append("=").append("g:").append(albumOwner.getUri());
                    break;
                case "OWNER_TYPE_ORG":
                    uriBuilder.append(pendingSymbol);
                    uriBuilder.append("u").append("=").append("o:").append(albumOwner.getUri());
                    break;
                default:
                    break;
            }
            pendingSymbol = "&";
        }
        if (!TextUtils.isEmpty(photoId)) {
            uriBuilder.append(pendingSymbol);
            uriBuilder.append("photo_id").append("=").append(photoId);
            pendingSymbol = "&";
        }
        if (!TextUtils.isEmpty(albumId)) {
            uriBuilder.append(pendingSymbol);
            uriBuilder.append("album_id").append("=").append(albumId);
        }

        return uriBuilder.toString();
    }
}
