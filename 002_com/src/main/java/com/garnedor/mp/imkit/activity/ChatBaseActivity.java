/*
 * Chooses the chat screens' theme from the "theme" string in the default shared preferences. A
 * null or empty value, "orangeTheme" and any unrecognised value all give the orange style, while
 * "blueTheme" and "redTheme" give their own styles.
 */
package com.garnedor.mp.imkit.activity;

import android.text.TextUtils;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.MPBaseActivity;

public abstract class ChatBaseActivity extends MPBaseActivity {


    @Override
    protected void setTheme() {

        // The setTheme(R.style...) calls below use the platform int overload, not this no-argument
        // hook, so there is no recursion.
        SharedPreferencesHelper sharedPreferences = PublicTool.getDefaultSharedPreferences(this);

        String themType = sharedPreferences.getStringValue("theme");
        if(TextUtils.isEmpty(themType)){
            setTheme(R.style.ImOrangeTheme);
        }else{
            switch (themType){

                case "orangeTheme":
                    setTheme(R.style.ImOrangeTheme);

                    break;
                case "blueTheme":
                    setTheme(R.style.ImBlueTheme);
                    break;
                case "redTheme":
                    setTheme(R.style.ImRedTheme);
                    break;
                default:
                    setTheme(R.style.ImOrangeTheme);
                    break;
            }
        }
    }
}
