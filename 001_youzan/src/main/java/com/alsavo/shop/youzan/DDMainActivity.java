/*
 * Opens the shop's home page: onCreate wraps HOME_UI in a module and hands it to a
 * DDYouZanFragment placed in the window's content frame.
 */
package com.alsavo.shop.youzan;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.alsavo.commons.v2.bean.DDModuleBean;

/**
 * The launcher: shows the shop's home module.
 */
public class DDMainActivity extends Activity {
    /**
     * The fragment test reads this value to check the first page loaded.
     */
    static final String HOME_UI = "https://wap.shop-platform.example/v2/showcase/homepage?alias=alsavo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment and adding another would stack a second page.
        if (savedInstanceState == null) {
            DDModuleBean module = new DDModuleBean();
            module.ui = HOME_UI;
            Bundle args = new Bundle();
            // The key has to be "module", the one DDBaseModuleFragment reads back; themeColor
            // stays null, so the default colour applies.
            args.putSerializable("module", module);
            Fragment fragment = new DDYouZanFragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
