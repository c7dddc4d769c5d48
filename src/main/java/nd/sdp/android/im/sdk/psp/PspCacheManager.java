/*
 * Keeps an in-memory list of the user's subscribed official accounts so that lookups by URI and by
 * type avoid repeated queries. loadAllPsp fills the list on an IO thread, and the status observer
 * then patches it on subscribe, unsubscribe, change and cancel events. Until the first full load
 * has delivered a list, readers go straight to MyOfficialAccounts. Every write locks on the list,
 * and reads work on a locked copy.
 */
package nd.sdp.android.im.sdk.psp;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;


public class PspCacheManager {
    /**
     * Created when the class loads. The constructor can register both observers because instance
     * fields are initialised before the constructor body runs.
     */
    private static PspCacheManager instance = new PspCacheManager();

    public static PspCacheManager getInstance(){
        return instance;
    }

    /**
     * Also the lock object for every mutation; readers take a locked snapshot through
     * copyCache.
     */
    private final List<OfficialAccountDetail> cache = new ArrayList<>();
    /**
     * Set only after a full list has been stored; while it is false, getByUri and getPspByTag
     * query MyOfficialAccounts instead of the cache.
     */
    private volatile boolean loaded = false;
    private Subscription loadSubscription;

    private PspCacheManager(){
        OAObserverManager.getInstance().addOAStatusObserver(statusObserver);
        OAObserverManager.getInstance().addOALoadingStatusObserver(loadingStatusObserver);
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Empties the cache and cancels any pending load before starting a fresh one.
     */
    public void init(){
        clear();
        loadAllPsp();
    }

    public void clear(){
        synchronized (cache){
            cache.clear();
        }
        if(loadSubscription != null){
            loadSubscription.unsubscribe();
        }
    }

    /**
     * Copies while holding the lock, so a concurrent write cannot race with the copy.
     */
    private List<OfficialAccountDetail> copyCache(){
        List<OfficialAccountDetail> tmp = new ArrayList<>();
        synchronized (cache){
            tmp.addAll(cache);
        }
        return tmp;
    }

    /**
     * Scans a snapshot in order and returns null if the loaded list has no account with that URI.
     */
    public OfficialAccountDetail getByUri(long uri){
        if(loaded){
            List<OfficialAccountDetail> tmp = copyCache();
            for (OfficialAccountDetail oa:
                    tmp) {
                if(oa.getUri() == uri){
                    return oa;
                }
            }
            return null;
        }else{
            return MyOfficialAccounts.INSTANCE.getPspInfoByUri("" + uri);
        }
    }

    private List<OfficialAccountDetail> getCachedList(){
        return copyCache();
    }

    /**
     * When loaded, the type's value is compared with each account's type string: a type whose
     * value is "ENT" returns only the accounts whose getType() is "ENT". The all type returns the
     * whole snapshot.
     */
    public List<OfficialAccountDetail> getPspByTag(OfficialAccountType type){
        if(!loaded){
            return MyOfficialAccounts.INSTANCE.getSubscribeListByPage(type, 0, -1);
        }else if(type == OfficialAccountType.OfficialAccountAll){
            return getCachedList();
        }else{
            List<OfficialAccountDetail> tmp = copyCache();
            ArrayList<OfficialAccountDetail> tmpReturn = new ArrayList<>();
            for (OfficialAccountDetail oa:
                    tmp) {
                if(type.getValue().equals(oa.getType())){
                    tmpReturn.add(oa);
                }
            }
            return tmpReturn;
        }
    }

    private IOALoadingStatusObserver loadingStatusObserver = new IOALoadingStatusObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadingStatusChange(int status) {
            // Only this loading status triggers a full reload; every other value is ignored.
            if(status == 10021){
                loadAllPsp();
            }
        }
    };

    /**
     * Removes at most the first account with that psp_id; an unknown id leaves the list unchanged.
     */
    private void removeByPspId(long pspId){
        synchronized (cache){
            OfficialAccountDetail targetOA = null;
            for (OfficialAccountDetail oa:
                 cache) {
                if(oa.getPsp_id() == pspId){
                    targetOA = oa;
                    break;
                }
            }
            if(targetOA != null){
                cache.remove(targetOA);
            }
        }
    }

    /**
     * An entry equal to the incoming one (by OfficialAccountDetail.equals) is removed before
     * appending, so a changed account replaces its old copy and moves to the end of the list.
     */
    private void updateCache(OfficialAccountDetail oa){
        synchronized (cache){
            if(cache.contains(oa)){
                cache.remove(oa);
            }
            cache.add(oa);
        }
    }

    private void replaceCache(List<OfficialAccountDetail> list){
        synchronized (cache){
            cache.clear();
            cache.addAll(list);
        }
    }

    private IOAStatusObserver statusObserver = new IOAStatusObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail oad) {
            updateCache(oad);
        }

        @Override
        public void onOfficialAccountUnsubed(OfficialAccountDetail oad) {
            removeByPspId(oad.getPsp_id());
        }

        // Uncollect, logo and menu events leave the cache unchanged.
        @Override
        public void onOfficialAccountUnCollect(OfficialAccountDetail oad) {

        }

        @Override
        public void onOfficialAccountChanged(OfficialAccountDetail oad) {
            updateCache(oad);
        }

        @Override
        public void onOfficialAccountLogoChanged(OfficialAccountDetail oad) {

        }

        @Override
        public void onOfficialAccountMenuChanged(OfficialAccountDetail oad) {

        }

        @Override
        public void onOfficialAccountCanceled(long oaId) {
            // The cancellation callback supplies the message's oa_id, which is the account's psp_id
            // (SMPPspCancel looks the account up by it).
            removeByPspId(oaId);
        }
    };

    /**
     * Cancels a previous load and clears loaded, so readers fall back to MyOfficialAccounts until
     * the new list arrives.
     */
    private void loadAllPsp(){
        if(loadSubscription != null){
            loadSubscription.unsubscribe();
        }
        loaded = false;
        loadSubscription = MyOfficialAccounts.INSTANCE.getAllPspObservable().subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<OfficialAccountDetail>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<OfficialAccountDetail> list) {
                        // Each emitted list replaces the whole cache, and only then is loaded set.
                        replaceCache(list);
                        loaded = true;
                    }
                });
    }
}
