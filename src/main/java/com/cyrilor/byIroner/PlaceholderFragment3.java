/*
 * Shows the app's private internal files as a list of custom word entries and lets the user add,
 * view and edit, or delete them through dialogs. Every refresh and every click handler calls
 * getActivity().fileList() again, so a list position only makes sense as an index into that array
 * at the moment of the click. Adding writes a new file named after the entered word and then
 * redraws the list through init. Editing loads a file through read and overwrites it through save,
 * and deleting removes the file and redraws. read and save use the platform default charset.
 */
package com.cyrilor.byIroner;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class PlaceholderFragment3 extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	private Button ciButton;
    private ListView cilv;
    /**
     * Puts the section number into the arguments Bundle, which the platform keeps when it
     * recreates the fragment.
     */
    public static PlaceholderFragment3 newInstance(int sectionNumber) {
        PlaceholderFragment3 fragment = new PlaceholderFragment3();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    public PlaceholderFragment3() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zidingyicihui, container, false);
		// 绑定UI
		ciButton = (Button) rootView.findViewById(R.id.zidingyicihuiButton1);
				cilv = (ListView) rootView.findViewById(R.id.cilv);
				// The adapter must be set before the listeners fire, because each listener maps
				// its position back into fileList() by index.
				init(getActivity().fileList());
				cilv.setOnItemClickListener(new WordItemClickListener());
				cilv.setOnItemLongClickListener(new WordItemLongClickListener());
				ciButton.setOnClickListener(new AddWordClickListener());
        return rootView;
    }
	/**
	 * Builds a vertical layout holding a name field and a content field, and opens it in a dialog
	 * whose save button writes a new word file.
	 */
	class AddWordClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
    		//弹出框输入
			// 弹出对话框
			LinearLayout llAddWord = new LinearLayout(getActivity());
			llAddWord.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			llAddWord.setOrientation(LinearLayout.VERTICAL);
			final EditText etName = new EditText(getActivity());
			etName.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			etName.setHint("词汇名");
			llAddWord.addView(etName);
			final EditText etContent = new EditText(getActivity());
			etContent.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			etContent.setHint("每一句以回车分割");
			llAddWord.addView(etContent);
			new AlertDialog.Builder(getActivity())
					.setTitle("编辑词汇")
					.setView(llAddWord)
					.setPositiveButton("保存", new NewWordSaveListener(etName, etContent))
					.setNegativeButton("取消", null).show();
		}
		class NewWordSaveListener implements DialogInterface.OnClickListener {
			private final EditText etName;
			private final EditText etContent;

			NewWordSaveListener(EditText etName, EditText etContent) {
				this.etName = etName;
				this.etContent = etContent;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The word name becomes the file name and the content is stored as entered.
					// openFileOutput throws IllegalArgumentException for a name containing a path
					// separator, so that case gets the same failure toast as an IOException. The
					// list is redrawn only when the save succeeds.
					save(etName.getText().toString(), etContent.getText().toString());
					init(getActivity().fileList());
				} catch (IOException | IllegalArgumentException e) {
					Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
		class WordItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// 显示内容
				LinearLayout llEditWord = new LinearLayout(getActivity());
				llEditWord.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				final EditText etEditWord = new EditText(getActivity());
				etEditWord.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// This assumes that the order of fileList() still matches the order of the
				// adapter. If a file was added or removed since the last init, the wrong file may
				// be read.
				String content = read(getActivity().fileList()[position]);
				etEditWord.setText(content);
				llEditWord.addView(etEditWord);

				// 弹出对话框
				new AlertDialog.Builder(getActivity())
						.setTitle("编辑词汇")
						.setView(llEditWord)
						.setPositiveButton("保存",
								new WordEditSaveListener(position, etEditWord))
						.setNegativeButton("取消", null).show();
			}
			class WordEditSaveListener implements
					DialogInterface.OnClickListener {
				private final int position;
				private final EditText etEditWord;

				WordEditSaveListener(int position, EditText etEditWord) {
					this.position = position;
					this.etEditWord = etEditWord;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Overwrites the file at the same index in full, using the edited text.
						// The name does not change, so the list needs no redraw.
						save(getActivity().fileList()[position],
								etEditWord.getText().toString());
					} catch (IOException e) {
						Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		class WordItemLongClickListener implements AdapterView.OnItemLongClickListener {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				new AlertDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage(
								"是否删除" + getActivity().fileList()[position]
										+ "词汇文件？")
						.setPositiveButton("删除",
								new WordDeleteConfirmListener(position))
						.setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so the item click dialog does not open
				// as well.
				return true;
			}
			class WordDeleteConfirmListener implements
					DialogInterface.OnClickListener {
				private final int position;

				WordDeleteConfirmListener(int position) {
					this.position = position;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes by the position captured when the dialog opened, then redraws so the
					// positions match the files again.
					getActivity()
							.deleteFile(getActivity().fileList()[position]);

					init(getActivity().fileList());
				}
			}
		}
	private void init(String fn[]) {
		// A null array only shows a hint toast and leaves any existing adapter in place. Otherwise
		// the adapter shows each file name as one row.
		if (fn==null) {
			Toast.makeText(getActivity(), "还没有自定义词汇快添加吧", Toast.LENGTH_SHORT).show();
		} else {
			ArrayAdapter<String> wordArray = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_list_item_1, fn);
			cilv.setAdapter(wordArray);
		}
	}
	public String read(String fileName) {
        StringBuilder content = new StringBuilder();
        // 声明一个辅助的BufferedReader
        BufferedReader reader = null;
        // An IOException is swallowed, so a missing or unreadable file yields whatever text was
        // read before the failure, possibly an empty string.
        try {
            // 打开文件输入流
            FileInputStream inputStream = getActivity().openFileInput(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line terminators, and each line gets "\n" back. For example, the
            // stored text "a\r\nb" comes back as "a\nb\n", so an edit-and-save adds a trailing
            // newline.
            while ((line = reader.readLine()) != null) {
                content.append(line + "\n");
            }
        } catch (IOException e) {
        } finally {
            // Closing the reader also closes the wrapped stream. A failure to close is ignored so
            // that the text already read is still returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        return content.toString();
    }
    public void save(String fileName, String text) throws IOException {
        // 定义BufferedWriter
        BufferedWriter writer = null;
        // MODE_PRIVATE replaces any existing file of the same name rather than appending.
        // Exceptions from opening or writing go to the caller.
        try {
            // 打开文件输出流
            FileOutputStream outputStream = getActivity().openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    outputStream);
            writer = new BufferedWriter(outputStreamWriter);
            writer.write(text);
        } finally {
            if (writer != null) {
                // close flushes the buffered text to the file. If it throws, the exception reaches
                // the caller, which shows the failure toast.
                writer.close();
            }
        }
    }
}
