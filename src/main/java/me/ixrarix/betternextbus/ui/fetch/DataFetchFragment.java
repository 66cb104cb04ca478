/*
 * A retained fragment drives a self-reposting Runnable on the main handler: each run starts a
 * FetchTask and schedules the next run FETCH_INTERVAL_MS later. FetchTask downloads and parses on
 * a pool thread and returns null on any network, HTTP or JSON failure; onPostExecute hands the
 * result to deliver on the main thread, which routes it to the current activity. onStart starts
 * the chain, onStop cuts it, and refresh restarts it from now.
 */
package me.ixrarix.betternextbus.ui.fetch;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import me.ixrarix.betternextbus.json.BusData;

/**
 * Headless fragment that fetches bus data from the data server at once and then every
 * FETCH_INTERVAL_MS while its activity is started, handing each result to the activity's
 * BusDataCallback.onBusDataLoaded and each failure to onFetchError.
 */
public class DataFetchFragment extends Fragment {
    /**
     * 15000 ms, so a started fragment fetches every 15 s.
     */
    static final long FETCH_INTERVAL_MS = 15000;

    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run reposts itself, so one post in onStart keeps the chain going until removeCallbacks
     * cuts it.
     */
    private final Runnable periodicFetch = new Runnable() {
        @Override
        public void run() {
            fetch();
            handler.postDelayed(this, FETCH_INTERVAL_MS);
        }
    };
    /**
     * Tells refresh whether restarting the chain is allowed.
     */
    private boolean started = false;

    public DataFetchFragment() {
        // Kept across configuration changes, so the handler chain and client survive and deliver
        // reaches the new activity through getActivity.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        handler.post(periodicFetch);
    }

    @Override
    public void onStop() {
        started = false;
        handler.removeCallbacks(periodicFetch);
        super.onStop();
    }

    /**
     * Fetches once, at once; the interval goes on as it was.
     */
    public void fetch() {
        // The thread pool lets a fetch run alongside other AsyncTasks instead of waiting behind
        // them.
        new FetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches at once and starts the interval again from now.
     */
    public void refresh() {
        // Removing the pending run first keeps a single chain once run reposts itself.
        handler.removeCallbacks(periodicFetch);
        if (started) {
            // When stopped, only one fetch runs and no chain starts.
            periodicFetch.run();
        } else {
            fetch();
        }
    }

    BusData download() throws IOException {
        Request request = new Request.Builder()
                .url(System.getProperty("betternextbus.dataUrl", "https://transit-data.example/data"))
                .build();
        Response response = httpClient.newCall(request).execute();
        // A non-2xx status closes the body to free the connection and fails through IOException.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code());
        }
        return gson.fromJson(response.body().string(), BusData.class);
    }

    void deliver(BusData data) {
        BusDataCallback callback = (BusDataCallback) getActivity();
        // A result arriving while no activity is attached is dropped.
        if (callback == null) {
            return;
        }
        if (data != null) {
            callback.onBusDataLoaded(data);
        } else {
            callback.onFetchError();
        }
    }

    private static class FetchTask extends AsyncTask<Void, Void, BusData> {
        final DataFetchFragment fragment;

        FetchTask(DataFetchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected BusData doInBackground(Void... params) {
            try {
                return fragment.download();
            } catch (IOException | JsonParseException e) {
                // Both failure kinds become null, which deliver reports as onFetchError.
                return null;
            }
        }

        @Override
        protected void onPostExecute(BusData data) {
            fragment.deliver(data);
        }
    }
}
