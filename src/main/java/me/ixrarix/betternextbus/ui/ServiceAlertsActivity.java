/*
 * Lists current service alerts as cards, each with the alert text and the names of the routes it
 * affects. Alert texts come from bus data and route names from route config; each arrives from its
 * own fetch fragment, which is removed after it delivers. renderAlerts draws only once both are
 * present. A fetch error while no bus data is held shows a retry view wired to RetryClickListener.
 * Both objects go into saved state with a nanoTime stamp and are reused on recreation only while
 * less than a minute old.
 */
package me.ixrarix.betternextbus.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.json.BusData;
import me.ixrarix.betternextbus.json.RouteConfig;
import me.ixrarix.betternextbus.ui.fetch.BusDataCallback;
import me.ixrarix.betternextbus.ui.fetch.BusDataListener;
import me.ixrarix.betternextbus.ui.fetch.DataFetchFragment;
import me.ixrarix.betternextbus.ui.fetch.RouteConfigFetchFragment;

import org.parceler.Parcels;

public class ServiceAlertsActivity extends NoNavBaseActivity
    implements BusDataCallback, BusDataListener {
  private BusData busData;
  private RouteConfig routeConfig;
  private RouteConfigFetchFragment configFragment;
  DataFetchFragment dataFragment;

  /**
   * Shows only the spinner, hiding the error view and the card list; RetryClickListener calls this
   * before fetching again.
   */
  final void showLoading() {
    findViewById(R.id.loading).setVisibility(View.VISIBLE);
    findViewById(R.id.network_trouble).setVisibility(View.GONE);
    findViewById(R.id.card_container).setVisibility(View.GONE);
  }

  /**
   * Returns early until both busData and routeConfig are set. An empty message list shows the
   * no_advisories view instead of cards.
   */
  private void renderAlerts() {
    if (busData == null || routeConfig == null) {
      return;
    }
    findViewById(R.id.loading).setVisibility(View.GONE);
    findViewById(R.id.network_trouble).setVisibility(View.GONE);
    if (busData.getMessages().isEmpty()) {
      findViewById(R.id.no_advisories).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.card_container).setVisibility(View.VISIBLE);
      ViewGroup cardContainer = (ViewGroup) findViewById(R.id.card_container_inner);
      LayoutInflater inflater = getLayoutInflater();
      for (BusData.Message message : busData.getMessages()) {
        View card = inflater.inflate(R.layout.service_alert_card, cardContainer, false);
        ((TextView) card.findViewById(R.id.info_text)).setText(message.getText());
        // Known route names are joined with ", ": ids "a" and "b" named A and B give "A, B", and
        // an alert with no known route ids gets empty route text.
        List<String> routes = new LinkedList<>();
        for (String routeId : message.getRoutes()) {
          // A route id that is not in the config is left out.
          if (routeConfig.getRoutes().containsKey(routeId)) {
            routes.add(routeConfig.getRoutes().get(routeId).getName());
          }
        }
        ((TextView) card.findViewById(R.id.routes_text)).setText(TextUtils.join(", ", routes));
        cardContainer.addView(card);
      }
    }
  }

  /**
   * Only the first bus data is kept and rendered, and later deliveries are ignored. The data
   * fragment is removed after each delivery.
   */
  @Override
  public void onBusDataLoaded(BusData data) {
    if (busData == null) {
      this.busData = data;
      renderAlerts();
    }
    getSupportFragmentManager().beginTransaction().remove(dataFragment).commit();
  }

  /**
   * Each config delivery replaces the stored config and re-renders, then the config fragment is
   * removed.
   */
  @Override
  public void onRouteConfigLoaded(RouteConfig config) {
    this.routeConfig = config;
    renderAlerts();
    getSupportFragmentManager().beginTransaction().remove(configFragment).commit();
  }

  @Override
  public void onFetchError() {
    // show the retry option, but only if we don't have any data
    if (busData == null) {
      findViewById(R.id.loading).setVisibility(View.GONE);
      findViewById(R.id.network_trouble).setVisibility(View.VISIBLE);
      findViewById(R.id.card_container).setVisibility(View.GONE);
      // The retry view gets a new listener on every error.
      View retry = findViewById(R.id.retry);
      retry.setOnClickListener(new RetryClickListener(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_service_alerts);
    setTitle(R.string.service_alerts);
    if (savedInstanceState != null && savedInstanceState.containsKey("ts")) {
      long ts = savedInstanceState.getLong("ts");
      if ((System.nanoTime() - ts) < 60000000000L) { // less than 1 minute old
        routeConfig = Parcels.unwrap(savedInstanceState.getParcelable("config"));
        busData = Parcels.unwrap(savedInstanceState.getParcelable("data"));
      }
    }
    // A fetch is set up only for what was not restored; when both are restored, no fragment is
    // attached and dataFragment and configFragment stay null.
    if (busData == null) {
      FragmentManager fm = getSupportFragmentManager();
      dataFragment = (DataFetchFragment) fm.findFragmentByTag("DataFetchFragment");
      // A fragment restored by tag is reused; a new one is added only when there is none.
      if (dataFragment == null) {
        dataFragment = new DataFetchFragment();
        fm.beginTransaction().add(dataFragment, "DataFetchFragment").commit();
      }
      // With retain-instance off, the fragment is destroyed and recreated along with the activity
      // on a configuration change; the saved-state cache keeps the fetched data instead.
      dataFragment.setRetainInstance(false);
      showLoading();
    }
    if (routeConfig == null) {
      FragmentManager fm = getSupportFragmentManager();
      configFragment = (RouteConfigFetchFragment)
          fm.findFragmentByTag("RouteConfigFetchFragment");
      if (configFragment == null) {
        configFragment = new RouteConfigFetchFragment();
        fm.beginTransaction().add(configFragment, "RouteConfigFetchFragment").commit();
      }
      configFragment.setRetainInstance(false);
    }
    // With both restored, rendering happens at once, since no fetch fragment was set up to deliver
    // them.
    if (busData != null && routeConfig != null) {
      renderAlerts();
    }
  }

  /**
   * Saves both objects, even when null, with a nanoTime stamp that onCreate compares against the
   * 60 s limit.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("config", Parcels.wrap(routeConfig));
    outState.putParcelable("data", Parcels.wrap(busData));
    outState.putLong("ts", System.nanoTime());
  }

}
