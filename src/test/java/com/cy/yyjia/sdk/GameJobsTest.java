/*
 * Checks the SDK's float ball and exit dialog inside the test game activity. A fresh account is
 * logged in, the SDK is resumed and paused, and touches are fed to the ball. The tests then check
 * which dialog or activity each menu item opens and which URL its web view loads. All helpers go
 * through the FloatBall singleton for the game activity, so login() must run before onResume for
 * the ball to become visible. Exit, cancel and logout outcomes are read from the shared events
 * list.
 */
package com.cy.yyjia.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.LogoutDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog;
import com.cy.yyjia.sdk.dialog.WebViewDialog;
import com.cy.yyjia.sdk.dialog.WebViewToDialog;
import com.cy.yyjia.sdk.floatball.FloatBall;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends SdkTestBase {

    /**
     * Registers a name made unique for this run and logs it in through the account form. Until
     * this runs, onResume keeps the ball hidden.
     */
    private void login() {
        String user = unique("ball");
        register(game, user, "ball123");
        accountLogin(user, "ball123");
    }

    /**
     * Finds a child of the float ball by its resource name, resolving the id through ResourceUtils
     * for the game's package.
     */
    private View ballView(String id) {
        return FloatBall.getInstance(game).findViewById(ResourceUtils.getIdById(game, id));
    }

    /**
     * Sends a down and then an up at the same point (10, 300), 50 ms apart and with no move
     * between them. Without a move this counts as a release of the ball, which the test expects to
     * open the ball's menu.
     */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        FloatBall ball = FloatBall.getInstance(game);
        ball.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        ball.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    /**
     * @return the menu item with this tag
     */
    private View menuItem(String tag) {
        // Asserts that the menu is visible first, so a call without a prior tap fails here and not
        // later on a null item. The tag is used as the assertion message.
        View menu = ballView("ll_menu");
        assertEquals(View.VISIBLE, menu.getVisibility());
        View item = menu.findViewWithTag(tag);
        assertNotNull(tag, item);
        return item;
    }

    @Test
    public void floatBallShownAfterLoginHiddenOnPauseWithItsMenu() {
        // not before login
        SdkManager.getInstance().onResume(game);
        assertEquals(View.GONE, FloatBall.getInstance(game).getVisibility());
        login();
        SdkManager.getInstance().onResume(game);
        assertEquals(View.VISIBLE, FloatBall.getInstance(game).getVisibility());
        // Visibility follows the lifecycle: pause hides the ball and the next resume shows it
        // again.
        SdkManager.getInstance().onPause(game);
        assertEquals(View.GONE, FloatBall.getInstance(game).getVisibility());
        SdkManager.getInstance().onResume(game);
        assertEquals(View.VISIBLE, FloatBall.getInstance(game).getVisibility());

        // a drag of the ball opens nothing: the finger goes across the screen, and the ball with it
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The x given to obtain goes from 10 on DOWN to 400 on MOVE and UP, while setLocation
            // puts every event at (5, 5) within the view so that it lands on the ball.
            MotionEvent event = MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 10 : 400, 300, 0);
            event.setLocation(5, 5);
            ballView("fl_float_view").dispatchTouchEvent(event);
        }
        // Lets posted work run, so that a dialog opened by the drag would be visible to the check
        // below.
        idle();
        assertNull(shown(game, WebViewToDialog.class));

        // a tap on the ball opens the sub-account's own page
        ballView("fl_float_view").performClick();
        DialogFragment my = awaitShown(game, WebViewToDialog.class);
        // The tap's dialog must load exactly the URL that SdkManager reports for the sub-account
        // page.
        assertEquals(SdkManager.getInstance().getMyUrl(), shadowOf((android.webkit.WebView) view(my, "web_view")).getLastLoadedUrl());

        // releasing the ball shows its menu; in portrait its pages open in the web view activity
        tap(ballView("fl_float_view"));
        // The first row of the menu holds exactly six items.
        assertEquals(6, ((ViewGroup) ((ViewGroup) ballView("ll_menu")).getChildAt(0)).getChildCount());
        menuItem("float_game_gift").performClick();
        WebViewActivity gift = launch(WebViewActivity.class);
        String giftUrl = SdkManager.getInstance().getConfigInfo().getFloatBall().getGiftUrl();
        assertEquals(giftUrl, shadowOf((android.webkit.WebView) gift.findViewById(ResourceUtils.getIdById(game, "web_view"))).getLastLoadedUrl());

        // in landscape in a dialog
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.getResources().updateConfiguration(landscape, null);
        tap(ballView("fl_float_view"));
        menuItem("float_customer_service").performClick();
        DialogFragment kefu = awaitShown(game, WebViewDialog.class);
        String kefuUrl = SdkManager.getInstance().getConfigInfo().getFloatBall().getKefuUrl();
        assertEquals(kefuUrl, shadowOf((android.webkit.WebView) view(kefu, "web_view")).getLastLoadedUrl());
        // recreated by the system with its activity, the page comes back
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        new WebViewDialog(host.get(), kefuUrl, "客服").showDialog(host.get());
        idle();
        // After the rebuild, the restored WebViewDialog must load the same customer-service URL
        // again.
        host.recreate();
        DialogFragment again = awaitShown(host.get(), WebViewDialog.class);
        assertEquals(kefuUrl, shadowOf((android.webkit.WebView) view(again, "web_view")).getLastLoadedUrl());

        // the logout item: switch sub-account, or log out
        tap(ballView("fl_float_view"));
        menuItem("float_logout").performClick();
        // "btn_change" on the logout dialog leads to the sub-account dialog, not to a logout.
        click(awaitShown(game, LogoutDialog.class), "btn_change");
        awaitShown(game, SubsidiaryMgrDialog.class);
        tap(ballView("fl_float_view"));
        menuItem("float_logout").performClick();
        // The events list is cleared so that "logout" has to be the first event recorded after
        // "btn_ok".
        events.clear();
        click(awaitShown(game, LogoutDialog.class), "btn_ok");
        assertEquals("logout", events.get(0));
        assertEquals(View.GONE, FloatBall.getInstance(game).getVisibility());
    }

    @Test
    public void exitDialogCancelQuitAndLogout() {
        login();
        SdkManager.getInstance().exitDialog();
        click(awaitShown(game, ExitDialog.class), "dialog_negativeButton");
        // Only the last event is checked, because login() has already recorded earlier ones.
        assertEquals("exit cancel", events.get(events.size() - 1));

        SdkManager.getInstance().exitDialog();
        click(awaitShown(game, ExitDialog.class), "dialog_logoutButton");
        assertEquals("logout", events.get(events.size() - 1));
        // Logout brings the login screen up again; launching it here comes before the exit step.
        launch(LoginActivity.class);

        // The ball is held in a local variable so that its parent can still be checked after exit.
        FloatBall ball = FloatBall.getInstance(game);
        assertNotNull(ball.getParent());
        SdkManager.getInstance().exitDialog();
        click(awaitShown(game, ExitDialog.class), "dialog_positiveButton");
        assertEquals("exit", events.get(events.size() - 1));
        // the float ball is taken off the window
        assertNull(ball.getParent());

        // the dialog that the system recreates with its activity still answers
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Created with the no-argument constructor on its own host. After recreate, the restored
        // instance must still report "exit cancel".
        new ExitDialog().show(host.get());
        idle();
        host.recreate();
        click(awaitShown(host.get(), ExitDialog.class), "dialog_negativeButton");
        assertEquals("exit cancel", events.get(events.size() - 1));
    }
}
