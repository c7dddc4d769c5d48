/*
 * Converts wrong-question data models into list items, filter tags and pie-chart data for display,
 * and keeps the selection state of filter tags. Chapter and knowledge trees are flattened
 * depth-first into lists of items that carry a nesting level, and nodes with no wrong answers are
 * dropped. Filter tags are built per group (mastery, question type, wrong reason, time), each
 * group starting with a title tag, and createFilterTags joins the groups. The set* methods later
 * change the selection on those same FilterTag objects in place. Tag counts become pie slices with
 * percentages and legend colors, and the equality helpers support selection and lookup. The color
 * palette is read from app resources when the class loads, so the app context must already be
 * available.
 */
package com.nd.ele.android.exp.wq.utils;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.model.wq.Chapter;
import com.nd.ele.android.exp.data.model.wq.Knowledge;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagCount;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.wq.model.ChapterItem;
import com.nd.ele.android.exp.wq.model.CompositeReasonInfo;
import com.nd.ele.android.exp.wq.model.FilterTag;
import com.nd.ele.android.exp.wq.model.KnowledgeInfo;
import com.nd.ele.android.exp.wq.model.KnowledgeItem;
import com.nd.ele.android.exp.wq.model.Legend;
import com.nd.ele.android.exp.wq.model.PieData;
import com.nd.ele.android.exp.wq.model.QuestionType;
import com.nd.ele.android.exp.wq.randomcolor.RandomColor;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class WqDataConvertUtil {

    private static final String TAG = WqDataConvertUtil.class.getName();

    public static final String DEFAULT_WRONG_REASON_ID = "f0000000-0000-0000-0000-000000000001";

    public static final String SORT_DIRECTION_DESC = "desc";
    public static final String SORT_PROPERTY_WRONG_TIMES = "wrong_times";
    public static final String SORT_PROPERTY_CREATE_TIME = "create_time";

    /**
     * 饼状图的颜色值
     */
    public static final int[] DEFAULT_COLORS = new int[]{
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color20),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color15),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color17),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color16),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color14),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color18),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color19),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color6),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color26),
            AppContextUtil.getContext().getResources().getColor(R.color.ele_exp_color25),};

    public WqDataConvertUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 章节数据生成章节列表数据
     *
     * @param chapter    章节数据
     * @param itemLevel  列表项的级别
     * @return 章节列表
     */
    public static List<ChapterItem> chapter2ChapterList(Chapter chapter, int itemLevel) {
        // Flattens the chapter tree depth-first in pre-order: each chapter is followed by all its
        // descendants, and each level of depth adds one to itemLevel. For example, level 0 on a
        // root with children A and B, where A has child A1, yields root(0), A(1), A1(2), B(1).
        List<ChapterItem> list = new ArrayList<>();

        // A chapter with zero wrong answers is dropped together with its whole subtree, even if a
        // child has a nonzero count. A null chapter yields an empty list, never null.
        if (chapter == null || chapter.getWrongCount() == 0) {
            return list;
        }

        // 先添加该章节项
        ChapterItem chapterItem = new ChapterItem(itemLevel, chapter);
        list.add(chapterItem);

        // 再添加子项（如果有子子节点）
        List<Chapter> childs = chapter.getItems();
        if (childs != null && !childs.isEmpty()) {
            // Incremented once before the loop so that all siblings share the same level.
            itemLevel++;
            for (Chapter child : childs) {
                List<ChapterItem> temps = chapter2ChapterList(child, itemLevel);
                list.addAll(temps);
            }
        }

        return list;
    }

    /**
     * 知识点数据生成知识点列表数据
     *
     * @param knowledge    知识点数据（最顶级根节点，也是整个树的根节点）
     * @return 知识点列表
     */
    public static List<KnowledgeItem> knowledge2KnowledgeList(Knowledge knowledge) {
        // Puts the root at level 0, then each top-level item at level 1 followed by its
        // descendants at levels 2, 3 and so on. The child items come as one flat list linked by
        // parent knowledge IDs, so the tree is rebuilt here from those links.
        List<KnowledgeItem> list = new ArrayList<>();
        
        // A root with zero wrong answers gives an empty list even if some of its items have
        // counts.
        if (knowledge == null || knowledge.getWrongCount() == 0) {
            return list;
        }

        // 先添加该根节点（该根节点为最顶级的根节点）
        KnowledgeInfo knowledgeInfo;
        KnowledgeItem knowledgeItem;
        knowledgeInfo = new KnowledgeInfo(knowledge.getWrongCount(),
                knowledge.getId(), knowledge.getTitle());
        knowledgeItem = new KnowledgeItem(knowledgeInfo, 0);
        list.add(knowledgeItem);

        // 再添加子项（如果有子子节点）
        List<Knowledge.Item> items = filterEmptyKnowledgeItem(knowledge.getItems());

        // items is null only when the root has no item list, and then only the root is returned.
        if (items != null) {
            
            // 轮询找到顶级知识点
            for (Knowledge.Item item : items) {
                // Each item is tested against the filtered list, and the output follows the order
                // of the top-level items in that list.
                boolean isTopLevel = isTopLevelKnowledge(item, items);
                if (item.getWrongCount() > 0 && isTopLevel) {
                    // 添加顶级知识点项
                    knowledgeInfo = new KnowledgeInfo(item.getWrongCount(),
                            item.getKnowledgeId(), item.getTitle(), item.getLessonId());
                    knowledgeItem = new KnowledgeItem(knowledgeInfo, 1);
                    list.add(knowledgeItem);

                    // 顶级知识点找完之后，开始查找，该顶级知识点下的所有子节点（考虑到层级）
                    List<KnowledgeItem> childKnowledgeItems = findChildKnowledgeTree(item, items, 2);
                    list.addAll(childKnowledgeItems);
                }
            }
        }

        return list;
    }

    /**
     * 过滤掉错误次数为0的知识点
     *
     * @param rawItems 原始知识点列表
     * @return  过滤完之后的list
     */
    private static List<Knowledge.Item> filterEmptyKnowledgeItem(List<Knowledge.Item> rawItems) {
        // Returns null, not an empty list, for null input. Null entries and entries with zero or
        // negative counts are removed into a new list, and the input list is left untouched.
        if (rawItems == null) {
            return null;
        }
        List<Knowledge.Item> items = new ArrayList<>();
        for (Knowledge.Item rawItem : rawItems) {
            if (rawItem != null && rawItem.getWrongCount() > 0) {
                items.add(rawItem);
            }
        }
        return items;
    }

    /**
     * 判断是否是最顶级的知识点
     *
     * @param rawItem  原始知识点项
     * @param items    原始知识点列表
     * @return  true/false
     */
    private static boolean isTopLevelKnowledge(Knowledge.Item rawItem, List<Knowledge.Item> items) {
        // An item is top level when its parent ID is null or matches no knowledge ID in the list.
        // For example, with items X (parent P) and Y (parent X), X is top level when P is absent
        // and Y is not. A null item or list gives false.
        boolean isTopLevel = false;
        if (rawItem != null && items != null) {
            boolean otherItemNotParent = true;
            for (Knowledge.Item item : items) {
                String rawParentKnowledgeId = rawItem.getParentKnowledgeId();
                if (rawParentKnowledgeId != null && rawParentKnowledgeId.equals(item.getKnowledgeId())) {
                    otherItemNotParent = false;
                    break;
                }
            }
            if (otherItemNotParent) {
                isTopLevel = true;
            }
        }
        return isTopLevel;
    }

    /**
     * 查找知识点的所有子知识点（递归查找）
     *
     * @param rawItem  父知识点项
     * @param items    原始知识点列表
     * @param itemLevel  子知识点项的层级
     * @return  下属的子知识点树形列表
     */
    private static List<KnowledgeItem> findChildKnowledgeTree(Knowledge.Item rawItem,
                                                                   List<Knowledge.Item> items,
                                                                   int itemLevel) {
        // Returns null only when rawItem or items is null, otherwise a list that may be empty.
        // Each direct child with a positive count is added at itemLevel and is followed at once by
        // its own subtree at itemLevel + 1, which gives depth-first pre-order.
        List<KnowledgeItem> knowledgeItems = null;

        if (rawItem != null && items != null) {

            knowledgeItems = new ArrayList<>();

            KnowledgeInfo knowledgeInfo;
            KnowledgeItem knowledgeItem;
            for (Knowledge.Item item : items) {
                // A parent with a null knowledge ID finds no children, because the null check
                // stops every match.
                String rawKnowledgeId = rawItem.getKnowledgeId();
                if (rawKnowledgeId != null
                        && rawKnowledgeId.equals(item.getParentKnowledgeId()) && item.getWrongCount() > 0) {
                    knowledgeInfo = new KnowledgeInfo(item.getWrongCount(),
                            item.getKnowledgeId(), item.getTitle(), item.getLessonId());
                    knowledgeItem = new KnowledgeItem(knowledgeInfo, itemLevel);
                    knowledgeItems.add(knowledgeItem);

                    List<KnowledgeItem> childKnowledgeItems = findChildKnowledgeTree(item, items, itemLevel + 1);
                    knowledgeItems.addAll(childKnowledgeItems);
                }
            }
        }
        return knowledgeItems;
    }

    /**
     * 根据标签和分类信息创建筛选器数据
     *
     * @param masterDegreeTags 掌握程度标签
     * @param questionTypeTags 题目类型标签
     * @param wrongReasonTags 错误原因分类
     * @param timeTags 时间筛选
     * @return 筛选器标签
     */
    public static List<FilterTag> createFilterTags(List<FilterTag> masterDegreeTags,
                                                   List<FilterTag> questionTypeTags,
                                                   List<FilterTag> wrongReasonTags,
                                                   List<FilterTag> timeTags) {
        // The groups always come in this order: mastery, question type, wrong reason, time. Each
        // argument must be non-null because addAll is called on it directly. addAll adds
        // references, so later set* calls on the combined list change the same tag objects as the
        // group lists.
        List<FilterTag> list = new ArrayList<>();
        list.addAll(masterDegreeTags);
        list.addAll(questionTypeTags);
        list.addAll(wrongReasonTags);
        list.addAll(timeTags);
        return list;
    }

    /**
     * 掌握程度的筛选器标签
     *
     * @return  掌握程度的筛选器标签
     */
    public static List<FilterTag> createMasterDegreeTags(Boolean isMastered,
                                                         Boolean isMarkKey) {
        // Produces five tags in this order: title, all, not mastered, mark key, mastered. The data
        // field holds the Boolean a tag stands for (false for not mastered, true for mastered,
        // null for title and all), and setSelectedMastered reads it to re-select tags later. Mark
        // key also has false data but is told apart by its MARK_KEY_TAG type.
        List<FilterTag> filterTags = new ArrayList<>();

        FilterTag filterTag = new FilterTag(
                AppContextUtil.getString(R.string.ele_exp_wq_tag_title_master_degree),
                FilterTag.FilterTagType.MASTER_DEGREE_TITLE,
                null, false);
        filterTags.add(filterTag);

        FilterTag filterTag1 = new FilterTag(AppContextUtil.getString(R.string.ele_exp_wq_tag_all),
                FilterTag.FilterTagType.MASTER_DEGREE_TAG, null, false);
        filterTag1.setAllTag(true);
        // With neither a mastery nor a mark-key filter, "all" starts selected, since the mark-key
        // tag shares this group as in setSelectedMastered.
        if (isMastered == null && isMarkKey == null) {
            filterTag1.setSelected(true);
        }
        filterTags.add(filterTag1);

        FilterTag filterTag2 = new FilterTag(AppContextUtil.getString(R.string.ele_exp_wq_tag_not_master),
                FilterTag.FilterTagType.MASTER_DEGREE_TAG, false, false);

        // isMastered false selects only "not mastered", and null leaves both mastery tags
        // unselected. A mastery tag and mark key can both start selected when both arguments are
        // set.
        if (isMastered != null && !isMastered) {
            filterTag2.setSelected(true);
        }
        filterTags.add(filterTag2);

        FilterTag filterTag3 = new FilterTag(AppContextUtil.getString(R.string.ele_exp_wq_tag_mark_key),
                FilterTag.FilterTagType.MARK_KEY_TAG, false, false);
        if (isMarkKey != null && isMarkKey) {
            filterTag3.setSelected(true);
        }
        filterTags.add(filterTag3);

        FilterTag filterTag4 = new FilterTag(AppContextUtil.getString(R.string.ele_exp_wq_tag_mastered),
                FilterTag.FilterTagType.MASTER_DEGREE_TAG, true, false);

        if (isMastered != null && isMastered) {
            filterTag4.setSelected(true);
        }
        filterTags.add(filterTag4);

        return filterTags;
    }

    /**
     * 题目类型的筛选器标签
     *
     * @return  题目类型的筛选器标签
     */
    public static List<FilterTag> createQuestionTypeTags(QuestionTags questionTags,
                                                          List<TagStat> selectedQuestionTypeTags) {
        // Produces a title tag, an all tag, then one tag per question type in the order of
        // getQuestionTypes. Each type tag carries its TagStat as data, so
        // setSelectedTagStatsFilterTag and isTagStatEqual can match it later.
        List<FilterTag> filterTags = new ArrayList<>();

        FilterTag filterTag = new FilterTag(
                AppContextUtil.getString(R.string.ele_exp_wq_tag_title_question_type),
                FilterTag.FilterTagType.QUESTION_TYPE_TITLE,
                null, false);
        filterTags.add(filterTag);

        FilterTag filterTag1 = new FilterTag(AppContextUtil.getString(R.string.ele_exp_wq_tag_all),
                FilterTag.FilterTagType.QUESTION_TYPE_TAG, null, false);
        filterTag1.setAllTag(true);

        // The all tag is selected only when no type is chosen. A non-empty selection leaves it
        // unselected even if none of the selected stats matches an available type.
        if (selectedQuestionTypeTags == null || selectedQuestionTypeTags.isEmpty()) {
            filterTag1.setSelected(true);
        }
        filterTags.add(filterTag1);

        if (questionTags != null) {
            List<TagStat> questionTypes = questionTags.getQuestionTypes();
            if (questionTypes != null) {
                for (TagStat tagStat : questionTypes) {
                    String type = tagStat.getTagValue();
                    // The tag value is parsed as an integer code for QuestionType.fromCode.
                    // Integer.valueOf throws NumberFormatException for null as well as for
                    // non-numeric text, so both fall back to -1.
                    int code = -1;
                    try {
                        code = Integer.valueOf(type);
                    } catch (NumberFormatException e) {
                        // non-numeric type keeps code -1
                    }

                    QuestionType questionType = QuestionType.fromCode(code);

                    FilterTag filterTag2 = new FilterTag(questionType.getName(),
                            FilterTag.FilterTagType.QUESTION_TYPE_TAG, tagStat, false);
                    // Selection uses full TagStat equality, including the number, so a selected
                    // stat whose count differs from the fresh stat does not select it.
                    if (selectedQuestionTypeTags != null) {
                        for (TagStat selected : selectedQuestionTypeTags) {
                            if (isTagStatEqual(selected, tagStat)) {
                                filterTag2.setSelected(true);
                            }
                        }
                    }

                    filterTags.add(filterTag2);
                }
            }
        }

        return filterTags;
    }

    /**
     * 错误原因的筛选器标签
     * @return  错误原因的筛选器标签
     */
    public static List<FilterTag> createWrongReasonTags(QuestionTags questionTags,
                                                         List<TagStat> selectedWrongReasonTags) {
        // Mirrors createQuestionTypeTags, except that the display name is the tag value itself
        // rather than a question type name, so no parsing is done.
        List<FilterTag> filterTags = new ArrayList<>();

        FilterTag filterTag = new FilterTag(
                AppContextUtil.getString(R.string.ele_exp_wq_tag_title_wrong_reason),
                FilterTag.FilterTagType.WRONG_REASON_TITLE,
                null, false);
        filterTags.add(filterTag);

        FilterTag filterTag1 = new FilterTag(AppContextUtil.getString(R.string.ele_exp_wq_tag_all),
                FilterTag.FilterTagType.WRONG_REASON_TAG, null, false);
        filterTag1.setAllTag(true);
        if (selectedWrongReasonTags == null || selectedWrongReasonTags.isEmpty()) {
            filterTag1.setSelected(true);
        }
        filterTags.add(filterTag1);

        if (questionTags != null) {
            List<TagStat> reasonTags = questionTags.getReasonTags();
            if (reasonTags != null) {
                for (TagStat tagStat : reasonTags) {

                    FilterTag filterTag2 = new FilterTag(tagStat.getTagValue(),
                            FilterTag.FilterTagType.WRONG_REASON_TAG, tagStat, false);
                    if (selectedWrongReasonTags != null) {
                        for (TagStat stat : selectedWrongReasonTags) {
                            if (isTagStatEqual(stat, tagStat)) {
                                filterTag2.setSelected(true);
                            }
                        }
                    }

                    filterTags.add(filterTag2);
                }
            }
        }

        return filterTags;
    }

    /**
     * 时间筛选器标签
     * @return  时间筛选器标签
     */
    public static List<FilterTag> createTimeTags(String startTime, String endTime) {
        // Produces three tags: title, start time and end time; this group has no all tag. Each
        // time tag keeps the raw time string as data and a display value formatted by
        // TimeUtils.dateToYMDhhmmString. A null or empty time leaves the display value null while
        // the data is still the given string.
        List<FilterTag> filterTags = new ArrayList<>();

        FilterTag filterTag = new FilterTag(
                AppContextUtil.getString(R.string.ele_exp_wq_tag_title_time),
                FilterTag.FilterTagType.TIME_TITLE,
                null, false);
        filterTags.add(filterTag);

        String tagValue = null;
        if (!TextUtils.isEmpty(startTime)) {
            tagValue = TimeUtils.dateToYMDhhmmString(startTime);
        }
        FilterTag filterTag1 = new FilterTag(
                AppContextUtil.getString(R.string.ele_exp_wq_tag_start_time),
                tagValue,
                FilterTag.FilterTagType.START_TIME_TAG, startTime, false
        );
        filterTags.add(filterTag1);

        tagValue = null;
        if (!TextUtils.isEmpty(endTime)) {
            tagValue = TimeUtils.dateToYMDhhmmString(endTime);
        }
        FilterTag filterTag2 = new FilterTag(
                AppContextUtil.getString(R.string.ele_exp_wq_tag_end_time),
                tagValue,
                FilterTag.FilterTagType.END_TIME_TAG, endTime, false
        );
        filterTags.add(filterTag2);

        return filterTags;
    }

    /**
     * 设置掌握程度筛选器的选中状态
     *
     * @param filterTags 已有的筛选器标签
     * @param isMastered 是否已掌握/未掌握
     */
    public static void setSelectedMastered(List<FilterTag> filterTags, Boolean isMastered,
                                           Boolean isMarkKey) {
        // Changes only MASTER_DEGREE_TAG and MARK_KEY_TAG tags, so the combined list from
        // createFilterTags may be passed and other groups stay as they are. The result matches
        // what createMasterDegreeTags selects for the same arguments. For example, isMastered true
        // and isMarkKey null give: all off, not mastered off, mark key off, mastered on.
        if (filterTags != null) {
            for (FilterTag filterTag : filterTags) {
                if (filterTag.getFilterTagType() == FilterTag.FilterTagType.MASTER_DEGREE_TAG
                        || filterTag.getFilterTagType() == FilterTag.FilterTagType.MARK_KEY_TAG) {
                    if (filterTag.isAllTag()) {
                        if (isMastered == null && isMarkKey == null) {
                            filterTag.setSelected(true);
                        } else {
                            filterTag.setSelected(false);
                        }
                    } else {
                        if (filterTag.getFilterTagType() == FilterTag.FilterTagType.MASTER_DEGREE_TAG) {
                            if (isMastered == null) {
                                filterTag.setSelected(false);
                            } else {
                                Object data = filterTag.getData();
                                // A mastery tag whose data is not a Boolean keeps its previous
                                // selection.
                                if (data instanceof Boolean) {
                                    // Net effect: the tag is selected exactly when its Boolean
                                    // data equals isMastered.
                                    boolean isMasteredFilterTag = (boolean) data;
                                    if (isMasteredFilterTag) {
                                        if (isMastered) {
                                            filterTag.setSelected(true);
                                        } else {
                                            filterTag.setSelected(false);
                                        }
                                    } else {
                                        if (isMastered) {
                                            filterTag.setSelected(false);
                                        } else {
                                            filterTag.setSelected(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (isMarkKey != null && isMarkKey) {
                                filterTag.setSelected(true);
                            } else {
                                filterTag.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置题目类别或错误原因筛选器的选中状态
     *
     * @param filterTags 筛选器标签
     * @param selectedTagStats 选中的TagStat列表
     */
    public static void setSelectedTagStatsFilterTag(List<FilterTag> filterTags, List<TagStat> selectedTagStats) {
        // Unlike setSelectedMastered, this filters by neither type nor group: every all tag and
        // every tag with TagStat data in the list is updated. Passing the combined list would also
        // set the all tags of the mastery and other groups, so pass one group's tags. Title and
        // time tags, whose data is null or a String, are left as they are.
        if (filterTags != null) {
            for (FilterTag filterTag : filterTags) {
                if (filterTag.isAllTag()) {
                    if (selectedTagStats == null || selectedTagStats.isEmpty()) {
                        filterTag.setSelected(true);
                    } else {
                        filterTag.setSelected(false);
                    }
                } else {
                    Object data = filterTag.getData();
                    if (data instanceof TagStat) {
                        TagStat tagStat = (TagStat) data;
                        // Cleared first so that a tag is deselected when its stat is no longer in
                        // the selection. The break stops at the first match.
                        filterTag.setSelected(false);
                        if (selectedTagStats != null) {
                            for (TagStat selectedTagStat : selectedTagStats) {
                                if (isTagStatEqual(selectedTagStat, tagStat)) {
                                    filterTag.setSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置时间筛选器的值
     *
     * @param filterTags 筛选器标签
     * @param startTime 时间
     */
    public static void setTimeFilterTag(List<FilterTag> filterTags, String startTime, FilterTag.FilterTagType tagType) {
        // Only the display value changes, and the data string given when the tag was created stays
        // the same. Unlike createTimeTags there is no empty check, so null or empty input goes
        // straight to the formatter. Every tag of the given type is updated.
        if (filterTags != null && !filterTags.isEmpty()) {
            for (FilterTag filterTag : filterTags) {
                if (filterTag.getFilterTagType() == tagType) {
                    filterTag.setTagValue(TimeUtils.dateToYMDhhmmString(startTime));
                }
            }
        }
    }

    /**
     * 判断两个TagStat是不是相等
     *
     * @return true/false
     */
    public static boolean isTagStatEqual(TagStat tagStat1, TagStat tagStat2) {
        // Two nulls are equal and one null is not. Otherwise type, value, name and number must all
        // match, so two stats with the same type, value and name but different numbers are
        // unequal.
        boolean isEqual = true;

        if (tagStat1 == null && tagStat2 == null) {
            return isEqual;
        }
        if (tagStat1 == null) {
            return false;
        }
        if (tagStat2 == null) {
            return false;
        }

        boolean isTagTypeEqual = isStringEqual(tagStat1.getTagType(), tagStat2.getTagType());
        boolean isTagValueEqual = isStringEqual(tagStat1.getTagValue(), tagStat2.getTagValue());
        boolean isTagNameEqual = isStringEqual(tagStat1.getTagName(), tagStat2.getTagName());
        boolean isNumberEqual = (tagStat1.getNumber() == tagStat2.getNumber());

        isEqual = (isTagTypeEqual && isTagValueEqual && isTagNameEqual && isNumberEqual);

        return isEqual;
    }

    /**
     * 判断两个字符串是不是相等
     *
     * @return true/false
     */
    public static boolean isStringEqual(String s1, String s2) {
        // Two nulls are equal. When only one side is null, the non-null side's equals is called
        // and returns false.
        if (s1 == null && s2 == null) {
            return true;
        }
        if (s1 != null) {
            return s1.equals(s2);
        } else {
            return s2.equals(s1);
        }
    }

    /**
     * 判断两个排序参数是否相等
     *
     * @return true/false
     */
    public static boolean isSortParamEqual(SortParam sortParam1, SortParam sortParam2) {
        // Same null rules as isTagStatEqual. Property and direction must both match, so
        // wrong_times/desc differs from create_time/desc.
        boolean isEqual = true;

        if (sortParam1 == null && sortParam2 == null) {
            return isEqual;
        }
        if (sortParam1 == null) {
            return false;
        }
        if (sortParam2 == null) {
            return false;
        }

        boolean isPropertyEqual = isStringEqual(sortParam1.getProperty(), sortParam2.getProperty());
        boolean isDirectionEqual = isStringEqual(sortParam1.getDirection(), sortParam2.getDirection());

        isEqual = (isPropertyEqual && isDirectionEqual);

        return isEqual;
    }


    public static CompositeReasonInfo tagCounts2CompositeReasonInfo(List<TagCount> tagCounts) {
        // Returns null for null or empty input and when the counts sum to zero. Otherwise it makes
        // one pie slice per TagCount in input order, each with its share of the total in percent.
        CompositeReasonInfo compositeReasonInfo = null;

        if (tagCounts == null || tagCounts.isEmpty()) {
            return compositeReasonInfo;
        }

        int sum = 0;
        int maxNumber = 0;
        String maxReason = null;
        // The first pass finds the sum and the largest count. The comparison is strict, so on a
        // tie the earlier tag keeps the maximum. A count that is not a valid integer counts as 0.
        for (TagCount tagCount : tagCounts) {
            int number = 0;
            try {
                number = Integer.valueOf(tagCount.getNumber());
            } catch (NumberFormatException e) {
                ExpLog.w(TAG, e.toString());
            }
            sum += number;
            if (number > maxNumber) {
                maxNumber = number;
                maxReason = tagCount.getTagValue();
            }
        }

        if (sum == 0) {
            return compositeReasonInfo;
        }

        compositeReasonInfo = new CompositeReasonInfo();

        List<PieData> pieDatas = new ArrayList<>(tagCounts.size());
        int[] colors = new int[0];
        // The first ten slices take DEFAULT_COLORS in order, and only slices after those get
        // random colors, so size minus ten colors are generated. For example, 12 tags give slices
        // 10 and 11 the colors colors[0] and colors[1].
        if (tagCounts.size() > DEFAULT_COLORS.length) {
            RandomColor randomColor = new RandomColor();
            colors = randomColor.randomColor(tagCounts.size() - DEFAULT_COLORS.length);
        }
        for (int i = 0 ; i < tagCounts.size(); i++) {
            TagCount tagCount = tagCounts.get(i);

            // Parsed again with the same fallback to 0, but logged at debug level instead of warn.
            int number = 0;
            try {
                number = Integer.valueOf(tagCount.getNumber());
            } catch (NumberFormatException e) {
                ExpLog.d(TAG, e.toString());
            }

            // Example: counts "3", "1" and "x" give a sum of 4 and slices of 75, 25 and 0 percent.
            // maxReason is then the first tag's value, at 75 percent.
            float percent = (float) number / sum * 100;

            int color;
            if (i < DEFAULT_COLORS.length) {
                color = DEFAULT_COLORS[i];
            } else {
                color = colors[i - DEFAULT_COLORS.length];
            }
            Legend legend = new Legend(color, tagCount.getTagValue());

            PieData pieData = new PieData(percent, legend);
            pieDatas.add(pieData);
        }

        compositeReasonInfo.setMaxReasonPercent((float) maxNumber / sum * 100);
        compositeReasonInfo.setMaxReason(maxReason);
        compositeReasonInfo.setPieDatas(pieDatas);

        return compositeReasonInfo;
    }

    public static int findTagStat(List<TagStat> list, TagStat tagStat) {
        // Returns the index of the first entry equal under isTagStatEqual, or -1 for a null, empty
        // or non-matching list. A null target matches the first null entry.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                TagStat ts = list.get(i);
                if (isTagStatEqual(ts, tagStat)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int findSortParam(List<SortParam> sortParams, SortParam sortParam) {
        // Same search as findTagStat, but using isSortParamEqual.
        if (sortParams != null && !sortParams.isEmpty()) {
            for (int i = 0; i < sortParams.size(); i++) {
                SortParam existing = sortParams.get(i);
                if (isSortParamEqual(existing, sortParam)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean userTagIsEqual(UserTag userTag1, UserTag userTag2) {
        // Compares only the user tag IDs and ignores other fields. Two null tags, or two tags
        // whose IDs are both null, are equal; one null tag or one null ID is not.
        boolean isEqual = true;

        if (userTag1 == null && userTag2 == null) {
            return isEqual;
        }

        if (userTag1 == null || userTag2 == null) {
            return false;
        } else {
            String id1 = userTag1.getUserTagId();
            String id2 = userTag2.getUserTagId();
            if (id1 == null && id2 == null) {
                return isEqual;
            }
            if (id1 == null || id2 == null) {
                return false;
            } else {
                isEqual = id1.equals(id2);
            }
        }

        return isEqual;
    }

}
