/*
 * Stand-in endpoints of the app's server for the robot part (MengXin hardware programming):
 * the work records that MengXinFragment submits (MainApi.saveMengXinWorks). Records are kept in
 * memory, in the order they came, under the table "robot.mengxin.records".
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RobotRoutes {

    public static final String RECORDS = "robot.mengxin.records";

    private RobotRoutes() {
    }

    public static void register(StubServer server) {
        server.on("POST", "/app/works/records/meng-xin", request -> {
            JsonObject body = request.json();
            String courseId = str(body, "course_id");
            String userId = str(body, "user_id");
            if (courseId.isEmpty() || userId.isEmpty()) {
                return new StubServer.Reply(400, StubServer.error("course_id and user_id are required"));
            }
            List<Map<String, Object>> records = records(server);
            Map<String, Object> record = new LinkedHashMap<>();
            synchronized (records) {
                record.put("id", records.size() + 1);
                for (String key : new String[]{"course_id", "term_id", "step_id", "course_name", "work_id",
                        "link_id", "reviewState", "user_id"}) {
                    record.put(key, str(body, key));
                }
                records.add(record);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("message", "ok");
            reply.put("id", record.get("id"));
            return reply;
        });
    }

    /** The records saved so far, oldest first. */
    public static List<Map<String, Object>> records(StubServer server) {
        return server.table(RECORDS, () -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
