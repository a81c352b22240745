package com.cyrilor.byIroner;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The keyboard's input view: one row per saved word, and a tap types that word's file into the
 * editor one line at a time.
 */
public class KeyboardView extends LinearLayout {

    private InputMethodService service;
    /**
     * Bound to the looper of the thread that builds the view, so every delayed send runs on that
     * thread in posting order.
     */
    private Handler handler = new Handler();

    public KeyboardView(Context context) {
        super(context);
        // The context must be the InputMethodService itself, or this cast throws.
        service = (InputMethodService) context;
        // One row per word: the private files that tab 词库管理 and menu 编辑词汇 write.
        ListView words = new ListView(context);
        words.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));
        // The rows are read once, when the view is built, so a word saved afterwards shows only in
        // a later view; fileList gives no fixed order.
        words.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, service.fileList()));
        words.setOnItemClickListener(new WordClickListener());
        addView(words);
    }

    class WordClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The speed that tab 本地键盘 saves, or the 1000 that PlaceholderFragment.init writes.
            long speed = service.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("speed", 1000);
            String word = (String) parent.getItemAtPosition(position);
            // Each line of the word's file is one sentence, sent speed milliseconds after the last.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(service.openFileInput(word)))) {
                String line;
                for (int i = 0; (line = reader.readLine()) != null; i++) {
                    handler.postDelayed(new SendSentence(line), speed * i);
                }
            } catch (IOException e) {
            }
        }
    }

    class SendSentence implements Runnable {

        private final String sentence;

        SendSentence(String sentence) {
            this.sentence = sentence;
        }

        @Override
        public void run() {
            InputConnection ic = service.getCurrentInputConnection();
            // With no editor bound when the sentence falls due, that sentence is dropped and the
            // later ones are still sent.
            if (ic != null) {
                ic.commitText(sentence, 1);
                // Enter, or the editor's action key where it has one.
                service.sendKeyChar('\n');
            }
        }
    }
}
