package com.torviren.testspeed;

import java.text.DecimalFormat;

public class AppConstant {
	/**
	 * Intent extra keys for a test result; the sender and ResultActivity must use the same
	 * strings.
	 */
	public static final String DOWNLOAD_SPEED = "down";
	public static final String UPLOAD_SPEED = "upload";
	public static final String DATE = "date";
	public static final String PING = "ping";

	public static final String EMAIL_FEEDBACK = "feedback@mail.example";
	public static final String WHATS_PKG = "com.whatsapp";
	public static final String FACEBOOK_PKG = "com.facebook.katana";
	public static final String INSTA_PKG = "com.instagram.android";
	public static final String IS_SHOW_BUTTON_AGAIN = "is_show_button_again";
	/**
	 * At most two decimals and no trailing zeros, e.g. 3.14159 gives "3.14" and 2.0 gives "2".
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
	public static boolean isAdClose = false;
	/**
	 * Settings: the connection probe's address and the address under which the speed-test
	 * server list lies. They default to the public values; a run or a test points them at this
	 * machine with these system properties.
	 */
	public static String CHECK_HOST = System.getProperty("testspeed.check.host", "8.8.8.8");
	public static int CHECK_PORT = Integer.getInteger("testspeed.check.port", 53);
	public static String SERVER_LIST_HOST = System.getProperty("testspeed.server.list", "https://www.speedtest.net/");


}
