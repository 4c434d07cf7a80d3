/*
 * Sets up a tab bar holding a single tab, with an icon, that shows ActivityMain; the title bar is
 * removed before super.onCreate, and commit runs after the tab is added.
 */
package com.dorroro.mygalley;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorroro.mygalley.util.TabBarActivity;

public class DaccountActivity extends TabBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		
		Createmain();
	}

	private void Createmain() {
		addTabButton("首页", R.drawable.icon_1_c, new Intent(this,
		ActivityMain.class));

		commit();
	}
}
