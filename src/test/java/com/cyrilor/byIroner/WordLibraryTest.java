/*
 * Each test first writes two word files, 早安 and 晚安, into the app's private storage and then starts
 * MainActivity, so the 词库管理 tab's list holds both from the start. The tests add a word through the
 * tab's button, edit one by tapping its row and delete one by a long press. Each checks both the
 * file on disk and the rows the list shows afterward. saveWord and contentOf are shared with
 * KeyboardTest and MainActivityTest for writing and reading word files directly.
 */
package com.cyrilor.byIroner;

import static com.cyrilor.byIroner.MainActivityTest.click;
import static com.cyrilor.byIroner.MainActivityTest.fields;
import static com.cyrilor.byIroner.MainActivityTest.latestDialog;
import static com.cyrilor.byIroner.MainActivityTest.message;
import static com.cyrilor.byIroner.MainActivityTest.title;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab 词库管理, as MainActivity builds it, over two saved words. */
@RunWith(RobolectricTestRunner.class)
public class WordLibraryTest {

	private MainActivity activity;
	private ListView list;

	/**
	 * Writes content as UTF-8 into a private file named after the word, replacing any earlier file
	 * of that name.
	 */
	static void saveWord(Context context, String word, String content) throws Exception {
		try (FileOutputStream out = context.openFileOutput(word, Context.MODE_PRIVATE)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Reads the file straight from the files directory rather than through the app, so its exact
	 * text is compared.
	 */
	static String contentOf(Context context, String word) throws Exception {
		return new String(Files.readAllBytes(new File(context.getFilesDir(), word).toPath()),
				StandardCharsets.UTF_8);
	}

	@Before
	public void startWithTwoWords() throws Exception {
		// Written before setupActivity, so the list holds both words when the activity is created.
		saveWord(RuntimeEnvironment.getApplication(), "早安", "早上好\n吃了吗");
		saveWord(RuntimeEnvironment.getApplication(), "晚安", "晚安\n好梦");
		activity = Robolectric.setupActivity(MainActivity.class);
		list = (ListView) activity.findViewById(R.id.cilv);
	}

	private String row(int position) {
		return (String) list.getItemAtPosition(position);
	}

	/**
	 * The list's order follows fileList, which is not fixed, so rows are found by word; returns -1
	 * when the word is absent.
	 */
	private int rowOf(String word) {
		for (int i = 0; i < list.getCount(); i++) {
			if (row(i).equals(word)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void listShowsTheWordsAndAddingOneShowsItToo() throws Exception {
		assertEquals(2, list.getCount());
		assertTrue(rowOf("早安") >= 0 && rowOf("晚安") >= 0);

		activity.findViewById(R.id.zidingyicihuiButton1).performClick();
		AlertDialog dialog = latestDialog();
		List<EditText> fields = fields(dialog.getWindow().getDecorView());
		fields.get(0).setText("午安");
		fields.get(1).setText("午饭吃什么");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("午饭吃什么", contentOf(activity, "午安"));
		// The list gains the new row right after the save, without restarting the activity.
		assertEquals(3, list.getCount());
		assertTrue(rowOf("午安") >= 0);
	}

	@Test
	public void tapEditsTheWord() throws Exception {
		int position = rowOf("早安");
		list.performItemClick(list.getChildAt(position), position, position);
		AlertDialog dialog = latestDialog();
		assertEquals("编辑词汇", title(dialog));
		EditText content = fields(dialog.getWindow().getDecorView()).get(0);
		// Each line of the file comes back with a newline after it, the last one too, while the
		// save below writes the text exactly as typed.
		assertEquals("早上好\n吃了吗\n", content.getText().toString());
		content.setText("早\n好");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("早\n好", contentOf(activity, "早安"));
	}

	@Test
	public void longPressOpensOnlyTheDeleteDialog() throws Exception {
		int position = rowOf("晚安");
		View row = list.getChildAt(position);
		// The middle of the row in the list's coordinates, where the touch events land.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twice the long-press timeout lets the pending long press fire while the finger is still
		// down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Lets anything the release posted run, so a click opened by it would now be the latest
		// dialog and fail the title check below.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = latestDialog();
		assertEquals("提示", title(dialog));
		assertEquals("是否删除晚安词汇文件？",
				message(dialog));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(activity.getFilesDir(), "晚安").exists());
		// Deleting removes the row as well as the file.
		assertEquals(1, list.getCount());
		assertEquals("早安", row(0));
	}
}
