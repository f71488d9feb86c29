/*
 * Lets the user get a random movie from a remote JSON list, open a random sponsored link, or open
 * a group page. findMovie starts a MovieListDownloader whose onPostExecute hands its result text
 * to pickMovie. pickMovie parses the text through getJSONList, picks one entry at random and
 * copies its six string fields into this activity's fields. It then passes those fields as extras
 * to SelectionActivity. Parse failures are reported by toasts in getJSONList, and any other
 * failure in pickMovie shows one generic toast.
 */
package com.calvatro.horrormoviestowatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    protected String artworkLink = "";
    protected String year = "";
    protected String actors = "";
    protected String title = "";
    protected String synopsis = "";
    protected String watchLink = "";

    /**
     * Builds the list afresh on each call and returns one of its twenty entries, chosen uniformly;
     * nextInt(20) yields 0 to 19, so every index is valid.
     */
    public String getAmazonAffiliate() {
        Random rand = new Random();

        List<String> amazonListOfLinks = new ArrayList<>();
        amazonListOfLinks.add("http://amzn.to/2iyidT1");
        amazonListOfLinks.add("http://amzn.to/2ixcXD7");
        amazonListOfLinks.add("http://amzn.to/2i1eMHx");
        amazonListOfLinks.add("http://amzn.to/2ibzo0g");
        amazonListOfLinks.add("http://amzn.to/2i19rji");
        amazonListOfLinks.add("http://amzn.to/2i8WWjE");
        amazonListOfLinks.add("http://amzn.to/2i8QOrH");
        amazonListOfLinks.add("http://amzn.to/2i8Q5qp");
        amazonListOfLinks.add("http://amzn.to/2hhY2I0");
        amazonListOfLinks.add("http://amzn.to/2i8Olh9");
        amazonListOfLinks.add("http://amzn.to/2hoaGZh");
        amazonListOfLinks.add("http://amzn.to/2i8SilJ");
        amazonListOfLinks.add("http://amzn.to/2i8RpcU");
        amazonListOfLinks.add("http://amzn.to/2ibGMbV");
        amazonListOfLinks.add("http://amzn.to/2i19XxK");
        amazonListOfLinks.add("http://amzn.to/2iymHsY");
        amazonListOfLinks.add("http://amzn.to/2ibEPfC");
        amazonListOfLinks.add("http://amzn.to/2ibDCoI");
        amazonListOfLinks.add("http://amzn.to/2i8OktG");
        amazonListOfLinks.add("http://amzn.to/2hIAKvL");
        // Pick one of the links at random
        int total = amazonListOfLinks.size();
        int randomNumber = rand.nextInt(total);

        return amazonListOfLinks.get(randomNumber);


    }

    /**
     * Button handler that opens the randomly chosen link through ACTION_VIEW, leaving the choice
     * of app to the system.
     */
    public void followAd(View view) {
        String adUrl = getAmazonAffiliate();
        Intent launchAd = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
        startActivity(launchAd);
    }

    public void findOnFB(View view) {
        String fbURL = "https://www.facebook.com/groups/examplegroup/";
        Intent launchFB = new Intent(Intent.ACTION_VIEW, Uri.parse(fbURL));
        startActivity(launchFB);
    }

    public void findMovie(View view) {
        String url = "http://catalog.example/movielist.json";
        // The anonymous subclass overrides onPostExecute so that whatever string the downloader
        // produces reaches pickMovie.
        new MovieListDownloader() {
            @Override
            protected void onPostExecute(String result) {
                pickMovie(result);
            }
        }.execute(url);
    }

    void pickMovie(String result) {
        try {

            // A null return means parsing failed and a toast was already shown, so the method
            // stops quietly here.
            JSONArray movies = getJSONList(result);
            if (movies == null) {
                return;
            }
            Random rand = new Random();
            // For a list of 3 entries, nextInt(3) gives 0, 1 or 2; an empty array makes nextInt
            // throw, which the catch below turns into the Server Unavailable toast.
            int randomValue = rand.nextInt(movies.length());
            JSONObject jsonObject = movies.getJSONObject(randomValue);

            // getString throws if a key is absent, which also lands in the catch; fields assigned
            // before the failing key keep their new values.
            artworkLink = jsonObject.getString("artwork");
            title = jsonObject.getString("title");
            year = jsonObject.getString("year");
            actors = jsonObject.getString("actors");
            synopsis = jsonObject.getString("synopsis");
            watchLink = jsonObject.getString("link");

            Intent intent = new Intent(getApplicationContext(), SelectionActivity.class);

            // These extra keys must match the ones SelectionActivity reads in its onCreate, or the
            // other screen gets null.
            intent.putExtra("artworkLink", artworkLink);
            intent.putExtra("title", title);
            intent.putExtra("year", year);
            intent.putExtra("actors", actors);
            intent.putExtra("synopsis", synopsis);
            intent.putExtra("watchLink", watchLink);

            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Server Unavailable", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Returns the parsed array, or null after showing a toast; malformed JSON and any other
     * exception produce different messages.
     */
    public JSONArray getJSONList(String result) {
        try {
            return new JSONArray(result);
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Movie List Could Not Be Downloaded.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unknown Error.", Toast.LENGTH_LONG).show();
        }
        return null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SDK is initialised with the application context before the app-events call below.
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);
    }
}
