package com.sdk.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.server.YyjiaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for an Android device. It is a Robolectric runner, started by
 * {@code bash stubs/device/start [ExampleClass]}. With no example it starts the app as Android
 * would: the manifest's application (Robolectric makes it), then the launcher activity of the
 * manifest. With an example class it creates a plain host Activity and calls the example's
 * {@code public static void run(Activity host)}. Then it reads commands, one a line:
 * {@code tap <id-name> [<text>]}, {@code type <id-name> <text>}, {@code back}, {@code screen},
 * {@code quit}. A tap is a touch down and up at the view's place in its window. After each
 * command it lets pending work run, then prints the top window's views and any new toast. It has
 * the other apps of stubs/apps installed. It launches the activities that the code starts (with a
 * back stack and results), starts the services started with startService, binds the manifest's
 * services for bindService, and shows what the code adds to the window manager (activities,
 * dialogs, floating views).
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
    /**
     * A step ends once no main-thread work came for QUIET_MS and none falls due before MAX_MS,
     * or after MAX_MS.
     */
    private static final long QUIET_MS = 1000;
    private static final long MAX_MS = 5000;
    private static final String HELP = "commands: tap <id-name> [<text>], type <id-name> <text>, back, screen, quit";

    /** An activity on the back stack, with the one that started it for a result, if any. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<ServiceConnection> connections = Collections.newSetFromMap(new IdentityHashMap<>());
    private PrintStream out;
    private Application app;
    private int toasts;
    private int logLines;
    private int startId;
    private long clock;

    /** The entry of stubs/device/start: commands from stdin, the example from -Ddevice.example. */
    @Test
    public void boot() throws Exception {
        System.out.println(); // after JUnit's "." for the test
        run(new InputStreamReader(System.in), System.out, System.getProperty("device.example"));
    }

    /**
     * Starts the app, or the example when one is named, then follows the commands until quit, the
     * end of the input, or until no activity is left.
     */
    public void run(Reader commands, PrintStream out, String example) throws Exception {
        this.out = out;
        // bindService then creates the manifest's service and hands its onBind binder over.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        install(com.cy.yyjia.mobilegameh5.zxmobile.LoginActivity.class);
        install(cn.cy.sdk.zxmobile.MainActivity.class);
        toasts = shadowOf(app).getShownToasts().size();
        clock = System.nanoTime();
        try {
            start(example);
            settle();
        } catch (Exception e) {
            report(e);
        }
        show();
        BufferedReader in = new BufferedReader(commands);
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
                settle();
            } catch (Exception e) {
                report(e);
            }
            show();
        }
        if (stack.isEmpty()) {
            out.println("(no activity is left)");
        }
        out.flush();
    }

    private void start(String example) throws Exception {
        if (example != null && !example.isEmpty()) {
            Activity host = host();
            try {
                Class.forName(example).getMethod("run", Activity.class).invoke(null, host);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return;
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            out.println("The manifest has no launcher activity: opening a plain host Activity.");
            host();
            return;
        }
        // The app's server is the stand-in on this machine; the SDK's own setting points at it.
        Config.API_URL = "http://127.0.0.1:" + YyjiaServer.start() + "/";
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(main, null, -1);
    }

    /** Installs another app on this device: a stand-in in stubs/apps, by its activity. */
    private void install(Class<? extends Activity> activity) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(activity.getPackage().getName(), activity.getName()));
    }

    private Activity host() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        stack.add(new Screen(controller, controller.getIntent(), null, -1));
        return controller.get();
    }

    private void command(String line) {
        String[] word = line.split("\\s+", 3);
        switch (word[0]) {
            case "tap":
                View tapped = find(word, word.length > 2 ? word[2] : null);
                if (!touch(tapped)) {
                    clickRow(tapped);
                }
                break;
            case "type":
                View view = find(word, null);
                if (!(view instanceof TextView)) {
                    throw new IllegalArgumentException(word[1] + " is a " + view.getClass().getSimpleName() + ", not a text field");
                }
                view.requestFocus();
                ((TextView) view).setText(word.length > 2 ? word[2] : "");
                break;
            case "back":
                View top = focused();
                if (top != null) {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "screen":
                break;
            default:
                out.println(HELP);
        }
    }

    // ---- letting work run ----

    /** Runs what is due, and keeps at it while callbacks come in from other threads. */
    private void settle() throws Exception {
        long begin = System.currentTimeMillis();
        long last = begin;
        while (true) {
            long now = System.currentTimeMillis();
            if (step()) {
                last = now;
            }
            if (now - begin >= MAX_MS || now - last >= QUIET_MS && !due(begin + MAX_MS - now)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Whether main-thread work falls due within this many milliseconds. */
    private static boolean due(long within) {
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return next > 0 && next - SystemClock.uptimeMillis() <= within;
    }

    /**
     * Moves the main looper's clock on with real time, running what falls due, then takes up what
     * the code started or finished. Returns whether anything was there to do.
     */
    private boolean step() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean busy = !main.isIdle();
        long now = System.nanoTime();
        main.idleFor(Duration.ofNanos(now - clock));
        clock = now;
        busy |= startActivities();
        busy |= startServices();
        busy |= finishActivities();
        if (busy) {
            main.idle();
        }
        return busy;
    }

    private boolean startActivities() {
        boolean any = false;
        while (!stack.isEmpty()) {
            ShadowActivity.IntentForResult next = shadowOf(top(stack)).getNextStartedActivityForResult();
            if (next == null) {
                break;
            }
            any = true;
            try {
                open(next.intent, top(stack), next.requestCode);
            } catch (Exception e) {
                report(e);
            }
        }
        return any;
    }

    private void open(Intent intent, Activity caller, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                out.println("(nothing on this device handles " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, caller, requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Pops the activities that finished, handing each result to the one that asked for it. */
    private boolean finishActivities() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.activity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            any = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!activity.isDestroyed()) {
                if (wasTop) {
                    screen.controller.pause();
                }
                screen.controller.stop().destroy();
            }
            closeWindows(activity);
            if (screen.caller != null && screen.requestCode >= 0 && stack.stream().anyMatch(s -> s.activity() == screen.caller)) {
                ShadowActivity finished = shadowOf(activity);
                shadowOf(screen.caller).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && !stack.isEmpty() && !top(stack).isFinishing()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
        }
        return any;
    }

    /** Removes the windows an activity left, as Android does when it is destroyed. */
    private static void closeWindows(Activity activity) {
        for (View root : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            if (root == activity.getWindow().getDecorView() || owner(root.getContext()) == activity) {
                WindowManagerGlobal.getInstance().removeView(root, true);
            }
        }
    }

    /**
     * Starts the services that the code started. startService and bindService both land in
     * Robolectric's list of started services: each connection bound in this step marks one entry
     * whose service a binding made as a bind, which is skipped.
     */
    private boolean startServices() throws Exception {
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        int binds = 0;
        for (ServiceConnection connection : bound) {
            if (connections.add(connection)) {
                binds++;
            }
        }
        connections.retainAll(bound);
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                out.println("(no service on this device for " + intent + ")");
                continue;
            }
            ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            if (binds > 0 && boundComponents().contains(component)) {
                binds--;
                continue;
            }
            ServiceController<? extends Service> service = services.get(component);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
                services.put(component, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return any;
    }

    /** The services that bindService made (Robolectric's real-binding records, by reflection). */
    private static Set<?> boundComponents() throws Exception {
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Object real = field(instrumentation.getClass(), instrumentation, "realBoundServices");
        return ((Map<?, ?>) field(real.getClass(), real, "records")).keySet();
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // ---- windows and views ----

    private static Activity top(List<Screen> stack) {
        return stack.get(stack.size() - 1).activity();
    }

    /**
     * The shown root views, bottom first, in a window manager's order: the windows of the
     * activities in stack order, each activity's own window, then the panels on it (a float
     * ball), then its dialogs; windows of no activity stay on top. The last is the top window.
     */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        shown.sort(Comparator.comparingInt(this::layer));
        return shown;
    }

    private int layer(View root) {
        int owner = stack.size();
        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i).activity();
            if (root == activity.getWindow().getDecorView() || owner(root.getContext()) == activity) {
                owner = i;
            }
        }
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        return owner * 3 + (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : isPanel(root) ? 1 : 2);
    }

    private static boolean isPanel(View root) {
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    private View top() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /**
     * A finger's tap in the middle of the view: a touch down and up sent to its window at that
     * place (scrolled into sight first), where the views under it handle them as Android does,
     * touch listeners first, then the click. Returns whether any view took the touch.
     */
    private static boolean touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0);
        boolean taken = view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return taken;
    }

    /** A tap on a list row that takes no touch of its own clicks the row's item. */
    private static void clickRow(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** The window that takes keys: the top one that is not a panel. */
    private View focused() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (!isPanel(windows.get(i))) {
                return windows.get(i);
            }
        }
        return null;
    }

    /**
     * The view with this id name (and, when text is given, a text view showing that text), looked
     * for in the top window first, then in those below.
     */
    private View find(String[] word, String text) {
        if (word.length < 2) {
            throw new IllegalArgumentException(HELP);
        }
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), word[1], text);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view shown with id " + word[1] + (text == null ? "" : " and text " + text));
    }

    private static View find(View view, String name, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (name.equals(idName(view)) && (text == null || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Prints the top window's shown views, one a line, then the toasts shown since last time. */
    private void show() {
        View top = top();
        if (top == null) {
            out.println("== (no window)");
        }
        // A panel (a float ball) is shown with the window under it.
        for (View window : top == null ? List.<View>of() : isPanel(top) ? List.of(top, focused()) : List.of(top)) {
            String title = "== window over " + top(stack).getClass().getName();
            for (Screen screen : stack) {
                if (screen.activity().getWindow().getDecorView() == window) {
                    title = "== " + screen.activity().getClass().getName();
                }
            }
            out.println(title);
            print(window, 1);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logLines < logs.size(); logLines++) {
            out.println("log: " + logs.get(logLines).tag + ": " + logs.get(logLines).msg);
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            out.println("toast: " + toastText(shown.get(toasts)));
        }
        out.flush();
    }

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        String id = idName(view);
        line.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            line.append(" \"").append(String.valueOf(((TextView) view).getText()).replace("\n", "\\n")).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String toastText(Toast toast) {
        try {
            Object text = field(ShadowToast.class, Shadow.extract(toast), "text");
            return String.valueOf(text);
        } catch (Exception e) {
            return "?";
        }
    }

    private void report(Throwable e) {
        out.println("error: " + e);
        e.printStackTrace();
    }
}
