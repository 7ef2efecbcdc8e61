/*
 * Sends any Retrofit call asynchronously and turns the outcome into the two ResponseListener
 * callbacks. Calls made through ServiceManager's Retrofit answer on the main thread.
 */
package com.zennora.live.service;

import com.zennora.live.service.base.ResponseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseRequest {
    /** Enqueues the call; a successful answer goes to onData, an error status or failure to onMessage. */
    public static <T> void send(Call<T> call, final ResponseListener listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A null listener drops the answer.
                if (listener == null) return;
                // Any status outside 200 to 299 reports a message with the code appended, e.g.
                // 404.
                if (response.isSuccessful()) listener.onData(response.body());
                else listener.onMessage("服务器错误 " + response.code());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (listener != null) listener.onMessage("网络错误 " + t.getMessage());
            }
        });
    }
}
