// Stands in for the Connect API's sign-in (token) service: OAuth2-style password and refresh_token grants.
package za.co.jalravia.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Issues JWT-shaped access tokens (claims: sub, name, exp, iat, main_member, update_password). */
class SignInService {
    static final long LIFETIME_SECONDS = 3600;
    private final ConnectApiStore store;
    private final Map<String, Long> accessExpiry = new ConcurrentHashMap<>();
    private final Map<String, String> accessUser = new ConcurrentHashMap<>();
    private final Map<String, String> refreshUser = new ConcurrentHashMap<>();

    SignInService(ConnectApiStore store) { this.store = store; }

    /** POST /connect/token, form fields grant_type, username, password / refresh_token. */
    ConnectApiServer.Resp token(Map<String, String> form) {
        String grant = form.getOrDefault("grant_type", "");
        JsonObject user;
        if (grant.equals("password")) {
            user = store.userByName(form.getOrDefault("username", ""));
            if (user == null || !user.get("password").getAsString().equals(form.get("password")))
                return error(400, "invalid_grant", "The user name or password is incorrect.");
        } else if (grant.equals("refresh_token")) {
            String userId = refreshUser.remove(form.getOrDefault("refresh_token", ""));
            if (userId == null) return error(400, "invalid_grant", "The refresh token is invalid or was revoked.");
            user = store.user(userId);
        } else return error(400, "unsupported_grant_type", "Use grant_type password or refresh_token.");
        return new ConnectApiServer.Resp(200, issue(user));
    }

    /** POST /connect/revocation, form field token (an access or refresh token). */
    ConnectApiServer.Resp revoke(Map<String, String> form) {
        String t = form.getOrDefault("token", "");
        accessUser.remove(t);
        accessExpiry.remove(t);
        refreshUser.remove(t);
        return new ConnectApiServer.Resp(200, null);
    }

    private JsonObject issue(JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "connect-api-stub");
        claims.addProperty("sub", user.get("id").getAsString());
        claims.addProperty("name", user.get("username").getAsString());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + LIFETIME_SECONDS);
        claims.addProperty("main_member", user.get("isMainMember").getAsBoolean());
        claims.addProperty("update_password", user.get("mustChangePassword").getAsBoolean());
        claims.addProperty("jti", UUID.randomUUID().toString());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // The third segment is a random value rather than a signature, even though the header says
        // alg none. Tokens are accepted only because userOf finds the exact string in
        // accessExpiry, so a token built elsewhere is never accepted, whatever its claims say.
        String access = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessUser.put(access, user.get("id").getAsString());
        accessExpiry.put(access, now + LIFETIME_SECONDS);
        refreshUser.put(refresh, user.get("id").getAsString());
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", LIFETIME_SECONDS);
        t.addProperty("refresh_token", refresh);
        t.addProperty("scope", "connectapi offline_access");
        return t;
    }

    /** The user id of an issued, unexpired access token in an "Authorization: Bearer ..." value, else null. */
    String userOf(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String t = authorization.substring(7).trim();
        Long exp = accessExpiry.get(t);
        if (exp == null || exp < System.currentTimeMillis() / 1000) return null;
        return accessUser.get(t);
    }

    private static ConnectApiServer.Resp error(int status, String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        return new ConnectApiServer.Resp(status, o);
    }
}
