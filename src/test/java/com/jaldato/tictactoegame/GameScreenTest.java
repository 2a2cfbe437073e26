/*
 * Robolectric tests of the game screen as a player meets it: launch messages, two-player and AI
 * rounds, the timer, themes, the day streak, challenges, name reset on close, rating and update
 * offers. Most tests build the screen through App.game, which marks the start-up messages as seen.
 * The launch test builds it bare so those messages appear.
 */
package com.jaldato.tictactoegame;

import static com.jaldato.tictactoegame.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.listeners.SignInResultListener;
import connection.ResolvableResult;

/** What the game screen does, one test each, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void launchShowsTheBoardAndTheFirstLaunchMessages() {
        // Built without App.game, so no start-up flags are set and the first-launch dialogs
        // appear.
        Game game = Robolectric.buildActivity(Game.class).setup().get();

        for (Button cell : game.boardButtons) {
            // Each cell is a third of the screen width less 150 px.
            assertEquals((Game.screenWidth - 150) / 3, cell.getLayoutParams().width);
        }
        assertEquals("Player 1", text(game.playerOneLabel));
        assertEquals("Player 2", text(game.playerTwoLabel));
        assertEquals("0", text(game.playerTwoScore));
        assertEquals("00 : 00", text(game.timerView));
        assertEquals("0", text(game.dayStreakView));
        assertEquals("0/5", text(game.challengesView));
        assertEquals("Play against AI (Medium)", text(game.aiCheckBox));
        assertEquals(View.GONE, game.playerTwoIcon.getVisibility());

        // Three dialogs open at launch, and pressing each positive button saves the seen flags
        // checked below.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle(0);
        assertTrue(prefs().getBoolean("u_whatsNewMessageShown_v521", false));
        assertTrue(prefs().getBoolean("u_welcomeMessageShown", false));
        // No store is bound: the update check ends in the code's own "-9" branch.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("onError(-9)")));
    }

    @Test
    public void twoPlayerRoundIsWonAndCounted() {
        Game game = game();

        // The second tap on cell 0 hits a taken cell.
        tap(game, 0, 0);
        assertEquals("a taken cell is ignored", 1, game.movesMade);
        // Player one completes row 0 with 0, 1 and 2 against player two's 3 and 4.
        tap(game, 3, 1, 4, 2);

        assertEquals("1", text(game.playerOneScore));
        // The cells of the winning line carry the blink animation.
        assertSame(game.blinkAnimation, game.boardButtons[1].getAnimation());
        assertEquals(1, prefs().getInt("stats_gamesPlayed", 0));
        // A click on the AI box during the pause before the result dialog leaves it unchecked.
        game.aiCheckBox.performClick();
        assertFalse("the AI is not switched while a round ends", game.aiCheckBox.isChecked());
        // The dialog is posted 1200 ms after the win, so at 1199 ms there is none yet.
        idle(1199);
        assertNull(dialog());
        idle(1);
        assertEquals("Player 1 wins!", title());
        assertEquals("Well played!", message());

        // Cancelling the dialog still records today's visit and leaves the last winner in the
        // timer view.
        dialog().cancel();
        idle(0);
        assertEquals("Player 1 won the last round", text(game.timerView));
        assertEquals(1, prefs().getInt("dayStreak", 0));
    }

    @Test
    public void resultDialogsEndButtonRecordsTheVisitAndResetsTheBoard() {
        // Starting at 19 makes this round the 20th game.
        Game game = game("stats_gamesPlayed", 19);
        tap(game, 0, 3, 1, 4, 2);
        idle(1200);

        // The positive button records the visit and returns every cell to 2, empty, with the board
        // active again.
        press(AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, prefs().getInt("dayStreak", 0));
        assertEquals(new Date().getDate(), prefs().getInt("s_lastDay", 0));
        for (int cell : game.cellStates) {
            assertEquals(2, cell);
        }
        assertTrue(game.boardActive);
        // The 20th game brings up the rating prompt.
        assertEquals("Thanks for playing!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newGameButtonResetsAndSwitchesWhoStarts() {
        // With switching on, the starter alternates each round. With the AI and fast thinking on,
        // the AI answers within 10 ms.
        Game game = game("pref_switchPlayersAfterEachRound", true, "pref_ai", true, "pref_fastThinking", true);
        tap(game, 4);
        idle(10);

        // The view with id btn_settings starts a new game and clears the foregrounds of taken
        // cells.
        game.findViewById(R.id.btn_settings).performClick();
        assertNull(game.boardButtons[4].getForeground());
        assertFalse("player two starts the next round", game.playerOneTurn);
        // Player two is the AI, so it opens the new round by itself.
        idle(10);
        assertEquals("and the AI opens it", 1, game.movesMade);

        // The next new game hands the start back to player one, with an empty board.
        game.findViewById(R.id.btn_settings).performClick();
        assertTrue(game.playerOneTurn);
        assertEquals(0, game.movesMade);
    }

    @Test
    public void aiOpponentIsTurnedOnAndAnswers() {
        Game game = game();

        // Turning the AI on saves pref_ai and renames player two.
        game.aiCheckBox.performClick();
        assertTrue(prefs().getBoolean("pref_ai", false));
        assertEquals("AI", text(game.playerTwoLabel));

        tap(game, 4);
        // Without fast thinking, the AI's reply lands after 800 ms, so at 799 ms only player one's
        // move is made.
        idle(799);
        assertEquals(1, game.movesMade);
        idle(1);
        assertEquals(2, game.movesMade);
        assertTrue(game.playerOneTurn);

        game.aiCheckBox.performClick();
        assertEquals("Player 2", text(game.playerTwoLabel));
    }

    @Test
    public void timerTicksFromTheFirstMove() throws InterruptedException {
        Game game = game("pref_timer", true);

        // The timer starts with the first move.
        tap(game, 0);

        // The test waits in real time until two seconds show, then finishes the round.
        waitFor(() -> text(game.timerView).equals("00 : 02"));
        tap(game, 3, 1, 4, 2);
        // The time spent is saved when the round ends.
        assertTrue(prefs().getInt("stats_timeSpent_seconds", 0) >= 2);
        idle(1200);
        // The message shows whole seconds, and the range 2 to 9 allows for slow runs.
        assertTrue(message(), message().matches("Won in 0 minutes and [2-9] seconds!"));
    }

    @Test
    public void themeSetsColoursFiguresAndBackground() {
        // Theme 3 changes the background, the figure on taken cells and the text colour.
        Game game = game("pref_appTheme", 3);

        tap(game, 0);

        assertEquals(R.drawable.archery_bg, shadowOf(game.rootLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.figure_arrowtarget, shadowOf(game.boardButtons[0].getForeground()).getCreatedFromResId());
        assertEquals(0xFFFFFFFF, game.timerView.getCurrentTextColor());
    }

    @Test
    public void dayStreakGrowsOnANewDay() {
        // The last visit is yesterday, so the next visit extends the streak from 3 to 4 and raises
        // the best streak with it.
        Date yesterday = new Date();
        yesterday.setDate(yesterday.getDate() - 1);
        Game game = game("s_lastYear", yesterday.getYear(), "s_lastMonth", yesterday.getMonth(),
                "s_lastDay", yesterday.getDate(), "dayStreak", 3, "highestDayStreak", 3);
        assertEquals("3", text(game.dayStreakView));

        game.recordDayVisit();

        assertEquals("4", text(game.dayStreakView));
        assertEquals(4, prefs().getInt("highestDayStreak", 0));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.ico_dayStreak).getVisibility());
    }

    @Test
    public void challengeIsCompletedAfterARound() {
        // 99 games plus this win reach 100, the Practice threshold.
        Game game = game("stats_gamesPlayed", 99);
        tap(game, 0, 3, 1, 4, 2);
        idle(1200);

        // The neutral button ends the result dialog and shows the challenge dialog after the
        // round.
        press(AlertDialog.BUTTON_NEUTRAL);

        assertEquals("Player 1 won the last round", text(game.timerView));
        assertEquals("Challenge completed: Practice", title());
        assertEquals("1/5", text(game.challengesView));
    }

    @Test
    public void namesAreResetOnCloseUnlessJustSaved() {
        // With reset on close, stopping the screen writes the default name back.
        store("pref_resetPlayersNamesAfterClosingApp", true, "pref_playerOneName", "Ann");
        ActivityController<Game> closed = Robolectric.buildActivity(Game.class).setup();
        closed.pause().stop();
        assertEquals("Player 1", prefs().getString("pref_playerOneName", null));

        store("pref_playerOneName", "Ann");
        ActivityController<Game> leftForSettings = Robolectric.buildActivity(Game.class).setup();
        // A click on btn_resetScore before stopping keeps the stored name.
        leftForSettings.get().findViewById(R.id.btn_resetScore).performClick();
        leftForSettings.pause().stop();
        assertEquals("Ann", prefs().getString("pref_playerOneName", null));
    }

    @Test
    public void ratingRunsTheReviewFlow() {
        Game game = game();

        // The review flow completes even with no store bound, ending in the thanks toast.
        game.openRatingPage();

        assertEquals("Thanks for playing!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offeredUpdateIsStartedOnce() throws Exception {
        Game game = game();
        // Recent API levels require a mutability flag on every PendingIntent.
        PendingIntent update = PendingIntent.getActivity(game, 0, new Intent("update"), PendingIntent.FLAG_IMMUTABLE);
        ResolvableResult offer = new ResolvableResult(2, update);
        SignInResultListener listener = new SignInResultListener(game);

        listener.startResolution(offer);
        // The update is started as an intent sender with request code 521.
        assertEquals(521, shadowOf(game).getLastIntentSenderRequest().requestCode);

        // A second start would now throw.
        shadowOf(game).setThrowIntentSenderException(true);
        // This call returns without an exception, so the listener does not start a resolution
        // twice. The flag stays set from the first start.
        listener.startResolution(offer);
        assertTrue(offer.resolutionStarted);
    }
}
