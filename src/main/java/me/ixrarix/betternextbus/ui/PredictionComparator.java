/*
 * Orders predictions by route, then direction, then arrival time ascending, so each
 * route-direction pair is contiguous with its soonest arrival first; compare casts both arguments
 * to predictions.
 */
package me.ixrarix.betternextbus.ui;

import java.util.Comparator;

import me.ixrarix.betternextbus.json.BusData;

final class PredictionComparator implements Comparator {
    public int comparePredictions(BusData.Prediction actual, BusData.Prediction that) {
        int cmp = actual.getRoute().compareTo(that.getRoute());
        if (cmp == 0) {
            cmp = actual.getDirection().compareTo(that.getDirection());
            if (cmp == 0) {
                // Example: times 3 and 7 give a negative result, so the 3-minute prediction sorts
                // first.
                cmp = Integer.valueOf(actual.getTime()).compareTo(that.getTime());
            }
        }

        return cmp;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePredictions((BusData.Prediction) lhs, (BusData.Prediction) rhs);
    }
}
