/*
 * Holds the PSP module's setup. Creating the singleton registers the PSP contact type with
 * ContactTypeManager, and init starts the PSP system-message processors.
 */
package nd.sdp.android.im.sdk.psp;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.contact.ContactTypeManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.ContactType_Psp;
import nd.sdp.android.im.sdk.psp.sysMsg.PspSysMsgProcessorFactory;


public class PspManager {
    private static PspManager instance = new PspManager();

    public static PspManager getInstance(){
        return instance;
    }

    private PspManager(){
        // Runs once, when the class loads and builds the static instance.
        Instance.get(ContactTypeManager.class).addContactType(new ContactType_Psp());
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(){
        PspSysMsgProcessorFactory.getInstance().init();
    }
}
