/*
 * Builds one Retrofit and OkHttp stack per host type, caches it, and hands out its ApiService or
 * raw client. getDefault or getOkHttpClient runs the private constructor only on the first request
 * for a type. The constructor builds an OkHttp client with a 100 MB disk cache, a cache-rewriting
 * interceptor, a header-stamping interceptor and a logger, then builds Retrofit on top with that
 * host's base URL. Instances live in a static SparseArray keyed by host type, so later calls with
 * the same type reuse the same client and service. Cache headers follow connectivity: online
 * requests revalidate, and offline ones fall back to the cache with bounded staleness.
 */
package com.velvalin.qjtv.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.blankj.utilcode.util.AppUtils;
import com.jaydenxiao.common.baseapp.BaseApplication;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.velvalin.qjtv.BuildConfig;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class Api {

    /**
     * Registered both as an application interceptor and as a network interceptor. At application
     * level it runs before interceptorHead adds its Cache-Control header. At network level it sees
     * the request after that header is set.
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Captured before any rewrite; when online, this exact string is copied onto the
            // response.
            String cacheControl = request.cacheControl().toString();
            // Offline: an empty request Cache-Control maps to FORCE_NETWORK, and any non-empty one
            // maps to FORCE_CACHE.
            if (!NetWorkUtils.isNetConnected(BaseApplication.getAppContext())) {
                request = request.newBuilder()
                        .cacheControl(
                                TextUtils.isEmpty(cacheControl) ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE
                        )
                        .build();
            }
            Response response = chain.proceed(request);
            // Connectivity is read again here rather than reused, so the branch reflects the state
            // after the call returned.
            if (NetWorkUtils.isNetConnected(BaseApplication.getAppContext())) {
                /*
                有网情况下沿用请求的缓存策略
                 */
                response = response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                /*
                无网情况下使用缓存
                 */
                response = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                        .removeHeader("Pragma")
                        .build();
            }
            return response;
        }
    };

    /**
     * 设置缓存
     */
    Interceptor myCacheIntercepter = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetWorkUtils.isNetConnected(BaseApplication.getAppContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            if (NetWorkUtils.isNetConnected(BaseApplication.getAppContext())) {
                int maxAge = 60; // read from cache
                return response.newBuilder()
                        .header("Cache-Control", "public,max-age=" + maxAge)
                        .removeHeader("Pragma")
                        .build();
            } else {
                int maxStale = 60 * 60 * 24 * 7; // tolerate 7-day stale
                return response.newBuilder()
                        .header("Cache-Control", "public,only-if-cached,max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Assembles the full stack for one host type; reached only through the lazy lookups in
     * getDefault and getOkHttpClient.
     */
    private Api(int hostType) {
        //okhttp
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Bodies are logged only when LOG_DEBUG is true; with the generated value false, the level
        // is NONE.
        interceptor.setLevel(BuildConfig.LOG_DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //设置缓存
        File cacheFile = new File(BaseApplication.getAppContext().getCacheDir(), "cache");
        // 1024 * 1024 * 100 = 104,857,600 bytes, kept under the app cache directory in "cache".
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb
        // Added after mRewriteCacheControlInterceptor and before the logger, so it runs second
        // among application interceptors. Every request leaves it carrying the identity and
        // signature headers below.
        Interceptor interceptorHead=new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // Offline this sends "only-if-cached, max-stale=172800", and online "max-age=0"
                // (see getCacheControl).
                builder.header("Cache-Control", getCacheControl());

                // Falls back to "0" when no user ID is stored.
                builder.header("uid", Preference.get(AppConstant.UID, "0"));//用户ID

                builder.header("appid", AppConstant.APPID);
                builder.header("pt", 1 + "");//平台 安卓为1
                builder.header("imei", MyApplication.getImei());

                builder.header("ver", AppUtils.getAppVersionName());

                // The same curTime feeds both "t" and "sign", so the signature always matches the
                // timestamp sent.
                long curTime = System.currentTimeMillis();
                builder.header("t", curTime + "");//当前时间戳

                builder.header("sign", Utils.getSign(curTime));

                builder.header("check", "1");

                // Rebuilds with the original method and body so only the headers differ from the
                // incoming request.
                return chain
                        .proceed(builder
                                .method(request.method(), request.body())
                                .build());
            }
        };
        //okhttp
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(Api.READ_TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(Api.CONNECT_TIME_OUT,TimeUnit.SECONDS)
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(interceptorHead)
                .addInterceptor(interceptor)
                .cache(cache)
                .build();

        // Uses the client just built, so every service call passes through the interceptors and
        // cache above. Retrofit rejects the empty base URL that getHost returns for unknown types,
        // so construction fails for those.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                //Json转换
                .addConverterFactory(LenientGsonConverterFactory.create())
                //支持RxJava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConstants.getHost(hostType))
                .build();
        //生成对应Service
        movieService = retrofit.create(ApiService.class);
    }

    public OkHttpClient  okHttpClient;

    public Retrofit retrofit;

    public ApiService movieService;

    /**
     * Initial capacity is TYPE_COUNT (1). Entries are only added, never removed, so each host type
     * keeps one Api for the process lifetime.
     */
    private static SparseArray<Api> sRetrofitManager = new SparseArray<>(HostType.TYPE_COUNT);

    /**
     * get retrofit
     */
    public static ApiService getDefault(int hostType) {
        ApiService service;

        // The first call for a type builds and stores an Api, and later calls return that
        // instance's movieService.
        Api retrofitManager = sRetrofitManager.get(hostType);
        if (retrofitManager == null) {
            retrofitManager = new Api(hostType);
            sRetrofitManager.put(hostType, retrofitManager);
        }
        service = retrofitManager.movieService;

        return service;
    }

    //超时时间
    public static final int READ_TIME_OUT = 15;
    public static final int CONNECT_TIME_OUT = 15;

    public static OkHttpClient getOkHttpClient() {
        // Shares the FOOTBALL_TV entry with getDefault, so this client is the same one the service
        // uses.
        Api retrofitManager = sRetrofitManager.get(HostType.FOOTBALL_TV);
        if (retrofitManager == null) {
            retrofitManager = new Api(HostType.FOOTBALL_TV);
            sRetrofitManager.put(HostType.FOOTBALL_TV, retrofitManager);
        }
        return retrofitManager.okHttpClient;
    }

    //缓存 2天
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    /**
     * max-age=0 makes online requests revalidate instead of reusing a cached response.
     */
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    /**
     * CACHE_STALE_SEC is 60 * 60 * 24 * 2 = 172800 seconds, so offline responses up to two days
     * stale are accepted.
     */
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;

    @NonNull
    public static String getCacheControl() {
        // Chooses between the two constants on live connectivity at the moment a request is
        // stamped.
        return NetWorkUtils.isNetConnected(BaseApplication.getAppContext()) ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }
}
