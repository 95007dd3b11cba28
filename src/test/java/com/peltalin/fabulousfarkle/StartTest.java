/*
 * Two Robolectric tests launch the app through a Host and read whichever activity is on top after
 * idling. With nothing saved, the splash gives way to name entry. Once a name has been saved with
 * Common.saveGameData, a launch goes straight into a new game on the main screen.
 */
package com.peltalin.fabulousfarkle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksForANameAfterTheSplash() {
        Host host = new Host();
        host.launch();
        // After 4000 of idling the splash is still on top; 2000 more brings up name entry.
        assertTrue(host.idle(4000) instanceof StartActivity);
        Activity top = host.idle(2000);
        assertTrue(top instanceof EnterTextActivity);
        assertEquals("Enter your name here", ((TextView) top.findViewById(R.id.txtName)).getHint().toString());
        // The computers start with the styles every later launch gives them.
        int[] styles = new int[8];
        for (int player = 0; player < 8; player++) styles[player] = GlobalPlayerClass.getInstance().get_player_style(player);
        assertEquals("[2, 1, 0, 2, 1, 0, 2, 0]", Arrays.toString(styles));
    }

    @Test
    public void launchWithASavedNameStartsANewGame() {
        new Host();
        GlobalPlayerClass.getInstance().set_player_name(7, "Alice");
        // The second Host launched below reads this preferences file, so Alice as player 7 is
        // already known.
        new Common().saveGameData(RuntimeEnvironment.getApplication()
                .getSharedPreferences(Common.data_filename, Context.MODE_PRIVATE));

        Host host = new Host();
        host.launch();
        Activity top = host.idle(6000);
        assertTrue(top instanceof MainActivity);
        assertTrue(GlobalSaveClass.getInstance().get_game_in_progress());
        // A new game starts Alice's line with her name and then 0 points below it.
        assertEquals("Alice\n0", ((TextView) top.findViewById(R.id.player0text)).getText().toString());
        assertEquals("500 points needed to get on the board", ((TextView) top.findViewById(R.id.txtStatus)).getText().toString());
    }
}
