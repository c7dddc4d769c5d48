/*
 * After a file transfer, registers the uploaded entry with a conversation: it copies the Dentry's
 * id into the held FileInfo, posts that FileInfo for the conversation and returns the assigned id.
 */
package com.nd.android.coresdk.common.transmit.request.normal;

import com.nd.android.coresdk.common.transmit.request.normal.dao.RegisterConversationFileDao;
import com.nd.android.coresdk.message.file.FileInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;

/** 
 * Description : 注册会话文件
 */
public class RegisterConversationFile implements IDoAfterTransmit<Dentry> {

    private final String conversationId;
    private final FileInfo fileInfo;

    /**
     * Rejects a null conversation id or FileInfo with IllegalArgumentException.
     */
    public RegisterConversationFile(String conversationId, FileInfo fileInfo) {
        if( conversationId == null || fileInfo == null ){
            throw new IllegalArgumentException("conversation id and info can't neither be null");
        }

        this.conversationId = conversationId;
        this.fileInfo = fileInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String doAfterTransmit(Dentry data) throws Exception {
        RegisterConversationFileDao dao = null;

        dao = new RegisterConversationFileDao( conversationId );
        // Mutates the shared FileInfo in place, so a second call on the same instance overwrites
        // the earlier dentry id.
        fileInfo.setDentryId( data.getDentryId().toString() );
        FileInfo r = dao.post( fileInfo );
        // A null reply is turned into an exception rather than a null return.
        if( r == null )
            throw new Exception("RegisterConversationFileDao post and return null");

        return r.getId();
    }
}
