package com.peltalin.fabulousfarkle;

import java.util.Random;

/**
 * Class for holding and persisting global data across main, game, and settings activities.
 */
@SuppressWarnings("JavaDoc")
public class GlobalSaveClass {

	// Declare static fields persisted across instance creation.
	private static final int[] game_players = {7, 0, 1, 2};                                           // Player number by seat number
	/**
	 * Indexed by seat (0 to 3), not by player number.
	 */
	private static final boolean[] last_turn_taken = {false, false, false, false};                  // Flag for last turn
	private static int num_humans = 0;                                  // The number of actual human players

	/**
	 * Indexes game_players, so it must be 0 to 3 when read. set_active_seat_to_human leaves it at
	 * 4 when no seat holds a human. After that, get_active_player and isComputerPlayer throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int active_seat;                                     // Seat number of currently active player
	private static boolean can_bank;
	private static boolean game_in_progress;
	private static boolean player_has_thrown = false;
	private static int leader_seat = 0;                                 // Seat number if player is leading during play
	private static int leader_points = 0;                               // Point count of current leader
	private static int option_game_speed = 1;                           // Game speed setting
	private static float option_sound = 0.5f;                           // Sound volume setting
	private static boolean option_fantasy = true;                       // Use fantasy dice setting
	private static boolean option_highlight = true;                     // Highlight records setting
	private static boolean should_start_game = false;                   // Flag for when a game should be started
	private static boolean coming_from_start_activity = true;           // Flag for whether we came from the start activity
	private static boolean human_won_last_game;                         // Flag for whether a human won the last game
	private static int number_of_games_started;
	private static int standings_count = 0;
	private static boolean someone_is_over = false;
	/**
	 * -1 means no seat is over. It is not a valid seat index.
	 */
	private static int seat_that_is_over = -1;
	private static boolean game_over = false;

	// Declare turn point data.
	private static int total_if_banked;
	/**
	 * Kept equal to and_rolling_points + hold_points + potential_points only by the setters that
	 * call calc_bankable. hold_to_and_rolling and throw_hold_to_hold write those parts directly.
	 * throw_hold_points is never part of the sum.
	 */
	private static int bankable_points;                                 // Sum of and-rolling, hold, and potential points
	private static boolean and_rolling = false;
	private static int and_rolling_points;
	/**
	 * The three hold arrays are indexed by die number 0 to 5, and each has a separate count and
	 * point total. The counts are not derived from the arrays, so callers must keep them in step.
	 */
	private static final boolean[] holds = {false, false, false, false, false, false};
	private static int num_holds = 0;
	private static int hold_points;
	private static final boolean[] throw_holds = {false, false, false, false, false, false};
	private static int num_throw_holds = 0;
	private static int throw_hold_points;
	private static final boolean[] potential_holds = {false, false, false, false, false, false};
	private static int num_potential_holds = 0;
	private static int potential_points;
	private static int number_thrown = 0;

	/**
	 * Helper method: Constructor
	 */
	private GlobalSaveClass() { }

	/**
	 * Unlike the rest of the state, this field belongs to the instance. It is created once,
	 * together with the single instance.
	 */
	final private Random random = new Random();

	// Declare dice data globals persisted across instance creation.
	private static final int[] die_face = {0, 1, 2, 3, 4, 5};
	/**
	 * Faces are stored 0 to 5. reset_dice sets die i to face i, matching these starting values.
	 * can_roll tests faces 0 and 4 by these stored values.
	 */
	private static final int[] die_current_y = {0, 0, 0, 0, 0, 0};
	private static final int[] die_throw_y = {0, 0, 0, 0, 0, 0};

	// Declare single instance static variable.
	private static GlobalSaveClass instance;

	/**
	 * Returns a single instance of this class, creating it if necessary.
	 */
	static synchronized public GlobalSaveClass getInstance () {
		// Only creation is synchronized. The shared static fields below are read and written
		// without locking.
		if (instance == null) {
			instance = new GlobalSaveClass();
		}
		return instance;
	}

