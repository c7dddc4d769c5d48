/*
 * Helpers for local search: escaping the LIKE wildcards in a keyword, trimming a keyword, hiding a
 * menu's other items while its search view is expanded, and choosing the best MatchResult for a
 * friend or user. For those two, names are fed through a BestMatchTracker in a fixed order. The
 * tracker keeps the first of equal priorities, so that order decides which field wins a tie.
 */
package com.nd.module_im.search_v2.match;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 搜索匹配工具方法
 *
 */
public class SearchMatchUtils {

    public SearchMatchUtils() {
    }

    /**
     * 给字符串的百分号（%）和下划线（_）符号添加反斜杠转义
     *
     * @param s 原字符串
     * @return 转义后的字符串
     */
    public static String escapeLike(String s) {
        // Each percent sign and underscore gets a backslash in front, so "50%_off" becomes
        // "50\%\_off"; the replacement strings need four backslashes because replaceAll treats a
        // backslash there as an escape.
        return s.replaceAll("\\%", "\\\\%").replaceAll("\\_", "\\\\_");
    }

    /**
     * The keyword as it is searched: without the spaces around it ("" for null), so a keyword of
     * spaces alone counts as empty.
     */
    public static String formatKeyword(String keyword) {
        return keyword == null ? "" : keyword.trim();
    }

    /**
     * The returned controller keeps its own listener list and, from an expand until the next
     * collapse, the items that were already hidden when the search opened.
     */
    public static SearchMenuController bindSearchMenu(Menu menu) {
        return new SearchMenuController() {
            private List<MenuItemCompat.OnActionExpandListener> listeners = new ArrayList<>();
            private List<MenuItem> hiddenItems = new ArrayList<>();

            @Override
            public void addExpandListener(ActionExpandListener listener) {
                listeners.add(listener);
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The record is rebuilt on every expand, so items hidden during an earlier search
                // session are not carried over.
                hiddenItems.clear();
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem mi = menu.getItem(i);
                    // The item holding the SearchView is skipped in both directions, so the search
                    // field itself is never hidden or re-shown here.
                    if (mi.getActionView() instanceof SearchView) {
                        continue;
                    }
                    // Visible items are hidden; items already invisible are remembered so that
                    // collapse does not make them appear.
                    if (mi.isVisible()) {
                        mi.setVisible(false);
                    } else {
                        if (!hiddenItems.contains(mi)) {
                            hiddenItems.add(mi);
                        }
                    }
                }
                // Added listeners are told only after the menu has been changed; null entries are
                // skipped. Returning true lets the action view expand.
                for (MenuItemCompat.OnActionExpandListener listener : listeners) {
                    if (listener != null){
                        listener.onMenuItemActionExpand(item);
                    }
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem mi = menu.getItem(i);
                    if (mi.getActionView() instanceof SearchView) {
                        continue;
                    }
                    // Every item not remembered at expand is shown again, including one added to
                    // the menu during the search.
                    if (!hiddenItems.contains(mi)) {
                        mi.setVisible(true);
                    }
                }

                for (MenuItemCompat.OnActionExpandListener listener : listeners) {
                    if (listener != null){
                        listener.onMenuItemActionCollapse(item);
                    }
                }

                return true;
            }
        };
    }

    public interface SearchMenuController extends MenuItemCompat.OnActionExpandListener {
        void addExpandListener(ActionExpandListener listener);
    }

    public interface ActionExpandListener extends MenuItemCompat.OnActionExpandListener {
    }

    /**
     * 匹配搜索文本与好友属性值，获取最佳匹配
     *
     * @param query  搜索文本
     * @param friend 好友
     * @return 最佳匹配结果
     */
    public static MatchResult matchFriend(String query, Friend friend) {
        MatchResult result;
        if (friend != null) {
            String remarkName = friend.getRemarkName();
            String simpleSequencer = friend.getSimpleSequencer();
            String fullSequencer = friend.getFullSequencer();
            // Remark name is considered first, so on equal priority it beats the two sequencer
            // values.
            result = new BestMatchTracker(query).consider(remarkName).consider(simpleSequencer).consider(fullSequencer)
                    .getBestMatch();
        } else {
            result = MatchResult.NO_MATCH;
        }

        return result;
    }

    /**
     * 匹配搜索文本与用户属性值，获取最佳匹配
     *
     * @param query 搜索文本
     * @param user  用户
     * @return 最佳匹配结果
     */
    public static MatchResult matchUser(String query, IUser user) {
        MatchResult result;
        IOrgTreeAdapter ucOrgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        if (user != null) {
            String displayName = ucOrgAdapter.getDisplayName(user);
            String nickName = ucOrgAdapter.getNickNameFull(user);
            String nickNameShort = ucOrgAdapter.getNickNameShort(user);
            String realName = null;
            String realNameFull = null;
            String realNameShort = null;
            String orgCode = "";
            // Real names and org code are matched only when the org tree is visible and the user
            // carries extra info; otherwise they stay null or empty and are still passed to the
            // tracker.
            if(CompPage_OrgTree.getOrgTreeVisable() && user.getExInfo() != null) {
                realName = user.getRealName();
                realNameFull = user.getRealNameFull();
                realNameShort = user.getRealNameShort();
                orgCode = user.getOrgCode();
            }
            // Org code goes first and the full real name last, so a tie is won by the earliest
            // field in this chain.
            result = new BestMatchTracker(query).consider(orgCode).consider(displayName).consider(nickNameShort)
                    .consider(nickName)
                    .consider(realNameShort).consider(realNameFull).consider(realName)
                    .getBestMatch();
        } else {
            result = MatchResult.NO_MATCH;
        }

        return result;
    }
}
