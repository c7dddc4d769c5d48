/*
 * Switches the account client into a locked virtual-organisation mode and serves lookups within it
 * through one shared instance. Initialisation records the organisation name or id and binds the
 * service base URL from the current UC environment. It also swaps in the VORG DAO factory and
 * manager proxy, and registers a request hook that stamps a "vorg" header on outgoing requests.
 * The numeric id starts at -1, meaning unresolved, and is looked up by name on first demand, so
 * the name-based init must come before anything that needs the id. Organisation, node and user
 * queries each create a fresh cache DAO and pass their paging arguments through unchanged, while
 * validToken and getVOrganization call the VORG service directly.
 */
package com.nd.android.smartcan.vorg;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.dao.OrgNodeCacheDao;
import com.nd.android.smartcan.vorg.dao.OrganizationCacheDao;
import com.nd.android.smartcan.vorg.dao.UserCacheDao;
import com.nd.android.smartcan.vorg.dao.VORGNewDao;
import com.nd.android.smartcan.vorg.proxy.impl.UCManagerProxyVORGImpl;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁定组织架构管理器
 * 
 */
public final class VORGManager {

	private static final String TAG = "VORGManager";
	private static volatile VORGManager mManager;
	/**
	 * -1 means not yet resolved; getVOrganizationId() queries the server while the value is
	 * negative.
	 */
	private long mVOrganizationId = -1;
	
	private String mVORGName;
	
	public VORGManager(){};
	
	/**
	 * Double-checked locking: the volatile field makes the instance built inside the lock visible
	 * to threads that skip the lock on the fast path.
	 */
	public static VORGManager getInstance() {
		if (mManager == null) {
			synchronized (VORGManager.class) {
				if (mManager == null) {
					mManager = new VORGManager();
				}
			}
		}

		return mManager;
	}
	
	/**
	 * <p>初始化调用</p>
	 * @param vOrganizationId 虚拟组织id，不可为-1
	 * @param currentUid 当前用户
	 * @deprecated 请使用 {@link #initVORGManager(long)}
	 */
	@Deprecated
	public void initVORGManager(long vOrganizationId, long currentUid){
		Logger.i(TAG, "initVORGManager");
		initVORGManager(vOrganizationId);
	}
	
	/**
	 * <p> 初始化调用 </p>
	 * @param vorgName 虚拟组织名字
	 * @param currentUid 当前用户
	 * @deprecated 请使用 {@link #initVORGManager(String)}
	 */
	@Deprecated
	public void initVORGManager(String vorgName, long currentUid){
		Logger.i(TAG, "initVORGManager");
		initVORGManager(vorgName);
	}
	
	public void initVORGManager(String vorgName) {
		Logger.i(TAG, "initVORGManager");
		// An empty name only logs a warning; initialisation continues, and the header hook below
		// then adds no "vorg" header.
		if (TextUtils.isEmpty(vorgName)) {
			Logger.w(TAG, "initVORGManager，虚拟组织名不可为空");
		}
		// A changed name invalidates the cached id, so the next getVOrganizationId() looks it up
		// again; calling again with the same name keeps an already resolved id.
		if (!TextUtils.equals(vorgName, mVORGName)) {
			this.mVORGName = vorgName;
			this.mVOrganizationId = -1;
		}
		
		// Passes the current id, which is -1 after a name change, so the setup steps run while id
		// resolution stays lazy.
		initVORGManager(mVOrganizationId);
	}
	
