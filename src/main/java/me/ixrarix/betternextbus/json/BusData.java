package me.ixrarix.betternextbus.json;

import org.parceler.Parcel;

import java.util.List;

/**
 * One answer of the data server: the buses on the road, the predicted arrivals at the stops and
 * the service messages. Parceler's processor makes BusData$$Parcelable from the annotations.
 */
@Parcel
public class BusData {
    /**
     * Gson fills these fields by name from the JSON. A key missing from the answer leaves its list
     * null, so each list getter can return null.
     */
    List<Bus> buses;
    List<Prediction> predictions;
    List<Message> messages;

    public List<Bus> getBuses() {
        return buses;
    }

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * A bus of a route at a position, heading in degrees clockwise from north.
     */
    @Parcel
    public static class Bus {
        String route;
        double lat;
        double lon;
        /**
         * Used as the map marker's rotation, so it is read in degrees.
         */
        double heading;

        public String getRoute() {
            return route;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public double getHeading() {
            return heading;
        }
    }

    /**
     * A bus of a route and direction expected at a stop id in this many whole minutes.
     */
    @Parcel
    public static class Prediction {
        String route;
        String direction;
        String stop;
        /**
         * Whole minutes until arrival, as sent by the server. No rounding happens here.
         */
        int time;

        public String getRoute() {
            return route;
        }

        public String getDirection() {
            return direction;
        }

        public String getStop() {
            return stop;
        }

        public int getTime() {
            return time;
        }
    }

    /**
     * A service message and the ids of the routes it concerns.
     */
    @Parcel
    public static class Message {
        String text;
        List<String> routes;

        public String getText() {
            return text;
        }

        public List<String> getRoutes() {
            return routes;
        }
    }
}
