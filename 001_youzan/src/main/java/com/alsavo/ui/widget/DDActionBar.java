package com.alsavo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's own action bar: the action view (mid 200) at the left, the title, then the menus.
 * A tap on one of its views calls the screen's onMenuClick with that view's mid.
 */
public class DDActionBar extends LinearLayout {
    public static final int MID_ACTION = 200;

    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    private final OnMenuClickListener listener;
    private final FrameLayout actionSlot;
    private final TextView title;

    public DDActionBar(Context context, OnMenuClickListener listener) {
        super(context);
        this.listener = listener;
        setGravity(Gravity.CENTER_VERTICAL);
        actionSlot = new FrameLayout(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setSingleLine();
        addView(actionSlot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Weight 1 gives the title the spare width, which pushes menus added later to the right
        // edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Puts this bar above content in a new vertical layout.
     */
    public View above(View content) {
        LinearLayout screen = new LinearLayout(getContext());
        screen.setOrientation(VERTICAL);
        screen.addView(this);
        // Height 0 with weight 1: the content fills whatever height the bar leaves.
        screen.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return screen;
    }

    public void setActionView(View view) {
        // Holds at most one action view; null leaves the slot empty.
        actionSlot.removeAllViews();
        if (null != view) {
            actionSlot.addView(bind(MID_ACTION, view));
        }
    }

    public void addMenu(int mid, View view) {
        // Menus are appended after the title in call order.
        addView(bind(mid, view));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    private View bind(final int mid, View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the mid given at bind time along with the tapped view.
                listener.onMenuClick(mid, v);
            }
        });
        return view;
    }
}
