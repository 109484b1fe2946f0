/*
 * A white overlay holding a progress bar and a failure text, both centred. showLoading and
 * showFailure make the layer visible with just one of them, and hideAll hides the layer.
 */
package com.alsavo.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The cover over a page: a loading progress, or a failure message whose tap retries.
 */
public class DDCoverLayer extends FrameLayout {
    private final ProgressBar loading;
    private final TextView failure;

    public DDCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        loading = new ProgressBar(context);
        failure = new TextView(context);
        failure.setText("加载失败，点击重试");
        failure.setTextColor(Color.DKGRAY);
        // Child order matters: loading is child 0 and failure child 1, and the fragment test finds
        // them by index. Both start visible until a show method runs.
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(failure, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setProgressBarColor(int color) {
        loading.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setFailureClickLisntener(OnClickListener listener) {
        failure.setOnClickListener(listener);
    }

    public void showLoading() {
        show(loading, failure);
    }

    public void showFailure() {
        show(failure, loading);
    }

    /**
     * Sets the layer and both children every time, since hideAll leaves the children as they were
     * last shown.
     */
    private void show(View shown, View hidden) {
        setVisibility(VISIBLE);
        shown.setVisibility(VISIBLE);
        hidden.setVisibility(GONE);
    }

    public void hideAll() {
        setVisibility(GONE);
    }
}
