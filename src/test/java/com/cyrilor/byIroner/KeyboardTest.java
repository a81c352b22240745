/*
 * Drives the keyboard's input view the way the system would. It saves two word files and a speed,
 * starts ImfService with Robolectric and opens an input connection on a multi-line EditText in a
 * focused activity window. It then taps a word and steps the main looper's clock to check when
 * each sentence lands. The second test gives the keyboard's window a token so its candidates strip
 * can be shown, then checks that the strip's button hides it.
 */
package com.cyrilor.byIroner;

import static com.cyrilor.byIroner.WordLibraryTest.saveWord;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** ImfService as Robolectric creates it, bound to a multi-line EditText in an activity's window. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@Test
	public void inputViewTypesATappedWordsSentencesAtTheSavedSpeed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		saveWord(app, "早安", "早上好\n吃了吗");
		saveWord(app, "晚安", "好梦");
		// Sentences go 300 ms apart, so the second is due at 300 × 1 = 300 ms after the tap; the
		// view reads this key with a default of 1000.
		app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("speed", 300).commit();
		ImfService service = Robolectric.setupService(ImfService.class);
		// Enter reaches the editor as a key event, which its window takes only while focused.
		Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		EditText editor = new EditText(host);
		// Multi-line makes each '\n' the view sends a new line in the text, which the assertions
		// below read back.
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		host.setContentView(editor);
		editor.requestFocus();
		EditorInfo info = new EditorInfo();
		((InputMethod) service.onCreateInputMethodInterface())
				.startInput(editor.onCreateInputConnection(info), info);

		// The list is the input view's only child, so index 0 is it.
		ListView words = (ListView) ((KeyboardView) service.onCreateInputView()).getChildAt(0);
		assertEquals(2, words.getCount());
		// fileList gives no fixed order, so the row of 早安 is found rather than assumed.
		int position = "早安".equals(words.getItemAtPosition(0)) ? 0 : 1;
		assertEquals("晚安", words.getItemAtPosition(1 - position));
		words.performItemClick(null, position, position);
		// Runs the first sentence, which was posted with a delay of 300 × 0 = 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("早上好\n", editor.getText().toString());
		// Stops 1 ms short of the second sentence's 300 ms delay, so nothing new may appear yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
		assertEquals("早上好\n", editor.getText().toString());
		// The clock reaches 300 ms and the second sentence and its Enter arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("早上好\n吃了吗\n", editor.getText().toString());
	}

	@Test
	public void candidatesStripIsHiddenByItsButton() {
		ImfService service = Robolectric.setupService(ImfService.class);
		// The system's attachToken also makes a window context, which Robolectric lacks; the
		// token for the keyboard's window is what showing the strip needs.
		ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken",
				ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
		service.setCandidatesViewShown(true);
		View hide = service.getWindow().findViewById(R.id.inputButton);
		assertTrue(hide.isShown());
		hide.performClick();
		assertFalse(hide.isShown());
	}
}
