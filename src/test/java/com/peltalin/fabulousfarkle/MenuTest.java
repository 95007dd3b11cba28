/*
 * Opens each screen reachable from the game's Menu button by touch and checks what it does to the
 * saved options, player statistics and seating. Most tests start from menu(), which restores a
 * game and taps Menu, and move between screens with open, back and settle on the shared Host.
 * Several tests change the static players or save stores directly before opening a screen, then
 * read them back afterwards. The field helper reads private fields of an activity by reflection so
 * a test can check values that no view shows.
 */
package com.peltalin.fabulousfarkle;

import static com.peltalin.fabulousfarkle.Play.image;
import static com.peltalin.fabulousfarkle.Play.players;
import static com.peltalin.fabulousfarkle.Play.restore;
import static com.peltalin.fabulousfarkle.Play.save;
import static com.peltalin.fabulousfarkle.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The screens reached from the game's Menu button, driven by touch. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** A game in progress with the menu open over it. */
    private static Host menu() {
        // An empty setup block restores the game without changing anything.
        Host host = restore(() -> { });
        host.tap(host.top().findViewById(R.id.btnMenu));
        return host;
    }

    private static Activity open(Host host, int button) {
        return host.tap(host.top().findViewById(button));
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the target's own class, so the field must be declared
        // there and not in a superclass.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void eachMenuButtonDoesWhatItSays() {
        Host host = menu();
        Activity menu = host.top();
        int[] buttons = {R.id.btnMenuOptions, R.id.btnMenuStandings, R.id.btnMenuPlayers, R.id.btnMenuWhosPlaying,
                R.id.btnMenuHelp, R.id.btnMenuAbout, R.id.btnMenuReset};
        Class<?>[] screens = {OptionsActivity.class, StandingsActivity.class, PlayersActivity.class, WhosActivity.class,
                HelpActivity1.class, AboutActivity.class, AreYouSureActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertSame(screens[i], open(host, buttons[i]).getClass());
            // The first six screens close with the back key; the reset screen, at index 6, closes
            // with its Cancel button.
            if (i < 6) host.back(); else open(host, R.id.btnCancel);
            assertSame(menu, host.top());
        }
        int started = save.get_number_of_games_started();
        assertTrue(open(host, R.id.btnMenuNewGame) instanceof MainActivity);
        // New Game adds one to the games started; Back to the game, tested next, must leave that
        // count alone.
        assertEquals(started + 1, save.get_number_of_games_started());

        open(host, R.id.btnMenu);
        assertTrue(open(host, R.id.btnMenuBack) instanceof MainActivity);
        assertEquals(started + 1, save.get_number_of_games_started());
    }

    @Test
    public void optionsCycleToggleAndSetTheVolumeTheGameThenUses() throws Exception {
        Host host = menu();
        Activity options = open(host, R.id.btnMenuOptions);
        host.idle(50);
        int[] speedImages = {R.drawable.txt_slow, R.drawable.txt_medium, R.drawable.txt_fast};
        // The speed starts at 1, so taps go 2, 0, 1, 2, wrapping from 2 back to 0.
        for (int speed : new int[] {2, 0, 1, 2}) {
            host.tap(options.findViewById(R.id.txtSpeed));
            assertEquals(speed, save.get_option_game_speed());
            assertEquals(speedImages[speed], image(options, R.id.txtSpeed));
        }
        host.tap(options.findViewById(R.id.txtFantasy));
        assertFalse(save.get_option_fantasy());
        assertEquals(R.drawable.txt_off, image(options, R.id.txtFantasy));
        host.tap(options.findViewById(R.id.txtHighlight));
        // Two taps on highlight leave it where it started, on.
        host.tap(options.findViewById(R.id.txtHighlight));
        assertTrue(save.get_option_highlight());
        assertEquals(R.drawable.txt_on, image(options, R.id.txtHighlight));

        View slider = options.findViewById(R.id.soundSlider);
        for (float to : new float[] {5000f, -5000f}) {
            // Dragging far past either end pins the volume to 1 or to 0, and each release plays
            // the dice sound.
            host.touch(slider, MotionEvent.ACTION_DOWN, 0, 0);
            host.touch(slider, MotionEvent.ACTION_MOVE, to, 0);
            host.touch(slider, MotionEvent.ACTION_UP, to, 0);
            assertEquals(to > 0 ? 1f : 0f, save.get_option_sound(), 0.001f);
            assertTrue(((MediaPlayer) field(options, "dice5_sound")).isPlaying());
        }

        host.back();
        Activity game = host.back();
        // After the options close, the game picks up the new volume and the delay for speed 2.
        assertEquals(0f, (float) field(game, "sound_volume"), 0f);
        assertEquals(100, field(game, "delayMs"));
        host.back();
        // A relaunch shows that speed, fantasy and sound were saved.
        host = new Host();
        host.launch();
        host.idle(6000);
        assertEquals(2, save.get_option_game_speed());
        assertFalse(save.get_option_fantasy());
        assertEquals(0f, save.get_option_sound(), 0f);
    }

    @Test
    public void standingsRankByWinPercentageAndTheMessageHidesAfterFiveVisits() {
        Host host = menu();
        // Each row is player, games played, wins, ties.
        int[][] stats = {{0, 10, 5, 0}, {1, 4, 2, 0}, {2, 10, 4, 2}, {3, 3, 3, 0}, {7, 2, 0, 1}};
        for (int[] s : stats) {
            players.set_player_games_played(s[0], s[1]);
            players.set_player_wins(s[0], s[2]);
            players.set_player_ties(s[0], s[3]);
        }
        for (int visit = 1; visit <= 6; visit++) {
            Activity standings = open(host, R.id.btnMenuStandings);
            // The background-games message is shown for the first five visits and hidden from the
            // sixth on.
            assertEquals(visit > 5 ? 0f : 1f, standings.findViewById(R.id.msgBackgroundGames).getAlpha(), 0f);
            if (visit == 1) {
                // Players are ranked by (wins + ties / 2) / games: Deborah 3/3 = 1.000; Britany
                // 2/4, Andrew 5/10 and Charles (4 + 1)/10 all give .500; Alice (0 + 0.5)/2 = .250;
                // players with no games show .000.
                assertEquals("Deborah\nBritany\nAndrew\nCharles\nAlice\nElizabeth\nFran\nGeorge\n",
                        text(standings, R.id.standingsNames));
                assertEquals("3\n4\n10\n10\n2\n0\n0\n0\n", text(standings, R.id.standingsGamesPlayed));
                assertEquals("3\n2\n5\n4\n0\n0\n0\n0\n", text(standings, R.id.standingsWins));
                assertEquals("0\n0\n0\n2\n1\n0\n0\n0\n", text(standings, R.id.standingsTies));
                assertEquals("1.000\n.500\n.500\n.500\n.250\n.000\n.000\n.000\n", text(standings, R.id.standingsPct));
            }
            host.tap(standings.findViewById(R.id.btnStandingsBack));
        }
    }

    @Test
    public void aTappedPlayerIsRenamedThroughNameEntry() {
        Host host = menu();
        Activity list = open(host, R.id.btnMenuPlayers);
        assertEquals("Alice", text(list, R.id.human));
        assertEquals("Deborah", text(list, R.id.computer3));
        // A press on a computer's name opens name entry for that player, with the old name in the
        // hint.
        host.touch(list.findViewById(R.id.computer3), MotionEvent.ACTION_DOWN);
        Activity entry = host.settle();
        TextView name = entry.findViewById(R.id.txtName);
        assertEquals("Enter new name for Deborah", name.getHint().toString());
        name.setText("Zed");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done saves the new name for player 3 and returns to the players list, which shows it.
        assertSame(list, host.settle());
        assertEquals("Zed", text(list, R.id.computer3));
        assertEquals("Zed", players.get_player_name(3));
    }

    /** Who's playing, opened by touching a player panel of the game on top. */
    private static Activity seating(Host host, int panel) {
        host.touch(host.top().findViewById(panel), MotionEvent.ACTION_DOWN);
        return host.settle();
    }

    @Test
    public void seatingIsKeptByTheBackButtonAndDroppedByTheBackKey() {
        Host host = restore(() -> { });
        Activity game = host.top();
        Activity whos = seating(host, R.id.player2text);
        host.tap(whos.findViewById(R.id.txtEmpty2));
        // Tapping Empty for seat 2 moves that row's check mark to the Empty column, at height 160
        // scaled for the screen.
        assertEquals(new Common().translate_height(160f), whos.findViewById(R.id.whosCheck2).getY(), 0.5f);
        // The back key drops the change, so seat 2 keeps player 1.
        assertSame(game, host.back());
        assertEquals(1, save.get_game_players(2));

        whos = seating(host, R.id.player2text);
        host.tap(whos.findViewById(R.id.txtEmpty2));
        host.tap(whos.findViewById(R.id.txtComputer3));
        // The screen's own Back button keeps the changes, so seat 2 becomes empty (-1) and its
        // panel reads Empty.
        assertSame(game, host.tap(whos.findViewById(R.id.whosBtnBack)));
        assertEquals(-1, save.get_game_players(2));
        assertEquals("Empty", text(game, R.id.player2text));
        assertEquals(0, players.get_points_this_game(save.get_game_players(1)));
    }

    @Test
    public void theLastHumanMovesSeatsInsteadOfLeaving() {
        Host host = restore(() -> { });
        Activity game = host.top();
        Activity whos = seating(host, R.id.player0text);
        // Emptying Alice's seat when she is the only human moves her to seat 1 instead, which
        // becomes the active seat.
        host.tap(whos.findViewById(R.id.txtEmpty0));
        host.tap(whos.findViewById(R.id.whosBtnBack));
        assertEquals(-1, save.get_game_players(0));
        assertEquals(7, save.get_game_players(1));
        assertEquals(1, save.get_active_seat());
        assertTrue(game.findViewById(R.id.btnThrow).isEnabled());

        whos = seating(host, R.id.player3text);
        // Putting the human in seat 3 and a computer in seat 1, then emptying seat 3, sends Alice
        // back to seat 0.
        host.tap(whos.findViewById(R.id.txtHuman3));
        host.tap(whos.findViewById(R.id.txtComputer1));
        host.tap(whos.findViewById(R.id.txtEmpty3));
        host.tap(whos.findViewById(R.id.whosBtnBack));
        assertEquals(7, save.get_game_players(0));
        assertEquals(-1, save.get_game_players(3));
        assertEquals("Alice\n0", text(game, R.id.player0text));
    }

    @Test
    public void helpScrollsFlingsJumpsFromItsContentsAndReturnsToTop() {
        Host host = menu();
        Activity help = open(host, R.id.btnMenuHelp);
        View page = help.findViewById(R.id.imgHelp1);
        host.touch(page, MotionEvent.ACTION_DOWN, 400, 500);
        host.touch(page, MotionEvent.ACTION_MOVE, 400, 440);
        // The page follows the finger, so a 60-pixel drag up moves it to -60.
        assertEquals(-60f, page.getY(), 0f);
        host.touch(page, MotionEvent.ACTION_UP, 400, 440);
        // Lifting after a drag flings the page, which keeps moving over the next three seconds.
        host.idle(3000);
        assertTrue(page.getY() < -1000f);

        host.tap(help.findViewById(R.id.btnHelpTop));
        assertEquals(0f, page.getY(), 0f);
        host.touch(page, MotionEvent.ACTION_DOWN, 400, 180);
        host.touch(page, MotionEvent.ACTION_UP, 400, 180);
        // A tap on the contents at height 180 jumps page 1 to -3750 * 750 / 4000, which is -703
        // with integer division.
        assertEquals(-3750 * 750 / 4000, page.getY(), 0f);
        assertEquals(R.drawable.fabulous_farkle_help_android_1, image(help, R.id.imgHelp1));

        host.tap(help.findViewById(R.id.btnHelpTop));
        host.touch(page, MotionEvent.ACTION_DOWN, 1200, 300);
        host.touch(page, MotionEvent.ACTION_UP, 1200, 300);
        assertEquals(R.drawable.fabulous_farkle_help_android_2, image(help, R.id.imgHelp1));
        // A tap at x 1200 switches to page 2 and jumps to -2812 * 440 / 3000, which is -412 with
        // integer division.
        assertEquals(-2812 * 440 / 3000, page.getY(), 0f);

        host.tap(help.findViewById(R.id.btnHelpTop));
        // The top button also brings back page 1.
        assertEquals(R.drawable.fabulous_farkle_help_android_1, image(help, R.id.imgHelp1));
        assertTrue(host.tap(help.findViewById(R.id.btnHelpExit)) instanceof MenuActivity);
    }

    @Test
    public void resetZeroesTheStatisticsOnlyOnYes() {
        Host host = menu();
        players.set_player_games_played(7, 5);
        players.set_player_wins(2, 3);
        players.set_player_ties(7, 1);
        open(host, R.id.btnMenuReset);
        open(host, R.id.btnCancel);
        // Cancel leaves the statistics as they were.
        assertEquals(5, players.get_player_games_played(7));

        open(host, R.id.btnMenuReset);
        assertTrue(open(host, R.id.btnYes) instanceof MenuActivity);
        // Covers all eight players, 0 to 7, and checks the sum so that any leftover count fails
        // the test.
        for (int p = 0; p < 8; p++) {
            assertEquals(0, players.get_player_games_played(p) + players.get_player_wins(p)
                    + players.get_player_ties(p) + players.get_points_this_game(p));
        }
    }

    @Test
    public void aboutOpensAndItsBackButtonCloses() {
        Host host = menu();
        open(host, R.id.btnMenuAbout);
        assertTrue(open(host, R.id.btnAboutBack) instanceof MenuActivity);
    }
}
