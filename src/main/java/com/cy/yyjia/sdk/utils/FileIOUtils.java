/*
 * Copies an input stream into a file, overwriting it, creating missing parent directories first,
 * and reporting the outcome as a boolean.
 */
package com.cy.yyjia.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileIOUtils {

    /**
     * 把输入流写入文件（覆盖），并关闭输入流
     *
     * @return 是否写入成功
     */
    public static boolean writeFileFromIS(String filePath, InputStream is) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Fails only when the parent is missing and cannot be created; an existing parent passes
        // straight through.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Listing is as a resource closes the caller's stream as well as the file, even when an
        // error occurs; FileOutputStream truncates an existing file.
        try (InputStream in = is; OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtils.E("writeFileFromIS " + e);
            return false;
        }
    }
}
