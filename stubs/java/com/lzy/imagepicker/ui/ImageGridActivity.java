// Stand-in for ImagePicker's grid screen (com.lzy.imagepicker.ui, not served by the registry): lists the device's
// pictures (MediaStore, newest first; a camera cell first when showCamera), lets the user pick one (or up to
// selectLimit in multi mode, confirmed with the done button), crops a single pick when crop is on (the centred
// focus-shaped area scaled to outPutX x outPutY, saved as JPEG in the cache), and returns the picks as
// ImagePicker.RESULT_CODE_ITEMS with the list under EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object preselected = getIntent().getSerializableExtra(ImagePicker.EXTRA_SELECTED_IMAGES);
        if (picker.multiMode && preselected instanceof ArrayList) selected.addAll((ArrayList<ImageItem>) preselected);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("<");
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText("图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> finishWithResult(new ArrayList<>(selected)));
        doneButton.setVisibility(picker.multiMode ? View.VISIBLE : View.GONE);
        bar.addView(doneButton);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
        loadImages();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Runs the MediaStore query on the main thread without asking for the storage permission;
        // the library's grid requests that permission at runtime and loads in the background,
        // while here a refused query just leaves the camera cell.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) continue;
                ImageItem item = new ImageItem();
                item.path = path;
                images.add(item);
            }
        } catch (SecurityException e) {
            // Without the storage permission only the camera cell is offered.
        }
        adapter.notifyDataSetChanged();
    }

    private int cameraOffset() {
        return picker.showCamera ? 1 : 0;
    }

    private void onCellClick(int position) {
        if (position < cameraOffset()) {
            // Starts the camera without EXTRA_OUTPUT, so only the small thumbnail Bitmap in the
            // "data" extra comes back to onActivityResult; the library's grid has the camera save
            // the full photo to a file.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) startActivityForResult(intent, REQUEST_CAMERA);
            return;
        }
        ImageItem item = images.get(position - cameraOffset());
        if (picker.multiMode) {
            if (selected.contains(item)) {
                selected.remove(item);
            } else if (selected.size() < picker.selectLimit) {
                selected.add(item);
            }
            updateDone();
            adapter.notifyDataSetChanged();
        } else {
            pickSingle(item);
        }
    }

    private void pickSingle(ImageItem item) {
        ImageItem result = item;
        if (picker.crop) {
            // Crops at once to the centred area with no crop screen; the library opens its crop
            // activity so the user can move the focus frame before saving.
            result = crop(BitmapFactory.decodeFile(item.path));
            if (result == null) return;
        }
        ArrayList<ImageItem> list = new ArrayList<>();
        list.add(result);
        finishWithResult(list);
    }

    /** The centred area of the focus' proportions (a square for the circle), scaled to the output size. */
    private ImageItem crop(Bitmap source) {
        if (source == null) return null;
        float ratio = picker.style == CropImageView.Style.CIRCLE ? 1f
                : picker.focusWidth / (float) Math.max(1, picker.focusHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = Math.min(width, (int) (height * ratio));
        int cropHeight = Math.min(height, (int) (cropWidth / ratio));
        Bitmap area = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        int outWidth = picker.saveRectangle ? picker.outPutX : Math.min(picker.outPutX, picker.outPutY);
        int outHeight = picker.saveRectangle ? picker.outPutY : (int) (outWidth / ratio);
        Bitmap scaled = Bitmap.createScaledBitmap(area, Math.max(1, outWidth), Math.max(1, outHeight), true);
        File dir = new File(getCacheDir(), "ImagePicker/cropTemp");
        if (!dir.exists() && !dir.mkdirs()) return null;
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) return;
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            ImageItem item = crop((Bitmap) thumbnail);
            if (item != null) {
                ArrayList<ImageItem> list = new ArrayList<>();
                list.add(item);
                finishWithResult(list);
            }
        }
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + picker.selectLimit + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithResult(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraOffset() ? null : images.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3;
            if (position < cameraOffset()) {
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return camera;
            }
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageItem item = images.get(position - cameraOffset());
            view.setColorFilter(selected.contains(item) ? Color.argb(0x66, 0, 0, 0) : Color.TRANSPARENT);
            if (picker.imageLoader != null) {
                picker.imageLoader.displayImage(ImageGridActivity.this, item.path, view, size, size);
            }
            return view;
        }
    }
}
