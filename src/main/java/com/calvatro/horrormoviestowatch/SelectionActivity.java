/*
 * Shows the movie chosen in MainActivity from the six string extras it sends, and lets the user
 * open its watch link or like a fixed Open Graph object. onCreate fills the fields and views;
 * streamingLink later reads watchLink, so it relies on onCreate having run first.
 */
package com.calvatro.horrormoviestowatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.widget.LikeView;

public class SelectionActivity extends AppCompatActivity {


    protected String artworkLink;
    protected String title;
    protected String year;
    protected String actors;
    protected String synopsis;
    protected String watchLink;

    public void streamingLink(View view) {
        // A missing extra leaves watchLink null; null or empty is replaced by a fixed fallback
        // address, stored in the field so later clicks reuse it.
        if (watchLink == null || watchLink.isEmpty()) {
            watchLink = "http://Netflix.com";
        }
        Intent launchStream = new Intent(Intent.ACTION_VIEW, Uri.parse(watchLink));
        startActivity(launchStream);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        Intent intent = getIntent();
        ImageView artwork = (ImageView) findViewById(R.id.artworkImageView);
        TextView movieTitle = (TextView) findViewById(R.id.movieTitleTextView);
        TextView movieStars = (TextView) findViewById(R.id.starringTextView);
        TextView movieSynopsis = (TextView) findViewById(R.id.movieSynopsisTextView);

        artworkLink = intent.getStringExtra("artworkLink");
        title = intent.getStringExtra("title");
        year = intent.getStringExtra("year");
        actors = intent.getStringExtra("actors");
        synopsis = intent.getStringExtra("synopsis");
        watchLink = intent.getStringExtra("watchLink");

        String starringLabel = getResources().getString(R.string.starring) + " ";
        // For title Alien and year 1979 this shows Alien (1979); the starring line is the resource
        // string, a space, then the actors text.
        String titleAndYear = title + " (" + year + ")";
        movieTitle.setText(titleAndYear);
        movieStars.setText(starringLabel + actors);
        movieSynopsis.setText(synopsis);


        LikeView likeView = (LikeView) findViewById(R.id.likeView);
        likeView.setLikeViewStyle(LikeView.Style.STANDARD);
        likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);

        // The object id is the same fixed address for every movie, so likes count toward one
        // shared object rather than the selected title.
        likeView.setObjectIdAndType("http://catalog.example", LikeView.ObjectType.OPEN_GRAPH);


    }
}
