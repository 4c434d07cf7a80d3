/*
 * Checks how ImageManager and AdvancedVideo turn media files into folder buckets. The tests cover
 * grouping by folder path with the newest folder first, the minimum file size and the setting that
 * lifts it, and how locked pictures are hidden or shown by the admin setting and flag. They also
 * check that the media cursors get closed, and that Potolistdao's lock records are released rather
 * than removed. Files come from GalleryTestBase, and settings are written through the DAOs before
 * each load.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Paytypedao;
import com.dorroro.mygalley.ui.Potolistdao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImageManagerTest extends GalleryTestBase {
    /**
     * Application context shared by the loaders and the DAOs.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Renders each bucket as name:count, for example Camera:2, so order and counts are compared in
     * one list.
     */
    static List<String> names(List<Bucket> buckets) {
        List<String> result = new ArrayList<String>();
        for (Bucket bucket : buckets) {
            result.add(bucket.getName() + ":" + bucket.getImageCount());
        }
        return result;
    }

    @Test
    public void foldersAreGroupedByPathNewestFirstAndSmallFilesNeedTheP2Setting() throws Exception {
        picture("DCIM/Camera", "a.png");
        // Same folder name under another parent; the two Camera buckets stay apart because
        // grouping goes by path.
        picture("Backup/Camera", "b.png");
        File newest = picture("DCIM/Camera", "c.png");
        // 50,035 bytes of zeros; at the default setting this file is left out of the counts.
        File small = new File(newest.getParentFile(), "small.jpg");
        FileOutputStream out = new FileOutputStream(small);
        out.write(new byte[50035]);
        out.close();

        List<Bucket> buckets = ImageManager.loadAllBucketList(context, 0);
        // DCIM/Camera comes first because it holds the newest file, and small.jpg is not counted,
        // so it shows 2.
        assertEquals(List.of("Camera:2", "Camera:1"), names(buckets));
        // Bucket paths end with a slash.
        assertEquals(newest.getParent() + "/", buckets.get(0).getPath());

        // Setting p2 for intord 1 lets the small file in, giving Camera:3.
        new Paytypedao(context).Update(1, "p2");
        assertEquals(List.of("Camera:3", "Camera:1"), names(ImageManager.loadAllBucketList(context, 0)));
        // findbyALL takes a raw WHERE clause.
        assertEquals(List.of("p2"),
                List.of(new Paytypedao(context).findbyALL(" WHERE intord=1 AND strname='p2'")));
    }

    @Test
    public void lockedPicturesFollowTheAdminSettingOnLoadAndTheAdminFlagOnReload() throws Exception {
        File locked = picture("DCIM/Camera", "a.png");
        picture("DCIM/Camera", "b.png");
        File lockedOnly = picture("Pictures/Trip", "c.png");
        Potolistdao records = new Potolistdao(context);
        // a.png and c.png get lock records, while b.png stays unlocked.
        records.addnew(locked.getPath(), "");
        records.addnew(lockedOnly.getPath(), "");
        Paramterdao settings = new Paramterdao(context);

        // With the admin setting off, mode 0 hides locked pictures, so Trip vanishes and Camera
        // counts 1, while mode 1 lists nothing.
        assertEquals(List.of("Camera:1"), names(ImageManager.loadAllBucketList(context, 0)));
        assertEquals(List.of(), names(ImageManager.loadAllBucketList(context, 1)));
        settings.Updateadmin("1");
        // With admin on, mode 0 lists every picture, and mode 1 lists only the locked ones: c.png
        // in Trip and a.png in Camera.
        assertEquals(List.of("Trip:1", "Camera:2"), names(ImageManager.loadAllBucketList(context, 0)));
        assertEquals(List.of("Trip:1", "Camera:1"), names(ImageManager.loadAllBucketList(context, 1)));

        // reload reads ImageManager's flag, not the setting, and refills the same list
        List<Bucket> shown = ImageManager.bucketList;
        ImageManager.getlistbucket(1);
        // The stored setting is 1 here, yet the result matches the admin-off case.
        ImageManager.reloadAllBucketList(context);
        assertSame(shown, ImageManager.bucketList);
        assertEquals(List.of("Camera:1"), names(shown));
        // The current bucket is left empty after this reload.
        assertEquals(0, ImageManager.bucket.getImageCount());
        ImageManager.setAdmin(1);
        ImageManager.reloadAllBucketList(context);
        assertEquals(List.of("Trip:1", "Camera:2"), names(shown));
        // After this reload, the current bucket is the list's second entry, Camera.
        assertSame(shown.get(1), ImageManager.bucket);
    }

    /** The media store stand-in, keeping each cursor that it hands out. */
    public static class KeepingProvider extends MediaProvider {
        /**
         * Static, so cursors would pile up across tests; the test that uses it clears it first.
         */
        static final List<Cursor> served = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            // The cursor goes back to the caller unchanged, so closing it is still the app's job.
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            served.add(cursor);
            return cursor;
        }
    }

    @Test
    public void everyLoadClosesTheMediaCursorsItOpens() throws Exception {
        // Replaces the provider registered in setUp, so this test sees each query.
        Robolectric.setupContentProvider(KeepingProvider.class, MediaStore.AUTHORITY);
        KeepingProvider.served.clear();
        // Loads run both before and after files exist; the four loads together query the store
        // five times, and each of those cursors must be closed.
        AdvancedVideo.loadAllBucketList(context, 0);
        picture("DCIM/Camera", "a.png");
        video("Movies/Holiday", "clip.mp4");
        ImageManager.loadAllBucketList(context, 0);
        ImageManager.reloadAllBucketList(context);
        AdvancedVideo.loadAllBucketList(context, 0);
        assertEquals(5, KeepingProvider.served.size());
        for (Cursor cursor : KeepingProvider.served) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void lockRecordsAreReleasedNotRemovedAndCanBeTakenAgain() {
        Potolistdao records = new Potolistdao(context);
        String path = "/sdcard/DCIM/a.png";
        // An unknown path reads as an empty string.
        assertEquals("", records.findbyname(path));
        records.addnew(path, "");
        // After addnew the path reads as 1, and findlockbyname returns the path itself.
        assertEquals("1", records.findbyname(path));
        assertEquals(path, records.findlockbyname(path));
        // deletehave clears both lookups but keeps the row, which findbyoldname2 with an empty
        // argument still finds.
        records.deletehave(path);
        assertEquals("", records.findbyname(path));
        assertEquals("", records.findlockbyname(path));
        assertEquals(path, records.findbyoldname2(""));
        // Locking again brings the same path back.
        records.addnew(path, "");
        assertEquals(path, records.findlockbyname(path));
    }
}
