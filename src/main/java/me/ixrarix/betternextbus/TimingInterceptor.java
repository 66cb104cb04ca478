package me.ixrarix.betternextbus;

import com.a.a.af;
import com.a.a.ag;
import com.a.a.al;
import com.a.a.ap;

import java.io.IOException;

/**
 * Hands each request on unchanged and returns the response as received.
 */
public class TimingInterceptor implements af {
    @Override
    public ap a(ag chain) throws IOException {
        al request = chain.a();

        System.nanoTime();

        ap response = chain.a(request);

        return response;
    }
}