	/**
	 * Get the point total if the current points are banked.
	 *
	 * @return the point total if banked.
	 */
	public int get_total_if_banked() { return total_if_banked; }

	/**
	 * Set the point total if the current points are banked.
	 *
	 * @param total - the point total if banked.
	 */
	public void set_total_if_banked(int total) { total_if_banked = total; }

	/**
	 * Get the points that can currently be banked.
	 *
	 * @return the bankable points.
	 */
	public int get_bankable_points() { return bankable_points; }

	/**
	 * Set whether the player is rolling on with their points.
	 *
	 * @param rolling - true if the player is rolling on.
	 */
	public void set_and_rolling(boolean rolling) { and_rolling = rolling; }

	/**
	 * Get whether the player is rolling on with their points.
	 *
	 * @return true if the player is rolling on.
	 */
	public boolean get_and_rolling() { return and_rolling; }

	/**
	 * Set the points carried while rolling on and update the bankable points.
	 *
	 * @param points - the and-rolling points.
	 */
	public void set_and_rolling_points(int points) {
		// The field is assigned before calc_bankable runs, so the recalculated total includes the
		// new value.
		and_rolling_points = points;
		calc_bankable();
	}

	/**
	 * Get the points carried while rolling on.
	 *
	 * @return the and-rolling points.
	 */
	public int get_and_rolling_points() { return and_rolling_points; }

	/**
	 * Set whether a die is held.
	 *
	 * @param die  - the die number.
	 * @param held - true if the die is held.
	 */
	public void set_holds(int die, boolean held) { holds[die] = held; }

	/**
	 * Get whether a die is held.
	 *
	 * @param die - the die number.
	 * @return true if the die is held.
	 */
	public boolean get_holds(int die) { return holds[die]; }

	/**
	 * Set the points of the held dice and update the bankable points.
	 *
	 * @param points - the hold points.
	 */
	public void set_hold_points(int points) {
		// The field is assigned before calc_bankable runs, so the recalculated total includes the
		// new value.
		hold_points = points;
		calc_bankable();
	}

	/**
	 * Get the points of the held dice.
	 *
	 * @return the hold points.
	 */
	public int get_hold_points() { return hold_points; }

	/**
	 * Add to the points of the held dice and update the bankable points.
	 *
	 * @param points - the points to add.
	 */
	public void add_to_hold_points(int points) {
		// Adding and then recalculating keeps bankable_points in step. For example, hold 100 plus
		// 50 makes hold 150, and the total rises by 50.
		hold_points += points;
		calc_bankable();
	}

	/**
	 * Set the number of held dice.
	 *
	 * @param number - the number of held dice.
	 */
	public void set_num_holds(int number) { num_holds = number; }

	/**
	 * Get the number of held dice.
	 *
	 * @return the number of held dice.
	 */
	public int get_num_holds() { return num_holds; }

	/**
	 * Increment the number of held dice.
	 */
	public void increment_num_holds() { num_holds++; }

	/**
	 * Set whether a die is held in the current throw.
	 *
	 * @param die  - the die number.
	 * @param held - true if the die is held in the current throw.
	 */
	public void set_throw_holds(int die, boolean held) { throw_holds[die] = held; }

	/**
	 * Get whether a die is held in the current throw.
	 *
	 * @param die - the die number.
	 * @return true if the die is held in the current throw.
	 */
	public boolean get_throw_holds(int die) { return throw_holds[die]; }

	/**
	 * Set the points of the dice held in the current throw.
	 *
	 * @param points - the throw hold points.
	 */
	public void set_throw_hold_points(int points) { throw_hold_points = points; }

	/**
	 * Get the points of the dice held in the current throw.
	 *
	 * @return the throw hold points.
	 */
	public int get_throw_hold_points() { return throw_hold_points; }

	/**
	 * Set the number of dice held in the current throw.
	 *
	 * @param number - the number of throw holds.
	 */
	public void set_num_throw_holds(int number) { num_throw_holds = number; }

	/**
	 * Get the number of dice held in the current throw.
	 *
	 * @return the number of throw holds.
	 */
	public int get_num_throw_holds() { return num_throw_holds; }

