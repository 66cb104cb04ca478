package me.ixrarix.betternextbus;

import android.content.Context;
import android.util.Log;

import com.a.a.ai;
import com.a.a.al;
import com.a.a.an;
import com.a.a.ap;
import com.google.a.ac;
import com.google.a.j;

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

/**
 * Lazily created single instance that holds the route config and refreshes it once it is 24 hours
 * old.
 */
public class RouteConfigCache {
    private static final String TAG = "RouteConfigFactory";

    private static RouteConfigCache instance = null;
    private ai httpClient;
    private Context context;
    private j gson;

    private RouteConfig routeConfig;
    private long lastUpdated;

    private RouteConfigCache(Context context) {
        this.httpClient = new ai();
        this.gson = new j();
        this.context = context;
        this.httpClient.v().add(new TimingInterceptor());
    }

    /**
     * The first Context passed is kept for the life of the process; later arguments are ignored.
     */
    public static RouteConfigCache getInstance(Context app) {
        if (instance == null) {
            instance = new RouteConfigCache(app);
        }
        return instance;
    }

    private RouteConfig fetchRouteConfig() throws IOException {
        httpClient.a(2, TimeUnit.SECONDS);
        httpClient.b(2, TimeUnit.SECONDS);

        al request = new an()
                .a("https://transit-config.example/config")
                .a();
        ap response = httpClient.a(request).a();
        String responseStringBody = response.e().g();
        RouteConfig config = gson.a(responseStringBody, RouteConfig.class);

        // The file is written only after parsing returns, so a body that fails to parse never
        // replaces the disk copy.
        FileOutputStream fout = new FileOutputStream(new File(context.getFilesDir(), "routeconfig.json"));
        fout.write(responseStringBody.getBytes("UTF-8"));
        fout.close();

        return config;
    }

    private RouteConfig loadBundledRouteConfig() {
        InputStream inputStream = this.context.getResources().openRawResource(R.raw.routeconfig);
        InputStreamReader reader = new InputStreamReader(inputStream);
        RouteConfig config = gson.a(reader, RouteConfig.class);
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
                // The age is taken from the file's modification time, so it counts from the last
                // successful write.
                lastUpdated = cachePath.lastModified();
                InputStreamReader reader = new InputStreamReader(new FileInputStream(cachePath));
                config = gson.a(reader, RouteConfig.class);
                reader.close();
            }
        } catch (IOException e) {
            config = null;
        }
        return config;
    }

    public RouteConfig getRouteConfig() {
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. The order is disk copy first,
        // then the network, then the bundled resource.
        if (this.routeConfig == null || (System.currentTimeMillis() - lastUpdated) >= 24 * 3600 * 1000) {
            this.routeConfig = loadCachedRouteConfig();
            if (this.routeConfig == null) {
                try {
                    this.routeConfig = fetchRouteConfig();
                    lastUpdated = new Date().getTime();
                } catch (IOException | ac e) {
                    Log.d(TAG, "failed to retrieve route config: " + e.getMessage());
                    this.routeConfig = loadBundledRouteConfig();
                    // Set to a fixed constant rather than the current time; unless the clock is
                    // within a day of it, later calls try the disk and the network again.
                    lastUpdated = 1507874363366L;
                }
            } else {
                // CachedRouteConfig exists from disk cache
                if ((System.currentTimeMillis() - lastUpdated) > 24 * 3600 * 1000) {
                    try {
                        this.routeConfig = fetchRouteConfig();
                        lastUpdated = new Date().getTime();
                    } catch (IOException | ac e) {
                        // The stale disk copy is kept and its file time stays in place, so every
                        // later call re-reads the file and retries the fetch.
                        Log.d(TAG, "failed to retrieve route config: " + e.getMessage());
                    }
                }
            }
        }

        // Logs on every call, including calls served from memory.
        Log.i(TAG, "route config last updated " + SimpleDateFormat.getDateTimeInstance().format(lastUpdated));
        return routeConfig;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
