/*
 * Records uncaught exceptions to files. initCrashHandler must run first: it sets crashDir and
 * installs the singleton as the default handler, remembering the handler it replaces.
 * uncaughtException writes the thread name and stack trace to crash/crash_<millis>.log under the
 * app's files directory. It then passes the exception to the earlier handler, so the normal crash
 * handling still runs.
 */
package com.dalsabex.utils;

import android.content.Context;
import android.util.Log;

import com.dalsabex.common.RhConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to a file in the app's storage, then hands it on to the handler
 * that was installed before.
 */
public class CrashUtils implements Thread.UncaughtExceptionHandler {
    private static final CrashUtils INSTANCE = new CrashUtils();
    private Thread.UncaughtExceptionHandler previousHandler;
    private File crashDir;

    public static CrashUtils getInstance() {
        return INSTANCE;
    }

    public void initCrashHandler(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against repeat calls; otherwise previousHandler would become this object and
        // forwarding would call itself.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The mkdirs result is ignored; if it fails, FileWriter throws and the catch logs it.
        crashDir.mkdirs();
        File file = new File(crashDir, "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(RhConstant.LOG_TAG, "crash log not written", e);
        }
        // previousHandler is null when no handler existed before; then the exception ends here
        // after being written.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
