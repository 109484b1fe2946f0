package com.youzan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Starts stubs/ShopPlatformStub once and points the SDK at it; waits for replies.
 */
public final class ShopStub {

    public static void start() throws Exception {
        // Started once per JVM, because the property stays set across tests.
        if (null == System.getProperty("shop.platform.origin")) {
            // Called by reflection because ShopPlatformStub is in the default package, which
            // cannot be imported. Port 0 picks a free port.
            Object port = Class.forName("ShopPlatformStub").getMethod("start", int.class).invoke(null, 0);
            System.setProperty("shop.platform.origin", "http://127.0.0.1:" + port);
        }
    }

    /** Idles the main looper until done holds, for 5 seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make 5 s. When time runs out it returns silently, and the caller's
        // asserts fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs main-thread tasks that were posted, such as the BaseRequest results.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
