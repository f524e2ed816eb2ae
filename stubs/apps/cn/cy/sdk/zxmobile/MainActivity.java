package cn.cy.sdk.zxmobile;

import com.sdk.apps.AuthorizeActivity;

/**
 * Stand-in for the WeChat login mediator app (Config.MEDIATOR_SDK_PACKAGE_NAME) whose
 * MainActivity the yyjia login screen's WeChat entry starts; the screen is
 * {@link AuthorizeActivity}.
 */
public class MainActivity extends AuthorizeActivity {

    public MainActivity() {
        super("微信授权登录");
    }
}
