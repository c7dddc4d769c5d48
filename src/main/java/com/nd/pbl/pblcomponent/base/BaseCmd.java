/*
 * Static entry points for running star commands. doCommand passes straight through. doHttpCommand
 * puts two callback wrappers in front of the caller's callback. One maps exceptions to user-facing
 * string resources through a shared parser. The other calls UcCmd.register() when the server
 * reports the "PBL/USER_NO_EXIST" code, then passes the failure on unchanged.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWrapper;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.sdp.star.starmodule.exception.StarExceptionParser;
import com.nd.smartcan.core.restful.Status;

public class BaseCmd {

    public static <T> void doCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        StarCommandHelper.doCommand(request, callBack);
    }

    public static <T> void doHttpCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        // ExceptionParserWrapper is the outer layer and wraps PblRegCallBackWrapper, which wraps
        // the caller's callback.
        StarCallBack<T> regCallBack = new PblRegCallBackWrapper<>(callBack);
        StarCallBack<T> parserCallBack = new ExceptionParserWrapper<>(regCallBack);
        StarCommandHelper.doHttpCommand(request, parserCallBack);
    }

    private static class PblRegCallBackWrapper<T> extends StarCallBackWrapper<T> {

        public PblRegCallBackWrapper(StarCallBack<T> base) {
            super(base);
        }

        @Override
        public void onFail(Exception e) {
            if(e instanceof StarCmdException){
                // Extra error info is null-checked before its code is read. Registration is
                // started and the failure is still forwarded to the wrapped callback afterwards.
                if(((StarCmdException)e).getExtraErrorInfo()!=null&&"PBL/USER_NO_EXIST".equals(((StarCmdException)e).getExtraErrorInfo().getCode())){
                    UcCmd.register();
                }
            }
            super.onFail(e);
        }
    }

    private static class ExceptionParserWrapper<T> extends StarCallBackWrapper<T> {

        /**
         * Configured parser, built once on first use and then reused by every wrapper.
         */
        private static StarExceptionParser ourInstance;

        public ExceptionParserWrapper(StarCallBack<T> base) {
            super(base);
        }

        @Override
        public Exception parseException(Exception e) {
            return getExceptionParser().parse(e);
        }

        private static StarExceptionParser getExceptionParser() {
            // ourInstance is set only after every mapping is registered, so later calls skip
            // registration.
            if (ourInstance == null) {
                StarExceptionParser parser = StarExceptionParser.getInstance();
                parser.registerErrorCode("APP/NO_NETWORK", R.string.starapp_life_http_no_network);
                // HTTP 422 maps to the parse-error message and 408 (request timeout) to the
                // timeout message. Statuses and codes not registered here fall back to the default
                // message.
                parser.registerHttpStatus(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), R.string.starapp_life_http_parse_error);
                parser.registerHttpStatus(408, R.string.starapp_life_http_timeout);
                parser.setDefaultMessage(R.string.starapp_life_http_error);
                // Sign-in service error codes, each mapped to its own string resource.
                parser.registerErrorCode("SIGN/REWARD_NOT_ENOUGH", R.string.EX_SIGN_REWARD_NOT_ENOUGH);
                parser.registerErrorCode("SIGN/SIGN_DATE_EXPIRED", R.string.EX_SIGN_SIGN_DATE_EXPIRED);
                parser.registerErrorCode("SIGN/DUPLICATE_SIGN", R.string.EX_SIGN_DUPLICATE_SIGN);
                parser.registerErrorCode("SIGN/FORBID_SIGN_ADVANCE", R.string.EX_SIGN_FORBID_SIGN_ADVANCE);
                parser.registerErrorCode("SIGN/AMQP_ENQUEUE_FAILED", R.string.EX_SIGN_AMQP_ENQUEUE_FAILED);
                parser.registerErrorCode("SIGN/FILL_SIGN_FAILED", R.string.EX_SIGN_FILL_SIGN_FAILED);
                parser.registerErrorCode("SIGN/FILL_SIGN_REFUSE", R.string.EX_SIGN_FILL_SIGN_REFUSE);
                parser.registerErrorCode("SIGN/SIGN_IS_INVALID", R.string.EX_SIGN_SIGN_IS_INVALID);
                ourInstance = parser;
            }
            return ourInstance;
        }
    }
}
