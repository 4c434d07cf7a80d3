/*
 * Checks the home screen Navigation. It covers the grid of three rows of three tiles with their
 * images and captions above a fourth row with no tiles. It also covers the start password, which
 * sets the admin flag only for the right entry, and the menu items and back key. Tiles are found
 * through TILE_IDS from GalleryTestBase and captions through CAPTION_IDS.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.mygalley.ui.Paramterdao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends GalleryTestBase {
    /**
     * Caption text view ids of a row, indexed by column; StartApp reads them too.
     */
    static final int[] CAPTION_IDS = {R.id.navigation_textview1, R.id.navigation_textview2,
            R.id.navigation_textview3};

    @Test
    public void homeGridShowsNineTilesWithCaptionsAndBottomRow() {
        Navigation navigation = startNavigation();
        ListView list = (ListView) navigation.findViewById(R.id.navigation_list_view);

        // Three tile rows plus the bottom row.
        assertEquals(4, list.getAdapter().getCount());
        String[][] captions = {{"3D浏览", "快速浏览", "批量浏览"}, {"视频浏览", "图片日志", "我的专辑"},
                {"设置", "已上锁的图片", "已上锁的视频"}};
        int[][] tiles = {{R.drawable.p1, R.drawable.p13, R.drawable.p18},
                {R.drawable.p17, R.drawable.p10, R.drawable.p4},
                {R.drawable.p11, R.drawable.q4, R.drawable.q1}};
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                View tile = list.getChildAt(row).findViewById(TILE_IDS[column]);
                // Each tile carries its drawable id as its tag, which the test compares instead of
                // the image.
                assertEquals(tiles[row][column], tile.getTag());
                assertEquals(View.VISIBLE, tile.getVisibility());
                assertEquals(captions[row][column], ((TextView) list.getChildAt(row)
                        .findViewById(CAPTION_IDS[column])).getText().toString());
            }
        }
        // The fourth row has no tile views.
        assertNull(list.getChildAt(3).findViewById(R.id.navigation_imageview1));
        // With no password stored, the admin flag stays 0 and no dialog appears.
        assertEquals(0, ImageManager.getAdmin());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startPasswordTurnsAdminOnOnlyForTheOwnersPassword() {
        // login types the wrong password and presses the positive button; the dialog stays open
        // for another try.
        Paramterdao settings = new Paramterdao(login(true, "wrong"));
        AlertDialog asksAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, ImageManager.getAdmin());
        assertEquals("0", settings.findbyname("admin"));
        assertTrue(asksAgain.isShowing());

        ((EditText) asksAgain.findViewById(R.id.txt_password)).setText("secret");
        click(asksAgain, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ImageManager.getAdmin());
        assertEquals("1", settings.findbyname("admin"));
        assertFalse(asksAgain.isShowing());
        // Still the same dialog, so the retry raised no new one.
        assertSame(asksAgain, ShadowAlertDialog.getLatestAlertDialog());

        // Cancelling the login of a fresh start sets the stored admin setting back to 0.
        login(false, null);
        assertEquals("0", settings.findbyname("admin"));
    }

    @Test
    public void menuReloadsExitsAndOpensOffersAndBackAsksFirst() {
        Navigation navigation = startNavigation();
        // Item ids go straight to clickMenuItem; item 4 only shows a toast.
        shadowOf(navigation).clickMenuItem(4);
        assertEquals("精品应用推荐：暂无推荐", ShadowToast.getTextOfLatestToast());

        // Item 2 restarts the screen: the activity finishes and starts Navigation again.
        shadowOf(navigation).clickMenuItem(2);
        assertTrue(navigation.isFinishing());
        Intent restart = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Navigation.class.getName(), restart.getComponent().getClassName());

        Navigation exiting = startNavigation();
        // Item 3 only finishes.
        shadowOf(exiting).clickMenuItem(3);
        assertTrue(exiting.isFinishing());

        Navigation leaving = startNavigation();
        // Back is consumed and only asks; the activity finishes once the positive button is
        // pressed.
        assertTrue(leaving.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(leaving.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(leaving.isFinishing());
    }
}
