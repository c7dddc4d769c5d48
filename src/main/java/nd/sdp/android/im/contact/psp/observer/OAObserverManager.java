/*
 * Process-wide registry that passes official-account events on to listeners. It keeps two lists:
 * loading-status observers receive an int type, and status observers receive subscribe,
 * unsubscribe, uncollect, change, menu, logo and cancel callbacks. Each notify method iterates
 * over a copy of the current list. An observer can therefore add or remove observers during a
 * callback without breaking the loop. An exception thrown by one observer is printed, and the
 * remaining observers are still called.
 */
package nd.sdp.android.im.contact.psp.observer;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.LogUtils;

public class OAObserverManager {
    private static final String TAG = "oa_observer";
    /**
     * Created eagerly when the class loads, so getInstance only returns it. The constructor is
     * public, so a separately built instance has its own empty lists and gets none of the events
     * sent through the shared one.
     */
    private static OAObserverManager instance = new OAObserverManager();
    /**
     * Neither list holds null or duplicates, because add skips null and checks contains, which
     * relies on the observers' equals.
     */
    private List<IOALoadingStatusObserver> loadingStatusObservers = new ArrayList<IOALoadingStatusObserver>();
    private List<IOAStatusObserver> statusObservers = new ArrayList<IOAStatusObserver>();

    public OAObserverManager()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public static synchronized OAObserverManager getInstance()
    {
        return instance;
    }

    /**
     * Insertion order is kept, and it is the order in which callbacks are made.
     */
    public void addOALoadingStatusObserver(IOALoadingStatusObserver observer)
    {
        if(observer != null)
        {
            if(loadingStatusObservers == null)
                loadingStatusObservers = new ArrayList<>();

            if(!loadingStatusObservers.contains(observer))
                loadingStatusObservers.add(observer);
        }
    }

    /**
     * Removing an observer that was never added, or passing null, does nothing.
     */
    public void removeOALoadingStatusObserver(IOALoadingStatusObserver observer)
    {
        if(observer != null && loadingStatusObservers != null)
        {
            loadingStatusObservers.remove(observer);
        }
    }

