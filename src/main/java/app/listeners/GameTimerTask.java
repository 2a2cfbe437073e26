/*
 * Advances the game's clock on each run of a java.util.Timer task and posts a UiRunnable to the UI
 * thread to display it. gameMode 1 counts down and every other gameMode counts up; timerMode 0
 * moves elapsedSeconds, and other timerModes move milliseconds.
 */
package app.listeners;

import com.jaldato.tictactoegame.Game;

import java.util.TimerTask;

import runnables.UiRunnable;

public final class GameTimerTask extends TimerTask {

    public final int timerMode;
    public final Game game;

    public GameTimerTask(Game game, int timerMode) {
        this.timerMode = timerMode;
        this.game = game;
    }

    @Override
    public final void run() {
        // Mode 0 ticks whole seconds, any other mode ticks the millisecond part in steps of 50.
        switch (timerMode) {
            case 0:	{
                if (game.gameMode == 1) {
                    game.elapsedSeconds -= 1;
                } else {
                    game.elapsedSeconds += 1;
                }
                // The fields are changed on the timer's thread; only the display update is posted,
                // with code 13 for seconds and 14 for milliseconds.
                game.runOnUiThread(new UiRunnable(13, this));
                break;
            }
            default:
            {
                if (game.gameMode == 1) {

                    // Counting down wraps 0 to 1000 before subtracting, so from 0 the next value
                    // is 950 and the sequence runs 950 down to 0.
                    if (game.milliseconds == 0) {
                        game.milliseconds = 1000;
                    }
                    game.milliseconds -= 50;
                } else {
                    // Counting up wraps 1000 to 0 before adding, so the values run 50 up to 1000
                    // and then start again at 50.
                    if (game.milliseconds == 1000) {
                        game.milliseconds = 0;
                    }
                    game.milliseconds += 50;
                }

                game.runOnUiThread(new UiRunnable(14, this));
            }
        }

    }
}
