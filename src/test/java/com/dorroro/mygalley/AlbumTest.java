/*
 * Robolectric tests that drive the album screen Paramdef, the MultiTouch viewers and the batch
 * viewer PictureScannerActivity2 through their real widgets and dialogs. They then check album
 * contents both on screen and through the DAOs. Each static helper performs one user action: list
 * album names, add or delete an album through its dialog, open an album, add a picture from the
 * viewer, or swipe in MultiTouch3. start, child, click, picture, tapTile, startNavigation and
 * waitFor are inherited from GalleryTestBase.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.dorroro.mygalley.ui.Paramterdao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AlbumTest extends GalleryTestBase {

    static List<String> albums(Paramdef screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_goods);
        List<String> names = new ArrayList<String>();
        // The null check makes a screen with no adapter count as having no albums.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(PictureBrowseTest.text(child(list, i), R.id.infoItem));
        }
        return names;
    }

    static void addAlbum(Paramdef screen, String name) {
        // button1 opens the new-album dialog, and the name is typed into the dialog's txt_password
        // field.
        screen.findViewById(R.id.button1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txt_password)).setText(name);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    static void deleteAlbum(Paramdef screen, int position) {
        child((ListView) screen.findViewById(R.id.list_goods), position)
                .findViewById(R.id.detailItem).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the album's name; returns the viewer it starts, or null. */
    static Intent openAlbum(Paramdef screen, int position) {
        child((ListView) screen.findViewById(R.id.list_goods), position)
                .findViewById(R.id.infoItem).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    static void addToAlbum(String path, int album) {
        MultiTouch viewer = start(MultiTouch.class, new Intent().putExtra("id", path));
        // Menu item 1 is the add-to-album entry. clickOnItem picks the album by its index among
        // the non-empty names in "mypro".
        shadowOf(viewer).clickMenuItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(album);
    }

    static void swipe(MultiTouch3 viewer, float from, float to) {
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Sends DOWN, MOVE and UP 20 ms apart, with x moving from "from" to "to" in halves; for
        // example 100, 200, 300 for a rightward swipe. Calling onTouch directly feeds both the
        // GestureDetector and the drag code.
        for (int i = 0; i < 3; i++) {
            viewer.onTouch(viewer.imageView, MotionEvent.obtain(time, time + i * 20, actions[i],
                    from + (to - from) * i / 2, 200, 0));
        }
    }

    @Test
    public void albumsGetPicturesFromMultiTouchAndLoseThemInMultiTouch3() throws Exception {
        File first = picture("DCIM/Camera", "a.png");
        File second = picture("DCIM/Camera", "b.png");
        Paramdef screen = start(Paramdef.class, tapTile(startNavigation(), 1, 2));
        // A fresh album list holds only "MY Album".
        assertEquals(List.of("MY Album"), albums(screen));
        addAlbum(screen, "Trip");
        // An empty name is not added.
        addAlbum(screen, "");
        assertEquals(List.of("MY Album", "Trip"), albums(screen));
        deleteAlbum(screen, 0);
        assertEquals(List.of("Trip"), albums(screen));
        // An album with no pictures starts no viewer.
        assertEquals(null, openAlbum(screen, 0));

        addToAlbum(first.getPath(), 0);
        addToAlbum(second.getPath(), 0);
        Intent album = openAlbum(screen, 0);
        // Opening an album stores its name as "clud", which MultiTouch3 later reads to know which
        // album to delete from.
        assertEquals("Trip", new Paramterdao(screen).findbyname("clud"));
        // Pictures come back in the order they were added.
        assertArrayEquals(new String[] {first.getPath(), second.getPath()},
                album.getStringArrayExtra("bucket"));

        PictureScannerActivity2 batch = start(PictureScannerActivity2.class, album);
        waitFor(() -> ((Gallery) batch.findViewById(R.id.gallery)).getAdapter() != null);
        // A fling from x 300 to x 240 moves the batch viewer to position 1, and a single tap then
        // opens MultiTouch3 on the second picture.
        batch.onFling(PictureBrowseTest.at(300), PictureBrowseTest.at(240), 0, 0);
        assertEquals(1, batch.Position);
        batch.onSingleTapUp(PictureBrowseTest.at(100));
        MultiTouch3 viewer = start(MultiTouch3.class, shadowOf(batch).getNextStartedActivity());
        assertEquals(second.getPath(), viewer.path);
        // Swiping right goes back to the first picture, and swiping left returns to the second.
        swipe(viewer, 100, 300);
        assertEquals(first.getPath(), viewer.path);
        swipe(viewer, 300, 100);
        assertEquals(second.getPath(), viewer.path);

        // Item 2 removes the shown picture from "Trip" and closes the viewer, leaving only the
        // first picture in the album.
        shadowOf(viewer).clickMenuItem(2);
        assertTrue(viewer.isFinishing());
        assertArrayEquals(new String[] {first.getPath()},
                openAlbum(screen, 0).getStringArrayExtra("bucket"));
    }

    @Test
    public void albumNamesDropEveryCopyOnDeleteAndAlbumsKeepOnlyExistingFilesOnce() throws Exception {
        Paramdef screen = start(Paramdef.class, tapTile(startNavigation(), 1, 2));
        // Adding the same name twice stores two copies, and deleting the copy at row 1 removes
        // both.
        addAlbum(screen, "Trip");
        addAlbum(screen, "Trip");
        deleteAlbum(screen, 1);
        assertEquals(List.of("MY Album"), albums(screen));
        deleteAlbum(screen, 0);
        assertEquals(List.of(), albums(screen));
        // Deleting the last album leaves the list empty, and new albums can still be added
        // afterwards.
        addAlbum(screen, "Home");
        assertEquals(List.of("Home"), albums(screen));

        File kept = picture("DCIM/Camera", "a.png");
        File gone = picture("DCIM/Camera", "b.png");
        ParamterPddao pictures = new ParamterPddao(screen);
        // Saving the same path twice and then deleting one of the files must leave findbyALL with
        // the existing path exactly once.
        pictures.Save("Home", kept.getPath());
        pictures.Save("Home", kept.getPath());
        pictures.Save("Home", gone.getPath());
        gone.delete();
        assertArrayEquals(new String[] {kept.getPath()}, pictures.findbyALL("Home"));
    }
}
