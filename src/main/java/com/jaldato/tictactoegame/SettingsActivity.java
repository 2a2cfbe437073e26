/*
 * Builds the settings screen. onCreate binds the views of three collapsible sections and reopens
 * the one stored as lastTab. It loads each saved preference from the "settings" SharedPreferences
 * into switches and spinners, and turns stored counters into display-only statistics. Behaviour
 * lives in listener classes that receive this activity and a numeric code, so the public view and
 * state fields are what they share with it. Switch listeners are attached only after the switches
 * are set from preferences. The options menu opens the info screen, external links or a licence
 * dialog.
 */
package com.jaldato.tictactoegame;

import helpers.SwitchLabelHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.listeners.SettingsCancelListener;
import app.listeners.SettingsClickListener;
import app.listeners.SettingsDialogClickListener;
import app.listeners.SettingsItemSelectedListener;
import app.listeners.SettingsSwitchListener;

/**
 * Fields are public because the listener classes get this activity and work on its views and flags
 * directly.
 */
public class SettingsActivity extends Activity
{
	// GENERAL
	public EditText playerOneNameField, playerTwoNameField;
	public SwitchMaterial switchPlayersSwitch, resetNamesSwitch;

	// PREFERENCES
	public SwitchMaterial vibrationsSwitch, timerSwitch, timerMillisecondsSwitch;
	public SwitchMaterial fastThinkingSwitch, changeFiguresSwitch;

	// STATS
	public TextView gamesPlayedView, highestStreakView, averageTimeView, totalTimeView, themeCountView, favoriteThemeView, aiGamesView;

	// Spinners
	public Spinner themeSpinner, difficultySpinner, gameModeSpinner;

	// expandable sections
	public LinearLayout section1Layout, section2Layout, section3Layout;
	// which sections are expanded
	public boolean section1Expanded, section2Expanded, section3Expanded;

	// last opened tab
	public int lastTab = 0;

	/**
	 * The theme, difficulty and game mode chosen in the spinners, saved when the settings are applied.
	 */
	public int pendingTheme, pendingDifficulty, pendingGameMode;

	// Preferences
	public SharedPreferences prefs;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = getSharedPreferences("settings", MODE_PRIVATE);
		// general settings
		playerOneNameField = findViewById(R.id.playerOneField);
		playerTwoNameField = findViewById(R.id.playerTwoField);
		switchPlayersSwitch = findViewById(R.id.switchPlayersSwitch);
		resetNamesSwitch = findViewById(R.id.resetNamesSwitch);
		// preferences settings
		vibrationsSwitch = findViewById(R.id.vibrationsSwitch);
		timerSwitch = findViewById(R.id.stopwatchSwitch);
		timerMillisecondsSwitch = findViewById(R.id.stopwatchMillisecondsSwitch);
		fastThinkingSwitch = findViewById(R.id.fastThinkingSwitch);
		changeFiguresSwitch = findViewById(R.id.changeFiguresSwitch);
		// stats
		gamesPlayedView = findViewById(R.id.gamesPlayedTextviewId);
		highestStreakView = findViewById(R.id.dayStreakTextviewId);
		averageTimeView = findViewById(R.id.averageTimeTextviewId);
		totalTimeView = findViewById(R.id.totalTimeTextviewId);
		themeCountView = findViewById(R.id.themeCountTextviewId);
		favoriteThemeView = findViewById(R.id.favoriteThemeTextviewId);
		aiGamesView = findViewById(R.id.ai_games_played);
		// expandable layout
		section1Layout = findViewById(R.id.generalSectorLayoutId);
		section2Layout = findViewById(R.id.preferencesSectorLayoutId);
		section3Layout = findViewById(R.id.statisticsSectorLayoutId);

		// Each header row gets its own SettingsClickListener code; the same class with codes 3 to
		// 8 and 0 serves the buttons and the stats layout below.
		findViewById(R.id.generalLinearLayoutId).setOnClickListener(new SettingsClickListener(this, 9));
		findViewById(R.id.preferencesLinearLayout).setOnClickListener(new SettingsClickListener(this, 1));
		findViewById(R.id.statsLinearLayout).setOnClickListener(new SettingsClickListener(this, 2));

		// restore last tab state
		lastTab = prefs.getInt("lastTab", 0);
		// Stored values 1 to 3 expand the matching section and turn its arrow 180 degrees to mark
		// it open; 0 or any other value leaves every section collapsed.
		switch (lastTab)
		{
			case 1:
				section1Expanded = true;
				section1Layout.setVisibility(View.VISIBLE);
				findViewById(R.id.section1ArrowsIV).setRotation(180);
				break;
			case 2:
				section2Expanded = true;
				section2Layout.setVisibility(View.VISIBLE);
				findViewById(R.id.section2ArrowsIV).setRotation(180);
				break;
			case 3:
				section3Expanded = true;
				section3Layout.setVisibility(View.VISIBLE);
				findViewById(R.id.section3ArrowsIV).setRotation(180);
				break;
		}

