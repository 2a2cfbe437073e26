/*
 * Robolectric tests of the settings screen: loading saved values, the accordion sections and the
 * remembered tab, switch labels and the time-limit rules, applying settings, statistics and their
 * dashes, the reset dialogs, links and the options menu. Each screen is built with settings(),
 * which idles the looper once so work posted during creation, such as spinner callbacks, has run
 * before the assertions.
 */
package com.jaldato.tictactoegame;

import static com.jaldato.tictactoegame.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the settings screen does, and the rules of its statistics. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private static SettingsActivity settings(Object... pairs) {
        SettingsActivity activity = screen(SettingsActivity.class, pairs);
        // Spinner selections report through the main looper, so their posted callbacks run here.
        idle(0);
        return activity;
    }

    private static float arrow(SettingsActivity activity, int id) {
        // A section arrow shows open or closed by its rotation: 180 when open, 0 when closed.
        return activity.findViewById(id).getRotation();
    }

    @Test
    public void opensWithTheSavedSettingsAndTheLastSection() {
        // lastTab 2 reopens section 2. A name that is not stored falls back to its default, and
        // vibrations show as on.
        SettingsActivity activity = settings("pref_playerOneName", "Ann", "pref_timer", false, "pref_appTheme", 2, "pref_aiDifficulty", 3, "lastTab", 2);

        assertEquals("Ann", text(activity.playerOneNameField));
        assertEquals("Player 2", text(activity.playerTwoNameField));
        assertEquals("Timer: off", text(activity.timerSwitch));
        assertEquals("Vibrations: on", text(activity.vibrationsSwitch));
        assertEquals(2, activity.themeSpinner.getSelectedItemPosition());
        assertEquals(3, activity.difficultySpinner.getSelectedItemPosition());
        assertEquals(0, activity.gameModeSpinner.getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.section2Layout.getVisibility());
        assertEquals(View.GONE, activity.section1Layout.getVisibility());
        assertEquals(180f, arrow(activity, R.id.section2ArrowsIV), 0);
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void sectionsOpenAsAnAccordionAndTheOpenOneIsRemembered() {
        SettingsActivity activity = settings();

        // Opening the stats section closes the general one and stores lastTab 3.
        activity.findViewById(R.id.generalLinearLayoutId).performClick();
        assertEquals(View.VISIBLE, activity.section1Layout.getVisibility());
        activity.findViewById(R.id.statsLinearLayout).performClick();
        assertEquals(View.GONE, activity.section1Layout.getVisibility());
        assertEquals(0f, arrow(activity, R.id.section1ArrowsIV), 0);
        assertEquals(3, prefs().getInt("lastTab", 0));

        // A new screen reopens section 3. Clicking its header again closes it and stores 0,
        // meaning no section is open.
        SettingsActivity reopened = settings();
        assertEquals(View.VISIBLE, reopened.section3Layout.getVisibility());
        assertEquals(180f, arrow(reopened, R.id.section3ArrowsIV), 0);
        reopened.findViewById(R.id.statsLinearLayout).performClick();
        assertEquals(View.GONE, reopened.section3Layout.getVisibility());
        assertEquals(0f, arrow(reopened, R.id.section3ArrowsIV), 0);
        assertEquals(0, prefs().getInt("lastTab", -1));
    }

    @Test
    public void switchLabelsAndTheTimeLimitFollowTheTimer() {
        SettingsActivity activity = settings();
        TextView description = activity.findViewById(R.id.sectionDesc3TV);
        // Game mode 1 changes the description to the time-limit rule.
        activity.gameModeSpinner.setSelection(1);
        idle(0);
        assertEquals("Two seconds for each move: who runs out of time loses the round.", text(description));

        // Turning the timer off forces the game mode back to 0.
        activity.timerSwitch.performClick();
        idle(0);
        assertEquals("Timer: off", text(activity.timerSwitch));
        assertEquals(0, activity.gameModeSpinner.getSelectedItemPosition());
        assertEquals("Play without a time limit.", text(description));

        // Choosing mode 1 with the timer off asks first, and after the positive button
        // pendingGameMode stays 0.
        activity.gameModeSpinner.setSelection(1);
        idle(0);
        assertEquals("The timer is off", title());
        press(AlertDialog.BUTTON_POSITIVE);
        idle(0);
        assertEquals(0, activity.pendingGameMode);
    }

    @Test
    public void applySavesTheSettingsAndOpensTheGame() {
        SettingsActivity activity = settings();
        activity.playerOneNameField.setText("Ann");
        activity.playerTwoNameField.setText("");
        // The fast thinking switch flips from off to on.
        activity.fastThinkingSwitch.performClick();
        activity.themeSpinner.setSelection(4);
        idle(0);

        activity.findViewById(R.id.changeIconBtnId).performClick();

        assertEquals("Ann", prefs().getString("pref_playerOneName", null));
        assertEquals("an empty name stores the default", "Player 2", prefs().getString("pref_playerTwoName", null));
        assertTrue(prefs().getBoolean("pref_fastThinking", false));
        assertEquals(4, prefs().getInt("pref_appTheme", 0));
        // The difficulty is left untouched and is saved as its default, 1.
        assertEquals(1, prefs().getInt("pref_aiDifficulty", 0));
        assertEquals("Settings applied", ShadowToast.getTextOfLatestToast());
        assertEquals(Game.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void statisticsShowTheStoredGames() {
        SettingsActivity activity = settings("stats_gamesPlayed", 8, "stats_gamesPlayed_withTimer", 3, "stats_timeSpent_seconds", 3725,
                "highestDayStreak", 4, "stats_gamesPlayedWithAI", 2, "pref_appTheme", 1, "stats_gamesPlayed_theme0", 2, "stats_gamesPlayed_theme1", 6);

        assertEquals("8", text(activity.gamesPlayedView));
        assertEquals("4", text(activity.highestStreakView));
        // 3725 s over 3 timed games is 1241.67, shown truncated as 1241 s.
        assertEquals("1241 s", text(activity.averageTimeView));
        assertEquals("2 : 05", text(activity.totalTimeView));
        // The theme count follows the selected theme, 1 here, with 6 games.
        assertEquals("6", text(activity.themeCountView));
        assertEquals("2", text(activity.aiGamesView));
        // Theme 1 has the most games, 6 of 8.
        assertEquals("Pumpkin and coffin", text(activity.favoriteThemeView));

        activity.themeSpinner.setSelection(0);
        idle(0);
        assertEquals("the chosen theme's games", "2", text(activity.themeCountView));
    }

    @Test
    public void statisticsShowDashesWhereThereIsNothingToShow() {
        SettingsActivity none = settings();
        for (TextView view : new TextView[] {none.gamesPlayedView, none.highestStreakView, none.averageTimeView,
                none.totalTimeView, none.themeCountView, none.aiGamesView, none.favoriteThemeView}) {
            assertEquals("---", text(view));
        }

        // 7 games and 2 timed ones sit just under the limits of eight games and three timed games.
        SettingsActivity few = settings("stats_gamesPlayed", 7, "stats_gamesPlayed_withTimer", 2, "stats_timeSpent_seconds", 50);
        assertEquals("no average before three timed games", "---", text(few.averageTimeView));
        // 50 s shows as 0 : 50.
        assertEquals("0 : 50", text(few.totalTimeView));
        assertEquals("no favourite before eight games", "---", text(few.favoriteThemeView));
    }

    @Test
    public void resetStatisticsAsksFirst() {
        SettingsActivity activity = settings("stats_gamesPlayed", 8);
        View reset = activity.findViewById(R.id.statsDisabledLayoutId);

        reset.performClick();
        // The negative button and a cancel both keep the statistics, each with a toast.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Statistics kept", ShadowToast.getTextOfLatestToast());
        reset.performClick();
        dialog().cancel();
        idle(0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(8, prefs().getInt("stats_gamesPlayed", 0));

        reset.performClick();
        // The positive button sets the counters to 0 and puts the dashes back in the views.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Statistics cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("stats_gamesPlayed", -1));
        assertEquals("---", text(activity.gamesPlayedView));
    }

    @Test
    public void buttonsOpenTheOtherScreensAndLinks() {
        SettingsActivity activity = settings();
        // Button ids and targets are paired by index. A target is the intent's data URI when it
        // has one, and otherwise the class it starts.
        int[] buttons = {R.id.changeNameBtnId, R.id.changePhotoBtnId, R.id.acceptBtnId, R.id.saveBtnId, R.id.clearBtnId};
        String[] targets = {Challenges.class.getName(), "https://play.google.com/apps/testing/com.example.tictactoegame",
                AppInfoActivity.class.getName(), "mailto:developer@mail.example", GameRules.class.getName()};

        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = started(activity);
            assertEquals(targets[i], intent.getData() != null ? intent.getDataString() : intent.getComponent().getClassName());
        }
    }

    @Test
    public void optionsMenuOpensPagesAndTheLicenceDialogResetsSettings() {
        SettingsActivity activity = settings("pref_playerOneName", "Ann", "u_welcomeMessageShown", true);
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(6, menu.size());

        // action_settings opens the info screen, and the next four items each start an ACTION_VIEW
        // intent.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(AppInfoActivity.class.getName(), started(activity).getComponent().getClassName());
        for (int item : new int[] {R.id.action_rate, R.id.action_send_feedback, R.id.action_email, R.id.action_privacy}) {
            shadowOf(activity).clickMenuItem(item);
            assertEquals(Intent.ACTION_VIEW, started(activity).getAction());
        }

        // The negative button and a cancel both keep the settings, each with a toast.
        shadowOf(activity).clickMenuItem(R.id.action_open_source_license);
        press(AlertDialog.BUTTON_NEGATIVE);
        shadowOf(activity).clickMenuItem(R.id.action_open_source_license);
        dialog().cancel();
        idle(0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Settings kept", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_open_source_license);
        // The positive button clears the stored settings but keeps the welcome flag, then opens
        // the game.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Settings reset", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("pref_playerOneName", null));
        assertTrue(prefs().getBoolean("u_welcomeMessageShown", false));
        assertEquals(Game.class.getName(), started(activity).getComponent().getClassName());
    }
}
