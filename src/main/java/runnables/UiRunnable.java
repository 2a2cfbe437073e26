package runnables;

import android.view.View;

import com.jaldato.tictactoegame.Game;

import app.listeners.GameTimerTask;

/**
 * Runs a timer tick's work on the UI thread; kind 13 follows a seconds tick and 14 a millisecond
 * tick of the GameTimerTask it is given.
 */
public final class UiRunnable implements Runnable {

    public final int kind;
    public final Object owner;

    public UiRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The owner must be a GameTimerTask, or this cast throws ClassCastException.
        Game game = ((GameTimerTask) owner).game;

        // A tick posted just before the round ended has nothing left to show.
        if (!game.timerRunning) {
            return;
        }

        // In game mode 1 the clock counts down from 2 s per move. When it runs out, the player on
        // turn loses, and the round ends as a win of the other player with the "time is up"
        // message.
        if (kind == 13 && game.gameMode == 1 && game.elapsedSeconds <= 0) {
            // The winner is the player not on turn: player one's turn gives 2. Only seconds ticks,
            // kind 13, reach this check.
            int winner = game.playerOneTurn ? 2 : 1;
            game.finishRound(winner, false, true);

            if (winner == 1) {
                game.playerOneWins++;
                game.playerOneScore.setText(game.playerOneWins + "");
            } else {
                game.playerTwoWins++;
                game.playerTwoScore.setText(game.playerTwoWins + "");
            }
            // Saved after the increment, so the stored stats include this round.
            game.saveGameStats();
            game.playerOneIcon.setVisibility(winner == 1 ? View.VISIBLE : View.GONE);
            game.playerTwoIcon.setVisibility(winner == 2 ? View.VISIBLE : View.GONE);
            // A tick that ends the round does not write the timer text.
            return;
        }

        if (game.timerMilliseconds) {
            // The milliseconds value is appended as it stands, with no padding.
            game.timerView.setText(game.formatTime() + "." + game.milliseconds);
        } else {
            game.timerView.setText(game.formatTime());
        }
    }
}
