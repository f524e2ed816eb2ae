/*
 * Base for Robolectric tests that run the SDK through its public calls against a local HTTP
 * server. initSdk starts the server and builds a bare host activity. It then registers listeners
 * that append short strings to events, and waits for init to report. Helpers find showing dialog
 * fragments by class, fill and click their views by resource name, and pick list items, while
 * await and idle run the main looper so that answers from network threads are delivered.
 * accountLogin chains these into a full login through LoginActivity and the sub-account chooser,
 * and exitSdk ends the game after every test.
 */
package com.cy.yyjia.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.server.YyjiaServer;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the SDK the way ChannelSDK does, against the stand-in server: listeners, setDebug, init
 * and onCreate with the game activity. The listeners write what they hear into {@link #events}.
 */
public abstract class SdkTestBase {

    /**
     * Static, so it keeps rising across every test in the run instead of starting again for each
     * test instance.
     */
    private static int seq;

    protected Activity game;
    /**
     * Entries read like "init", "login <uid>" or "pay <status> <orderId>", in the order the
     * listeners fired; tests check them with contains or by position.
     */
    protected final List<String> events = new ArrayList<>();

    /**
     * Points the SDK at the stand-in server and registers the float-ball service, so that the
     * SDK's bindService reaches it as on a device.
     */
    protected static void startServer() {
        // Builds the base URL from the value YyjiaServer.start returns, with a trailing slash
        // after it.
        Config.API_URL = "http://127.0.0.1:" + YyjiaServer.start() + "/";
        Application app = RuntimeEnvironment.getApplication();
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        // onBind(null) supplies the binder the shadow application returns when bindService names
        // this exact component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), service.onBind(null));
    }

    @Before
    public void initSdk() {
        // The server and the service binding must be ready before init, which talks to the server
        // and whose success is awaited at the end.
        startServer();
        // A plain Activity serves as the game's host; setup drives it through create, start and
        // resume.
        game = Robolectric.buildActivity(Activity.class).setup().get();

        // Listeners are set before init so that the init callback and every later one is recorded.
        SdkManager sdk = SdkManager.getInstance();
        sdk.setInitListener(new InitListener() {
            public void onSuccess() {
                events.add("init");
            }

            public void onError(String message) {
                events.add("init error " + message);
            }
        });
        sdk.setLoginListener(new LoginListener() {
            public void onSuccess() {
                events.add("login " + SdkManager.getInstance().getUid());
            }

            public void onError(String message) {
                events.add("login error " + message);
            }

            public void onCancel() {
                events.add("login cancel");
            }
        });
        sdk.setPayListener(new PayListener() {
            public void onSuccess(String status, String orderId) {
                events.add("pay " + status + " " + orderId);
            }

            public void onError() {
                events.add("pay error");
            }

            public void onCancel() {
                events.add("pay cancel");
            }
        });
        sdk.setLogoutListener(new LogoutListener() {
            public void onSuccess() {
                events.add("logout");
            }

            public void onError() {
                events.add("logout error");
            }

            public void onCancel() {
                events.add("logout cancel");
            }
        });
        sdk.setExitGameListener(new ExitGameListener() {
            public void onSuccess() {
                events.add("exit");
            }

            public void onCancel() {
                events.add("exit cancel");
            }
        });
        sdk.setChangePasswordListener(new ChangePasswordListener() {
            public void onSuccess() {
            }

            public void onError() {
            }
        });
        sdk.setDebug(true);
        sdk.init(game);
        sdk.onCreate(game);
        // Only the success string ends the wait; an init error adds "init error ..." instead, so
        // that case fails when await times out.
        await(() -> events.contains("init"));
    }

    @After
    public void exitSdk() {
        // Ends the session on the SDK singleton after each test; idle then runs whatever exitGame
        // posted to the main looper.
        SdkManager.getInstance().exitGame(game);
        idle();
    }

    /**
     * @return a new name, unique in this run (the server keeps its accounts across tests)
     */
    protected static String unique(String prefix) {
        // Pads the counter to four digits, so unique("u") gives "u0001" first, then "u0002"; past
        // 9999 the number simply grows wider.
        return prefix + String.format("%04d", ++seq);
    }

    protected static void idle() {
        // Runs only the tasks already due, without moving the looper clock; delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (moving its clock on, for delayed work) until the condition holds;
     * the server's answers come on OkHttp threads and are handed to the main looper.
     */
    protected static void await(BooleanSupplier condition) {
        // A real-time deadline of 15 seconds, separate from the looper's simulated clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round moves the paused clock by 100 ms while sleeping only about 10 ms, so
            // simulated time runs far ahead of real time during a long wait.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // Checked after idling, so work that was already posted is seen; the condition is read
            // on the test thread.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep gives network threads time to hand their answers to the looper
                // before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Launches the activity the code started last (Robolectric only records it).
     */
    protected <T extends Activity> T launch(Class<T> cls) {
        // Consumes one recorded start intent; when nothing was started it is null and the assert
        // fails with "no activity started".
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Fails early if a different activity was started than the one the test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent so its extras reach onCreate; idle then runs what setup
        // posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * @return the dialog of this class showing on the activity, or null
     */
    protected static DialogFragment shown(Activity activity, Class<? extends DialogFragment> cls) {
        // Matches the exact class, not subclasses, and only a dialog whose Dialog exists and is
        // showing; the first match wins.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            DialogFragment dialog = fragment.getClass() == cls ? (DialogFragment) fragment : null;
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    protected static DialogFragment awaitShown(Activity activity, Class<? extends DialogFragment> cls) {
        await(() -> shown(activity, cls) != null);
        // Looked up again because the lambda cannot hand back what it found; nothing runs the
        // looper between the two calls.
        return shown(activity, cls);
    }

    protected static View view(DialogFragment dialog, String id) {
        // Resolves the id from its resource name at run time, for example "btn_login"; a missing
        // view fails with that name as the message.
        View view = dialog.getView().findViewById(ResourceUtils.getIdById(dialog.getActivity(), id));
        assertNotNull(id, view);
        return view;
    }

    protected static void click(DialogFragment dialog, String id) {
        // performClick returns false when no click listener ran, which fails the test with the id.
        assertTrue(id, view(dialog, id).performClick());
        idle();
    }

    protected static void type(DialogFragment dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static ListView awaitList(DialogFragment dialog, String id, int count) {
        ListView list = (ListView) view(dialog, id);
        // Waits until the adapter exists and holds exactly count rows; a list that settles at any
        // other count times out.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    protected static void clickItem(ListView list, int position) {
        // Builds the row view from the adapter and passes position as both the position and the
        // id, so listeners that read the id see the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Opens login from the game, logs in with the account panel, and picks the first sub-account.
     *
     * @return the login dialog's activity
     */
    protected LoginActivity accountLogin(String userName, String password) {
        startLogin();
        LoginActivity login = launch(LoginActivity.class);
        DialogFragment dialog = shown(login, com.cy.yyjia.sdk.dialog.LoginDialog.class);
        type(dialog, "et_account", userName);
        type(dialog, "et_password", password);
        // Both views go through click, so each must have a click listener or the test fails.
        click(dialog, "iv_read_agreement");
        click(dialog, "btn_login");
        // After login the chooser is awaited on the game activity, not on LoginActivity.
        chooseFirstSubAccount();
        // By this point the login activity must already have called finish.
        assertTrue(login.isFinishing());
        return login;
    }

    /**
     * Opens login the way the game does.
     */
    protected void startLogin() {
        SdkManager.getInstance().login();
    }

    /**
     * Waits for the sub-account chooser on the game and picks the first one.
     */
    protected void chooseFirstSubAccount() {
        DialogFragment chooser = awaitShown(game, com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog.class);
        ListView list = (ListView) view(chooser, "lv_subsidiary");
        // Unlike awaitList, any non-zero count is accepted here.
        await(() -> list.getAdapter().getCount() > 0);
        clickItem(list, 0);
    }

    /**
     * Registers an account on the server through the SDK's own one-key register call.
     */
    protected static void register(Activity activity, String userName, String password) {
        List<String> done = new ArrayList<>();
        // Calls the SDK's HTTP model directly, without its UI.
        com.cy.yyjia.sdk.model.HttpModel.register(activity, userName, password, "", "account", "", "",
                new com.cy.yyjia.sdk.http.result.CodeDataResult() {
                    public void onSuccess(String result) {
                        done.add("ok");
                    }

                    public void onError(int code, String msg, Exception e) {
                        done.add(msg);
                    }
                });
        // Each callback adds one entry; the first must be "ok", otherwise the server's message
        // shows up in the failure.
        await(() -> !done.isEmpty());
        assertEquals("ok", done.get(0));
    }
}
