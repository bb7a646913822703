package com.obviro.myislamicapp.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes Retrofit's answers on to onCustomResponse, and failures on to onCustomFailure with a
 * RestError made from the throwable.
 */
public abstract class CustomCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit calls this for every HTTP answer, error status codes included. Only transport
        // or conversion failures reach onFailure.
        onCustomResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // getMessage may be null, and so may the RestError's message.
        onCustomFailure(call, t, new RestError(t.getMessage()));
    }

    public abstract void onCustomResponse(Call<T> call, Response<T> response);

    public abstract void onCustomFailure(Call<T> call, Throwable t, RestError restError);
}