		findViewById(R.id.changeIconBtnId).setOnClickListener(new SettingsClickListener(this, 3));
		findViewById(R.id.changeNameBtnId).setOnClickListener(new SettingsClickListener(this, 4));
		findViewById(R.id.changePhotoBtnId).setOnClickListener(new SettingsClickListener(this, 5));
		findViewById(R.id.acceptBtnId).setOnClickListener(new SettingsClickListener(this, 6));
		findViewById(R.id.saveBtnId).setOnClickListener(new SettingsClickListener(this, 7));
		findViewById(R.id.clearBtnId).setOnClickListener(new SettingsClickListener(this, 8));

		// setup spinner and add color theme adapter
		themeSpinner = findViewById(R.id.spinnerAppTheme);
		// Spinner positions follow the order of the string array, and the same integers are
		// restored with setSelection below, so reordering the array changes what stored values
		// mean.
		ArrayAdapter<CharSequence> themeAdapter = ArrayAdapter.createFromResource(this, R.array.app_themes_array, android.R.layout.simple_spinner_item);
		themeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		themeSpinner.setAdapter(themeAdapter);
		// The listener is attached before the stored selection is restored at the theme
		// setSelection call, so restoring may already report a selection to it.
		themeSpinner.setOnItemSelectedListener(new SettingsItemSelectedListener(0, this));

		// setup spinner and add difficulty adapter
		difficultySpinner = findViewById(R.id.spinnerAppDifficulty);
		ArrayAdapter<CharSequence> difficultyAdapter = ArrayAdapter.createFromResource(this, R.array.app_difficulties_array, android.R.layout.simple_spinner_item);
		difficultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		difficultySpinner.setAdapter(difficultyAdapter);
		difficultySpinner.setOnItemSelectedListener(new SettingsItemSelectedListener(1, this));
		// setup spinner and add game modes adapter
		gameModeSpinner = findViewById(R.id.spinnerGameMode);
		ArrayAdapter<CharSequence> gameModeAdapter = ArrayAdapter.createFromResource(this, R.array.app_game_modes, android.R.layout.simple_spinner_item);
		gameModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gameModeSpinner.setAdapter(gameModeAdapter);
		gameModeSpinner.setOnItemSelectedListener(new SettingsItemSelectedListener(2, this));

		// get saved preferences and assigns them to views
		playerOneNameField.setText(prefs.getString("pref_playerOneName", getString(R.string.player_one)));
		playerTwoNameField.setText(prefs.getString("pref_playerTwoName", getString(R.string.player_two)));
		switchPlayersSwitch.setChecked(prefs.getBoolean("pref_switchPlayersAfterEachRound", false));
		// Each label is the description plus the ON or OFF word. It reads the same key with the
		// same default as the setChecked call above it, so label and switch start out in
		// agreement.
		if (!prefs.getBoolean("pref_switchPlayersAfterEachRound", false))
			SwitchLabelHelper.setSwitchLabel(getString(R.string.switch_players_preference), " ", getString(R.string.state_off), switchPlayersSwitch);
		else
			SwitchLabelHelper.setSwitchLabel(getString(R.string.switch_players_preference), " ", getString(R.string.state_on), switchPlayersSwitch);
		resetNamesSwitch.setChecked(prefs.getBoolean("pref_resetPlayersNamesAfterClosingApp", false));
		if (!prefs.getBoolean("pref_resetPlayersNamesAfterClosingApp", false))
			SwitchLabelHelper.setSwitchLabel(getString(R.string.reset_players_names), " ", getString(R.string.state_off), resetNamesSwitch);
		else
			SwitchLabelHelper.setSwitchLabel(getString(R.string.reset_players_names), " ", getString(R.string.state_on), resetNamesSwitch);
		// Vibrations, timer and figure changing default to on; the other switches default to off.
		vibrationsSwitch.setChecked(prefs.getBoolean("pref_vibrations", true));
		if (!prefs.getBoolean("pref_vibrations", true))
			SwitchLabelHelper.setSwitchLabel(getString(R.string.vibrations_description), " ", getString(R.string.state_off), vibrationsSwitch);
		else
			SwitchLabelHelper.setSwitchLabel(getString(R.string.vibrations_description), " ", getString(R.string.state_on), vibrationsSwitch);
		timerSwitch.setChecked(prefs.getBoolean("pref_timer", true));
		if (!prefs.getBoolean("pref_timer", true))
			SwitchLabelHelper.setSwitchLabel(getString(R.string.timer_description), " ", getString(R.string.state_off), timerSwitch);
		else
			SwitchLabelHelper.setSwitchLabel(getString(R.string.timer_description), " ", getString(R.string.state_on), timerSwitch);
		timerMillisecondsSwitch.setChecked(prefs.getBoolean("pref_timerMilliseconds", false));
		if (!prefs.getBoolean("pref_timerMilliseconds", false))
			SwitchLabelHelper.setSwitchLabel(getString(R.string.timer_milliseconds_description), " ", getString(R.string.state_off), timerMillisecondsSwitch);
		else
			SwitchLabelHelper.setSwitchLabel(getString(R.string.timer_milliseconds_description), " ", getString(R.string.state_on), timerMillisecondsSwitch);

