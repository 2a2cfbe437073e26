/*
 * Robolectric tests of the three secondary screens: challenge progress and icons, the percent
 * parser, the info screen's links and game start, and the rules text and close button. Each screen
 * is built through App.screen with the preferences it reads.
 */
package com.jaldato.tictactoegame;

import static com.jaldato.tictactoegame.App.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The challenges, info and rules screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void challengesScreenShowsEachChallengesProgressAndIcon() {
        // 1 of 5 challenges is 20.0%. The best streak of 25 is capped at 20/20 for the 20-day
        // challenge, while the current streak of 3 appears only in the text.
        Challenges activity = screen(Challenges.class, "challengesCompleted", 1, "challengesMax", 5, "dayStreak", 3,
                "highestDayStreak", 25, "stats_gamesPlayed", 40, "ch_trueExpert", 4);

        assertEquals("You completed 1 out of 5 challenges (20.0%)", text(activity.findViewById(R.id.overallChallengesTextviewId)));
        assertEquals("Current day streak: 3 days", text(activity.findViewById(R.id.completionRateTextviewId)));
        assertEquals("20/20 (100.0%)", text(activity.findViewById(R.id.play20DaysProgressId)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play20DaysDoneIconId).getVisibility());
        assertEquals("40/100 (40.0%)", text(activity.findViewById(R.id.playALotProgressId)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.playALotDoneIconId).getVisibility());
        assertEquals("4/10 (40.0%)", text(activity.findViewById(R.id.trueExpertProgressId)));
        // The progress bar holds the raw count, 4, not the percent.
        assertEquals(4, ((ProgressBar) activity.findViewById(R.id.trueExpertProgressbarId)).getProgress());

        activity.findViewById(R.id.challengesCloseButton).performClick();
        // The close button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void percentIsCutToTwoDecimals() {
        // Digits past the second decimal are dropped, not rounded, so 66.666664 becomes 66.66.
        assertEquals(33.33f, Challenges.parsePercent("33.333332"), 0);
        assertEquals(66.66f, Challenges.parsePercent("66.666664"), 0);
        assertEquals(50.0f, Challenges.parsePercent("50.0"), 0);
        assertEquals(7f, Challenges.parsePercent("7"), 0);
    }

    @Test
    public void infoScreenRatesMailsAndStartsTheGame() {
        AppInfoActivity activity = screen(AppInfoActivity.class);
        assertFalse(activity.getActionBar().isShowing());
        assertEquals("5.2.1 S/R (GOOGLE PLAY) RELEASE", text(activity.findViewById(R.id.versionTextViewId)));
        assertEquals(activity.getString(R.string.app_desc), text(activity.findViewById(R.id.descriptionTextview2Id)));

        // The first link runs the review flow, which shows a toast and starts no activity.
        activity.findViewById(R.id.branchesTextviewId).performClick();
        assertEquals("the review flow ends in a toast", 1, ShadowToast.shownToastCount());
        assertNull(started(activity));
        // The next two links start a mailto intent and a web page intent.
        activity.findViewById(R.id.instagramTextviewId).performClick();
        assertEquals("mailto:contact@studio.example", started(activity).getDataString());
        activity.findViewById(R.id.twitterTextviewId).performClick();
        assertEquals("https://play.google.com/apps/testing/com.jaldato.tictactoegame", started(activity).getDataString());
        // The last link shows the thanks toast and opens the game.
        activity.findViewById(R.id.websiteTextviewId).performClick();
        assertEquals("Thanks for playing!", ShadowToast.getTextOfLatestToast());
        assertEquals(Game.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void rulesScreenShowsTheRulesAndCloses() {
        GameRules activity = screen(GameRules.class);
        assertFalse(activity.getActionBar().isShowing());
        // The rules text is read as the first child of the close button's parent.
        TextView rules = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.closeButton).getParent()).getChildAt(0);
        assertEquals(activity.getString(R.string.rules_text), text(rules));

        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