	/**
	 * Increment the number of dice held in the current throw.
	 */
	public void increment_num_throw_holds() { num_throw_holds++; }

	/**
	 * Decrement the number of dice held in the current throw.
	 */
	public void decrement_num_throw_holds() { num_throw_holds--; }

	/**
	 * Set whether a die is a potential hold.
	 *
	 * @param die       - the die number.
	 * @param potential - true if the die is a potential hold.
	 */
	public void set_potential_holds(int die, boolean potential) { potential_holds[die] = potential; }

	/**
	 * Get whether a die is a potential hold.
	 *
	 * @param die - the die number.
	 * @return true if the die is a potential hold.
	 */
	public boolean get_potential_holds(int die) { return potential_holds[die]; }

	/**
	 * Set the number of potential holds.
	 *
	 * @param number - the number of potential holds.
	 */
	public void set_num_potential_holds(int number) { num_potential_holds = number; }

	/**
	 * Get the number of potential holds.
	 *
	 * @return the number of potential holds.
	 */
	public int get_num_potential_holds() { return num_potential_holds; }

	/**
	 * Decrement the number of potential holds.
	 */
	public void decrement_num_potential_holds() { num_potential_holds--; }

	/**
	 * Increment the number of potential holds.
	 */
	public void increment_num_potential_holds() { num_potential_holds++; }

	/**
	 * Set the points of the potential holds and update the bankable points.
	 *
	 * @param points - the potential points.
	 */
	public void set_potential_points(int points) {
		// The field is assigned before calc_bankable runs, so the recalculated total includes the
		// new value.
		potential_points = points;
		calc_bankable();
	}

	/**
	 * Get the points of the potential holds.
	 *
	 * @return the potential points.
	 */
	public int get_potential_points() { return potential_points; }

	/**
	 * Set the number of dice thrown.
	 *
	 * @param number - the number of dice thrown.
	 */
	public void set_number_thrown(int number) { number_thrown = number; }

	/**
	 * Get the number of dice thrown.
	 *
	 * @return the number of dice thrown.
	 */
	public int get_number_thrown() { return number_thrown; }

	/**
	 * Increment the number of dice thrown.
	 */
	public void increment_number_thrown() { number_thrown++; }

	/**
	 * Set the number of human players.
	 *
	 * @param number - the number of human players.
	 */
	public void set_num_humans(int number) { num_humans = number; }

	/**
	 * Get the number of human players.
	 *
	 * @return the number of human players.
	 */
	public int get_num_humans() { return num_humans; }

	/**
	 * Clear the flag that shows we came from the start activity.
	 */
	@SuppressWarnings("unused")
	public void reset_coming_from_start_activity() { coming_from_start_activity = false; }

	/**
	 * Get the flag to show whether we came from the start activity.
	 *
	 * @return true if we came from the start activity.
	 */
	@SuppressWarnings("WeakerAccess")
	public boolean get_coming_from_start_activity() { return coming_from_start_activity; }

	/**
	 * Set the number of games started.
	 *
	 * @param number - the number of games started.
	 */
	public void set_number_of_games_started(int number) { number_of_games_started = number; }

	/**
	 * Get the number of games started.
	 *
	 * @return the number of games started.
	 */
	public int get_number_of_games_started() { return number_of_games_started; }

	/**
	 * Increment the number of games started.
	 */
	public void increment_number_of_games_started() { number_of_games_started++; }

	/**
	 * Set the seat number of the current player.
	 *
	 * @param seat - the seat number.
	 */
	public void set_active_seat(int seat) { active_seat = seat; }

	/**
	 * Get the seat number of the current player.
	 *
	 * @return the seat number.
	 */
	public int get_active_seat() { return active_seat; }

	/**
	 * Get the player number of the current active player.
	 *
	 * @return the player number.
	 */
	public int get_active_player() { return game_players[active_seat]; }

	/**
	 * Set whether the current player is allowed to bank the current points they are accumulating.
	 *
	 * @param bankable - true if the player can bank their points.
	 */
	public void set_can_bank(boolean bankable) { can_bank = bankable; }

