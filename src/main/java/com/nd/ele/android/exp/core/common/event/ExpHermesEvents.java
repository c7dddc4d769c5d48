package com.nd.ele.android.exp.core.common.event;

/**
 * 考核事件
 */
public class ExpHermesEvents {

    /**
     * 切换题目请求事件
     */
    public static final String CHANGE_QUIZ_POSITION = "ele.exp.core.CHANGE_QUIZ_POSITION";


    /**
     * 切换题目事件
     */
    public static final String ON_NEXT_QUIZ = "ele.exp.core.ON_NEXT_QUIZ";


    /**
     * 答题卡答案变化事件
     */
    public static final String ON_ANSWER_CHANGE = "ele.exp.core.ON_ANSWER_CHANGE";


    /**
     * 当前题目位置变化
     */
    public static final String ON_CURRENT_POSITION_CHANGE = "ele.exp.core.ON_CURRENT_POSITION_CHANGE";


    /**
     * 进入考核，开始试题加载
     */
    public static final String ON_PREPARE_QUIZ = "ele.exp.core.ON_PREPARE_QUIZ";


    /**
     * 进入考核，开始试题加载完毕可进入下个环节
     */
    public static final String ON_PREPARE_QUIZ_READY = "ele.exp.core.ON_PREPARE_QUIZ_READY";


    /**
     * 标记问题事件
     */
    public static final String ON_QUESTION_MARK = "ele.exp.core.ON_QUESTION_MARK";


    /**
     * 远程计时启动失败
     */
    public static final String START_REMOTE_TIMER_FAIL = "ele.exp.core.START_REMOTE_TIMER_FAIL";


    /**
     * 启动标题栏计时
     */
    public static final String START_TITLE_BAR_TIMER = "ele.exp.core.START_TITLE_BAR_TIMER";


    /**
     * 自动提交考卷
     */
    public static final String AUTO_SUBMIT_ANSWER = "ele.exp.core.AUTO_SUBMIT_ANSWER";


    /**
     * 自动交卷
     */
    public static final String ON_AUTO_SUBMIT_PAPER = "ele.exp.core.ON_AUTO_SUBMIT_PAPER";

    /**
     * 手动交卷
     */
    public static final String ON_MANUAL_SUBMIT_PAPER = "ele.exp.core.ON_MANUAL_SUBMIT_PAPER";


    /**
     * 不弹出确认框交卷
     */
    public static final String ON_NO_CONFIRM_SUBMIT_PAPER = "ele.exp.core.ON_NO_CONFIRM_SUBMIT_PAPER";


    /**
     * 试卷播放器加载成功
     */
    public static final String ON_PAPER_PLAYER_LOAD_SUCCESS = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS";


    /**
     * 试卷播放器加载错误
     */
    public static final String ON_PAPER_PLAYER_LOAD_ERROR = "ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR";


    /**
     * 清空考试答案
     */
    public static final String ON_RESET_PAPER_PLAYER = "ele.exp.core.ON_RESET_PAPER_PLAYER";



    /**
     * 加载试题完毕
     */
    public static final String ON_QUIZ_LOAD_FINISHED = "ele.exp.core.ON_QUIZ_LOAD_FINISHED";


    /**
     * 加载qti试题播放器完毕
     */
    public static final String ON_QUIZ_PLAYER_LOAD_FINISHED = "ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED";


    /**
     * 刷新答题卡
     */
    public static final String REFRESH_ANSWER_CARD = "ele.exp.core.REFRESH_ANSWER_CARD";


    /**
     * 返回键事件
     */
    public static final String ON_BACK_PRESS = "ele.exp.core.ON_BACK_PRESS";


    /**
     * 显示作答标题栏
     */
    public static final String ON_SHOW_RESPONSE_TITLE_BAR = "ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR";


    /**
     * 显示解析标题栏
     */
    public static final String ON_SHOW_ANALYSE_TITLE_BAR = "ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR";


    /**
     * 交卷成功
     */
    public static final String ON_SUBMIT_SUCCESS = "ele.exp.core.ON_SUBMIT_SUCCESS";


    /**
     *  显示标记第一道错题
     */
    public static final String ON_FIRST_ERROR_QUESTION = "ele.exp.core.ON_FIRST_ERROR_QUESTION";

    /**
     * 即时评语用户答案变化
     */
    public static final String PARTICLE_USER_ANSWER_CHANGE = "ele.exp.core.PARTICLE_USER_ANSWER_CHANGE";

    /**
     * 查看图片时删除图片
     */
    public static final String VIEW_IMAGE_DELETE = "ele.exp.core.VIEW_IMAGE_DELETE";

    /**
     * 关闭答题卡弹窗
     */
    public static final String CLOSE_ANSWER_CARD_DIALOG = "ele.exp.core.CLOSE_ANSWER_CARD_DIALOG";

    /**
     * 延迟关闭试卷播放器
     */
    public static final String ON_DELAY_FINISH_PAPER_PLAYER_ACTIVITY = "ele.exp.core.ON_DELAY_FINISH_PAPER_PLAYER_ACTIVITY";

    /**
     * 添加到错题集
     */
    public static final String ON_ADD_WRONG_SET = "ele.exp.core.ON_ADD_WRONG_SET";

    /**
     * 删除错题
     */
    public static final String DELETE_WRONG_QUESTION = "ele.exp.core.DELETE_WRONG_QUESTION";

    /**
     * 删除错题回调
     */
    public static final String DELETE_WRONG_QUESTION_CALLBACK = "'ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK";

    /**
     * 添加附件时选择图片
     */
    public static final String ADD_ATTACHMENT_PICK_PHOTO = "ele.exp.core.ADD_ATTACHMENT_PICK_PHOTO";

    /**
     * 刷新错题原因
     */
    public static final String ON_REFRESH_WRONG_REASONS = "ele_exp_wq_event_refresh_wrong_reasons";

    /**
     * 编辑错题原因
     */
    public static final String EDIT_WRONG_REASONS = "ele.exp.core.EDIT_WRONG_REASONS";

}
