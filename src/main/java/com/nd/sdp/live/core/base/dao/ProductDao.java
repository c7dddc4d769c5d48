/*
 * Fetches the product list from the live server as a cold Observable. Each subscription makes a
 * blocking GET to /api/broadcasts/product on the subscribing thread and parses the body with
 * Jackson into a list of Product. The subscriber gets one onNext with the list followed by
 * onCompleted, or one onError if the request or the parsing fails.
 */
package com.nd.sdp.live.core.base.dao;

import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductDao {
    public Observable<List<Product>> get() {
        return Observable.create(new Observable.OnSubscribe<List<Product>>() {
            @Override
            public void call(final Subscriber<? super List<Product>> subscriber) {
                // The server host comes from SmartLiveEnvironment, and no query parameters are
                // added.
                Uri.Builder builder = Uri.parse(SmartLiveEnvironment.getLiveServerHost()  + "/api/broadcasts/product").buildUpon();
                Uri uri = builder.build();
                ClientResource resource = new ClientResource(uri.toString());
                // A one-element array is used because the anonymous converter can only capture
                // effectively final locals but must still report that parsing failed.
                final boolean[] parseFailed = new boolean[1];
                try {
                    // A parse failure reports onError from inside the converter yet returns null,
                    // so the flag keeps onNext(null) and onCompleted from following.
                    List<Product> response = (List<Product>)resource.get(new IJsonConverter() {
                        @Override
                        public Object toObject(String s) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            Object parsedResult = null;
                            try {
                                // The TypeReference keeps the element type, so Jackson builds
                                // Product objects rather than generic maps.
                                parsedResult = objectMapper.readValue(s, new TypeReference<List<Product>>() {
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                parseFailed[0] = true;
                                subscriber.onError(e);
                            }
                            return parsedResult;
                        }

                        @Override
                        public String toJson(Object o) {
                            // Only GET is issued here, so nothing is ever serialised.
                            return null;
                        }
                    });
                    if (parseFailed[0]) {
                        return;
                    }
                    subscriber.onNext(response);
                    // Runs only after onNext.
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    // Request-level failures reach the subscriber unwrapped, unlike RxDao, which
                    // wraps them in DaoException.
                    subscriber.onError(e);
                }
            }
        });
    }
}
