/*
 * Shows the app information screen with the action bar hidden, a fixed version string and the
 * description from resources. Four buttons share the AppInfoClickListener class and are told apart
 * by the index passed with this activity, 0 to 3.
 */
package com.jaldato.tictactoegame;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.listeners.AppInfoClickListener;

import java.util.Objects;

public class AppInfoActivity extends Activity
{

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);

		// hide the action bar
		ActionBar actionBar = getActionBar();
		// Throws NullPointerException here if the current theme gives the activity no action bar,
		// instead of failing later on hide().
		Objects.requireNonNull(actionBar);
		actionBar.hide();

		TextView versionView = findViewById(R.id.versionTextViewId);
		TextView descriptionView = findViewById(R.id.descriptionTextview2Id);
		Button rateButton = findViewById(R.id.branchesTextviewId);
		Button mailButton = findViewById(R.id.instagramTextviewId);
		Button testingButton = findViewById(R.id.twitterTextviewId);
		Button playButton = findViewById(R.id.websiteTextviewId);

		rateButton.setOnClickListener(new AppInfoClickListener(this, 0));
		mailButton.setOnClickListener(new AppInfoClickListener(this, 1));
		testingButton.setOnClickListener(new AppInfoClickListener(this, 2));
		playButton.setOnClickListener(new AppInfoClickListener(this, 3));

		versionView.setText("5.2.1 S/R (GOOGLE PLAY) RELEASE");
		descriptionView.setText(getString(R.string.app_desc));
	}
}