		fastThinkingSwitch.setChecked(prefs.getBoolean("pref_fastThinking", false));
		if (!prefs.getBoolean("pref_fastThinking", false))
			SwitchLabelHelper.setSwitchLabel(getString(R.string.fast_thinking_description), " ", getString(R.string.state_off), fastThinkingSwitch);
		else
			SwitchLabelHelper.setSwitchLabel(getString(R.string.fast_thinking_description), " ", getString(R.string.state_on), fastThinkingSwitch);

		themeSpinner.setSelection(prefs.getInt("pref_appTheme", 0));
		changeFiguresSwitch.setChecked(prefs.getBoolean("pref_appTheme_changeFigures", true));
		if (!prefs.getBoolean("pref_appTheme_changeFigures", true))
			SwitchLabelHelper.setSwitchLabel(getString(R.string.change_figures_description), " ", getString(R.string.state_off), changeFiguresSwitch);
		else
			SwitchLabelHelper.setSwitchLabel(getString(R.string.change_figures_description), " ", getString(R.string.state_on), changeFiguresSwitch);

		// Difficulty defaults to position 1, theme and game mode to position 0.
		difficultySpinner.setSelection(prefs.getInt("pref_aiDifficulty", 1));
		gameModeSpinner.setSelection(prefs.getInt("pref_gameMode", 0));

		// get stats data from preferences
		int gamesPlayed = prefs.getInt("stats_gamesPlayed", 0);
		int gamesPlayed_withTimer = prefs.getInt("stats_gamesPlayed_withTimer", 0);
		int timeSpent_seconds = prefs.getInt("stats_timeSpent_seconds", 0);
		// Five per-theme counters, stored under stats_gamesPlayed_theme0 to
		// stats_gamesPlayed_theme4, indexed by theme spinner position.
		int[] themeCounter = new int[5];
		for (int i = 0; i < 5; i++)
			themeCounter[i] = prefs.getInt("stats_gamesPlayed_theme" + i, 0);

		/*
		 * ----------------stats display start
		 */

		// GAMES PLAYED
		if (gamesPlayed == 0)
			gamesPlayedView.setText("---");
		else
			gamesPlayedView.setText(gamesPlayed + "");

		// DAY STREAK
		if (gamesPlayed == 0)
			highestStreakView.setText("---");
		else
			highestStreakView.setText(prefs.getInt("highestDayStreak", 0) + "");

		// AVERAGE TIME
		if (gamesPlayed_withTimer <= 2)
			averageTimeView.setText("---");
		else
		{
			averageTimeView.setText((timeSpent_seconds / gamesPlayed_withTimer) + " s");
		}

		// minutes and seconds within the current hour
		int minutes, seconds = timeSpent_seconds;

		if (timeSpent_seconds < 60)
			minutes = 0;
		else
		{
			// Modulo drops whole days, then whole hours, so 3725 s leaves 125 s, giving 2 minutes
			// and 5 seconds; hours never appear in the total shown.
			int secondsInHour = (timeSpent_seconds % (60 * 60 * 24)) % (60 * 60);
			seconds = secondsInHour % 60;
			minutes = secondsInHour / 60;
		}

		// TOTAL TIME
		if (gamesPlayed_withTimer == 0)
			totalTimeView.setText("---");
		else
			totalTimeView.setText(String.format(Locale.getDefault(), "%s : %02d", minutes, seconds));

		// THEME COUNT
		if (gamesPlayed == 0)
			themeCountView.setText("---");
		else
		{
			// Shows the count for the currently selected theme only; the stored theme position
			// must be 0 to 4 to index themeCounter.
			themeCountView.setText("" + themeCounter[prefs.getInt("pref_appTheme", 0)]);
		}

		// AI GAMES PLAYED
		if (gamesPlayed == 0)
			aiGamesView.setText("---");
		else
		{
			aiGamesView.setText("" + prefs.getInt("stats_gamesPlayedWithAI", 0));
		}

