package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Plain stand-in for the cloud office server ("work" of the user library's settings,
 * work.office.example, paths /api/cloudoffice/{module}/{method}.ashx). Its start makes one company
 * for the UC stand-in's organisation: its top department (the organisation) over a department for
 * each of the organisation's nodes, and a
 * person for each account, in the department of the account's node. It answers a user's company
 * list and person (UserApi/GetMyOrgListV2, the user being the first uid of sItems that is an
 * account; another gets Code 0), and the company's departments and people changed after a date
 * (OrganizationApi/MGetIncDepList, MGetIncPeoList, a page at a time), for the company the request
 * names (Nd-CompanyId). Dates go out in the server's .NET form, in local milliseconds. Its area
 * service (AreaApi) keeps a small area tree made at its start (provinces under 100000, their cities,
 * level 2, and districts) and lists the areas under a parent (GetAreasByPID) and those of a level
 * whose name holds a keyword (GetAreasByKeyword).
 */
public final class ErpStub {
    static final String HOST = "work.office.example";
    public static final long COMPANY_ID = 3001;
    private static final long FIRST_PERSON_ID = 5001;

    private static final List<JSONObject> DEPARTMENTS = new ArrayList<>();
    private static final List<JSONObject> PEOPLE = new ArrayList<>();
    /** When each row (department or person, by id) last changed. */
    private static final Map<Long, Long> CHANGED = new HashMap<>();
    private static final List<JSONObject> AREAS = new ArrayList<>();

    private ErpStub() {
    }

    static void register(StubServer server) throws JSONException {
        long now = System.currentTimeMillis();
        // the company's top department (the organisation), over a department for each node
        addDepartment(UcStub.ORG_ID, UcStub.ORG_NAME, 0, now);
        for (String[] node : UcStub.NODES) {
            addDepartment(Long.parseLong(node[0]), node[1], UcStub.ORG_ID, now);
        }
        for (int i = 0; i < UcStub.ACCOUNTS.length; i++) {
            String[] account = UcStub.ACCOUNTS[i];
            long personId = FIRST_PERSON_ID + i;
            long depId = Long.parseLong(account[4]);
            PEOPLE.add(new JSONObject().put("PersonId", personId).put("ComId", COMPANY_ID)
                    .put("LUcPeocode", UcStub.get().uid(account[0])).put("SPersonName", account[3])
                    .put("SPersonCode", account[0]).put("SYgMobile", account[1]).put("LDepCode", depId)
                    .put("SDepName", departmentName(depId)).put("LState", 0).put("LFlag", 1)
                    .put("LOrder", i).put("DAddTime", date(now)).put("DLastDate", date(now)));
            CHANGED.put(personId, now);
        }
        addAreas(100000, 1, "110000 北京 B", "350000 福建 F", "440000 广东 G", "900000 钓鱼岛 D");
        addAreas(110000, 2, "110100 北京市 B");
        addAreas(110100, 3, "110101 东城区 D", "110102 西城区 X");
        addAreas(350000, 2, "350100 福州市 F", "350200 厦门市 X");
        addAreas(350100, 3, "350102 鼓楼区 G", "350103 台江区 T", "350104 仓山区 C");
        addAreas(350200, 3, "350203 思明区 S", "350206 湖里区 H");
        addAreas(440000, 2, "440100 广州市 G", "441900 东莞市 D");
        addAreas(440100, 3, "440104 越秀区 Y", "440106 天河区 T");
        server.host(HOST, ErpStub::handle);
    }

    /** Areas of a level under a parent, each given as "id name initial". */
    private static void addAreas(long parentId, int level, String... areas) throws JSONException {
        for (String area : areas) {
            String[] a = area.split(" ");
            AREAS.add(new JSONObject().put("ID", Long.parseLong(a[0])).put("sName", a[1]).put("sShouPin", a[2])
                    .put("lLevel", level).put("lFid", parentId));
        }
    }

