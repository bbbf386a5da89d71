/*
 * Declares the single ticket endpoint and builds a Retrofit client for it, with RxJava 2 calls
 * that return Observables and Gson that turns JSON into SuccessEntity. Callers subscribe to
 * applyCasTicket, typically with a DefaultObserver.
 */
package com.yunhuakeji.librarybase.net;

import com.blankj.utilcode.util.SPUtils;
import com.yunhuakeji.librarybase.net.entity.GetIntentUrlEntity;
import com.yunhuakeji.librarybase.net.entity.SuccessEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class IdeaApi {
    public interface ApiService {
        @POST("ump/fuseCasClient/applyCasTicket")
        Observable<SuccessEntity<GetIntentUrlEntity>> applyCasTicket(@Body Map<String, Object> request);
    }

    public static ApiService getApiService() {
        // A new client is built on every call and reads BASE_URL from SPUtils at that moment, so a
        // changed setting applies to the next call; the value must be an absolute http(s) URL
        // ending in a slash, or Retrofit's baseUrl throws.
        return new Retrofit.Builder().baseUrl(SPUtils.getInstance().getString("BASE_URL"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }
}
