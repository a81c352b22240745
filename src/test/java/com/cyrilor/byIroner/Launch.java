package com.cyrilor.byIroner;

import static com.cyrilor.byIroner.MainActivityTest.message;
import static com.cyrilor.byIroner.MainActivityTest.title;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updates.UpdateServer;

/**
 * The start, outside the test suite: Robolectric, the app's host here, creates MainActivity as
 * Android would, with the update stand-in answering stubs/version.txt, and this prints what the
 * window shows. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Started before the activity so that any request it makes while starting is answered.
		HttpsServer server = UpdateServer.start(new String(
				Files.readAllBytes(Paths.get("stubs/version.txt")), StandardCharsets.UTF_8));
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
			System.out.println("标题: " + toolbar.getTitle() + " / " + toolbar.getSubtitle());
			TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
			for (int i = 0; i < tabs.getTabCount(); i++) {
				System.out.println("标签: " + tabs.getTabAt(i).getText());
			}
			// Prints null when no toast was shown.
			System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			if (dialog != null) {
				System.out.println("对话框: " + title(dialog) + ": "
						+ message(dialog));
			}
		} finally {
			// stop(0) frees port 443 at once, so the next run can bind it again.
			server.stop(0);
		}
	}
}
