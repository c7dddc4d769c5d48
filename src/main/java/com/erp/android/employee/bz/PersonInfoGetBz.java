/*
 * Wraps calls to two remote APIs, each building a parameter map, headers and URL and returning the
 * response parsed into an entity class by HttpRequest.sendRequestForEntity. The person-info calls
 * share one endpoint and pick their data with the "action" parameter. They identify the viewed
 * user by PersonInfoBz.getLookUid and the logged-in user by CloudPersonInfoBz.getUserId, and they
 * send a "code" derived from both ids plus a "sid" from EmployeeConfig. The sports calls use the
 * separate sports base URL and send only paging and filter parameters.
 */
package com.erp.android.employee.bz;

import com.erp.android.employee.common.EmployeeConfig;
import com.erp.android.employee.entity.ActivityInfo;
import com.erp.android.employee.entity.AllData;
import com.erp.android.employee.entity.BaseInfo;
import com.erp.android.employee.entity.PersonInfo;
import com.erp.android.employee.entity.SportDataResponse;
import com.erp.android.employee.entity.SportDetailResponse;
import com.erp.android.employee.entity.TrainInfo;
import com.erp.common.util.PDescHelper;
import com.erp.service.common.CloudPersonInfoBz;

import http.HTTPException;
import http.raw.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoGetBz {
	/**
	 * Unlike the other person-info calls, this takes the uid as an argument, sends no luid or
	 * code, and builds headers from the method and URL.
	 */
	public static AllData GetAllData(String uid) throws Exception {
		HttpRequest client = new HttpRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "GetAllData");
		map.put("uid", uid);
		map.put("st", "true");
		map.put("type", "1");

		// getSid also sets the base URLs if they are still empty, so it can run before getAPIUrl.
		map.put("sid", EmployeeConfig.getSid());
		// Produces EMPLOYEE_SERVER_URL + "/PersonShow/K9_frmPersonInfoAPI.aspx".
		String strApiUrl = EmployeeConfig.getAPIUrl("PersonShow",
				"K9_frmPersonInfoAPI");
		Map<String, String> headers = CloudPersonInfoBz.getNdOfficeHeader(
				"GET", strApiUrl);
		return client.sendRequestForEntity(strApiUrl, map, headers,
				AllData.class);
	}

	public static PersonInfo GetPersonInfo() throws Exception {
		HttpRequest client = new HttpRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "GetPersonInfo");
		map.put("uid", PersonInfoBz.getLookUid());
		map.put("luid", CloudPersonInfoBz.getUserId());
		map.put("st", "true");
		map.put("type", "1");

		// The code is PDescHelper.encrypt of the viewed uid directly followed by the logged-in
		// uid, the same two values sent as "uid" and "luid"; swapping the order gives a different
		// code.
		String check = PDescHelper.encrypt(PersonInfoBz.getLookUid() + CloudPersonInfoBz.getUserId());
		map.put("code", check);
		map.put("sid", EmployeeConfig.getSid());
		String strApiUrl = EmployeeConfig.getAPIUrl("PersonShow",
				"K9_frmPersonInfoAPI");
		Map<String, String> headers = CloudPersonInfoBz.getNdOfficeHeader();
		return client.sendRequestForEntity(strApiUrl, map, headers,
				PersonInfo.class);
	}

	/**
	 * Same request as GetPersonInfo except for the action and the absence of the "type" parameter.
	 */
	public static TrainInfo GetTrainInfo() throws Exception {
		HttpRequest client = new HttpRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "GetTrainInfo");
		map.put("uid", PersonInfoBz.getLookUid());
		map.put("luid", CloudPersonInfoBz.getUserId());
		map.put("st", "true");

		String check = PDescHelper
				.encrypt(PersonInfoBz.getLookUid() + CloudPersonInfoBz.getUserId());
		map.put("code", check);
		map.put("sid", EmployeeConfig.getSid());
		String strApiUrl = EmployeeConfig.getAPIUrl("PersonShow",
				"K9_frmPersonInfoAPI");
		Map<String, String> headers = CloudPersonInfoBz.getNdOfficeHeader();
		return client.sendRequestForEntity(strApiUrl, map, headers,
				TrainInfo.class);

	}

	/**
	 * Same request shape as GetTrainInfo, differing only in the action name and the entity it
	 * parses.
	 */
	public static ActivityInfo GetActivityInfo() throws Exception {
		HttpRequest client = new HttpRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "GetActivityInfo");
		map.put("uid", PersonInfoBz.getLookUid());
		map.put("luid", CloudPersonInfoBz.getUserId());
		map.put("st", "true");

		String check = PDescHelper
				.encrypt(PersonInfoBz.getLookUid() + CloudPersonInfoBz.getUserId());
		map.put("code", check);
		map.put("sid", EmployeeConfig.getSid());
		String strApiUrl = EmployeeConfig.getAPIUrl("PersonShow",
				"K9_frmPersonInfoAPI");
		Map<String, String> headers = CloudPersonInfoBz.getNdOfficeHeader();
		return client.sendRequestForEntity(strApiUrl, map, headers,
				ActivityInfo.class);
	}

	/**
	 * Same request shape as GetTrainInfo, differing only in the action name and the entity it
	 * parses.
	 */
	public static BaseInfo GetBaseInfo() throws Exception {
		HttpRequest client = new HttpRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "GetBaseInfo");
		map.put("uid", PersonInfoBz.getLookUid());
		map.put("luid", CloudPersonInfoBz.getUserId());
		map.put("st", "true");
		String check = PDescHelper
				.encrypt(PersonInfoBz.getLookUid() + CloudPersonInfoBz.getUserId());
		map.put("code", check);
		map.put("sid", EmployeeConfig.getSid());
		String strApiUrl = EmployeeConfig.getAPIUrl("PersonShow",
				"K9_frmPersonInfoAPI");
		Map<String, String> headers = CloudPersonInfoBz.getNdOfficeHeader();

		return client.sendRequestForEntity(strApiUrl, map, headers,
				BaseInfo.class);

	}
	
	/**
	 * Unlike the person-info calls, this sends no sid or code and declares only HTTPException; the
	 * viewed user's id is sent as "sLPId".
	 */
	public static SportDataResponse GetSportSummary(int iPageIndex,
			int iPageSize) throws HTTPException {
		HttpRequest client = new HttpRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("sLPId", PersonInfoBz.getLookUid());
		// Paging numbers go out as decimal strings, for example page 1 of size 20 becomes "1" and
		// "20".
		map.put("iPageIndex", iPageIndex + "");
		map.put("iPageSize", iPageSize + "");

		// Produces EMPLOYEE_SPORT_SERVER_URL + "/Sports/GetSportSummary", without the ".aspx"
		// suffix used by the person-info endpoint.
		String strApiUrl = EmployeeConfig.getAPISPortUrl("Sports",
				"GetSportSummary");
		Map<String, String> headers = CloudPersonInfoBz.getNdOfficeHeader();
		return client.sendRequestForEntity(strApiUrl, map, headers,
				SportDataResponse.class);
	}

	public static SportDetailResponse GetItemRanks(int iPageIndex,
			int iPageSize, String sYear, String sPCode)
			throws HTTPException {
		HttpRequest client = new HttpRequest();
		Map<String, String> map = new HashMap<String, String>();
		map.put("sYear", sYear);
		map.put("sPCode", sPCode);
		map.put("iPageIndex", iPageIndex + "");
		map.put("iPageSize", iPageSize + "");
		// These puts reuse the keys set above with the same values, so the map still holds four
		// entries.
		map.put("sYear", sYear);
		map.put("sPCode", sPCode);
		String strApiUrl = EmployeeConfig.getAPISPortUrl("Sports",
				"GetItemRanks");
		Map<String, String> headers = CloudPersonInfoBz.getNdOfficeHeader();
		return client.sendRequestForEntity(strApiUrl, map, headers,
				SportDetailResponse.class);
	}

}
