package com.obviro.myislamicapp.network;

import com.obviro.myislamicapp.network.response.versionresponse.applist;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls on the version server; the path is relative to the base URL.
 */
public interface ApiService {

    // GET api.php?root=...&action=...&category_id=...
    @GET("api.php")
    Call<applist> getversion(@Query("root") String root,
                             @Query("action") String action,
                             @Query("category_id") String categoryid);
}
