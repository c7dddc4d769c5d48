/*
 * Maps integer question type codes to enum constants, each paired with a localized display label
 * read from string resources. Besides UNKNOW at -1, the codes fall into three runs: CLOUD_
 * constants from 10 to 50, a block from 201 to 234 and a block from 401 to 455. fromCode turns a
 * code back into a constant by scanning values(), and getName supplies the label for display.
 * Labels are resolved once, when the enum class is initialized, through AppContextUtil.getString.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * The type Question type.
 */
public enum QuestionType {

    /**
     * Returned by fromCode for any code that matches no other constant; because its own code -1 is
     * also in the table, fromCode(-1) reaches it directly.
     */
    UNKNOW(-1, AppContextUtil.getString(R.string.ele_exp_wq_question_type_unknow)),

    /**
     * 单选题
     */
    CLOUD_SINGLE_CHOICE(10, AppContextUtil.getString(R.string.ele_exp_wq_question_type_single_choice)),

    /**
     * 多选题
     */
    CLOUD_MULTIPLE_CHOICE(15, AppContextUtil.getString(R.string.ele_exp_wq_question_type_multiple_choice)),

    /**
     * 不定项选择题
     */
    CLOUD_INDEFINITE_CHOICE(18, AppContextUtil.getString(R.string.ele_exp_wq_question_indefinite_choice)),

    /**
     * 填空题
     */
    CLOUD_COMPLETION(20, AppContextUtil.getString(R.string.ele_exp_wq_question_type_completion)),

    /**
     * 主观题
     */
    CLOUD_SUBJECTIVITY(25, AppContextUtil.getString(R.string.ele_exp_wq_question_type_subjectivite)),


    /**
     * 判断题
     */
    CLOUD_JUDGMENT(30, AppContextUtil.getString(R.string.ele_exp_wq_question_type_judgment)),

    /**
     * 连线题
     */
    CLOUD_MATCHING(40, AppContextUtil.getString(R.string.ele_exp_wq_question_type_matching)),

    /**
     * 复合题
     */
    CLOUD_COMPLEX(50, AppContextUtil.getString(R.string.ele_exp_wq_question_type_complex)),


    /**
     * Uses the same label resource as CLOUD_SINGLE_CHOICE, so both constants show identical text;
     * MULTIPLE_CHOICE, JUDGMENT, MATCHING and COMPLETION likewise share labels with their CLOUD_
     * counterparts, so code must tell these apart by getCode or by the constant, never by getName.
     */
    SINGLE_CHOICE(201, AppContextUtil.getString(R.string.ele_exp_wq_question_type_single_choice)),

    MULTIPLE_CHOICE(202, AppContextUtil.getString(R.string.ele_exp_wq_question_type_multiple_choice)),

    JUDGMENT(203, AppContextUtil.getString(R.string.ele_exp_wq_question_type_judgment)),

    /**
     * Codes from 201 to 234 run without gaps in declaration order, each constant one above the one
     * before.
     */
    SEQUENCING_QUESTION(204, AppContextUtil.getString(R.string.ele_exp_wq_question_type_sequencing)),

    MATCHING(205, AppContextUtil.getString(R.string.ele_exp_wq_question_type_matching)),

    ESSAY_QUESTION(206, AppContextUtil.getString(R.string.ele_exp_wq_question_type_essay_question)),

    PUZZLE_QUESTION(207, AppContextUtil.getString(R.string.ele_exp_wq_question_type_puzzle)),

    COMPOSITE_QUESTION(208, AppContextUtil.getString(R.string.ele_exp_wq_question_type_composite)),

    /**
     * COMPLETION here and CLOUD_COMPLETION at 20 share a label, so grouping types by getName would
     * merge them into one entry.
     */
    COMPLETION(209, AppContextUtil.getString(R.string.ele_exp_wq_question_type_completion)),

    /**
     * HANDWRITE_QUESTION at 210 and ND_HANDWRITE_QUESTION at 445 read different label resources,
     * unlike the shared single choice and similar pairs.
     */
    HANDWRITE_QUESTION(210, AppContextUtil.getString(R.string.ele_exp_wq_question_type_handwriting)),

    ESSAY(211, AppContextUtil.getString(R.string.ele_exp_wq_question_type_essay)),

    WYSIWYG_TEXT(212, AppContextUtil.getString(R.string.ele_exp_wq_question_type_wysiwyg_text)),

    READING(213, AppContextUtil.getString(R.string.ele_exp_wq_question_type_reading)),

    EXPERIMENT_AND_INQUIRY(214, AppContextUtil.getString(R.string.ele_exp_wq_question_type_experiment_inquiry)),

    TABLE_QUESTION(215, AppContextUtil.getString(R.string.ele_exp_wq_question_type_table)),

    MULTI_GAP_FILLING(216, AppContextUtil.getString(R.string.ele_exp_wq_question_type_multi_gap_filling)),

    TEXT_CHOICE(217, AppContextUtil.getString(R.string.ele_exp_wq_question_type_text_choice)),

