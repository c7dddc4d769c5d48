/*
 * Hosts the answer-result fragment for one result config. launch puts the config into the intent
 * extras under the key the @Restore field reads, and onCreateFragment passes that field to the
 * fragment. onActivityResult forwards results with request code 5668, the share authorization
 * result, to the app factory as an event.
 */
package com.nd.ele.android.exp.pk.vp.result.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.pk.vp.base.PkBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PkAnswerResultActivity extends PkBaseSingleFragmentActivity<PkAnswerResultFragment> {

    private static final String ANSWER_RESULT_CONFIG = "answer_result_config";

    @Restore(ANSWER_RESULT_CONFIG)
    private PkAnswerResultConfig mPkAnswerResultConfig;

    public PkAnswerResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void launch(Context context, PkAnswerResultConfig answerResultConfig) {
        Intent intent = new Intent(context, PkAnswerResultActivity.class);
        Bundle bundle = new Bundle();
        // The config must be Serializable to go through putSerializable.
        bundle.putSerializable(ANSWER_RESULT_CONFIG, answerResultConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so the base class still receives every result before this one is
        // checked.
        super.onActivityResult(requestCode, resultCode, data);
        // share authorization result, forwarded to the app factory
        if (requestCode == 5668) {
            // Puts the request code, result code and returned intent into a map under share_* keys
            // and fires event_authorize_callback with this activity.
            MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
            mapScriptable.put("share_request_code", requestCode);
            mapScriptable.put("share_result_code", resultCode);
            mapScriptable.put("share_data", data);
            AppFactory.instance().triggerEvent(this, "event_authorize_callback", mapScriptable);
        }
    }

    @Override
    protected PkAnswerResultFragment onCreateFragment() {
        // Passes the config read from the launch extras to the fragment, which stores it in its
        // own arguments.
        return PkAnswerResultFragment.newInstance(mPkAnswerResultConfig);
    }
}
