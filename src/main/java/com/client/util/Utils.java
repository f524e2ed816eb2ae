/*
 * Static helpers that convert strings to and from Base64 and URL-encoded form, read a "key=value"
 * line from an app asset file, and fetch and decode an image over HTTP. Each helper catches its
 * own errors and returns an empty string or null instead of throwing. The exception is
 * readAssertFileWithKey, which throws IOException; getParamCnfValuebyKey wraps it and turns that
 * failure into "".
 */
package com.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Utils {
	
	/**
	 * BASE64类型的字符串进行解码
	 * 
	 * @return 解码后的字符串
	 */
	public static String decoBase64(String param) {
		// Null and empty input both return "" without decoding. Input that is not valid Base64
		// makes decode throw, and that is also mapped to "".
		if (param != null && !param.equals("")) {
			try {
				return new String(Base64.decode(param.getBytes(),
						Base64.NO_WRAP));
			} catch (Exception e) {
				System.out.println("toURLDecoded error:" + param + "," + e);
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * 字符串进行BASE64类型的编码
	 * 
	 * @return encoded string
	 */
	public static String getBase64(String param) {

		// Follows the same empty-input rule as decoBase64. NO_WRAP keeps the output on one line,
		// so "abc" becomes "YWJj" with no trailing newline.
		if (param != null && !param.equals("")) {
			try {
				return new String(Base64.encode(param.getBytes(),
						Base64.NO_WRAP));
			} catch (Exception e) {
				System.out.println("toURLDecoded error:" + param + "," + e);
				return "";
			}
		} else {
			return "";
		}
	}
	/**
	 * get the value of a key from a file in assets
	 * 
	 * @param context
	 * @param fileName
	 *            name of the assets file
	 * @param key
	 *            key to look up
	 * @return value, or an empty string if not found or on error
	 */
	public static String getParamCnfValuebyKey(Context context, String fileName,
			String key) {

		String result = "";
		try {
			result = Utils.readAssertFileWithKey(context, fileName, key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 读取Properties文件中key对应的值
	 * 
	 * @param key
	 * @return
	 */
	public static String readAssertFileWithKey(Context mContext, String name,
			String key) throws IOException {
		InputStream in = mContext.getAssets().open(name);
		String content = null;
		InputStreamReader reader = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(reader);
		// Lines are scanned in order, stopping at the first that contains the key anywhere in it.
		// The value is everything after that line's first '=', so "k=a=b" yields "a=b". A line
		// with no '=' is returned whole, because indexOf gives -1.
		while ((content = br.readLine()) != null) {
			if (content.contains(key)) {
				content = content.substring(content.indexOf("=") + 1,
						content.length());
				break;
			}
		}
		br.close();
		// no matching line found
		if (content == null) {
			content = "";
		}
		return content;
	}
	public static Bitmap returnBitMap(String url) {
		URL imageurl = null;
		Bitmap bitmap = null;
		try {
			imageurl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// A malformed URL leaves imageurl null, and a failed connection or read is caught below,
		// so the caller gets null in those cases. decodeStream can also return null for data that
		// is not an image. The stream is closed before disconnect runs in the finally block.
		try {
			HttpURLConnection conn = null;
			if (imageurl != null) {
				conn = (HttpURLConnection) imageurl.openConnection();
			}
			if (conn != null) {
				conn.setDoInput(true);
				conn.connect();
				try (InputStream is = conn.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					conn.disconnect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}
	/**
	 * UTF-8格式进行URLEncoded编码
	 * 
	 * @return encoded string
	 */
	public static String toURLEncoded(String param) {
		if (param != null && !param.equals("")) {
			try {
				String para = new String(param.getBytes(), "UTF-8");
				return URLEncoder.encode(para, "UTF-8");
			} catch (Exception e) {
				System.out.println("toURLEncoded error:" + param + "," + e);
				return "";
			}
		} else {
			return "";
		}
	}
}
