/*
 * Hands phone actions to other apps: makeCall opens the dialer with the number filled in, without
 * calling, and sendMessage opens messaging with number and body prefilled.
 */
package com.alsavo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DDUtil {

    public static void makeCall(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendMessage(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }
}
