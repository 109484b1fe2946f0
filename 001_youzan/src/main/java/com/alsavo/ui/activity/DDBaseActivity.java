/*
 * Base screen with the app's action bar above a FrameLayout container. onCreate builds both,
 * installs them as the whole window and then calls initActionBar. After that, the int overload of
 * setContentView inflates layouts into the container instead of replacing the window. Subclasses
 * must call super.onCreate before setContentView, since contentLayout is null until then, and
 * setContentView(View) is not overridden, so it replaces bar and container alike.
 */
package com.alsavo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.ui.widget.DDActionBar;
import com.alsavo.user.DDMemberManager;

/**
 * A screen with the app's action bar above its content container, contentLayout.
 */
public class DDBaseActivity extends Activity implements DDActionBar.OnMenuClickListener {
    protected DDActionBar actionBar;
    protected FrameLayout contentLayout;
    protected Activity mActivity;
    protected Context mContext;
    protected Handler mHandler;
    /**
     * The member logged in when the screen was made.
     */
    protected DDMemberBean mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        mHandler = new Handler();
        // A snapshot: later logins or logouts do not change mUser.
        mUser = DDMemberManager.getMember();
        actionBar = new DDActionBar(this, this);
        contentLayout = new FrameLayout(this);
        // super is needed because this class's own setContentView would inflate into contentLayout
        // rather than set the window.
        super.setContentView(actionBar.above(contentLayout));
        initActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, contentLayout);
    }

    /**
     * Screens set up their bar here.
     */
    protected void initActionBar() {
    }

    protected View getActionView(int drawableRes) {
        ImageButton view = new ImageButton(mContext);
        view.setImageResource(drawableRes);
        return view;
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == DDActionBar.MID_ACTION) {
            // The action view (mid 200) closes the screen; other mids are left to subclasses.
            finish();
        }
    }
}
