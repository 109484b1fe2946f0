package com.alsavo.shop.youzan.util;

import android.net.Uri;

public class DDYouZanUtil {

    /**
     * A goods page of the shop platform.
     */
    public static boolean isYouZanGoodsUrl(String url) {
        return isShopPath(url, "/goods/");
    }

    /**
     * The shop platform's login redirect page.
     */
    public static boolean isYouZanRedirect(String url) {
        return isShopPath(url, "/redirect");
    }

    private static boolean isShopPath(String url, String part) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The leading dot matches the domain and its subdomains but not shop-platform.example.org
        // or myshop-platform.example. A null host or path becomes "null" and does not match.
        return ("." + uri.getHost()).endsWith(".shop-platform.example") && String.valueOf(uri.getPath()).contains(part);
    }
}
