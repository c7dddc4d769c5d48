/*
 * Stores keywords as a character trie of nested HashMaps and finds them in text by trying a walk
 * from each position. checkKeywords does the walk and returns the length of the keyword found
 * there. The public scans then step past each hit, so the spans they report never overlap. The
 * matchType field, MinLength by default, decides whether a walk stops at the first complete
 * keyword or keeps going for the longest one.
 */
package com.nd.android.censorsdk.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeywordFilter {

    private static final String TAG = KeywordFilter.class.getName();

    /**
     * Root of the trie: each node maps a Character to its child node, and every child also holds
     * "isEnd", set to "1" where a keyword ends and "0" otherwise.
     */
    private HashMap keywordsMap = new HashMap();

    private MatchType matchType = MatchType.MinLength;

    public KeywordFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    enum MatchType {
        MinLength, MaxLength;

        MatchType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public HashMap getKeywordsMap() {
        return keywordsMap;
    }

    /**
     * The map is stored as given. Every non-root node needs an "isEnd" entry, or checkKeywords
     * fails on reaching that node.
     */
    public void setKeywordsMap(HashMap keywordsMap) {
        this.keywordsMap = keywordsMap;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    /**
     * 添加关键词
     * 
     * @param keywords
     */
    public void addKeywords(List<String> keywords) {
        // Builds a new trie, so earlier keywords are dropped rather than merged.
        keywordsMap = new HashMap(keywords.size());
        for (int i = 0; i < keywords.size(); i++) {
            // A keyword that is empty after trimming adds nothing, and a repeated keyword only
            // marks the same end node again.
            String keyword = keywords.get(i).trim();
            HashMap curMap = keywordsMap;
            for (int j = 0; j < keyword.length(); j++) {
                char word = keyword.charAt(j);
                Object wordMap = curMap.get(word);

                if (wordMap != null) {
                    curMap = (HashMap) wordMap;
                } else {
                    HashMap<String, String> newWordMap = new HashMap<String, String>();
                    newWordMap.put("isEnd", "0"); // 不是最后一个
                    curMap.put(word, newWordMap);
                    curMap = newWordMap;
                }
                // A later, longer keyword never resets an end mark to "0", so with "北京" and "北京市"
                // both ends stay marked.
                if (j == keyword.length() - 1) {
                    curMap.put("isEnd", "1"); // 最后一个
                }
            }
        }
    }

    /**
     * 清空关键词
     */
    public void clearKeywords() {
        keywordsMap.clear();
    }

    /**
     * 从指定位置开始检测关键词
     * 
     * @param txt
     *            原始文本
     * @param begin
     *            开始的位置
     * @param flag
     *            匹配方式
     * @return 关键词的长度
     */
    private int checkKeywords(String txt, int begin, MatchType flag) {
        HashMap curMap = keywordsMap;
        int maxMatchRes = 0;
        int res = 0;
        int length = txt.length();
        int i = begin;
        while (i < length) {
            Object wordMap = curMap.get(txt.charAt(i));
            if (wordMap == null) {
                break;
            }
            res++;
            curMap = (HashMap) wordMap;
            // Under MaxLength, with keywords "北京" and "北京市" and text "北京市长", the walk records 2,
            // then 3, stops when "长" has no node, and returns 3. A walk that goes deeper without
            // reaching another end returns the last end it saw, or 0 if none.
            if (((String) curMap.get("isEnd")).equals("1")) {
                if (flag == MatchType.MinLength) {
                    // 最小匹配规则，如：北京市，有2个关键字 "北京", "北京市"
                    // 则匹配的结果为: "北京"
                    maxMatchRes = res;
                    break;
                } else {
                    maxMatchRes = res;
                }
            }
            i++;
        }
        return maxMatchRes;
    }

    /**
     * 获取所有匹配的关键词
     *
     * @param txt
     *            原始文本
     * @return 搜索到的关键词
     */
    public Set<String> getMatchedKeywords(String txt) {
        Set<String> set = new HashSet<String>();
        int l = txt.length();
        int i = 0;
        // After a hit the scan resumes past it, so keywords starting inside a hit are not
        // reported, and the set drops repeated hits.
        while (i < l) {
            int len = checkKeywords(txt, i, matchType);
            if (len > 0) {
                set.add(txt.substring(i, i + len));
                i += len;
            } else {
                i++;
            }
        }
        return set;
    }

    /**
     * 获取所有敏感词在文本中的起止位置
     * 
     * @param txt
     *            原始文本
     */
    public List<int[]> getIndexOfCensor(String txt) {
        List<int[]> indexList = new ArrayList<int[]>();

        // 搜索原始文本中的可疑词语
        int l = txt.length();
        int i = 0;
        while (i < l) {
            int len = checkKeywords(txt, i, matchType);
            if (len > 0) { // 如果检测出了敏感词语
                // Pairs are start inclusive and end exclusive, in ascending order.
                int[] index = { i, i + len };
                indexList.add(index);
                i += len;
            } else {
                i++;
            }
        }
        return indexList;
    }

    /**
     * 替换敏感字字符
     * 
     * @param txt
     *            原始文本
     * @param character
     *            替换的字符串
     */
    public String getFilterText(String txt, String character) {
        List<int[]> indexs = getIndexOfCensor(txt);
        StringBuilder sb = new StringBuilder(txt);
        // The spans come from the unmodified text, so they stay valid only while each replacement
        // is as long as the span it covers.
        for (int i = 0; i < indexs.size(); i++) {
            int begin = indexs.get(i)[0];
            int end = indexs.get(i)[1];
            sb.replace(begin, end, CensorUtils.repeat(character, end - begin));
        }
        return sb.toString();
    }

    /**
     * @param txt
     *            待检测文本
     * @return 是否包含敏感词
     */
    public boolean isContentKeywords(String txt) {
        // Returns at the first position where a keyword starts; an empty text gives false.
        for (int i = 0; i < txt.length(); i++) {
            int len = checkKeywords(txt, i, matchType);
            if (len > 0) {
                return true;
            }
        }
        return false;
    }
}
