/*
 * Maps error code strings to user-facing messages read from the app's string resources. The static
 * block runs once, on the first use of the class, so AppContextHolder must already be able to
 * supply a context at that point. Many codes share one resource, which groups codes by the tip
 * shown rather than giving each code its own text. Every code in errorCodes is also a key in
 * messages.
 */
package cn.melberix.android.kids.lite.module.ide.data;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.common.util.AppContextHolder;

import java.util.HashMap;

public class ErrorMessages {
  /**
   * A public, mutable static map; looking up a code that was never put returns null, so callers
   * need their own fallback.
   */
  public static HashMap<String, String> messages = new HashMap<>();
  public static String[] errorCodes = new String[]{"parse_bcm_error", "migration_error", "clean_up_bcm_error", "load_local_resources_error", "clean_up_bcm_error", "download_and_write_resource_error", "get_empty_bcm_url", "load_bcm_error"};

  static {
    // Network and server failures each get their own tip.
    messages.put("network_error", AppContextHolder.getContext().getString(R.string.error_tip_2));
    messages.put("server_error", AppContextHolder.getContext().getString(R.string.error_tip_1));
    messages.put("write_resource_error", AppContextHolder.getContext().getString(R.string.error_tip_3));

    // load_bcm_error gets error_tip_4, while the other project-loading codes below share
    // error_tip_5.
    messages.put("load_bcm_error", AppContextHolder.getContext().getString(R.string.error_tip_4));
    messages.put("read_resource_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("not_available", AppContextHolder.getContext().getString(R.string.error_tip_5));

    messages.put("parse_bcm_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("migration_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("clean_up_bcm_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("load_local_resources_error", AppContextHolder.getContext().getString(R.string.error_tip_5));

    // HashMap.put replaces the value on a repeated key, so putting the same key again with the
    // same resource leaves the map unchanged.
    messages.put("download_get_user_token_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("get_bcm_url_by_work_id_eroor", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("get_empty_bcm_url", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("download_bcm_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("incompatible_bcm_version", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("download_resource_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("download_bcm_error", AppContextHolder.getContext().getString(R.string.error_tip_5));
    messages.put("download_and_write_resource_error", AppContextHolder.getContext().getString(R.string.error_tip_5));

    // Codes from the upload paths all share error_tip_7.
    messages.put("bcm_get_qiniu_data_error", AppContextHolder.getContext().getString(R.string.error_tip_7));
    messages.put("bcm_upload_to_cdn_error", AppContextHolder.getContext().getString(R.string.error_tip_7));
    messages.put("preview_get_qiniu_data_error", AppContextHolder.getContext().getString(R.string.error_tip_7));
    messages.put("previe_upload_to_cdn_error", AppContextHolder.getContext().getString(R.string.error_tip_7));

    // This token failure uses error_tip_51, unlike download_get_user_token_error, which shares
    // error_tip_5.
    messages.put("get_user_token_error", AppContextHolder.getContext().getString(R.string.error_tip_51));
    messages.put("upload_work_error", AppContextHolder.getContext().getString(R.string.error_tip_7));
  }
}
