/*
 * Robolectric tests of registration, session keeping and app info, run against the local shop
 * platform server. ShopStub starts that server and points BaseRequest at it through
 * shop.platform.origin. register waits for its callback by idling the main looper, because results
 * are posted there.
 */
package com.youzan.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.CookieManager;

import com.youzan.sdk.core.SdkHelper;
import com.youzan.sdk.http.config.AppInfo;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.user.UserRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouzanSDKTest {
    private static final String SHOP = "https://wap.shop-platform.example/v2/showcase";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Before
    public void startStub() throws Exception {
        ShopStub.start();
    }

    private void register(YouzanUser user) throws InterruptedException {
        // Records the size before the call so await stops as soon as this call's own result,
        // success or failure, is added.
        int before = results.size();
        UserRegistrar.registerUser(app, user, new OnRegister() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailed(QueryError error) {
                results.add(error.getMsg());
            }
        });
        ShopStub.await(() -> results.size() > before);
    }

    @Test
    public void registeredSessionIsKeptForRestartUntilLogout() throws Exception {
        YouzanUser user = new YouzanUser();
        user.setUserId("m1");
        register(user);
        assertEquals("[ok]", results.toString());
        String cookie = CookieManager.getInstance().getCookie(SHOP);
        assertTrue(cookie, cookie.contains("KDTSESSIONID="));

        // Clears the cookies and then calls init, to check that the kept session is put back into
        // the cookie store.
        CookieManager.getInstance().removeAllCookies(null);
        YouzanSDK.init(app, "abc");
        assertEquals(cookie, CookieManager.getInstance().getCookie(SHOP));

        YouzanSDK.userLogout(app);
        assertNull(CookieManager.getInstance().getCookie(SHOP));
        YouzanSDK.init(app, "abc");
        assertNull(CookieManager.getInstance().getCookie(SHOP));
    }

    @Test
    public void registerFailures() throws Exception {
        register(null);
        register(new YouzanUser());
        // A null user is reported as "initialize failed", and a user without an id gets the
        // server's status 400; neither leaves a session.
        assertEquals("[initialize failed, http status 400]", results.toString());
        assertNull(SdkHelper.getSession());
    }

    @Test
    public void appInfoComesFromManifestAndUnionId() throws Exception {
        YouzanSDK.init(app, "abc");
        AppInfo info = AppInfo.getInstance();
        assertTrue(info.isInitialized());
        assertEquals("sample_app_id", info.getAppId());
        assertEquals("sample_app_secret", info.getAppSecret());
        // The given id gains a "kdtUnion_" prefix.
        assertEquals("kdtUnion_abc", info.getUnionAppId());
        String key = info.getAppKey();
        assertNotNull(key);
        // An id that already has the prefix is not prefixed twice, so the app key, kept per union
        // id, stays the same.
        YouzanSDK.init(app, "kdtUnion_abc");
        assertEquals("kdtUnion_abc", info.getUnionAppId());
        assertEquals(key, info.getAppKey());

        // With the manifest meta-data removed, init leaves AppInfo uninitialised.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        YouzanSDK.init(app, "abc");
        assertFalse(info.isInitialized());
    }
}
