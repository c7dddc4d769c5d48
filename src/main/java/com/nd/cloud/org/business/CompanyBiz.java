/*
 * Client for the company web service, covering company records, company administrators,
 * invitations and account actions such as registration, password change and verification codes.
 * Each static method builds its endpoint from the CompanyApi module prefix, the method name and
 * ".ashx". It then issues a GET or POST through the shared HttpClientGetter instance and converts
 * the response to the requested type. cacheAble lets callers recognise the two read endpoints
 * whose results may be cached. The methods keep no state, and an IOException from any request
 * propagates to the caller.
 */
package com.nd.cloud.org.business;

import android.text.TextUtils;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.CompanyAdmin;
import com.nd.cloud.org.entity.CompanyInvite;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CompanyBiz {

	public CompanyBiz() {
		// Boolean.FALSE unboxes to false, so the print never runs and only Hack.class is
		// referenced.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private static String getUrlPrefix() {

		return (GlobalVariables.getModulePrefix("CompanyApi"));
	}

	/**
	 * 判断该地址的请求结果是否可缓存
	 */
	public static boolean cacheAble(String url) {
		// This is a prefix match, so query strings still count: prefix +
		// "GetCompanyInfo.ashx?comId=5" starts with prefix + "GetCompanyInfo.ashx" and returns
		// true, while any other endpoint returns false. A null url throws NullPointerException.
		return(url.startsWith(getUrl("GetCompanyInfo")) || url.startsWith(getUrl("GetComAdminList")));
	}

    private static String getUrl(String method){
    	// Concatenates with no separator, so the prefix itself must end with any needed slash.
    	return getUrlPrefix()+method+".ashx";
    }
	
	public static AbstractReq SaveCompany(OrgCompany com) throws IOException {
		String url = getUrl("SaveCompany");
		// The whole OrgCompany object is passed as the POST argument instead of a parameter map.
		return HttpClientGetter.INSTANCE.getInstance().post(url, com, AbstractReq.class);
	}

	public static OrgCompany GetCompanyInfo(long comId) throws IOException {
		String url = getUrl("GetCompanyInfo");
        HashMap<String, String> params = new HashMap<>();
		params.put("comId", String.valueOf(comId));
		return HttpClientGetter.INSTANCE.getInstance().get(url, params, OrgCompany.class);
	}

	public static AbstractReq SaveComAdmin(long comId, long personId) throws IOException {
		String url = getUrl("SaveComAdmin");
        HashMap<String, String> params = new HashMap<>();
		params.put("comId", String.valueOf(comId));
		params.put("personId", String.valueOf(personId));
		// Admin changes are sent over GET with query parameters, not POST.
		return HttpClientGetter.INSTANCE.getInstance().get(url, params, AbstractReq.class);
	}

	public static AbstractReq ReplaceComAdmin(long comId, long personId, long bePersonId) throws IOException {
		String url = getUrl("ReplaceComAdmin");
        HashMap<String, String> params = new HashMap<>();
		params.put("comId", String.valueOf(comId));
		params.put("personId", String.valueOf(personId));
		params.put("bePersonId", String.valueOf(bePersonId));
		return HttpClientGetter.INSTANCE.getInstance().get(url, params, AbstractReq.class);
	}

	public static AbstractReq DeleteComAdmin(long comId, long personId) throws IOException {
		String url = getUrl("DeleteComAdmin");
        HashMap<String, String> params = new HashMap<>();
		params.put("comId", String.valueOf(comId));
		params.put("personId", String.valueOf(personId));
		return HttpClientGetter.INSTANCE.getInstance().get(url, params, AbstractReq.class);
	}

	public static List<CompanyAdmin> GetComAdminList(long comId) throws IOException {
		String url = getUrl("GetComAdminList");
        HashMap<String, String> params = new HashMap<>();
		params.put("comId", String.valueOf(comId));
		return HttpClientGetter.INSTANCE.getInstance().getList(url, params, CompanyAdmin.class);
	}

	public static boolean CheckIsComAdmin(long comId) throws IOException {
		String url = getUrl("CheckIsComAdmin");
        HashMap<String, String> params = new HashMap<>();
		params.put("comId", String.valueOf(comId));
		// The response is read as Boolean and unboxed on return, so a null result throws
		// NullPointerException rather than returning false.
		Boolean ret = HttpClientGetter.INSTANCE.getInstance().get(url, params, Boolean.class);
		return ret;
	}

	/**
	 * 被邀请者接受邀请
	 */
	public static AbstractReq beInviterSaveInvitation(String comIdPw, String personIdPw) throws IOException {
		String url = getUrl("beInviterSaveInvitation");
        HashMap<String, String> params = new HashMap<>();
		params.put("comIdPw", comIdPw);
		params.put("personIdPw", personIdPw);
		// The map goes in the second argument with the third left null, and a trailing false flag
		// is passed, unlike the four-argument post calls.
		return HttpClientGetter.INSTANCE.getInstance().post(url, params, null, AbstractReq.class,false);
	}

	/**
	 * 获取邀请人信息
	 * @param sMobile  手机号码
	 */
	public static List<CompanyInvite> GetItationList(String sMobile) throws IOException {
		String url = getUrl("GetItationList");
        HashMap<String, String> params = new HashMap<>();
		// TextUtils.isEmpty covers both null and "", so in either case sMobile is left out and the
		// request goes with an empty map.
		if(!TextUtils.isEmpty(sMobile)){
			params.put("sMobile", sMobile);
		}
		return HttpClientGetter.INSTANCE.getInstance().getList(url, params, CompanyInvite.class,false);
	}

	/**
	 * 修改密码
	 */
	public static AbstractReq UserModifyPwd(String personId, String oldPassword, String newPassword) throws IOException {
		String url = getUrl("UserModifyPwd");
        HashMap<String, String> params = new HashMap<>();
		params.put("personId", personId);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		return HttpClientGetter.INSTANCE.getInstance().post(url, params, null, AbstractReq.class);
	}
	
	/**
	 * 发送短信验证码 
	 */
	public static AbstractReq SendVerifyCode(String sMobile, String opType) throws IOException {
		// The existence check runs first; if it throws IOException, no verification code is
		// requested.
		UserIsExists(sMobile);
		
		String url = getUrl("SendVerifyCode");
        HashMap<String, String> params = new HashMap<>();
		params.put("sMobile", sMobile);
		params.put("opType", opType);
		
		return HttpClientGetter.INSTANCE.getInstance().get(url, params, AbstractReq.class);
	}
	
	/**
	 * 找回密码
	 */
	public static AbstractReq UserForgotPwd(String SMobile, String SCheckCode,String SPassword) throws IOException {
		String url = getUrl("UserForgotPwd");
        HashMap<String, String> params = new HashMap<>();
		params.put("SMobile", SMobile);
		params.put("SCheckCode", SCheckCode);
		params.put("SPassword", SPassword);
		// Here the map fills the third argument and the second is left null, the reverse of
		// UserModifyPwd.
		return HttpClientGetter.INSTANCE.getInstance().post(url, null, params, AbstractReq.class);
	}
	
	/**
	 * 注册
	 */
	public static AbstractReq UserRegister(String SPersonName, String SMobile, String SPassWord,String SCheckCode) throws IOException {
		String url = getUrl("UserRegister");
        HashMap<String, String> params = new HashMap<>();
		params.put("SPersonName", SPersonName);
		params.put("SMobile", SMobile);
		// The value from SPassWord is sent under the key "SPassword", the same key UserForgotPwd
		// uses.
		params.put("SPassword", SPassWord);
		params.put("SCheckCode", SCheckCode);
		return HttpClientGetter.INSTANCE.getInstance().post(url, null, params, AbstractReq.class);
	}
	
	/**
	 * 用户名是否存在
	 */
	public static boolean UserIsExists(String SMobile) throws IOException {
		String url = getUrl("UserIsExists");
        HashMap<String, String> params = new HashMap<>();
		params.put("SMobile", SMobile);
		// The Boolean response is unboxed directly, so a null result throws NullPointerException.
		return HttpClientGetter.INSTANCE.getInstance().get(url, params, Boolean.class);
	}
}
