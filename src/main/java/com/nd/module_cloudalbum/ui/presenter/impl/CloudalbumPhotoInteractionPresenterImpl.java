/*
 * Loads and changes the social data on one photo: it fetches the photo's comments and praises,
 * posts a praise action, and adds or deletes a comment. Each method first calls mView.pending()
 * and wraps one blocking service call in an Observable composed with RxUtil.applySchedulers. It
 * then maps the outcome to a view callback, or to an error toast built by ExceptionUtils with a
 * per-action string resource. The three write methods clear the timeline cache and the photo-list
 * cache of the photo's album when the photo has an album id; deleteComment does this only when the
 * delete reports success. All subscriptions go into one CompositeSubscription that onDestroy
 * unsubscribes.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.photo.CommentService;
import com.nd.module_cloudalbum.sdk.photo.PraiseOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoInteractionPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 照片交互处理类 评论、赞的增删
 */
public class CloudalbumPhotoInteractionPresenterImpl implements CloudalbumPhotoInteractionPresenter {
    private static final String TAG = "PhotoInteractionPresenter";
    private final View mView;
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumPhotoInteractionPresenterImpl(View view) {
        mView = view;
        // Built once per presenter and shared by every request method below.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels all requests still in flight. An unsubscribed CompositeSubscription also cancels
        // any subscription added to it later, so this presenter should not start new requests
        // afterwards.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    @Override
    public void getCommentList(final String photoId) {
        // The pending state is ended by cleanPending in both onNext and onError of the subscriber
        // below.
        mView.pending();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ArrayList<Comment>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ArrayList<Comment>> subscriber) {
                ArrayList<Comment> commentList = null;
                try {
                    // The album owner is read from the view when the job runs, not when
                    // getCommentList is called.
                    commentList = CommentService.getAllComments(photoId, mView.getAlbumOwner());
                } catch (ResourceException e) {
                    Log.w(TAG, "getCommentList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(commentList);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<ArrayList<Comment>>applySchedulers())
                .subscribe(new Subscriber<ArrayList<Comment>>() {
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
                        mView.cleanPending();
                        // Each method passes its own fallback string resource, so the toast names
                        // the action that failed.
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_getcomment_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(ArrayList<Comment> commentList) {
                        mView.cleanPending();
                        // The list goes to the view exactly as CommentService returned it.
                        mView.gotCommentList(commentList);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getPraiseList(final String photoId) {
        mView.pending();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                // Starts as an empty list, so a photo with no praises yields an empty list rather
                // than null.
                ArrayList<String> praiseList = new ArrayList<>();
                try {
                    ArrayList<Praise> praises = PraiseOperator.getAllPraises(photoId, mView.getAlbumOwner());
                    // Each praise's uri is looked up as a user through ImUtil. Null praises and
                    // uris that resolve to no user are skipped, so the list can be shorter than
                    // the praise count. For example, 3 praises with one unknown user give 2
                    // display names.
                    if (praises != null && !praises.isEmpty()) {
                        for(Praise praise : praises) {
                            if (praise != null) {
                                User user = ImUtil.getUserById(praise.getUri());
                                if (user != null) {
                                    praiseList.add(ImUtil.getDisplayUserName(user));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // This loader catches every Exception, not only ResourceException, so a
                    // failure from the user lookup also reaches onError.
                    Log.w(TAG, "getPraiseList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(praiseList);
            }
        }).compose(RxUtil.<ArrayList<String>>applySchedulers())
                .subscribe(new Subscriber<ArrayList<String>>() {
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
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_getpraise_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(ArrayList<String> praiseList) {
                        mView.cleanPending();
                        // Display names arrive in the same order as the praises returned by
                        // getAllPraises.
                        mView.gotPraiseList(praiseList);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void postPraise(final Photo photo, final PraiseAction action) {
        mView.pending();
        final Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The praise action is sent first. The boolean result says whether the server
                    // accepted it and decides which callback the view gets.
                    boolean result = PraiseOperator.addPraiseAction(photo.getPhotoId(), action, mView.getAlbumOwner());
                    // Caches are cleared only when the photo has a non-empty album id, because
                    // that id keys the PhotoListDao.
                    if (photo != null && !TextUtils.isEmpty(photo.getAlbumId())) {
                        // 删除照片列表缓存
                        TimeLineDao.getInstance().clearCaches();
                        String photoAlbumId = photo.getAlbumId();
                        PhotoListDao photoDao = new PhotoListDao(photoAlbumId);
                        if (photoDao != null) {
                            photoDao.clearCaches();
                        }
                    }
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    Log.w(TAG, "onPostPraise Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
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
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_praise_failed);
                        mView.errorToast(message);
                        // On failure the view is told the opposite of what success would report.
                        // When getAction() is 1 it gets praisePosted(false); for any other value
                        // it gets praisePosted(true).
                        if (1 == action.getAction()) {
                            mView.praisePosted(false);
                        } else {
                            mView.praisePosted(true);
                        }

                    }

                    @Override
                    public void onNext(Boolean result) {
                        mView.cleanPending();
                        // A false result only clears pending and sends no praisePosted, so the
                        // view keeps the state it already showed.
                        if (result) {
                            boolean like;
                            // Mirrors the error path: an action of 1 reports liked (true), and any
                            // other value reports not liked (false).
                            if (1 == action.getAction()) {
                                like = true;
                            } else {
                                like = false;
                            }
                            mView.praisePosted(like);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void addComment(final Photo photo, final Comment newComment) {
        mView.pending();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Comment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Comment> subscriber) {
                Comment comment = null;
                try {
                    // The returned comment is only checked for null. When it is non-null, the
                    // caller's newComment object is what goes to the view, not the server's copy.
                    comment = CommentService.createComment(photo.getPhotoId(), newComment, mView.getAlbumOwner());
                    if (comment != null) {
                        // The createTime of newComment is overwritten with the device's current
                        // time in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ, where Z is a numeric
                        // offset such as +0800. This changes the caller's object too.
                        comment = newComment;
                        // 修改 createTime 为当前时间
                        comment.setCreateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
                    }
                    // Cache clearing here does not depend on whether createComment returned a
                    // comment.
                    if (photo != null && !TextUtils.isEmpty(photo.getAlbumId())) {
                        // 删除照片列表缓存
                        TimeLineDao.getInstance().clearCaches();
                        String photoAlbumId = photo.getAlbumId();
                        PhotoListDao photoDao = new PhotoListDao(photoAlbumId);
                        if (photoDao != null) {
                            photoDao.clearCaches();
                        }
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "addComment Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(comment);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Comment>applySchedulers())
                .subscribe(new Subscriber<Comment>() {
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
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_addcomment_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(Comment comment) {
                        // commentAdded receives null when createComment returned null.
                        mView.commentAdded(comment);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void deleteComment(final Photo photo, final String commentId) {
        mView.pending();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // A false result is still emitted, and onNext then only clears pending.
                    boolean result = CommentService.deleteComment(photo.getPhotoId(), commentId, mView.getAlbumOwner());
                    if (result && photo != null && !TextUtils.isEmpty(photo.getAlbumId())) {
                        // 评论有内容变化才对照片列表缓存进行删除处理
                        // 删除照片列表缓存
                        TimeLineDao.getInstance().clearCaches();
                        String photoAlbumId = photo.getAlbumId();
                        PhotoListDao photoDao = new PhotoListDao(photoAlbumId);
                        if (photoDao != null) {
                            photoDao.clearCaches();
                        }
                    }
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    Log.w(TAG, "deleteComment Exception: ", e);
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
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
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_comment_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mView.cleanPending();
                        // commentDeleted carries no id and is called only for a true result. A
                        // false result just ends the pending state without telling the view.
                        if (result) {
                            mView.commentDeleted();
                        }
                    }
                });
        // Registered with the shared container so that onDestroy can cancel the delete.
        mCompositeSubscription.add(subscription);
    }

}
