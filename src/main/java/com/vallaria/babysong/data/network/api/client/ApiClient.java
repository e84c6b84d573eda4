/*
 * Builds one Retrofit service for the channel and audio endpoints and exposes its calls with
 * threading applied. Each request runs on the io scheduler, and its result or error arrives on the
 * main thread, so subscribers may touch views directly. Each run of init replaces the shared
 * service.
 */
package com.vallaria.babysong.data.network.api.client;

import com.vallaria.babysong.entity.Audio;
import com.vallaria.babysong.entity.BaseListInfo;
import com.vallaria.babysong.entity.Channel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the channel/audio web API. The base URL is the System property "babysong.api.url"
 * (default http://localhost:8080/); init() must run before the first call.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "babysong.api.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static ApiService service;

    public static void init() {
        // The property is read only here, so a change made after init takes effect only at the
        // next init. Retrofit rejects a base URL whose path does not end in a slash.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Channels from offset, at most limit of them; delivered on the main thread.
     */
    public static Observable<BaseListInfo<Channel>> getChannels(int offset, int limit, int type) {
        // The call is cold: nothing is sent until something subscribes, and each subscription
        // sends its own request.
        return service.getChannels(offset, limit, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The audios of one channel from offset, at most limit of them; delivered on the main thread.
     */
    public static Observable<BaseListInfo<Audio>> getAudios(int offset, int limit, int channelid) {
        return service.getAudios(offset, limit, channelid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
