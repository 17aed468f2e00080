/*
 * Shares a password through the clipboard as the head resource followed by its AES ciphertext, and
 * reads such texts back. copyPassword writes the clipboard and records the whole text in
 * PasswordStore. readClipboardPassword can compare a clip against that stored text to skip the
 * device's own copy, then decrypts the segment after the first '#'. getClipboardPassword wraps the
 * read and turns any exception into an empty string.
 */
package com.melberix.mengxin.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.melberix.mengxin.R;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;
import com.yl.lib.privacy_proxy.PrivacyProxyCallJava;

public class ClipboardPassword {

    public static String copyPassword(Context context, String password) {
        if (password == null) {
            return "";
        }
        String head = context.getString(R.string.mengxin_password_head);
        // If encryption fails, encryptString returns an empty string, so the clip holds only the
        // head.
        String encrypt = encryptPassword(password);
        String encryptPassword = head + encrypt;
        ClipData clip = ClipData.newPlainText("simple text", encryptPassword);
        ClipboardManager myClipboard = (ClipboardManager) context
                .getSystemService(context.CLIPBOARD_SERVICE);
        PrivacyProxyCall.Proxy.setPrimaryClip(myClipboard,clip);
        // Stored so that a later read with skipShared set recognises this exact text and ignores
        // it.
        PasswordStore.saveSharePassword(context, encryptPassword);
        Logger.info("encrpt password:" + encryptPassword);
        return encryptPassword;
    }

    /**
     * Decrypts the Base64 ciphertext part of a share password.
     */
    public static String decryptPassword(String text) {
        String encryPassword = AesCrypto.decryptString(text, "AES_KEY_16_BYTES");
        return encryPassword;
    }

    public static String encryptPassword(String text) {
        String encryPassword = AesCrypto.encryptString(text, "AES_KEY_16_BYTES");
        return encryPassword;
    }

    public static String getClipboardPassword(Context context) {
        try {
            return readClipboardPassword(context, true);
        } catch (Exception e) {
            return "";
        }
    }

    public static String readClipboardPassword(Context context, boolean skipShared) {
        ClipboardManager myClipboard = (ClipboardManager) context
                .getSystemService(context.CLIPBOARD_SERVICE);

        if (!PrivacyProxyCallJava.hasPrimaryClip(myClipboard)) {
            return "";
        }

        ClipDescription clipDescription =
                PrivacyProxyCall.Proxy.getPrimaryClipDescription(myClipboard);
        boolean hasPlainText = clipDescription.hasMimeType("text/plain");
        if (!hasPlainText) {
            return "";
        }

        ClipData primaryClip = PrivacyProxyCall.Proxy.getPrimaryClip(myClipboard);
        ClipData.Item item = primaryClip.getItemAt(0);
        String result = "";
        // getText is null for non-text items; TextUtils.isEmpty covers that and leaves result
        // empty.
        if (!TextUtils.isEmpty(item.getText())) {
            result = item.getText().toString();
        }
        // Only texts that contain one of the two marker strings count as share passwords.
        if (!TextUtils.isEmpty(result)
                &&
                        (result.contains("【喵口令】") || result.contains("【Meow password】"))
                ) {

            // Ignore the password this device copied itself
            if (skipShared) {
                if (result.equals(PasswordStore.getSharePassword(context))) {
                    return "";
                }
            }

            // Base64 output holds no '#', so index 1 is the ciphertext after the first '#'. With
            // no '#' in the text, split[1] throws, and getClipboardPassword catches that.
            String[] split = result.split("#");

            // A wrong key or bad padding gives an empty string, but malformed Base64 throws.
            String password = decryptPassword(split[1]);
            return password;
        }
        return "";
    }

}
