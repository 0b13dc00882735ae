/*
 * Picks the contact screens' style from the "theme" string in default shared preferences, mapping
 * "blueTheme", "orangeTheme" and "redTheme" to their styles and falling back to the orange style
 * for any other value.
 */
package com.garnedor.mp.contactkit.activity;

import android.text.TextUtils;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.MPBaseActivity;

public abstract class ContactBaseActivity extends MPBaseActivity {


    @Override
    protected void setTheme() {
        SharedPreferencesHelper sharedPreferences = PublicTool.getDefaultSharedPreferences(this);
        String themType = sharedPreferences.getStringValue("theme");
        // A missing or empty setting takes the orange style here, which also keeps null out of the
        // switch below, since switching on a null string throws.
        if (TextUtils.isEmpty(themType)) {
            setTheme(R.style.ContactOrangeTheme);
        } else {
            switch (themType) {
                case "blueTheme":
                    setTheme(R.style.ContactBlueTheme);
                    break;
                case "orangeTheme":
                    setTheme(R.style.ContactOrangeTheme);
                    break;
                case "redTheme":
                    setTheme(R.style.ContactRedTheme);
                    break;
                default:
                    setTheme(R.style.ContactOrangeTheme);
                    break;
            }
        }

    }

}
