package com.obviro.myislamicapp.network;

import android.os.Handler;
import android.os.Looper;

import com.obviro.myislamicapp.BuildConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the version server. The base URL is BuildConfig.SERVER_URL unless the system
 * property "server.url" is set. Callbacks always run on the main looper.
 */
public class RestClient {

    private ApiService apiService;

    public RestClient() {
        // Retrofit requires the base URL to end in "/", whichever source it comes from.
        String baseurl = System.getProperty("server.url", BuildConfig.SERVER_URL);

        final Handler mainhandler = new Handler(Looper.getMainLooper());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                // post every callback to the main thread
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainhandler.post(command);
                    }
                })
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
