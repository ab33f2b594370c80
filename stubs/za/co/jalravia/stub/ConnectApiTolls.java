// Stands in for the Connect API server's e-toll pricing: gantry passes found in the trips, priced from the seeded tariff table.
package za.co.jalravia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

final class ConnectApiTolls {
    /** A position this close (km) to a gantry counts as a pass under it. */
    static final double PASS_KM = 0.3;

    private ConnectApiTolls() { }

    /** One EtollExpense for the vehicle and the whole days fromDate..toDate, its etollInfo the priced passes. */
    static List<JsonObject> expenses(ConnectApiStore db, String userId, String vehicleId, int tollClassId,
                                     String fromDate, String toDate, boolean hasEtag) {
        if (db.find("Vehicles", userId, "id", vehicleId) == null)
            throw new ConnectApiServer.ApiError(404, "Vehicles(" + vehicleId + ") was not found.");
        Long from = ConnectApiStore.time(fromDate.replace("'", "")), to = ConnectApiStore.time(toDate.replace("'", ""));
        if (from == null || to == null || to < from) throw new ConnectApiServer.ApiError(400, "Give fromDate and toDate as yyyy-MM-dd, from first.");
        to += 24L * 3600 * 1000;
        JsonObject tariffs = db.seed.getAsJsonObject("tollTariffs").getAsJsonObject(String.valueOf(tollClassId));
        if (tariffs == null) throw new ConnectApiServer.ApiError(400, "Unknown toll class " + tollClassId + ".");
        JsonArray passes = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        List<JsonObject> trips = ConnectApiStore.query(db.visible("VehicleTrips", userId),
                java.util.Map.of("$filter", "vehicleId eq " + vehicleId, "$orderby", "startDateTime"));
        for (JsonObject trip : trips) {
            for (JsonElement g : db.set("Gantries")) {
                JsonObject gantry = g.getAsJsonObject();
                JsonObject p = firstPass(trip, gantry);
                if (p == null) continue;
                String when = p.get("updated").getAsString();
                long t = ConnectApiStore.time(when);
                if (t < from || t >= to) continue;
                JsonObject tariff = tariffs.getAsJsonObject(gantry.get("id").getAsString());
                double discount = hasEtag ? discount(db, OffsetDateTime.parse(when)) : 0;
                BigDecimal base = tariff.get(hasEtag ? "eTagTariff" : "standardTariff").getAsBigDecimal();
                BigDecimal billed = base.multiply(BigDecimal.valueOf(100 - discount)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                JsonObject pass = new JsonObject();
                pass.addProperty("rtcDateTime", when);
                pass.add("timeStart", trip.get("startDateTime"));
                pass.add("timeEnd", trip.get("endDateTime"));
                pass.add("location", gantry.get("location"));
                pass.add("latitude", gantry.get("latitude"));
                pass.add("longitude", gantry.get("longitude"));
                pass.add("gantryName", gantry.get("name"));
                pass.addProperty("speed", Math.round(p.getAsJsonObject("motion").get("speed").getAsDouble()));
                pass.addProperty("heading", Math.round(p.getAsJsonObject("motion").get("heading").getAsDouble()));
                for (String k : new String[]{"standardTariff", "eTagTariff", "nonRegisteredTariff", "vlnTariff", "alternateTariff"})
                    pass.add(k, tariff.get(k));
                pass.addProperty("discountPercentage", discount);
                pass.addProperty("billedAmount", billed);
                passes.add(pass);
                total = total.add(billed);
            }
        }
        passes.asList().sort((a, b) -> Long.compare(ConnectApiStore.time(a.getAsJsonObject().get("rtcDateTime").getAsString()),
                ConnectApiStore.time(b.getAsJsonObject().get("rtcDateTime").getAsString())));
        JsonObject e = new JsonObject();
        e.addProperty("id", db.newId());
        e.addProperty("vehicleId", Integer.parseInt(vehicleId));
        e.addProperty("tollClassId", tollClassId);
        e.addProperty("fromDate", fromDate.replace("'", ""));
        e.addProperty("toDate", toDate.replace("'", ""));
        e.addProperty("hasEtag", hasEtag);
        e.addProperty("totalAmount", total);
        e.add("etollInfo", passes);
        List<JsonObject> out = new ArrayList<>();
        out.add(e);
        return out;
    }

    private static JsonObject firstPass(JsonObject trip, JsonObject gantry) {
        JsonArray positions = trip.getAsJsonArray("positions");
        if (positions == null) return null;
        double lat = gantry.get("latitude").getAsDouble(), lon = gantry.get("longitude").getAsDouble();
        for (JsonElement e : positions) {
            JsonObject pos = e.getAsJsonObject().getAsJsonObject("position");
            if (ConnectApiRoutes.distanceKm(lat, lon, pos.get("latitude").getAsDouble(), pos.get("longitude").getAsDouble()) <= PASS_KM)
                return e.getAsJsonObject();
        }
        return null;
    }

    /** The time-of-day discount (%) at a local time: weekday bands from the seed, a flat weekend one. */
    private static double discount(ConnectApiStore db, OffsetDateTime at) {
        JsonObject table = db.seed.getAsJsonObject("tollTimeOfDayDiscounts");
        if (at.getDayOfWeek() == DayOfWeek.SATURDAY || at.getDayOfWeek() == DayOfWeek.SUNDAY) return table.get("weekend").getAsDouble();
        String hhmm = String.format("%02d:%02d", at.getHour(), at.getMinute());
        for (JsonElement b : table.getAsJsonArray("weekday")) {
            JsonObject band = b.getAsJsonObject();
            if (hhmm.compareTo(band.get("from").getAsString()) >= 0 && hhmm.compareTo(band.get("to").getAsString()) < 0)
                return band.get("percentage").getAsDouble();
        }
        return 0;
    }
}
