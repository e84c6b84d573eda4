/*
 * Retrofit interface for the two list endpoints. Paths resolve against the base URL and each query
 * parameter is appended, so getChannels(0, 20, 1) requests channels?offset=0&limit=20&type=1, and
 * the JSON body is parsed into a BaseListInfo.
 */
package com.vallaria.babysong.data.network.api.client;

import com.vallaria.babysong.entity.Audio;
import com.vallaria.babysong.entity.BaseListInfo;
import com.vallaria.babysong.entity.Channel;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The channel/audio web API, for Retrofit.
 */
public interface ApiService {

    @GET("channels")
    Observable<BaseListInfo<Channel>> getChannels(@Query("offset") int offset,
            @Query("limit") int limit, @Query("type") int type);

    @GET("audios")
    Observable<BaseListInfo<Audio>> getAudios(@Query("offset") int offset,
            @Query("limit") int limit, @Query("channelid") int channelid);
}
