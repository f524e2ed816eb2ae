/*
 * Watches for SMS changes. On each change it reads the body of the newest inbox message and takes
 * the first standalone run of 4 to 6 digits. It posts that code as a string to the handler with
 * what set to MSG_RECEIVED_CODE.
 */
package com.elnorix.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信，收到新短信时取出其中的验证码，以what=10000发给handler
 */
public class SmsObserver extends ContentObserver {

    public static final int MSG_RECEIVED_CODE = 10000;

    /**
     * The lookarounds stop matches inside longer numbers. For example, "code 123456" gives 123456,
     * while "1234567" gives nothing.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Context context;
    private final Handler handler;

    public SmsObserver(Context context, Handler handler) {
        // The handler also decides which thread onChange runs on.
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            // Only the first row, which is the newest by date, is checked.
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = CODE_PATTERN.matcher(cursor.getString(0));
                if (matcher.find()) {
                    Message.obtain(handler, MSG_RECEIVED_CODE, matcher.group()).sendToTarget();
                }
            }
        } catch (Exception e) {
            // Query or read failures, such as a missing SMS permission or a null body, are logged
            // and nothing is sent.
            Log.e("elnorix", "read sms failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
