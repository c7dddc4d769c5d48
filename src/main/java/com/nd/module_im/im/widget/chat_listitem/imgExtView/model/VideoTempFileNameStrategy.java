/*
 * Temp file naming for video downloads: takes the name the parent strategy gives for the URL and
 * appends _vdtemp, so a name N becomes N_vdtemp.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

import com.nd.android.sdp.dm.options.Md5TempFileNameStragedy;
import com.nd.sdp.imapp.fix.Hack;

public class VideoTempFileNameStrategy extends Md5TempFileNameStragedy {

    public VideoTempFileNameStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getTempFileName(String url) {
        return super.getTempFileName(url) + "_vdtemp";
    }
}
