/*
 * Runs a StarRequest off the main thread and hands its result to a StarCallBack on the Android
 * main thread. doCommand passes the request and callback on as given, and doHttpCommand first
 * wraps both in HTTP wrappers; both then go through the same RxJava pipeline. doMafCommand instead
 * posts MAF-wrapped pieces to CommandHandler.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.CommandHandler;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Command模式通用Helper
 */
public class StarCommandHelper {
  /**
   * 异步执行Command操作
   *
   * @param requestDao 请求
   * @param callBack 回调用于处理结果
   * @param <T> 具体结果数据类型
   */
  public static <T> void doCommand(final StarRequest<T> requestDao, final StarCallBack<T> callBack) {
    doRxCommand(requestDao, callBack);
  }

  /**
   * 异步执行Command操作(HTTP)
   *
   * @param requestDao 请求
   * @param callBack 回调用于处理结果
   * @param <T> 具体结果数据类型
   */
  public static <T> void doHttpCommand(final StarRequest<T> requestDao, final StarCallBack<T> callBack) {
    StarRequest<T> mafWrapper = new StarRequestHttpWrapper<T>(requestDao);
    StarCallBack<T> mafCallBackWrapper = new StarCallBackHttpWrapper<T>(callBack);
    
    doRxCommand(mafWrapper, mafCallBackWrapper);
  }
  
  /**
   * 异步执行Command操作(MAF)
   *
   * @param requestDao 请求
   * @param callBack 回调用于处理结果
   * @param <T> 具体结果数据类型
   */
  private static <T> void doMafCommand(final StarRequest<T> requestDao, final StarCallBack<T> callBack) {
    StarRequestMafWrapper<T> mafWrapper = new StarRequestMafWrapper<T>(requestDao);
    StarCallBackMafWrapper<T> mafCallBackWrapper = new StarCallBackMafWrapper<T>(callBack);
    
    CommandHandler.postCommand(mafWrapper, mafCallBackWrapper);
  }


  /**
   * 异步执行Command操作(RxJava)
   *
   * @param requestDao 请求
   * @param callBack 回调用于处理结果
   * @param <T> 具体结果数据类型
   */
  private static <T> void doRxCommand(final StarRequest<T> requestDao, final StarCallBack<T> callBack) {
    // execute runs on the io scheduler; its result or thrown exception is observed on the main
    // thread, so callback code may touch the UI.
    Observable.create(new Observable.OnSubscribe<T>() {
      @Override
      public void call(Subscriber<? super T> subscriber) {
        try {
          T result = requestDao.execute();
          subscriber.onNext(result);
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<T>() {
                   @Override
                   public void onCompleted() {

                   }

                   @Override
                   public void onError(Throwable e) {
                     // A null callback is allowed: the request still runs and its outcome is
                     // dropped. Throwables that are not Exceptions, such as Errors, are wrapped in
                     // RuntimeException to fit onFail.
                     if (callBack != null) {
                       if (e instanceof Exception) {
                         callBack.onFail((Exception) e);
                       } else {
                         callBack.onFail(new RuntimeException(e));
                       }
                     }
                   }

                   @Override
                   public void onNext(T t) {
                     if (callBack != null) {
                       // Exceptions from onSuccess are caught so they are only printed; otherwise
                       // the subscriber would route them to onError, and the caller would also get
                       // onFail after a success.
                       try {
                         callBack.onSuccess(t);
                       } catch (Exception e) {
                         e.printStackTrace();
                       }
                     }
                   }
                 });
  }
}