    /** The areas under a parent, or (parent null) those of the level whose name holds the keyword, up to limit. */
    private static JSONArray areas(String parentId, String keyWord, int level, int limit) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject area : AREAS) {
            if (found.length() < limit && (parentId != null ? parentId.equals(String.valueOf(area.getLong("lFid")))
                    : area.getInt("lLevel") == level && area.getString("sName").contains(keyWord))) {
                found.put(area);
            }
        }
        return found;
    }

    private static void addDepartment(long depId, String name, long parentId, long now) throws JSONException {
        DEPARTMENTS.add(new JSONObject().put("DepId", depId).put("LDepCode", depId).put("ComId", COMPANY_ID)
                .put("SDepName", name).put("LFDepCode", parentId).put("LUcDepCode", depId)
                .put("LCompanyOrgId", UcStub.ORG_ID).put("DAddTime", date(now)).put("dLastDate", date(now)));
        CHANGED.put(depId, now);
    }

    /** The person the company keeps for an account of the UC stand-in. */
    public static long personId(String loginName) {
        for (int i = 0; i < UcStub.ACCOUNTS.length; i++) {
            if (UcStub.ACCOUNTS[i][0].equals(loginName)) {
                return FIRST_PERSON_ID + i;
            }
        }
        return 0;
    }

    private static String departmentName(long depId) {
        for (String[] node : UcStub.NODES) {
            if (Long.parseLong(node[0]) == depId) {
                return node[1];
            }
        }
        return "";
    }

    /** "\/Date(local ms)\/", as the program's DotnetDateSerializer writes and its deserializer reads. */
    private static String date(long ms) {
        return "/Date(" + (ms + TimeZone.getDefault().getRawOffset()) + ")/";
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/UserApi/GetMyOrgListV2.ashx")) {
                StubServer.send(ex, 200, orgList(query.get("sItems")).toString());
            } else if (path.endsWith("/OrganizationApi/MGetIncDepList.ashx")) {
                StubServer.send(ex, 200, page(ex, DEPARTMENTS, "DepId", query).toString());
            } else if (path.endsWith("/OrganizationApi/MGetIncPeoList.ashx")) {
                StubServer.send(ex, 200, page(ex, PEOPLE, "PersonId", query).toString());
            } else if (path.endsWith("/AreaApi/GetAreasByPID.ashx")) {
                StubServer.send(ex, 200, areas(query.get("pId"), null, 0, Integer.MAX_VALUE).toString());
            } else if (path.endsWith("/AreaApi/GetAreasByKeyword.ashx")) {
                StubServer.send(ex, 200, areas(null, String.valueOf(query.get("keyWord")),
                        Integer.parseInt(query.get("level")), Integer.parseInt(query.get("limit"))).toString());
            } else {
                StubServer.send(ex, 404, new JSONObject().put("Code", 0).put("Message", "no such method").toString());
            }
        } catch (JSONException | ParseException | NumberFormatException e) {
            StubServer.send(ex, 400, "{\"Code\":0,\"Message\":\"bad request\"}");
        }
    }

    /** The companies and person of the first account among the uids. */
    private static JSONObject orgList(String items) throws JSONException {
        for (String uid : String.valueOf(items).split(",")) {
            for (int i = 0; i < UcStub.ACCOUNTS.length; i++) {
                String[] account = UcStub.ACCOUNTS[i];
                if (uid.trim().equals(String.valueOf(UcStub.get().uid(account[0])))) {
                    JSONObject person = person(i);
                    JSONObject company = new JSONObject().put("comId", String.valueOf(COMPANY_ID))
                            .put("orgId", String.valueOf(UcStub.ORG_ID)).put("orgName", UcStub.ORG_NAME)
                            .put("isDefault", true).put("status", 1).put("ucuid", UcStub.get().uid(account[0]))
                            .put("userRule", person);
                    return new JSONObject().put("Code", "1").put("Message", "").put("Data", new JSONObject()
                            .put("defaultUser", person).put("userOrgItems", new JSONArray().put(company))
                            .put("mNo", account[1]));
                }
            }
        }
        return new JSONObject().put("Code", "0").put("Message", "no person for " + items);
    }

    private static JSONObject person(int account) throws JSONException {
        String[] a = UcStub.ACCOUNTS[account];
        long depId = Long.parseLong(a[4]);
        return new JSONObject().put("PersonId", String.valueOf(FIRST_PERSON_ID + account))
                .put("ComId", String.valueOf(COMPANY_ID)).put("ComName", UcStub.ORG_NAME)
                .put("DeptId", String.valueOf(depId)).put("DeptName", departmentName(depId))
                .put("PersonCode", a[0]).put("PersonName", a[3]).put("MNo", a[1]).put("IsAdmin", false)
                .put("UcUid", String.valueOf(UcStub.get().uid(a[0]))).put("UcOid", String.valueOf(UcStub.ORG_ID));
    }

    /** A page of the company's rows changed after mLastDate (all rows without one). */
    private static JSONObject page(HttpExchange ex, List<JSONObject> rows, String idKey, Map<String, String> query)
            throws JSONException, ParseException {
        String company = ex.getRequestHeaders().getFirst("Nd-CompanyId");
        if (!String.valueOf(COMPANY_ID).equals(company)) {
            return new JSONObject().put("Code", 0).put("Message", "no such company").put("ErrorMessage", "no such company");
        }
        long after = query.containsKey("mLastDate")
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).parse(query.get("mLastDate")).getTime() : -1;
        List<JSONObject> changed = new ArrayList<>();
        for (JSONObject row : rows) {
            if (CHANGED.get(row.getLong(idKey)) > after) {
                changed.add(row);
            }
        }
        int size = query.containsKey("iPageSize") ? Integer.parseInt(query.get("iPageSize")) : 20;
        int index = query.containsKey("iPageIndex") ? Integer.parseInt(query.get("iPageIndex")) : 1;
        JSONArray page = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(changed.size(), index * size); i++) {
            page.put(changed.get(i));
        }
        int pages = (changed.size() + size - 1) / size;
        return new JSONObject().put("Code", 1).put("Message", "").put("Data", new JSONObject()
                .put("PageIndex", index).put("PageSize", size).put("TotalCount", changed.size())
                .put("TotalPageCount", pages).put("HasNextPage", index < pages).put("HasPreviousPage", index > 1)
                .put("Rows", page));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
