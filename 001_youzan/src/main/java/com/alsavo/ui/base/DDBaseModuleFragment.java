package com.alsavo.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v2.bean.DDModuleBean;
import com.alsavo.shop.youzan.R;
import com.alsavo.ui.utils.DDThemeColorUtils;
import com.alsavo.ui.widget.DDActionBar;
import com.alsavo.user.DDMemberManager;

/**
 * A module's page: the app's action bar above contentLayout, which holds getContentView's view. The
 * module comes in the arguments under "module".
 */
public abstract class DDBaseModuleFragment extends Fragment implements DDActionBar.OnMenuClickListener {
    protected DDModuleBean module;
    protected DDActionBar actionBar;
    /**
     * The action view the bar starts with.
     */
    protected View actionView;
    protected FrameLayout contentLayout;
    protected Activity mActivity;
    protected Context mContext;
    protected Handler mHandler;
    /**
     * The member logged in when the page was made.
     */
    protected DDMemberBean mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        mHandler = new Handler();
        // Read once when the view is made; later logins leave it unchanged.
        mUser = DDMemberManager.getMember();
        // The arguments must carry a DDModuleBean under "module". Without any arguments,
        // getArguments() is null and this throws.
        module = (DDModuleBean) getArguments().getSerializable("module");
        actionBar = new DDActionBar(mContext, this);
        // Runs after module is set, since the bar colour reads it, and before getContentView, so
        // subclasses may set up their bar first.
        initActionBar();
        contentLayout = new FrameLayout(mContext);
        contentLayout.addView(getContentView(inflater));
        return actionBar.above(contentLayout);
    }

    protected abstract View getContentView(LayoutInflater inflater);

    protected void initActionBar() {
        // Starts as a cancel button; subclasses may swap it through actionBar.setActionView.
        actionView = getActionView(R.drawable.navbar_cancel_selector);
        actionBar.setActionView(actionView);
        actionBar.setBackgroundColor(DDThemeColorUtils.getThemeColor(module));
    }

    /**
     * Whether the module's bar offers search; this base has none to offer.
     */
    protected boolean isShowSearch() {
        return false;
    }

    protected View getActionView(int drawableRes) {
        ImageButton view = new ImageButton(mContext);
        view.setImageResource(drawableRes);
        return view;
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == DDActionBar.MID_ACTION) {
            // Closes the whole activity, not only this fragment.
            mActivity.finish();
        }
    }
}
