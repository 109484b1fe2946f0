package com.alsavo.commons.v2.bean;

import java.io.Serializable;

/**
 * A module of the app: the page it shows and how.
 */
public class DDModuleBean implements Serializable {
    /**
     * The url of the page the module shows; the launcher sets it to HOME_UI.
     */
    public String ui;
    public int uiPaddingBottom;
    /**
     * Null falls back to the app's colour in DDThemeColorUtils.getThemeColor.
     */
    public String themeColor;
}
