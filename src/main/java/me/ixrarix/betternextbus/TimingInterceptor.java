/*
 * OkHttp interceptor that forwards each request unchanged down the chain and returns the response
 * as it comes back.
 */
package me.ixrarix.betternextbus;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class TimingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
