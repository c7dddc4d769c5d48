/*
 * Supplies dictionary and area data to forms. Dictionary lists are kept in a static map keyed by
 * URI that callers fill and read, and helpers turn a list into label and value arrays. Remote
 * fetches are thin wrappers that return the BizClient API's Observables unchanged. agentData sends
 * the dictionary URL through a backend proxy request instead of requesting it directly.
 */
package nd.sdp.elearning.autoform.service;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.elearning.autoform.base.BizClient;
import nd.sdp.elearning.autoform.model.AgentRequest;
import nd.sdp.elearning.autoform.model.Area;
import nd.sdp.elearning.autoform.model.County;
import nd.sdp.elearning.autoform.model.DictData;

import rx.Observable;

public class DictService {

    /**
     * Static, so one map is shared by all callers in the process. It is filled only through
     * putDicts; a second put for the same URI replaces the earlier list.
     */
    static Map<String, List<DictData>> dicts = new HashMap<>();

    static List<Area> areas = new ArrayList<>();

    public DictService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static List<Area> getAreas() {
        return areas;
    }

    public static void putDicts(String dictUri, List<DictData> lst) {
        dicts.put(dictUri, lst);
    }

    /**
     * Returns null for a URI that was never stored.
     */
    public static List<DictData> getDicts(String dictUri) {
        return dicts.get(dictUri);
    }

    /**
     * Returns null, not an empty array, for null or empty input. Labels keep list order, so index
     * i here pairs with index i from getValues on the same list.
     */
    public static String[] getLabels(List<DictData> dicts) {
        if (dicts == null || dicts.isEmpty()) {
            return null;
        }else {
            String[] result = new String[dicts.size()];
            for (int i = 0; i < result.length; i++){
                result[i] = dicts.get(i).getLabel();
            }
            return result;
        }
    }

    public static String[] getValues(List<DictData> dicts) {
        if (dicts == null || dicts.isEmpty()) {
            return null;
        }else {
            String[] result = new String[dicts.size()];
            for (int i = 0; i < result.length; i++){
                result[i] = dicts.get(i).getValue();
            }
            return result;
        }
    }

    /**
     * 异步获取字典数据
     *
     * @param dictUrl
     * @return
     */
    public static Observable<List<DictData>> agentData(String dictUrl) {
        // The target URL travels inside the AgentRequest with one JSON UTF-8 Content-Type header.
        // The result is returned as is and not stored in dicts.
        AgentRequest request = new AgentRequest();
        //设置后台代理地址
        request.setUri(dictUrl);

        List<AgentRequest.Header> headers = new ArrayList<>();
        AgentRequest.Header header;
        //设置content-type
        header = new AgentRequest.Header();
        header.setName("Content-Type");
        header.setValue("application/json;charset=UTF-8");
        headers.add(header);
        request.setHeaders(headers);

        return BizClient.getApi()
                .agentData(request);
    }


    /**
     * Returns the API's Observable directly; nothing here copies the result into areas.
     */
    public static Observable<List<Area>> getAllArea() {
        return BizClient.getApi()
                .getAllAreas();
    }


    public static Observable<List<Area>> getProvinces() {
        return BizClient.getApi().getProvinces();
    }

    public static Observable<List<Area>> getCities(String state) {
        return BizClient.getApi().getCities(state);
    }

    public static Observable<List<County>> getCountys(String city) {
        return BizClient.getApi().getCounties(city);
    }

}
