/*
 * Checks under Robolectric that, once a player is set up as logged in, the static show helper
 * returns a fragment and the tips layout's content view appears on the activity.
 */
package com.dorrevik.antiaddiction.ui;

import static org.junit.Assert.assertNotNull;

import com.dorrevik.antiaddiction.AntiAddictionTestSupport;
import com.sdk.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsFragmentTest extends AntiAddictionTestSupport {

    @Test
    public void theShowHelperShowsTheTipsLayout() {
        loggedIn(30);
        assertNotNull(AbstractTipsFragment.show(activity, null));
        assertNotNull(shown(R.id.daa_tips_content));
    }
}
