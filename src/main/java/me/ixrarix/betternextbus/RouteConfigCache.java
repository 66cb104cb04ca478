/*
 * Keeps one route config in memory and refreshes it when it is missing or at least a day old. The
 * refresh tries the on-disk JSON copy first. If there is none, it fetches from the network, which
 * also rewrites the disk copy. If that fails, it falls back to the raw resource bundled with the
 * app. lastUpdated records the age used for these checks and comes from the file time, the fetch
 * time or a fixed value.
 */
package me.ixrarix.betternextbus;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.ixrarix.betternextbus.json.RouteConfig;

public class RouteConfigCache {
    private static final String TAG = "RouteConfigFactory";

    private static RouteConfigCache instance = null;
    private OkHttpClient httpClient;
    private Context context;
    private Gson gson;

    private RouteConfig routeConfig;
    private long lastUpdated;

    private RouteConfigCache(Context context) {
        this.httpClient = new OkHttpClient();
        this.gson = new Gson();
        this.context = context;
        this.httpClient.interceptors().add(new TimingInterceptor());
    }

    public static RouteConfigCache getInstance(Context app) {
        if (instance == null) {
            // Later calls ignore their argument and return the instance built with the first
            // context.
            instance = new RouteConfigCache(app);
        }
        return instance;
    }

    private RouteConfig fetchRouteConfig() throws IOException {
        // Timeouts are set again on every fetch: 2 seconds to connect and 2 seconds per read.
        httpClient.setConnectTimeout(2, TimeUnit.SECONDS);
        httpClient.setReadTimeout(2, TimeUnit.SECONDS);

        Request request = new Request.Builder()
                .url(System.getProperty("betternextbus.configUrl", "https://transit-config.example/config"))
                .build();
        Response response = httpClient.newCall(request).execute();
        String responseStringBody = response.body().string();
        // Parsing happens before the file is written, so a malformed body throws
        // JsonSyntaxException and leaves the old disk copy in place.
        RouteConfig config = gson.fromJson(responseStringBody, RouteConfig.class);

        File cacheFile = new File(context.getFilesDir(), "routeconfig.json");
        FileOutputStream fout = new FileOutputStream(cacheFile);
        try {
            fout.write(responseStringBody.getBytes("UTF-8"));
        } catch (IOException e) {
            // Deleting a half-written file keeps loadCachedRouteConfig from reading a truncated
            // copy later.
            cacheFile.delete();
            throw e;
        } finally {
            fout.close();
        }

        return config;
    }

    private RouteConfig loadBundledRouteConfig() {
        InputStream inputStream = this.context.getResources().openRawResource(R.raw.routeconfig);
        InputStreamReader reader = new InputStreamReader(inputStream);
        RouteConfig config = gson.fromJson(reader, RouteConfig.class);
        try {
            reader.close();
        } catch (IOException e) {
            Log.d(TAG, "failed to load route config: " + e.getMessage());
        }
        return config;
    }

    private RouteConfig loadCachedRouteConfig() {
        RouteConfig config = null;
        try {
            File cachePath = new File(context.getFilesDir(), "routeconfig.json");
            if (cachePath.exists()) {
                // The age comes from the file's modification time, so it carries across restarts
                // of the process.
                lastUpdated = cachePath.lastModified();
                InputStreamReader reader = new InputStreamReader(new FileInputStream(cachePath));
                try {
                    config = gson.fromJson(reader, RouteConfig.class);
                } finally {
                    reader.close();
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            // Any read or parse error is treated as having no cache, which sends getRouteConfig on
            // to a network fetch.
            config = null;
        }
        return config;
    }

    public RouteConfig getRouteConfig() {
        // 24 * 3600 * 1000 is 86,400,000 ms, one day; it fits in an int.
        if (this.routeConfig == null || (System.currentTimeMillis() - lastUpdated) >= 24 * 3600 * 1000) {
            this.routeConfig = loadCachedRouteConfig();
            if (this.routeConfig == null) {
                try {
                    this.routeConfig = fetchRouteConfig();
                    lastUpdated = new Date().getTime();
                } catch (IOException | JsonSyntaxException e) {
                    Log.d(TAG, "failed to retrieve route config: " + e.getMessage());
                    // The bundled resource is the last resort, used only when there is no usable
                    // disk copy and the fetch fails.
                    this.routeConfig = loadBundledRouteConfig();
                    lastUpdated = 1507874363366L;
                }
            } else {
                // CachedRouteConfig exists from disk cache
                if ((System.currentTimeMillis() - lastUpdated) > 24 * 3600 * 1000) {
                    try {
                        this.routeConfig = fetchRouteConfig();
                        lastUpdated = new Date().getTime();
                    } catch (IOException | JsonSyntaxException e) {
                        Log.d(TAG, "failed to retrieve route config: " + e.getMessage());
                    }
                }
            }
        }

        Log.i(TAG, "route config last updated " + SimpleDateFormat.getDateTimeInstance().format(lastUpdated));
        return routeConfig;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
