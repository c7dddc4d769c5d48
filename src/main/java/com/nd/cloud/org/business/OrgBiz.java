package com.nd.cloud.org.business;

import android.text.TextUtils;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.util.PDescHelper;
import com.nd.cloud.org.dao.DepartmentDao;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.OrgRegPeople;
import com.nd.cloud.org.entity.ReqDepartment;
import com.nd.cloud.org.entity.ReqIndustry;
import com.nd.cloud.org.entity.ReqIndustryAndScale;
import com.nd.cloud.org.entity.ReqJobList;
import com.nd.cloud.org.entity.ReqOrganization;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloud.org.entity.ReqPeopleList;
import com.nd.cloud.org.entity.SyncDepartmentReq;
import com.nd.cloud.org.entity.SyncPeopleReq;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static wrappers over the OrganizationApi endpoints. Each endpoint URL is the module prefix plus
 * the method name plus ".ashx", so the prefix is resolved again on every call.
 */
public class OrgBiz {
	public OrgBiz() {
		// Boolean.FALSE unboxes to false, so this branch never runs; it only keeps a compile-time
		// reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String getUrlPrefix() {
		return GlobalVariables.getModulePrefix("OrganizationApi");
	}
	
	/**
	 * 不需要进行缓存
	 * @param url
	 * @return
	 */
	public static boolean excludeCache(String url) {
		// Matching is by prefix, so a URL with a query string appended still matches. These four
		// endpoints answer the incremental sync lists and the industry/scale and job lookups.
		return url.startsWith(getUrl("MGetIncDepList")) || url.startsWith(getUrl("MGetIncPeoList")) || 
				url.startsWith(getUrl("WGetIndustryScale")) || url.startsWith(getUrl("WGetOrgZwList"));
	}
	
	/**
	 * 后台运行
	 * @param url
	 * @return
	 */
	public static boolean backgroundRun(String url) {
		// Only the two incremental sync endpoints count as background requests. Both are also
		// excluded from the cache above.
		return url.startsWith(getUrl("MGetIncDepList")) || url.startsWith(getUrl("MGetIncPeoList"));
	}
	
	private static String getUrl(String method) {
		return getUrlPrefix() + method + ".ashx";
	}

	/**
	 * 保存公司组织信息
	 * @param data 公司信息
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WSaveOrganization(OrgDepartment data) throws IOException {
		String url = getUrl("WSaveOrganization");
		return HttpClientGetter.INSTANCE.getInstance().post(url, data, AbstractReq.class);
	}
	
	/**
	 * Joins with "," and no spaces or escaping: ["3","7"] becomes "3,7". A null list yields null,
	 * and an empty list yields "". A null element is appended as the text "null".
	 */
	private static String joinParams(List<String> params) {
		String ret = null;
		
		if (params == null) {
			ret = null;
		} else {
			StringBuilder b = new StringBuilder();
			
			for (String p : params) {
				if (b.length() != 0) {
					b.append(",");
				}
				b.append(p);
			}
			ret = b.toString();
		}
		return ret;
	}
	
