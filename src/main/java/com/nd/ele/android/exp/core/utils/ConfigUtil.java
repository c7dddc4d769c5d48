/*
 * Answers two configuration questions from server lists: whether a module setting of a given type
 * is open, and which URL, if any, opens the class exam ranking list. Both scan in list order and
 * use the first matching entry, so later entries with the same type are ignored.
 */
package com.nd.ele.android.exp.core.utils;

import android.text.TextUtils;

import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.RankConfig;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;

/**
 * 判断是否是指定模块的配置的状态
 */
public class ConfigUtil {

    public ConfigUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the status of the first setting with the given type. A null list or no match gives
     * false.
     */
    public static boolean isModuleSettingTypeStatusOpen(List<NewModuleSetting> settings, int type) {
        if (settings != null) {
            for (NewModuleSetting setting : settings) {
                if (setting.getType() == type) {
                    return setting.isStatusOpen();
                }
            }
        }
        return false;
    }

    // 班级考试排名列表的默认url
    public static final String DEFAULT_RANK_URL = "cmp://com.nd.pbl.pblrankinglist/rankingList?rank_id=" +
            "learnExamScoreTabs&project_id={project_id}&exam_id={project_id}-{exam_id}";

    /**
     *
     * 这里主要是根据rankConfigs 这个字段来判断这个项目或考试下有没有 班级考试排名 这个选项:
     * 只要rankConfigs 这个字段中有urlType=1,就需要显示入口
     * urlType=1 的这个对象有一个rankUrl字段的值，里面有应用启动模板字符串，如果不为空，使用它作为scheme
     * 如果为空，需要传一个默认的应用启动模板字符串: DEFAULT_RANK_URL
     * @param rankConfigs
     * @param examId
     * @param projectId
     * @return 返回 null 不显示入口，否则显示
     */
    public static String getRankUrl(List<RankConfig> rankConfigs, String examId, String projectId) {
        String rankUrl = null;
        // A null or empty list, exam id or project id leaves rankUrl null, which means no entry is
        // shown.
        if (rankConfigs != null && !rankConfigs.isEmpty() && !TextUtils.isEmpty(examId) && !TextUtils.isEmpty(projectId)) {
            for (RankConfig rankConfig : rankConfigs) {
                // urlType is compared as the string "1". The first match wins even when its URL is
                // empty, and the default template is used in that case.
                if ("1".equals(rankConfig.getUrlType())) {
                    String url = rankConfig.getRankUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = DEFAULT_RANK_URL;
                    }
                    // Every occurrence of each placeholder is replaced. With the default template,
                    // exam e1 and project p1 give
                    // rank_id=learnExamScoreTabs&project_id=p1&exam_id=p1-e1.
                    rankUrl = url.replace("{exam_id}", examId).replace("{project_id}",
                            projectId);
                    break;
                }
            }
        }
        return rankUrl;
    }
}
