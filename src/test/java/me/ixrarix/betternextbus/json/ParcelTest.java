/*
 * Checks that a RouteConfig, a single route and a BusData come back whole after going through
 * Parceler wrappers and an Android Parcel. Each value and its copy are written as JSON with nulls
 * kept, and the parsed trees are compared. A dropped field, or a null turned into an empty list,
 * therefore fails the test.
 */
package me.ixrarix.betternextbus.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.ixrarix.betternextbus.R;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * serializeNulls writes null fields as JSON null, so a null list and an empty list give
     * different trees.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Wraps as the screens do, writes to a Parcel and reads back through the wrapper's CREATOR. */
    private static <T> T roundTrip(T value) throws Exception {
        Parcelable wrapper = Parcels.wrap(value);
        Parcel parcel = Parcel.obtain();
        wrapper.writeToParcel(parcel, 0);
        // Rewinds so reading starts where writing began.
        parcel.setDataPosition(0);
        // CREATOR is read by reflection because each wrapped type gets its own wrapper class.
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) wrapper.getClass().getField("CREATOR").get(null);
        T back = Parcels.unwrap((Parcelable) creator.createFromParcel(parcel));
        parcel.recycle();
        return back;
    }

    private static void assertSameJson(Object expected, Object actual) {
        // JsonElement trees are compared rather than strings, so the order of object keys does not
        // matter.
        assertEquals(JsonParser.parseString(GSON.toJson(expected)), JsonParser.parseString(GSON.toJson(actual)));
    }

    @Test
    public void routeConfigRouteAndBusDataComeBackWhole() throws Exception {
        RouteConfig config = GSON.fromJson(new InputStreamReader(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.routeconfig)), RouteConfig.class);
        assertSameJson(config, roundTrip(config));
        RouteConfig.Route red = config.getRoutes().get("red");
        assertSameJson(red, roundTrip(red));
        // The bus data comes from the transit server's reply file, read straight from the project
        // tree.
        BusData data = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/transit-server/busdata.json")), "UTF-8"), BusData.class);
        assertSameJson(data, roundTrip(data));
    }

    @Test
    public void nullsAndEmptyListsStayApart() throws Exception {
        // The input mixes a null name, a null entry in a list, a null stops list, and a polyline
        // holding a null line, an empty line and a null point. It also has a null route and a stop
        // with null stopIds. Each of these must come back as it was.
        RouteConfig config = GSON.fromJson("{\"routes\":{\"x\":{\"id\":\"x\",\"name\":null,"
                + "\"directions\":[null,{\"id\":\"d\",\"name\":\"D\"}],\"stops\":null,"
                + "\"polyline\":[null,[],[null,{\"lat\":1.5,\"lon\":2.5}]]},\"y\":null},"
                + "\"stops\":{\"s\":{\"name\":\"S\",\"stopIds\":null,\"routeIds\":[\"x\"],\"lat\":3,\"lon\":4}}}",
                RouteConfig.class);
        assertSameJson(config, roundTrip(config));
        assertSameJson(config.getRoutes().get("x"), roundTrip(config.getRoutes().get("x")));
        // The field is set directly to show that a null top-level map comes back null, not empty.
        config.stops = null;
        assertNull(roundTrip(config).stops);
    }
}
