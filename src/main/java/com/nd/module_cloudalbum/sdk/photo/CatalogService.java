/*
 * Static wrappers over AlbumHttpClient's catalog call: one fetches a single page of an album's
 * catalogs, the other repeats it page by page to collect all of them.
 */
package com.nd.module_cloudalbum.sdk.photo;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

public class CatalogService {

    public static List<Catalog> listCatalogs(String albumId, int offset, int limit, AlbumOwner owner) throws ResourceException {
        return AlbumHttpClient.getCatalogs(albumId, offset, limit, owner).getItems();
    }

    /**
     * Pages of 200 until one returns fewer; a total that is an exact multiple of 200 ends with one
     * extra empty request.
     */
    public static List<Catalog> getAllCatalogs(String albumId, AlbumOwner owner) throws ResourceException {
        List<Catalog> retCatalogList = new ArrayList<>();
        final int pageSize = 200;
        int offset = 0;
        List<Catalog> photoPage;
        do {
            photoPage = listCatalogs(albumId, offset, pageSize, owner);
            retCatalogList.addAll(photoPage);
            offset += pageSize;
        } while (photoPage.size() >= pageSize);
        return retCatalogList;
    }
}
