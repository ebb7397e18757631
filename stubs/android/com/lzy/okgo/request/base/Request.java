// Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request): builds an OkHttp request and runs it.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** The OkHttp request for this url and these params (no tag yet). */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * Sends the call asynchronously. onStart runs now on the main thread, convertResponse on the
     * OkHttp thread, then onSuccess or onError and onFinish on the main thread. A call cancelled
     * through its tag delivers nothing.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(Request.this);
                }
            });
        }
        okhttp3.Request request = generateRequest().tag(tag).build();
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                // OkGo resends only after a socket timeout; this stub resends after any
                // IOException on a call not cancelled, up to getRetryCount() extra tries.
                if (!call.isCanceled() && retried < okGo.getRetryCount()) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(call, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    // OkGo reports a 404 or 5xx status through onError without converting; here
                    // every response, whatever its code, goes to convertResponse.
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    response.close();
                }
                deliver(call, result);
            }

            private void deliver(final Call call, final Response<T> result) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (result.isSuccessful()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
