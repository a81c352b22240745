/*
 * First tab page: it lets the user store a speed value in the "data" shared preferences and open
 * the system input method picker. newInstance records the section number in the fragment's
 * arguments; onCreateView inflates the layout and attaches one listener to each of the two
 * buttons, which read the views kept in fields.
 */
package com.cyrilor.byIroner;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PlaceholderFragment extends Fragment {

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	//Widget
	private EditText speedInput;
	/**
	 * Set in onCreateView; the listeners read them, so they must not run before the view exists.
	 */
	private Button inputMethodButton,saveSpeedButton;
	private TextInputLayout userInputLayout;

	/**
	 * The framework recreates fragments through this no-argument constructor, so arguments go
	 * through newInstance instead.
	 */
	public PlaceholderFragment()
	{}

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static PlaceholderFragment newInstance(int sectionNumber) {
		PlaceholderFragment fragment = new PlaceholderFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		// Arguments set here survive recreation, unlike constructor parameters.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the container adds the returned view itself.
		View rootView = inflater.inflate(
				R.layout.fragment_main, container, false);

		//初始化组件
		userInputLayout = (TextInputLayout) rootView.findViewById(R.id.til_user);
		speedInput = (EditText) rootView.findViewById(R.id.fragmentmainEditText1);
		saveSpeedButton = (Button) rootView.findViewById(R.id.fragmentmainButton1);
		inputMethodButton = (Button) rootView.findViewById(R.id.fragmentmainButton2);

		//设置监听
		saveSpeedButton.setOnClickListener(new SaveSpeedListener());
		inputMethodButton.setOnClickListener(new InputMethodPickerListener());

		return rootView;
	}
	 
	//保存速度----------
	class SaveSpeedListener implements View.OnClickListener{

		@Override
		public void onClick(View v){
			//判断SpeedInput是否为空
			if (!speedInput.getText().toString().equals(""))
			{
				//保存速度
				getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
						.putInt("speed", Integer.parseInt(speedInput.getText().toString()))
						.apply();
				// apply commits in the background; for input "500" the stored speed is 500 and the
				// toast shows that same text.
				Toast.makeText(getActivity(), "速度以设置为" + speedInput.getText().toString() + "毫秒一条", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getActivity(), "请输入速度", Toast.LENGTH_SHORT).show();
			}
		}
	}
	//键盘选项器-------------
	class InputMethodPickerListener implements View.OnClickListener{

		@Override
		public void onClick(View v){
			// Shows the system dialog for switching the active input method; the fragment must be
			// attached, or getActivity returns null.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			//弹出切换输入法列表
			imm.showInputMethodPicker();
		}
	}
	
	/**
	 * Writes the default speed of 1000, replacing any value saved from the speed field.
	 */
	public void init() {
		getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putInt("speed", 1000)
				.apply();
	}

	private void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
