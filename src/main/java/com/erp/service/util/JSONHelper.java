/*
 * Converts between JSON text, Java objects and HTTP parameter forms. Parsing goes through
 * fastjson, and the String-based methods pass the shared defaultConfig so that Date fields are
 * read by DotnetDateDeserializer, while serialize writes Date values with DotnetDateSerializer.
 * The map and HttpParams helpers build single-quoted object text by hand, and the NameValuePair
 * helpers split and join name=value&name=value strings without URL encoding.
 */
package com.erp.service.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.erp.service.entity.DotnetDateDeserializer;
import com.erp.service.entity.DotnetDateSerializer;
import com.erp.service.util.net.HttpParams;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {
    public JSONHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Deprecated
    public static <T> T deserialize(Class<T> returnType, JSONObject jsonObject){
        // The org.json object is printed back to text and re-parsed, so Date fields go through
        // defaultConfig.
        return JSON.parseObject(jsonObject.toString(), returnType, defaultConfig, JSON.DEFAULT_PARSER_FEATURE);
    }

    @Deprecated
    public static <T> List<T> deserialize(Type type, JSONArray jsonArray){
        // Unlike deserializeArray, this uses fastjson's global parser config, so Date values
        // bypass defaultConfig. The cast needs a plain Class, and a parameterized Type throws
        // ClassCastException.
        return JSON.parseArray(jsonArray.toString(), (Class<T>)type);
    }
    // 解析数组时使用此方法，支持自定义日期反序列化
    public static <T> List<T> deserializeArray(Type type, String json){
        return parseArray(json, (Class<T>)type);
    }

    public static final <T> List<T> parseArray(String text, Class<T> clazz) {
        // Null text gives null rather than an empty list. A parse error propagates to the caller
        // before close is reached.
        if (text == null) {
            return null;
        }

        List<T> list = new ArrayList<T>();
        DefaultJSONParser parser = new DefaultJSONParser(text, defaultConfig);
        parser.parseArray(clazz, list);
        parser.close();
        return list;
    }

    private static ParserConfig defaultConfig = new ParserConfig() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public ObjectDeserializer getDeserializer(Class<?> clazz, Type type) {
            // Only the exact Date class is redirected. Subclasses and all other types keep
            // fastjson's default deserializers.
            return clazz == Date.class ? DotnetDateDeserializer.instance : super.getDeserializer(clazz, type);
        }
    };

    // 使用自定义日期反序列化配置进行解析
    public static <T> T deserialize(Type returnType, String json){
        return JSON.parseObject(json, returnType, defaultConfig,JSON.DEFAULT_PARSER_FEATURE);
    }

    public static <T> String serialize(Object object){
        // A fresh config is built per call, so the Date mapping stays out of fastjson's global
        // serializer config.
        SerializeConfig config = new SerializeConfig();
        config.put(Date.class, DotnetDateSerializer.instance);
        return JSON.toJSONString(object, config);
    }

    /**
     * <p>Json Map 转化String</p>
     */
    public static String hashMapToJson(Map<String,String> hashMap){
        StringBuffer strBuffer = new StringBuffer();
        int size=hashMap.size();
        // An empty map returns "" rather than "{}". Example: {a=1, b=x'y} gives
        // {'a':'1','b':'x\'y'}, in the map's iteration order.
        if(size>0){
            String jsonString="{";
            for(Iterator<?> iter=hashMap.entrySet().iterator();iter.hasNext();){
                Map.Entry<String,String> entry=(Map.Entry<String,String>)iter.next();
                jsonString+="\'"+ escapeQuoted(entry.getKey())+"\':";
                jsonString+="\'"+escapeQuoted(entry.getValue())+"\',";
            }
            // Every entry ends with a comma, so the last comma is the trailing one. A null key or
            // value becomes the text null inside the quotes.
            jsonString=jsonString.substring(0, jsonString.lastIndexOf(","));
            jsonString+="}";
            strBuffer.append(jsonString);
        }
        return strBuffer.toString();
    }

    private static String escapeQuoted(String s) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a\'b becomes a\\\'b.
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    //将参数字符串转换成NameValuePair列表
    public static List<NameValuePair> toNameValuePairList(String paramsString){
        List<NameValuePair> NameValuePairList = new ArrayList<NameValuePair>();
        // Null or "" gives an empty list. Each piece splits on its first '=' only, with no
        // decoding: "a=1&b&c=x=y" gives (a,1), (b,""), (c,"x=y"), and a trailing '&' adds nothing.
        if (paramsString != null && !paramsString.equals("")){
            String[] paramsArray = paramsString.split("\\&");
            for (String param : paramsArray) {
                String[] keyValue = param.split("\\=", 2);
                NameValuePairList.add(new BasicNameValuePair(keyValue[0], keyValue.length > 1 ? keyValue[1] : ""));
            }
        }
        return NameValuePairList;
    }

    public static String fromNameValuePairList(List<NameValuePair> params){
        String result = "";
        for (NameValuePair nameValuePair : params) {
            result += nameValuePair.getName();
            result += "=";
            result += nameValuePair.getValue();
            result += "&";
        }
        // Names and values are joined without encoding, and a null value appears as null.
        if (result.endsWith("&")){
            result = result.substring(0, result.length()-1);
        }
        return result;
    }

    public static String httpParamsToJson(HttpParams httpParams){
        StringBuffer strBuffer = new StringBuffer();
        List<NameValuePair> nameValuePairs = httpParams.toNameValuePairs();
        int size = nameValuePairs.size();
        if(size>0){
            String jsonString="{";
            for(int i=0; i<nameValuePairs.size();i++){
                // Unlike hashMapToJson, names and values go between the quotes without escaping.
                jsonString+="\'"+ nameValuePairs.get(i).getName()+"\':";
                jsonString+="\'"+nameValuePairs.get(i).getValue()+"\',";
            }
            jsonString=jsonString.substring(0, jsonString.lastIndexOf(","));
            jsonString+="}";
            strBuffer.append(jsonString);
        }
        return strBuffer.toString();
    }


}
