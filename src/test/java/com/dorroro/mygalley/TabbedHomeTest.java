/*
 * Checks the tabbed home DaccountActivity and the ActivityMain held in its home tab. It covers the
 * tab's intent, the rows that open the folder list, and the whell broadcast that unbinds and stops
 * AudioService. It also covers the back key and the menu exit. AudioService's binder is registered
 * for bindService before ActivityMain starts, so the activity's connection is live when the
 * broadcast arrives.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TabHost;

import com.dorroro.mygalley.ui.BucketListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class TabbedHomeTest extends GalleryTestBase {

    @Test
    public void homeTabHoldsActivityMainWhoseRowsOpenTheFolderList() throws Exception {
        picture("DCIM/Camera", "a.png");
        DaccountActivity tabs = Robolectric.buildActivity(DaccountActivity.class).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals(0, host.getCurrentTab());
        // The home tab is looked up by its tag and its content read as an intent.
        Intent home = shadowOf(shadowOf(host).getSpecByTag("首页")).getContentAsIntent();
        assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());

        // on a device the system hands the bound client AudioService's own binder
        ShadowApplication app = shadowOf(tabs.getApplication());
        // Registered before ActivityMain starts, so its bindService call receives this binder.
        app.setComponentNameAndServiceForBindService(new ComponentName(tabs, AudioService.class),
                Robolectric.buildService(AudioService.class).create().get().onBind(null));
        ActivityController<ActivityMain> controller =
                Robolectric.buildActivity(ActivityMain.class, home).setup();
        ActivityMain main = controller.get();
        ListView rows = (ListView) main.findViewById(R.id.list_goods);
        // Three rows, where row 1 carries the caption checked next.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("小画版浏览", PictureBrowseTest.text(child(rows, 1), R.id.list_text));
        // Starting ActivityMain has already loaded the single Camera folder.
        assertEquals(1, ImageManager.bucketList.size());
        clickItem(rows, 1);
        Intent folders = shadowOf(main).getNextStartedActivity();
        assertEquals(BucketListActivity.class.getName(), folders.getComponent().getClassName());
        // Row 1's position is passed on as the slectid extra.
        assertEquals(1, folders.getIntExtra("slectid", -1));

        assertEquals(1, app.getBoundServiceConnections().size());
        ServiceConnection conn = app.getBoundServiceConnections().get(0);
        // The whell broadcast unbinds the connection and stops AudioService.
        main.sendBroadcast(new Intent("whell"));
        idle();
        assertTrue(app.getUnboundServiceConnections().contains(conn));
        assertTrue(app.getBoundServiceConnections().isEmpty());
        assertEquals(AudioService.class.getName(),
                app.getNextStoppedService().getComponent().getClassName());
        // a second one finds conn unbound, which unbindService refuses
        app.setUnbindServiceShouldThrowIllegalArgument(true);
        // The test passes only if the receiver gets through this broadcast without throwing.
        main.sendBroadcast(new Intent("whell"));
        idle();

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // Destroying the activity removes its whell receiver.
        controller.destroy();
        assertTrue(app.getReceiversForIntent(new Intent("whell")).isEmpty());

        ActivityMain exiting = start(ActivityMain.class, home);
        // Menu.FIRST plus 2 finishes the activity directly.
        shadowOf(exiting).clickMenuItem(Menu.FIRST + 2);
        assertTrue(exiting.isFinishing());
    }
}
