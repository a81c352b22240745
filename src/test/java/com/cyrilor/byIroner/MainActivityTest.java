/*
 * Starts MainActivity under Robolectric and checks its window: the toolbar and two tabs, the
 * drawer entry and the about dialog that open the same link, the menu that saves a word file, the
 * speed tab that stores a speed in the "data" preferences, and the button that asks for the input
 * method picker. The static helpers here find the latest dialog, its title and message, and the
 * EditTexts inside it, and click its buttons. WordLibraryTest, UpdateCheckTest and Launch reuse
 * them.
 */
package com.cyrilor.byIroner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PickerShadow.class)
public class MainActivityTest {

	/**
	 * The data string that both the drawer entry and the about dialog's positive button must start
	 * an activity with; it is compared whole.
	 */
	static final String GROUP_CARD = "mqqapi://card/show_pslcard?src_type=internal&version=1"
			+ "&uin=10000002&card_type=group&source=qrcode";

	/** Records the picker call, which has no shadow of its own to read. */
	@Implements(InputMethodManager.class)
	public static class PickerShadow extends ShadowInputMethodManager {
		/**
		 * Static, so it outlives any one shadow instance; speedTabOpensTheInputMethodPicker clears
		 * it before clicking.
		 */
		static boolean pickerShown;

		@Implementation
		protected void showInputMethodPicker() {
			pickerShown = true;
		}
	}

	/** The EditTexts of a view tree, in order: the dialogs built in code give them no ids. */
	static List<EditText> fields(View view) {
		// Depth-first with children in index order, so in the word dialog index 0 is the word
		// field and 1 its content, as the tests use them.
		List<EditText> found = new ArrayList<>();
		if (view instanceof EditText) {
			found.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(fields(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	static AlertDialog latestDialog() {
		// Null when no dialog was shown yet.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String title(AlertDialog dialog) {
		// alertTitle is the support library AlertDialog's title view.
		return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Clicks a dialog button; AlertDialog hands the click to its listener through the looper. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without draining the looper the listener would not have run when the next assertion
		// reads its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsToolbarAndTwoTabs() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		assertEquals("词库键盘", toolbar.getTitle());
		// Only checked to be non-empty; its text is not fixed here.
		assertTrue(toolbar.getSubtitle().length() > 0);
		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals("本地键盘", tabs.getTabAt(0).getText());
		assertEquals("词库管理", tabs.getTabAt(1).getText());
		assertNotNull(activity.findViewById(R.id.fragmentmainButton1));
		assertNotNull(activity.findViewById(R.id.cilv));
	}

	@Test
	public void drawerEntryAndAboutButtonOpenTheGroupCard() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.menuTextView1).performClick();
		assertEquals(GROUP_CARD, shadowOf(activity).getNextStartedActivity().getDataString());

		shadowOf(activity).clickMenuItem(R.id.about);
		assertEquals("关于应用", title(latestDialog()));
		// The about dialog's positive button starts the same link as the drawer entry.
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(GROUP_CARD, shadowOf(activity).getNextStartedActivity().getDataString());

		// From here startActivity fails when no activity resolves the link, so the app's fallback
		// toast is what shows.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.menuTextView1).performClick();
		assertEquals("无法打开QQ群资料卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuEditWordSavesAFileNamedAfterTheWord() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.fbwt);
		AlertDialog dialog = latestDialog();
		List<EditText> fields = fields(dialog.getWindow().getDecorView());
		fields.get(0).setText("早安");
		fields.get(1).setText("早上好\n吃了吗");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The word's file is the only one in the list, named exactly as typed.
		assertEquals(Arrays.asList("早安"), Arrays.asList(activity.fileList()));
		assertEquals("早上好\n吃了吗", WordLibraryTest.contentOf(activity, "早安"));

		shadowOf(activity).clickMenuItem(R.id.fbwt);
		// A name with a path separator can't be a private file name, so the save fails and the app
		// reports it with a toast.
		fields(latestDialog().getWindow().getDecorView()).get(0).setText("早/晚");
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void speedTabSavesTheSpeedOrAsksForOne() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SharedPreferences data = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
		EditText speed = (EditText) activity.findViewById(R.id.fragmentmainEditText1);
		View save = activity.findViewById(R.id.fragmentmainButton1);

		save.performClick();
		assertEquals("请输入速度", ShadowToast.getTextOfLatestToast());
		// An empty field writes nothing, not even a default.
		assertFalse(data.contains("speed"));

		speed.setText("250");
		save.performClick();
		assertEquals(250, data.getInt("speed", 0));
		assertEquals("速度以设置为250毫秒一条", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void speedTabOpensTheInputMethodPicker() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Cleared first so a value left by an earlier call can't pass the test.
		PickerShadow.pickerShown = false;
		activity.findViewById(R.id.fragmentmainButton2).performClick();
		assertTrue(PickerShadow.pickerShown);
	}
}
