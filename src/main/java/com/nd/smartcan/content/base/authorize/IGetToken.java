/*
 * Declares how callers obtain a token for one operation, with TokenType naming the kind of
 * operation the token covers.
 */
package com.nd.smartcan.content.base.authorize;

public interface IGetToken {

    /**
     * GetToken sends the constant name, for example DOWNLOAD_PATH, as the token_type form field.
     */
    enum TokenType{
        UPLOAD_NORMAL,
        UPLOAD_DIRECT,
        CALLBACK,
        VALID,
        STATUS,
        QUICK,
        DOWNLOAD_ID,
        DOWNLOAD_PATH,
        DOWNLOAD_STATIC,
        UPDATE,
        LIST_ID,
        LIST_PATH,
        DELETE_ID,
        DELETE_PATH,
        READ_ID,
        READ_PATH,
        COPY
    }

    /**
     *
     * @param type token申请类型的业务描述，比 token_type=upload，token_type=download。没当调用一个接口，都需要带上相应的token
     */
    TokenInfo getToken(TokenType type, String path, String dentryId, String params) throws Exception;
}
