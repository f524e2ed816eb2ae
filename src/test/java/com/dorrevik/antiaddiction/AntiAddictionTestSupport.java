/*
 * Shared setup for the anti-addiction SDK tests. Before each test it resets the server's limits
 * and config, and routes the SDK's HTTP through an executor that records each path and counts the
 * answered calls. It also builds a bare host activity and takes a fresh user id. Callbacks from
 * init, pay checks and commits all append "code msg" strings to results in arrival order, which
 * awaitResult reads by index. await runs the main looper while network threads answer, and shown,
 * textOf, tap and type act on views inside whichever dialog fragment is showing.
 */
package com.dorrevik.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrevik.antiaddiction.net.DefaultHttpExecutor;
import com.dorrevik.antiaddiction.net.IHttpCallback;
import com.dorrevik.antiaddiction.net.IHttpExecutor;
import com.dorrevik.antiaddiction.server.AntiAddictionServer;
import com.google.gson.JsonObject;
import com.sdk.main.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Plays the game and the player against the stand-in server: a host activity, callbacks, dialogs. */
public abstract class AntiAddictionTestSupport {

    /**
     * A copy of the server's config taken when this class loads, before any test edits it;
     * startServer writes its values back each time.
     */
    private static final JsonObject DEFAULT_CONFIG = AntiAddictionServer.businessConfig.deepCopy();
    /**
     * Keeps rising over the whole run, so each test logs in with a new uid and the server's
     * sessions for earlier uids do not apply.
     */
    private static final AtomicInteger users = new AtomicInteger();

    protected Activity activity;
    protected String uid;
    /** Paths of the calls the SDK made, in order. */
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** How many of those calls the SDK has handled the answer of. */
    protected final AtomicInteger answered = new AtomicInteger();
    /** Results of the callbacks, "code msg", in order. */
    protected final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() {
        // Both limits go back to 3600 seconds because some tests lower them.
        AntiAddictionServer.underageSecondsPerDay = 3600;
        AntiAddictionServer.touristSeconds = 3600;
        // add replaces the value of each key in the copy; keys that are not in the copy are not
        // removed.
        for (String key : DEFAULT_CONFIG.keySet()) {
            AntiAddictionServer.businessConfig.add(key, DEFAULT_CONFIG.get(key));
        }
        AntiAddictionSdk.setHttpExecutor(executorTo(AntiAddictionServer.start()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        uid = "user-" + users.incrementAndGet();
    }

    /** Hands on to DefaultHttpExecutor with the SDK's path on the given address, noting each path. */
    protected IHttpExecutor executorTo(final String address) {
        return new IHttpExecutor() {
            private final DefaultHttpExecutor http = new DefaultHttpExecutor();

            @Override
            public void performRequest(int reqType, String url, Map<String, String> headers,
                                       Map<String, String> params, final IHttpCallback callback) {
                String path = url.replaceFirst("^https?://[^/]+/", "");
                // Recorded before sending, so calls runs ahead of answered while a request is in
                // flight.
                calls.add(path);
                http.performRequest(reqType, address + path, headers, params, new IHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // answered rises only after the SDK's callback returns, so answered equal
                        // to calls.size() means every call so far has been handled.
                        callback.onSuccess(result);
                        answered.incrementAndGet();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                        answered.incrementAndGet();
                    }
                });
            }
        };
    }

    protected void init(RealNameInfo realNameInfo) {
        // Apart from the activity, uid, real-name info and callback, every argument is the same in
        // every test.
        AntiAddictionSdk.init(activity, "1", "game", "0", "demo", uid, "1", realNameInfo, new CheckLoginCallback() {
            @Override
            public void callback(int code, String msg) {
                // Each login check appends its result, so a second init in the same test writes
                // the next index.
                results.add(code + " " + msg);
            }
        });
    }

    /** Logs in someone of this age, real-named by the game; a minor taps 好的 on today's time. */
    protected AntiAddictionSdk loggedIn(int age) {
        init(realName(age));
        // A minor first sees a tip with today's time that must be confirmed; an adult gets no
        // dialog.
        if (age < 18) {
            tap(R.id.daa_tips_positive);
        }
        // Index 0 assumes this is the test's first callback.
        assertEquals("200 success", awaitResult(0));
        return AntiAddictionSdk.getInstance();
    }

    protected static RealNameInfo realName(int age) {
        RealNameInfo info = new RealNameInfo();
        info.setRealName("张三");
        info.setCertificateNo(AntiAddictionExample.idNumber(age));
        info.setCertificateType("1");
        return info;
    }

    protected CheckPayCallback payResult() {
        return new CheckPayCallback() {
            @Override
            public void callback(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    protected CommitCallback commitResult() {
        return new CommitCallback() {
            @Override
            public void callback(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    /** Idles the main looper until the condition holds; network answers come on other threads. */
    protected static void await(BooleanSupplier condition) {
        // A real-time deadline of 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs only the tasks already due and leaves the looper clock alone, so delayed work
            // such as a tip closing itself needs an explicit idleFor, as the tests use.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected String awaitResult(int index) {
        // Waits until at least index+1 results exist; later ones may also have arrived.
        await(() -> results.size() > index);
        return results.get(index);
    }

    /** The view with this id in the dialog on screen, once one shows it. */
    protected View shown(final int id) {
        final View[] view = new View[1];
        // The array lets the lambda pass out the view it found, so the caller gets the very
        // instance the condition saw.
        await(() -> (view[0] = find(id)) != null);
        return view[0];
    }

    private View find(int id) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Skips dialogs that are not showing or have no view, and below that skips hidden
            // views, so a view counts only once it is visible.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing() && fragment.getView() != null) {
                View view = fragment.getView().findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    return view;
                }
            }
        }
        return null;
    }

    protected String textOf(int id) {
        // A view that never shows fails with a timeout rather than a cast error.
        return ((TextView) shown(id)).getText().toString();
    }

    protected void tap(int id) {
        assertNotNull(shown(id));
        // shown waits again here and returns at once when the view is still showing; the click's
        // result is not checked, and idle then runs what it posted.
        shown(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(int id, String text) {
        ((TextView) shown(id)).setText(text);
    }
}
