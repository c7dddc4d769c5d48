/*
 * Serves rank data with a cache-then-refresh pattern. getString returns what default
 * SharedPreferences holds under the MD5 hex of the key and, at the same time, asks
 * RankingMyRankProviderPresenterV2 for fresh data; on success the result replaces the cache and
 * notifyChange pushes it to listeners. The first call for a key therefore returns an empty string,
 * and later calls return the last stored result.
 */
package com.nd.sdp.android.ranking.dataProvider;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nd.sdp.android.ranking.presenter.RankingMyRankProviderPresenterV2;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

//自己排名数据源提供者
public class RankMyRankDataProviderV2 extends KvDataProviderBase {

    private static final String MY_RANK_DATA_PROVIDER_NAME = "com.nd.pbl.pblrankinglist.v2";

    @Override
    public void upDate(Map<String, String> data) {
    }

    @Override
    public void upDate(String key, String value) {

    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        return MY_RANK_DATA_PROVIDER_NAME;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(final String key) {

        final SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(AppFactory.instance().getApplicationContext());
        // Cache entries are keyed by the hashed key, so the write in onSuccess must hash the same
        // way or reads and writes stop matching.
        String strCache = pre.getString(getKeyMd5(key), "");

        RankingMyRankProviderPresenterV2 presenterV2 = new RankingMyRankProviderPresenterV2();

        presenterV2.getProvidedRankData(key, new StarCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SharedPreferences.Editor editor = pre.edit();
                editor.putString(getKeyMd5(key), result.toString());
                // commit writes synchronously, so the stored value is in place before listeners
                // are notified.
                editor.commit();
                notifyChange(key, result.toString());
            }
        });

        return strCache;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 key: 16 digest bytes become 32 characters. If MD5 or UTF-8
     * is unavailable, the raw key is returned unchanged.
     */
    private String getKeyMd5(String strKey) {
        MessageDigest md;
        byte[] bytes;
        String md5 = strKey;
        try {
            md = MessageDigest.getInstance("MD5");
            bytes = md.digest(strKey.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return md5;
        }
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        byte[] digestBytes = bytes;
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            byte b = digestBytes[i];
            // b & 255 turns a signed byte into 0 to 255. toHexString drops leading zeros, so a
            // byte of 0x0a would give "a"; padding with 0 makes it "0a" and keeps every byte at
            // two characters.
            if ((b & 255) < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 255));
        }
        md5 = sb.toString();
        return md5;
    }


}
