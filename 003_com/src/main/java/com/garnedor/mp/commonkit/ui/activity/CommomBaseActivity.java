/*
 * Base class for this module's activities that picks the activity theme from the "theme" string in
 * the default shared preferences.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.text.TextUtils;

import com.garnedor.commonkit.R;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.MPBaseActivity;

public abstract class CommomBaseActivity extends MPBaseActivity {

    @Override
    protected void setTheme() {
        SharedPreferencesHelper sharedPreferences = PublicTool.getDefaultSharedPreferences(this);
        String themType = sharedPreferences.getStringValue("theme");
        if (TextUtils.isEmpty(themType)) {
            setTheme(R.style.CommonOrangeTheme);
        } else {
            // Only "blueTheme", "orangeTheme" and "redTheme" are recognised; an empty, missing or
            // unknown value such as "greenTheme" falls back to the orange theme.
            switch (themType) {
                case "blueTheme":
                    setTheme(R.style.CommonBlueTheme);
                    break;
                case "orangeTheme":
                    setTheme(R.style.CommonOrangeTheme);
                    break;

                case "redTheme":
                    setTheme(R.style.CommonRedTheme);
                    break;
                default:
                    setTheme(R.style.CommonOrangeTheme);
                    break;
            }
        }
    }
}
