/*
 * Hands out one lazily created instance per store service interface from the single INSTANCE enum
 * constant. Each getter uses double-checked locking: it makes an unsynchronized null test on a
 * volatile field, then tests again inside a block locked on that service's own AtomicBoolean, and
 * only then builds the matching implementation. The AtomicBoolean values are never read or
 * changed; they serve only as separate monitors, so creating one service never waits on another.
 * No field is ever reset, so after the first successful call every later call returns the same
 * object.
 */
package com.nd.android.storesdk;

import com.nd.android.storesdk.service.IAddressService;
import com.nd.android.storesdk.service.IAfterSaleService;
import com.nd.android.storesdk.service.ICategoryService;
import com.nd.android.storesdk.service.IContactService;
import com.nd.android.storesdk.service.IDeliveryService;
import com.nd.android.storesdk.service.IGoodsService;
import com.nd.android.storesdk.service.IGoodsTagsService;
import com.nd.android.storesdk.service.ILogisticService;
import com.nd.android.storesdk.service.IOrderPrivacyService;
import com.nd.android.storesdk.service.IOrdersService;
import com.nd.android.storesdk.service.IPayService;
import com.nd.android.storesdk.service.ISelfTakesService;
import com.nd.android.storesdk.service.IShoppingCartService;
import com.nd.android.storesdk.service.impl.AddressService;
import com.nd.android.storesdk.service.impl.AfterSaleService;
import com.nd.android.storesdk.service.impl.CategoryService;
import com.nd.android.storesdk.service.impl.ContactService;
import com.nd.android.storesdk.service.impl.DeliveryService;
import com.nd.android.storesdk.service.impl.GoodsService;
import com.nd.android.storesdk.service.impl.LogisticService;
import com.nd.android.storesdk.service.impl.OrderPrivacyService;
import com.nd.android.storesdk.service.impl.OrdersService;
import com.nd.android.storesdk.service.impl.PayService;
import com.nd.android.storesdk.service.impl.SelfTakesService;
import com.nd.android.storesdk.service.impl.ShoppingCartService;
import com.nd.android.storesdk.service.impl.TagsService;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicBoolean;

public enum ServiceFactory {
    INSTANCE;

    /**
     * These fields are volatile so that a thread which skips the lock after seeing a non-null
     * value also sees a fully constructed service; without volatile, the double-checked pattern
     * could expose a half-built object.
     */
    private volatile IGoodsService        mIGoodsService;
    private volatile IOrdersService        mIOrdersService;
    private volatile IPayService            mIPayService;
    private volatile IAddressService        mIAddressService;
    private volatile ICategoryService    mICategoryService;
    private volatile IDeliveryService    mIDeliveryService;
    private volatile IShoppingCartService mIShoppingCartService;
    private volatile IGoodsTagsService    mIGoodsTagsService;
    private volatile IContactService        mIContactsService;
    private volatile ISelfTakesService   mISelfTakesService;

    private volatile ILogisticService    mLogisticService;

    private volatile IOrderPrivacyService mOrderPrivacyService;
    private volatile IAfterSaleService    mIAfterSaleService;

    /**
     * These are lock objects only, one per getter; when a service is added, it needs its own field
     * paired with its own flag.
     */
    private final AtomicBoolean mGoodsFlag        = new AtomicBoolean();
    private final AtomicBoolean mOrdersFlag        = new AtomicBoolean();
    private final AtomicBoolean mPayFlag        = new AtomicBoolean();
    private final AtomicBoolean mAddressFlag    = new AtomicBoolean();
    private final AtomicBoolean mCategoryFlag    = new AtomicBoolean();
    private final AtomicBoolean mDeliveryFlag    = new AtomicBoolean();
    private final AtomicBoolean mShoppingCartFlag = new AtomicBoolean();
    private final AtomicBoolean mGoodsTagsFlag    = new AtomicBoolean();
    private final AtomicBoolean mContactsTagsFlag= new AtomicBoolean();
    private final AtomicBoolean mSelfTakeFlag    = new AtomicBoolean();
    private final AtomicBoolean mAfterSaleFlag = new AtomicBoolean();
    private final AtomicBoolean mOrderPrivacyFlag = new AtomicBoolean();
    private final AtomicBoolean mLogisticFlag = new AtomicBoolean();

    ServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * On the first call mIGoodsService is null, so the thread takes the mGoodsFlag lock, finds the
     * field still null and builds a GoodsService; later calls return at the first test without
     * locking.
     */
    public IGoodsService getGoodsService() {
        if (mIGoodsService == null) {
            synchronized (mGoodsFlag) {
                // Rechecked under the lock because another thread may have created the service
                // while this one waited; without this check a second GoodsService would be built
                // and would overwrite the first.
                if (mIGoodsService == null) {
                    mIGoodsService = new GoodsService();
                }
            }
        }

        return mIGoodsService;
    }

    public IOrdersService getOrdersService() {
        if (mIOrdersService == null) {
            synchronized (mOrdersFlag) {
                if (mIOrdersService == null) {
                    mIOrdersService = new OrdersService();
                }
            }
        }

        return mIOrdersService;
    }

    /**
     * The lock is held only around the first construction; if the PayService constructor throws,
     * the field stays null and the next call tries again.
     */
    public IPayService getPayService() {
        if (mIPayService == null) {
            synchronized (mPayFlag) {
                if (mIPayService == null) {
                    mIPayService = new PayService();
                }
            }
        }

        return mIPayService;
    }

    public IAddressService getAddressService() {
        if (mIAddressService == null) {
            synchronized (mAddressFlag) {
                if (mIAddressService == null) {
                    mIAddressService = new AddressService();
                }
            }
        }

        return mIAddressService;
    }

    public ICategoryService getCategoryService() {
        if (mICategoryService == null) {
            synchronized (mCategoryFlag) {
                if (mICategoryService == null) {
                    mICategoryService = new CategoryService();
                }
            }
        }

        return mICategoryService;
    }

    public IDeliveryService getDeliveryService() {
        if (mIDeliveryService == null) {
            synchronized (mDeliveryFlag) {
                if (mIDeliveryService == null) {
                    mIDeliveryService = new DeliveryService();
                }
            }
        }

        return mIDeliveryService;
    }

    /**
     * Two threads asking for different services, for example address and cart, take different
     * locks and can construct them at the same time.
     */
    public IShoppingCartService getShoppingCartService() {
        if (mIShoppingCartService == null) {
            synchronized (mShoppingCartFlag) {
                if (mIShoppingCartService == null) {
                    mIShoppingCartService = new ShoppingCartService();
                }
            }
        }

        return mIShoppingCartService;
    }

    public IGoodsTagsService getGoodsTagsService() {
        if (mIGoodsTagsService == null) {
            synchronized (mGoodsTagsFlag) {
                if (mIGoodsTagsService == null) {
                    // The tags interface is backed by TagsService, whose name differs from the
                    // interface's.
                    mIGoodsTagsService = new TagsService();
                }
            }
        }

        return mIGoodsTagsService;
    }

    public IContactService getContactsService() {
        if (mIContactsService == null) {
            // mContactsTagsFlag is the monitor for the contacts service only; no other getter
            // locks on it.
            synchronized (mContactsTagsFlag) {
                if (mIContactsService == null) {
                    mIContactsService = new ContactService();
                }
            }
        }

        return mIContactsService;
    }

    public ISelfTakesService getSelfTakeService() {
        if (mISelfTakesService == null) {
            synchronized (mSelfTakeFlag) {
                if (mISelfTakesService == null) {
                    mISelfTakesService = new SelfTakesService();
                }
            }
        }

        return mISelfTakesService;
    }

    /**
     * AfterSaleService is built only on the first after-sale request, so an app that never calls
     * this getter never constructs it.
     */
    public IAfterSaleService getAfterSaleService() {
        if (mIAfterSaleService == null) {
            synchronized (mAfterSaleFlag) {
                if (mIAfterSaleService == null) {
                    mIAfterSaleService = new AfterSaleService();
                }
            }
        }

        return mIAfterSaleService;
    }

    public IOrderPrivacyService getOrderPrivacyService(){
        if (mOrderPrivacyService == null) {
            synchronized (mOrderPrivacyFlag) {
                if (mOrderPrivacyService == null) {
                    mOrderPrivacyService = new OrderPrivacyService();
                }
            }
        }
        
        return mOrderPrivacyService;
    }

    /**
     * mLogisticService and mLogisticFlag are declared apart from the other fields but follow the
     * same pairing of one field with one lock.
     */
    public ILogisticService getLogisticService() {
        if (mLogisticService == null) {
            synchronized (mLogisticFlag) {
                if (mLogisticService == null) {
                    mLogisticService = new LogisticService();
                }
            }
        }

        return mLogisticService;
    }
}
