/*
 * Base for the app's Robolectric tests. It registers MediaProvider as the media store, resets the
 * app's static state before each test, writes image and video files onto external storage, and
 * starts and drives the screens. picture and video create the files that the loaders' media
 * queries then find. startNavigation, login and tapTile start the home screen and open the screen
 * behind a tile. click, clickItem, idle and waitFor run the main looper, so dialog handlers and
 * posted work have finished before a test asserts.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.ui.Paramterdao;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Media stand-in, media files, and the app started and driven the way a user does it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileImageDecoder.class)
public abstract class GalleryTestBase {
    /**
     * Image view ids of a home grid row, indexed by column 0 to 2; tapTile and the grid tests pick
     * tiles through it.
     */
    static final int[] TILE_IDS = {R.id.navigation_imageview1, R.id.navigation_imageview2,
            R.id.navigation_imageview3};
    /**
     * Last-modified time given to the latest picture; each picture adds 10,000 ms, so later files
     * sort as newer whatever the wall clock says.
     */
    private long clock = 1700000000000L;

    @Before
    public void setUpMediaStore() {
        // Registers MediaProvider under the media store authority, so the app's queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // the app keeps its state in statics, which outlive one test
        ImageManager.setAdmin(0);
        // Fresh lists and buckets, so folders loaded by an earlier test do not carry over into
        // this one.
        ImageManager.bucketList = new ArrayList<Bucket>();
        ImageManager.bucket = new Bucket();
        ImageManager.poinst = 0;
        AdvancedVideo.bucketList = new ArrayList<Bucket>();
        AdvancedVideo.bucket = new Bucket();
    }

    /** A real PNG of noise, over the 50,035 bytes that ImageManager asks for; each one newer. */
    File picture(String folder, String name) throws Exception {
        // 150 by 120 random RGB pixels barely compress, which keeps the PNG above the size named
        // in the comment above.
        BufferedImage image = new BufferedImage(150, 120, BufferedImage.TYPE_INT_RGB);
        // Seeding with the name's hash gives a name the same pixels on every run.
        Random random = new Random(name.hashCode());
        for (int x = 0; x < 150; x++) {
            for (int y = 0; y < 120; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = newFile(folder, name);
        ImageIO.write(image, "png", file);
        // The shared clock advances before it is used, so the first picture gets 1700000010000,
        // the next 1700000020000, and so on.
        file.setLastModified(clock += 10000);
        return file;
    }

    File video(String folder, String name) throws Exception {
        File file = newFile(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // 70,000 zero bytes rather than a real video stream.
        out.write(new byte[70000]);
        out.close();
        return file;
    }

    private File newFile(String folder, String name) {
        // Folders are relative to external storage, for example DCIM/Camera; mkdirs does no harm
        // when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return new File(dir, name);
    }

    Navigation startNavigation() {
        // The package's launch intent starts Navigation the way the launcher does.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorroro.mygalley");
        return Robolectric.buildActivity(Navigation.class, launch).setup().get();
    }

    /** Starts the app with the start password on and answers its login dialog. */
    Navigation login(boolean owner, String password) {
        Paramterdao settings = new Paramterdao(RuntimeEnvironment.getApplication());
        // Stores the password secret and turns the check on before starting, so Navigation shows
        // the login dialog.
        settings.Updatepass("secret");
        settings.Updatepassneed("1");
        Navigation navigation = startNavigation();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A non-owner cancels with the negative button without typing; password is ignored then,
        // which is why callers pass null.
        if (owner) {
            ((EditText) dialog.findViewById(R.id.txt_password)).setText(password);
        }
        click(dialog, owner ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        return navigation;
    }

    /** Taps a home tile and returns the screen it starts, after any scan behind it. */
    Intent tapTile(Navigation navigation, int row, int column) {
        ListView list = (ListView) navigation.findViewById(R.id.navigation_list_view);
        // row is the list child index and column picks from TILE_IDS, so the row must already be
        // laid out as a child.
        list.getChildAt(row).findViewById(TILE_IDS[column]).performClick();
        Intent[] next = new Intent[1];
        // The tile may start its activity only after a scan, so the looper is idled until an
        // intent appears; the one-slot array carries that intent out of the lambda.
        waitFor(() -> (next[0] = shadowOf(navigation).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(AlertDialog dialog, int button) {
        // Idling after the click lets anything the handler posted run before the caller asserts.
        dialog.getButton(button).performClick();
        idle();
    }

    static void clickItem(ListView list, int position) {
        // The item view is built fresh from the adapter, and position is passed as the row id as
        // well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until work handed to it from a worker thread has run. */
    static void waitFor(BooleanSupplier done) {
        // Gives up after 10 seconds with an AssertionError rather than hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // Yielding gives the worker thread time to post its result between idles.
            Thread.yield();
        }
    }

    static View child(ListView list, int position) {
        // Builds the row view from the adapter instead of reading the list's children, so
        // positions that are not laid out can still be read.
        View view = list.getAdapter().getView(position, null, list);
        assertNotNull(view);
        return view;
    }
}