	/**
	 * Get whether the current player is allowed to bank the current points they are accumulating.
	 *
	 * @return true if the player can bank their points.
	 */
	public boolean get_can_bank() { return can_bank; }

	/**
	 * Set whether a game is currently in progress.
	 *
	 * @param in_progress - true if a game is in progress.
	 */
	public void set_game_in_progress(boolean in_progress) { game_in_progress = in_progress; }

	/**
	 * Get whether a game is currently in progress.
	 *
	 * @return true if a game is in progress.
	 */
	public boolean get_game_in_progress() { return game_in_progress; }

	/**
	 * Set the number of each player by seat number.
	 *
	 * @param seat   - the seat number.
	 * @param player - the player number.
	 */
	public void set_game_players(int seat, int player) { game_players[seat] = player; }

	/**
	 * Get the number of each player by seat number.
	 *
	 * @param seat - the seat number.
	 * @return the player number.
	 */
	public int get_game_players(int seat) { return game_players[seat]; }

	/**
	 * Set whether the current player has thrown or not.
	 *
	 * @param thrown - true if the player has thrown the dice.
	 */
	public void set_player_has_thrown (boolean thrown) { player_has_thrown = thrown; }

	/**
	 * Get whether the current player has thrown or not.
	 *
	 * @return true if the player has thrown the dice.
	 */
	public boolean get_player_has_thrown() { return player_has_thrown; }

	/**
	 * Set the seat number of the leading player during play.
	 *
	 * @param seat - the seat number of the leading player.
	 */
	public void set_leader_seat(int seat) { leader_seat = seat; }

	/**
	 * Get the seat number of the leading player during play.
	 *
	 * @return seat - the seat number of the leading player.
	 */
	public int get_leader_seat() { return leader_seat; }

	/**
	 * Set the total points accumulated by the leading player during play.
	 *
	 * @param points - the point total of the leading player.
	 */
	public void set_leader_points(int points) { leader_points = points; }

	/**
	 * Get the total points accumulated by the leading player during play.
	 *
	 * @return the point total of the leading player.
	 */
	public int get_leader_points() { return leader_points; }

	/**
	 * Set the game speed option.
	 *
	 * @param speed - an integer game speed code.
	 */
	public void set_option_game_speed(int speed) { option_game_speed = speed; }

	/**
	 * Get the game speed option.
	 *
	 * @return an integer game speed code.
	 */
	public int get_option_game_speed() { return option_game_speed; }

	/**
	 * Set the sound volume option.
	 *
	 * @param volume - the sound volume.
	 */
	public void set_option_sound (float volume) { option_sound = volume; }

	/**
	 * Get the sound volume option.
	 *
	 * @return the sound volume.
	 */
	public float get_option_sound() { return option_sound; }

	/**
	 * Set whether the game should use fantasy dice.
	 *
	 * @param fantasy - true if the game should use fantasy dice.
	 */
	public void set_option_fantasy (boolean fantasy) { option_fantasy = fantasy; }

	/**
	 * Get whether the game should use fantasy dice.
	 *
	 * @return true if the game should use fantasy dice.
	 */
	public boolean get_option_fantasy() { return option_fantasy; }

	/**
	 * Set whether the game should highlight records.
	 *
	 * @param highlight - true if the game should highlight records.
	 */
	public void set_option_highlight (boolean highlight) { option_highlight = highlight; }

	/**
	 * Get whether the game should highlight records.
	 *
	 * @return true if the game should highlight records.
	 */
	@SuppressWarnings("SameReturnValue")
	public boolean get_option_highlight() { return option_highlight; }

	/**
	 * Set the standings count.
	 *
	 * @param count - the standings count.
	 */
	public void set_standings_count(int count) { standings_count = count; }

	/**
	 * Increment the standings count.
	 */
	public void increment_standings_count() { standings_count++; }

	/**
	 * Get the standings count.
	 *
	 * @return the standings count.
	 */
	public int get_standings_count() { return standings_count; }

	/**
	 * Set whether some player is over the target score.
	 *
	 * @param over - true if some player is over.
	 */
	public void set_someone_is_over(boolean over) { someone_is_over = over; }

