/*
 * Wraps the area web service: each static lookup builds an endpoint URL from the AreaApi module
 * prefix plus the method name and ".ashx". It packs its arguments as string query parameters and
 * hands them to the shared HttpClientGetter instance, which returns the response as a list of Area
 * objects. The methods keep no state between calls, and any IOException from the request passes
 * straight to the caller.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.org.entity.Area;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 区域基础服务
 */
public class AreaBiz {

    public AreaBiz() {
        // Boolean.FALSE unboxes to false, so the print never runs and the constructor only keeps a
        // reference to Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getUrlPrefix() {
    	return GlobalVariables.getModulePrefix("AreaApi");
    }

    private static String getUrl(String method){
    	// Concatenates with no separator: for example, "GetAreasByPID" yields prefix +
    	// "GetAreasByPID.ashx", so any slash must already end the prefix.
    	return getUrlPrefix()+method+".ashx";
    }

	public static List<Area> GetAreasByPID(int pId) throws IOException {
        String url = getUrl("GetAreasByPID");
        HashMap<String, String> params = new HashMap<>();
		params.put("pId", String.valueOf(pId));
		return HttpClientGetter.INSTANCE.getInstance().getList(url, params, Area.class);
	}
	
	public static List<Area> GetAreasByPath(String path, int level) throws IOException {
        String url = getUrl("GetAreasByPath");
        HashMap<String, String> params = new HashMap<>();
		params.put("path", path);
		params.put("pId", String.valueOf(level));
		return HttpClientGetter.INSTANCE.getInstance().getList(url, params, Area.class);
	}
	
	public static List<Area> GetAreasByNames(String name) throws IOException {
        String url = getUrl("GetAreasByNames");
        HashMap<String, String> params = new HashMap<>();
		params.put("name", name);
		return HttpClientGetter.INSTANCE.getInstance().getList(url,  params, Area.class);
	}

	/**
	 * ids is sent unchanged as a single parameter, so any list format is left to the caller.
	 */
	public static List<Area> GetAreasByIds(String ids) throws IOException {
        String url = getUrl("GetAreasByIds");
        HashMap<String, String> params = new HashMap<>();
		params.put("ids", ids);
		return HttpClientGetter.INSTANCE.getInstance().getList(url, params, Area.class);
	}

	public static List<Area> GetAreasByKeyword(String keyWord, int level, int limit) throws IOException {
        String url = getUrl("GetAreasByKeyword");
        HashMap<String, String> params = new HashMap<>();
		params.put("keyWord", keyWord);
		// level and limit are sent as decimal strings; for example, limit 10 becomes "10".
		params.put("level", String.valueOf(level));
		params.put("limit", String.valueOf(limit));
		return HttpClientGetter.INSTANCE.getInstance().getList(url, params, Area.class);
	}
}
