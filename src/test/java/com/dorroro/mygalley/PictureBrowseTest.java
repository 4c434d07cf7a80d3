/*
 * Walks the picture tiles from the home grid through the folder list into each viewer. 3D browse
 * opens GallerActivity, quick browse opens PictureScannerActivity, and batch browse opens
 * PictureScannerActivity2. A tap in any of them opens MultiTouch or MultiTouch3 with the chosen
 * path. The tests also cover the admin menu items that lock, unlock and delete, and the
 * locked-pictures tile, which lists pictures only after an owner login. Helpers read the folder
 * rows as name:count, open a folder by position, and read which file an ImageView was loaded from.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.mygalley.ui.BucketListActivity;
import com.dorroro.mygalley.ui.Potolistdao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PictureBrowseTest extends GalleryTestBase {

    /** The folder list that a tile opens, with the folder names and counts it shows. */
    ActivityController<BucketListActivity> folders(Navigation navigation, int row, int column,
            List<String> shown) {
        // The controller is returned rather than the activity, so a caller can pause and resume
        // the list later.
        ActivityController<BucketListActivity> list = Robolectric.buildActivity(
                BucketListActivity.class, tapTile(navigation, row, column)).setup();
        ListView view = (ListView) list.get().findViewById(R.id.bucket_list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is built by child from the adapter and read as name:count.
            shown.add(text(child(view, i), R.id.name) + ":" + text(child(view, i), R.id.count));
        }
        return list;
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps folder position of the list and returns the viewer it opens. */
    static Intent openFolder(BucketListActivity list, int position) {
        clickItem((ListView) list.findViewById(R.id.bucket_list), position);
        // The viewer is not started here; the caller starts it from the returned intent.
        return shadowOf(list).getNextStartedActivity();
    }

    static String shownPath(ImageView view) {
        // Reads the source path that Robolectric records on the bitmap, so the check is on which
        // file was loaded.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    /**
     * Robolectric's ViewAnimator shadow keeps its own displayed index, so ImageSwitcher's real
     * index stays 0 and every image it is given lands on its second child.
     */
    static String shown(ImageSwitcher switcher) {
        return shownPath((ImageView) switcher.getChildAt(1));
    }

    static MotionEvent at(float x) {
        // A move event at the given x and y 100; only x differs between the two events passed to
        // onFling.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_MOVE, x, 100, 0);
    }

    @Test
    public void threeDBrowseListsFoldersAndOpensAPictureInMultiTouch() throws Exception {
        File older = picture("DCIM/Camera", "a.png");
        picture("DCIM/Camera", "b.png");
        File newest = picture("Pictures/Trip", "c.png");
        List<String> shown = new ArrayList<String>();
        BucketListActivity list = folders(startNavigation(), 0, 0, shown).get();
        // Trip holds the newest file, so it is listed first.
        assertEquals(List.of("Trip:1", "Camera:2"), shown);

        // Position 1 is the Camera folder.
        Intent viewer = openFolder(list, 1);
        assertEquals(GallerActivity.class.getName(), viewer.getComponent().getClassName());
        GallerActivity gallery = start(GallerActivity.class, viewer);
        Gallery flow = (Gallery) gallery.findViewById(R.id.Gallery01);
        // The adapter is set only later, so the looper is idled until it appears.
        waitFor(() -> flow.getAdapter() != null);
        assertTrue(flow instanceof GalleryFlow);
        assertEquals(2, flow.getAdapter().getCount());

        // Item 1 is a.png, the older of Camera's two files, since items run newest first.
        flow.performItemClick(null, 1, 1);
        Intent multiTouch = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MultiTouch.class.getName(), multiTouch.getComponent().getClassName());
        assertEquals(older.getPath(), multiTouch.getStringExtra("id"));
        MultiTouch shown1 = start(MultiTouch.class, multiTouch);
        // The public imageView field shows the file named by the id extra.
        assertEquals(older.getPath(), shownPath(shown1.imageView));
        assertFalse(newest.getPath().equals(shownPath(shown1.imageView)));
    }

    @Test
    public void quickBrowseSwipesWithinTheFolderAndTapsOpenMultiTouch() throws Exception {
        File first = picture("DCIM/Camera", "a.png");
        File second = picture("DCIM/Camera", "b.png");
        BucketListActivity list = folders(startNavigation(), 0, 1, new ArrayList<String>()).get();
        Intent viewer = openFolder(list, 0);
        assertEquals(PictureScannerActivity.class.getName(), viewer.getComponent().getClassName());
        PictureScannerActivity scanner = start(PictureScannerActivity.class, viewer);
        ImageSwitcher switcher = (ImageSwitcher) scanner.findViewById(R.id.switcher);
        // newest first
        assertEquals(second.getPath(), shown(switcher));

        // Flinging left from 300 to 240 steps to the next picture and stops at the last one;
        // flinging right steps back and stops at the first.
        scanner.onFling(at(300), at(240), 0, 0);
        assertEquals(1, scanner.Position);
        assertEquals(first.getPath(), shown(switcher));
        scanner.onFling(at(300), at(240), 0, 0);
        assertEquals(1, scanner.Position);
        scanner.onFling(at(300), at(280), 0, 0);
        assertEquals(1, scanner.Position);
        scanner.onFling(at(240), at(300), 0, 0);
        assertEquals(0, scanner.Position);
        scanner.onFling(at(240), at(300), 0, 0);
        assertEquals(0, scanner.Position);

        Gallery strip = (Gallery) scanner.findViewById(R.id.gallery);
        assertEquals(2, strip.getAdapter().getCount());
        // Clicking item 1 of the strip shows that picture in the switcher.
        strip.performItemClick(null, 1, 1);
        assertEquals(first.getPath(), shown(switcher));
        // A single tap opens the picture now shown in MultiTouch.
        scanner.onSingleTapUp(at(100));
        Intent multiTouch = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MultiTouch.class.getName(), multiTouch.getComponent().getClassName());
        assertEquals(first.getPath(), multiTouch.getStringExtra("id"));
    }

    @Test
    public void batchBrowseGetsTheFolderPathsAndTapOpensMultiTouch3() throws Exception {
        File first = picture("DCIM/Camera", "a.png");
        File second = picture("DCIM/Camera", "b.png");
        BucketListActivity list = folders(startNavigation(), 0, 2, new ArrayList<String>()).get();
        Intent viewer = openFolder(list, 0);
        assertEquals(PictureScannerActivity2.class.getName(), viewer.getComponent().getClassName());
        // The intent carries the folder's paths, newest first.
        assertArrayEquals(new String[] {second.getPath(), first.getPath()},
                viewer.getStringArrayExtra("bucket"));

        PictureScannerActivity2 batch = start(PictureScannerActivity2.class, viewer);
        Gallery strip = (Gallery) batch.findViewById(R.id.gallery);
        waitFor(() -> strip.getAdapter() != null);
        assertEquals(2, strip.getAdapter().getCount());
        // One left fling makes the second path current, and the tap passes it on together with the
        // whole list.
        batch.onFling(at(300), at(240), 0, 0);
        batch.onSingleTapUp(at(100));
        Intent multiTouch3 = shadowOf(batch).getNextStartedActivity();
        assertEquals(MultiTouch3.class.getName(), multiTouch3.getComponent().getClassName());
        assertEquals(first.getPath(), multiTouch3.getStringExtra("id"));
        assertEquals(List.of(second.getPath(), first.getPath()),
                multiTouch3.getStringArrayListExtra("mImageIds"));
    }

    /** Picks an admin menu item of a viewer and confirms its dialog. */
    static void adminMenu(Activity viewer, int item) {
        // item is the viewer's own menu id, and the action runs only after its dialog is
        // confirmed.
        shadowOf(viewer).clickMenuItem(item);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void adminLocksUnlocksAndDeletesAFolderAndTheListFollows() throws Exception {
        File kept = picture("DCIM/Camera", "a.png");
        File locked = picture("Pictures/Trip", "b.png");
        // Owner login, so the folder lists that follow can include locked pictures.
        Navigation owner = login(true, "secret");
        List<String> shown = new ArrayList<String>();
        BucketListActivity list = folders(owner, 0, 0, shown).get();
        assertEquals(List.of("Trip:1", "Camera:1"), shown);

        GallerActivity gallery = start(GallerActivity.class, openFolder(list, 0));
        waitFor(() -> ((Gallery) gallery.findViewById(R.id.Gallery01)).getAdapter() != null);
        // In GallerActivity, item 4 locks the open Trip folder's picture and closes the viewer.
        adminMenu(gallery, 4);
        assertEquals("1", new Potolistdao(gallery).findbyname(locked.getPath()));
        assertTrue(gallery.isFinishing());

        shown.clear();
        // After a non-owner start, the locked Trip folder is missing from quick browse.
        folders(login(false, null), 0, 1, shown);
        assertEquals(List.of("Camera:1"), shown);

        shown.clear();
        ActivityController<BucketListActivity> controller = folders(login(true, "secret"), 0, 1, shown);
        list = controller.get();
        assertEquals(List.of("Trip:1", "Camera:1"), shown);
        PictureScannerActivity scanner = start(PictureScannerActivity.class, openFolder(list, 0));
        // In PictureScannerActivity, item 5 removes the lock record of b.png.
        adminMenu(scanner, 5);
        assertEquals("", new Potolistdao(scanner).findbyname(locked.getPath()));

        // the last folder of the list
        scanner = start(PictureScannerActivity.class, openFolder(list, 1));
        // Item 2 deletes the folder's file from storage and closes the viewer.
        adminMenu(scanner, 2);
        assertFalse(kept.exists());
        assertTrue(scanner.isFinishing());
        // After pause and resume, the list shows one folder fewer, so only Trip remains.
        controller.pause().resume();
        ListView folders = (ListView) list.findViewById(R.id.bucket_list);
        assertEquals(1, folders.getAdapter().getCount());
        assertEquals("Trip", text(child(folders, 0), R.id.name));
    }

    @Test
    public void lockedPicturesTileListsOnlyLockedOnesAndOnlyForTheOwner() throws Exception {
        File locked = picture("DCIM/Camera", "a.png");
        picture("DCIM/Camera", "b.png");
        picture("Pictures/Trip", "c.png");
        // Any activity serves as the DAO's context; the lock record exists before the tile is
        // tapped.
        new Potolistdao(startNavigation()).addnew(locked.getPath(), "");

        List<String> shown = new ArrayList<String>();
        // Row 2, column 1 is the locked-pictures tile, where the owner sees only the locked file.
        folders(login(true, "secret"), 2, 1, shown);
        assertEquals(List.of("Camera:1"), shown);

        shown.clear();
        // A non-owner sees no folders at all.
        folders(login(false, null), 2, 1, shown);
        assertEquals(List.of(), shown);
    }
}

