/*
 * Fetches the whole text at the first given URL on a background thread, returning null after
 * printing the stack trace if opening or reading fails.
 */
package com.calvatro.horrormoviestowatch;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class MovieListDownloader extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the entire
            // stream as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
