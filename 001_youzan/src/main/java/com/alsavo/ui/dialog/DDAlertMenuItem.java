/*
 * Immutable grid item read by DDAlert: drawable resource, label and colour string.
 */
package com.alsavo.ui.dialog;

public class DDAlertMenuItem {
    final int icon;
    final String text;
    final String color;

    public DDAlertMenuItem(int icon, String text, String color) {
        this.icon = icon;
        this.text = text;
        this.color = color;
    }
}
