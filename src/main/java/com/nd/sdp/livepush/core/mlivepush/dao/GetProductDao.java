/*
 * Loads the broadcast product list and serves it from a static cache through an RxJava Observable.
 * Each subscription runs call. A cached list is emitted at once; otherwise a GET to
 * /api/broadcasts/product is made. Jackson then parses the JSON into a List<Product> inside a
 * custom converter, and the result is stored in the shared static field before it is emitted.
 * Network errors and parse errors both end the stream with onError.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.entity.Product;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GetProductDao {

    // Product list cached after the first load
    private static List<Product> products = null;

    public GetProductDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Observable<List<Product>> get() {
        return Observable.create(new Observable.OnSubscribe<List<Product>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super List<Product>> subscriber) {
                // buildUpon().build() adds nothing, so newUri is the same address; the resource is
                // created even on a cache hit, where it goes unused.
                Uri uri = Uri.parse(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/product");
                Uri.Builder uriBuilder = uri.buildUpon();
                Uri newUri = uriBuilder.build();
                ClientResource clientResource = new ClientResource(newUri.toString());
                // A cache hit emits onNext followed by onCompleted.
                if (products != null) {
                    subscriber.onNext(products);
                    subscriber.onCompleted();
                } else {
                    try {
                        // A one-element array lets the anonymous converter set a flag that this
                        // method reads afterwards, since captured locals must be effectively
                        // final.
                        final boolean[] parseFailed = {false};
                        // The result is written straight into the shared cache. A
                        // ResourceException skips this assignment and leaves the cache as it was,
                        // so the next subscription tries the network again.
                        products = (List<Product>) clientResource.get(new IJsonConverter() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public String toJson(Object o) {
                                return null;
                            }

                            @Override
                            public Object toObject(String s) {
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    // The anonymous TypeReference subclass keeps the generic type,
                                    // so Jackson builds Product elements rather than maps.
                                    return objectMapper.readValue(s, new TypeReference<List<Product>>() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Reports the parse failure from inside the converter and
                                    // returns null, which the caller then caches but does not emit.
                                    parseFailed[0] = true;
                                    subscriber.onError(e);
                                    return null;
                                }
                            }
                        });
                        // Runs only when get() returned normally; if toObject failed, onError has
                        // already been sent and nothing more is emitted.
                        if (parseFailed[0]) {
                            return;
                        }
                        subscriber.onNext(products);
                        subscriber.onCompleted();

                    } catch (ResourceException e) {
                        subscriber.onError(e);
                    }
                }

            }
        });
    }

}
