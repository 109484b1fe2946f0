/*
 * setShareContent stores subject and body in static fields and showShareDialog reads them, so it
 * has to be called first; otherwise both extras are null.
 */
package com.alsavo.ui.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Shares text through the system chooser; the image url is not attached.
 */
public class DDShareUtils {
    private static String title;
    private static String text;

    public static void setShareContent(String title, String desc, String link, String imgUrl) {
        DDShareUtils.title = title;
        // Desc "D" and link "L" give "D\nL"; a null desc gives "null\n" followed by the link.
        DDShareUtils.text = desc + "\n" + link;
    }

    public static void showShareDialog(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
