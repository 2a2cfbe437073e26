package com.jaldato.tictactoegame;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        assertNotNull(game.boardButtons[8]);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Robolectric.buildActivity(Challenges.class).setup();
        Robolectric.buildActivity(AppInfoActivity.class).setup();
        Robolectric.buildActivity(GameRules.class).setup();
    }
}
