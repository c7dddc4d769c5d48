package com.nd.android.im.orgtree_adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description：组织树模块的外部需求接口
 */
@Keep
public interface IOrgTreeAdapter {

    //    ----------------结果码开始----------------
    static final String RESULT_NODE_ID = "nodeId";
    /**
     * Result keys written into the returned intent data; callers must read with these exact
     * strings.
     */
    static final String RESULT_NODE_NAME = "nodeName";
    static final String RESULT_ORG_ID = "orgId";
    //    ----------------结果码结束----------------
    //    ----------------参数key开始----------------
    static final String KEY_SELECT_UIDS = "selectedUids";
    /** 组织人员选择title **/
    @SuppressWarnings("unused")
    static final String SEL_VORG_TITLE_KEY = "title";
    /** 组织人员选择mode ,对应下面的常量 **/
    @SuppressWarnings("unused")
    static final String SEL_VORG_MODE_KEY = "SEL_VORG_MODE_KEY";
    //        ----------------组织人员选择模式开始----------------
    /** 树形选择单人 **/
    @SuppressWarnings("unused")
    static final int SEL_VORG_MODE_SEL_SINGLE = 0;
    /** 树形查看 **/
    @SuppressWarnings("unused")
    static final int SEL_VORG_MODE_SEL_VIEW = 1;
    /** 大搜索选择单人 **/
    @SuppressWarnings("unused")
    static final int SEL_VORG_MODE_SEL_FROM_VROOT = 2;
    /** 组织人员选择多人-—多种形式搜索 **/
    @SuppressWarnings("unused")
    static final int SEL_VORG_MODE_SEL_MULTI_SEL = 3;
    //        ----------------组织人员选择模式结束----------------


    /**
     * 返回选择结果key（Serializable）
     */
    @SuppressWarnings("unused")
    static final String SEL_VORG_RESULT_ORG = "organization";
    //    ----------------参数key结束----------------
    //-------------------程序内部使用常量开始-------------------
    /** 返回选择结果key（sdp的INode） */
    static final String SEL_VORG_RESULT_KEY_ORG = "SEL_VORG_RESULT_KEY_ORG";
    /** 返回选择结果key（sdp的orgid） */
    static final String SEL_VORG_RESULT_KEY_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
    /** 返回选择结果key（sdp的orgName） */
    static final String SEL_VORG_RESULT_KEY_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME";

    /** LTR布局 */
    int LTR = 0;
    /** RTL布局 */
    int RTL = 1;
    //-------------------程序内部使用常量结束-------------------

    /**
     * 启动组织树模块选择组织中的人
     *
     * @param activity    actiivty
     * @param requestCode 请求码
     */
    void startSelectUser(Activity activity, int requestCode);

    /**
     * 启动组织树模块同步人员以及组织
     *
     * @param context context
     */
    void startSynOrg(Context context);

    /**
     * 暂停同步人员与组织
     *
     * @param context context
     */
    void stopSynOrg(Context context);

    /**
     * 查询组织树基本信息
     *
     * @param parent 父组织id
     * @return node
     * @throws Exception DBIMException
     */
    List<INode> getSubNodes(long parent) throws Exception;

    /**
     * 查询用户详细信息
     *
     * @param userId     用户id
     * @param isUpImFullInfo 是否需要im完整信息
     * @return user
     * @throws Exception DBIMException
     */
    IUser getUser(long userId, boolean isUpImFullInfo) throws Exception;


    /**
     * Display name rules are left to the implementation.
     */
    String getDisplayName(IUser user);

    /**
     * 查询本地currUserId
     *
     * @return user
     */
    IUser getCurrUser();

    /**
     * 获取父组织id：vorgId
     *
     * @return 组织id
     */
    long getVOrgId();

    /**
     * 查询本地父组织id
     *
     * @return org
     */
    INode getCurOrg() throws Exception;

    /**
     * 根据组织id查询组织
     *
     * @param orgId 组织id
     * @return org, null when there is none
     */
    INode getOrganization(long orgId) throws Exception;

    /**
     * 根据id查询本地组织node
     *
     * @param nodeId 组织id
     * @return node
     * @throws Exception DBIMException
     */
    INode getNode(long nodeId) throws Exception;

    /**
     * 以id方式init树形控件，并启动activity
     *
     * @param context    context
     * @param vOrgNodeId 组织id
     */
    void startOrgTree(Context context, long vOrgNodeId);

    /**
     * 单人带返回值的启动形式（使用前需startForResult）
     *
     * @param activity    activity
     * @param requestCode 请求码
     * @param requestCode1
     * @param selectedIds 数据集合
     * @param orgTypes
     * @param orgName
     */
    void startSelNodesActivity_VOrg(Activity activity, int requestCode, int requestCode1, ArrayList<String> selectedIds, ArrayList<String> orgTypes, String orgName);

    /**
     * 带返回值的启动形式
     *
     * @param activity    activity
     * @param requestCode 请求码
     * @param requestCode1
     * @param selectedIds 数据集合
     * @param orgTypes
     * @param orgName
     */
    void startSelNodesActivity_VOrgMerge(Activity activity, int requestCode, int requestCode1, ArrayList<String> selectedIds, ArrayList<String> orgTypes, String orgName);

