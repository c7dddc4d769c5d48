/*
 * Fetches the current account through ClientApi.getAccountId and turns a null response into an
 * EmptyDataException on the Observable's error channel.
 */
package com.nd.hy.android.elearning.paycomponent.store;

import com.nd.hy.android.elearning.paycomponent.module.AccountVo;
import com.nd.hy.android.elearning.paycomponent.request.exception.EmptyDataException;
import com.nd.hy.android.elearning.paycomponent.store.base.BasePayStore;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Action1;

public class GetAccountIdStore extends BasePayStore {
    public GetAccountIdStore() {
        if(Boolean.FALSE){ System.out.println(Hack.class);}
    }

    public static GetAccountIdStore get() {
        return new GetAccountIdStore();
    }

    public Observable<AccountVo> getAccountIdStore() {
          return getClientApi().getAccountId().doOnNext(new Action1<AccountVo>() {
              @Override
              public void call(AccountVo accountVo) {
                  // Throwing inside doOnNext makes Rx call onError, so subscribers get an error
                  // rather than a null AccountVo.
                  if (accountVo == null){
                      throw new EmptyDataException();}

              }
          });
    }
}
