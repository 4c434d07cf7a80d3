/*
 * Drives the diary and settings screens the way a user would, starting from the home tiles. The
 * diary test writes entries through the dialog behind the home button, reads the list back as date
 * strings, and deletes one by confirming its dialog. The settings test stores a start password and
 * turns the password check on. It then shows that Navigation asks for that password, and that
 * turning the check off again brings up no dialog.
 */
package com.dorroro.mygalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Potodaliydao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DiaryAndSettingsTest extends GalleryTestBase {

    /**
     * Collects each item of the diary list's adapter; the cast to String relies on the items being
     * the date strings that the assertions compare against.
     */
    static List<String> entries(Dailydef diary) {
        ListView list = (ListView) diary.findViewById(R.id.list_goods);
        List<String> dates = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            dates.add((String) list.getAdapter().getItem(i));
        }
        return dates;
    }

    /**
     * The home button opens a dialog whose own view is the text box, and the positive button saves
     * it; click then idles the main looper, so the save has run before the caller reads the list.
     */
    static void write(Dailydef diary, String text) {
        diary.findViewById(R.id.home).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void diaryWritesTodaysEntryReadsItBackAndDeletesIt() {
        // Row 1, column 1 of the home grid is the tile that starts Dailydef.
        Dailydef diary = start(Dailydef.class, tapTile(startNavigation(), 1, 1));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // An empty text writes nothing, as the empty list checked next shows.
        write(diary, "");
        assertEquals(List.of(), entries(diary));
        // An entry for a fixed past date is stored straight through the DAO, so the list ends up
        // holding two different dates.
        new Potodaliydao(diary).daliy("2001-01-01", "new year");
        write(diary, "first walk");
        // Writing twice on the same day still leaves one row for today, as the two-item list
        // shows; the message read back later is the second text.
        write(diary, "second walk");
        assertEquals(List.of("2001-01-01", today), entries(diary));

        ListView list = (ListView) diary.findViewById(R.id.list_goods);
        // Position 1 is today's entry, because the list runs from the oldest date.
        clickItem(list, 1);
        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("second walk", shadowOf(entry).getMessage().toString());
        // Confirming the entry's dialog deletes it, leaving only the entry stored through the DAO.
        click(entry, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("2001-01-01"), entries(diary));
    }

    @Test
    public void settingsSetThePasswordThatNavigationThenAsksFor() {
        // Row 2, column 0 is the settings tile.
        MoreActivity settings = start(MoreActivity.class, tapTile(startNavigation(), 2, 0));
        // The password is set twice, the second time to empty; the stored value staying 1234 shows
        // that an empty password is not saved.
        for (String password : new String[] {"1234", ""}) {
            settings.findViewById(R.id.navigation_more_checklist01_textview).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.txt_password)).setText(password);
            click(dialog, AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals("1234", new Paramterdao(settings).findbyname("pass"));
        CheckBox ask = (CheckBox) settings.findViewById(R.id.on_or_off);
        // Ticking the box turns on the password check at start, which the next startNavigation
        // runs into.
        ask.performClick();

        startNavigation();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(login.isShowing());
        ((EditText) login.findViewById(R.id.txt_password)).setText("1234");
        click(login, AlertDialog.BUTTON_POSITIVE);
        // The right password sets ImageManager's admin flag to 1.
        assertEquals(1, ImageManager.getAdmin());

        ask.performClick();
        // Clearing the recorded dialogs means the null below shows that the new start raised none,
        // rather than finding an older dialog.
        ShadowAlertDialog.reset();
        startNavigation();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
