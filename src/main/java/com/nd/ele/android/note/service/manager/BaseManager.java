package com.nd.ele.android.note.service.manager;

import android.util.Log;

import com.nd.ele.android.barrier.data.common.JsonConverter;
import com.nd.ele.android.note.service.api.GateWayApi;
import com.nd.ele.android.note.service.api.NoteApi;
import com.nd.ele.android.note.util.AppFacCfgUtil;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RestAdapter;

/**
 * The note servers' clients, made once from the component's hosts (AppFacCfgUtil).
 */
public class BaseManager {

    private static GateWayApi sGateWayApi;
    private static NoteApi sNoteApi;

    protected static synchronized GateWayApi getGateWayApi() {
        if (sGateWayApi == null) {
            AppFacCfgUtil.getInstance();
            sGateWayApi = build(AppFacCfgUtil.getEleNoteGateWay()).create(GateWayApi.class);
        }
        return sGateWayApi;
    }

    protected static synchronized NoteApi getNoteApi() {
        if (sNoteApi == null) {
            AppFacCfgUtil.getInstance();
            sNoteApi = build(AppFacCfgUtil.getEleNoteApi()).create(NoteApi.class);
        }
        return sNoteApi;
    }

    private static RestAdapter build(String endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new UcClient())
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.d("ele-note", message);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
    }
}
