// Stands in for the Connect API server: its endpoints, grouped by area, each computed from the store and the request.
package za.co.jalravia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import za.co.jalravia.stub.ConnectApiServer.ApiError;
import za.co.jalravia.stub.ConnectApiServer.Req;
import za.co.jalravia.stub.ConnectApiServer.Resp;

import static za.co.jalravia.stub.ConnectApiServer.odata;
import static za.co.jalravia.stub.ConnectApiStore.field;
import static za.co.jalravia.stub.ConnectApiStore.query;

final class ConnectApiRoutes {
    private final ConnectApiServer s;
    private final ConnectApiStore db;

    private ConnectApiRoutes(ConnectApiServer s) { this.s = s; this.db = s.store; }

    static void register(ConnectApiServer s) {
        ConnectApiRoutes r = new ConnectApiRoutes(s);
        r.signIn();
        r.account();
        r.inbox();
        r.vehicles();
        r.profile();
        r.mapAndTrips();
        r.logbook();
    }

    // ---- helpers over the store ----

    private JsonObject list(String set, Req r) { return odata(query(db.visible(set, r.userId), r.q)); }

    private JsonObject one(String set, String key, String id, String userId) {
        JsonObject o = db.find(set, userId, key, id);
        if (o == null) throw new ApiError(404, set + "(" + id + ") was not found.");
        return o;
    }

    private Resp create(String set, String key, Req r) {
        JsonObject o = r.obj().deepCopy();
        JsonElement k = o.get(key);
        if (k == null || k.isJsonNull() || k.getAsString().equals("0") || k.getAsString().isEmpty())
            o.addProperty(key, db.newId());
        else if (db.find(set, r.userId, key, k.getAsString()) != null)
            throw new ApiError(409, set + "(" + k.getAsString() + ") exists already.");
        if (r.userId != null) o.addProperty("_user", r.userId);
        db.set(set).add(o);
        return new Resp(201, o);
    }

    private static void merge(JsonObject target, JsonObject patch, String key) {
        for (Map.Entry<String, JsonElement> f : patch.entrySet())
            if (!f.getKey().equalsIgnoreCase(key) && !f.getKey().startsWith("_")) target.add(f.getKey(), f.getValue());
    }

    private static void replace(JsonObject target, JsonObject body, String key) {
        for (String k : new ArrayList<>(target.keySet())) if (!k.equalsIgnoreCase(key) && !k.startsWith("_")) target.remove(k);
        merge(target, body, key);
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = field(o, name);
        if (e == null || e.isJsonNull()) throw new ApiError(400, "The field " + name + " is required.");
        return e.getAsInt();
    }

    // ---- sign-in (token) service and password changes ----

    private void signIn() {
        s.open("POST", "/connect/token", r -> s.signIn.token(r.form));
        s.open("POST", "/connect/revocation", r -> s.signIn.revoke(r.form));
        // Forgot password: the pin goes out by SMS or e-mail; here it is the user's seeded "pin".
        s.open("POST", "/v1/security/Users({user})/Actions.RequestPin", r -> {
            JsonObject u = userNamed(r.p(0));
            u.addProperty("_pinRequested", true);
            return null;
        });
        s.open("POST", "/v1/security/Users({user})/Actions.ResetPassword", r -> {
            JsonObject u = userNamed(r.p(0)), b = r.obj();
            if (!u.has("_pinRequested") || !u.get("pin").getAsString().equals(b.get("pin").getAsString()))
                throw new ApiError(400, "The pin is not valid.");
            u.remove("_pinRequested");
            u.addProperty("password", b.get("newPassword").getAsString());
            u.addProperty("mustChangePassword", false);
            return null;
        });
        s.on("POST", "/v1/security/Users({user})/Actions.ChangePassword", r -> {
            JsonObject u = db.user(r.userId), b = r.obj();
            if (userNamed(r.p(0)) != u) throw new ApiError(403, "Only your own password can be changed.");
            if (!u.get("password").getAsString().equals(b.get("currentPassword").getAsString()))
                throw new ApiError(400, "The current password is incorrect.");
            u.addProperty("password", b.get("newPassword").getAsString());
            u.addProperty("mustChangePassword", false);
            return null;
        });
    }

    private JsonObject userNamed(String name) {
        JsonObject u = db.userByName(name);
        if (u == null) u = db.user(name);
        if (u == null) throw new ApiError(404, "The user " + name + " was not found.");
        return u;
    }

    // ---- content, functions, identity, push devices ----

    private void account() {
        s.open("GET", "/v1/contentManagement/{app}/Content", r -> list("Content", r));
        s.open("GET", "/v1/contractManagement/{app}/Functions", r -> list("Functions", r));
        s.on("GET", "/v1/contractManagement/my/Identity", r -> identity(r.userId));
        s.on("PATCH", "/v1/contractManagement/my/Identity({userId})", r -> {
            merge(ownIdentity(r), r.obj(), "userId");
            return null;
        });
        s.on("PUT", "/v1/contractManagement/my/Identity({userId})/UserSettings", r -> {
            JsonObject settings = r.obj().getAsJsonObject("settings");
            ownIdentity(r).add("userSettings", settings == null ? new JsonArray() : settings.getAsJsonArray("items"));
            return null;
        });
        s.on("GET", "/v1/tracking/my/PushDevices", r -> list("PushDevices", r));
        s.on("POST", "/v1/tracking/my/PushDevices", r -> {
            JsonObject old = db.find("PushDevices", r.userId, "deviceUid", r.obj().get("deviceUid").getAsString());
            if (old == null) return create("PushDevices", "deviceUid", r);
            merge(old, r.obj(), "deviceUid");
            return old;
        });
    }

