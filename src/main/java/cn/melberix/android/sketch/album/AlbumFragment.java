/*
 * The fragment receives its callback through newInstance and builds a four-column grid in
 * onViewCreated. It loads photos there when the permission is already held, or in
 * onRequestPermissionsResult once it is granted. The photos list is shared by loadPhotos,
 * showEmpty and PhotoAdapter. Each tap goes through Result.addPhoto, and the callback fires once
 * Result holds Setting.count photos. The media store query runs on the thread that calls
 * loadPhotos.
 */
package cn.melberix.android.sketch.album;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.album.entity.Photo;

/**
 * The album: a grid of the device's pictures, newest first. Tapping one chooses it and hands the
 * choice to the SelectCallback; the close button leaves without a choice
 * (Setting.chooseFileListener.onChancel). Reading the pictures needs the storage (or, from
 * Android 13, the media images) permission, asked for when missing.
 */
public class AlbumFragment extends Fragment {

    /**
     * Ties requestPermissions to onRequestPermissionsResult; results with any other code are
     * ignored.
     */
    private static final int REQUEST_READ = 101;
    private static final int SPAN_COUNT = 4;

    /**
     * Set only by newInstance and not kept in the fragment's arguments, so an instance built any
     * other way has it null and taps never report.
     */
    private SelectCallback callback;
    /**
     * Filled only by loadPhotos and read by position in PhotoAdapter, so any change to it must be
     * followed by a notify call.
     */
    private final List<Photo> photos = new ArrayList<>();
    private PhotoAdapter adapter;
    private TextView tvEmpty;

    public static AlbumFragment newInstance(SelectCallback callback) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only notifies the listener; the fragment does not remove itself here.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (Setting.chooseFileListener != null) {
                Setting.chooseFileListener.onChancel();
            }
        });
        tvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView rvPhotos = view.findViewById(R.id.rv_photos);
        rvPhotos.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter = new PhotoAdapter();
        rvPhotos.setAdapter(adapter);

        // If the permission is missing, the system asks the user and loading waits for
        // onRequestPermissionsResult.
        String permission = readPermission();
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_READ);
        }
    }

    /**
     * TIRAMISU is API 33, where the media images permission replaces the storage read permission
     * for pictures.
     */
    private static String readPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, counts as a denial and
        // shows the toast and the empty text.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            Toast.makeText(getContext(), getString(R.string.sketch_no_permission), Toast.LENGTH_SHORT).show();
            showEmpty();
        }
    }

    /** Reads the pictures of the media store, newest first. */
    private void loadPhotos() {
        // Clearing first means a second load replaces the grid instead of doubling it.
        photos.clear();
        photos.addAll(queryPhotos(requireContext()));
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        // Guards against a call made before onViewCreated has set tvEmpty.
        if (tvEmpty != null) {
            tvEmpty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    static List<Photo> queryPhotos(Context context) {
        List<Photo> list = new ArrayList<>();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
        // Try-with-resources closes the cursor even if reading a column throws.
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor from the resolver yields an empty list, which shows the empty text.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Rows without a file path are skipped, so the grid can hold fewer pictures than
                // the store.
                if (path == null) {
                    continue;
                }
                list.add(new Photo(
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)),
                        ContentUris.withAppendedId(contentUri, id),
                        path,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE))));
            }
        }
        return list;
    }

    private void onPhotoClick(Photo photo) {
        // A false answer from Result.addPhoto ends the tap with no callback.
        if (!Result.addPhoto(photo)) {
            return;
        }
        // With Setting.count at 3, the first two accepted taps only add, and the third hands over
        // a copy so later changes to Result.photos do not reach the caller. Because of the >=, any
        // further accepted tap reports again.
        if (callback != null && Result.photos.size() >= Setting.count) {
            callback.onResult(new ArrayList<>(Result.photos), false);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            Photo photo = photos.get(position);
            // Without an image engine the cells stay blank but can still be tapped.
            if (Setting.imageEngine != null) {
                Setting.imageEngine.loadPhoto(holder.itemView.getContext(), photo.uri, holder.ivPhoto);
            }
            // Set on every bind so a recycled holder chooses the photo it now shows, not an
            // earlier one.
            holder.itemView.setOnClickListener(v -> onPhotoClick(photo));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;

        PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }
    }
}
