/*
 * Turns predictions and a stop array into rows inside a container view. populate builds a flat
 * model with a header per stop followed by its prediction groups or a no-predictions placeholder,
 * using groupByRoute to filter predictions by stop and bucket them by route and direction. It then
 * walks the container's existing children, rebinding, inserting or removing views until they line
 * up with the model, and appends or trims at the end. bindPredictions fills a group row with
 * formatted times, destination and a route-coloured circle, and bindStopHeader fills a header row.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.json.BusData;
import me.ixrarix.betternextbus.json.RouteConfig;

public class PredictionListRenderer {
    /**
     * Indexed by a stop's position in the stops array, so populate accepts at most three stops; a
     * fourth entry would index past this array.
     */
    private static final int[] stopIcons = new int[]{
            R.drawable.ic_looks_one_black_24dp,
            R.drawable.ic_looks_two_black_24dp,
            R.drawable.ic_looks_3_black_24dp,
    };

    /**
     * Builds one line of times for a group: a time of 0 shows the "arriving" string, other times
     * show the number, all joined by the separator string, with a minute or minutes suffix added
     * only when at least one number appears.
     */
    private static String formatArrivalTimes(Context context, List<BusData.Prediction> group) {
        String[] arrivingTimes = new String[group.size()];

        int cnt = 0;
        boolean seenNumbers = false;

        for (BusData.Prediction prediction : group) {
            if (prediction.getTime() == 0) {
                arrivingTimes[cnt] = context.getString(R.string.bus_arriving);
            } else {
                seenNumbers = true;
                arrivingTimes[cnt] = String.valueOf(prediction.getTime());
            }
            cnt++;
        }

        String arrivalString = TextUtils.join(context.getString(R.string.seq_separator), arrivingTimes);
        // Example: times [0, 3, 7] become arriving, 3 and 7 joined and then the plural suffix;
        // times [0] get no suffix because no number was written.
        if (seenNumbers) {
            // The group is sorted by time ascending, so the last entry holds the largest value and
            // decides singular versus plural; [1] takes the singular suffix.
            int trailingTime = group.get(group.size() - 1).getTime();
            if (trailingTime == 1) {
                arrivalString += context.getString(R.string.sp_minute);
            } else {
                arrivalString += context.getString(R.string.sp_minutes);
            }
        }

        return arrivalString;
    }

    /**
     * Keeps only predictions whose stop id is one of the stop's ids, sorts them, and splits them
     * into runs sharing route and direction. Example: A/in 2, A/in 9, A/out 4, B/in 1 gives three
     * groups. Empty input gives an empty list, and no group is ever empty.
     */
    private static List<List<BusData.Prediction>> groupByRoute(List<BusData.Prediction> src, RouteConfig.Stop stop) {
        Set<String> stopIds = new HashSet<>();
        for (String id : stop.getStopIds()) {
            stopIds.add(id);
        }

        List<BusData.Prediction> filteredPredictions = new ArrayList<>();
        for (BusData.Prediction p : src) {
            if (stopIds.contains(p.getStop())) {
                filteredPredictions.add(p);
            }
        }

        // Sorting makes each route-direction pair contiguous, which the split below depends on
        // because it only compares against the current group's first element.
        Collections.sort(filteredPredictions, new PredictionComparator());

        List<List<BusData.Prediction>> groups = new LinkedList<>();
        List<BusData.Prediction> group = new LinkedList<>();
        for (BusData.Prediction prediction : filteredPredictions) {
            // A new route or direction closes the current group; the isEmpty check stops the first
            // prediction from adding an empty group.
            if (!group.isEmpty() && !(group.get(0).getRoute().equals(prediction.getRoute())
                    && group.get(0).getDirection().equals(prediction.getDirection()))) {
                groups.add(group);
                group = new LinkedList<>();
            }

            group.add(prediction);
        }

        // Flushes the final run, which the loop never closes itself.
        if (!group.isEmpty()) {
            groups.add(group);
        }

        return groups;
    }

    /**
     * Fills a prediction row from a group that shares a single route and direction; an empty group
     * returns early and leaves the row's old contents. The group's route must be a key in
     * config.getRoutes(), which populate checks before adding the group.
     */
    private static void bindPredictions(View predictionView, List<BusData.Prediction> preds, RouteConfig config) {
        if (preds.size() == 0) {
            return;
        }

        TextView timeLabel = (TextView) predictionView.findViewById(R.id.time);
        TextView destinationLabel = (TextView) predictionView.findViewById(R.id.destination);
        ImageView icon = (ImageView) predictionView.findViewById(R.id.icon);

        timeLabel.setText(formatArrivalTimes(predictionView.getContext(), preds));

        String destDirectionName = "";

        // Scans every direction and keeps the name of the last one whose id matches; if none
        // matches, the name stays empty.
        for (RouteConfig.Route.Direction direction : config.getRoutes().get(preds.get(0).getRoute()).getDirections()) {
            destDirectionName = direction.getId().equals(preds.get(0).getDirection()) ? direction.getName() : destDirectionName;
        }

        String routeName = config.getRoutes().get(preds.get(0).getRoute()).getName();
        destinationLabel.setText(predictionView.getContext().getString(R.string.to_direction, routeName, destDirectionName));

        // The bitmap takes the icon's layout size directly, so the layout must give it a positive
        // fixed width and height; Bitmap.createBitmap rejects zero or negative sizes such as the
        // MATCH_PARENT or WRAP_CONTENT constants.
        int imgW = icon.getLayoutParams().width;
        int imgH = icon.getLayoutParams().height;
        Bitmap bm = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Color.parseColor throws IllegalArgumentException if the route's colour string is not in
        // a format it accepts.
        paint.setColor(Color.parseColor(config.getRoutes().get(preds.get(0).getRoute()).getColor()));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Canvas c = new Canvas(bm);
        // Integer halves; a 48 by 48 icon gets a circle centred at (24, 24) with radius 24,
        // filling the square.
        c.drawCircle(imgW / 2, imgW / 2, imgH / 2, paint);
        icon.setImageBitmap(bm);
    }

    /**
     * Overwrites icon, name and distance in an existing or freshly inflated stop header view.
     */
    private static void bindStopHeader(View header, RouteConfig.Stop stop, String distance, int icon) {
        ((ImageView) header.findViewById(R.id.stop_icon)).setImageResource(icon);
        ((TextView) header.findViewById(R.id.stop_name)).setText(stop.getName());
        ((TextView) header.findViewById(R.id.stop_distance)).setText(distance);
    }

    /*
     * Builds a flat model of stop headers and prediction rows, then reconciles the container's
     * existing children with it, reusing views where their kind matches.
     */
    public static void populate(ViewGroup predictionContainer, RouteConfig config, List<BusData.Prediction> preds, RouteConfig.Stop[] stops, String[] distances) {
        // Each entry has a "type" of header, pred or nopred; headers also carry stop, distance and
        // icon, and pred entries carry their prediction list.
        List<Map<String, Object>> newModel = new ArrayList<>();

        // stops and distances are parallel arrays; a null stop is skipped but keeps its index, so
        // for stops [A, null, C] stop C gets the third icon.
        for (int i = 0; i < stops.length; i++) {
            if (stops[i] == null) {
                continue;
            }

            Map<String, Object> header = new HashMap<>();
            header.put("type", "header");
            header.put("stop", stops[i]);
            header.put("distance", distances[i]);
            header.put("icon", stopIcons[i]);
            newModel.add(header);

            boolean displayedPredictions = false;
            for (List<BusData.Prediction> predByRoute : groupByRoute(preds, stops[i])) {
                if (predByRoute.size() == 0) {
                    continue;
                }

                // Groups whose route is absent from the config are dropped, since bindPredictions
                // looks the route up there.
                if (!config.getRoutes().containsKey(predByRoute.get(0).getRoute())) {
                    continue;
                }

                displayedPredictions = true;

                Map<String, Object> mapData = new HashMap<>();
                mapData.put("type", "pred");
                mapData.put("list", predByRoute);
                newModel.add(mapData);
            }

            // A stop with no shown groups gets a placeholder right after its header.
            if (!displayedPredictions) {
                Map<String, Object> mapData = new HashMap<>();
                mapData.put("type", "nopred");
                newModel.add(mapData);
            }
        }

        // Each pass either advances the index or removes a child, so the loop ends. Example:
        // children [header, pred, pred] against model [header, pred, header, nopred] rebind 0 and
        // 1, remove the extra pred at 2, then stop and leave the header and placeholder to the
        // append loop.
        int modelIter = 0;
        // The index only advances once the child at it matches the model; removals re-examine the same index.
        while (modelIter < predictionContainer.getChildCount() && modelIter < newModel.size()) {
            View curChild = predictionContainer.getChildAt(modelIter);
            Map<String, Object> curModel = newModel.get(modelIter);

            // If the child is not a placeholder, a new one is inserted in front of it, shifting
            // that child to be compared with the next model entry.
            if (curModel.get("type").equals("nopred")) {
                if (curChild.findViewById(R.id.nopred) == null) {
                    LayoutInflater inflater = LayoutInflater.from(predictionContainer.getContext());
                    View nopredView = inflater.inflate(R.layout.no_predictions_available, predictionContainer, false);

                    predictionContainer.addView(nopredView, modelIter);
                }
                modelIter++;
            } else {
                // A placeholder where a header or row belongs is removed, and the next child
                // slides into this index.
                if (curChild.findViewById(R.id.nopred) != null) {
                    predictionContainer.removeView(curChild);
                } else {
                    // A child counts as a header when it contains a stop_name view.
                    boolean childIsHeader = curChild.findViewById(R.id.stop_name) != null;
                    boolean modelIsHeader = curModel.get("type").equals("header");

                    if (childIsHeader && modelIsHeader) {
                        bindStopHeader(curChild, (RouteConfig.Stop) curModel.get("stop"), (String) curModel.get("distance"), (int) curModel.get("icon"));
                        modelIter++;
                    } else if (!childIsHeader && !modelIsHeader) {
                        bindPredictions(curChild, (List<BusData.Prediction>) curModel.get("list"), config);
                        modelIter++;
                    } else if (childIsHeader) {
                        LayoutInflater inflater = LayoutInflater.from(predictionContainer.getContext());
                        View predictionView = inflater.inflate(R.layout.prediction, predictionContainer, false);
                        bindPredictions(predictionView, (List<BusData.Prediction>) curModel.get("list"), config);
                        predictionContainer.addView(predictionView, modelIter);
                        modelIter++;
                    } else {
                        // A prediction row where a header belongs is discarded.
                        predictionContainer.removeViewAt(modelIter);
                    }
                }
            }
        }

        // Once the existing children run out, every remaining model entry is inflated and appended
        // in order.
        for (; modelIter < newModel.size(); modelIter++) {
            Map<String, Object> curModel = newModel.get(modelIter);

            if (curModel.get("type").equals("nopred")) {
                LayoutInflater inflater = LayoutInflater.from(predictionContainer.getContext());
                View nopredView = inflater.inflate(R.layout.no_predictions_available, predictionContainer, false);

                predictionContainer.addView(nopredView);
            } else if (curModel.get("type").equals("header")) {
                LayoutInflater inflater = LayoutInflater.from(predictionContainer.getContext());
                View headerView = inflater.inflate(R.layout.prediction_stop, predictionContainer, false);
                bindStopHeader(headerView, (RouteConfig.Stop) curModel.get("stop"), (String) curModel.get("distance"), (int) curModel.get("icon"));

                predictionContainer.addView(headerView);
            } else {
                LayoutInflater inflater = LayoutInflater.from(predictionContainer.getContext());
                View predictionView = inflater.inflate(R.layout.prediction, predictionContainer, false);
                bindPredictions(predictionView, (List<BusData.Prediction>) curModel.get("list"), config);
                predictionContainer.addView(predictionView);
            }
        }

        // Removes children left beyond the model, such as rows for stops or groups that
        // disappeared since the last call.
        while (predictionContainer.getChildCount() > modelIter) {
            predictionContainer.removeViewAt(modelIter);
        }
    }
}