	/**
	 * Get whether some player is over the target score.
	 *
	 * @return true if some player is over.
	 */
	public boolean get_someone_is_over() { return someone_is_over; }

	/**
	 * Set the seat number of the player that is over.
	 *
	 * @param seat - the seat number.
	 */
	public void set_seat_that_is_over(int seat) { seat_that_is_over = seat; }

	/**
	 * Get the seat number of the player that is over.
	 *
	 * @return the seat number.
	 */
	public int get_seat_that_is_over() { return seat_that_is_over; }

	/**
	 * Set whether the game is over.
	 *
	 * @param over - true if the game is over.
	 */
	public void set_game_over(boolean over) { game_over = over; }

	/**
	 * Get whether the game is over.
	 *
	 * @return true if the game is over.
	 */
	public boolean get_game_over() { return game_over; }

	/**
	 * Set whether a game should be started.
	 *
	 * @param start - true if a game should be started.
	 */
	public void set_should_start_game(boolean start) { should_start_game = start; }

	/**
	 * Get whether a game should be started.
	 *
	 * @return true if a game should be started.
	 */
	public boolean get_should_start_game() { return should_start_game; }

	/**
	 * Set the number on the dice face only for the given die number.
	 *
	 * @param die  - the die number to set the face value for.
	 * @param face - the die face.
	 */
	public void set_die_face(int die, int face) { die_face[die] = face; }

	/**
	 * Get the number on the dice face only for the given die number.
	 *
	 * @param die - the die number to get the face value for.
	 * @return face - the die face.
	 */
	@SuppressWarnings("WeakerAccess")
	public int get_die_face(int die) { return die_face[die]; }

	/**
	 * Set the dice current y position for the given die number.
	 *
	 * @param die       - the die number.
	 * @param positionY - the y face position.
	 */
	public void set_die_current_y(int die, int positionY) { die_current_y[die] = positionY; }

	/**
	 * Get the dice current y position for the given die number.
	 *
	 * @param die - the die number.
	 * @return the y face position.
	 */
	public int get_die_current_y(int die) { return die_current_y[die]; }

	/**
	 * Set the y position for a dice throw for the given die number.
	 *
	 * @param die       - the die number.
	 * @param positionY - the y face position.
	 */
	public void set_die_throw_y(int die, int positionY) { die_throw_y[die] = positionY; }

	/**
	 * Get the y position for a dice throw for the given die number.
	 *
	 * @param die - the die number.
	 * @return the y face position.
	 */
	public int get_die_throw_y(int die) { return die_throw_y[die]; }

	/**
	 * Set whether the last turn has been taken for a player at a particular seat.
	 *
	 * @param seat  - the seat number to set.
	 * @param taken - true if the last turn has been taken for the player at that seat.
	 */
	public void set_last_turn_taken(int seat, boolean taken) { last_turn_taken[seat] = taken; }

	/**
	 * Get whether the last turn has been taken for a player at a particular seat.
	 *
	 * @param seat - the seat number to get.
	 * @return true if the last turn has been taken for the player at that seat.
	 */
	@SuppressWarnings("WeakerAccess")
	public boolean get_last_turn_taken(int seat) { return last_turn_taken[seat]; }

	/**
	 * Set the active seat number to the first human player.
	 * <p>
	 * If a human player is not found, the active seat ends past the last seat.
	 */
	public void set_active_seat_to_human() {

		// Start with the first seat.
		active_seat = 0;

		// Loop through the seats until a human player (number 7 or above) is found or the seats run out.
		while (active_seat < 4 && game_players[active_seat] < 7) active_seat++;
	}

	/**
	 * Recalculate the bankable points from the and-rolling, hold, and potential points. The
	 * potential points already count the dice set aside from the current throw.
	 */
	private void calc_bankable() {
		// Example: and-rolling 300, hold 150 and potential 100 give 550. Throw hold points are
		// left out so the current throw's dice are not counted twice.
		bankable_points = and_rolling_points + hold_points + potential_points;
	}

