/*
 * A settings screen backed by Paramterdao. The checkbox mirrors the stored "needpass" value, where
 * "1" means checked, and writes "1" or "0" back through Updatepassneed on every toggle. Tapping
 * the text opens a dialog that stores a new password through Updatepass.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.mygalley.ui.Paramterdao;

/**
 * 设置：启动时是否要密码（needpass），以及主人密码（pass）。
 */
public class MoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_more);

		CheckBox needpass = (CheckBox) findViewById(R.id.on_or_off);
		// Any stored value other than "1" shows the box unchecked.
		needpass.setChecked(new Paramterdao(this).findbyname("needpass").equals("1"));
		// The listener is attached after setChecked, so loading the stored state does not write it
		// back.
		needpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				new Paramterdao(MoreActivity.this).Updatepassneed(isChecked ? "1" : "0");
			}
		});
		findViewById(R.id.navigation_more_checklist01_textview).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						setpassword();
					}
				});
	}

	/**
	 * 设置主人密码，空的不保存
	 */
	private void setpassword() {
		// The login layout is reused as the dialog body: its label is retitled to the password
		// prompt, and its txt_password field holds the new password.
		final View DialogView = LayoutInflater.from(this).inflate(R.layout.login, null);
		((TextView) DialogView.findViewById(R.id.password)).setText(getString(R.string.app_Password));
		new AlertDialog.Builder(this).setTitle(getString(R.string.app_setpassword)).setView(DialogView)
				.setPositiveButton(getString(R.string.app_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EditText password = (EditText) DialogView.findViewById(R.id.txt_password);
						// An empty entry closes the dialog with no save and no toast, so the
						// previous password stays.
						if (password.getText().length() > 0) {
							new Paramterdao(MoreActivity.this).Updatepass(password.getText().toString());
							Toast.makeText(MoreActivity.this, getString(R.string.app_Successful),
									Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton(getString(R.string.app_Cancel), null).show();
	}
}
