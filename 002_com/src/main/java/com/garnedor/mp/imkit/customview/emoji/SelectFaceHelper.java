/*
 * Builds the emoji panel: a grid of seven columns placed in the chat screen's tool area, with one
 * cell per classic emotion code and a final delete cell. A tapped emotion is turned into
 * image-bearing text sized against the chat's EditText and handed to the listener. The delete cell
 * calls onFaceDeleted instead. The listener can be set after construction, and taps are ignored
 * while it is null.
 */
package com.garnedor.mp.imkit.customview.emoji;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.core.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：在聊天界面的表情区放一格表情，最后一格是删除. 选中表情交给监听者一段带图片的文字，删除格通知删除.
 */
public class SelectFaceHelper {

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }

    private final Activity activity;
    private final EditText editText;
    /**
     * The cell order follows the key order of the emotion map and is copied once, when the helper
     * is created.
     */
    private final List<String> codes = new ArrayList<>(EmotionUtils.getEmojiMap(EmotionUtils.EMOTION_CLASSIC_TYPE).keySet());
    private OnFaceOprateListener listener;

    public SelectFaceHelper(Activity activity, View toolView, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        // A toolView that is not a ViewGroup gets no grid, and the helper then shows nothing.
        if (toolView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) toolView;
            // Clears the area first, so building the helper again does not stack a second grid.
            container.removeAllViews();
            // The grid fills the width and is 200 dp high.
            container.addView(createGrid(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 200)));
        }
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        this.listener = listener;
    }

    private GridView createGrid() {
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        final int padding = DensityUtil.dip2px(activity, 6);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell is the delete cell, placed at index codes.size().
                return codes.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < codes.size() ? codes.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only an ImageView is reused. Padding, bounds and the image are set again each
                // time because recycled cells keep their old state.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                image.setPadding(padding, padding, padding, padding);
                image.setAdjustViewBounds(true);
                image.setImageResource(position < codes.size()
                        ? EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE, codes.get(position)) : R.drawable.mp_im_face_delete);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap is dropped, so taps made before
                // setFaceOpreateListener do nothing.
                if (listener == null) {
                    return;
                }
                if (position < codes.size()) {
                    // Converts the code alone with isEdit true and size 11, so the image comes out
                    // at 1.1 times the EditText's text size.
                    listener.onFaceSelected(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, activity, editText,
                            codes.get(position), true, false, 11, false));
                } else {
                    listener.onFaceDeleted();
                }
            }
        });
        return grid;
    }
}
