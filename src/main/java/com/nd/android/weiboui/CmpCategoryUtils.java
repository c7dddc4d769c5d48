package com.nd.android.weiboui;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.business.UriActionFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 微博专栏辅助工具类
 *
 */
public class CmpCategoryUtils {
    private static class CmpEntry {
        public int nameResId;
        public String cmpKey;
        public String cmpUri;

        public CmpEntry(int nameResId, String key, String uri) {
            this.nameResId = nameResId;
            this.cmpKey = key;
            this.cmpUri = uri;
        }
    }

    /**
     * 根据配置的小应用列表创建列表项
     * @param context 上下文
     * @return 符合条件的组件列表，没有时为空列表。
     */
    public static List<PageCategoryItem> buildSquareCategories(Context context) {
        // The order in which entries are added is the order of the result and of the what values.
        List<CmpEntry> cmpList = new ArrayList<CmpEntry>();
        CmpEntry forum = new CmpEntry(R.string.weibo_square_module_forum,
                "com.nd.social.forum",
                "cmp://com.nd.social.forum/forumHotSectionList");
        cmpList.add(forum);
        CmpEntry news = new CmpEntry(R.string.weibo_square_module_news,
                "com.nd.social.news",
                "cmp://com.nd.social.news/newsHomePage");
        cmpList.add(news);
        CmpEntry action = new CmpEntry(R.string.weibo_square_module_action,
                "com.nd.social.activity",
                "cmp://com.nd.social.activity/actList");
        cmpList.add(action);

        int size = cmpList.size();
        List<PageCategoryItem> result = new ArrayList<PageCategoryItem>(size);
        // The counter only advances for kept items; if the forum component is missing, news gets
        // 0x240 and the activity entry 0x241.
        int what = 0x240;
        for (CmpEntry cmp : cmpList) {
            // A component that is not registered yields no item, so the result can be empty but
            // never null.
            if (isComponentAvailable(cmp.cmpKey)) {
                PageCategoryItem pageItem = new PageCategoryItem();
                pageItem.setItemName(context.getResources().getString(cmp.nameResId));
                pageItem.setTargetType(PageCategoryItem.TargetType.Component);
                pageItem.setWhat(what++);
                pageItem.setItemId(cmp.cmpKey);
                pageItem.setTargetUri(cmp.cmpUri);
                pageItem.setExtObj(UriActionFactory.createAction(cmp.cmpUri));
                result.add(pageItem);
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when the page or its category list is null; the returned
     * items are the page's own objects, changed in place.
     */
    public static List<PageCategoryItem> buildCategoriesFromPage(PageInfo pi) {
        if (pi == null) {
            return null;
        }
        List<PageCategory> pics = pi.getCategories();
        if (pics == null) {
            return null;
        }

        List<PageCategoryItem> result = new ArrayList<PageCategoryItem>();
        int what = 0x240;
        for (PageCategory pic : pics) {
            List<PageCategoryItem> items = pic.getItemInfos();
            if (items == null) {
                continue;
            }
            for (PageCategoryItem pii : items) {
                // Items pointing at the square list are dropped without using a what value; items
                // whose URI is null are kept and reach createAction with null.
                if (pii.getTargetUri() != null && pii.getTargetUri().indexOf("/weiboSquareList") != -1) {
                    continue;
                }
                pii.setExtObj(UriActionFactory.createAction(pii.getTargetUri()));
                // The target type comes from the item's raw type through
                // PageCategoryItem.TargetType.getTargetType.
                pii.setTargetType(PageCategoryItem.TargetType.getTargetType(pii.getType()));
                pii.setWhat(what++);
                result.add(pii);
            }
        }
        return result;
    }

    /**
     * True only when the key is non-empty and AppFactory returns a component for it.
     */
    public static boolean isComponentAvailable(String key) {
        return (!TextUtils.isEmpty(key)) && (AppFactory.instance().getComponent(key) != null);
    }

    public static String extractCmpKey(String uri) {
        String cmpUri = uri.toLowerCase();
        int start = cmpUri.indexOf("cmp://") + "cmp://".length();
        int end = cmpUri.indexOf('/', start);
        return cmpUri.substring(start, end);
    }

    /**
     * 给热门页面加上URL参数，如有必要
     * @param scope 范围
     * @param pageItems 原页面列表
     * @return 修改后的页面列表
     */
    public static List<PageCategoryItem> appendScopeParams(MicroblogScope scope, List<PageCategoryItem> pageItems) {
        // Only a scope whose branch is 17 changes anything; every other case returns the given
        // list as it is, null included.
        if (scope == null || scope.branch != 17 ||
                pageItems == null) {
            return pageItems;
        }
        PageCategoryItem item = findHotPageItem(pageItems);
        if (item != null) {
            StringBuilder sb = new StringBuilder(item.getTargetUri());
            // "?" is added without checking for an existing query, e.g.
            // ".../weiboHotPage?scope_type=T&scope_id=I"; after that the URI no longer matches the
            // exact hot-page string, so a second call finds nothing to change.
            sb.append("?").append("scope_type").append("=").append(scope.scopeType);
            sb.append("&").append("scope_id").append("=").append(scope.scopeId);
            item.setTargetUri(sb.toString());
        }

        return pageItems;
    }

    /**
     * 找到专栏中的热门页面项
     * @param pageItems 专栏页面列表
     * @return 热门页面项
     */
    public static PageCategoryItem findHotPageItem(List<PageCategoryItem> pageItems) {
        if (pageItems != null && !pageItems.isEmpty()) {
            for (Iterator<PageCategoryItem> itor = pageItems.iterator(); itor.hasNext();) {
                PageCategoryItem item = itor.next();
                // Exact, case-sensitive match on the full URI; the first matching item is
                // returned.
                if ("cmp://com.nd.social.weibo/weiboHotPage".equals(item.getTargetUri())) {
                    return item;
                }
            }
        }
        return null;
    }
}
