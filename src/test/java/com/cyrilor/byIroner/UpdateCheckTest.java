/*
 * Checks the update menu item against a local HTTPS server that returns a fixed reply. A reply
 * with a higher version code shows a toast and a dialog whose button opens the download page, an
 * equal code only a toast, and a reply without the code markers nothing at all. The reply carries
 * the code between 【】, the version name between 〖〗 and the notes between （）. The last test pins
 * down Text.between, which cuts out the text between two markers.
 */
package com.cyrilor.byIroner;

import static com.cyrilor.byIroner.MainActivityTest.click;
import static com.cyrilor.byIroner.MainActivityTest.latestDialog;
import static com.cyrilor.byIroner.MainActivityTest.message;
import static com.cyrilor.byIroner.MainActivityTest.title;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.code.Text;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updates.UpdateServer;

/** Menu gg against stubs/UpdateServer, which the build's hosts file and trust store point at. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private HttpsServer server;

	@After
	public void stopServer() {
		// The server holds port 443, so it must be stopped after each test for the next one to
		// bind it; null when a test failed before starting it.
		if (server != null) {
			server.stop(0);
		}
	}

	private MainActivity checkWithReply(String reply) throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		server = UpdateServer.start(reply);
		shadowOf(activity).clickMenuItem(R.id.gg);
		return activity;
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() throws Exception {
		// Code 5 against 4, which the next test shows counts as the current version.
		MainActivity activity = checkWithReply("【5】〖1.4〗（键盘更快了）");
		assertEquals("有新版本！", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = latestDialog();
		assertEquals("新版本-->1.4", title(dialog));
		assertEquals("键盘更快了", message(dialog));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://appstore.example/apk/com.sample.app",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void sameVersionSaysItIsTheLatest() throws Exception {
		checkWithReply("【4】〖1.3〗（）");
		assertEquals("当前是最新版", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void replyWithoutAVersionCodeIsIgnored() throws Exception {
		// No 【 or 】, so no code is found and neither a toast nor a dialog follows.
		checkWithReply("维护中");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void textBetweenMarkers() {
		assertEquals("12", Text.between("前【12】后】", "【", "】"));
		// The 】 before the first 【 is skipped: the end is looked for only after the start.
		assertEquals("c", Text.between("a】b【c】", "【", "】"));
		// A start with no end after it, or an end with no start, gives the empty string.
		assertEquals("", Text.between("【12", "【", "】"));
		assertEquals("", Text.between("12】", "【", "】"));
	}
}
