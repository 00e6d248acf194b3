/*
 * Exposes a static hex colour string, #f06000 by default, through getThemeColor.
 */
package cn.com.dalsano.videopls.venvy.global;

import android.app.Application;

/**
 * 用于设置资源化颜色配置
 */
public class ThemeColor extends Application {

    static String themeColor = "#f06000";


    public static String getThemeColor() {
        return themeColor;
    }
}
