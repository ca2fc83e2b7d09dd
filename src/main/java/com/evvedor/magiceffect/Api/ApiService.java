/*
 * Declares one Retrofit GET call that fetches the music list as MusicModel.
 */
package com.evvedor.magiceffect.Api;

import com.evvedor.magiceffect.Model.MusicModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("Get_music_list")
    Call<MusicModel> getMusicData();
}
