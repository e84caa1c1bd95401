/*
 * Static helpers that run a ResultProvider, or a given Observable, on RxJava 1 schedulers and
 * deliver the result to a BaseSubscriber. Each create-based method emits provider.get() once and
 * then completes. The subscribeOn nearest the source decides where that call runs, while a later
 * subscribeOn(mainThread) moves only the doOnSubscribe step. The lifecycle variants compose
 * rxlifecycle's bindUntilEvent with DESTROY, ending the stream when the fragment or activity is
 * destroyed, and skip that step when it is null. Variants without a callback throw results away,
 * though their BaseSubscriber still logs errors in debug.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 帮助类
 */
public class RxHelper {


    /**
     * 订阅事件源
     */
    public static <M> void execute(final ResultProvider<M> provider) {

        // Subscribed on the main thread, so provider.get() runs on the main thread and blocks it
        // until it returns; both callbacks are empty.
        Observable
                .create(new Observable.OnSubscribe<M>() {
                    // The OnSubscribe runs once per subscription, and each helper call builds and
                    // subscribes a new Observable, so provider.get() runs once per call.
                    @Override
                    public void call(Subscriber<? super M> subscriber) {//事件源
                        M result = provider.get();
                        // onNext reaches BaseSubscriber, which calls onSuccess and then onEnd; the
                        // onCompleted that follows does nothing more.
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<M>() {
                    @Override
                    protected void onSuccess(M m) {

                    }

                    @Override
                    protected void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * 在 IO 线程订阅事件源
     */
    public static <M> void executeOnIo(final ResultProvider<M> provider) {

        // Same as execute, except that provider.get() runs on an io thread; the result is still
        // thrown away.
        Observable
                .create(new Observable.OnSubscribe<M>() {
                    @Override
                    public void call(Subscriber<? super M> subscriber) {//事件源
                        M result = provider.get();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<M>() {
                    @Override
                    protected void onSuccess(M m) {

                    }

                    @Override
                    protected void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * 订阅事件
     *
     * @param provider 事件源
     * @param callback 回调
     * @param <M>      结果实体类
     */
    public static <M> void executeWith(final ResultProvider<M> provider, BaseSubscriber<M> callback) {

        // provider.get() runs on an io thread, and callback receives onSuccess, onFailure and
        // onEnd on the main thread.
        Observable
                .create(new Observable.OnSubscribe<M>() {
                    @Override
                    public void call(Subscriber<? super M> subscriber) {//事件源
                        M result = provider.get();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

    }

    /**
     * 请在 Fragment 中使用，自动绑定生命周期
     *
     * @param fragment 依赖于 {@link RxFragment#bindUntilEvent(FragmentEvent)}
     * @param provider 事件源
     */
    public static <M> void executeWithLifecycle(@Nullable final RxFragment fragment, final ResultProvider<M> provider) {

        // Only scheduling is set up here; binding and observeOn come next, and the empty
        // subscriber throws away the result.
        Observable<M> observable = Observable
                .create(new Observable.OnSubscribe<M>() {
                    @Override
                    public void call(Subscriber<? super M> subscriber) {//事件源
                        M result = provider.get();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
        (fragment != null ? observable.compose((Observable.Transformer<M, M>) fragment.<M>bindUntilEvent(FragmentEvent.DESTROY)) : observable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<M>() {
                    @Override
                    protected void onSuccess(M m) {

                    }

                    @Override
                    protected void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * showProgress only decides whether onBegin is called; onEnd still follows a success or an
     * error whatever its value.
     */
    public static <M> void executeWithLifecycleCallback(@Nullable final RxFragment fragment, final ResultProvider<M> provider, final boolean showProgress, final BaseSubscriber<M> callback) {

        Observable<M> observable = Observable
                .create(new Observable.OnSubscribe<M>() {
                    @Override
                    public void call(Subscriber<? super M> subscriber) {//事件源
                        M result = provider.get();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showProgress)
                            callback.onBegin();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
        (fragment != null ? observable.compose((Observable.Transformer<M, M>) fragment.<M>bindUntilEvent(FragmentEvent.DESTROY)) : observable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * @param callback 订阅者
     * @param provider 事件源
     */
    public static <M> void executeWithActivity(@Nullable final RxAppCompatActivity activity, final ResultProvider<M> provider, final boolean showProgress, final BaseSubscriber<M> callback) {

        // Activity counterpart of executeWithLifecycleCallback, bound to ActivityEvent.DESTROY
        // instead of the fragment event.
        Observable<M> observable = Observable
                .create(new Observable.OnSubscribe<M>() {
                    @Override
                    public void call(Subscriber<? super M> subscriber) {//事件源
                        M result = provider.get();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showProgress)
                            callback.onBegin();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
        (activity != null ? observable.compose((Observable.Transformer<M, M>) activity.<M>bindUntilEvent(ActivityEvent.DESTROY)) : observable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * @param activity     Activity
     * @param observable   事件源
     * @param showProgress 是否显示对话框，需要 subscriber 方法回调支持
     * @param callback     订阅者
     * @param <M>          结果实体类
     */
    public static <M> void observeWithActivity(@Nullable final RxAppCompatActivity activity, final Observable<M> observable, final BaseSubscriber<M> callback, final boolean showProgress, final boolean postOnBackgroundThread) {

        // The given observable's subscription work is moved to io, unless it already carries its
        // own subscribeOn, which then takes effect instead.
        Observable<M> scheduledObservable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showProgress)
                            callback.onBegin();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
        // Without an activity, the stream runs until it ends on its own.
        if (activity != null)
            scheduledObservable = scheduledObservable.compose((Observable.Transformer<M, M>) activity.<M>bindUntilEvent(ActivityEvent.DESTROY));

        // true delivers onSuccess, onFailure and onEnd on an io thread, where callback must not
        // touch views; false delivers them on the main thread.
        if (postOnBackgroundThread)// run in bg thread
            scheduledObservable.observeOn(Schedulers.io())
                    .subscribe(callback);
        else// run in ui thread
            scheduledObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
    }

    /**
     * @param fragment          RxFragment ，生命周期
     * @param showProgressbar   启用进度条回调
     * @param observable        事件源
     * @param subscriber        订阅者
     * @param postOnBackgroundThread 数据回调是否在子线程上
     * @param <M>               结果实体类
     */
    public static <M> void observeWithLifecycle(@Nullable final RxFragment fragment, final Observable<M> observable, final BaseSubscriber<M> subscriber, final boolean showProgressbar, final boolean postOnBackgroundThread) {

        // Fragment counterpart of observeWithActivity; showProgressbar drives onBegin through the
        // same main-thread doOnSubscribe.
        Observable<M> scheduledObservable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showProgressbar)
                            subscriber.onBegin();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
        if (fragment != null) {// 自动绑定生命周期
            // The cast fits bindUntilEvent's transformer to the stream's element type M.
            scheduledObservable = scheduledObservable.compose((Observable.Transformer<M, M>) fragment.<M>bindUntilEvent(FragmentEvent.DESTROY));
        }

        if (postOnBackgroundThread) {// run in bg thread
            scheduledObservable.observeOn(Schedulers.io())
                    .subscribe(subscriber);
        } else {// run in ui thread
            scheduledObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

}
