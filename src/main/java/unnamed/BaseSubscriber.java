/*
 * Base RxJava 1 subscriber that passes each result to onSuccess and maps any error to a numeric
 * code and message for onFailure, calling onEnd after either one. onBegin and onEnd are empty
 * hooks for subclasses, and RxHelper calls onBegin when progress is requested. onCompleted does
 * nothing, so onEnd runs once per onNext and once per error.
 */
package unnamed;

import android.net.ParseException;
import android.system.ErrnoException;
import android.util.Log;

import com.google.gson.JsonParseException;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Observable 订阅的基类
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * 当请求结束
     */
    public void onEnd() {

    }

    /**
     * 当请求开始
     */
    public void onBegin() {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onEnd();
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(int code, String msg);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Both timeout branches keep this starting code of 408; every other branch sets its own.
        int code = 408;
        String errMessage;
        // If e has no cause, the loop below never runs and e itself is classified.
        Throwable throwable = e;
        // 循环结束后 e 为最内层异常的外层异常，按它判断错误类型
        while (throwable.getCause() != null) {
            e = throwable;
            throwable = throwable.getCause();
        }
        if (e instanceof HttpException) {     //HTTP错误
            HttpException httpException = (HttpException) e;
            // The response's HTTP status becomes the code.
            code = httpException.code();
            errMessage = "网络错误";  //均视为网络错误
        } else if (e instanceof SocketTimeoutException) {//访问网络超时
            errMessage = "socket请求超时";
        } else if (e instanceof ConnectTimeoutException) {
            errMessage = "连接请求超时";
        } else if (e instanceof ConnectException) {
            code = 900;
            errMessage = "网络不可访问";
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            code = -1002;
            errMessage = "数据解析错误";
        } else if (e instanceof ApiException) {
            // An ApiException is reported with its own code and message, so a null message in it
            // reaches onFailure as null.
            ApiException resultException = (ApiException) e;
            code = resultException.code;
            errMessage = resultException.message;
        } else if (e instanceof NullPointerException) {
            code = -1003;
            errMessage = "网络不可用";
        } else if (e instanceof IllegalStateException) {
            code = -1004;
            errMessage = "GSON实体错误";
        } else if (e instanceof ErrnoException) {
            code = -1005;
            errMessage = "Permission denied";
        } else if (e instanceof UnknownHostException) {
            code = -1006;
            errMessage = "网络无法访问";
        } else if (e instanceof FileNotFoundException) {
            code = -1007;
            errMessage = "无法找到文件";
        } else {
            // Any exception type not matched above, checked or unchecked, ends up here.
            code = -1001;
            errMessage = "未知错误";
        }
        // Logs only when AppConfig.isDebug() returns true.
        if (AppConfig.isDebug())
            Log.d(AppConfig.TAG, "请求错误：" + code + "--" + errMessage);
        onFailure(code, errMessage);
        onEnd();
    }


}
