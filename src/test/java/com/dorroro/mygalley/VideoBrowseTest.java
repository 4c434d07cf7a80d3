/*
 * Tests the video side of the gallery through its screens. Files are created with the base class's
 * video and picture helpers, a navigation tile opens BucketVidoListActivity, folders reads back
 * each row's name and count, and open taps a folder to get its video strip. The lock tests log in
 * as owner or tourist, lock or unlock a folder through menu items, then reopen tiles to check
 * where the folder appears. counts calls AdvancedVideo.loadAllBucketList directly, without going
 * through any screen.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.model.Images;
import com.dorroro.mygalley.ui.BucketVidoListActivity;
import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Potolistdao;
import com.dorroro.mygalley.ui.VidoAdapterg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VideoBrowseTest extends GalleryTestBase {

    /** Opens the video folder list of a tile; gives "name:count" of each folder, sorted. */
    static BucketVidoListActivity folders(Intent fromTile, List<String> shown) {
        BucketVidoListActivity list = start(BucketVidoListActivity.class, fromTile);
        ListView view = (ListView) list.findViewById(R.id.bucket_list);
        // A TreeSet makes the assertion independent of adapter order, but identical "name:count"
        // rows collapse into one entry.
        TreeSet<String> sorted = new TreeSet<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            sorted.add(PictureBrowseTest.text(child(view, i), R.id.name) + ":"
                    + PictureBrowseTest.text(child(view, i), R.id.count));
        }
        shown.addAll(sorted);
        return list;
    }

    /** Taps the folder of that name and returns its video strip. */
    static Gallery open(BucketVidoListActivity list, String name) {
        // The index into AdvancedVideo.bucketList is used as the list row to click, so this relies
        // on both having the same order; if two folders share the name, each of them is clicked.
        for (int i = 0; i < AdvancedVideo.bucketList.size(); i++) {
            if (AdvancedVideo.bucketList.get(i).getName().equals(name)) {
                clickItem((ListView) list.findViewById(R.id.bucket_list), i);
            }
        }
        return (Gallery) list.findViewById(R.id.Gallery);
    }

    @Test
    public void videoBrowseListsFoldersAndPlaysAVideoInTheDevicePlayer() throws Exception {
        File clip = video("Movies/Holiday", "clip.mp4");
        video("Movies/Holiday", "more.3gp");
        video("DCIM/Camera", "c.mp4");
        picture("DCIM/Camera", "a.png");
        List<String> shown = new ArrayList<String>();
        BucketVidoListActivity list = folders(tapTile(startNavigation(), 1, 0), shown);
        // Camera counts 1 because a.png is a picture, and only videos are counted in this list.
        assertEquals(List.of("Camera:1", "Holiday:2"), shown);

        Gallery videos = open(list, "Holiday");
        assertEquals(2, videos.getAdapter().getCount());
        // The strip's order is not assumed: if entry 0 is more.3gp rather than clip.mp4, position
        // becomes 1.
        int position = AdvancedVideo.bucket.getImages().get(0).get_data().equals(clip.getPath()) ? 0 : 1;
        videos.performItemClick(null, position, position);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(clip), play.getData());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void ownerLocksAFoldersVideosWhichThenShowOnlyUnderTheLockedTile() throws Exception {
        video("Movies/Holiday", "clip.mp4");
        video("DCIM/Camera", "c.mp4");
        BucketVidoListActivity list = folders(tapTile(login(true, "secret"), 1, 0),
                new ArrayList<String>());
        Gallery videos = open(list, "Holiday");
        // Menu item id 4 locks the opened folder's videos; the later assertions show Holiday
        // moving from tile (1,0) to the locked tile (2,2).
        shadowOf(list).clickMenuItem(4);
        // older devices hand out the video's frame immutable; the lock is drawn on a copy
        final Bitmap frame = Bitmap.createBitmap(new int[64 * 48], 64, 48, Bitmap.Config.ARGB_8888);
        // Overriding createImage hands getView the fixed 64×48 frame instead of decoding the file,
        // so the width check shows the locked drawable kept the frame's size.
        ImageView locked = (ImageView) new VidoAdapterg(list, AdvancedVideo.bucket.getImages()) {
            @Override
            protected Bitmap createImage(Images image, BitmapFactory.Options options) {
                return frame;
            }
        }.getView(0, null, videos);
        assertEquals(64, locked.getDrawable().getIntrinsicWidth());

        List<String> shown = new ArrayList<String>();
        folders(tapTile(login(true, "secret"), 2, 2), shown);
        assertEquals(List.of("Holiday:1"), shown);
        shown.clear();
        folders(tapTile(login(false, null), 1, 0), shown);
        assertEquals(List.of("Camera:1"), shown);
        shown.clear();
        // A tourist sees nothing under the locked tile, even though Holiday is locked.
        folders(tapTile(login(false, null), 2, 2), shown);
        assertEquals(List.of(), shown);

        list = folders(tapTile(login(true, "secret"), 2, 2), new ArrayList<String>());
        open(list, "Holiday");
        // Menu item id 5 unlocks the folder, so Holiday:1 is listed again under the normal tile.
        shadowOf(list).clickMenuItem(5);
        shown.clear();
        folders(tapTile(login(false, null), 1, 0), shown);
        assertEquals(List.of("Camera:1", "Holiday:1"), shown);
    }

    @Test
    public void showTypeZeroHidesLockedVideosFromTouristsOnlyAndOneListsOnlyLockedForAdmin()
            throws Exception {
        File locked = video("Movies/Holiday", "clip.mp4");
        video("Movies/Holiday", "more.mp4");
        video("Old/Holiday", "old.mp4");
        // Only clip.mp4 is recorded, so only one of the two Movies/Holiday videos counts as
        // locked.
        new Potolistdao(RuntimeEnvironment.getApplication()).addnew(locked.getPath(), "");
        Paramterdao settings = new Paramterdao(RuntimeEnvironment.getApplication());

        settings.Updateadmin("0");
        // With admin "0", type 0 drops the locked clip: Movies/Holiday gives 2−1=1 and Old/Holiday
        // gives 1. Type 1 gives nothing. With admin "1", type 0 counts all videos (1 and 2), and
        // type 1 lists only the locked one.
        assertEquals(List.of("Holiday:1", "Holiday:1"), counts(0));
        assertEquals(List.of(), counts(1));
        settings.Updateadmin("1");
        assertEquals(List.of("Holiday:1", "Holiday:2"), counts(0));
        assertEquals(List.of("Holiday:1"), counts(1));
    }

    /** Folders of loadAllBucketList, grouped by path: two folders can share a name. */
    static List<String> counts(int showtype) {
        List<String> result = new ArrayList<String>();
        for (Bucket bucket : AdvancedVideo.loadAllBucketList(RuntimeEnvironment.getApplication(), showtype)) {
            result.add(bucket.getName() + ":" + bucket.getImageCount());
        }
        // Sorting by natural order makes folders with the same name compare by their counts, so
        // the expected lists are fixed.
        result.sort(null);
        return result;
    }
}
