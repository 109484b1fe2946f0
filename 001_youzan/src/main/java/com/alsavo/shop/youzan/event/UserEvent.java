package com.alsavo.shop.youzan.event;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.user.DDMemberManager;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.user.UserRegistrar;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.bridge.IBridgeEvent;

/**
 * The page asks for the app's user: the logged-in member is registered with the shop platform and
 * the page reloaded to pick up the session; with nobody logged in the user is asked to log in.
 */
public class UserEvent implements IBridgeEvent {

    @Override
    public String getMethod() {
        // The bridge method name the page sends, as in {"method":"getUserInfo"}.
        return "getUserInfo";
    }

    @Override
    public void call(final IBridgeEnv env, String params) {
        DDMemberBean member = DDMemberManager.getMember();
        // With nobody logged in there is only a toast: no registration and no reload.
        if (member == null) {
            DDToast.showToast(env.getActivity(), "请先登录");
            return;
        }
        YouzanUser user = new YouzanUser();
        user.setUserId(member.getId());
        user.setUserName(member.getName());
        user.setTelephone(member.getPhone());
        UserRegistrar.registerUser(env.getActivity(), user, new OnRegister() {
            @Override
            public void onSuccess() {
                // Reloads so the page picks up the session that registration leaves, a
                // KDTSESSIONID cookie in the tests.
                env.getWebView().reload();
            }

            @Override
            public void onFailed(QueryError error) {
                // UserRegistrar logs the failure; the page stays as it is.
            }
        });
    }
}
