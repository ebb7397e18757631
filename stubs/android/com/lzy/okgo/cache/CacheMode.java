// Stand-in for OkGo 3.x (com.lzy.okgo.cache.CacheMode): the cache modes the app sets.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
