/*
 * Shows a group's name and a QR code of its room id, both taken from the starting intent's
 * "roomID" and "name" extras.
 */
package com.garnedor.mp.imkit.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.CreateQRCodeBitmap;

/**
 * 群二维码：群名称和群 id 的二维码
 */
public class GroupQRcodeActivity extends ChatBaseActivity {

    private String roomid;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar style is set before super.onCreate, keeping the order the base activity
        // setup runs in.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("群二维码");
    }

    @Override
    protected void getExras() {
        roomid = getIntent().getStringExtra("roomID");
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_group_qrcode;
    }

    @Override
    protected void initDataView() {
        ((TextView) findViewById(R.id.tv_group_name_qrcode)).setText(name);
        // Without a room id only the name is shown and the image stays empty.
        if (roomid != null) {
            ((ImageView) findViewById(R.id.iv_group_qrcode)).setImageBitmap(
                    CreateQRCodeBitmap.createQRCodeBitmap(roomid, 600, 600, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
        }
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }
}
