/*
 * Pairs a ResPlayVo with a payload of any type T and exposes both through getters. The VIDEO,
 * DOCUMENT and TXT constants are int codes for resource kinds, and nothing in this class reads
 * them.
 */
package com.nd.sdp.android.ele.study.plan.player.study;

import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ResourceWrapper<T> implements Serializable {
    public static final int VIDEO = 0; // 视频
    public static final int DOCUMENT = 1; // 文档
    public static final int TXT = 2; // txt

    private ResPlayVo resPlay;
    private T data;

    public ResourceWrapper(ResPlayVo resPlay, T data) {
        this.resPlay = resPlay;
        this.data = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ResPlayVo getResPlay() {
        return resPlay;
    }

    public T getData() {
        return data;
    }
}
