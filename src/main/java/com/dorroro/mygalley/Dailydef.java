/*
 * Keeps one text entry per day, keyed by the date string "yyyy-MM-dd", through Potodaliydao.
 * onCreate fills the list with every key that findbyALL returns. The home button opens an editor
 * for today's entry, and tapping a listed date shows its text with a delete option. Both saving
 * and deleting are followed by Refreshdata, so the list is rebuilt from the store after each
 * change.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dorroro.mygalley.ui.Potodaliydao;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片日志：每天一篇，以日期为键存在 Potodaliydao。列出全部日期，点击查看或删除，按钮写今天的日志。
 */
public class Dailydef extends Activity {
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailydef);
		listView = (ListView) findViewById(R.id.list_goods);
		Refreshdata();

		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				writedaily();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showdaily((String) parent.getItemAtPosition(position));
			}
		});
	}

	/**
	 * Builds a new adapter on each call instead of updating the old one, so the list shows exactly
	 * what findbyALL returns at that moment.
	 */
	private void Refreshdata() {
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new Potodaliydao(this).findbyALL()));
	}

	/**
	 * 写今天的日志；今天已写过的再写一次即改写，空的不保存
	 */
	private void writedaily() {
		// The key has day resolution, so a second write on the same day reuses today's key. The
		// editor is prefilled with whatever findbyname returns for it.
		final String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		final EditText text = new EditText(this);
		text.setText(new Potodaliydao(this).findbyname(date));
		new AlertDialog.Builder(this).setTitle(date).setView(text)
				.setPositiveButton(getString(R.string.app_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// An emptied editor leaves both the store and the list untouched, so this
						// dialog cannot clear an existing entry; removal goes through showdaily
						// instead.
						if (text.getText().length() > 0) {
							new Potodaliydao(Dailydef.this).daliy(date, text.getText().toString());
							Refreshdata();
						}
					}
				}).setNegativeButton(getString(R.string.app_Cancel), null).show();
	}

	/**
	 * The message is read with findbyname when the dialog opens. The positive button deletes that
	 * date's entry and then reloads the list.
	 */
	private void showdaily(final String date) {
		new AlertDialog.Builder(this).setTitle(date)
				.setMessage(new Potodaliydao(this).findbyname(date))
				.setPositiveButton(getString(R.string.app_Delete), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Potodaliydao(Dailydef.this).Delte(date);
						Refreshdata();
					}
				}).setNegativeButton(getString(R.string.app_Cancel), null).show();
	}
}
