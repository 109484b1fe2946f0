package com.alsavo.ui.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.alsavo.commons.v2.bean.DDModuleBean;

public class DDThemeColorUtils {

    public static Drawable getNavbarBg(Context context) {
        return new ColorDrawable(DDScreenUtils.parseColor("#2b2b2b"));
    }

    /**
     * The module's theme colour, or the app's when the module gives none.
     */
    public static int getThemeColor(DDModuleBean module) {
        // module must not be null, and a non-null themeColor must parse, as "#ff0000" does.
        return DDScreenUtils.parseColor(null == module.themeColor ? "#62b8e8" : module.themeColor);
    }
}