	/**
	 * 返回树形结构公司部门员工信息
	 * @param mDepId 部门ID，为空时不传
	 * @param mPersonId 人员ID，为0时不传
	 * @return 树形结构公司部门员工信息
	 * @throws IOException
	 */
	public static ReqOrganizationTree WGetOrganizationTree(String mDepId, long mPersonId) throws IOException {
		String url = getUrl("WGetOrganizationTree");
		HashMap<String, String> m = new HashMap<String, String>();
		
		if (!TextUtils.isEmpty(mDepId)) {
			m.put("mDepId", mDepId);
		}
		// A person ID of 0 means "not given", so the parameter is omitted rather than sent as "0".
		if (0 != mPersonId) {
			m.put("mPersonId", String.valueOf(mPersonId));
		}
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, ReqOrganizationTree.class);
	}
	
	/**
	 * Builds the tree from local departments first and goes to the server only when no root
	 * (FDepCode 0) is found or the query throws. Any local failure is swallowed, and the server
	 * call's IOException still propagates.
	 */
	public static ReqOrganizationTree WGetOrganizationTree(long companyId, String mDepId, long mPersonId) throws IOException {
		try {
			List<OrgDepartment> list = DepartmentDao.queryDepartments(companyId);
			OrgDepartment org = OrgLogic.convertListToTree(list);
			
			if (org != null) {
				ReqOrganizationTree ret = new ReqOrganizationTree();
				ret.setCode(1);
				ret.setData(org);
				return ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return WGetOrganizationTree(mDepId, mPersonId);
	}

	
	/**
	 * 返回平面结构公司部门员工信息
	 * @param mDepId 部门ID，为空时不传
	 * @param mPersonId 成员id
	 * @return 平面结构公司部门员工信息
	 * @throws IOException
	 */
	public static ReqOrganization WGetOrganization(String mDepId, long mPersonId) throws IOException {
		String url = getUrl("WGetOrganization");
		HashMap<String, String> m = new HashMap<String, String>();

		if (!TextUtils.isEmpty(mDepId)) {
			m.put("mDepId", mDepId);
		}
		if (0 != mPersonId) {
			m.put("mPersonId", String.valueOf(mPersonId));
		}
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, ReqOrganization.class);
	}
	
	/**
	 * 获取部门信息
	 * @param mDepId 部门编号
	 * @return
	 * @throws IOException
	 */
	public static ReqDepartment WGetOrgDepartment(long mDepId) throws IOException {
		String url = getUrl("WGetOrgDepartment");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mDepId", String.valueOf(mDepId));
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, ReqDepartment.class);
	}
	
	/**
	 * 保存机构部门信息
	 * @param data 机构部门信息
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WSaveOrgDepartment(OrgDepartment data) throws IOException {
		String url = getUrl("WSaveOrgDepartment");
		return HttpClientGetter.INSTANCE.getInstance().post(url, data, AbstractReq.class);
	}
	
	/**
	 * 删除部门
	 * @param mDepId 部门编号
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WDeleteOrgDepartment(long mDepId) throws IOException {
		String url = getUrl("WDeleteOrgDepartment");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mDepId", String.valueOf(mDepId));
		// Sends the parameter map with a null body; the post(url, map, null, type) form is used by
		// all form-style posts in this class.
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * 部门或员工排序提交到服务器
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq WMoveOrgDepartment(List<Map<String , String>> data) throws IOException {
		String url = getUrl("WMoveOrgDepartment");
		return HttpClientGetter.INSTANCE.getInstance().post(url, data, AbstractReq.class);
	}
	
	/**
	 * 根据人员编号获取人员信息，本地没有时从服务器获取
	 * @param mPersonId 人员编号
	 * @return 人员信息
	 * @throws IOException
	 */
	public static ReqPeople WGetMember(String mPersonId) throws IOException {
		// A non-numeric ID makes parseLong throw. That exception is caught here, so the server
		// lookup still runs with the raw string.
		try {
			OrgPeople people = PeopleDao.getPeopleById(Long.parseLong(mPersonId));
			
			if (people != null) {
				ReqPeople ret = new ReqPeople();
				ret.setCode(1);
				ret.setData(people);
				return ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		String url = getUrl("WGetMember");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mPersonId", mPersonId);
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, ReqPeople.class);
	}

	/**
	 * 删除人员
	 * @param mPersonIds 人员ID列表
	 * @return 操作状态码
	 * @throws IOException
	 */
	public static AbstractReq WDeleteMembers(List<String> mPersonIds) throws IOException {
		// A null list becomes a null mPersonIds value in the request map.
		return WDeleteMembers(joinParams(mPersonIds));
	}
	
	/***
	 *  删除人员
	 * @param mPersonIds 标识符字符串以“,”分割
	 * @return 操作状态码
	 * @throws IOException
	 */
	public static AbstractReq WDeleteMembers(String mPersonIds) throws IOException {
		String url = getUrl("WDeleteMembers");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mPersonIds", mPersonIds);
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * 修改人员状态
	 * @param mPersonIds 人员id列表
	 * @param mState 状态 
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WModifyMemberState(List<String> mPersonIds, int mState) throws IOException {
		return WModifyMemberState(joinParams(mPersonIds), mState);
	}
	
	/***
	 * 修改人员状态
	 * @param mPersonIds 人员id，以“,”分割
	 * @param mState 状态
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WModifyMemberState(String mPersonIds, int mState) throws IOException {
		String url = getUrl("WModifyMemberState");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mPersonIds", mPersonIds);
		m.put("mState", String.valueOf(mState));
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * 从本地数据库获取部门下的人员列表
	 * @param comId 企业
	 * @param mDepIds 部门编号
	 * @param mState 人员状态
	 * @param isDisped 是否包含禁用和停用的人
	 * @param mKeyWord 关键字
	 * @param mPersonIds 查询条件人员编号
	 * @param mAll 是否获取所有人员
	 * @param order 排序字段
	 * @param orderWay 排序方向
	 * @param columns 指定返回的字段
	 * @return 部门下的人员列表
	 * @throws IOException
	 */
	public static ReqPeopleList WGetDepMembers(long comId, String mDepIds, String mState, String isDisped, String mKeyWord, String mPersonIds, boolean mAll, String order, String orderWay, String[] columns) throws IOException {
		// The parameter order differs from the DAO's: this method takes mState before isDisped,
		// while queryByDepId takes isDisped before mState. The mPersonIds and mAll arguments are
		// not used. An empty or failed local result returns ReqPeopleList.create() and never
		// queries the server.
		try {
			List<OrgPeople> peoples = PeopleDao.queryByDepId(comId, mDepIds, isDisped, mState, mKeyWord, order, orderWay, columns);
			
			if (peoples != null && peoples.size() > 0) {
				ReqPeopleList list = new ReqPeopleList();
				list.setCode(1);
				list.setData(peoples);
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ReqPeopleList.create();
	}
	
	/**
	 * 给人员分配部门  
	 * @param mDepId 部门编号
	 * @param mPersonIds 人员列表
	 * @return 请求结果
	 * @throws IOException 
	 */
	public static AbstractReq WDispatchPerson(String mDepId, List<String> mPersonIds) throws IOException {
		return WDispatchPerson(mDepId, joinParams(mPersonIds));
	}
	
	/**
	 * 给人员分配部门
	 * @param mDepId 部门编号
	 * @param mPersonIds 人员列表字符（以“,”分割）
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WDispatchPerson(String mDepId, String mPersonIds) throws IOException {
		String url = getUrl("WDispatchPerson");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mDepId", mDepId);
		m.put("mPersonIds", mPersonIds);
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * 保存人员  
	 * @param data 人员
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WSaveMember(OrgPeople data) throws IOException {
		String url = getUrl("WSaveMember");
		return HttpClientGetter.INSTANCE.getInstance().post(url, data, AbstractReq.class);
	}
	
	/**
	 * 调整人员的顺序
	 * @param mPersonId 被插入的人员id
	 * @param mTargetId 插入目标位置人员Id
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WReOrderMember(long mPersonId, long mTargetId) throws IOException {
		String url = getUrl("WReOrderMember");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mPersonId", String.valueOf(mPersonId));
		m.put("mTargetId", String.valueOf(mTargetId));

		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * 人员排序  
	 * @param data 人员
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq MReorderPeos(List<Map<String, Long>> data) throws IOException {
		String url = getUrl("MReorderPeos");
		// Unlike the other posts, the data goes in the body argument and the parameter map is
		// null.
		return HttpClientGetter.INSTANCE.getInstance().post(url, null, data, AbstractReq.class);
	}
	
	/**
	 * 修改绑定手机号
	 * @param mPersonId 人员id
	 * @param mMobile 手机号
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WModifyBindPhone(long mPersonId, String mMobile) throws IOException {
		String url = getUrl("WModifyBindPhone");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mMobile", mMobile);
		m.put("mPersonId", String.valueOf(mPersonId));
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * 上传头像
	 * @param mPersonId 人员id
	 * @param sPicPath 头像路径
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq WUploadHeadImage(long mPersonId, String sPicPath) throws IOException {
		String url = getUrl("WUploadHeadImage");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mPersonId", String.valueOf(mPersonId));
		m.put("sPicPath", sPicPath);
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * 获取行业和规模信息
	 * @return 行业和规模信息
	 * @throws IOException
	 */
	public static ReqIndustryAndScale WGetIndustryScale() throws IOException {
		String url = getUrl("WGetIndustryScale");
		// The trailing false is passed to every lookup or sync GET that appears in excludeCache,
		// and also to WGetIndustryList.
		return HttpClientGetter.INSTANCE.getInstance().get(url, ReqIndustryAndScale.class, false);
	}
	
	/**
	 * 根据行业规模查询模板数据
	 * @param mIndustryId 行业id
	 * @param mScaleId 规模id
	 * @return 模板组织树
	 * @throws IOException
	 */
	public static ReqOrganizationTree WGetModelByScaleTree(int mIndustryId, int mScaleId) throws IOException {
		String url = getUrl("WGetModelByScaleTree");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("mIndustryId", String.valueOf(mIndustryId));
		m.put("mScaleId", String.valueOf(mScaleId));
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, ReqOrganizationTree.class);
	}
	
	/**
	 * 获取职务信息
	 * @return 职务列表
	 * @throws IOException
	 */
	public static ReqJobList WGetOrgZwList() throws IOException {
		String url = getUrl("WGetOrgZwList");
		return HttpClientGetter.INSTANCE.getInstance().get(url, ReqJobList.class, false);
	}
	
	/**
	 * 邀请成员
	 * @param mPersonId
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq WInviteMember(String mPersonId) throws IOException {
		String url = getUrl("WInviteMember");
		HashMap<String, String> m = new HashMap<String, String>();
		// The single ID is sent under the plural key "mPersonIds", so a comma-joined list also
		// works here.
		m.put("mPersonIds", mPersonId);
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, AbstractReq.class);
	}
	
	/**
	 * Registers a member by posting to WSaveMember. If encryption throws, the phone or password is
	 * left unset and the post still goes ahead.
	 */
	public static AbstractReq WSaveRegMember(long ucId, String name, String phone, String password) {
		OrgRegPeople data = new OrgRegPeople();
		
		data.setLUcPeocode(ucId);
		data.setSPersonName(name);
		try {
			data.setSYgMobile(PDescHelper.encrypt(phone));
			data.setPassword(PDescHelper.ERP_MD5encrypt(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 最多尝试3次，直到返回成功
		int tryCount = 3;
		Exception e = null;
		AbstractReq result = null;
		
		// Makes up to 3 attempts and stops at the first code 1. Returns the last response
		// received, which is null if every attempt threw; exceptions are only printed.
		while (tryCount-- > 0) {
			try {
				String url = getUrl("WSaveMember");
				result = HttpClientGetter.INSTANCE.getInstance().post(url, data, AbstractReq.class);
				
				// A null response from post would throw a NullPointerException here, which the
				// catch below counts as a failed attempt.
				if (result.getCode() == 1) {
					return result;
				}
			} catch (Exception t) {
				e = t;
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 获取增量人员数据，用于本地同步
	 * @param mLastDate 最后更新时间
	 * @param iPageSize 页大小，为0时不传
	 * @param iPageIndex 页索引，为0时不传
	 * @return 返回更新数据
	 * @throws IOException
	 */
	public static SyncPeopleReq MGetIncPeoList(String mLastDate, int iPageSize, int iPageIndex) throws IOException {
		String url = getUrl("MGetIncPeoList");
		HashMap<String, String> m = new HashMap<String, String>();
		
		if (!TextUtils.isEmpty(mLastDate)) {
			m.put("mLastDate", mLastDate);
		}
		// A page size or index of 0 is omitted, leaving the server default in effect.
		if (0 != iPageSize) {
			m.put("iPageSize", String.valueOf(iPageSize));
		}
		if (0 != iPageIndex) {
			m.put("iPageIndex", String.valueOf(iPageIndex));
		}
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, SyncPeopleReq.class, false);
	}
	
	/**
	 * 获取增量部门数据，用于本地同步
	 * @param mLastDate 最后更新时间
	 * @param iPageSize 页大小，为0时不传
	 * @param iPageIndex 页索引，为0时不传
	 * @return 返回更新数据
	 * @throws IOException
	 */
	public static SyncDepartmentReq MGetIncDepList(String mLastDate, int iPageSize, int iPageIndex) throws IOException {
		String url = getUrl("MGetIncDepList");
		HashMap<String, String> m = new HashMap<String, String>();
		
		if (!TextUtils.isEmpty(mLastDate)) {
			m.put("mLastDate", mLastDate);
		}
		if (0 != iPageSize) {
			m.put("iPageSize", String.valueOf(iPageSize));
		}
		if (0 != iPageIndex) {
			m.put("iPageIndex", String.valueOf(iPageIndex));
		}
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, SyncDepartmentReq.class, false);
	}
	
	/**
	 * 根据父id查询下级集合
	 * @param fid 父id
	 * @return
	 * @throws IOException
	 */
	public static ReqIndustry WGetIndustryList(int fid) throws IOException {
		String url = getUrl("WGetIndustryList");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("fid", String.valueOf(fid));
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, ReqIndustry.class, false);
	}
}
