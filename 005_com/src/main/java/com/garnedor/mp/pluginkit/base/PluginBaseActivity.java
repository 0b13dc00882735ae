/*
 * Base for plugin screens that picks a theme style from the default shared preferences. setTheme()
 * reads the "theme" string and applies the blue, orange or red base style for "blueTheme",
 * "orangeTheme" or "redTheme"; an empty or any other value gets the orange style. The value read
 * is kept for getThemType(), which returns null until setTheme() has run. Nothing here calls
 * setTheme(), so a subclass must, and before its views are inflated.
 */
package com.garnedor.mp.pluginkit.base;

import android.text.TextUtils;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.MPBaseActivity;

/**
 * 类描述:插件界面基类，对外导出都要跟这个基类绑定
 */
public abstract class PluginBaseActivity extends MPBaseActivity {



    private String themType;


    /**
     * 设置主题，如果插件需要导出对外，要继承这个基类使用
     */
    protected void setTheme(){
        //获取主题信息
        SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getDefaultSharedPreferences(this);
        themType = sharedPreferencesHelper.getStringValue("theme");
        if(TextUtils.isEmpty(themType)){
            setTheme(R.style.BaseOrangeAPPTheme);
        }else {
            switch (themType){
                case "blueTheme":
                    setTheme(R.style.BaseBlueAPPTheme);
                    break;
                case "orangeTheme":
                    setTheme(R.style.BaseOrangeAPPTheme);
                    break;
                case "redTheme":
                    setTheme(R.style.BaseRedAPPTheme);
                    break;
                default:
                    setTheme(R.style.BaseOrangeAPPTheme);
                    break;
            }
        }
    }

    public String getThemType(){
        return themType;
    }
}
