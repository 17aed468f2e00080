/*
 * Answers JSON requests from a dsbridge JavaScript bridge that query, insert or delete rows in
 * three Realm-backed tables. Each method parses the request and maps table_name to a model class.
 * It then calls RealmDBHelper with a RealmResult callback, and that callback completes the handler
 * with either a JSON array or "true"/"false". Malformed JSON or a missing field lands in the catch
 * and sends the failure reply. Whether an unknown table name gets any reply depends on the method.
 */
package cn.melberix.android.kids.lite.dbbridge;

import cn.melberix.android.kids.lite.db.RealmDBHelper;
import cn.melberix.android.kids.lite.db.listener.RealmResult;
import cn.melberix.android.kids.lite.db.table.SceneMaterialDB;
import cn.melberix.android.kids.lite.db.table.SpriteMaterialDB;
import cn.melberix.android.kids.lite.db.table.WorksRB;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class DbBridge {

    /**
     * Expects {"table_name": ...} and replies with every row of the table as Gson JSON, or "[]" on
     * a database error or malformed request.
     */
    public static void queryTableData(String paramStr, final CompletionHandler handler) {
        try {
            JSONObject jsParam = new JSONObject(paramStr);
            // getString throws JSONException when table_name is absent, so the reply becomes "[]".
            String tableName = jsParam.getString("table_name");

            Class clazz = null;
            switch (tableName) {
                case "project_list":
                    clazz = WorksRB.class;
                    break;
                case "sprite_material_list":
                    clazz = SpriteMaterialDB.class;
                    break;
                case "scene_material_list":
                    clazz = SceneMaterialDB.class;
                    break;
            }

            // For a name outside the three cases, clazz stays null and the handler is never
            // completed.
            if (clazz != null) {
                RealmDBHelper.getInstance().findAll(clazz, new RealmResult() {
                    @Override
                    public void onSuccess(List modelList) {
                        handler.complete(new Gson().toJson(modelList));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handler.complete("[]");
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            handler.complete("[]");
        }
    }

    /**
     * Expects {"table_name": ..., "vals": ...}, where vals holds a JSON array of rows. The reply
     * is "true" on success and "false" on a database error or malformed request.
     */
    public static void insertTableData(String paramStr, final CompletionHandler handler) {
        try {
            JSONObject jsParam = new JSONObject(paramStr);
            String tableName = jsParam.getString("table_name");
            String valStr = jsParam.getString("vals");

            List InsertModelList = null;
            Gson gson = new Gson();
            switch (tableName) {
                case "project_list":
                    // The TypeToken keeps the element type, so Gson builds WorksRB objects rather
                    // than generic maps.
                    InsertModelList = gson.fromJson(valStr, new TypeToken<List<WorksRB>>() {
                    }.getType());
                    break;
                case "sprite_material_list":
                    InsertModelList = gson.fromJson(valStr, new TypeToken<List<SpriteMaterialDB>>() {
                    }.getType());
                    break;
                case "scene_material_list":
                    InsertModelList = gson.fromJson(valStr, new TypeToken<List<SceneMaterialDB>>() {
                    }.getType());
                    break;
            }

            // The list stays null for an unknown table name or when vals is the JSON literal null,
            // and no reply is sent.
            if (InsertModelList != null) {
                RealmDBHelper.getInstance().insertOrUpdate(InsertModelList, new RealmResult() {
                    @Override
                    public void onSuccess(List modelList) {
                        handler.complete("true");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handler.complete("false");

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.complete("false");
        }
    }

    /**
     * Expects {"table_name": ..., "keys": ...}, where keys holds a JSON array of strings. For
     * example, "[\"a\",\"b\"]" deletes those two keys, while "[]" or null deletes every row in the
     * table.
     */
    public static void deleteTableData(String paramStr, final CompletionHandler handler) {
        try {
            JSONObject jsParam = new JSONObject(paramStr);
            String tableName = jsParam.getString("table_name");
            String keysStr = jsParam.getString("keys");
            // Gson returns null for the input "null", which isDeleteAll then treats as delete-all.
            String[] keys = new Gson().fromJson(keysStr, String[].class);
            boolean isDeleteAll = keys == null || keys.length == 0;

            Class clazz = null;
            switch (tableName) {
                case "project_list":
                    clazz = WorksRB.class;
                    break;
                case "sprite_material_list":
                    clazz = SpriteMaterialDB.class;
                    break;
                case "scene_material_list":
                    clazz = SceneMaterialDB.class;
                    break;
            }

            // An unknown table name is answered with "false" here, so the caller is not left
            // without a reply.
            if (clazz == null) {
                handler.complete("false");
                return;
            }

            if (isDeleteAll) {
                RealmDBHelper.getInstance().delete(clazz, new RealmResult() {
                    @Override
                    public void onSuccess(List modelList) {
                        handler.complete("true");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handler.complete("false");
                    }
                });
            } else {
                // Only rows matching the given keys are removed; both branches reply "true" or
                // "false" through the same handler.
                RealmDBHelper.getInstance().delete(clazz, keys, new RealmResult() {
                    @Override
                    public void onSuccess(List modelList) {
                        handler.complete("true");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handler.complete("false");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.complete("false");
        }
    }
}
