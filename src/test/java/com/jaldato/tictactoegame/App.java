/*
 * Shared helpers for the Robolectric tests. They seed the "settings" preferences before an
 * activity is built, start screens through the full lifecycle and drive the main looper in virtual
 * or real time. They also read the latest alert dialog. Preferences must be stored before screen()
 * builds the activity, so the values are there when the screen reads them during setup.
 */
package com.jaldato.tictactoegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests share: the saved settings, the screens, the main looper and the dialogs. */
final class App {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    /** Saves key, value pairs into the "settings" preferences. */
    static void store(Object... pairs) {
        SharedPreferences.Editor editor = prefs().edit();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key. Any value that is not a Boolean or an Integer is cast to String, and a
        // wrong type fails with ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, (String) value);
            }
        }
        // commit() writes synchronously, so the values are in place before the activity is
        // created.
        editor.commit();
    }

    /** Starts the game screen with these settings; the start-up messages count as seen, and the timer is off unless set. */
    static Game game(Object... pairs) {
        // These are stored before the caller's pairs, so a caller can still override any of the
        // three keys, such as turning the timer on.
        store("u_whatsNewMessageShown_v521", true, "u_welcomeMessageShown", true, "pref_timer", false);
        return screen(Game.class, pairs);
    }

    static <T extends Activity> T screen(Class<T> type, Object... pairs) {
        store(pairs);
        // setup() runs create, start, resume and the rest of the visible lifecycle, so the
        // returned screen is fully laid out.
        return Robolectric.buildActivity(type).setup().get();
    }

    static void tap(Game game, int... cells) {
        for (int cell : cells) {
            game.boardButtons[cell].performClick();
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for the game's real timer threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit keeps a timer that never fires from hanging the run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets the timer threads run in real time. idle(0) then executes whatever
            // they posted to the main looper.
            Thread.sleep(20);
            idle(0);
        }
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
