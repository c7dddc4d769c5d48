/*
 * Fetches one official account's details from the network by URI and saves enterprise accounts to
 * the local official-account database. request turns the URI string into a long and returns null
 * when the call throws ResourceException. doOnNext writes an account only when it is non-null and
 * of type "ENT". A single static instance is shared.
 */
package nd.sdp.android.im.sdk.psp;

import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.SimpleRequester;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.core.utils.StringUtils;


class PspInfoRequester extends SimpleRequester<String, OfficialAccountDetail> {
    private static final PspInfoRequester instance = new PspInfoRequester();

    PspInfoRequester() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PspInfoRequester getInstance() {
        return instance;
    }

    @Override
    protected OfficialAccountDetail request(String officialAccountUri) {
        Log.d(TAG, "request: " + officialAccountUri);

        long uri = StringUtils.getLong(officialAccountUri);
        OfficialAccountDetail officialAccountDetail = null;
        try {
            officialAccountDetail = OfficialAccountWrapper.getPspInfoFromNet(uri);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e(TAG, "get official account fail:" + officialAccountUri);
        }
        return officialAccountDetail;
    }

    @Override
    protected void doOnNext(OfficialAccountDetail officialAccountDetail) {
        // Null results and accounts of any other type are not stored.
        if (officialAccountDetail != null && "ENT".equals(officialAccountDetail.getType())) {
            OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(),
                    IMSDKGlobalVariable.getCurrentUri())
                    .dbSaveOrUpdateOfficialAccountInfo(officialAccountDetail);
        }
    }
}