		// FAVORITE THEME
		if (gamesPlayed == 0)
			favoriteThemeView.setText("---");
		else
		{
			String[] themeNames = getResources().getStringArray(R.array.app_themes_array);

			// Keyed by theme name so the most played names can be joined directly for display; the
			// loop reads the first five array entries.
			HashMap<String, Integer> themeCountMap = new HashMap<>();

			for (int i = 0; i < 5; i++)
				themeCountMap.put(themeNames[i], themeCounter[i]);
			List<String> mostFrequentGames = new ArrayList<>();
			// Starting at 0 means themes with zero games are collected until a higher count clears
			// the list; a tie such as counts 4, 4, 1, 0, 0 keeps both names with 4.
			int max = 0;

			for (Map.Entry<String, Integer> entry : themeCountMap.entrySet())
			{
				String theme = entry.getKey();
				int count = entry.getValue();
				if (count > max)
				{
					mostFrequentGames.clear();
					mostFrequentGames.add(theme);
					max = count;
				}
				else if (count == max)
				{
					mostFrequentGames.add(theme);
				}
			}

			Log.w("Favorite app theme", mostFrequentGames.toString());

			if (gamesPlayed > 7)
			{
				// The list's toString gives "[A, B]"; cutting the first and last characters leaves
				// "A, B". A favourite is shown only after more than seven games.
				favoriteThemeView.setText(mostFrequentGames.toString().substring(1, (mostFrequentGames.toString()).length() - 1));
			}
			else
				favoriteThemeView.setText("---");
		}
		// ----------------stats display end

		switchPlayersSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 1));
		resetNamesSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 2));

		// The notices are shown and the three switches are disabled and unchecked before their
		// listeners are attached further down, so these setChecked calls reach no
		// SettingsSwitchListener.
		if (Game.sdkVersion < Build.VERSION_CODES.O) // below Android Oreo: show the notices and turn off vibrations and timer
		{
			// vibrate switch from settings
			findViewById(R.id.vibrateLayoutId).setVisibility(View.VISIBLE);
			vibrationsSwitch.setEnabled(false); // turn off switch
			vibrationsSwitch.setChecked(false);
			// timer switch from settings
			findViewById(R.id.stopwatchLayoutId).setVisibility(View.VISIBLE);
			timerSwitch.setEnabled(false); // turn off switch
			timerSwitch.setChecked(false);
			// timer milliseconds switch from settings
			timerMillisecondsSwitch.setEnabled(false); // turn off switch
			timerMillisecondsSwitch.setChecked(false);
		}

		vibrationsSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 3));
		timerSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 4));
		timerMillisecondsSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 5));
		changeFiguresSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 6));
		fastThinkingSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 0));

		// Code 0 identifies the stats-disabled notice to the shared SettingsClickListener class.
		findViewById(R.id.statsDisabledLayoutId).setOnClickListener(new SettingsClickListener(this, 0));

	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if (isFinishing())
			finish();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.top_menu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.action_settings:

				// The menu entry with id action_settings opens the app information screen, not a
				// settings screen.
				Intent appInfo = new Intent(this, AppInfoActivity.class);
				startActivity(appInfo);

				return true;
			case R.id.action_rate:
				Uri googlePlayLink = Uri.parse("https://play.google.com/store/apps/details?id=com.example.tictactoegame");
				// ACTION_VIEW hands the URI to whichever installed app handles it; startActivity
				// throws ActivityNotFoundException when none can.
				startActivity(new Intent(Intent.ACTION_VIEW, googlePlayLink));
				return true;
			case R.id.action_send_feedback:
				// A mailto URI with ACTION_VIEW opens a mail app addressed to the contact;
				// feedback and email use the same URI.
				Uri sendFeedback = Uri.parse("mailto:contact@developer.example");
				startActivity(new Intent(Intent.ACTION_VIEW, sendFeedback));
				return true;
			case R.id.action_email:
				Uri sendEmail = Uri.parse("mailto:contact@developer.example");
				startActivity(new Intent(Intent.ACTION_VIEW, sendEmail));
				return true;
			case R.id.action_open_source_license:
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

				// OK and Cancel pass codes 0 and 3 to SettingsDialogClickListener. Dismissing with
				// back or an outside tap goes to SettingsCancelListener with code 1.
				dialogBuilder.setTitle(getString(R.string.copyright)).setMessage(getString(R.string.copyright_description)).setPositiveButton(getString(R.string.ok_description), new SettingsDialogClickListener(this, 0)).setNegativeButton(getString(R.string.cancel_description), new SettingsDialogClickListener(this, 3)).setOnCancelListener(new SettingsCancelListener(this, 1));

				AlertDialog openSourceDialog = dialogBuilder.create();
				openSourceDialog.show();
				return true;
			case R.id.action_privacy:
				Uri privacySite = Uri.parse("https://developer.example/product/tictactoegame/redirect/privacy?r=app");
				startActivity(new Intent(Intent.ACTION_VIEW, privacySite));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
