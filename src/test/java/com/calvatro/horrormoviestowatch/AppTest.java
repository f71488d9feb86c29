/*
 * Exercises the main and selection screens under Robolectric by finding their buttons by position,
 * clicking them and checking the activity intents they start. The movie search runs its download
 * synchronously, then idles the main looper so the result can start the selection screen or show a
 * toast. Selection tests build that screen straight from hand-made extras instead of going through
 * a download.
 */
package com.calvatro.horrormoviestowatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity main;

    @Before
    public void startMain() {
        // Makes binding to this service action fail in the test environment, so setting up the
        // main activity does not depend on it.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Takes the child at the given index inside the first child of the content view, so every
     * index used below depends on the layout's child order.
     */
    private static TextView button(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /**
     * Returns null when the click starts no activity.
     */
    private static Intent click(Activity activity, int index) {
        button(activity, index).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent findMovie() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // downloads at once
        assertNull(click(main, 0)); // the screen doesn't wait for the download
        // The download result is handled back on the main thread, and only once the paused looper
        // is idled; before that, no activity has been started.
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    private SelectionActivity select(String watchLink) {
        Intent intent = new Intent(main, SelectionActivity.class)
                .putExtra("title", "Cellar").putExtra("year", "2001").putExtra("actors", "Di Park")
                .putExtra("synopsis", "It waits below.").putExtra("watchLink", watchLink);
        return Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenOpens() {
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("Find a Movie", button(main, 0).getText().toString());
    }

    @Test
    public void followAdOpensAnAffiliateLink() {
        Intent intent = click(main, 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Expects a short link made of exactly seven word characters after the host.
        assertTrue(intent.getDataString().matches("http://amzn\\.to/\\w{7}"));
    }

    @Test
    public void findOnFacebookOpensTheGroup() {
        Intent intent = click(main, 2);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/groups/examplegroup/", intent.getDataString());
    }

    @Test
    public void findMovieOpensOneServedMovie() throws Exception {
        Intent intent = findMovie();
        assertEquals(SelectionActivity.class.getName(), intent.getComponent().getClassName());
        // The path is read relative to the test's working directory.
        JSONArray movies = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/catalog/movielist.json"))));
        // The two arrays pair by index, mapping each catalog key to its intent extra, e.g.
        // "artwork" to "artworkLink".
        String[] keys = {"artwork", "title", "year", "actors", "synopsis", "link"};
        String[] extras = {"artworkLink", "title", "year", "actors", "synopsis", "watchLink"};
        JSONObject movie = new JSONObject();
        for (int k = 0; k < keys.length; k++) {
            movie.put(keys[k], intent.getStringExtra(extras[k]));
        }
        // The rebuilt object must appear verbatim in the serialized catalog, so every extra has to
        // match one entry's fields.
        assertTrue(movies.toString().contains(movie.toString()));
    }

    @Test
    public void findMovieWithoutCatalogToasts() {
        // Routes HTTP through a local proxy on port 9 so that opening the catalog URL fails.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            // A failed download starts no activity.
            assertNull(findMovie());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Unknown Error."));
    }

    @Test
    public void selectionShowsTheMovie() {
        // An empty watch link is enough here, since only the text views are checked.
        SelectionActivity selection = select("");
        assertEquals("Cellar (2001)", text(selection, R.id.movieTitleTextView));
        assertEquals("Starring: Di Park", text(selection, R.id.starringTextView));
        assertEquals("It waits below.", text(selection, R.id.movieSynopsisTextView));
    }

    @Test
    public void watchOpensTheLinkOrNetflix() {
        // Index 5 is the watch button on the selection screen.
        Intent intent = click(select("http://catalog.example/fog"), 5);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://catalog.example/fog", intent.getDataString());
        // With an empty watch link, the button falls back to the Netflix address.
        assertEquals("http://Netflix.com", click(select(""), 5).getDataString());
    }
}
