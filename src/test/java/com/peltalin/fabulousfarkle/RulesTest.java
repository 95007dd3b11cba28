package com.peltalin.fabulousfarkle;

import static com.peltalin.fabulousfarkle.Play.call;
import static com.peltalin.fabulousfarkle.Play.faces;
import static com.peltalin.fabulousfarkle.Play.players;
import static com.peltalin.fabulousfarkle.Play.restore;
import static com.peltalin.fabulousfarkle.Play.save;
import static com.peltalin.fabulousfarkle.Play.text;
import static com.peltalin.fabulousfarkle.Play.thrown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The scoring and turn rules the game screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The order follows die indices 0 to 5, so DICE[die] is the view for that die.
     */
    private static final int[] DICE = {R.id.die0, R.id.die1, R.id.die2, R.id.die3, R.id.die4, R.id.die5};

    /** Six faces thrown, what the throw scores, and what setting aside all its scoring dice scores. */
    private static final int[][] THROWS = {
            {2, 2, 2, 3, 4, 6, 200, 200},        // three of a kind
            {3, 3, 3, 3, 2, 6, 1000, 1000},      // four of a kind
            {6, 6, 6, 6, 6, 2, 2000, 2000},      // five of a kind
            {4, 4, 4, 4, 4, 4, 3000, 3000},      // six of a kind
            {1, 2, 3, 4, 5, 6, 1500, 1500},      // straight
            {2, 2, 3, 3, 4, 4, 1500, 1500},      // three pairs
            {2, 2, 2, 3, 3, 3, 2500, 2500},      // two triples
            {2, 2, 2, 2, 3, 3, 1500, 1500},      // four of a kind with a pair
            {1, 5, 2, 3, 3, 6, 150, 150},        // single 1 and 5
            {1, 1, 1, 5, 2, 3, 350, 350},        // three 1s and a single 5
            {1, 1, 1, 5, 5, 5, 2500, 2500},      // two triples of 1s and 5s, not 2950
            {2, 3, 4, 6, 2, 3, 0, 0},            // farkle
    };

    @Test
    public void throwsScoreAndSetAsideDiceScoreAlike() {
        Host host = restore(() -> { });
        Activity game = host.top();
        for (int[] t : THROWS) {
            // Reset before each row, so holds and points from the row before don't carry over.
            save.init_set();
            save.set_number_thrown(6);
            faces(t);
            call(game, "analyzeDice");
            assertEquals(Arrays.toString(t), t[6], save.get_potential_points());
            for (int die = 0; die < 6; die++) {
                // Only the dice analyzeDice offered are tapped, so column 7 checks setting aside
                // exactly the scoring dice.
                if (save.get_potential_holds(die)) host.tap(game.findViewById(DICE[die]));
            }
            assertEquals(Arrays.toString(t), t[7], save.get_throw_hold_points());
        }

        // Three 1s thrown with the other three dice held score 300, not 600.
        save.init_set();
        for (int die = 3; die < 6; die++) save.set_holds(die, true);
        save.set_number_thrown(3);
        faces(1, 1, 1, 5, 5, 5);
        call(game, "analyzeDice");
        assertEquals(300, save.get_potential_points());
        assertEquals(3, save.get_num_potential_holds());

        // Three 5s and a pair thrown beside a held 5 leave the held 5 out.
        save.init_set();
        save.set_holds(0, true);
        save.set_number_thrown(5);
        faces(5, 5, 5, 5, 3, 3);
        call(game, "analyzeDice");
        assertEquals(500, save.get_potential_points());
        assertEquals(3, save.get_num_potential_holds());
        // A die already held is not offered again.
        assertFalse(save.get_potential_holds(0));

        // Three 1s set aside from two triples score as 1s, not as the 6s left lying.
        save.init_set();
        save.set_number_thrown(6);
        faces(6, 6, 6, 1, 1, 1);
        call(game, "analyzeDice");
        // Taps the 1s, which are dice 3 to 5.
        for (int die = 3; die < 6; die++) host.tap(game.findViewById(DICE[die]));
        assertEquals(300, save.get_throw_hold_points());
    }

    @Test
    public void holdAllLeavesDiceAlreadySetAsideWhereTheyAre() {
        Host host = restore(() -> {
            // A straight, so all six dice score, worth 1500.
            thrown(1500, 6, 1, 2, 3, 4, 5, 6);
        });
        Activity game = host.top();
        // Die 0 is set aside first and Hold is pressed after. The points must still count each die
        // once: 6 holds, not 7.
        host.tap(game.findViewById(R.id.die0));
        host.tap(game.findViewById(R.id.btnHold));
        assertEquals(6, save.get_num_throw_holds());
        assertEquals(1500, save.get_throw_hold_points());
        assertEquals("1500", text(game, R.id.txtScore));
    }

    /** Last round: player 0 in seat 0 leads with 10500; Alice has 10000 and sets aside three 6s. */
    private static String lastRoundScoreLine(int aliceSeat) {
        Host host = restore(() -> {
            // Seats 0 to 3 hold players 0 to 3, except that Alice (player 7) takes aliceSeat.
            for (int seat = 0; seat < 4; seat++) save.set_game_players(seat, seat == aliceSeat ? 7 : seat);
            players.set_points_this_game(0, 10500);
            players.set_points_this_game(7, 10000);
            save.set_someone_is_over(true);
            save.set_seat_that_is_over(0);
            save.set_active_seat(aliceSeat);
            // Three 6s score 600, and 10000 + 600 = 10600 passes the leader's 10500.
            thrown(600, 3, 6, 6, 6, 2, 3, 4);
        });
        Activity game = host.top();
        for (int die = 0; die < 3; die++) host.tap(game.findViewById(DICE[die]));
        return text(game, R.id.txtScore);
    }

    @Test
    public void lastRoundLeadIsAWinOnlyWhenNobodyIsLeftToPlay() {
        // In seat 1, seats 2 and 3 still have a turn after her. In seat 3 nobody does.
        assertEquals("600 (bank now to become leader)", lastRoundScoreLine(1));
        assertEquals("600 (bank now to win game)", lastRoundScoreLine(3));
    }

    @Test
    public void computerThrowsAgainByStyleDesperationAndDiceLeft() {
        Activity game = restore(() -> { }).top();
        players.set_points_this_game(7, 10500);
        save.set_leader_seat(0);
        // player, points, desperation, dice set aside, bankable, throws again
        int[][] turns = {
                {2, 0, 0, 0, 400, 1}, {2, 0, 0, 0, 500, 0},          // not on the board yet
                {2, 1000, 0, 0, 300, 1}, {2, 1000, 0, 0, 400, 0},    // cautious, six dice left
                {1, 1000, 1, 3, 700, 1}, {1, 1000, 1, 3, 800, 0},    // medium, desperate, three left
                {0, 1000, 0, 6, 3000, 1}, {2, 1000, 0, 6, 300, 0},   // no dice left: aggressive rolls on
                {2, 9000, 3, 0, 1400, 1}, {2, 9000, 3, 0, 1600, 0},  // the leader is over 10000
        };
        for (int[] t : turns) {
            // Each row puts its player in seat 1 and makes that seat active.
            save.set_game_players(1, t[0]);
            save.set_active_seat(1);
            players.set_points_this_game(t[0], t[1]);
            players.set_player_desp_mode(t[0], t[2]);
            // With 6 held, no dice are left. In the aggressive row that means throwing all six
            // again.
            save.set_num_holds(t[3]);
            save.set_potential_points(t[4]);
            // call returns a boxed Boolean, so it is compared as an object with the boxed
            // expectation.
            assertEquals(Arrays.toString(t), t[5] == 1, call(game, "should_computer_player_throw"));
        }
    }
}
