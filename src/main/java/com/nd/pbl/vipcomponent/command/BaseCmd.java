/*
 * Runs star-module requests through StarCommandHelper, either as plain commands or as HTTP
 * commands. For HTTP commands, the caller's callback is wrapped so that exceptions pass through a
 * shared parser, which maps them to this component's string-resource messages. doHttpCommand
 * builds the wrapper, and the wrapper hands parseException to the singleton parser. That parser's
 * error-code and HTTP-status mappings are registered once, in its constructor.
 */
package com.nd.pbl.vipcomponent.command;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWrapper;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.exception.StarExceptionParser;
import com.nd.smartcan.core.restful.Status;

public class BaseCmd {

    /**
     * Decorates the caller's callback and overrides only parseException, so StarCallBackWrapper
     * still delivers the results.
     */
    private static class ExceptionParserWrapper<T> extends StarCallBackWrapper<T> {

        public ExceptionParserWrapper(StarCallBack<T> base) {
            super(base);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Exception parseException(Exception e){
            return PblExceptionParser.getInstance().parse(e);
        }
    }

    private static class PblExceptionParser extends StarExceptionParser {

        /**
         * Created eagerly when the class loads, so the registrations run once and every wrapped
         * callback shares them.
         */
        private static PblExceptionParser ourInstance = new PblExceptionParser();

        public static PblExceptionParser getInstance() {
            return ourInstance;
        }

        /**
         * Maps the no-network error code, HTTP 422 (unprocessable entity) and HTTP 408 to their
         * own messages, and sets a default message for everything else.
         */
        public PblExceptionParser() {
                registerErrorCode("APP/NO_NETWORK", R.string.vip_component_http_no_network);
                registerHttpStatus(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), R.string.vip_component_http_parse_error);
                registerHttpStatus(408, R.string.vip_component_http_timeout);
                setDefaultMessage(R.string.vip_component_http_error);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
        }

    }

    public BaseCmd(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unlike doHttpCommand, this passes callBack on unwrapped, so no message translation is added
     * here.
     */
    public static <T> void doCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        StarCommandHelper.doCommand(request, callBack);
    }

    protected static <T> void doHttpCommand(StarRequest<T> request,
                                            StarCallBack<T> callBack) {
        // The wrapping must happen before dispatch so that failures of the HTTP call go through
        // PblExceptionParser.
        StarCallBack<T> callBack1 = new ExceptionParserWrapper<T>(callBack);
        StarCommandHelper.doHttpCommand(request, callBack1);
    }

}
