/*
 * Holds the ordered playback points of one vehicle trip. fromTripDetails sorts the trip's
 * positions, converts each into a PlaybackPosition numbered from 0 upward, and wraps the resulting
 * array. getPlaybackPositionByPosition then finds a point by that number.
 */
package za.co.jalravia.consumer.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.TripPosition;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripDetails;
import za.co.jalravia.consumer.utils.DateUtil;

public class ArrayOfPlaybackPositions implements Serializable {

    public ArrayOfPlaybackPositions() {

    }

    private ArrayOfPlaybackPositions(PlaybackPosition[] playbackPositions) {
        this.positions = playbackPositions;
    }

    /**
     * Linear scan by sequence number, returning the first match or null. positions must already be
     * set, because the loop reads it directly.
     */
    public PlaybackPosition getPlaybackPositionByPosition(long id) {
        for (PlaybackPosition playbackPosition : positions) {
            if (playbackPosition.position == id) {
                return playbackPosition;
            }
        }

        return null;
    }

    public PlaybackPosition[] positions;

    public static ArrayOfPlaybackPositions fromTripDetails(VehicleTripDetails vehicleTripDetails) {
        List<PlaybackPosition> positions = new ArrayList<>();

        // Returns null, not an empty holder, when the trip has no position list.
        if (vehicleTripDetails.getPositions() == null) {
            return null;
        }

        int i = 0;
        List<TripPosition> tripPositions = vehicleTripDetails.getPositions();
        // Sorts the trip's own list in place by TripPosition's natural order before numbering, so
        // the numbers follow that order.
        Collections.sort(tripPositions);
        for (TripPosition tripPosition : tripPositions) {
            try {
                PlaybackPosition playbackPosition = new PlaybackPosition();
                // The number is taken before the reads that can throw, so a skipped entry still
                // uses one up. For example, if entry 1 fails, the surviving points are numbered 0
                // and 2.
                playbackPosition.position = i++;
                playbackPosition.customerVehicleId = vehicleTripDetails.getVehicleId();
                playbackPosition.heading = tripPosition.getMotion().getHeading();
                playbackPosition.rtcDateTime = DateUtil.parse(tripPosition.getUpdated());
                playbackPosition.eventList = new String[]{tripPosition.getVehicleStatusDescription()};
                playbackPosition.latitude = tripPosition.getPosition().getLatitude();
                playbackPosition.longitude = tripPosition.getPosition().getLongitude();
                playbackPosition.speed = (int)tripPosition.getMotion().getSpeed();
                playbackPosition.odometer = (long)tripPosition.getOdometer();

                positions.add(playbackPosition);
            }
            catch (Exception e) {
                Timber.e(e);
            }
        }

        return new ArrayOfPlaybackPositions(positions.toArray(new PlaybackPosition[0]));
    }
}