    private JsonObject identity(String userId) {
        List<JsonObject> own = db.visible("Identity", userId);
        if (own.isEmpty()) throw new ApiError(404, "No identity.");
        return own.get(0);
    }

    private JsonObject ownIdentity(Req r) {
        JsonObject i = identity(r.userId);
        if (!i.get("userId").getAsString().equals(r.p(0))) throw new ApiError(403, "Not your identity.");
        return i;
    }

    // ---- inbox ----

    private void inbox() {
        s.on("GET", "/v1/tracking/my/InboxMessages", r -> {
            if (!r.q.containsKey("$orderby")) r.q.put("$orderby", "sendDateTime desc");
            return list("InboxMessages", r);
        });
        s.on("PATCH", "/v1/tracking/my/InboxMessages({id})", r -> {
            JsonObject m = one("InboxMessages", "id", r.p(0), r.userId);
            m.addProperty("isRead", r.obj().get("isRead").getAsBoolean());
            return null;
        });
        s.on("DELETE", "/v1/tracking/my/InboxMessages({id})", r -> {
            db.set("InboxMessages").remove(one("InboxMessages", "id", r.p(0), r.userId));
            return null;
        });
        s.on("GET", "/v1/tracking/my/InboxMessageCounts", r -> {
            List<JsonObject> all = db.visible("InboxMessages", r.userId);
            long unread = all.stream().filter(m -> !m.get("isRead").getAsBoolean()).count();
            JsonObject c = new JsonObject();
            c.addProperty("fleetLoginId", Integer.parseInt(r.userId));
            c.addProperty("totalMessages", all.size());
            c.addProperty("totalUnreadMessages", unread);
            c.addProperty("totalReadMessages", all.size() - unread);
            return c;
        });
        s.on("DELETE", "/v1/tracking/my/InboxMessagesAll({userId})", r -> {
            ownUser(r);
            db.set("InboxMessages").asList().removeAll(db.visible("InboxMessages", r.userId));
            return null;
        });
        s.on("PATCH", "/v1/tracking/my/InboxMessagesAll({userId})", r -> {
            ownUser(r);
            boolean read = r.obj().get("isRead").getAsBoolean();
            db.visible("InboxMessages", r.userId).forEach(m -> m.addProperty("isRead", read));
            return null;
        });
        s.on("POST", "/v1/tracking/my/InboxMessagesBatch({userId})/Actions.Delete", r -> {
            ownUser(r);
            db.set("InboxMessages").asList().removeAll(batch(r));
            return null;
        });
        // Each listed message's read state is set to the request's isRead.
        s.on("POST", "/v1/tracking/my/InboxMessagesBatch({userId})/Actions.ToggleReadStatus", r -> {
            ownUser(r);
            boolean read = r.obj().get("isRead").getAsBoolean();
            for (JsonObject m : batch(r)) m.addProperty("isRead", read);
            return null;
        });
    }

    private void ownUser(Req r) {
        if (!r.p(0).equals(r.userId)) throw new ApiError(403, "Not your messages.");
    }

