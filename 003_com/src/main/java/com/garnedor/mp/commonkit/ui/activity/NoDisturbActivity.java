/*
 * Lets the user pick one of three no-disturb modes (all day, night only or off) with three check
 * boxes that behave like a radio group. The saved code is read from the default shared preferences
 * under noDisturb, with 3 (off) when absent, and shown by checking its box. When a box is checked
 * it records its code in currentChoic, unchecks the other two and becomes unclickable. The code is
 * written back only in onDestroy.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.ToolbarStyle;

/*******************************************************************************
 * @类名: NoDisturbActivity
 * @功能描述: 免打扰时间段设置
 ******************************************************************************/
public class NoDisturbActivity extends CommomBaseActivity {

    @BindView(R2.id.check_total_noDistrubActivity)
    CheckBox totalTime;
    @BindView(R2.id.check_night_noDistrubActivity)
    CheckBox onlyNight;
    @BindView(R2.id.check_close_noDistrubActivity)
    CheckBox close;

    private SharedPreferencesHelper sharedPreferencesHelper;
    // 1: 全天免打扰, 2: 仅夜间免打扰, 3: 关闭
    private int currentChoic = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_no_disturb;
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
        sharedPreferencesHelper = PublicTool.getDefaultSharedPreferences(this);
        // initData runs before the listeners are attached, so restoring the saved box does not
        // fire them.
        initData();
        setTitle("消息免打扰设置");
        totalTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked event acts. The false events caused by unchecking the other
                // boxes fall through with no change.
                if (isChecked) {
                    currentChoic = 1;
                    // Making the chosen box unclickable stops a tap from clearing it and leaving
                    // the choice shown as nothing.
                    totalTime.setClickable(false);
                    onlyNight.setChecked(false);
                    onlyNight.setClickable(true);
                    close.setClickable(true);
                    close.setChecked(false);
                }
            }
        });
        onlyNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    currentChoic = 2;
                    totalTime.setClickable(true);
                    totalTime.setChecked(false);
                    onlyNight.setClickable(false);
                    close.setClickable(true);
                    close.setChecked(false);
                }
            }
        });
        close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    currentChoic = 3;
                    close.setClickable(false);
                    onlyNight.setChecked(false);
                    onlyNight.setClickable(true);
                    totalTime.setClickable(true);
                    totalTime.setChecked(false);
                }
            }
        });

    }

    private void initData() {
        currentChoic = sharedPreferencesHelper.getIntValue("noDisturb", 3);
        // A stored value outside 1 to 3 checks no box and stays in currentChoic. onDestroy then
        // writes it back unchanged unless the user picks a box.
        switch (currentChoic) {
            case 1:
                totalTime.setChecked(true);
                totalTime.setClickable(false);
                break;
            case 2:
                onlyNight.setChecked(true);
                onlyNight.setClickable(false);
                break;
            case 3:
                close.setChecked(true);
                close.setClickable(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Because the value is saved here, the choice persists only when the activity is
        // destroyed, not on each tap.
        sharedPreferencesHelper.putIntValue("noDisturb", currentChoic);
        super.onDestroy();
    }
}
