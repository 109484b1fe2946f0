/*
 * Builds grid menu dialogs: each DDAlertMenuItem becomes a centred TextView with its icon above
 * its text. Taps and cancellation are forwarded to one OnAlertMenuSelect listener. The caller
 * shows the returned dialog and dismisses it, since a tap does not close it.
 */
package com.alsavo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alsavo.ui.utils.DDScreenUtils;

import java.util.List;

public class DDAlert {

    public interface OnAlertMenuSelect {
        /**
         * whichButton is the item's position in the list, btnText its text.
         */
        void onClickMenu(Dialog dialog, int whichButton, String btnText);

        /**
         * Runs on cancel, such as back or an outside touch, and not on dismiss().
         */
        void onCancel(Dialog dialog);
    }

    /**
     * Builds, and does not show, a dialog with the items in a grid of four columns.
     */
    public static Dialog showGridMenu(Context context, List<DDAlertMenuItem> items, final OnAlertMenuSelect listener) {
        final Dialog dialog = new Dialog(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // Items fill rows of four from left to right, so the fifth item (index 4) starts the
        // second row.
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final DDAlertMenuItem item = items.get(i);
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp.
            view.setPadding(24, 24, 24, 24);
            view.setText(item.text);
            // Color.parseColor throws IllegalArgumentException for a colour it cannot parse, so
            // one bad item colour fails the whole build.
            view.setTextColor(DDScreenUtils.parseColor(item.color));
            // An icon of 0 gives the item no drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickMenu(dialog, index, item.text);
                }
            });
            grid.addView(view);
        }
        dialog.setContentView(grid);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel(dialog);
            }
        });
        return dialog;
    }
}
