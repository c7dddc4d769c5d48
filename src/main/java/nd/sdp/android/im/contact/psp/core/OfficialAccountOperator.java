package nd.sdp.android.im.contact.psp.core;

import android.support.annotation.Nullable;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsgs;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * 公共账号操作接口.
 */
public interface OfficialAccountOperator {
    /**
     * 所有账号的标识.
     */
    public static final int ALL = -1;

    /**
     * 从服务器上获取公共账号已关注列表.
     *
     * @return 已关注的公共账号列表
     * @throws ResourceException
     */
    ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException;

    /**
     * 从服务器上获取公共账号信息.
     *
     * @param pspIds 公共账号id列表
     * @return 公共账号列表
     * @throws ResourceException
     */
    ResultGetPspInfoList getOfficialAccountInfos(
            List<Long> pspIds) throws ResourceException;

    /**
     * 从服务器上获取公共账号的Menu.
     *
     * @param pspId 公共账号id
     * @return Menu内容
     * @throws ResourceException
     */
    ResultOfficialAccountMenu getOfficialAccountMenu(final Long pspId) throws ResourceException;

    /**
     * 获取公共账号关注信息.
     *
     * @param pspId 公共账号id
     * @return 公共账号关注数
     * @throws ResourceException
     */
    OfficialAccountFollowInfo getOfficialAccountFollowInfo(final long pspId) throws
            ResourceException;

    /**
     * 关注一个公共账号.
     *
     * @param pspId 公共账号id
     * @return 公共账号实体类
     * @throws ResourceException
     */
    OfficialAccountDetail subscribeOfficialAccount(final long pspId) throws ResourceException;

    /**
     * 取消关注一个公共账号.
     *
     * @param pspId 公共账号id
     * @return 公共账号实体类
     * @throws ResourceException
     */
    OfficialAccountDetail unsubscribeOfficialAccount(final long pspId) throws ResourceException;

    /**
     * 收藏一个公共账号.
     *
     * @param pspId 公共账号id
     * @return 公共账号实体类
     * @throws ResourceException
     */
    OfficialAccountDetail collectOfficialAccount(final long pspId) throws ResourceException;

    /**
     * 取消收藏一个公共账号.
     *
     * @param pspId 公共账号id
     * @return 公共账号实体类
     * @throws ResourceException
     */
    OfficialAccountDetail cancelCollectOfficialAccount(long pspId) throws ResourceException;

    /**
     * 基于关键字搜索公共账号.
     *
     * @param key    查找的关键字，可以是账号名、简称、ID等
     * @param offset 分页偏移
     * @param limit  分页大小
     * @return 成功的话从返回值得到总个数和查询的公共账号列表
     * @throws ResourceException
     */
    ResultGetPspInfoList searchOfficialAccount(final String key, final int offset,
                                               final int limit) throws ResourceException;

    /**
     * 从缓存中获取公共账号实体类，需要判断数据是否为空.
     *
     * @param pspId 公共账号id
     * @return 公共账号实体类
     */
    OfficialAccountDetail dbGetOfficialAccountInfo(long pspId);

    /**
     * 从缓存删除公共账号信息.
     *
     * @param pspId 公共账号id
     * @return 是否删除
     */
    boolean dbDeleteOfficialAccountInfo(long pspId);

    /**
     * 从缓存删除所有公共账号信息.
     *
     * @return 是否删除
     */
    boolean dbDeleteAllOfficialAccount();

    /**
     * 保持或者更新公共账号的相关信息.
     *
     * @param info 公共账号信息
     * @return 是否更新
     */
    boolean dbSaveOrUpdateOfficialAccountInfo(OfficialAccountDetail info);

    /**
     * 从数据库获取已订阅公共账号信息.
     *
     * @return 公共账号实体类
     */
    List<OfficialAccountDetail> getAllPsp();

    /**
     * 从数据库中查找公共账号实体类，可使用分页查询.
     *
     * @param key    要查找的关键字，可以是ID、账号名、首拼等
     * @param offset 分页偏移
     * @param limit  分页大小
     * @return 公共账号实体类列表
     */
    List<OfficialAccountDetail> dbSearchOfficialAccount(final String key, final int offset,
                                                        final int limit);

    /**
     * 从缓存获取我的公共账号，可在arg中加入筛选条件，分页查询.
     * 如需分页，offset指定起始位置，limit指定分页大小. 不想分页设置为0
     *
     * @param arg    筛选条件
     * @param offset 分页的起始位置
     * @param limit  分页大小
     * @return 根据条件筛选的公共账号列表
     */
    List<OfficialAccountDetail> dbGetMyOfficialAccount(OfficialAccountType arg, final int offset,
                                                       final int limit);

    /**
     * 从数据库中按照convID获取公共账号.
     *
     * @param convId 公共账号会话id
     * @return 公共账号
     */
    OfficialAccountDetail dbGetOfficialAccountByConvID(String convId);

    /**
     * 从数据库中按照uri获取公共账号.
     *
     * @param uri 公共账号uri
     * @return 公共账号
     */
    OfficialAccountDetail dbGetOfficialAccountByUri(String uri);

    /**
     * 推荐公共账号列表，分页查询，不想分页设置为0
     *
     * @param pageIndex 分页的起始位置
     * @param pageSize  分页大小
     * @return 推荐的公共账号列表
     * @throws ResourceException 获取推荐列表失败
     */
    ResultGetRecommendPspList getRecommendPspList(final int pageIndex,
                                                  final int pageSize) throws ResourceException;

    /**
     * 公共账号是否已订阅.
     *
     * @param pspId 公共账号id
     * @return 是否已订阅
     */
    boolean isDbOfficialAccountSubscribed(final long pspId);

    /**
     * 获取公共账号的服务端消息.
     *
     * @param pspId     公共账号id
     * @param messageId 起始消息id
     * @param limit     每页条数
     * @return 公共账号服务端消息列表
     * @throws ResourceException 获取公共账号消息失败
     */
    PspGroupMsgs getGroupMsgs(final long pspId, final String messageId, final long limit) throws
            ResourceException;

    /**
     * 修改公共账户信息.
     *
     * @param officialAccountDetail 公共账号信息
     * @return 是否修改成功
     */
    boolean dbModOfficialAccountInfo(OfficialAccountDetail officialAccountDetail);

    /**
     * 按照uri查找缓存中公共账号实体类.
     *
     * @param uri 公共账号uri
     * @return 公共账号实体类
     */
    OfficialAccountDetail dbGetOfficialAccountInfoByUri(String uri);

    /**
     * 获得小助手公共账号
     *
     * @return 小助手公共账号
     */
    @Nullable
    OfficialAccountDetail getAssistant();


}