    COMPREHENSIVE_LEARNING(218, AppContextUtil.getString(R.string.ele_exp_wq_question_type_comprehensive_learning)),

    APPLICATION(219, AppContextUtil.getString(R.string.ele_exp_wq_question_type_application)),

    CALCULATION(220, AppContextUtil.getString(R.string.ele_exp_wq_question_type_calculation)),

    EXPLAIN(221, AppContextUtil.getString(R.string.ele_exp_wq_question_type_explain)),

    READING_COMPREHENSION(222, AppContextUtil.getString(R.string.ele_exp_wq_question_type_reading_comprehension)),

    PROOF(223, AppContextUtil.getString(R.string.ele_exp_wq_question_type_proof)),

    INFERENCE(224, AppContextUtil.getString(R.string.ele_exp_wq_question_type_inference)),

    VOTE(225, AppContextUtil.getString(R.string.ele_exp_wq_question_type_vote)),

    /**
     * APPLICATION_BASE through READING_COMPREHENSION_BASE (226 to 231) appear in the same order as
     * the _V2 constants at 436 to 441, so each _V2 code equals its counterpart plus 210, e.g.
     * PROOF_BASE 227 and PROOF_BASE_V2 437; each uses its own label resource.
     */
    APPLICATION_BASE(226, AppContextUtil.getString(R.string.ele_exp_wq_question_type_application_base)),
    PROOF_BASE(227, AppContextUtil.getString(R.string.ele_exp_wq_question_type_proof_base)),
    CALCULATION_BASE(228, AppContextUtil.getString(R.string.ele_exp_wq_question_type_calculation_base)),
    EXPLAIN_BASE(229, AppContextUtil.getString(R.string.ele_exp_wq_question_type_explain_base)),
    READING_BASE(230, AppContextUtil.getString(R.string.ele_exp_wq_question_type_reading_base)),
    READING_COMPREHENSION_BASE(231, AppContextUtil.getString(R.string.ele_exp_wq_question_type_reading_comprehension_base)),
    SUBJECTIVE_BASE(232, AppContextUtil.getString(R.string.ele_exp_wq_question_type_subjectivite_base)),
    SUBJECTIVE_DIRECTIVE(233, AppContextUtil.getString(R.string.ele_exp_wq_question_type_subjectivite_directive)),
    /**
     * Ends the 2xx run; the next declared code jumps to 401, so fromCode maps any code from 235 to
     * 400 to UNKNOW.
     */
    NEW_COMPOSITE_QUESTION(234, AppContextUtil.getString(R.string.ele_exp_wq_question_type_new_composite)),

    /**
     * Codes from 401 through 455 run without gaps to the end of the list, including the _V2
     * constants placed at 436 to 441.
     */
    LINKUP(401, AppContextUtil.getString(R.string.ele_exp_wq_question_type_linkup)),

