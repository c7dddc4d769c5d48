/*
 * Shared base for paged data sources: it keeps paging state, alias and action-field maps, script
 * conversion settings, and two result sets, one for the current page and one for everything loaded
 * so far. Loaded pages are merged into the running total through addToAllResult or addResult, and
 * result() hands back that total when it exists. Arguments bound through bindArgument or
 * applyParam are stored under ${name} keys, while bindData rewrites ${name} placeholders inside
 * the raw definition map in place. reset clears the page number and both result sets so loading
 * starts over.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DataSourceBase implements IDataSource {
    /**
     * 当前大页号
     */
    protected int mPage = -1;
    /**
     * 内部使用 分页大小
     */
    protected int mPageSize = 100;
    /**
     * 是否有下一个分页源
     */
    protected boolean mHasNextSource = false;

    /**
     * 当前源是否有下一页数据
     */
    protected boolean mHaveNextPage;

    protected Map<String, String> mAlias;

    protected Map<String, String> mActionField;

    protected int mLastPageCondition;

    protected Object mJsContext = null;

    protected String mJsConvertFile = null;

    protected IDataResult mResult;

    protected IDataResult mAllResult;


    protected Map<String, Object> mBindParam;

    protected Map<String, Object> mRawDefine;// 原始描述(例如配置信息里的关键字)，需要此信息来对输入参数进行处理

    public DataSourceBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLastPageCondition() {

        return mLastPageCondition;
    }

    @Override
    public void setLastPageCondition(int lastPageCondition) {
        mLastPageCondition = lastPageCondition;
    }

    @Override
    public void setPageSize(int pagesize) {

        mPageSize = pagesize;
    }

    @Override
    public int getPageSize() {

        return mPageSize;
    }

    @Override
    public int getPage() {

        return mPage;
    }


    /**
     * 设置别名
     */
    @Override
    public void setAlias(Map<String, String> alias) {

        mAlias = alias;
    }

    /**
     * 设置操作字段describe信息
     */
    @Override
    public void setActionField(Map<String, String> actionField) {

        mActionField = actionField;
    }

    /**
     * 返回获取数据。
     */
    @Override
    public synchronized IDataResult result() {
        // Order of preference: the accumulated result, then mListMapResult with the script file
        // and context applied, then a fresh empty result from allResult.
        if (mAllResult != null) {
            return mAllResult;
        } else {
            if (mListMapResult != null) {

                mListMapResult.setJsConvertFile(mJsConvertFile);
                if (mJsContext != null) {
                    mListMapResult.setJsContext(mJsContext);
                }
                return mListMapResult;
            }

            // Here mAllResult is null, so this returns a new empty ListMapResult that is not kept
            // in any field.
            return allResult();
        }
    }

    /**
     * 获取返回值，并构建 IResult相关封装。
     *
     * @return 已有的结果集，没有则返回新的空结果集
     */
    @Override
    public IDataResult allResult() {
        return mAllResult != null ? mAllResult : new ListMapResult();
    }


    private IDataResult mListMapResult;

    /**
     * 增加到结果集合
     *
     * @param res 要加入的数据
     */
    public void addResult(List<Map<String, Object>> res) {
        // Each map is wrapped once and the same MapObject goes into both the page result and the
        // overall result; both must already be set.
        for (Map<String, Object> theMap : res) {
            MapObject theObj = new MapObject(theMap);

            mResult.addItem(theObj);
            mAllResult.addItem(theObj);
        }
    }

    @Override
    public void addToAllResult(IDataResult iDataResult) {
        // The first call creates the overall result as a new instance of the incoming result's
        // class through its no-argument constructor.
        if (mAllResult == null) {
            try {
                mAllResult = (IDataResult) iDataResult.getClass().newInstance();
            } catch (InstantiationException e) {
                Logger.w(getClass(), e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.w(getClass(), e.getMessage());
            }
        }
        // Items accumulate across calls, while total, page and the next-source and load-more flags
        // are overwritten with those of the latest result.
        mAllResult.addResult(iDataResult.allItems());
        mAllResult.setTotal(iDataResult.total());
        mAllResult.setPage(iDataResult.getPage());
        // Page size comes from this source, not from the incoming result.
        mAllResult.setPageSize(mPageSize);

        mAllResult.setHasNextSource(iDataResult.hasNextSource());
        mAllResult.setCanLoadMoreInCurrentDs(iDataResult.canLoadMoreInCurrentDs());
        mAllResult.setAlias(mAlias);
        mAllResult.setActionField(mActionField);
        mAllResult.setJsConvertFile(mJsConvertFile);


        mAllResult.setGlobal(iDataResult.getGlobal());
        /**若有js上下文，则设置其上下文*/
        if (mJsContext != null) {
            mAllResult.setJsContext(mJsContext);

        }
    }

    protected void clearAllResult() {
        mAllResult = null;
    }


    /**
     * 绑定binding变量
     *
     * @param arg 变量名
     * @param value 变量值
     */
    @Override
    public void bindArgument(String arg, Object value) {
        if (mBindParam == null) {
            mBindParam = new HashMap<String, Object>();
        }

        // The key is stored wrapped, so binding "id" to 5 puts 5 under "${id}"; binding the same
        // name again replaces the earlier value.
        mBindParam.put(String.format("${%1$s}", arg), value);
    }

    @Override
    public boolean hasRefreshResult() {
        // No refresh result exists here, so useRefreshResult has nothing to apply.
        return false;
    }

    @Override
    public void useRefreshResult() {
        //Do nothing
    }

    /**
     * 缓存是否失效(网络请求没有缓存,故返回false,此接口只针对web源有效)
     *
     * @return false
     */
    @Override
    public boolean cacheExpire() {
        return false;
    }

    @Override
    public void cancel() {
        //Do Nothing...
    }


    @Override
    public void reset() {
        // Back to its initial -1, with both result sets dropped.
        mPage = -1;
        mResult = null;
        mAllResult = null;
    }


    @Override
    public void setJsConvertorFile(String jsfile) {

        mJsConvertFile = jsfile;
    }

    @Override
    public void setJsContext(Object context) {
        mJsContext = context;
    }

    @Override
    public String getJsConvertorFile() {
        return mJsConvertFile;
    }

    @Override
    public Object getJsContext() {

        return mJsContext;
    }

    @Override
    public void bindData(Map<String, String> dataMap, String... params) {
        // Does nothing when either argument is null.
        if (params == null || dataMap == null) return;
        String regEx = "\\$\\{(\\w+)\\}";
        Pattern p = Pattern.compile(regEx);
        for (String s : params) {
            // Each param is a dotted path into the raw definition, such as "query.filter".
            String[] keys = s.split("\\.");
            Object o = mRawDefine;
            Map parent = null;
            // Walks the path; a missing key or a non-map step leaves o null and stops further
            // lookups, and parent ends as the map that held the last key.
            for (String key : keys) {
                if (o == null) {
                    break;
                }
                parent = o instanceof Map ? (Map) o : null;
                o = parent != null ? parent.get(key) : null;

            }
            // Only string values are rewritten. Example: raw definition {query:{filter:"id eq
            // ${uid}"}}, param "query.filter" and dataMap {uid:"7"} give "id eq 7"; placeholders
            // with no entry in dataMap stay as written.
            if (o instanceof String) {
                String str = (String) o;
                Matcher m = p.matcher(str);

                while (m.find()) {
                    String toReplaceString = m.group(1);
                    String value = dataMap.get(m.group(1));
                    if (value != null) str = str.replace("${" + toReplaceString + "}", value);

                }
                // Writes into the raw definition map itself, so anything sharing that map sees the
                // change.
                parent.put(keys[keys.length - 1], str);
            }
        }
    }

    @Override
    public void setRawDefine(Map<String, Object> ds) {
        mRawDefine = ds;
    }

    @Override
    public void applyParam(Map<String, Object> param) {
        // Each entry goes through bindArgument, so keys end up in the ${name} form.
        if (param != null) {
            Set<String> keySet = param.keySet();
            for (String key : keySet) {
                bindArgument(key, param.get(key));
            }
        }
    }

    /**
     * Options are not kept by this base class: nothing is stored and getOptions returns null.
     */
    @Override
    public void setOptions(Map<String, Object> options) {

    }

    @Override
    public Map<String, Object> getOptions() {
        return null;
    }

    @Override
    public void clearOptions() {
    }
}
