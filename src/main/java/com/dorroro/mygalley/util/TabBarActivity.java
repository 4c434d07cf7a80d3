package com.dorroro.mygalley.util;

import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;

/**
 * Tab bar screen: each addTabButton adds a tab that shows its intent's activity; commit shows the
 * tabs with the first one current.
 */
public class TabBarActivity extends TabActivity {

	public void addTabButton(String label, int iconRes, Intent intent) {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(label)
				.setIndicator(label, getResources().getDrawable(iconRes))
				.setContent(intent));
	}

	public void commit() {
		getTabHost().setCurrentTab(0);
	}
}