    ND_ORDER(402, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_order)),

    ND_TABLE(403, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_table)),

    /**
     * H5 Game
     */
    H5_GAME(404, AppContextUtil.getString(R.string.ele_exp_wq_question_type_h5_game)),

    /**
     * Native Game
     */
    NATIVE_GAME(405, AppContextUtil.getString(R.string.ele_exp_wq_question_type_native_game)),

    /**
     * 拼字选词游戏
     */
    ND_WORDPUZZLE(406, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_wordpuzzle)),

    /**
     * 记忆卡片
     */
    ND_MEMORYCARD(407, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_memorycard)),

    ND_COUNT(408, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_count)),

    ND_COMPARE(409, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_compare)),

    ND_GUESSWORD(410, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_guessword)),

    ND_MAGICBOX(411, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_magicbox)),

    ND_MULTIPLICATION(412, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_multiplication)),
    /**
     * 化学方程式
     */
    ND_CHEMICALEQUATION(413, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_chemicalequation)),
    /**
     * 文字选词
     */
    ND_TEXTCHOOSE(414, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_textchoose)),
    /**
     * 分类
     */
    ND_CATEGORY(415, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_category)),
    /**
     * 触碰分数
     */
    ND_FRACTION(416, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_fraction)),
    /**
     * 图片标注
     */
    ND_LABLE(417, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_lable)),
    /**
     * 描点画线
     */
    ND_POINTLINE(418, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_pointline)),
    /**
     * 逻辑运算
     */
    ND_LOGIC(419, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_logic)),
    /**
     * 数字连连看(宾果)
     */
    ND_BINGO(420, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_bingo)),
    /**
     * 填字选词
     */
    ND_CHOOSEWORD(421, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_chooseword)),
    /**
     * 填字游戏
     */
    ND_CROSSWORD(422, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_crossword)),
    /**
     * 排序勾连
     */
    ND_SEQUENCEFILL(423, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_sequencefill)),
    /**
     * 图片页面
     */
    ND_IMAGEMARK(424, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_imagemark)),
    /**
     * 照妖镜
     */
    ND_HIGHLIGHTMARK(425, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_highlightmark)),
    /**
     * 概率卡片
     */
    ND_PROBABILITYCARD(426, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_probability_card)),
    /**
     * 接水果
     */
    ND_CATCHBALL(427, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_catch_ball)),
    /**
     * 口语评测
     */
    ND_SPEECHEVALUATING(428, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_speech_evaluating)),
    /**
     * 左右平衡
     */
    ND_BALANCE(429, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_balance)),
    /**
     * 牧场
     */
    ND_PLANTING(430, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_planting)),
    /**
     * 看表游戏
     */
    ND_CLOCK(431, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_clock)),
    /**
     * 乐高积木
     */
    ND_LEGO(432, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_lego)),
    /**
     * 句子能力评测游戏
     */
    ND_SENTENCE_EVALUATING(433, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_sentence_evaluating)),
    /**
     * 句子能力评测游戏
     */
    ND_SENTENCE_EVALUAT(434, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_sentence_evaluat)),
    /**
     * 图像裁剪
     */
    ND_GRAPHICSCUTTING(435, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_graphic_scutting)),

    APPLICATION_BASE_V2(436, AppContextUtil.getString(R.string.ele_exp_wq_question_type_application_base_v2)),
    PROOF_BASE_V2(437, AppContextUtil.getString(R.string.ele_exp_wq_question_type_proof_base_v2)),
    CALCULATION_BASE_V2(438, AppContextUtil.getString(R.string.ele_exp_wq_question_type_calculation_base_v2)),
    EXPLAIN_BASE_V2(439, AppContextUtil.getString(R.string.ele_exp_wq_question_type_explain_base_v2)),
    READING_BASE_V2(440, AppContextUtil.getString(R.string.ele_exp_wq_question_type_reading_base_v2)),
    READING_COMPREHENSION_BASE_V2(441, AppContextUtil.getString(R.string.ele_exp_wq_question_type_reading_comprehension_base_v2)),
    /**
     * Has its own label resource, separate from PUZZLE_QUESTION at 207.
     */
    ND_PUZZLE(442, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_puzzle)),
    /**
     * 口语评测
     */
    ND_SECTION_EVALUATING(443, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_section_evaluating)),

    /**
     * 珠算
     */
    ND_ABACUS(444, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_abacus)),
    /**
     * 手写题
     */
    ND_HANDWRITE_QUESTION(445, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_handwrite)),
    /**
     * 漫画配音
     */
    COMIC_DIALOGUE(446, AppContextUtil.getString(R.string.ele_exp_wq_question_type_comic_dialogue)),
    /**
     * 数轴游戏
     */
    ND_MATHAXIS(447, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_mathaxis)),
    /**
     * 计数器
     */
    ND_COUNTER(448, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_counter)),
    /**
     * 组词
     */
    ND_MAKEWORD(449, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_makeword)),
    /**
     * 字词点读
     */
    ND_MARK_POINT(450, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_mark_point)),
    /**
     * 古诗填空
     */
    ND_SPELLPOEM(451, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_spell_poem)),
    /**
     * 区间题
     */
    ND_INTERVAL_PROBLEM(452, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_interval_problem)),

    /**
     * 思维导图
     */
    ND_MINDJET(453, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_mindjet)),
    /**
     * 开放式图形工具
     */
    ND_OPEN_SHAPE_TOOL(454, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_open_shape_tool)),
    /**
     * 汉字听写
     */
    ND_CHINESE_CHARACTER_DICTATION(455, AppContextUtil.getString(R.string.ele_exp_wq_question_type_nd_chinese_character_dictation));

    /**
     * The Code.
     */
    private int code;
    /**
     * The Name.
     */
    private String name;

    /**
     * Instantiates a new Question type.
     *
     * @param code the code
     * @param name the name
     */
    private QuestionType(int code, String name) {
        // Runs once per constant during class initialization, in declaration order, so every label
        // is fetched at that moment. A later change of locale or resources does not reach these
        // stored strings. If a getString call throws here, the class fails to initialize and every
        // later use of QuestionType fails too.
        this.code = code;
        // This name field belongs to the enum itself and is separate from the identifier
        // java.lang.Enum keeps for name() and valueOf, so valueOf matches identifiers such as
        // "SINGLE_CHOICE", not labels.
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        // Every constant has a distinct code, so fromCode(t.getCode()) returns t for each constant
        // t.
        return this.code;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        // Returns the label resolved at initialization, not the identifier from name():
        // SINGLE_CHOICE.name() is "SINGLE_CHOICE", while getName() gives the resource text.
        return this.name;
    }

    /**
     * From code question type.
     *
     * @param code the code
     * @return the question type
     */
    public static QuestionType fromCode(int code) {
        // values() builds a fresh array on each call, and the loop checks constants in declaration
        // order, so each lookup is one linear pass and the first constant with a matching code
        // wins.
        for (QuestionType item : values()) {
            // Compares the int codes with ==, so only an exact code matches; no range or
            // nearest-code matching takes place.
            if (item.code == code) {
                return item;
            }
        }
        // Never returns null: e.g. fromCode(100) finds nothing between 50 and 201 and falls
        // through to UNKNOW.
        return UNKNOW;
    }

}