    /**
     * 启动组织树的单选节点模式 选择的结果将返回至sdp IOrganization对象的json数据，对应字段{@link #RESULT_ORG_ID},{@link #RESULT_NODE_NAME}
     *
     * @param activity    activity
     * @param orgId       组织id
     * @param requestCode 请求码
     * @param orgName     组织名称
     * @param orgTypes    orgTypes
     */
    void startSelNodesActivity(Activity activity, int requestCode, int reqCode, ArrayList<String> orgId, ArrayList<String> orgTypes, String orgName);

    /**
     * 单个节点的选择模式
     *
     * @param activity    activity
     * @param requestCode 请求码
     * @param orgId       组织id
     * @param title       标题
     * @param alias       options选项
     */
    void startSelOrgNodeActivity(Activity activity, int requestCode, long orgId, String title, String alias);


    /**
     * 多个节点的选择模式 选择的结果将返回至sdp IOrganization对象的json数据，对应字段{@link #RESULT_ORG_ID},{@link #RESULT_NODE_NAME}
     *
     * @param activity       activity
     * @param requestCode    请求码
     * @param vOrgIds        组织list
     * @param title          标题
     * @param alias          options选项
     * @param selectedMaxNum 最大点击条目
     */
    void startSelOrgNodesActivity(Activity activity, int requestCode,
                                  ArrayList<Long> vOrgIds, String title, String alias, int selectedMaxNum);


    /**
     * 以mode方式启动组织树
     *
     * @param context     fragment
     * @param requestCode 请求码
     * @param mode        模式
     */
    void startSelVOrg(Fragment context, int requestCode, int mode);

    /**
     * @param context     activity
     * @param requestCode 请求码
     * @param title       标题
     * @param mode        模式
     */
    void startSelVOrg(Activity context, int requestCode, String title, int mode);

    /**
     * 获取昵称（包括备注）
     *
     * @param user 用户
     * @return string
     */
    String getNickNameFull(IUser user);

    /**
     * 获取昵称（包括备注）,优先采用spanable,spanable为null则获取nickNameFull()
     *
     * @param user 用户
     * @return string
     */
    String getNickNameShort(IUser user);

    /**
     * 判断用户是否生日
     *
     * @param curTime server时间
     * @param user    user
     * @return boolean
     */
    boolean isBirthdayToday(long curTime, IUser user);

    /**
     * 判断用户是否生日
     *
     * @param user user
     * @return true 生日 false非生日
     */
    boolean isBirthdayToday(IUser user);

    /**
     * 获取用户生日
     *
     * @param user user
     * @return birth
     */
    String getBirthday(IUser user);

    /**
     * 获取全量/增量人员
     *
     * @param lastHandledTimeMs 上次更新时间
     * @param limit             获取数量
     * @return 如果plugin不存在，返回null 否则根据pluginExist标志来判断普通用户状态
     * @throws Exception DBIMException
     */
    List<IUser> getAllUser(int limit, int lastHandledTimeMs, boolean pluginExist) throws Exception;

    /**
     * 获取父组织下某个节点的orgName
     */
    String getOrgName(INode node);

    /**
     * 刷新搜索条件，每次退出搜索时需要刷新
     */
    void resetSearchOrg();

    /**
     * 设置搜索条件
     */
    void setSearchOrg(long vorgid, String orgName);

    /**
     * 搜索父组织下的成员
     *
     * @return 搜索出的成员
     */
    List<IUser> search(String key, int page, int size) throws Exception;

    /**
     * 搜索组织节点
     *
     * @return 搜索出的节点
     */
    List<INode> searchNode(String key, int page, int size) throws Exception;

    /**
     * 获取组织树containerActivity的wrapper
     *
     * @return PageWrapper
     */
    PageWrapper getOrgTreeActivityWrapper();

    /**
     * 从node获取参数传递过来的org
     *
     * @param node
     * @return
     */
    INode getOrgNodeFromSerial(Serializable node);

    /**
     * 是否启用自定义父组织
     *
     * @return
     */
    boolean isVOrgAvailable();

    /**
     * 获取布局方向
     */
    int getLayoutDirection();

    /**
     * The provider supplies remark names by uid, which the nickname methods can use.
     */
    public void setUserRemarkNameProvider(FriendNameProvider provider);

    /**
     * 接口备注名称提供者
     */
    public interface FriendNameProvider {

        /**
         * 获取备注名
         */
        String getFriendName(String uid);
    }

    /**
     * 置人员跳转配置
     *
     * @param cfgProvider 人员跳转配置
     */
    public void setOrgConfigProvider(IOrgCfgProvider cfgProvider);

    /**
     * 获取policy生效的组织父CMP_ROOT id
     */
    public long getFriendPolicyOrgId() throws Exception;

    /**
     * 获取服务器时间
     */
    public long getServiceTime();


    /**
     * Batch user lookup; may throw from the underlying storage.
     */
    public List<IUser> getUsers(List<Long> uids) throws Exception;
}
