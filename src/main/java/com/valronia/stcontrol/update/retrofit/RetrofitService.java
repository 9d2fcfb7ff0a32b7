/*
 * Declares the update check as a GET of a file path resolved against the client's base URL.
 */
package com.valronia.stcontrol.update.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RetrofitService {

    @GET("downloads/ST/STcontrol.txt")
    Call<String> getDataByUpdate();

}
