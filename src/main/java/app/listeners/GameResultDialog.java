/*
 * Builds and shows the end-of-round dialog for a Game activity when run. The mode field picks the
 * title: 1 and 2 name the winning player and 0 is a draw. Mode, together with the game's timer
 * flags, gameMode, timeUp and the clock fields, also picks one message. The restart, cancel and
 * end actions go to listener classes that receive the same game and mode, and boardIdle is set on
 * the game before the dialog is shown.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;

import com.jaldato.tictactoegame.Game;
import com.jaldato.tictactoegame.R;

/**
 * All three fields are fixed at construction and only read inside run, so one instance describes
 * one finished round.
 */
public final class GameResultDialog implements Runnable {

    public final Game game;
    public final int mode;
    public final boolean timeUp;

    public GameResultDialog(Game game, int mode, boolean timeUp) {
        this.game = game;
        this.mode = mode;
        this.timeUp = timeUp;
    }

    @Override
    public final void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(game);

        // Any mode other than 0, 1 or 2 leaves the dialog without a title and, in every branch
        // below, without a message.
        if (mode == 1) {
            builder.setTitle(game.playerOneName + game.getString(R.string.winString));
        } else if (mode == 2) {
            builder.setTitle(game.playerTwoName + game.getString(R.string.winString));
        } else if (mode == 0) {
            builder.setTitle(game.getString(R.string.drawString));
        }

        // The message comes from one of three branches: timer with milliseconds, timer with whole
        // seconds, or no timer.
        if (game.timerEnabled) {

            if (game.timerMilliseconds) {

                if ((mode == 1) || (mode == 2)) {

                    //player wins

                    if (!timeUp) {

                        // In gameMode 1 the clock counts down in GameTimerTask, and a win there
                        // before time runs out shows the fixed winTimeoutString instead of the
                        // clock values.
                        if (game.gameMode == 1) {
                            builder.setMessage(game.getString(R.string.winTimeoutString));
                        } else {

                            // Only exactly one minute takes the singular minuteString; 0, or 2 and
                            // more minutes, take minutesString.
                            if (game.minutes == 1) {
                                // The milliseconds are padded to three digits and the first two
                                // are shown, so 450 gives ".45" and 50 gives ".05".
                                builder.setMessage(game.getString(R.string.winInString) + game.minutes + game.getString(R.string.minuteString) + game.seconds + "." + String.format("%03d", game.milliseconds).substring(0, 2) + game.getString(R.string.secondString) + "!");
                            } else {
                                builder.setMessage(game.getString(R.string.winInString) + game.minutes + game.getString(R.string.minutesString) + game.seconds + "." + String.format("%03d", game.milliseconds).substring(0, 2) + game.getString(R.string.secondString) + "!");
                            }
                        }

                    } else {
                        // A win flagged as timeUp shows only timeIsUpString, whatever gameMode is.
                        builder.setMessage(game.getString(R.string.timeIsUpString));
                    }

                } else if (mode == 0) {
                    // A draw ignores timeUp and gameMode and always reports the clock; with 0
                    // minutes, 7 seconds and 450 milliseconds the values read 0, 7 and .45 between
                    // the strings.
                    if (game.minutes == 1) {
                        builder.setMessage(game.getString(R.string.winAfterString) + game.minutes + game.getString(R.string.minuteString) + game.seconds + "." + String.format("%03d", game.milliseconds).substring(0, 2) + game.getString(R.string.secondString) + ".");
                    } else {
                        builder.setMessage(game.getString(R.string.winAfterString) + game.minutes + game.getString(R.string.minutesString) + game.seconds + "." + String.format("%03d", game.milliseconds).substring(0, 2) + game.getString(R.string.secondString) + ".");
                    }
                }

            } else {

                // Same choices as the millisecond branch, but timeUp is checked first and no
                // fraction follows the seconds.
                if ((mode == 1) || (mode == 2)) {
                    if (timeUp) {
                        builder.setMessage(game.getString(R.string.timeIsUpString));
                    } else if (game.gameMode == 1) {
                        builder.setMessage(game.getString(R.string.winTimeoutString));
                    } else if (game.minutes == 1) {
                        builder.setMessage(game.getString(R.string.winInString) + game.minutes + game.getString(R.string.minuteString) + game.seconds + game.getString(R.string.secondString) + "!");
                    } else {
                        builder.setMessage(game.getString(R.string.winInString) + game.minutes + game.getString(R.string.minutesString) + game.seconds + game.getString(R.string.secondString) + "!");
                    }
                } else if (mode == 0) {
                    if (game.minutes == 1) {
                        builder.setMessage(game.getString(R.string.winAfterString) + game.minutes + game.getString(R.string.minuteString) + game.seconds + game.getString(R.string.secondString) + ".");
                    } else {
                        builder.setMessage(game.getString(R.string.winAfterString) + game.minutes + game.getString(R.string.minutesString) + game.seconds + game.getString(R.string.secondString) + ".");
                    }
                }

            }

        } else {

            if ((mode == 1) || (mode == 2)) {
                builder.setMessage(game.getString(R.string.winTimeoutString));
            } else if (mode == 0) {
                builder.setMessage(game.getString(R.string.drawNoTimerString));
            }

        }

        // The restart button and cancelling the dialog both go to difficulty listeners built with
        // the same game and mode, while the end button uses GameDialogClickListener code 2.
        builder.setNeutralButton(game.getString(R.string.restartString), new DifficultyDialogClickListener(game, mode))
                .setOnCancelListener(new DifficultyDialogCancelListener(game, mode))
                .setPositiveButton(game.getString(R.string.endString), new GameDialogClickListener(2, game));

        // Set before the show check, so the board is marked idle even when the dialog is never
        // shown.
        game.boardIdle = true;

        Dialog alertDialog = builder.create();

        // No dialog is shown on a finishing activity, since it would have no live window to attach
        // to.
        if (!game.isFinishing()) {
            alertDialog.show();
        }
    }
}
