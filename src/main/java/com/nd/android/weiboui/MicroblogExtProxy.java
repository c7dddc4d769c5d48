/*
 * Turns raw microblog records into extended display objects and fills them with users, vote
 * results, interaction counters, favorites, scope names, images and shared links. The
 * MicroblogExtOption passed through every conversion sets the mode. With loadSync set, votes and
 * counters are fetched per blog while converting. Otherwise their ids are collected into the
 * option's voteIds and counterIds for one later batch query. toInfoExtList applies batched votes
 * and cached users right after converting, while counters, favorites and fetched users arrive
 * later through the apply methods and the LoadInfoTask handlers, which update a list adapter and
 * notify it. Most apply steps act on a blog and also on its root (forwarded) extension.
 */
package com.nd.android.weiboui;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.cmtirt.service.ICmtIrtCounterService;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.user.MicroblogScopeList;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weiboui.adapter.CommentListAdapter;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.business.BottomMenuManager;
import com.nd.android.weiboui.business.CommentMenuManager;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroblogExtProxy
{
    /**
     * The conversion entry points call this first, so a missing option fails at once with
     * IllegalArgumentException instead of later at a field access.
     */
    public static void checkOption(MicroblogExtOption extOption)
    {
        if (extOption == null)
        {
            throw new IllegalArgumentException("ObjectExtOption not be initial!");
        }
    }

    /**
     * Fetches the blogs an interaction list points at, keeps them in interaction order and stamps
     * each with its interaction id. Returns null for a null list, a DaoException from the service,
     * or a result with null items.
     */
    public static MicroblogInfoExtList toInfoExtListFromInterActions(CmtIrtInterActionList irtList, MicroblogExtOption extOption) {
        checkOption(extOption);
        if (irtList == null) {
            return null;
        }

        MicroblogInfoExtList result;
        List<CmtIrtInterAction> orgList = irtList.getItems();
        int listSize = orgList.size();
        // Maps each object id to its interaction id. If an object id repeats, the map keeps the
        // last irtId, but ids still lists the id twice.
        HashMap<String, Long> irtIdMap = new HashMap<>(listSize);
        List<String> ids = new ArrayList<>(listSize);
        for (int i = 0; i < listSize; i++) {
            CmtIrtInterAction object = orgList.get(i);
            ids.add(object.getObjectId());
            irtIdMap.put(object.getObjectId(), object.getIrtId());
        }

        if (ids.size() != 0) {
            try {
                long orgId = WeiboConfig.getOrgId();
                long virOrgId = WeiboConfig.getVOrgId();
                result = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogsByIds(ids, extOption, orgId, virOrgId);
            } catch (DaoException e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }

            // The service may return fewer blogs, or blogs in another order. This loop rebuilds
            // the list in interaction order and drops ids the service did not return. For example,
            // interactions [a, b, c] with a reply of [c, a] give [a, c]. A repeated object id adds
            // the same blog instance again.
            if (result.getItems() == null) {
                return null;
            } else {
                List<MicroblogInfoExt> returnedBlogs = result.getItems();
                List<MicroblogInfoExt> orderedBlogs = new ArrayList<>();
                for (int i = 0; i < listSize; i++) {
                    CmtIrtInterAction object = orgList.get(i);
                    int listLength = returnedBlogs.size();
                    for (int j = 0; j < listLength; j++) {
                        MicroblogInfoExt info = returnedBlogs.get(j);
                        String id = info.getId();
                        if (object.getObjectId().equals(id)) {
                            info.setIrtId(irtIdMap.get(id));
                            orderedBlogs.add(info);
                            break;
                        }
                    }
                }

                result.setItems(orderedBlogs);
            }
        } else {
            // An interaction list with no items gives an empty, non-null result, so callers can
            // tell "nothing" apart from a failure (null).
            result = new MicroblogInfoExtList();
            result.setItems(new ArrayList<MicroblogInfoExt>());
        }

        // The count comes from the interaction list, not from how many blogs were found, so it can
        // exceed the number of items.
        result.setCount(irtList.getCount());
        return result;
    }

    /**
     * Converts a detail list into extended blogs. Null entries and entries with a negative mid are
     * skipped. A DaoException while converting any entry makes the whole call return null. Batched
     * votes and cached users are applied before the paging fields are copied.
     */
    public static MicroblogInfoExtList toInfoExtList(MicroblogDetailList orgInfoList, MicroblogExtOption extOption) {
        checkOption(extOption);

        MicroblogInfoExtList infoList;
        if (orgInfoList == null) {
            infoList = null;
        }else {
            List<MicroblogInfo> orgList = orgInfoList.getItems();
            int listSize = orgList.size();
            List<MicroblogInfoExt> extList = new ArrayList<>(listSize);
            List<Long> uids = new ArrayList<>();
            for (int i = 0; i < listSize; ++i) {
                MicroblogInfo org = orgList.get(i);
                if (org != null && org.getMid() >= 0) {
                    try {
                        // Collects distinct positive author uids, used only by the guest-mode
                        // batch user lookup below.
                        if (org.getUid() > 0 && !uids.contains(org.getUid())) {
                            uids.add(org.getUid());
                        }
                        extList.add(convertWithRoot(org, extOption));
                    } catch (DaoException e) {
                        ThrowableExtension.printStackTrace(e);
                        return null;
                    }
                }
            }

            // In guest mode, when the option asks for it, one batch lookup supplies authors. A
            // blog whose uid is missing from a non-empty map gets a null user. Root blogs are not
            // touched here.
            if (WeiboConfig.isGuestMode() && uids.size() > 0 && extOption.loadGuestUser) {
                Logger.d("ObjectExtProxy", "GuestMode get user data");
                Map<Long, MicroblogUser> map = MicroblogUserHelper.getUserMap(uids); //得到用户列表
                if (map != null && !map.isEmpty()) {
                    for (MicroblogInfoExt ext : extList) {
                        ext.setUser(map.get(ext.getUid()));
                    }
                }
            }

            // voteIds is filled by loadVoteInfo during asynchronous conversion. A failed query
            // falls back to an empty list, so applyVoteInfos returns without changing anything.
            if ((!extOption.voteIds.isEmpty())) {
                List<VoteResInfo> vrs;
                try {
                    vrs = VoteManager.getInstance().queryVoteResInfos(extOption.voteIds);
                }catch (DaoException e) {
                    ThrowableExtension.printStackTrace(e);
                    vrs = new ArrayList<>();
                }
                applyVoteInfos(vrs, extList);
            }

            // Runs after the guest step, so a cached UserInfo replaces a guest-fetched user for
            // the same uid.
            applyUserInfos(extList, extOption);

            infoList = new MicroblogInfoExtList();
            infoList.setCount(orgInfoList.getCount());
            infoList.setIsFinished(orgInfoList.isFinished());
            infoList.setOperRight(orgInfoList.getOperRight());
            infoList.setUseOfficial(orgInfoList.isUseOfficial());
            infoList.setItems(extList);
            infoList.setUsePartition(orgInfoList.isUsePartition());
            infoList.setFolds(orgInfoList.getFolds());
         }
        return infoList;
    }

    /**
     * Wraps one blog in a list so the single and list paths share the same matching logic.
     */
    public static void applyFavoritesToOne(HashMap<String, FavoriteInfo> favoriteMap, MicroblogInfoExt tweetInfo) {
        if (favoriteMap == null || favoriteMap.isEmpty() || tweetInfo == null) {
            return;
        }

        List<MicroblogInfoExt> tweets = new ArrayList<>();
        tweets.add(tweetInfo);
        applyFavoritesToList(favoriteMap, tweets);
    }

    /**
     * Blogs and roots whose id is not in the map keep whatever favorite info they already had.
     */
    public static void applyFavoritesToList(HashMap<String, FavoriteInfo> favoriteMap,
            List<MicroblogInfoExt> tweets) {
        if (favoriteMap == null || favoriteMap.isEmpty() || tweets == null || tweets.isEmpty()) {
            return;
        }

        for (MicroblogInfoExt tweet : tweets) {
            if (tweet != null) {
                applyFavoriteInfo(tweet, favoriteMap);
                applyFavoriteInfo(tweet.getMicroblogRootExt(), favoriteMap);
            }
        }
    }

    private static void applyFavoriteInfo(MicroblogInfoExt tweet, HashMap<String, FavoriteInfo> favoriteMap) {
        if (tweet == null) {
            return;
        }
        String id      = tweet.getId();
        if (favoriteMap.containsKey(id)) {
            tweet.setFavoriteInfo(favoriteMap.get(id));
        }
    }

    /**
     * Only users already in the helper's cache are applied. The call makes no network lookup of
     * its own, and blogs with uncached authors keep the user set during conversion.
     */
    private static void applyUserInfos(List<MicroblogInfoExt> detailList, MicroblogExtOption extOption) {
        HashMap<Long, UserInfo> infosMap = MicroblogUserHelper.getCachedUserInfoMap(extOption);
        if (infosMap == null || infosMap.isEmpty()) {
            return;
        }

        for (MicroblogInfoExt blog : detailList) {
            UserInfo uiInfo = infosMap.get(blog.getUid());
            if (uiInfo != null) {
                blog.setUser(MicroblogUserHelper.toMicroblogUser(uiInfo));
            }

            blog = blog.getMicroblogRootExt();
            if (blog != null) {
                uiInfo = infosMap.get(blog.getUid());
                if (uiInfo != null) {
                    blog.setUser(MicroblogUserHelper.toMicroblogUser(uiInfo));
                }
            }
        }
    }

    /**
     * Step order matters. The timestamp needs a non-null createdAt. The user lookup receives the
     * display name before fillDisplayName fills in a default. In asynchronous mode,
     * loadObjectCount and collectCountId both record the id, and their contains checks keep a
     * single entry.
     */
    private static MicroblogInfoExt convertToInfoExt(MicroblogInfo org, MicroblogExtOption extOption) {
        checkOption(extOption);

        MicroblogInfoExt dest;
        if (org == null) {
            dest = null;
        } else {
            dest = new MicroblogInfoExt();
            dest.copyFromSuper(org);
            dest.setLTimestamp(dest.getCreatedAt().getTime());

            parseImages(dest);
            dest.setUser(MicroblogUserHelper.getMicroblogUserWithOption(dest.getUid(), dest.getmDisplayName(), extOption));
            fillDisplayName(dest);
            loadObjectCount(dest, extOption);
            collectCountId(dest, extOption);
            loadScopeName(dest, extOption);
            loadVoteInfo(dest, extOption);
            parseSharedLink(dest);
        }
        return dest;
    }

    /**
     * In sync mode this queries the single vote and takes the first result. A DaoException is
     * logged and leaves the vote unset. Otherwise the vote id is recorded once in
     * extOption.voteIds for the batch query in toInfoExtList.
     */
    public static void loadVoteInfo(MicroblogInfoExt dInfo, MicroblogExtOption extOption) {
        if (dInfo == null) {
            return;
        }

        String voteId = dInfo.getVoteId();
        if (TextUtils.isEmpty(voteId)) {
            return;
        }

        if (extOption.loadSync) {
            List<String> voteIds = new ArrayList<>();
            voteIds.add(voteId);

            List<VoteResInfo> list;
            try {
                list = VoteManager.getInstance().queryVoteResInfos(voteIds);
                if (list != null && !list.isEmpty()) {
                    dInfo.setVoteResInfo(list.get(0));
                }
            } catch (DaoException e) {
                ThrowableExtension.printStackTrace(e);
            }

        } else if(!extOption.voteIds.contains(voteId)) {
            extOption.voteIds.add(voteId);
        }
    }

    /**
     * Resolves a name only for circle scopes, and only when the option enables circles. The lookup
     * goes in order: in-memory cache, local scope DAO, then the remote circle list, which is tried
     * only when its URL is set and not in guest mode. When nothing is found, the blog's scope name
     * stays unchanged.
     */
    public static void loadScopeName(MicroblogInfoExt dInfo, MicroblogExtOption extOption) {
        if (dInfo == null) {
            return;
        }

        String type = dInfo.getScopeType();
        String id   = dInfo.getScopeId();
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (dInfo.isCircleScope() && extOption.getCircle()) {
            String name = MicroblogScopeUtils.getCachedName(id);
            if (name == null) {
                MicroblogScope scope =
                    new MicroblogScopeDao().queryScope(WeiboConfig.getCurrentUid(), type, id);
                if (scope == null && !TextUtils.isEmpty(WeiboComponent.PROPERTY_CIRCLE_LIST_URL) && !WeiboConfig.isGuestMode()) {
                    try {
                        // A remote list is cached both in memory and in the local DAO, so later
                        // blogs in the same scope hit the cache instead of the network.
                        MicroblogScopeList list = MicroblogManager.INSTANCE.getMicroBlogUserService().getMicroblogScopeList(WeiboComponent.PROPERTY_CIRCLE_LIST_URL);
                        if (list != null) {
                            List<MicroblogScope> items = list.getItems();
                            if (items != null) {
                                MicroblogScopeUtils.cacheScopeNames(items);
                                new MicroblogScopeDao().refreshScopeList(WeiboConfig.getCurrentUid(), items);
                            }
                            // Reads the cache again because the refreshed list may still lack this
                            // id, in which case name stays null.
                            name = MicroblogScopeUtils.getCachedName(id);
                        }
                    } catch (DaoException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (scope != null) {
                    name = scope.scopeName;
                    MicroblogScopeUtils.cacheScopeName(scope);
                }
            }

            if (name != null) {
                dInfo.setScopeName(name);
            }
        }
    }

    /**
     * In asynchronous mode this only records the id for a batch counter query. In sync mode,
     * unless ignoreCounter is set, it fetches one counter covering every count type the bottom
     * menu shows. A failed or null result leaves the existing count untouched.
     */
    public static void loadObjectCount(MicroblogInfoExt dInfo, MicroblogExtOption extOption) {
        if (dInfo == null) {
            return;
        }

        String id = dInfo.getId();
        CmtIrtObjectCounter counter = null;
        if (!extOption.loadSync) {
            if (!extOption.counterIds.contains(id)) {
                extOption.counterIds.add(id);
            }
        } else if(!extOption.ignoreCounter) {
            try {
                final long orgId = WeiboConfig.getOrgId();
                final long virOrgId = WeiboConfig.getVOrgId();
                ICmtIrtCounterService counterService = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService();
                counter = counterService.getObjectCounter("MICROBLOG", "OBJECT", id, BottomMenuManager.getAllCountObjectType(), orgId, virOrgId);
            } catch (DaoException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (counter != null) {
            dInfo.setObjectCount(counter);
        }
    }

    /**
     * Records the id for the later batch counter query in the same way as the asynchronous branch
     * of loadObjectCount. Sync mode adds nothing.
     */
    public static void collectCountId(MicroblogInfoExt dInfo, MicroblogExtOption extOption) {
        if (dInfo == null) {
            return;
        }

        String id = dInfo.getId();
        if (!extOption.loadSync && !extOption.counterIds.contains(id)) {
            extOption.counterIds.add(id);
        }
    }

    /**
     * An existing display name is kept. Otherwise the name is taken from a string "display_name"
     * in the addition JSON, with the uid as fallback. For example, uid 1001 with addition
     * {"display_name":5} gives "1001", because the value is not a String. A missing key throws
     * JSONException inside the try, which also leaves the uid.
     */
    public static void fillDisplayName(MicroblogInfoExt dest) {
        String defName;
        if (dest == null || !TextUtils.isEmpty(dest.getmDisplayName())) {
            return;
        }

        defName = String.valueOf(dest.getUid());
        if (dest.getAddition() != null) {
            try {
                JSONObject json = new JSONObject(dest.getAddition());
                Object obj = json.get("display_name");
                if (obj instanceof String) {
                    defName = (String) obj;
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        dest.setmDisplayName(defName);
    }


    /**
     * @name  解析图像扩展
     */
    private static void parseImages(MicroblogInfoExt dest) {
        if (dest == null || TextUtils.isEmpty(dest.getImage())) {
            return;
        }
        String imageIds = dest.getImage();
        // Splitting a string made only of commas, such as ",", yields an empty array. The length
        // check then leaves the blog's image list unset.
        String[] imageids = imageIds.split(",");
        if (imageids.length != 0){
            ArrayList<MicroblogImage> images = new ArrayList<>();
            JSONObject json = null;
            JSONObject imageSize = null;
            // Invalid addition JSON is logged, and images are still built, carrying only their
            // ids.
            try {
                String addition = dest.getAddition();
                if (!TextUtils.isEmpty(addition)) {
                    json = new JSONObject(addition);
                    imageSize = json.optJSONObject("imageSize");
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                WeiboLog.debug("ObjectExtProxy", "id:" + dest.getId() + "  addition :" + dest.getAddition());
            }

            JSONObject sizeJson = null;
            int length = imageids.length;
            for(int i = 0;i<length;i++) {
                String imageId = imageids[i];
                MicroblogImage mImage = new MicroblogImage();
                mImage.setId(imageId);
                // Each image id is looked up as a key of the addition for its extension string
                // (empty when absent) and under "imageSize" for its width and height (0 when
                // absent). For example, image "a,b" with addition
                // {"a":"jpg","imageSize":{"a":{"width":640,"height":480}}} gives a as "jpg" at
                // 640x480, and b with an empty extension and no size set.
                if (json != null) {
                    mImage.setImageExt(json.optString(imageId));
                    if (imageSize != null) {
                        sizeJson = imageSize.optJSONObject(imageId);
                        if (sizeJson != null) {
                            mImage.setImageWidth(sizeJson.optInt("width"));
                            mImage.setImageHeight(sizeJson.optInt("height"));
                        }
                    }
                }
                images.add(mImage);

            }
            dest.setMicroblogImages(images);
        }
    }

    /**
     * Queries blog-level counters. The type "OBJECT" selects the bottom-menu count types.
     */
    public static CmtIrtObjectCounterList queryObjectCounters(List<String> tweetList) {
        return queryObjectCounterList(tweetList, "OBJECT");
    }

    /**
     * Returns null for a null or empty id list and when the service throws. Comment counters use
     * the comment menu's count types, and every other type uses the bottom menu's.
     */
    public static CmtIrtObjectCounterList queryObjectCounterList(List<String> objects, String objectType) {
        CmtIrtObjectCounterList ret = null;
        if (objects != null && objects.size() != 0) {
            try {
                final long orgId = WeiboConfig.getOrgId();
                final long virOrgId = WeiboConfig.getVOrgId();
                List<String> allowList;
                if ("COMMENT".equals(objectType)) {
                    allowList = CommentMenuManager.INSTANCE.getAllCountObjectType();
                } else {
                    allowList = BottomMenuManager.getAllCountObjectType();
                }

                ret = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList("MICROBLOG", objectType, objects, allowList, orgId, virOrgId);
             } catch (DaoException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

        return ret;
    }

    /**
     * Matches votes onto each blog and onto its root. The vote list comes from the batch query,
     * whose ids were gathered during conversion.
     */
    public static void applyVoteInfos(List<VoteResInfo> infoList, List<MicroblogInfoExt> detailList) {
        if (infoList == null || infoList.isEmpty() || detailList == null || detailList.isEmpty()) {
            return;
        }
        int detailLength = detailList.size();
        MicroblogInfoExt current;
        for (int i = 0; i < detailLength; i++) {
            current = detailList.get(i);
            applyVoteInfo(current, infoList);
            applyVoteInfo(current.getMicroblogRootExt(), infoList);
        }
    }

    private static void applyVoteInfo(MicroblogInfoExt dInfo, List<VoteResInfo> vInfos) {
        // Blogs with mid 0 are skipped here even though toInfoExtList keeps them. The first
        // VoteResInfo whose vote id matches wins.
        if (dInfo == null || dInfo.getMid() <= 0 || TextUtils.isEmpty(dInfo.getVoteId())) {
            return;
        }
        int infoLength = vInfos.size();
        for (int j = 0; j < infoLength; j++) {
            VoteResInfo sub = vInfos.get(j);
            if (dInfo.getVoteId().equals(sub.getVoteInfo().getId())) {
                dInfo.setVoteResInfo(sub);
                break;
            }
        }
    }

    public static void applyCountersToOne(CmtIrtObjectCounterList counters, MicroblogInfoExt dInfo) {
        if (counters == null || dInfo == null) {
            return;
        }

        List<MicroblogInfoExt> singleList = new ArrayList<>();
        singleList.add(dInfo);
        applyCountersToList(counters, singleList);
    }

    /**
     * Matches counters to comments by id, and the first matching counter wins. Comments with an
     * empty id are never matched.
     */
    public static void applyCountersToComments(CmtIrtObjectCounterList counters, List<MicroblogCommentExt> commentInfos) {
        if (counters == null || commentInfos == null) {
            return;
        }

        List<CmtIrtObjectCounter> counterList = counters.getItems();
        if (counterList == null || counterList.isEmpty()) {
            return;
        }

        for (MicroblogCommentExt comment : commentInfos) {
            for (CmtIrtObjectCounter counter : counterList) {
                if (!TextUtils.isEmpty(comment.getId()) && comment.getId().equals(counter.getId())) {
                    comment.setObjectCount(counter);
                    break;
                }
            }
        }
    }

    /**
     * Applies a batch counter list to every blog. A null or empty counter list leaves all existing
     * counts unchanged.
     */
    public static void applyCountersToList(CmtIrtObjectCounterList counters, List<MicroblogInfoExt> dInfos) {
        if (counters == null || dInfos == null) {
            return;
        }

        List<CmtIrtObjectCounter> counterList = counters.getItems();
        if (counterList == null || counterList.size() == 0) {
            return;
        }
        int tweetsLength = dInfos.size();
        for (int j = 0; j < tweetsLength; j++) {
            applyCounterList(dInfos.get(j), counterList);
        }
    }

    public static void applyCounterList(MicroblogInfoExt dInfo, List<CmtIrtObjectCounter> counterList) {
        if (counterList == null || dInfo == null) {
            return;
        }
        applyCounter(dInfo, counterList);
        applyCounter(dInfo.getMicroblogRootExt(), counterList);

    }

    /**
     * Blogs with mid of 0 or below are skipped. Among counters sharing an id, only the first is
     * used.
     */
    private static void applyCounter(MicroblogInfoExt dInfo, List<CmtIrtObjectCounter> counterList) {
        if (dInfo == null || dInfo.getMid() <= 0) {
            return;
        }

        int counterLength = counterList.size();
        CmtIrtObjectCounter cInfo;
        for (int i = 0; i < counterLength; i++) {
            cInfo = counterList.get(i);
            if (dInfo.getId().equals(cInfo.getId())) {
                dInfo.setObjectCount(cInfo);
                break;
            }
        }
    }

    /**
     * The root is converted with the same option, so its vote and counter ids join the same batch
     * as the top-level blog. The check reads the converted copy's root, but the conversion uses
     * the source record's root.
     */
    public static MicroblogInfoExt convertWithRoot(MicroblogInfo org, MicroblogExtOption extOption) throws DaoException {
        checkOption(extOption);

        MicroblogInfoExt dest;
        if (org == null) {
            dest = null;
        } else {
            dest = convertToInfoExt(org, extOption);
            if (dest.getMicroblogRoot() != null) {
                dest.setMicroblogRootExt(convertToInfoExt(org.getMicroblogRoot(), extOption));
            }
        }

        return dest;
    }

    /**
     * Only type 0 (users) has a handler for comment lists. Any other task type leaves the adapter
     * untouched.
     */
    public static void applyCommentTask(CommentListAdapter adapter, LoadInfoTask task, int textSize) {
        switch (task.currentParam.type) {
        case 0:
            applyUsersToComments(adapter, task.userMap, textSize);
            break;

        default:
            break;
        }
    }

    /**
     * Sets users on the comment, on the blog it belongs to, and on that blog's root when the
     * root's mid is positive. A comment's content is reformatted only when the comment has a blog.
     * The adapter is notified once at the end.
     */
    public static void applyUsersToComments(CommentListAdapter adapter, HashMap<Long, MicroblogUser> mResult, int textSize) {
        if (mResult == null || adapter == null) {
            return;
        }

        List<MicroblogCommentExt> oldCommentList = adapter.getComments();
        if (oldCommentList == null || oldCommentList.size() == 0) {
            return;
        }

        for (MicroblogCommentExt comment : oldCommentList) {
            long uid = comment.getUid();
            if (mResult.containsKey(uid)) {
                comment.setUser(mResult.get(uid));
            }

            MicroblogInfoExt blog = comment.getMicroblogInfoExt();
            if (blog != null) {
                uid = blog.getUid();
                if (mResult.containsKey(uid)) {
                    blog.setUser(mResult.get(uid));
                }

                blog = blog.getMicroblogRootExt();
                if (blog != null && blog.getMid() > 0) {
                    uid = blog.getUid();
                    if (mResult.containsKey(uid)) {
                        blog.setUser(mResult.get(uid));
                    }
                }
                MicroblogContentFormatter.processCommentContent(comment, true, textSize);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Counter and favorite results are applied to the adapter's current list and notified here.
     * The users case notifies inside applyUsersToTweets.
     */
    public static void applyTweetTask(MicroblogListAdapter adapter, LoadInfoTask task, int textSize) {
        if (adapter == null || task == null) {
            return;
        }

        // 0: users, 1: counters, 2: favorites
        switch (task.currentParam.type) {
        case 0:
            applyUsersToTweets(adapter, task.userMap, textSize);
            break;

        case 1:
            applyCountersToList(task.counterList, adapter.getMicroblogs());
            adapter.notifyDataSetChanged();
            break;

        case 2:
            applyFavoritesToList(task.favoriteMap, adapter.getMicroblogs());
            adapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
    }

    /**
     * Every blog is reformatted after its users are set, and the adapter is then notified once.
     */
    private static void applyUsersToTweets(MicroblogListAdapter adapter, HashMap<Long, MicroblogUser> mResult, int textSize) {
        if (mResult == null || adapter == null) {
            return;
        }

        List<MicroblogInfoExt> oldTweetList = adapter.getMicroblogs();
        if (oldTweetList == null || oldTweetList.size() == 0) {
            return;
        }

        for (MicroblogInfoExt blog : oldTweetList) {
            long uid = blog.getUid();
            if (mResult.containsKey(uid)) {
                blog.setUser(mResult.get(uid));
            }

            MicroblogInfoExt rootBlog = blog.getMicroblogRootExt();
            // A root with mid of 0 or below keeps its current user.
            if (rootBlog != null && rootBlog.getMid() > 0) {
                uid = rootBlog.getUid();
                if (mResult.containsKey(uid)) {
                    rootBlog.setUser(mResult.get(uid));
                }
            }
            MicroblogContentFormatter.processMicroblogContent(blog, true, textSize);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the "share" object from the addition JSON. If it is missing or cannot be parsed, the
     * broad catch leaves linkInfo null and the blog's shared link is set to null. An empty
     * addition leaves the existing link untouched.
     */
    public static void parseSharedLink(MicroblogInfoExt dest)
    {
        SharedLinkInfo linkInfo = null;
        if (dest == null)
        {
            return;
        }
        else if (!TextUtils.isEmpty(dest.getAddition()))
        {
            try
            {
                JSONObject addition = new JSONObject(dest.getAddition());
                JSONObject shareJsonObj = addition.optJSONObject("share");
                linkInfo = ClientResourceUtils.stringToObj(shareJsonObj.toString(), SharedLinkInfo.class);
            }
            catch(Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
            dest.setSharedLinkInfo(linkInfo);
        }
    }
}
