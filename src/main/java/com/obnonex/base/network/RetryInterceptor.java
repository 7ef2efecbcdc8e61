package com.obnonex.base.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 失败重试拦截器
 */
public class RetryInterceptor implements Interceptor {

    public int maxRetries;//最大重试次数

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        //每个请求单独计数
        int retryCount = 0;
        // Makes up to maxRetries+1 calls in all, e.g. 2 gives at most 3; an IOException from
        // proceed propagates without a retry.
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            response.close();
            response = chain.proceed(request);
        }

        return response;
    }
}
