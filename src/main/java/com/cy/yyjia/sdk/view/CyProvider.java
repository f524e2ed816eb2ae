package com.cy.yyjia.sdk.view;

import android.support.v4.content.FileProvider;

/**
 * SDK 自己的 FileProvider（authority：包名 + ".cy.fileprovider"），用于安装中间件 apk
 */
public class CyProvider extends FileProvider {
}
