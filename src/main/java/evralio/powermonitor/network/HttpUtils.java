/*
 * Sends requests through one shared OkHttpClient with a 15 s connect timeout and a 30 s read
 * timeout. Each public method builds the url or body, builder adds the stored access token header,
 * and enqueue runs the call asynchronously. Results are posted to the main-thread Handler: the
 * body string goes to requestSuccess, and a network IOException or one built from the response
 * goes to requestError.
 */
package evralio.powermonitor.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.LogUtil;

/**
 * 网络请求：登录后的accessToken随每个请求发送，回调切回主线程；
 * 非2xx的返回交给requestError，异常信息中带有 code=状态码
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getFormRequest(String url, Map<String, String> params, HttpCallback callback) {
        enqueue(builder(withQuery(url, params)).get(), callback);
    }

    public static void postFormRequest(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // In form bodies a null value is sent as an empty string, while withQuery passes
                // values unchanged.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // HttpUrl.get throws on a malformed url, so that failure happens in the calling thread
        // before anything is queued.
        enqueue(builder(HttpUrl.get(url)).post(form.build()), callback);
    }

    public static void postByteRequest(String url, String contentType, String body, HttpCallback callback) {
        // MediaType.parse gives null for an unparseable content type, and the body is then created
        // without one.
        enqueue(builder(HttpUrl.get(url)).post(RequestBody.create(MediaType.parse(contentType), body)), callback);
    }

    public static void deleteRequest(String url, Map<String, String> params, HttpCallback callback) {
        enqueue(builder(withQuery(url, params)).delete(), callback);
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return urlBuilder.build();
    }

    private static Request.Builder builder(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        // Read again for every request, so a token saved or cleared later takes effect on the next
        // call; an empty value adds no header.
        String token = (String) DataSharedPreferences.get("accessToken", "");
        if (token != null && !token.isEmpty()) {
            builder.addHeader("accessToken", token);
        }
        return builder;
    }

    private static void enqueue(Request.Builder builder, final HttpCallback callback) {
        final Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.requestError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // response.toString() contains the status, e.g. code=401, which
                    // BaseActivity.dismissDialog(String) looks for.
                    final IOException e = new IOException(response.toString());
                    // The body is not read on this path, so closing the response here releases the
                    // connection.
                    response.close();
                    handler.post(() -> callback.requestError(request, e));
                    return;
                }
                // The body is read on OkHttp's background thread, and only the finished string is
                // passed to the main thread.
                final String body = response.body().string();
                handler.post(() -> {
                    try {
                        callback.requestSuccess(body);
                    } catch (Exception e) {
                        LogUtil.e("HttpUtils", e.toString());
                    }
                });
            }
        });
    }
}
