package me.ixrarix.betternextbus.ui.fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.ixrarix.betternextbus.RouteConfigCache;
import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Headless fragment that loads the route config off the main thread and hands it to its
 * activity, which must implement BusDataListener. It is retained, so a recreated activity gets
 * the config again without a second load.
 */
public class RouteConfigFetchFragment extends Fragment {
    private RouteConfig routeConfig;

    public RouteConfigFetchFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once for a retained fragment, so the config loads once. The application
        // context keeps the task from holding an activity.
        new LoadTask(this, getActivity().getApplicationContext()).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment meets each new activity here; a config loaded earlier is handed on.
        if (routeConfig != null) {
            deliver(routeConfig);
        }
    }

    void deliver(RouteConfig config) {
        // The config is stored so activities created later still receive it.
        routeConfig = config;
        // Null between activities. onActivityCreated hands the stored config to the next one.
        if (getActivity() != null) {
            ((BusDataListener) getActivity()).onRouteConfigLoaded(config);
        }
    }

    private static class LoadTask extends AsyncTask<Void, Void, RouteConfig> {
        final RouteConfigFetchFragment fragment;
        final Context context;

        LoadTask(RouteConfigFetchFragment fragment, Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        protected RouteConfig doInBackground(Void... params) {
            // Runs on a background thread.
            return RouteConfigCache.getInstance(context).getRouteConfig();
        }

        @Override
        protected void onPostExecute(RouteConfig config) {
            fragment.deliver(config);
        }
    }
}
