/*
 * Robolectric tests of the game's rules: winning lines and draws, how each AI difficulty picks a
 * cell, the timed mode's countdown, result messages, the day streak, challenge thresholds and
 * review error logging. Boards are laid out by writing cellStates directly. They are then driven
 * through taps or scheduleAiTurn, and the main looper is idled to release posted work such as the
 * AI move and the result dialog.
 */
package com.jaldato.tictactoegame;

import static com.jaldato.tictactoegame.App.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.listeners.GameResultDialog;
import app.listeners.RatingFlowListener;
import play.ReviewManagerImpl;
import review.ReviewConnection;
import review.ReviewError;
import tasks.TaskResult;

/** The rules the game screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /** Lays out a board ('o' player one, 'x' player two or the AI, '.' empty) with player two on turn. */
    private static Game board(Game game, String cells) {
        for (int i = 0; i < 9; i++) {
            // 'o' maps to 0, 'x' to 1 and '.' to 2, the code an empty cell holds after a reset;
            // any other character gives -1.
            game.cellStates[i] = "ox.".indexOf(cells.charAt(i));
            // Only taken cells count as moves, e.g. "oo..x...." gives movesMade 3.
            game.movesMade += game.cellStates[i] == 2 ? 0 : 1;
        }
        game.playerOneTurn = false;
        return game;
    }

    /** Lets the AI of that difficulty move on the board and returns the cell it took. */
    private static int aiMove(int difficulty, String cells) {
        // Fast thinking is on so the AI answers within the 10 ms idled below, rather than after
        // the 800 ms seen without it.
        Game game = board(game("pref_ai", true, "pref_aiDifficulty", difficulty, "pref_fastThinking", true), cells);
        game.scheduleAiTurn();
        idle(10);
        // The AI's cell is the one that was '.' in the layout and now holds 1; the first such cell
        // in index order is returned.
        for (int i = 0; i < 9; i++) {
            if (cells.charAt(i) == '.' && game.cellStates[i] == 1) {
                return i;
            }
        }
        throw new AssertionError("the AI did not move");
    }

    @Test
    public void eachOfTheEightLinesWinsAndAFullBoardDraws() {
        Game game = game();
        for (int[] line : game.winningLines) {
            game.resetGame();
            // Player two takes the first two cells off the line.
            int[] others = IntStream.range(0, 9).filter(cell -> Arrays.stream(line).noneMatch(c -> c == cell)).limit(2).toArray();
            tap(game, line[0], others[0], line[1], others[1]);
            // 3 is what checkWinner returns while the round is open, 1 a win for player one and 0
            // a draw.
            assertEquals(3, game.checkWinner());
            tap(game, line[2]);
            assertEquals(1, game.checkWinner());
            assertSame(game.boardButtons[line[2]], game.winningButtons[2]);
        }
        // One win for each line gives eight rounds and eight wins for player one.
        assertEquals(8, game.playerOneWins);

        game.resetGame();
        // Player one plays 0, 1 and 8 while player two completes 3, 4 and 5.
        tap(game, 0, 3, 1, 4, 8, 5);
        assertEquals("player two's line", 1, game.playerTwoWins);

        game.resetGame();
        tap(game, 0, 1, 2, 4, 3, 5, 7, 6, 8);
        assertEquals(0, game.checkWinner());
        // Eight line wins, one win for player two and this draw make ten recorded games.
        assertEquals(10, prefs().getInt("stats_gamesPlayed", 0));
        // The result dialog is posted 1200 ms after the round ends.
        idle(1200);
        assertEquals("Draw!", title());
        assertEquals("Nobody wins this round.", message());
    }

    @Test
    public void easyAndTrueExpertTakeTheFirstLineTheirScanFinds() {
        // Player one threatens row 0 and the AI row 2: the block on the earlier line comes first.
        assertEquals(2, aiMove(0, "oo...oxx."));
        assertEquals(2, aiMove(3, "oo...oxx."));
    }

    @Test
    public void mediumAndHardBlockOrWinInEitherOrder() {
        // Difficulties 1 and 2 both block player one's row 0 at cell 2, and both complete their
        // own row 0 at cell 1.
        assertEquals(2, aiMove(1, "oo..x...."));
        assertEquals(1, aiMove(2, "x.x.o...o"));
        assertEquals(1, aiMove(1, "x.x.o...o"));
        assertEquals(2, aiMove(2, "oo..x...."));
    }

    @Test
    public void aiWithNoLineToBlockOrWinTakesAFreeCell() {
        // With only the centre taken, no line has two marks, so neither a block nor a win applies.
        assertNotEquals(4, aiMove(3, "....o...."));
    }

    @Test
    public void aiRoundsFeedTheChallengeCounters() {
        // Player one holds 0 and 1 and the AI holds 3 and 4. The turn is handed back to player one
        // after board(), so the tap at 2 wins against the AI. A win against difficulty 1 raises
        // ch_playedAIOnMedium, and one against difficulty 3 raises ch_trueExpert.
        Game medium = board(game("pref_ai", true, "pref_aiDifficulty", 1), "oo.xx....");
        medium.playerOneTurn = true;
        tap(medium, 2);
        assertEquals(1, prefs().getInt("ch_playedAIOnMedium", 0));

        Game expert = board(game("pref_ai", true, "pref_aiDifficulty", 3), "oo.xx....");
        expert.playerOneTurn = true;
        tap(expert, 2);
        assertEquals(1, prefs().getInt("ch_trueExpert", 0));

        // The AI's win ends the run.
        board(game("pref_ai", true, "pref_aiDifficulty", 3, "pref_fastThinking", true), "xx.oo...o").scheduleAiTurn();
        // The AI holds 0 and 1 and takes 2, so its win resets ch_trueExpert to 0. The -1 default
        // tells a reset key apart from a missing one.
        idle(10);
        assertEquals(0, prefs().getInt("ch_trueExpert", -1));
    }

    @Test
    public void timeLimitRunsOutForThePlayerOnTurn() throws InterruptedException {
        // Game mode 1 with the timer on gives each move a two-second countdown.
        Game game = game("pref_timer", true, "pref_gameMode", 1);

        tap(game, 0);
        // The clock starts on the first move. Waiting until it drops below 2 lets the second tap,
        // on the now taken cell 0, show that it does not restart the clock.
        waitFor(() -> game.elapsedSeconds < 2);
        tap(game, 0);
        assertTrue("a taken cell does not reset the clock", game.elapsedSeconds < 2);

        // Player one has moved, so player two is on turn when the clock runs out, and player one
        // gets the win.
        waitFor(() -> game.playerOneWins == 1);
        assertFalse(game.boardActive);
        assertEquals(1, prefs().getInt("stats_gamesPlayed", 0));
        idle(1200);
        assertEquals("Player 1 wins!", title());
        assertEquals("Time is up!", message());

        // With the timer off, as on a fresh start, there is no clock to stop when the round ends.
        Game.secondsTimerTask = Game.millisTimerTask = null;
        Game untimed = game("pref_timer", false);
        tap(untimed, 0, 3, 1, 4, 2);
        assertEquals(1, untimed.playerOneWins);
    }

    @Test
    public void countdownResultWithoutMillisecondsShowsNoTimeTaken() {
        Game game = game("pref_timer", true, "pref_gameMode", 1);
        // Without milliseconds, a countdown result shows only the plain or the time-up message,
        // with no time taken.
        game.timerMilliseconds = false;

        new GameResultDialog(game, 1, false).run();
        assertEquals("Well played!", message());
        new GameResultDialog(game, 1, true).run();
        assertEquals("Time is up!", message());
    }

    @Test
    public void millisecondsUnderTenAndUnderAHundredShowAsHundredths() {
        Game game = game("pref_timer", true, "pref_timerMilliseconds", true);
        game.seconds = 3;

        // Hundredths come from the milliseconds: 5 gives .00 and 50 gives .05, as the two messages
        // below show.
        game.milliseconds = 5;
        new GameResultDialog(game, 0, false).run();
        assertEquals("Draw after 0 minutes and 3.00 seconds.", message());

        game.milliseconds = 50;
        new GameResultDialog(game, 1, false).run();
        assertEquals("Won in 0 minutes and 3.05 seconds!", message());
    }

    @Test
    public void dayStreakIsKeptTodayAndLostAfterASkippedDay() {
        Date today = new Date();
        // The last visit is set to today's year, month and day through the same Date getters, so
        // this visit is a repeat on the same day.
        Game game = game("s_lastYear", today.getYear(), "s_lastMonth", today.getMonth(), "s_lastDay", today.getDate(), "dayStreak", 2);
        game.recordDayVisit();
        assertEquals("a second visit on one day", 2, prefs().getInt("dayStreak", 0));

        Date skipped = new Date();
        // Three days back means a day was skipped, so starting the screen raises the lost-streak
        // dialog.
        skipped.setDate(skipped.getDate() - 3);
        store("s_lastYear", skipped.getYear(), "s_lastMonth", skipped.getMonth(), "s_lastDay", skipped.getDate(), "dayStreak", 5);
        game("highestDayStreak", 5);
        assertEquals("Day streak lost", title());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("dayStreak", -1));
        // The best streak of 5 is kept while the current streak drops to 0.
        assertEquals(5, prefs().getInt("highestDayStreak", 0));

        int shown = ShadowDialog.getShownDialogs().size();
        // Once the loss is confirmed, a further start must not show the dialog again.
        game();
        assertEquals("the lost streak is told once", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachChallengeIsCompletedAtItsThresholdOnce() {
        // Each counter sits exactly at its threshold: 5 medium wins, 10 expert wins, 100 games, a
        // 20-day streak and one game in each of the five themes.
        Game game = game("ch_playedAIOnMedium", 5, "ch_trueExpert", 10, "stats_gamesPlayed", 100, "dayStreak", 20,
                "stats_gamesPlayed_theme0", 1, "stats_gamesPlayed_theme1", 1, "stats_gamesPlayed_theme2", 1,
                "stats_gamesPlayed_theme3", 1, "stats_gamesPlayed_theme4", 1);

        game.checkChallenges();
        // One dialog is shown for each completed challenge, and the latest one is Persistence.
        assertEquals(5, ShadowDialog.getShownDialogs().size());
        assertEquals("Challenge completed: Persistence", title());
        assertEquals("5/5", text(game.challengesView));

        // A second check finds every challenge already recorded and shows nothing new.
        game.checkChallenges();
        assertEquals(5, ShadowDialog.getShownDialogs().size());

        // At 6, one past its threshold of 5, the counter completes nothing even with its shown
        // flag cleared, so the completed count stays 5.
        Game past = game("ch_playedAIOnMedium", 6, "ch_playedAIOnMedium_shown", false);
        past.checkChallenges();
        assertEquals("a counter past its threshold completes nothing", 5, prefs().getInt("challengesCompleted", 0));
    }

    @Test
    public void failedReviewRequestIsLoggedWithItsCode() {
        Game game = game();
        ReviewManagerImpl manager = new ReviewManagerImpl(new ReviewConnection(game));

        // A task result carrying ReviewError -1 takes the failure path, which logs the code under
        // the requestAppRating tag.
        new RatingFlowListener(game, manager, 1).onComplete(new TaskResult(null, new ReviewError(-1)));

        assertEquals("-1", ShadowLog.getLogsForTag("requestAppRating").get(0).msg);
    }
}
