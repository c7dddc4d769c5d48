package nd.sdp.elearning.autoform;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.elearning.autoform.base.AppConfig;
import nd.sdp.elearning.autoform.base.BizClient;
import nd.sdp.elearning.autoform.view.MultFormActivity;
import nd.sdp.elearning.autoform.view.TestActivity;

/**
 * The custom form component (com.nd.sdp.component.custom-form): its form service's host is the
 * property custom_form_host. The page "form" opens the forms of its parameters (form_id, several
 * ids comma-separated, with data_id, title, tip, data and button_style, as MultFormActivity takes
 * them) one after another; "test" opens the test page.
 */
public class TheComponent extends ComponentBase {
    private static final String PAGE_FORM = "form";
    private static final String PAGE_TEST = "test";
    public static Context sContext;

    @Override
    public void onInit() {
        sContext = getContext().getApplicationContext();
        AppConfig.configure(getEnvironment(), getProperty("custom_form_host", null));
        AppConfig.init(getEnvironment(), sContext);
        BizClient.invalid();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        if (PAGE_FORM.equals(uri.getPageName())) {
            MultFormActivity.start(context, uri.getParamHaveURLDecoder("form_id"), uri.getParamHaveURLDecoder("data_id"),
                    uri.getParamHaveURLDecoder("title"), uri.getParamHaveURLDecoder("tip"),
                    uri.getParamHaveURLDecoder("data"), uri.getParamHaveURLDecoder("button_style"), 0);
        } else if (PAGE_TEST.equals(uri.getPageName())) {
            context.startActivity(new Intent(context, TestActivity.class));
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return PAGE_TEST.equals(uri.getPageName()) ? new PageWrapper(TestActivity.class.getName()) : null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
