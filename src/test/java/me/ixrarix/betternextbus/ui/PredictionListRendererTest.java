/*
 * Checks that PredictionListRenderer.populate writes, for each stop, a header with its distance
 * text. Under each header come rows per route direction with times in ascending order, or a
 * no-predictions row. The expected lists are the container's texts in order, as AppTestBase.texts
 * collects them. A second call into the same container must show only the new stops, in the order
 * given.
 */
package me.ixrarix.betternextbus.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.ixrarix.betternextbus.AppTestBase;
import me.ixrarix.betternextbus.json.BusData;
import me.ixrarix.betternextbus.json.RouteConfig;

@RunWith(RobolectricTestRunner.class)
public class PredictionListRendererTest {
    private static final Gson GSON = new Gson();

    @Test
    public void groupsByRouteAndDirectionInTimeOrderAndReusesRows() {
        // Gson accepts the single-quoted JSON here.
        RouteConfig config = GSON.fromJson("{'routes':{'r':{'id':'r','name':'R','color':'#FF0000',"
                + "'directions':[{'id':'a','name':'Away'},{'id':'h','name':'Home'}]}},"
                + "'stops':{'1':{'name':'One','stopIds':['r1']},'2':{'name':'Two','stopIds':['r2']},"
                + "'3':{'name':'Three','stopIds':['r3']}}}", RouteConfig.class);
        // For stop r1, Away has times 7 and 3, which sort to "3, 7 min". Home has 1 and 0, and 0
        // shows as "Arriving". The "gone" route is not in the config, and r9 matches no shown
        // stop, so neither appears. r2 gives "Arriving" under Two, and Three gets nothing.
        List<BusData.Prediction> predictions = GSON.fromJson("{'predictions':["
                + "{'route':'r','direction':'h','stop':'r1','time':1},{'route':'r','direction':'a','stop':'r1','time':7},"
                + "{'route':'r','direction':'h','stop':'r1','time':0},{'route':'r','direction':'a','stop':'r1','time':3},"
                + "{'route':'gone','direction':'a','stop':'r1','time':5},{'route':'r','direction':'a','stop':'r9','time':4},"
                + "{'route':'r','direction':'a','stop':'r2','time':0}]}", BusData.class).getPredictions();
        RouteConfig.Stop[] stops = {config.getStops().get("1"), config.getStops().get("2"), config.getStops().get("3")};
        LinearLayout container = new LinearLayout(Robolectric.buildActivity(android.app.Activity.class).get());

        PredictionListRenderer.populate(container, config, predictions, stops, new String[]{"near", "10 ft", "20 ft"});
        assertEquals(Arrays.asList("One", "near", "R to Away", "3, 7 min", "R to Home", "Arriving, 1 min",
                "Two", "10 ft", "R to Away", "Arriving",
                "Three", "20 ft", "No predictions available"), AppTestBase.texts(container));

        // A null stop with a null distance adds no rows. The rows from the first call are all
        // gone.
        PredictionListRenderer.populate(container, config, predictions, new RouteConfig.Stop[]{stops[2], null, stops[1]},
                new String[]{"5 ft", null, "9 ft"});
        assertEquals(Arrays.asList("Three", "5 ft", "No predictions available", "Two", "9 ft", "R to Away", "Arriving"),
                AppTestBase.texts(container));
    }
}
