// Stand-in for OkGo 3.x (com.lzy.okgo.model.HttpParams): ordered request parameters.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
        }
    }

    public void put(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** A null value is sent as an empty one. */
    public void put(String key, String value) {
        urlParamsMap.put(key, value == null ? "" : value);
    }
}
