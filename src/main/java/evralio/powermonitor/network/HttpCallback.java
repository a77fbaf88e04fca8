/*
 * Callback pair for HttpUtils: success gets the body text, and error gets the request and its
 * cause.
 */
package evralio.powermonitor.network;

import java.io.IOException;

import okhttp3.Request;

/**
 * 请求回调，均在主线程执行
 */
public interface HttpCallback {

    void requestSuccess(String result) throws Exception;

    void requestError(Request request, IOException e);
}
