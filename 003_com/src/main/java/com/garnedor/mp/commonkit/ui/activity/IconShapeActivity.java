/*
 * Settings screen for two stored values: the "icon_is_circle" flag and the "theme" name, which
 * picks one of three colours. initDataView loads the current user's avatar into both samples,
 * reads both values to place the check marks, and wires the rows. A shape tap only writes the flag
 * and moves the check. A theme tap writes the theme, marks its row, and shows a progress dialog.
 * After five seconds it clears the image cache and recreates this activity through
 * MPBaseActivityManager.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.MPBaseActivityManager;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.ImageLoadManager;
import com.garnedor.mp.uicore.util.AppDialogUtil;

public class IconShapeActivity extends CommomBaseActivity {
    @BindView(R2.id.circle_avaster)
    AvatarImageView circleIcon;
    @BindView(R2.id.square_avaster)
    AvatarImageView squareIcon;
    @BindView(R2.id.iv_circle_check)
    ImageView circleCheck;
    @BindView(R2.id.iv_square_check)
    ImageView squareCheck;
    /**
     * Assigned in initDataView before any listener is attached; every row handler writes through
     * it.
     */
    private SharedPreferencesHelper sharedPreferences;
    @BindView(R2.id.ll_circle)
    LinearLayout circleParent;
    @BindView(R2.id.ll_square)
    LinearLayout squareParent;

    @BindView(R2.id.iv_orange_check)
    ImageView orangeCheck;
    @BindView(R2.id.iv_blue_check)
    ImageView blueCheck;
    @BindView(R2.id.iv_red_check)
    ImageView redCheck;
    @BindView(R2.id.ll_orange)
    LinearLayout orangeParent;
    @BindView(R2.id.ll_blue)
    LinearLayout blueParent;
    @BindView(R2.id.ll_red)
    LinearLayout redParent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("头像形状");

    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_icon_shape;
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

    }

    @Override
    protected void initDataView() {
        // Both samples get identical arguments for the current user from SDKInit.
        circleIcon.loadImage(SDKInit.getUser().getUid(), true, null, R.mipmap.uicore_peopicon, SDKInit.getUser().getName(), false);
        squareIcon.loadImage(SDKInit.getUser().getUid(), true, null, R.mipmap.uicore_peopicon, SDKInit.getUser().getName(), false);

        sharedPreferences = PublicTool.getDefaultSharedPreferences(this);
        // A missing flag counts as circle, because the default passed is true.
        boolean isCircle = sharedPreferences.getBooleanValue("icon_is_circle", true);
        if (isCircle) {
            circleCheck.setVisibility(View.VISIBLE);
            squareCheck.setVisibility(View.GONE);
        } else {
            circleCheck.setVisibility(View.GONE);
            squareCheck.setVisibility(View.VISIBLE);
        }


        String themType = sharedPreferences.getStringValue("theme");
        // An unset theme is shown as orange, as is any unknown value in the default branch; for
        // example, "greenTheme" also marks orange.
        if (TextUtils.isEmpty(themType)) {
            // The selected theme's row is disabled so a disabled view cannot fire its click
            // listener again; the other two rows stay enabled.
            orangeParent.setEnabled(false);
            blueParent.setEnabled(true);
            redParent.setEnabled(true);
            orangeCheck.setVisibility(View.VISIBLE);
            blueCheck.setVisibility(View.GONE);
            redCheck.setVisibility(View.GONE);
        } else {
            switch (themType) {
                case "blueTheme":
                    orangeParent.setEnabled(true);
                    blueParent.setEnabled(false);
                    redParent.setEnabled(true);
                    orangeCheck.setVisibility(View.GONE);
                    blueCheck.setVisibility(View.VISIBLE);
                    redCheck.setVisibility(View.GONE);
                    break;
                case "orangeTheme":
                    orangeParent.setEnabled(false);
                    blueParent.setEnabled(true);
                    redParent.setEnabled(true);
                    orangeCheck.setVisibility(View.VISIBLE);
                    blueCheck.setVisibility(View.GONE);
                    redCheck.setVisibility(View.GONE);
                    break;
                case "redTheme":
                    orangeParent.setEnabled(true);
                    blueParent.setEnabled(true);
                    redParent.setEnabled(false);
                    orangeCheck.setVisibility(View.GONE);
                    blueCheck.setVisibility(View.GONE);
                    redCheck.setVisibility(View.VISIBLE);
                    break;
                default:
                    orangeParent.setEnabled(false);
                    blueParent.setEnabled(true);
                    redParent.setEnabled(true);
                    orangeCheck.setVisibility(View.VISIBLE);
                    blueCheck.setVisibility(View.GONE);
                    redCheck.setVisibility(View.GONE);
                    break;
            }
        }


        // Shape rows take effect at once: they store the flag and swap the check marks, with no
        // recreate.
        circleParent.setOnClickListener(listener -> {
            sharedPreferences.putBooleanValue("icon_is_circle", true);
            circleCheck.setVisibility(View.VISIBLE);
            squareCheck.setVisibility(View.GONE);
        });
        squareParent.setOnClickListener(listener -> {
            sharedPreferences.putBooleanValue("icon_is_circle", false);
            circleCheck.setVisibility(View.GONE);
            squareCheck.setVisibility(View.VISIBLE);
        });


        // Each theme handler follows the same order: update rows and checks, store the theme, show
        // the progress dialog, then recreate after 5000 ms.
        blueParent.setOnClickListener(listener -> {
            orangeParent.setEnabled(true);
            blueParent.setEnabled(false);
            redParent.setEnabled(true);
            sharedPreferences.putStringValue("theme", "blueTheme");
            orangeCheck.setVisibility(View.GONE);
            blueCheck.setVisibility(View.VISIBLE);
            redCheck.setVisibility(View.GONE);
            AppDialogUtil.getInstance(this).showProgressDialog("切换中");
            // The Handler binds to the looper of the thread that runs the click, the main thread,
            // so the delayed task runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppDialogUtil.getInstance(IconShapeActivity.this).cancelProgressDialogImmediately();
                    recreateActivity();
                }
            }, 5000);
        });

        orangeParent.setOnClickListener(listener -> {
            orangeParent.setEnabled(false);
            blueParent.setEnabled(true);
            redParent.setEnabled(true);
            sharedPreferences.putStringValue("theme", "orangeTheme");
            orangeCheck.setVisibility(View.VISIBLE);
            blueCheck.setVisibility(View.GONE);
            redCheck.setVisibility(View.GONE);
            AppDialogUtil.getInstance(this).showProgressDialog("切换中");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppDialogUtil.getInstance(IconShapeActivity.this).cancelProgressDialogImmediately();
                    recreateActivity();
                }
            }, 5000);
        });
        redParent.setOnClickListener(listener -> {
            orangeParent.setEnabled(true);
            blueParent.setEnabled(true);
            redParent.setEnabled(false);
            sharedPreferences.putStringValue("theme", "redTheme");
            orangeCheck.setVisibility(View.GONE);
            blueCheck.setVisibility(View.GONE);
            redCheck.setVisibility(View.VISIBLE);
            AppDialogUtil.getInstance(this).showProgressDialog("切换中");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppDialogUtil.getInstance(IconShapeActivity.this).cancelProgressDialogImmediately();
                    recreateActivity();
                }
            }, 5000);

        });

    }

    private void changBlueIcon() {
    }

    private void changOrangeIcon() {
    }

    private void changRedIcon() {
    }

    /**
     * The image cache is cleared before recreating, so images cached beforehand are not reused by
     * the new instance.
     */
    private void recreateActivity() {
        ImageLoadManager.getInstance().cleanCache();
        MPBaseActivityManager.recreateActivity(IconShapeActivity.class);

    }
}
