package com.dorroro.mygalley;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start (not one of the tests): Navigation, the launcher activity of the manifest,
 * started in Robolectric with the media store stand-in registered; it prints the home screen.
 * Run it with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends GalleryTestBase {

    @Test
    public void start() {
        Navigation navigation = startNavigation();
        ListView list = (ListView) navigation.findViewById(R.id.navigation_list_view);
        System.out.println("Started " + navigation.getComponentName().getClassName() + ": "
                + navigation.getString(R.string.app_name));
        for (int row = 0; row < list.getAdapter().getCount() - 1; row++) {
            StringBuilder line = new StringBuilder("  |");
            for (int id : NavigationTest.CAPTION_IDS) {
                line.append(' ').append(((TextView) child(list, row).findViewById(id)).getText()).append(" |");
            }
            System.out.println(line);
        }
    }
}
