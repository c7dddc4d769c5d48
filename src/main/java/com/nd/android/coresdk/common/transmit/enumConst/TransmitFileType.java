/*
 * Kinds of transmitted file, each pairing a numeric code with a short label; for example, IMAGE
 * has code 1.
 */
package com.nd.android.coresdk.common.transmit.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/** 
 * Description : 表示类型的枚举
 */
public enum TransmitFileType {

    FILE(0, "file"),
    IMAGE(1,"img"),
    AUDIO(2,"audio"),
    VIDEO(3,"video");
    private int type;
    private String name;

    private TransmitFileType(int type, String name){
        this.type = type;
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getType(){
        return this.type;
    }

    /**
     * Returns the label, not the constant name, so IMAGE.getName() gives "img".
     */
    public String getName(){
        return this.name;
    }
}
