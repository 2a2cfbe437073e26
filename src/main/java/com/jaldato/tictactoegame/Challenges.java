/*
 * Builds a read-only view of challenge progress from the "settings" SharedPreferences: an overall
 * "completed out of max" line with a percentage, the current day streak, and five fixed
 * challenges. Each challenge reads one stored counter and clamps it to its target. When the target
 * is reached it shows a done icon, and it writes "progress/max (percent%)" text and fills a
 * progress bar. parsePercent is the shared helper that trims every percentage to two decimals
 * before it is shown.
 */
package com.jaldato.tictactoegame;

import handlers.ChallengesClickListener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Challenges extends Activity
{
	/**
	 * Opened in onCreate and read there only; it must be set before any of the counters are read.
	 */
	public SharedPreferences prefs;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenges);

		prefs = getSharedPreferences("settings", MODE_PRIVATE);

		View close = findViewById(R.id.challengesCloseButton);
		// Code 4 tells the shared ChallengesClickListener class that the close control was
		// pressed.
		close.setOnClickListener(new ChallengesClickListener(4, this));

		TextView overall = findViewById(R.id.overallChallengesTextviewId); // Challenges completed out of max number
		TextView dayStreakView = findViewById(R.id.completionRateTextviewId); // Current day streak

		String completed = prefs.getInt("challengesCompleted", 0) + "";
		// The percentage is completed divided by challengesMax, times 100, trimmed by
		// parsePercent; for example 3 of 12 gives 25.0 and shows "(25.0%)".
		String overallChallenges = getString(R.string.you_completed) + " " + completed + " " + getString(R.string.out_of) + " " + prefs.getInt("challengesMax", 0) + " " + getString(R.string.challenges_word) + " (" + parsePercent(String.valueOf((float) prefs.getInt("challengesCompleted", 0) / prefs.getInt("challengesMax", 0) * 100)) + "%)";

		overall.setText(overallChallenges);
		dayStreakView.setText(getString(R.string.current_day_streak) + " " + prefs.getInt("dayStreak", 0) + " " + getString(R.string.days_word));

		// individual challenges

		int progress,
				max = 5;
		String progressString;
		float completion;
		ProgressBar progressBar;
		TextView textView;

		// PLAYED AI ON MEDIUM (5 times) CHALLENGE
		progress = prefs.getInt("ch_playedAIOnMedium", 0);
		// Clamping keeps the text and bar at 5/5 once the counter passes the target, so 7 stored
		// plays still shows "5/5 (100.0%)".
		if (progress >= 5)
		{
			progress = 5;
			findViewById(R.id.playedFiveOnMediumDoneIconId).setVisibility(View.VISIBLE);
		}
		progressBar = findViewById(R.id.playedFiveOnMediumProgressbarId);
		textView = findViewById(R.id.playedFiveOnMediumProgressId);
		// Float division avoids integer truncation: 3 of 5 gives 60.0, while int division would
		// give 0.
		completion = (float) progress / (float) max * 100;
		progressString = progress + "/" + max + " (" + parsePercent(String.valueOf(completion)) + "%)";
		textView.setText(progressString);
		// setMax must use the same max as the text so the bar fills in step with it, here 3 of 5
		// fills three fifths.
		progressBar.setMax(max);
		progressBar.setProgress(progress);

		// TRUE EXPERT CHALLENGE
		progress = prefs.getInt("ch_trueExpert", 0);
		max = 10;
		if (progress >= 10)
		{
			progress = 10;
			findViewById(R.id.trueExpertDoneIconId).setVisibility(View.VISIBLE);
		}
		textView = findViewById(R.id.trueExpertProgressId);
		progressString = progress + "/" + max + " (" + parsePercent(String.valueOf((float) progress / (float) max * 100)) + "%)";
		textView.setText(progressString);
		progressBar = findViewById(R.id.trueExpertProgressbarId);
		progressBar.setMax(max);
		progressBar.setProgress(progress);

		// EXPLORER CHALLENGE
		progress = prefs.getInt("ch_explorer", 0);
		max = 5;
		if (progress >= 5)
		{
			progress = 5;
			findViewById(R.id.unlockGamemodesDoneIconId).setVisibility(View.VISIBLE);
		}
		textView = findViewById(R.id.unlockGamemodesProgressId);
		progressString = progress + "/" + max + " (" + parsePercent(String.valueOf((float) progress / (float) max * 100)) + "%)";
		textView.setText(progressString);
		progressBar = findViewById(R.id.unlockGamemodesProgressbarId);
		progressBar.setMax(max);
		progressBar.setProgress(progress);

		// PLAY 100 GAMES
		progress = prefs.getInt("stats_gamesPlayed", 0);
		max = 100;
		if (progress >= 100)
		{
			progress = 100;
			findViewById(R.id.playALotDoneIconId).setVisibility(View.VISIBLE);
		}
		textView = findViewById(R.id.playALotProgressId);
		progressString = progress + "/" + max + " (" + parsePercent(String.valueOf((float) progress / (float) max * 100)) + "%)";
		textView.setText(progressString);
		progressBar = findViewById(R.id.playALotProgressbarId);
		progressBar.setMax(max);
		progressBar.setProgress(progress);

		// 20 DAY STREAK
		progress = prefs.getInt("highestDayStreak", 0);
		max = 20;
		if (progress >= 20)
		{
			progress = 20;
			findViewById(R.id.play20DaysDoneIconId).setVisibility(View.VISIBLE);
		}
		textView = findViewById(R.id.play20DaysProgressId);
		progressString = progress + "/" + max + " (" + parsePercent(String.valueOf((float) progress / (float) max * 100)) + "%)";
		textView.setText(progressString);
		progressBar = findViewById(R.id.play20DaysProgressbarId);
		progressBar.setMax(max);
		progressBar.setProgress(progress);

	}

	/**
	 * Truncates rather than rounds to at most two decimals by cutting the string after the decimal
	 * point and parsing it back. For "66.66667" the dot is at 2, the end index is 5, ".66"
	 * replaces the tail and 66.66 is returned; a string without a dot is parsed unchanged.
	 */
	public static float parsePercent(String value)
	{
		StringBuilder sb = new StringBuilder(value);
		int index = sb.indexOf(".");

		if (index < 0)
			return new Float(sb.toString()); // no decimal point
		// The end index is exclusive, so it covers the dot plus two digits.
		int indexPlusTwo = index + 3;
		// When fewer than two digits follow the dot, the end is clipped to the string length:
		// "60.0" keeps ".0" and returns 60.0.
		if (indexPlusTwo > sb.length() - 1)
			indexPlusTwo = sb.length();

		String dot = sb.substring(index, indexPlusTwo);
		sb.replace(index, sb.length(), dot);

		return new Float(sb.toString());
	}
}
