/*
 * Checks where the route config cache takes its data from: a copy fetched from the server's
 * configFile, a copy saved to routeconfig.json in the app's files directory, or the bundled raw
 * resource. Each test first changes what the server hands out. It then builds a new cache through
 * fresh(), as a new process would, and checks the red route's name and the time getLastUpdated
 * reports.
 */
package me.ixrarix.betternextbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ixrarix.betternextbus.json.RouteConfig;

@RunWith(RobolectricTestRunner.class)
public class RouteConfigCacheTest extends AppTestBase {
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms. The long factor makes the final product long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** A new process: a new cache instance on the same files. */
    private RouteConfigCache fresh() throws Exception {
        newRouteConfigCache();
        return RouteConfigCache.getInstance(app);
    }

    private String redName() throws Exception {
        return fresh().getRouteConfig().getRoutes().get("red").getName();
    }

    private File disk() {
        return new File(app.getFilesDir(), "routeconfig.json");
    }

    /**
     * Renames only the first "Red Route" name field in the served file. The pattern allows one
     * optional space after the colon. If nothing matches, the file is written back unchanged.
     */
    private void serve(String redName) throws Exception {
        String config = new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8);
        Files.write(configFile, config.replaceFirst("\"name\": ?\"Red Route\"", "\"name\":\"" + redName + "\"")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void serverCopyIsKeptOnDiskAndFetchedAgainAfterADay() throws Exception {
        serve("Server Red");
        assertEquals("Server Red", redName());
        assertTrue(disk().exists());
        // The first fetch saves the copy to disk and stamps the update time within the last
        // minute.
        assertTrue(System.currentTimeMillis() - RouteConfigCache.getInstance(app).getLastUpdated() < 60000);

        Files.delete(configFile); // the server can no longer answer
        RouteConfigCache cache = fresh();
        // With no server answer, the new cache reads the disk copy, and its update time is that
        // file's modification time.
        assertEquals("Server Red", cache.getRouteConfig().getRoutes().get("red").getName());
        assertEquals(disk().lastModified(), cache.getLastUpdated());

        // The delete above removed the served file, so it is copied back from the bundled resource
        // before renaming again.
        Files.copy(java.nio.file.Paths.get("src/main/res/raw/routeconfig.json"), configFile);
        serve("Newer Red");
        // Backdating by one day plus a minute makes the disk copy count as stale, so the next
        // cache fetches again.
        assertTrue(disk().setLastModified(System.currentTimeMillis() - DAY - 60000));
        assertEquals("Newer Red", redName());

        Files.write(disk().toPath(), "{\"routes\":{".getBytes(StandardCharsets.UTF_8)); // an interrupted write
        // The truncated disk file still leaves "Newer Red" as the name.
        assertEquals("Newer Red", redName());
    }

    @Test
    public void withoutDiskCopyOrServerTheBundledCopyServes() throws Exception {
        // A reply that is not JSON writes no disk copy, so the bundled resource answers with its
        // own name and fixed timestamp.
        Files.write(configFile, "not json".getBytes(StandardCharsets.UTF_8));
        assertEquals("Red Route", redName());
        assertFalse(disk().exists());
        assertEquals(1507874363366L, RouteConfigCache.getInstance(app).getLastUpdated());

        // A stopped server also falls back to the bundled config and its ten stops.
        server.stop(0);
        RouteConfig config = fresh().getRouteConfig();
        assertEquals(10, config.getStops().size());
        assertFalse(disk().exists());
    }

    @Test
    public void staleDiskCopyStaysWhenTheServerFails() throws Exception {
        serve("Disk Red");
        redName();
        server.stop(0);
        // Two days old is past the one-day limit, yet with no server the disk copy still beats the
        // bundled one.
        assertTrue(disk().setLastModified(System.currentTimeMillis() - 2 * DAY));
        assertEquals("Disk Red", redName());
    }
}
