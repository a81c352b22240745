/*
 * Small text helpers: one cuts text out between two markers, the other reads a whole asset into a
 * string.
 */
package com.code;

import android.app.Activity;

import java.io.InputStream;

public class Text {
	//取出 open 与 close 两个标记之间的内容
	public static String between(String str, String open, String close) {
		if (str.contains(open) && str.contains(close)) {
			// The close marker is searched only after the open one, e.g. between("x)y(5)", "(",
			// ")") gives "5".
			String str1 = str.substring(str.indexOf(open) + open.length());
			int end = str1.indexOf(close);
			return end < 0 ? "" : str1.substring(0, end);
		}
		return "";
	}
	public String open(String file_name,Activity activity){
		 String text = "";

		    try {
		    	InputStream in =activity.getAssets().open(file_name);
	            // The buffer is sized by available() and filled by one read; any exception is
	            // swallowed, leaving the empty string.
	            int length=in.available();

	            byte [] buffer=new byte [length];

	            int read=in.read(buffer);

	            in.close();

		        text = new String(buffer, 0, read);

		    } catch (Exception e) {

		    }
		    return text;
	}
}
