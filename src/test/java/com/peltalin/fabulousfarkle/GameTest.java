/*
 * Drives the game screen through taps, back presses and simulated time, then checks the persisted
 * game state and what the screen shows. Each test builds a Host from a restored or fresh game,
 * feeds chosen dice numbers with script or thrown, taps, then lets frames pass with idle so
 * animations and the computer's turns can run. Assertions read both the views and the static save
 * and players stores, which the tests also change before the game starts. Alice is player 7 in
 * seat 0 and the computers are players 0 to 6, as the first two tests confirm.
 */
package com.peltalin.fabulousfarkle;

import static com.peltalin.fabulousfarkle.Play.image;
import static com.peltalin.fabulousfarkle.Play.nonSave;
import static com.peltalin.fabulousfarkle.Play.players;
import static com.peltalin.fabulousfarkle.Play.restore;
import static com.peltalin.fabulousfarkle.Play.save;
import static com.peltalin.fabulousfarkle.Play.script;
import static com.peltalin.fabulousfarkle.Play.text;
import static com.peltalin.fabulousfarkle.Play.thrown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The game screen's jobs, driven by touch as a player drives them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Die views in index order, so die(a, n) maps die number n to its view.
     */
    private static final int[] DICE = {R.id.die0, R.id.die1, R.id.die2, R.id.die3, R.id.die4, R.id.die5};

    private static View die(Activity a, int n) {
        return a.findViewById(DICE[n]);
    }

    /** Alice presses Throw; the dice show these numbers and land. */
    private static void throwDice(Host host, int... shown) {
        script(host.top(), shown);
        host.tap(host.top().findViewById(R.id.btnThrow));
        // The dice are still animating right after the tap; 1500 ms lets them land before any
        // assertion reads their faces or positions.
        host.idle(1500);
    }

    /** A new game with Alice in seat 0, her turn, no throw made yet. */
    private static Host newGame() {
        return restore(() -> save.set_game_in_progress(false));
    }

    @Test
    public void firstNameOpensTheGameAndRenamesAClashingComputer() {
        Host host = new Host();
        host.launch();
        // Six seconds lets the splash screen hand over to the name entry screen on a first launch.
        Activity entry = host.idle(6000);
        TextView name = entry.findViewById(R.id.txtName);
        // Done with an empty name must keep the entry screen on top, which the next assertion
        // checks.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertSame(entry, host.settle());

        name.setText("Andrew");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Activity game = host.settle();
        assertTrue(game instanceof MainActivity);
        // Andrew is computer 0's name, so taking it moves the human into seat 0 as player 7 and
        // gives computer 0 another name.
        assertEquals("Andrew\n0", text(game, R.id.player0text));
        assertEquals(7, save.get_game_players(0));
        assertEquals("Daniel", players.get_player_name(0));
    }

    @Test
    public void newGameSeatsThreeDistinctComputersAtNoPoints() {
        Host host = restore(() -> {
            // Points are set beforehand so the test can show that New Game zeroes them for the
            // seated players.
            players.set_points_this_game(7, 1200);
            players.set_points_this_game(0, 800);
        });
        host.tap(host.top().findViewById(R.id.btnMenu));
        Activity game = host.tap(host.top().findViewById(R.id.btnMenuNewGame));
        Set<Integer> computers = new HashSet<>();
        for (int seat = 1; seat < 4; seat++) {
            int player = save.get_game_players(seat);
            assertTrue(player >= 0 && player < 7);
            computers.add(player);
            assertEquals(0, players.get_points_this_game(player));
        }
        // A set of size 3 proves the three computer seats hold different players from 0 to 6.
        assertEquals(3, computers.size());
        assertEquals("Alice\n0", text(game, R.id.player0text));
        assertEquals("500 points needed to get on the board", text(game, R.id.txtStatus));
    }

    @Test
    public void throwLandsTheDiceAndHighlightsTheScoringOnes() {
        Host host = newGame();
        Activity game = host.top();
        // The 1 highlights as one_on because it scores, while the non-scoring 3 keeps the plain
        // image; a landed die sits below the lower row's start height.
        throwDice(host, 1, 2, 3, 3, 4, 6);
        assertEquals(R.drawable.one_on, image(game, R.id.die0));
        assertEquals(R.drawable.three, image(game, R.id.die2));
        assertTrue(die(game, 0).getY() > nonSave.get_dice_startY_Lower());
        assertFalse(game.findViewById(R.id.btnThrow).isEnabled());
        assertTrue(game.findViewById(R.id.btnHold).isEnabled());
    }

    @Test
    public void fantasyThrowsANonScoringThrowOnceMore() {
        Host host = newGame();
        Activity game = host.top();
        // The first six numbers score nothing, so fantasy throws again with the next six, whose
        // single 5 is worth 50, and the farkle sign stays hidden.
        throwDice(host, 2, 3, 4, 6, 2, 3, 5, 3, 4, 6, 2, 3);
        assertEquals(4, save.get_die_face(0));
        assertEquals(50, save.get_potential_points());
        assertEquals(0, farkleSign(game));
    }

    private static int farkleSign(Activity game) {
        // The farkle sign is shown by its image alpha, 0 when hidden and 255 when fully shown.
        return ((ImageView) game.findViewById(R.id.imgFarkle)).getImageAlpha();
    }

    @Test
    public void tappedScoringDiceMoveToTheLowerRowAndBack() {
        Host host = newGame();
        Activity game = host.top();
        script(game, 1, 5, 2, 3, 3, 6);
        host.tap(game.findViewById(R.id.btnThrow));
        // This tap comes before the dice land, so it must not hold the die and the hold count
        // stays 0.
        host.tap(die(game, 0));
        host.idle(1500);
        assertEquals(0, save.get_num_throw_holds());
        float landed = die(game, 0).getY();

        host.tap(die(game, 0));
        // Once tapped after landing, the 1 moves to the lower row and scores 100, and Throw turns
        // on because something is set aside.
        assertEquals(nonSave.get_dice_startY_Lower(), die(game, 0).getY(), 0.5f);
        assertEquals("100", text(game, R.id.txtScore));
        assertTrue(game.findViewById(R.id.btnThrow).isEnabled());
        // Die 2 shows a 2, which cannot score, so the hold count stays at 1.
        host.tap(die(game, 2));
        assertEquals(1, save.get_num_throw_holds());

        // Tapping a held die puts it back where it landed; with nothing set aside, Throw turns off
        // again.
        host.tap(die(game, 0));
        assertEquals(landed, die(game, 0).getY(), 0.5f);
        assertFalse(game.findViewById(R.id.btnThrow).isEnabled());

        // Hold sets aside every scoring die, here the 1 and the 5, giving 100 + 50 = 150, and
        // moves the 5 to the lower row too.
        host.tap(game.findViewById(R.id.btnHold));
        assertEquals("150", text(game, R.id.txtScore));
        assertEquals(nonSave.get_dice_startY_Lower(), die(game, 1).getY(), 0.5f);
    }

    @Test
    public void sixDiceSetAsideRollOn() {
        Host host = newGame();
        Activity game = host.top();
        throwDice(host, 1, 2, 3, 4, 5, 6);
        host.tap(game.findViewById(R.id.btnHold));
        // A 1-to-6 straight scores 1500 and uses all six dice.
        assertEquals("1500", text(game, R.id.txtScore));

        throwDice(host, 2, 2, 2, 3, 4, 6);
        // All six dice have scored, so the next throw rolls all six again; three 2s add 200,
        // making 1700 bankable.
        assertEquals("1500 and rolling", text(game, R.id.txtScore));
        assertEquals(6, save.get_number_thrown());
        assertEquals(1700, save.get_bankable_points());
    }

    @Test
    public void bankNeeds500ThenAddsTheScoreAndPassesTheTurn() {
        Host host = newGame();
        Activity game = host.top();
        View bank = game.findViewById(R.id.btnBank);
        throwDice(host, 1, 1, 1, 2, 3, 4);
        host.tap(game.findViewById(R.id.btnHold));
        // Three 1s give 300, under the 500 needed to get on the board, so Bank stays off.
        assertFalse(bank.isEnabled());

        throwDice(host, 5, 5, 5);
        // Three 5s add 500, so 300 + 500 = 800 reaches 500 and Bank turns on; banking adds 800 to
        // Alice and passes the turn to seat 1.
        assertTrue(bank.isEnabled());
        host.tap(bank);
        host.idle(700);
        assertEquals("Alice\n800", text(game, R.id.player0text));
        assertEquals(800, players.get_points_this_game(7));
        assertEquals(1, save.get_active_seat());
    }

    @Test
    public void farkleShowsTheSignAndLosesTheTurnsPoints() {
        Host host = restore(() -> {
            save.set_game_in_progress(false);
            // Fantasy is turned off so the non-scoring throw is not thrown again and becomes a
            // farkle.
            save.set_option_fantasy(false);
        });
        Activity game = host.top();
        throwDice(host, 1, 1, 1, 2, 3, 4);
        host.tap(game.findViewById(R.id.btnHold));
        script(game, 2, 3, 4);
        host.tap(game.findViewById(R.id.btnThrow));
        // The sign fades in, so frames pass until it shows, giving up after 100 frames of 16 ms.
        for (int frame = 0; frame < 100 && farkleSign(game) == 0; frame++) host.idle(16);
        assertEquals(255, farkleSign(game));
        // The turn has not passed while the sign is up; it passes after the sign hides, and the
        // 300 held this turn is lost.
        assertEquals(0, save.get_active_seat());

        host.idle(1000);
        assertEquals(0, farkleSign(game));
        assertEquals(1, save.get_active_seat());
        assertEquals(0, players.get_points_this_game(7));
    }

    @Test
    public void computerHoldsItsScoringDiceOneByOneThenDecides() {
        Host host = restore(() -> {
            // Seat 1 gets computer player 2, and the game starts on its turn.
            save.set_game_players(1, 2);
            save.set_active_seat(1);
        });
        Activity game = host.top();
        script(game, 1, 1, 1, 2, 3, 4, 5, 5, 5);
        int[] holdsSeen = new int[7];
        boolean threwThree = false;
        for (int frame = 0; frame < 1000 && save.get_active_seat() == 1; frame++) {
            host.idle(16);
            // Counts the frames seen at each hold count, showing the computer holds its three 1s
            // one at a time rather than all at once.
            holdsSeen[save.get_num_throw_holds()]++;
            threwThree |= save.get_number_thrown() == 3;
            // Runs once, on the first frame with one die held, so Alice's tap lands during the
            // computer's turn.
            if (holdsSeen[1] == 1) {
                // Alice taps a scoring die, then leaves the app and comes back.
                host.tap(die(game, 1));
                // Alice's tap on a die must not change the computer's holds.
                assertEquals(1, save.get_num_throw_holds());
                host.away();
            }
        }
        assertTrue(holdsSeen[1] > 0 && holdsSeen[2] > 0 && holdsSeen[3] > 0);
        assertTrue(threwThree);
        // Three 1s (300) plus three 5s (500) give the computer 800 before play moves to seat 2.
        assertEquals(800, players.get_points_this_game(2));
        assertEquals(2, save.get_active_seat());
    }

    /** Alice, in seat 0, has 9700 and a throw that holds three 1s; seat 1 holds player 0. */
    private static void lastThrow(int seat1Points) {
        players.set_points_this_game(7, 9700);
        players.set_points_this_game(0, seat1Points);
        save.set_option_game_speed(2);
        // Presets a throw worth 300 from three 1s, so holding them brings Alice to 9700 + 300 =
        // 10000.
        thrown(300, 3, 1, 1, 1, 2, 3, 4);
    }

    @Test
    public void reaching10000StartsTheLastRoundThenTheGameEnds() {
        Host host = restore(() -> {
            lastThrow(0);
            save.set_number_of_games_started(4);
        });
        Activity game = host.top();
        host.tap(game.findViewById(R.id.btnBank));
        host.idle(300);
        // Reaching 10000 gives the other players one last turn, announced in the status line.
        assertTrue(text(game, R.id.txtStatus).startsWith("Last chance for "));
        // Waits up to 600 steps of 100 ms for the computers' last turns to end the game.
        for (int t = 0; t < 600 && save.get_game_in_progress(); t++) host.idle(100);

        assertEquals("Game Over\nAlice Wins", text(game, R.id.txtGameOver));
        assertEquals(1, players.get_player_wins(7));
        int wins = 0;
        for (int p = 0; p < 7; p++) {
            assertEquals(1, players.get_player_games_played(p));
            wins += players.get_player_wins(p);
        }
        assertEquals(1, wins);
        assertEquals(R.drawable.button_start, image(game, R.id.btnThrow));
        assertFalse(game.findViewById(R.id.btnBank).isEnabled());

        // After the game ends Throw shows the start image, and tapping it starts a new game with
        // Alice at 0 and the Game Over text hidden.
        host.tap(game.findViewById(R.id.btnThrow));
        assertTrue(save.get_game_in_progress());
        assertEquals(0, players.get_points_this_game(7));
        assertEquals(0f, game.findViewById(R.id.txtGameOver).getAlpha(), 0f);
    }

    @Test
    public void equalTopScoresEndInATie() {
        Host host = restore(() -> {
            lastThrow(10000);
            // Seat 1's player already has 10000 and is marked as over, so Alice is on her last
            // chance.
            save.set_someone_is_over(true);
            save.set_seat_that_is_over(1);
        });
        Activity game = host.top();
        for (int die = 0; die < 3; die++) host.tap(die(game, die));
        // 9700 + 300 = 10000 equals the leader's score, which the score text reports.
        assertEquals("300 (bank now to tie leader)", text(game, R.id.txtScore));
        host.tap(game.findViewById(R.id.btnBank));
        host.idle(500);
        assertEquals("Game ends in tie", text(game, R.id.txtGameOver));
        // A tie is recorded for both Alice and player 0, and no win for Alice.
        assertEquals(1, players.get_player_ties(7));
        assertEquals(1, players.get_player_ties(0));
        assertEquals(0, players.get_player_wins(7));
    }

    @Test
    public void menuButtonOpensTheMenuAndAPanelOpensWhosPlaying() {
        Host host = newGame();
        Activity game = host.top();
        assertTrue(host.tap(game.findViewById(R.id.btnMenu)) instanceof MenuActivity);
        assertSame(game, host.back());
        // A press on a player panel opens Who's Playing without a lift of the finger.
        host.touch(game.findViewById(R.id.player2text), android.view.MotionEvent.ACTION_DOWN);
        assertTrue(host.settle() instanceof WhosActivity);
    }

    @Test
    public void leavingAndLaunchingAgainRestoresTheGame() {
        Host host = newGame();
        Activity game = host.top();
        // Speed and highlight are changed here to show that options survive a relaunch.
        save.set_option_game_speed(0);
        save.set_option_highlight(false);
        throwDice(host, 1, 5, 2, 3, 3, 6);
        host.idle(500);
        host.tap(die(game, 1));
        int seat2 = save.get_game_players(2);
        String seat2Name = players.get_player_name(seat2);
        // Back on the game closes the app, leaving no screen, so null comes back.
        assertNull(host.back());

        // A new Host resets the app's static fields as a new process would, so everything checked
        // below must come from saved data.
        host = new Host();
        host.launch();
        game = host.idle(6000);
        assertTrue(game instanceof MainActivity);
        assertEquals(seat2, save.get_game_players(2));
        assertEquals(seat2Name + "\n0", text(game, R.id.player2text));
        assertEquals("Alice", players.get_player_name(7));
        assertEquals(4, save.get_die_face(1));
        assertTrue(save.get_throw_holds(1));
        assertEquals(150, save.get_bankable_points());
        assertEquals(nonSave.get_dice_startY_Lower(), die(game, 1).getY(), 0.5f);
        // With highlight off, the scoring 1 shows the plain image instead of one_on.
        assertEquals(R.drawable.one, image(game, R.id.die0));
        assertEquals(0, save.get_option_game_speed());
        assertFalse(save.get_option_highlight());
    }

    @Test
    public void backOnTheGameClosesEveryScreenBelow() {
        Host host = new Host();
        host.launch();
        TextView name = host.idle(6000).findViewById(R.id.txtName);
        name.setText("Bo");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(host.settle() instanceof MainActivity);
        assertNull(host.back());
        // Back on the game ends the process, which Host records in exited.
        assertTrue(host.exited);
    }

    @Test
    public void bannerStandInShowsAboveTheDice() {
        Activity game = newGame().idle(100);
        FrameLayout banner = game.findViewById(R.id.adContainerView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(banner.getChildAt(0).getHeight() > 0);
        View die = die(game, 0);
        // The banner's bottom edge must lie above a point 220/1152 of the way down the first die's
        // height.
        assertTrue(banner.getY() + banner.getHeight() < die.getY() + die.getHeight() * 220f / 1152f);
    }
}
