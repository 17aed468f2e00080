/*
 * Converts a content, document or file Uri into a filesystem path by reading the MediaStore _data
 * column, returning null when no path is found. From API 19, Uris go through getPathFromDocument,
 * which first handles document Uris from the media and downloads providers and then plain content
 * and file Uris. Older versions query the Uri directly.
 */
package cn.melberix.android.kids.lite.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.yl.lib.privacy_proxy.PrivacyProxyResolver;

/**
 * description: 通过Uri得到本地图库的路径
 */
public class UriPathUtils {


    public static String getPath(final Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 19) {
            return getPathFromDocument(context, uri);
        } else {
            return getPathFromContent(context, uri);
        }
    }

    @SuppressLint("NewApi")
    private static String getPathFromDocument(final Context context, Uri uri) {
        String path = null;
        // DocumentProvider


        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // MediaProvider
                final String id = docId.split(":")[1];

                final String selection = MediaStore.Images.Media._ID + "=?";
                final String[] selectionArgs = new String[]{id};

                path = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    // Numeric download document ids are appended to the public_downloads Uri
                    // as its row id.
                    path = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // Non-numeric document ids leave the path null.
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Content Uris that are not documents are queried directly for the _data column.
            path = queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // File Uris already carry the path.
            path = uri.getPath();
        }

        return path;
    }

    private static String getPathFromContent(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    /**
     * 查询 Uri 对应记录的 _data 列
     */
    private static String queryDataColumn(Context context, Uri imageUri, String selection, String[] selectionArgs) {
        String filePath = null;
        // The Audio constant is used only for its column name, which is the same across MediaStore
        // tables.
        String[] filePathColumn = {MediaStore.Audio.Media.DATA};
        Cursor imageCursor = null;
        try {
            imageCursor = PrivacyProxyResolver.Proxy.query(context.getContentResolver(), imageUri,
                    filePathColumn, selection, selectionArgs, null);
            // An empty cursor or any query error, such as a missing column reported by
            // getColumnIndexOrThrow, leaves the result null; a non-null cursor is closed in
            // finally.
            if (imageCursor != null && imageCursor.moveToFirst()) {
                int columnIndex = imageCursor.getColumnIndexOrThrow(filePathColumn[0]);
                filePath = imageCursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
        return filePath;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        // Documents are classified by the authority of the provider that serves them.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
