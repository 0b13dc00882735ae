/*
 * Lets the user pick images from the device's MediaStore and returns the picks to the caller.
 * loadImages reads limitCount and preSelected, so getExras must set both before initDataView
 * queries the images newest first, marks the preselected ones and wires the grid. Taps go through
 * toggle, which keeps the selection within the limit and refreshes the grid checkboxes and the
 * confirm button's count. Confirm returns the selection and the original-image flag with
 * RESULT_OK.
 */
package com.garnedor.mp.uicore.customview.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.imageselector.Image;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机中的图片，最多选 limitCount 张，可勾选"原图"；
 * 确定后返回 extra "select_result"（ArrayList&lt;Image&gt;）和 "isArtWork".
 */
public class NewAlbumActivity extends MPBaseActivity {

    public static final String LIMIT_COUNT = "limitCount";
    public static final String SELECTED = "selected";
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_ART_WORK = "isArtWork";

    /**
     * The default of 9 is overwritten in getExras, which also uses 9 when the extra is absent.
     */
    private int limitCount = 9;
    private final List<Image> images = new ArrayList<>();
    /**
     * Images in the order they were picked. This list is what goes back to the caller.
     */
    private final ArrayList<Image> selected = new ArrayList<>();
    private ArrayList<String> preSelected;
    private TextView confirm;
    private CheckBox artWork;
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the style is in place while the base activity's onCreate
        // runs.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mp_uicore_album));
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_uicore_activity_album;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {
        // A missing extra gives 9. Zero or negative values are raised to 1, so at least one image
        // can always be chosen.
        limitCount = Math.max(1, getIntent().getIntExtra(LIMIT_COUNT, 9));
        // Paths to mark as selected on load; null means none.
        preSelected = getIntent().getStringArrayListExtra(SELECTED);
    }

    @Override
    protected void initDataView() {
        GridView grid = findViewById(R.id.mp_uicore_album_grid);
        confirm = findViewById(R.id.mp_uicore_album_confirm);
        artWork = findViewById(R.id.mp_uicore_album_artwork);
        loadImages();
        adapter = new AlbumAdapter();
        grid.setAdapter(adapter);
        // The position indexes images directly, because the adapter shows them in the same order.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position)));
        confirm.setOnClickListener(v -> confirm());
        refreshConfirm();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DISPLAY_NAME};
        // try-with-resources closes the cursor afterwards. The query may return null, which the
        // loop condition handles.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are skipped, so images and the grid hold only
                // paths that exist.
                if (path != null && new File(path).exists()) {
                    Image image = new Image(path, cursor.getLong(1), cursor.getString(2));
                    images.add(image);
                    // Preselection is matched by path and capped at limitCount in newest-first
                    // order. For example, 12 preselected paths with a limit of 9 keep the 9
                    // newest.
                    if (preSelected != null && preSelected.contains(path) && selected.size() < limitCount) {
                        selected.add(image);
                    }
                }
            }
        }
    }

    /**
     * 选中或取消一张图片，超过上限时提示
     */
    void toggle(Image image) {
        // Tapping a selected image always deselects it, even when the selection is at the limit.
        if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() >= limitCount) {
            // At the limit a new pick is refused with a toast, and nothing is redrawn.
            ToastUtil.showShortToast(this, getString(R.string.mp_uicore_album_limit, limitCount));
            return;
        } else {
            selected.add(image);
        }
        // Redraws every cell so each checkbox matches the selected list.
        adapter.notifyDataSetChanged();
        refreshConfirm();
    }

    private void refreshConfirm() {
        confirm.setText(getString(R.string.mp_uicore_album_confirm, selected.size(), limitCount));
        // The button is disabled when nothing is chosen, so confirm is never reached with an empty
        // list.
        confirm.setEnabled(!selected.isEmpty());
    }

    private void confirm() {
        Intent data = new Intent();
        // Image is Parcelable, as this call requires; the caller reads the list back under
        // SELECT_RESULT.
        data.putParcelableArrayListExtra(SELECT_RESULT, selected);
        // Whether the original-image box was ticked when confirming.
        data.putExtra(IS_ART_WORK, artWork.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Grid adapter over images, where each position maps one-to-one to an index in the list.
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled cell is given; a recycled cell has every field reset
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_uicore_item_album, parent, false);
            }
            Image image = images.get(position);
            ImageView imageView = convertView.findViewById(R.id.mp_uicore_album_image);
            CheckBox check = convertView.findViewById(R.id.mp_uicore_album_check);
            // Set on every bind so a recycled cell does not keep the previous image's check state.
            check.setChecked(selected.contains(image));
            // Glide, tied to this activity, loads the file center-cropped. A new request into a
            // recycled view replaces that view's earlier one.
            Glide.with(NewAlbumActivity.this).load(new File(image.getPath())).centerCrop().into(imageView);
            return convertView;
        }
    }
}
