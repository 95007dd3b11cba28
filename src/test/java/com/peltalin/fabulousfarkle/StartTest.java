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

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksForANameAfterTheSplash() {
        Host host = new Host();
        host.launch();
        assertTrue(host.idle(4000) instanceof StartActivity);
        Activity top = host.idle(2000);
        assertTrue(top instanceof EnterTextActivity);
        assertEquals("Enter your name here", ((TextView) top.findViewById(R.id.txtName)).getHint().toString());
    }

    @Test
    public void launchWithASavedNameStartsANewGame() {
        new Host();
        GlobalPlayerClass.getInstance().set_player_name(7, "Alice");
        new Common().saveGameData(RuntimeEnvironment.getApplication()
                .getSharedPreferences(Common.data_filename, Context.MODE_PRIVATE));

        Host host = new Host();
        host.launch();
        Activity top = host.idle(6000);
        assertTrue(top instanceof MainActivity);
        assertTrue(GlobalSaveClass.getInstance().get_game_in_progress());
        assertEquals("Alice\n0", ((TextView) top.findViewById(R.id.player0text)).getText().toString());
        assertEquals("500 points needed to get on the board", ((TextView) top.findViewById(R.id.txtStatus)).getText().toString());
    }
}