    /**
     * The type is passed on without any check, unlike the detail and id events, and every call is
     * logged.
     */
    public void notifyOALoadingStatusChanged(int type)
    {
        LogUtils.i(TAG, "notifyOALoadingStatusChanged:" + type);
        // Snapshot: removals during a callback change only the real list, so no entry is skipped
        // and no ConcurrentModificationException occurs. Observers added mid-loop are first called
        // on the next notify.
        List<IOALoadingStatusObserver> observers = new ArrayList<>();
        observers.addAll(loadingStatusObservers);

        for(IOALoadingStatusObserver observer : observers)
        {
            try {
                observer.onLoadingStatusChange(type);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Clears only the local copy; the registered observers stay.
        observers.clear();
    }

    public void addOAStatusObserver(IOAStatusObserver observer)
    {
        if(observer != null)
        {
            if(statusObservers == null)
                statusObservers = new ArrayList<>();

            if(!statusObservers.contains(observer))
                statusObservers.add(observer);
        }
    }

    public void removeOAStatusObserver(IOAStatusObserver observer)
    {
        if(observer != null && statusObservers != null)
        {
            statusObservers.remove(observer);
        }
    }

    /**
     * A null detail is dropped silently, with no log line and no callbacks.
     */
    public void notifyOfficialAccountSubed(OfficialAccountDetail officialAccountDetail)
    {
        if(officialAccountDetail != null)
        {
            LogUtils.i(TAG, "notifyOfficialAccountSubed:" + officialAccountDetail.getPsp_name());
            Collection observers = new ArrayList();
            observers.addAll(statusObservers);

            // The raw Collection needs a cast, and it holds because addOAStatusObserver only
            // accepts IOAStatusObserver.
            for (Object o : observers) {
                IOAStatusObserver musicObserver = (IOAStatusObserver) o;
                try {
                    musicObserver.onOfficialAccountSubed(officialAccountDetail);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            observers.clear();
        }
    }

    /**
     * Same copy-and-notify pattern as the subscribe event, calling onOfficialAccountUnsubed.
     */
    public void notifyOfficialAccountUnSubed(OfficialAccountDetail officialAccountDetail)
    {
        if(officialAccountDetail != null)
        {
            LogUtils.i(TAG, "notifyOfficialAccountUnSubed:" + officialAccountDetail.getPsp_name());
            Collection observers = new ArrayList();
            observers.addAll(statusObservers);

            for (Object o : observers) {
                IOAStatusObserver musicObserver = (IOAStatusObserver) o;
                try {
                    musicObserver.onOfficialAccountUnsubed(officialAccountDetail);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            observers.clear();
        }
    }

    /**
     * Same fan-out as the other detail events, but it writes no log line.
     */
    public void notifyOfficialAccountUnCollect(OfficialAccountDetail officialAccountDetail)
    {
        if(officialAccountDetail != null)
        {
            Collection observers = new ArrayList();
            observers.addAll(statusObservers);

            for (Object o : observers) {
                IOAStatusObserver musicObserver = (IOAStatusObserver) o;
                try {
                    musicObserver.onOfficialAccountUnCollect(officialAccountDetail);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            observers.clear();
        }
    }

    /**
     * Same pattern, calling onOfficialAccountChanged for each observer.
     */
    public void notifyOfficialAccountChanged(OfficialAccountDetail officialAccountDetail)
    {
        if(officialAccountDetail != null)
        {
            LogUtils.i(TAG, "notifyOfficialAccountChanged:" + officialAccountDetail.getPsp_name());
            Collection observers = new ArrayList();
            observers.addAll(statusObservers);

            for (Object o : observers) {
                IOAStatusObserver musicObserver = (IOAStatusObserver) o;
                try {
                    musicObserver.onOfficialAccountChanged(officialAccountDetail);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            observers.clear();
        }
    }

    /**
     * Same pattern, calling onOfficialAccountMenuChanged.
     */
    public void notifyOfficialAccountMenuChanged(OfficialAccountDetail officialAccountDetail)
    {
        if(officialAccountDetail != null)
        {
            LogUtils.i(TAG, "notifyOfficialAccountMenuChanged:" + officialAccountDetail.getPsp_name());
            Collection observers = new ArrayList();
            observers.addAll(statusObservers);

            for (Object o : observers) {
                IOAStatusObserver musicObserver = (IOAStatusObserver) o;
                try {
                    musicObserver.onOfficialAccountMenuChanged(officialAccountDetail);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            observers.clear();
        }
    }

    /**
     * Same pattern, calling onOfficialAccountLogoChanged.
     */
    public void notifyOfficialAccountLogoChanged(OfficialAccountDetail officialAccountDetail)
    {
        if(officialAccountDetail != null)
        {
            LogUtils.i(TAG, "notifyOfficialAccountLogoChanged:" + officialAccountDetail.getPsp_name());
            Collection observers = new ArrayList();
            observers.addAll(statusObservers);

            for (Object o : observers) {
                IOAStatusObserver musicObserver = (IOAStatusObserver) o;
                try {
                    musicObserver.onOfficialAccountLogoChanged(officialAccountDetail);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            observers.clear();
        }
    }

    /**
     * Ids of zero or less are ignored, in the same way that a null detail is ignored by the other
     * status events.
     */
    public void notifyOfficialAccountCanceled(long oaId)
    {
        if(oaId > 0)
        {
            LogUtils.i(TAG, "notifyOfficialAccountCanceled:" + oaId);
            Collection observers = new ArrayList();
            observers.addAll(statusObservers);

            for (Object o : observers) {
                IOAStatusObserver musicObserver = (IOAStatusObserver) o;
                try {
                    musicObserver.onOfficialAccountCanceled(oaId);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            observers.clear();
        }
    }
}
