/*
 * Stand-in for the app server's account-screen endpoints (main API, part of the server stand-in, see
 * StubServer): the delivery address of the logged-in account (GET/PUT app/user/deliveryInfo), the
 * province/city/district list of the address picker (GET app/provinces/cities/district, seed
 * "provinces" of stubs/server/seed.json) and the purchase status the account overview shows
 * (GET app/user/purchase-status, from StartRoutes' buy flag: nothing is bought unless a test's own
 * call buys). The account is the one whose session token the request carries (AccountRoutes);
 * without one the server answers 401.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginRoutes {
    private LoginRoutes() {
    }

    public static void register(StubServer s) {
        s.on("GET", "app/user/deliveryInfo", r -> {
            Long id = AccountRoutes.accountOf(r.header("authorization"));
            if (id == null) return unauthorized();
            JsonObject info = deliveryInfos(s).get(id);
            // An account that saved nothing yet gets empty texts (the app fails the whole account
            // load on an empty body, and shows a missing field as "null").
            return info == null ? JsonParser.parseString("{\"address\":\"\",\"parentName\":\"\",\"phoneNumber\":\"\","
                    + "\"area\":{\"provinceName\":\"\",\"cityName\":\"\",\"districtName\":\"\"}}") : info;
        });
        s.on("PUT", "app/user/deliveryInfo", r -> {
            Long id = AccountRoutes.accountOf(r.header("authorization"));
            if (id == null) return unauthorized();
            JsonObject b = r.json();
            JsonObject province = find(provinces(s), b.get("provinceId"));
            JsonObject city = province == null ? null : find(province.getAsJsonArray("items"), b.get("cityId"));
            JsonObject district = city == null ? null : find(city.getAsJsonArray("items"), b.get("districtId"));
            if (district == null) {
                return new StubServer.Reply(400, StubServer.error("地区不存在"));
            }
            JsonObject area = new JsonObject();
            area.addProperty("provinceId", province.get("id").getAsInt());
            area.addProperty("provinceName", province.get("name").getAsString());
            area.addProperty("cityId", city.get("id").getAsInt());
            area.addProperty("cityName", city.get("name").getAsString());
            area.addProperty("districtId", district.get("id").getAsInt());
            area.addProperty("districtName", district.get("name").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("address", str(b, "address"));
            info.add("area", area);
            info.addProperty("parentName", str(b, "parentName"));
            info.addProperty("phoneNumber", str(b, "phoneNumber"));
            deliveryInfos(s).put(id, info);
            return "success";
        });
        s.on("GET", "app/provinces/cities/district", r -> provinces(s));
        s.on("GET", "app/user/purchase-status", r -> {
            String token = r.header("authorization");
            if (AccountRoutes.accountOf(token) == null) return unauthorized();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("checked", StartRoutes.account(s, token).buyStatus != 0 ? 1 : 0);
            return m;
        });
    }

    /** The delivery address the account saved, or null: what a test checks after a save. */
    public static JsonObject deliveryInfoOf(StubServer s, long accountId) {
        return deliveryInfos(s).get(accountId);
    }

    private static Map<Long, JsonObject> deliveryInfos(StubServer s) {
        return s.table("login.deliveryInfo", ConcurrentHashMap::new);
    }

    private static JsonArray provinces(StubServer s) {
        return s.seed.has("provinces") ? s.seed.getAsJsonArray("provinces") : new JsonArray();
    }

    private static JsonObject find(JsonArray items, JsonElement id) {
        if (items == null || id == null || id.isJsonNull()) return null;
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id.getAsString())) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static StubServer.Reply unauthorized() {
        return new StubServer.Reply(401, StubServer.error("User-Not-Authentication@User-Authorization"));
    }
}