	/**
	 * Clear all potential holds and their points.
	 */
	public void init_potential() {
		// Resetting the count and points after the flags keeps all three consistent. The points go
		// through the setter so bankable_points drops the old potential.
		for (int i = 0; i < 6; i++) {
			set_potential_holds(i, false);
		}
		set_num_potential_holds(0);
		set_potential_points(0);
	}

	/**
	 * Clear all throw holds and their points.
	 */
	public void init_throw_holds() {
		// Throw hold points are not part of bankable_points, so the plain setter needs no
		// recalculation.
		for (int i = 0; i < 6; i++) {
			set_throw_holds(i, false);
		}
		set_num_throw_holds(0);
		set_throw_hold_points(0);
	}

	/**
	 * Clear all holds and their points.
	 */
	public void init_holds() {
		// The points are cleared through set_hold_points, which recalculates bankable_points.
		for (int i = 0; i < 6; i++) {
			set_holds(i, false);
		}
		set_num_holds(0);
		set_hold_points(0);
	}

	/**
	 * Clear holds, throw holds, and potential holds.
	 */
	public void init_set() {
		// Each step recalculates as needed, so afterwards bankable_points equals
		// and_rolling_points alone.
		init_holds();
		init_throw_holds();
		init_potential();
	}

	/**
	 * Reset the turn data for a new turn.
	 */
	public void init_turn() {
		// Zeroing bankable_points here is redundant but harmless. set_and_rolling_points(0) and
		// init_set recompute it to 0 anyway, because every part is 0.
		bankable_points = 0;
		player_has_thrown = false;
		set_and_rolling(false);
		set_and_rolling_points(0);
		init_set();
	}

	/**
	 * Move the hold points to the and-rolling points and clear the holds.
	 */
	public void hold_to_and_rolling() {
		// The hold points must be added before init_holds clears them, or they would be lost.
		// init_holds then recalculates, leaving the total unchanged. For example, and-rolling 200
		// plus hold 150 becomes and-rolling 350 with hold 0, still 350 bankable.
		and_rolling_points += hold_points;
		init_holds();
	}

	/**
	 * Move the throw holds and their points to the holds.
	 */
	public void throw_hold_to_hold() {
		// Dice that were already held stay held. Only throw-held dice are moved over, and their
		// flags are cleared.
		for (int i = 0; i < 6; i++) {
			if (throw_holds[i]) {
				holds[i] = true;
				throw_holds[i] = false;
			}
		}
		// Points and counts are merged directly, without calc_bankable. For example, hold 100 (1
		// die) plus throw hold 200 (2 dice) gives hold 300 (3 dice), but bankable_points is not
		// recalculated here.
		hold_points += throw_hold_points;
		num_holds += num_throw_holds;
		throw_hold_points = 0;
		num_throw_holds = 0;
	}

	/**
	 * Get whether the active player is a computer player.
	 *
	 * @return true if the active player number is set and below 7.
	 */
	public boolean isComputerPlayer() {
		// -1 marks an empty seat, 0 to 6 are computer players, and 7 or above are human.
		int player = game_players[active_seat];
		return player != -1 && player < 7;
	}

	/**
	 * Get whether every die that is not held shows face 0 or 4.
	 *
	 * @return true if the player can roll.
	 */
	public boolean can_roll() {
		// Held dice are skipped, so the method returns true when all six are held. Example: unheld
		// faces 0, 4 and 4 return true, while any unheld 2 returns false.
		for (int i = 0; i < 6; i++) {
			if (!holds[i]) {
				int face = die_face[i];
				if (face != 4 && face != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reset the dice positions and faces and clear all holds.
	 *
	 * @param positionY - the y position to place each die at.
	 */
	public void reset_dice(int positionY) {
		// Each die is placed at the same height and shows a face equal to its own index.
		for (int die = 0; die < 6; die++) {
			set_die_current_y(die, positionY);
			set_die_face(die, die);
		}
		// Clearing holds recalculates bankable_points, leaving it equal to and_rolling_points.
		init_holds();
		init_throw_holds();
		init_potential();
	}
}
