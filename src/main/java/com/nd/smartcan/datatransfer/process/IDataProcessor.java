package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.util.Map;

/**
 * 一个传输任务的数据处理：先onPreExecute，它的结果作为lastDealWith交给processData，
 * processData的结果再交给onPostExecute
 */
public interface IDataProcessor {

    Object processData(String strRemoteUrl, String strLocalUrl, IDataProcessListenerForAdapter listener,
                       Object param, Map<String, Object> optionParam, Object lastDealWith) throws Exception;

    Object onPreExecute();

    Object onPostExecute(Object obj);
}
