package com.nd.ele.collection.view.inject.component;

import com.nd.ele.collection.service.impl.CollectionManager;
import com.nd.ele.collection.service.protocol.DataLayer;
import com.nd.ele.collection.view.base.BaseCompatActivity;
import com.nd.ele.collection.view.base.BaseFragment;
import com.nd.ele.collection.view.base.BaseViews_MembersInjector;

/**
 * Fills the collection pages' data layer. Instance.get() builds it on first use.
 */
public interface AppComponent {

    void inject(BaseFragment fragment);

    void inject(BaseCompatActivity activity);

    class Instance {
        private static AppComponent sComponent;

        public static synchronized AppComponent get() {
            if (sComponent == null) {
                final DataLayer dataLayer = new DataLayer(new CollectionManager());
                sComponent = new AppComponent() {
                    @Override
                    public void inject(BaseFragment fragment) {
                        BaseViews_MembersInjector.inject(fragment, dataLayer);
                    }

                    @Override
                    public void inject(BaseCompatActivity activity) {
                        BaseViews_MembersInjector.inject(activity, dataLayer);
                    }
                };
            }
            return sComponent;
        }
    }
}
