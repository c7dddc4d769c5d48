/*
 * Fetches and posts album praises through AlbumHttpClient. It offers one page at a time, the first
 * 20, or every praise gathered in pages of 200. Server failures surface as ResourceException.
 */
package com.nd.module_cloudalbum.sdk.photo;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

public class PraiseOperator
{
    public static ArrayList<Praise> getPraisesPage(String albumId, int offset, int limit, AlbumOwner albumOwner)
            throws ResourceException
    {
        return AlbumHttpClient.getPraises(albumId, offset, limit, albumOwner)
                .getItems();
    }

    /**
     * Keeps requesting pages of 200 until one comes back short. For 450 praises the offsets are 0,
     * 200 and 400, and the pages hold 200, 200 and 50. With exactly 400, a fourth, empty page ends
     * the loop.
     */
    public static ArrayList<Praise> getAllPraises(String albumId, AlbumOwner albumOwner)
            throws ResourceException
    {
        ArrayList page;
        ArrayList items = new ArrayList();
        
        int offset = 0;
        do
        {
            page = getPraisesPage(albumId, offset, 200, albumOwner);
            items.addAll(page);
            offset += 200;
        } while ((page.size() >= 200));

        return items;
    }

    /**
     * Returns true whenever AlbumHttpClient.addPraise returns; a failure arrives as a thrown
     * ResourceException instead.
     */
    public static boolean addPraiseAction(String albumId, PraiseAction action, AlbumOwner albumOwner)
            throws ResourceException
    {
        AlbumHttpClient.addPraise(albumId, action, albumOwner);
        return true;
    }

    public static ResultGetPraise getPraiseResult(String albumId, int start, int count, AlbumOwner albumOwner)
            throws ResourceException
    {
        return AlbumHttpClient.getPraises(albumId, start, count, albumOwner);
    }

    public static ResultGetPraise getFirstPraisePage(String albumId, AlbumOwner albumOwner)
            throws ResourceException
    {
        return getPraiseResult(albumId, 0, 20, albumOwner);
    }

}
