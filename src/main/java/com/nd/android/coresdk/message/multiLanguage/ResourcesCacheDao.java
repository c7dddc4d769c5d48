/*
 * Caches one language's resource strings and message templates in memory, backed by
 * MultiLanguageDbOperator. The constructor loads every template for the language up front, while
 * resources load lazily: getLanguageResources fills results from mCachedRes first, then queries
 * the database only for the ids that missed and caches the non-empty values it finds. The two save
 * methods update the caches and then write the database. reset switches language, empties both
 * maps and reloads templates. Both maps are ConcurrentHashMaps, but currentLanguage is a plain
 * field that every lookup reads.
 */
package com.nd.android.coresdk.message.multiLanguage;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcesCacheDao implements IResourceCacheDao {

    /**
     * 当前语言环境
     */
    private String currentLanguage;

    /**
     * 语言资源映射表
     */
    protected Map<String, String> mCachedRes = new ConcurrentHashMap<String, String>();

    /**
     * 语言模板映射表
     */
    protected ConcurrentHashMap<String, String> mCachedTemplate = new ConcurrentHashMap<String, String>();

    public ResourcesCacheDao(String language) {
        this.currentLanguage = language;
        // Templates are loaded here, so they are ready before the first getLanguageTemplate call.
        init(language);
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    };

    protected void init(String language) {
        // init only adds entries and never clears, so reset must clear the map before calling it;
        // if two templates share an id, the later one wins.
        List<LanguageTemplate> dataList = MultiLanguageDbOperator.getAllLanguageTemplate(language);

        for (LanguageTemplate data : dataList) {
            mCachedTemplate.put(data.getTemplateId(), data.getTemplate());
        }
    }

    /**
     * 获取语言资源。 语言种类在创建本类的对象时已经指定
     * @param resIds   语言资源
     * @return 结果值如下: <br/>
     *         key:资源id<br/>
     *         value:资源内容
     */
    @Override
    public Map<String, String> getLanguageResources(String[] resIds) {
        // A fresh map is built on every call, and ids found nowhere stay in it with a null value.
        Map<String, String> result = new HashMap<String, String>();
        if (resIds == null || resIds.length == 0) {
            return result;
        }
        // For ids {a,b,c} with only a cached, result becomes {a:"x", b:null, c:null} and {b,c}
        // comes back; getFromDb then overwrites b and c if the database has them.
        resIds = getFromCache(resIds, result);
        getFromDb(result, resIds);
        return result;
    }

    /**
     * 从数据库获取语言资源
     * 
     * @param result       结果
     * @param resIds       需要获取的资源id
     */
    protected void getFromDb(Map<String, String> result, String[] resIds) {
        if (result == null || resIds == null || resIds.length <= 0) {
            return;
        }
        List<LanguageResourceInfo> dataList = MultiLanguageDbOperator.getLanguageResourceInfo(currentLanguage, resIds);
        for (LanguageResourceInfo data : dataList) {
            // An empty src is reported as null and never cached, so the same id is queried from
            // the database again on the next call.
            if (TextUtils.isEmpty(data.getSrc())) {
                result.put(data.getResId(), null);
            } else {
                result.put(data.getResId(), data.getSrc());
                mCachedRes.put(data.getResId(), data.getSrc());
            }
        }
    }

    /**
     * 从缓存中获取语言资源
     * 
     * @param resIds       要获取的语言资源
     * @param result       结果
     * @return 返回需要从数据库获取的语言资源id
     */
    protected String[] getFromCache(String[] resIds, Map<String, String> result) {
        String[] loadFromDbList = new String[0];
        // 如果resIds或result为null,或者resIds为空, 则什么也不做 ， 返回空的loadFromDbList
        if (resIds == null || result == null || resIds.length == 0) {
            return loadFromDbList;
        }
        List<String> loadFromDbResIdList = new ArrayList<String>();
        // 遍历resIds
        for (String resId : resIds) {
            // Empty ids are dropped entirely: they are neither put in result nor sent to the
            // database.
            if (TextUtils.isEmpty(resId)) {
                continue;
            }
            String src = mCachedRes.get(resId);
            // A cached empty string counts as a miss, just like a missing key.
            if (TextUtils.isEmpty(src)) {
                // 如果拿不到resId对应的内容, 设置该内容为null, 并将该resId加入loadFromDbResIdList中以便下一步操作
                result.put(String.valueOf(resId), null);
                loadFromDbResIdList.add(resId);
            } else {
                // 将resId对应的内容取出, 并添入result, 注意:loadFromDbResIdList中不加入该resId, 因为可以从mCachedRes中获取得到
                result.put(String.valueOf(resId), src);
            }
            // The array is rebuilt after each non-empty id, so when the loop ends it holds every
            // id that missed.
            loadFromDbList = new String[loadFromDbResIdList.size()];
            loadFromDbResIdList.toArray(loadFromDbList);
        }
        return loadFromDbList;
    }

    /**
     * 将新增的语言资源保存至数据库
     * 
     * @param list       需要保存的语言资源
     * @return           更新的资源数量
     */
    @Override
    public int saveLanguageResources(List<LanguageResourceInfo> list) {
        int count = 0;
        if (list == null || list.size() == 0) {
            return count;
        }
        List<LanguageResourceInfo> realList = new ArrayList<LanguageResourceInfo>();
        for (LanguageResourceInfo info : list) {
            // Entries are skipped by an empty getId(), not getResId(), and duplicates by
            // LanguageResourceInfo.equals are kept once, at first occurrence.
            if (TextUtils.isEmpty(info.getId())) {
                continue;
            }
            if (!realList.contains(info)) {
                realList.add(info);
            }

        }
        if (realList.size() == 0) {
            return count;
        }
        for (LanguageResourceInfo info : realList) {
            // Only current-language entries touch the cache, and a null src evicts the cached
            // value; entries for other languages still go to the database below.
            if (currentLanguage.equals(info.getLanguage())) {// 将当前语言的资源加入缓存中
                if (info.getSrc() == null) {
                    mCachedRes.remove(info.getResId());
                } else {
                    mCachedRes.put(info.getResId(), info.getSrc());
                }
            }
        }
        // The count is whatever saveOrUpdate reports for the filtered list.
        count = MultiLanguageDbOperator.saveOrUpdate(realList);
        return count;
    }

    @Override
    public String getCurrentLanguage() {
        return currentLanguage;
    }

    @Override
    public void reset(String language) {
        // An empty or unchanged language returns early, so the caches are not emptied and reloaded
        // for nothing.
        if (TextUtils.isEmpty(language) || language.equals(this.currentLanguage)) {
            return;
        }
        this.currentLanguage = language;
        mCachedRes.clear();
        mCachedTemplate.clear();
        init(language);
    }

    @Override
    public String getLanguageTemplate(String templateId) {
        String resultTemplate = null;
        if (TextUtils.isEmpty(templateId)) {
            return resultTemplate;
        }
        resultTemplate = mCachedTemplate.get(templateId);
        // If the database also has nothing, the cached value is returned as it was, null or empty.
        if (TextUtils.isEmpty(resultTemplate)) {// 在cache中没找到
            // The result is stored under the id the database returns, not necessarily the id that
            // was asked for.
            LanguageTemplate dbTemplate = MultiLanguageDbOperator.getLanguageTemplate(templateId, currentLanguage);
            if (dbTemplate != null) {
                mCachedTemplate.put(dbTemplate.getTemplateId(), dbTemplate.getTemplate());
                resultTemplate = dbTemplate.getTemplate();
            }
        }
        return resultTemplate;
    }

    @Override
    public boolean saveLanguageTemplate(List<LanguageTemplate> list) {
        boolean result = false;
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (LanguageTemplate template : list) {
            // Ids already cached keep their cached text even when the list holds a newer template,
            // while the database receives the whole list; the templates are not checked against
            // currentLanguage.
            if (!mCachedTemplate.containsKey(template.getTemplateId())) {
                mCachedTemplate.putIfAbsent(template.getTemplateId(), template.getTemplate());
            }
        }
        result = MultiLanguageDbOperator.saveOrUpdateTemplate(list);
        return result;
    }

}