    private List<JsonObject> batch(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.obj().getAsJsonArray("vehicleMessagePairs")) {
            JsonObject m = db.find("InboxMessages", r.userId, "id", e.getAsJsonObject().get("messageId").getAsString());
            if (m != null) out.add(m);
        }
        return out;
    }

    // ---- vehicles, statuses, car guard, avatars, incidents, unit statuses ----

    private void vehicles() {
        s.on("GET", "/v1/contractManagement/my/Vehicles", r -> list("Vehicles", r));
        s.on("PATCH", "/v1/contractManagement/my/Vehicles({id})", r -> {
            one("Vehicles", "id", r.p(0), r.userId).addProperty("alias", r.obj().get("alias").getAsString());
            return null;
        });
        s.on("GET", "/v1/contractManagement/my/VehicleProfiles", r -> {
            List<JsonObject> profiles = new ArrayList<>();
            for (JsonObject v : db.visible("Vehicles", r.userId)) profiles.add(v.getAsJsonObject("vehicleProfiles"));
            return odata(query(profiles, r.q));
        });
        s.on("GET", "/v1/contractManagement/my/VehicleAvatars/VehicleFunction.GetVehicleAvatar(vehicleId={v},width={w},height={h})", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonObject a = db.find("VehicleAvatars", r.userId, "vehicleId", r.p(0));
            if (a != null) out.add(a);
            return odata(out);
        });
        s.on("POST", "/v1/contractManagement/my/VehicleAvatars", r -> {
            one("Vehicles", "id", r.obj().get("vehicleId").getAsString(), r.userId);
            return create("VehicleAvatars", "vehicleId", r);
        });
        s.on("PUT", "/v1/contractManagement/my/VehicleAvatars({vehicleId})", r -> {
            replace(one("VehicleAvatars", "vehicleId", r.p(0), r.userId), r.obj(), "vehicleId");
            return null;
        });

        s.on("GET", "/v1/tracking/my/VehicleStatuses", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : query(db.visible("VehicleStatuses", r.userId), r.q)) out.add(withAddress(st, r));
            return odata(out);
        });
        s.on("GET", "/v1/tracking/my/VehicleStatuses({id})", r -> withAddress(one("VehicleStatuses", "vehicleId", r.p(0), r.userId), r));
        s.on("POST", "/v1/tracking/my/VehicleStatuses({id})/Actions.SetOdometer", r -> {
            one("VehicleStatuses", "vehicleId", r.p(0), r.userId).addProperty("odometer", num(r.obj(), "odometerReading"));
            return null;
        });
        s.on("POST", "/v1/tracking/my/VehicleStatuses({id})/Actions.ActivateCarGuard", r -> carGuard(r, "activated"));
        s.on("POST", "/v1/tracking/my/VehicleStatuses({id})/Actions.DeactivateCarGuard", r -> carGuard(r, "deactivated"));
        // The vehicle's notification settings narrowed to the slots with the Car Guard event on.
        s.on("GET", "/v1/tracking/my/VehicleStatuses({id})/VehicleFunction.GetCarGuardNotificationSettings()", r -> {
            JsonObject settings = one("VehicleNotificationSettings", "vehicleId", r.p(0), r.userId).deepCopy();
            settings.getAsJsonArray("values").asList().removeIf(v -> {
                for (JsonElement e : v.getAsJsonObject().getAsJsonArray("events"))
                    if (e.getAsJsonObject().get("name").getAsString().equals("Car Guard") && e.getAsJsonObject().get("value").getAsBoolean()) return false;
                return true;
            });
            return odata(List.of(settings));
        });

        s.on("GET", "/v1/tracking/my/VehicleIncidents", r -> list("VehicleIncidents", r));

        // The older unit-keyed view of the same statuses: a unit's status is its vehicle's.
        s.on("GET", "/v1/tracking/my/UnitStatuses", r -> odata(unitStatuses(r.userId, null)));
        s.on("GET", "/v1/tracking/my/UnitStatuses({unitId})", r -> {
            List<JsonObject> one = unitStatuses(r.userId, r.p(0));
            if (one.isEmpty()) throw new ApiError(404, "UnitStatuses(" + r.p(0) + ") was not found.");
            return odata(one);
        });
        s.on("POST", "/v1/tracking/my/UnitStatuses({unitId})/Actions.SetOdometer", r -> {
            JsonObject v = vehicleOfUnit(r.userId, r.p(0));
            if (v == null) throw new ApiError(404, "UnitStatuses(" + r.p(0) + ") was not found.");
            one("VehicleStatuses", "vehicleId", v.get("id").getAsString(), r.userId).addProperty("odometer", num(r.obj(), "odometer"));
            return null;
        });
        s.on("GET", "/v1/tracking/my/UnitConfigurations({unitId})", r -> one("UnitConfigurations", "unitId", r.p(0), r.userId));
    }

    /** The address comes only with $expand=address. */
    private static JsonObject withAddress(JsonObject status, Req r) {
        if (r.q.getOrDefault("$expand", "").contains("address")) return status;
        JsonObject c = status.deepCopy();
        c.remove("address");
        return c;
    }

    private Object carGuard(Req r, String state) {
        JsonObject status = one("VehicleStatuses", "vehicleId", r.p(0), r.userId);
        status.addProperty("carGuardStatus", state);
        status.addProperty("lastUpdated", ConnectApiStore.now());
        return null;
    }

    private JsonObject vehicleOfUnit(String userId, String unitId) {
        for (JsonObject v : db.visible("Vehicles", userId))
            for (JsonElement u : v.getAsJsonArray("units"))
                if (u.getAsJsonObject().get("id").getAsString().equals(unitId)) return v;
        return null;
    }

    private List<JsonObject> unitStatuses(String userId, String onlyUnit) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.visible("Vehicles", userId)) {
            JsonObject st = db.find("VehicleStatuses", userId, "vehicleId", v.get("id").getAsString());
            if (st == null) continue;
            for (JsonElement u : v.getAsJsonArray("units")) {
                String id = u.getAsJsonObject().get("id").getAsString();
                if (onlyUnit != null && !onlyUnit.equals(id)) continue;
                JsonObject us = new JsonObject();
                us.addProperty("unitId", Integer.parseInt(id));
                for (String f : new String[]{"lastUpdated", "position", "motion", "odometer", "carGuardStatus", "ignitionStatus", "vehicleStatusDescription"})
                    us.add(f, st.has(f) ? st.get(f) : JsonNull.INSTANCE);
                out.add(us);
            }
        }
        return out;
    }

    // ---- driver profile: emergency contacts, medical aid, share links, bluetooth key tags ----

    private void profile() {
        s.on("GET", "/v1/contractManagement/my/MedicalAidDetails", r -> list("MedicalAidDetails", r));
        s.on("POST", "/v1/contractManagement/my/MedicalAidDetails", r -> {
            nameBloodType(r.obj());
            return create("MedicalAidDetails", "clientId", r);
        });
        s.on("PATCH", "/v1/contractManagement/my/MedicalAidDetails({clientId})", r -> {
            nameBloodType(r.obj());
            merge(one("MedicalAidDetails", "clientId", r.p(0), r.userId), r.obj(), "clientId");
            return null;
        });

        s.on("GET", "/v1/contractManagement/my/VehicleEmergencyContacts", r -> list("VehicleEmergencyContacts", r));
        s.on("POST", "/v1/contractManagement/my/VehicleEmergencyContacts", r -> {
            String vehicleId = r.obj().get("vehicleId").getAsString();
            one("Vehicles", "id", vehicleId, r.userId);
            JsonObject entry = db.find("VehicleEmergencyContacts", r.userId, "vehicleId", vehicleId);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("vehicleId", Integer.parseInt(vehicleId));
                entry.add("emergencyContacts", new JsonArray());
                entry.addProperty("_user", r.userId);
                db.set("VehicleEmergencyContacts").add(entry);
            }
            JsonArray contacts = entry.getAsJsonArray("emergencyContacts");
            for (JsonElement c : r.obj().getAsJsonArray("emergencyContacts")) {
                JsonObject n = c.getAsJsonObject().deepCopy();
                n.addProperty("emergencyContactId", db.newId());
                n.addProperty("rank", contacts.size());
                contacts.add(n);
            }
            return new Resp(201, entry);
        });
        // Body: the contact's emergencyContactId and the fields to change.
        s.on("PATCH", "/v1/contractManagement/my/VehicleEmergencyContacts({vehicleId})", r -> {
            merge(contact(r, num(r.obj(), "emergencyContactId")), r.obj(), "emergencyContactId");
            return null;
        });
        // Body: {emergencyContactId, rank}; ranks count from 0 (the app shows rank + 1); the others make room.
        s.on("POST", "/v1/contractManagement/my/VehicleEmergencyContacts({vehicleId})/Actions.UpdateRank", r -> {
            JsonObject c = contact(r, num(r.obj(), "emergencyContactId"));
            List<JsonElement> all = one("VehicleEmergencyContacts", "vehicleId", r.p(0), r.userId).getAsJsonArray("emergencyContacts").asList();
            all.remove(c);
            all.add(Math.max(0, Math.min(all.size(), num(r.obj(), "rank"))), c);
            for (int i = 0; i < all.size(); i++) all.get(i).getAsJsonObject().addProperty("rank", i);
            return null;
        });
        // Body: {emergencyContactIds: [...]}.
        s.on("POST", "/v1/contractManagement/my/VehicleEmergencyContacts({vehicleId})/Actions.Delete", r -> {
            List<JsonElement> all = one("VehicleEmergencyContacts", "vehicleId", r.p(0), r.userId).getAsJsonArray("emergencyContacts").asList();
            for (JsonElement id : r.obj().getAsJsonArray("emergencyContactIds")) all.remove(contact(r, id.getAsInt()));
            for (int i = 0; i < all.size(); i++) all.get(i).getAsJsonObject().addProperty("rank", i);
            return null;
        });

        // Share links: per vehicle a list of tickets, the last the current one; followers open its url.
        s.on("GET", "/v1/tracking/my/VehicleLinks", r -> {
            JsonObject out = list("VehicleLinks", r).deepCopy();
            for (JsonElement entry : out.getAsJsonArray("value"))
                for (JsonElement t : entry.getAsJsonObject().getAsJsonArray("tickets")) t.getAsJsonObject().addProperty("url", ticketUrl(t));
            return out;
        });
        s.on("POST", "/v1/tracking/my/VehicleLinks", r -> {
            JsonObject b = r.obj();
            String vehicleId = b.get("vehicleId").getAsString();
            one("Vehicles", "id", vehicleId, r.userId);
            JsonObject entry = db.find("VehicleLinks", r.userId, "vehicleId", vehicleId);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("vehicleId", Integer.parseInt(vehicleId));
                entry.add("tickets", new JsonArray());
                entry.addProperty("_user", r.userId);
                db.set("VehicleLinks").add(entry);
            }
            String ticket = java.util.UUID.randomUUID().toString().replace("-", "");
            String expiresAt = java.time.OffsetDateTime.parse(ConnectApiStore.now()).plusSeconds(b.get("expires_in").getAsLong()).toString();
            JsonObject t = new JsonObject();
            t.addProperty("value", ticket);
            t.addProperty("expiresAt", expiresAt);
            t.add("alias", b.get("alias"));
            t.addProperty("state", b.has("state") && !b.get("state").isJsonNull() ? b.get("state").getAsString() : "active");
            t.add("latitude", b.get("latitude"));
            t.add("longitude", b.get("longitude"));
            t.add("users", new JsonArray());
            entry.getAsJsonArray("tickets").add(t);
            entry.addProperty("expiresAt", expiresAt);
            JsonObject out = new JsonObject();
            out.addProperty("url", ticketUrl(t));
            out.addProperty("expires_at", expiresAt);
            out.add("state", t.get("state"));
            return new Resp(201, out);
        });
        s.on("GET", "/v1/security/my/Tickets({ticket})", r -> {
            JsonObject entry = linkOf(r.userId, r.p(0)), t = ticket(entry, r.p(0));
            JsonObject info = new JsonObject();
            info.add("vehicleId", entry.get("vehicleId"));
            info.add("alias", t.get("alias"));
            info.add("ticket", t.get("value"));
            info.add("expiresAt", t.get("expiresAt"));
            info.add("users", t.get("users"));
            return info;
        });
        // Revoking ends the ticket now; its followers lose the link.
        s.on("POST", "/v1/security/my/Revoke", r -> {
            String ticket = r.obj().get("ticket").getAsString();
            JsonObject entry = linkOf(r.userId, ticket), t = ticket(entry, ticket);
            String now = ConnectApiStore.now();
            t.addProperty("expiresAt", now);
            t.add("users", new JsonArray());
            entry.addProperty("expiresAt", now);
            return null;
        });
        s.on("POST", "/v1/security/my/DismissUsers", r -> {
            String ticket = r.obj().get("ticket").getAsString(), user = r.obj().get("user").getAsString();
            JsonArray users = ticket(linkOf(r.userId, ticket), ticket).getAsJsonArray("users");
            if (!users.asList().removeIf(u -> u.getAsJsonObject().get("user").getAsString().equals(user)))
                throw new ApiError(404, "The user " + user + " does not follow this link.");
            return null;
        });

        bluetooth();
    }

    private JsonObject contact(Req r, int contactId) {
        for (JsonElement c : one("VehicleEmergencyContacts", "vehicleId", r.p(0), r.userId).getAsJsonArray("emergencyContacts"))
            if (c.getAsJsonObject().get("emergencyContactId").getAsInt() == contactId) return c.getAsJsonObject();
        throw new ApiError(404, "Emergency contact " + contactId + " was not found.");
    }

    private String ticketUrl(JsonElement ticket) {
        return s.getBaseUrl() + "v1/security/my/Tickets('" + ticket.getAsJsonObject().get("value").getAsString() + "')";
    }

    private JsonObject linkOf(String userId, String ticket) {
        for (JsonObject entry : db.visible("VehicleLinks", userId))
            for (JsonElement t : entry.getAsJsonArray("tickets"))
                if (t.getAsJsonObject().get("value").getAsString().equals(ticket)) return entry;
        throw new ApiError(404, "The ticket was not found.");
    }

    /** The server names the blood type after its id, as the BloodType enum does, whatever name was sent. */
    private void nameBloodType(JsonObject details) {
        for (JsonElement e : db.find("EnumTypes", null, "name", "BloodType").getAsJsonArray("enums"))
            if (e.getAsJsonObject().get("id").equals(details.get("bloodTypeId"))) details.add("bloodType", e.getAsJsonObject().get("displayValue"));
    }

    private static JsonObject ticket(JsonObject entry, String ticket) {
        for (JsonElement t : entry.getAsJsonArray("tickets"))
            if (t.getAsJsonObject().get("value").getAsString().equals(ticket)) return t.getAsJsonObject();
        throw new ApiError(404, "The ticket was not found.");
    }

    // ---- Bluetooth key tags: a pairing run follows the seeded scenario of the key tag ----

    private void bluetooth() {
        String base = "/v1/tracking/my/BluetoothAccessory";
        s.on("POST", base, r -> {
            JsonObject b = r.obj();
            JsonObject unit = db.find("UnitConfigurations", r.userId, "obcSerial", b.get("unitSerial").getAsString());
            if (unit == null) throw new ApiError(404, "The unit " + b.get("unitSerial").getAsString() + " was not found.");
            JsonObject tag = db.find("KeyTags", null, "serial", b.get("macAddress").getAsString());
            JsonObject scenario = one("PairingScenarios", "name", tag == null ? "UnknownKeyTag" : tag.get("scenario").getAsString(), null);
            JsonObject run = new JsonObject();
            run.addProperty("scenarioId", java.util.UUID.randomUUID().toString());
            run.add("stateId", scenario.get("startState"));
            run.add("_scenario", scenario.get("name"));
            run.add("_serial", b.get("macAddress"));
            run.add("_unitId", unit.get("unitId"));
            run.addProperty("_user", r.userId);
            run.addProperty("_started", System.currentTimeMillis());
            db.set("PairingRuns").add(run);
            return new Resp(201, pairingState(run));
        });
        s.on("GET", base + "({scenarioId})", r -> pairingState(timeOut(one("PairingRuns", "scenarioId", r.p(0), r.userId))));
        s.on("POST", base + "({scenarioId})/Actions.PerformAction", r -> {
            JsonObject run = timeOut(one("PairingRuns", "scenarioId", r.p(0), r.userId));
            JsonElement next = stateOf(run).getAsJsonObject("_next").get(r.obj().get("actionId").getAsString());
            if (next == null) throw new ApiError(400, "The action " + r.obj().get("actionId") + " is not offered in this state.");
            run.add("stateId", next);
            if (stateOf(run).has("_pairsTag") && db.find("UnitAccessories", r.userId, "serialNo", run.get("_serial").getAsString()) == null) {
                JsonObject acc = new JsonObject();
                acc.add("serialNo", run.get("_serial"));
                acc.add("friendlyName", JsonNull.INSTANCE);
                acc.add("unitId", run.get("_unitId"));
                acc.addProperty("_user", r.userId);
                db.set("UnitAccessories").add(acc);
            }
            return pairingState(run);
        });
        s.on("GET", base + "/FobActivities", r -> list("FobActivities", r));
        s.on("POST", base + "/Units({unitId})/Actions.SetFriendlyName", r -> {
            JsonObject acc = db.find("UnitAccessories", r.userId, "serialNo", r.obj().get("serial").getAsString());
            if (acc == null || !acc.get("unitId").getAsString().equals(r.p(0))) throw new ApiError(404, "No such key tag on this unit.");
            acc.add("friendlyName", r.obj().get("friendlyName"));
            return null;
        });
        s.on("GET", base + "/Units({unitId})/Accessories", r -> {
            r.q.put("$filter", "unitId eq " + Integer.parseInt(r.p(0)));
            return list("UnitAccessories", r);
        });
        s.on("GET", base + "/VehicleAccessories({vehicleId})", r -> {
            JsonObject v = one("Vehicles", "id", r.p(0), r.userId);
            JsonObject va = new JsonObject();
            va.add("customerVehicleId", v.get("id"));
            JsonArray paired = new JsonArray();
            for (JsonElement u : v.getAsJsonArray("units"))
                for (JsonObject acc : db.visible("UnitAccessories", r.userId))
                    if (acc.get("unitId").equals(u.getAsJsonObject().get("id"))) paired.add(acc);
            va.add("pairedAccessories", paired);
            va.add("maximumKeyTags", db.seed.get("maximumKeyTags"));
            return odata(List.of(va));
        });
        s.on("POST", base + "/Actions.IsKeyTagValid", r -> {
            JsonObject tag = db.find("KeyTags", null, "serial", r.obj().get("serial").getAsString());
            boolean unitKnown = db.find("UnitConfigurations", r.userId, "obcSerial", r.obj().get("unitSerial").getAsString()) != null;
            JsonObject out = new JsonObject();
            out.addProperty("isTrackerAccessory", tag != null && unitKnown);
            out.addProperty("message", tag == null ? "This is not a tracker key tag." : !unitKnown ? "The unit was not found." : "The key tag can be paired.");
            return out;
        });
    }

    private JsonObject stateOf(JsonObject run) {
        JsonObject scenario = one("PairingScenarios", "name", run.get("_scenario").getAsString(), null);
        return scenario.getAsJsonObject("states").getAsJsonObject(run.get("stateId").getAsString());
    }

    /** A run still open past its scenario's time limit has timed out. */
    private JsonObject timeOut(JsonObject run) {
        JsonObject scenario = one("PairingScenarios", "name", run.get("_scenario").getAsString(), null);
        if (!stateOf(run).get("isCompleted").getAsBoolean()
                && System.currentTimeMillis() - run.get("_started").getAsLong() > scenario.get("timeLimitMinutes").getAsLong() * 60000)
            run.add("stateId", scenario.get("timeOutState"));
        return run;
    }

    private JsonObject pairingState(JsonObject run) {
        JsonObject out = stateOf(run).deepCopy();
        out.add("scenarioId", run.get("scenarioId"));
        out.add("stateId", run.get("stateId"));
        return out;
    }

    // ---- GIS, trips ----

    private void mapAndTrips() {
        s.on("GET", "/v1/gis/my/Maps", r -> list("Maps", r));
        s.on("GET", "/v1/gis/Locations", r -> {
            double[] at = latLon(r.q.getOrDefault("$filter", ""));
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonObject l : db.visible("Locations", null)) {
                double d = distanceKm(at[0], at[1], l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble());
                if (d < bestD) { bestD = d; best = l; }
            }
            List<JsonObject> out = new ArrayList<>();
            if (best != null && bestD <= 25) out.add(best);
            return odata(out);
        });
        s.on("POST", "/v1/gis/MapImagePin", r -> {
            JsonObject b = r.obj();
            double lat = field(b, "latitude").getAsDouble(), lon = field(b, "longitude").getAsDouble();
            JsonObject out = new JsonObject();
            out.addProperty("mapImage", s.getBaseUrl() + "v1/gis/MapImages/Image(latitude=" + lat + ",longitude=" + lon
                    + ",width=" + field(b, "width").getAsInt() + ",height=" + field(b, "height").getAsInt() + ")");
            return out;
        });
        // The seeded image of the area, scaled to the asked size, with a pin drawn at the position.
        s.open("GET", "/v1/gis/MapImages/Image(latitude={lat},longitude={lon},width={w},height={h})", r -> {
            double lat = Double.parseDouble(r.p(0)), lon = Double.parseDouble(r.p(1));
            int w = Math.min(2000, Integer.parseInt(r.p(2))), h = Math.min(2000, Integer.parseInt(r.p(3)));
            for (JsonObject img : db.visible("MapImages", null)) {
                JsonObject bb = img.getAsJsonObject("bounds");
                double n = bb.get("north").getAsDouble(), so = bb.get("south").getAsDouble(), we = bb.get("west").getAsDouble(), e = bb.get("east").getAsDouble();
                if (lat < so || lat > n || lon < we || lon > e) continue;
                java.awt.image.BufferedImage area = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                        java.util.Base64.getDecoder().decode(img.get("png").getAsString())));
                java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = out.createGraphics();
                g.drawImage(area, 0, 0, w, h, null);
                g.setColor(java.awt.Color.RED);
                g.fillOval((int) ((lon - we) / (e - we) * w) - 6, (int) ((n - lat) / (n - so) * h) - 6, 12, 12);
                g.dispose();
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(out, "png", bytes);
                Resp png = new Resp(200, null);
                png.bytes = bytes.toByteArray();
                png.type = "image/png";
                return png;
            }
            throw new ApiError(404, "No map image covers this position.");
        });

        String trips = "/v1/tracking/my/VehicleTrips";
        s.on("GET", trips, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : query(db.visible("VehicleTrips", r.userId), r.q)) {
                JsonObject c = t.deepCopy();
                if (!r.q.getOrDefault("$expand", "").contains("positions")) c.remove("positions");
                out.add(c);
            }
            return odata(out);
        });
        s.on("GET", trips + "({id})", r -> {
            JsonObject t = one("VehicleTrips", "id", r.p(0), r.userId).deepCopy();
            if (!r.q.getOrDefault("$expand", "").contains("positions")) t.remove("positions");
            return t;
        });
        s.on("PATCH", trips + "({id})", r -> {
            merge(one("VehicleTrips", "id", r.p(0), r.userId), r.obj(), "id");
            return null;
        });
        s.on("PUT", trips + "({id})/{part}", r -> {
            String part = r.p(1);
            if (!part.equals("startNamedTripLocation") && !part.equals("endNamedTripLocation"))
                throw new ApiError(404, "No " + part + " on a trip.");
            one("VehicleTrips", "id", r.p(0), r.userId).add(part, r.obj().get("namedTripLocation"));
            return null;
        });
    }

    private static double[] latLon(String filter) {
        java.util.regex.Matcher lat = java.util.regex.Pattern.compile("(?i)latitude\\D*?(-?\\d+(\\.\\d+)?)").matcher(filter);
        java.util.regex.Matcher lon = java.util.regex.Pattern.compile("(?i)longitude\\D*?(-?\\d+(\\.\\d+)?)").matcher(filter);
        if (!lat.find() || !lon.find()) throw new ApiError(400, "The filter needs a latitude and a longitude.");
        return new double[]{Double.parseDouble(lat.group(1)), Double.parseDouble(lon.group(1))};
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- logbook: expenses, odometer, e-tolls, enum types, reports, notifications, reminders ----

    private void logbook() {
        s.on("GET", "/v1/tracking/my/Expenses", r -> list("Expenses", r));
        s.on("POST", "/v1/tracking/my/Expenses", r -> {
            one("Vehicles", "id", num(r.obj(), "vehicleID") + "", r.userId);
            return create("Expenses", "id", r);
        });
        s.on("PUT", "/v1/tracking/my/Expenses({id})", r -> {
            replace(one("Expenses", "id", r.p(0), r.userId), r.obj(), "id");
            return null;
        });
        s.on("POST", "/v1/tracking/my/Expenses/Actions.BatchDelete", r -> {
            if (!r.userId.equals(r.q.get("authReference"))) throw new ApiError(403, "The authReference is not the signed-in user.");
            for (JsonElement id : r.obj().getAsJsonArray("expenseIDS"))
                db.set("Expenses").remove(one("Expenses", "id", id.getAsString(), r.userId));
            return null;
        });
        // Declared as /v1/; the app's useVersion2 sends it as /v2/.
        s.open("GET", "/v2/tracking/ExpenseTypes", r -> list("ExpenseTypes", r));
        s.on("GET", "/v1/tracking/my/VehicleOdometers({vehicleId})/VehicleFunction.GetOdometerReading(date={date})", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("odometer", String.valueOf(odometerAt(r.userId, r.p(0), r.p(1))));
            return out;
        });
        s.on("GET", "/v1/tracking/my/Etolls/VehicleFunction.GetMyExpenses(vehicleId={v},tollClassId={c},fromDate='{f}',toDate='{t}',hasEtag={e})",
                r -> odata(ConnectApiTolls.expenses(db, r.userId, r.p(0), Integer.parseInt(r.p(1)), r.p(2), r.p(3), Boolean.parseBoolean(r.p(4)))));
        s.open("GET", "/v1/EnumTypes/VehicleFunction.GetEnumTypesForName(name='{name}')", r -> {
            r.q.put("$filter", "name eq '" + r.p(0).replace("'", "''") + "'");
            return list("EnumTypes", r);
        });

        s.on("GET", "/v1/tracking/my/Reports", r -> list("Reports", r));
        s.on("POST", "/v1/tracking/my/ReportRequests", r -> {
            one("Reports", "id", num(r.obj(), "reportId") + "", r.userId);
            if (!r.obj().has("email") || r.obj().get("email").getAsString().isBlank()) throw new ApiError(400, "An e-mail address is required.");
            return create("ReportRequests", "id", r);
        });

        String ns = "/v1/tracking/my/VehicleNotificationSettings";
        s.on("GET", ns, r -> list("VehicleNotificationSettings", r));
        s.on("GET", ns + "({vehicleId})", r -> one("VehicleNotificationSettings", "vehicleId", r.p(0), r.userId));
        s.on("GET", ns + "({vehicleId})/Notifications", r -> {
            List<JsonObject> slots = new ArrayList<>();
            for (JsonElement e : one("VehicleNotificationSettings", "vehicleId", r.p(0), r.userId).getAsJsonArray("values")) slots.add(e.getAsJsonObject());
            return odata(query(slots, r.q));
        });
        s.on("PUT", ns + "({vehicleId})/Notifications({position})", r -> {
            JsonObject slot = slot(r, Integer.parseInt(r.p(1)));
            replace(slot, r.obj(), "position");
            return null;
        });
        s.on("POST", ns + "({vehicleId})/Actions.BatchRemove", r -> {
            for (JsonElement p : r.obj().getAsJsonArray("positions")) {
                JsonObject slot = slot(r, p.getAsInt());
                JsonArray events = slot.getAsJsonArray("events");  // a free slot keeps its event names, all off
                replace(slot, new JsonObject(), "position");
                for (JsonElement e : events) e.getAsJsonObject().addProperty("value", false);
                slot.add("events", events);
            }
            return null;
        });

        s.on("GET", "/v1/tracking/my/MaintenanceTaskTypes", r -> list("MaintenanceTaskTypes", r));
        String mts = "/v1/tracking/my/MaintenanceTaskSchedules";
        s.on("GET", mts, r -> list("MaintenanceTaskSchedules", r));
        // A saved schedule carries the name of its task type, as the server reads it from taskTypeId, and
        // the odometer of each vehicle's next task.
        s.on("POST", mts, r -> create("MaintenanceTaskSchedules", "id", typeNamed(r)));
        s.on("PUT", mts + "({id})", r -> {
            replace(one("MaintenanceTaskSchedules", "id", r.p(0), r.userId), typeNamed(r).obj(), "id");
            return null;
        });
        s.on("DELETE", mts + "({id})", r -> {
            db.set("MaintenanceTaskSchedules").remove(one("MaintenanceTaskSchedules", "id", r.p(0), r.userId));
            return null;
        });
    }

    private Req typeNamed(Req r) {
        r.obj().add("type", one("MaintenanceTaskTypes", "id", num(r.obj(), "taskTypeId") + "", r.userId).get("name"));
        // Without one given, a vehicle's next task is due at its odometer now plus the schedule's ODO increment.
        JsonElement increment = r.obj().get("incrementODO"), vehicles = r.obj().get("vehicles");
        if (increment != null && !increment.isJsonNull() && increment.getAsLong() > 0 && vehicles != null && vehicles.isJsonArray())
            for (JsonElement v : vehicles.getAsJsonArray()) {
                JsonObject vehicle = v.getAsJsonObject();
                if (vehicle.get("nextTaskOnOdo") == null || vehicle.get("nextTaskOnOdo").isJsonNull())
                    vehicle.addProperty("nextTaskOnOdo", Math.round(one("VehicleStatuses", "vehicleId", num(vehicle, "vehicleId") + "", r.userId)
                            .get("odometer").getAsDouble()) + increment.getAsLong());
            }
        return r;
    }

    private JsonObject slot(Req r, int position) {
        for (JsonElement e : one("VehicleNotificationSettings", "vehicleId", r.p(0), r.userId).getAsJsonArray("values"))
            if (e.getAsJsonObject().get("position").getAsInt() == position) return e.getAsJsonObject();
        throw new ApiError(404, "There is no notification slot " + position + ".");
    }

    /** The odometer (km) at the start of a day: today's reading less the distance of the trips since. */
    private long odometerAt(String userId, String vehicleId, String date) {
        Long at = ConnectApiStore.time(date.replace("'", ""));
        if (at == null) throw new ApiError(400, "Not a date: " + date);
        double km = one("VehicleStatuses", "vehicleId", vehicleId, userId).get("odometer").getAsDouble();
        for (JsonObject t : db.visible("VehicleTrips", userId))
            if (t.get("vehicleId").getAsString().equals(vehicleId) && ConnectApiStore.time(t.get("startDateTime").getAsString()) >= at)
                km -= t.get("distance").getAsDouble();
        return Math.round(Math.max(0, km));
    }
}
