/*
 * Builds the status JSON for local errors, such as {"stateCode":"5001","stateInfo":"No network"},
 * and returns null only if building it throws.
 */
package auth.client;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultJson {

    public static String create(String stateCode, String stateInfo) {
        JSONObject result = new JSONObject();
        try {
            result.put("stateCode", stateCode);
            result.put("stateInfo", stateInfo);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
