// Stand-in for OkGo 3.x (com.lzy.okgo.interceptor.HttpLoggingInterceptor): an OkHttp interceptor that logs calls.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, HEADERS, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        log("--> " + request.method() + " " + request.url());
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            log(request.headers().toString());
        }
        RequestBody body = request.body();
        if (printLevel == Level.BODY && body != null) {
            if (isText(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log(buffer.readUtf8());
            } else {
                log("(" + body.contentType() + ", " + body.contentLength() + " bytes)");
            }
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + response.code() + " " + response.request().url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            log(response.headers().toString());
        }
        if (printLevel == Level.BODY && response.body() != null && isText(response.body().contentType())) {
            // OkGo's interceptor reads the whole text body, logs it and rebuilds the response;
            // this stub peeks at no more than 1024 * 1024 bytes and returns the response
            // untouched.
            log(response.peekBody(1024 * 1024).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String s = type.toString();
        return "text".equals(type.type()) || s.contains("json") || s.contains("xml")
                || s.contains("x-www-form-urlencoded");
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }
}
