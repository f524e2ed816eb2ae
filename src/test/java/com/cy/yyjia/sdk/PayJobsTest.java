/*
 * Checks the cashier. pay() requests a payment and launches SdkPayActivity, whose web view posts
 * an order form. A shadow records that post, page() replays it over HttpURLConnection to get the
 * HTML, and completion() extracts the arguments of payCompletion from the page. The test then
 * calls the page's JavaScript interface directly and reads the pay outcome from the events list.
 * It also covers the back button, PayWayDialog, and PayWayDialog after its host activity is
 * recreated.
 */
package com.cy.yyjia.sdk;

import android.app.DialogFragment;
import android.webkit.WebView;

import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.dialog.PayWayDialog;
import com.cy.yyjia.sdk.js.PayJs;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = PayJobsTest.ShadowPostWebView.class)
public class PayJobsTest extends SdkTestBase {

    /**
     * Keeps what the pay screens post, which Robolectric's web view drops.
     */
    @Implements(WebView.class)
    public static class ShadowPostWebView extends ShadowWebView {
        /**
         * Hold the latest post of this web view; each WebView has its own shadow, and both fields
         * stay null until postUrl is called.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private static ShadowPostWebView web(WebView webView) {
        return Shadow.extract(webView);
    }

    /**
     * Loads the pay page as the web view would: the posted form to the posted URL.
     */
    private static String page(ShadowPostWebView web) throws Exception {
        // If postUrl was never called, the null URL makes this throw, so a screen that posted
        // nothing fails here.
        HttpURLConnection connection = (HttpURLConnection) new URL(web.postedUrl).openConnection();
        connection.setDoOutput(true);
        // Sends the stored bytes as a form body, the way a browser posts; setDoOutput is needed
        // before the body can be written.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = connection.getOutputStream()) {
            os.write(web.postedData);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        // Decoded as UTF-8 so that the Chinese text on the page compares with the expected
        // strings.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * @return the arguments of the page's "done" button: SDK.payCompletion(status, orderId, msg)
     */
    private static String[] completion(String page) {
        // Captures the three single-quoted arguments of the first call only, so an argument that
        // contains a quote would not match. On failure the whole page becomes the assertion
        // message.
        Matcher m = Pattern.compile("SDK\\.payCompletion\\('([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, m.find());
        return new String[]{m.group(1), m.group(2), m.group(3)};
    }

    private SdkPayActivity pay() {
        // The item name "Gold<6>" checks escaping, since the page must show it as "Gold&lt;6&gt;
        // ￥6".
        SdkManager.getInstance().pay("s1", "r1", "g1", "Gold<6>", "6", "cp-1", "ext");
        return launch(SdkPayActivity.class);
    }

    private static WebView webView(android.app.Activity activity) {
        return (WebView) activity.findViewById(ResourceUtils.getIdById(activity, "web_view"));
    }

    @Test
    public void payPageMakesAnUnpaidOrder() throws Exception {
        String user = unique("payer");
        register(game, user, "payer12");
        accountLogin(user, "payer12");

        SdkPayActivity activity = pay();
        ShadowPostWebView web = web(webView(activity));
        assertEquals(Config.API_URL + "api.php?ac=pay", web.postedUrl);
        String page = page(web);
        // A new order appears on the page as unpaid, and its order number is printed on the page
        // as well.
        assertTrue(page, page.contains("Gold&lt;6&gt; ￥6") && page.contains("状态：未支付"));
        String[] done = completion(page);
        assertEquals("unpaid", done[0]);
        assertTrue(page.contains("订单号：" + done[1]));

        // the page's button, through the SDK object it was given
        SdkJs sdk = (SdkJs) shadowOf(webView(activity)).getJavascriptInterface("SDK");
        sdk.payCompletion(done[0], done[1], done[2]);
        idle();
        // An unpaid completion reports "pay error", shows the toast "订单未支付" and finishes the
        // activity.
        assertEquals("pay error", events.get(events.size() - 1));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // a paid order's page reports success with the order id
        activity = pay();
        ((SdkJs) shadowOf(webView(activity)).getJavascriptInterface("SDK")).payCompletion("success", done[1], "");
        idle();
        assertEquals("pay success " + done[1], events.get(events.size() - 1));

        // back leaves the cashier
        activity = pay();
        activity.findViewById(ResourceUtils.getIdById(activity, "iv_back")).performClick();
        // Back reports "pay cancel" and finishes the cashier.
        assertEquals("pay cancel", events.get(events.size() - 1));
        assertTrue(activity.isFinishing());

        // the pay-way dialog posts the same page
        PayWayDialog payWay = new PayWayDialog(game, "s1", "r1", "g2", "Gems", "30", "cp-2", "");
        payWay.showDialog(game);
        idle();
        String dialogPage = page(web((WebView) view(payWay, "web_view")));
        assertTrue(dialogPage, dialogPage.contains("Gems ￥30"));
        ((PayJs) shadowOf((WebView) view(payWay, "web_view")).getJavascriptInterface("SDK")).payCompletion("订单未支付");
        idle();
        assertNull(shown(game, PayWayDialog.class));

        // recreated by the system with its activity, it posts the same order
        ActivityController<android.app.Activity> host = Robolectric.buildActivity(android.app.Activity.class).setup();
        new PayWayDialog(host.get(), "s1", "r1", "g3", "Gems", "60", "cp-3", "").showDialog(host.get());
        idle();
        host.recreate();
        // The second idle lets the restored dialog post again, this time for the order of 60.
        idle();
        String again = page(web((WebView) view(shown(host.get(), PayWayDialog.class), "web_view")));
        assertTrue(again, again.contains("Gems ￥60"));
    }
}