	/**
	 * <p>初始化调用</p>
	 * @param vOrganizationId 虚拟组织id，不可为-1
	 */
	public void initVORGManager(long vOrganizationId){
		Logger.i(TAG, "initVORGManager");
		// Overwrites the id even when it is -1; the stored name is not touched here.
		this.mVOrganizationId = vOrganizationId;

		// 更新环境
		setEnv(UCManager.getInstance().getEnv());
        // 更新为组织架构提供的Dao工厂
        UCDaoFactory.getInstance().setNewDao(new VORGNewDao());
        // 切换为虚拟组织管理
        UCManager.getInstance().setUCManagerProxy(new UCManagerProxyVORGImpl());
        
        // The same handler instance is passed on every init call.
        SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeHandler);
	}

	/**
	 * Reads mVORGName at send time, so a later name change applies to requests sent afterwards
	 * without registering the handler again.
	 */
	private BeforeSendHandler mBeforeHandler = new BeforeSendHandler() {
		
		@Override
		public void handle(IRequestDelegate request) throws ResourceException {
			if (!TextUtils.isEmpty(mVORGName)) {
				request.setRequestHead("vorg", mVORGName);
			}
		}
	};
	
	/**
	 * 设置虚拟组织服务的基础Url
	 * @param url 环境Url
	 */
	public void setBaseUrl(String url){
		GlobalHttpConfig.bindArgument("UCVORGBaseUrl",
				url);
	}
	
	/**
	 * 设置环境
	 * @param env 环境
	 */
	public void setEnv(UCEnv env){
		Logger.i(TAG, "setEn="+env);
		// The "v0.1/" suffix is what validToken searches for when it cuts the request path out of
		// the full URL.
		setBaseUrl(VORGConstant.getUcVORGServerUrl(env) + "v0.1/");
	}
	
	/**
	 * 获取组织架构的Id
	 * @return Id
	 * @throws DaoException 
	 */
	public long getVOrganizationId() throws DaoException{
		// Resolution uses the stored name; a lookup that yields -1 leaves the id negative, so each
		// later call queries the server again.
		if (mVOrganizationId < 0) {
			synchronized (mLockVOrganizationId) {
				if (mVOrganizationId < 0) {
					mVOrganizationId = getVOrganizationId(mVORGName);
				}
			}
		}
		return mVOrganizationId;
	}
	private Object mLockVOrganizationId = new Object();
	
	/**
	 * 根据组织名获取组织架构的Id
	 * @param vorgName 虚拟组织名字
	 * @return Id
	 * @throws DaoException 
	 */
	public long getVOrganizationId(String vorgName) throws DaoException{
		Logger.d(TAG, "获取虚拟组织ID");
		long vOrgId = -1;
		// Uses the ${UCBaseUrl} placeholder, not the VORG base URL bound in setEnv.
		ClientResource cr = new ClientResource(
				"${UCBaseUrl}organizations/actions/query");
		cr.addField("org_name", vorgName);
		try {
			Organization organization = cr.post(Organization.class);
			// A null response keeps -1; an id of -1 from either path is logged and returned rather
			// than thrown.
			if (organization != null) {
				vOrgId = organization.getOrgId();
			}
			if(vOrgId == -1){
				Logger.e(TAG, "没有找到虚拟组织，请确认配置是否正确。");
			}
			return vOrgId;
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
			Logger.e(TAG, "获取虚拟组织ID出错，请确认配置是否正确："+e.getMessage());
			throw new DaoException(e);
		}
	}
	
	 /**
     * 获取二级部门列表
     * 
     * @param parentOrgId 
     *            父组织Id
     * @param size
     *            当前获取个数
     * @param startIndex
     *            当前页码
     * @return List<Organization>
     * @throws DaoException
     */
    public List<Organization> getSubOrganization(long parentOrgId, int size, int startIndex)
            throws DaoException {
		return new OrganizationCacheDao().getSubOrganizations(parentOrgId, size,
				startIndex);
    }
    
    /**
	 * 根据关键字获取组织列表
	 * @param keyword 关键字
	 * @param size  当前获取个数
	 * @param startIndex 当前页码
	 * @return List<Organization>
	 * @throws DaoException
	 */
    public List<Organization> searchOrganizations(String keyword, int size, int startIndex) throws DaoException{
    	return new OrganizationCacheDao().searchSubOrganizations(keyword, size, startIndex);
    }
    
    /**
	 * 根据单个作用域和UID获取指定用户
	 * @param uid 用户id
	 * @param scope 权限域 获取多个,'|'隔开
	 * @return User  
	 * @throws DaoException
	 */
	public User getUserById(long uid, String scope) throws DaoException {
		return getUserById(uid, scope, false);
	}

    /**
	 * 根据单个作用域和UID获取指定用户
	 * @param uid 用户id
	 * @param scope 权限域 获取多个,'|'隔开
	 * @param forcedRefresh 是否强制刷新，true:强制刷新，false：不强制刷新，获取缓存数据
	 * @return User  
	 * @throws DaoException
	 */
	public User getUserById(long uid, String scope, boolean forcedRefresh) throws DaoException {
		return new UserCacheDao().get(uid, scope, forcedRefresh);
	}
    
	/**
	 * 用于根据组织Id及虚拟节点Id获取子虚节点列表 <br/>
	 * 
	 * @param nodeId 组织Id
	 * @param vnodeId 父虚拟节点Id
	 * @param size 当前获取个数
	 * @param startIndex 当前页码
	 * @return List<OrgNode> 虚拟节点对象列表
	 * @throws DaoException
	 */
    public List<OrgNode> getSubOrgNodes(long nodeId, long vnodeId, int size, int startIndex)
            throws DaoException {
		return new OrgNodeCacheDao().list(nodeId, vnodeId, size,startIndex);
    }
    
    /**
	 * 根据组织Id及虚拟节点Id获取用户列表
	 * @param nodeId 组织Id
	 * @param vnodeId  虚拟节点
	 * @param size  当前获取个数
	 * @param startIndex 当前页码
	 * @return List<User>
	 * @throws DaoException 
	 */
    public List<User> getSubUsers(long nodeId, long vnodeId, int size, int startIndex) throws DaoException{
		return new UserCacheDao().list(nodeId, vnodeId, size,startIndex);
    }
    
	/**
	 * 设置当前用户的UID
	 * @param currentUid 当前用户UID
	 * @deprecated 无需调用
	 */
	@Deprecated
	public void setCurrentUid(long currentUid){
	}
	
	/**
	 * 获取当前用户的UID
	 * @return 当前用户的UID
	 */
	public long getCurrentUid(){
		// Returns 0 when there is no current user or it has no user object; setCurrentNode passes
		// this value on as the uid.
		return UCManager.getInstance().getCurrentUser()!=null&&
				UCManager.getInstance().getCurrentUser().getUser()!=null?
				UCManager.getInstance().getCurrentUser().getUser().getUid():0;
	}
	
	public String getVORGName(){
		return this.mVORGName;
	}
	
	/**
	 * 根据组织Id获取组织信息
	 * @param orgId 组织Id
	 * @return Organization
	 * @throws DaoException 
	 */
	public Organization getOrganization(long orgId) throws DaoException{
		return new OrganizationCacheDao().get(orgId);
	}
	
	/**
	 * 验证Token是否有效
	 * @return true，有效。false，无效
	 */
	public boolean validToken() {
		boolean valid = false;
		// Without a current user or MAC token no request is made and false is returned.
		if (UCManager.getInstance().getCurrentUser() != null
				&& UCManager.getInstance().getCurrentUser().getMacToken() != null) {
			String accessToken = UCManager.getInstance().getCurrentUser()
					.getMacToken().getAccessToken();
			String url = "${UCVORGBaseUrl}virtual_organizations/${v_org_id}/tokens/"
					+ accessToken + "/actions/valid";
			ClientResource cr = new ClientResource(url);
			try {
				// Binding the id may trigger the lazy name lookup; its DaoException is caught
				// below and yields false.
				cr.bindArgument("v_org_id", getVOrganizationId());
				url = cr.getURI();
				
				Uri uri = Uri.parse(url);
				String host = uri.getAuthority();
				// Keeps the path from the slash just before "v0.1/": for a URL ending in
				// .../v0.1/virtual_organizations/7/tokens/abc/actions/valid, requestUri becomes
				// /v0.1/virtual_organizations/7/tokens/abc/actions/valid, while host is the URI
				// authority.
				String requestUri = url.substring(url.indexOf("v0.1/")-1);
				
				String token = SecurityDelegate.getInstance().calculateMACContent(
						1, host, requestUri, false);
				// calculateMACContent returns a JSON string; its "nonce" and "mac" fields are
				// copied into the POST body along with the method, path and host. A missing field
				// raises JSONException, which yields false.
				JSONObject jsonObject = new JSONObject(token);
				String nonce = jsonObject.getString("nonce");
				String macContent = jsonObject.getString("mac");
				String body = String.format(
						"{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}",
						macContent, nonce, "POST", requestUri, host);

				cr.post(body);
				// Only a post that returns without a ResourceException counts as valid; the
				// response body is not inspected.
				valid =  true;
			} catch (ResourceException e) {
				UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
				Logger.w(TAG, "validToken:" + e.getMessage());
			} catch (JSONException e) {
				Logger.w(TAG, "validToken:" + e.getMessage());
			} catch (DaoException e) {
				Logger.w(TAG, "validToken:" + e.getMessage());
			}
		}
		return valid;
	}
	
	
	/**
	 * 设置当前登录账号在锁定组织架构后的登录实现
	 * 
	 * @param openLogin
	 *            是否开启登录，true 开启，false 关闭
	 */
	public void setLoginOnVORG(boolean openLogin) {
		if (openLogin) {
			// The login implementation is registered under the TAG key, and passing null under
			// that same key turns it off.
			UCManager.getInstance().setLogin(TAG, new LoginImpl());
		} else {
			UCManager.getInstance().setLogin(TAG, null);
		}
	}
	
	/**
	 * 设置当前用户节点
	 * @param orgId 组织Id
	 * @param nodeId 节点Id
	 * @return User对象
	 * @throws DaoException
	 */
	public User setCurrentNode(long orgId, long nodeId) throws DaoException{
		return new UserCacheDao().setCurrentNode(getCurrentUid(), orgId, nodeId);

	}
	/**
	 * 获取总用户数
	 * @return 用户数
	 * @throws DaoException
	 */
	public long getUserAmount() throws DaoException{
		return new OrgNodeCacheDao().getUserAmount(0,0);
	}
	
	/**
	 * 获取虚拟组织信息
	 * @return Organization
	 * @throws DaoException 
	 */
	public Organization getVOrganization() throws DaoException{
		Logger.d(TAG, "获取虚拟组织");
		// getVOrganizationId() runs while building the URL, so a failed lookup throws DaoException
		// before any request is sent.
		ClientResource cr = new ClientResource(
				"${UCVORGBaseUrl}virtual_organizations/"
						+ getVOrganizationId());
		Organization organization = null;
		try {
			organization = cr.get(Organization.class);
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
			Logger.e(TAG, "获取虚拟组织出错，请确认配置是否正确："+e.getMessage());
			throw new DaoException(e);
		}
		return organization;
	}

}
