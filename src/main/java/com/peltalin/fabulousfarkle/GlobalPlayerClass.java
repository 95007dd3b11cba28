package com.peltalin.fabulousfarkle;

/**
 * Class for holding and persisting player data such as name, style, and statistics.
 * <p>
 * This class does not have a save or restore method.
 * <p>
 * Player data is indexed by player number.
 */
@SuppressWarnings("JavaDoc")
public class GlobalPlayerClass {

	// Declare player data fields.
	private static final String[] name = {"Andrew", "Britany", "Charles", "Deborah", "Elizabeth", "Fran", "George", "Human"};
	/**
	 * Player numbers index every array here and must be 0 to 7. Any other value throws
	 * ArrayIndexOutOfBoundsException. The final keyword fixes only the array references, and the
	 * contents change freely. Index 7 is the only slot in the range GlobalSaveClass treats as
	 * human.
	 */
	private static final int[] style = {2, 1, 0, 2, 1, 0, 2, 0};
	/**
	 * init resets the style and desperation defaults to exactly these values. Keep the two in step
	 * if either changes.
	 */
	private static final int[] desp_mode = {0, 0, 0, 0, 0, 0, 0, 0};
	private static final int[] games_played = {0, 0, 0, 0, 0, 0, 0, 0};
	private static final int[] wins = {0, 0, 0, 0, 0, 0, 0, 0};
	private static final int[] ties = {0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Both set_points_this_game/get_points_this_game and set_player_points/get_player_points read
	 * and write this one array.
	 */
	private static final int[] points_this_game = {0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * get_spare_name accepts indices 0 to 10 only. This list is separate from the name array, and
	 * nothing here copies between them.
	 */
	private static final String[] spare_names = {"Andrew", "Daniel", "Amanda", "Elizabeth", "Michael", "Jessica", "Sarah", "Ashley", "Matthew", "Emily", "Abby"};

	/**
	 * All data is static, so this instance only serves as a handle.
	 */
	private static GlobalPlayerClass instance;                                // Single instance static variable

	/**
	 * Helper method: Constructor
	 */
	private GlobalPlayerClass() { }

	/**
	 * Returns a single instance of this class, creating it if necessary.
	 */
	static synchronized public GlobalPlayerClass getInstance() {
		// Only creation is synchronized. The array reads and writes below are not.
		if (instance == null) {
			instance = new GlobalPlayerClass();
		}
		return instance;
	}

	/**
	 * Get a name from the alternate name array.
	 *
	 * @param index - position in the array to return a name from.
	 */
	public String get_spare_name(int index) { return spare_names[index]; }

	/**
	 * Set the name of a player.
	 *
	 * @param player  - the player number to set the name for.
	 * @param newName - the string name.
	 */
	@SuppressWarnings("SameParameterValue")
	public void set_player_name(int player, String newName) { name[player] = newName; }

	/**
	 * Get a player's name.
	 *
	 * @param player - the player number to return the name for.
	 * @return the string name for the player number.
	 */
	public String get_player_name(int player) { return name[player]; }

	/**
	 * Get the computer play style of a player.
	 *
	 * @param player - the player number to return the style for.
	 * @return the code for the player's play style.
	 */
	public int get_player_style(int player) { return style[player]; }

	/**
	 * Set the desperation mode of a player.
	 *
	 * @param player - the player number to set the desperation mode for.
	 * @param mode   - the desperation mode.
	 */
	public void set_player_desp_mode(int player, int mode) { desp_mode[player] = mode; }

	/**
	 * Get the desperation mode of a player.
	 *
	 * @param player - the player number to return the desperation mode for.
	 * @return the computer player's desperation mode.
	 */
	public int get_player_desp_mode(int player) { return desp_mode[player]; }

	/**
	 * Set the number of games played for a player.
	 *
	 * @param player - the player number to set the number of games played for.
	 * @param number - the number of games played.
	 */
	public void set_player_games_played(int player, int number) { games_played[player] = number; }

	/**
	 * Increment the number of games played for a player.
	 *
	 * @param player - the player number to increment the games played for.
	 */
	public void increment_player_games_played(int player) { games_played[player]++; }

	/**
	 * Get the number of games played for a player.
	 *
	 * @param player - the player number to return the number of games played for.
	 * @return the number of games played for the player number.
	 */
	public int get_player_games_played(int player) { return games_played[player]; }

	/**
	 * Set the number of wins for a player.
	 *
	 * @param player - the player number to set the number of wins for.
	 * @param number - the number of wins to save.
	 */
	public void set_player_wins(int player, int number) { wins[player] = number; }

	/**
	 * Increment the number of wins for a player.
	 *
	 * @param player - the player number to increment the wins for.
	 */
	public void increment_player_wins(int player) { wins[player]++; }

	/**
	 * Get the number of wins for a player.
	 *
	 * @param player - the player number to return the number of wins for.
	 * @return the number of wins for the player number.
	 */
	public int get_player_wins(int player) { return wins[player]; }

	/**
	 * Set the number of ties for a player.
	 *
	 * @param player - the player number to set the number of ties for.
	 * @param number - the number of ties.
	 */
	public void set_player_ties(int player, int number) { ties[player] = number; }

	/**
	 * Increment the number of ties for a player.
	 *
	 * @param player - the player number to increment the ties for.
	 */
	public void increment_player_ties(int player) { ties[player]++; }

	/**
	 * Get the number of ties for a player.
	 *
	 * @param player - the player number to return the number of ties for.
	 * @return the number of ties for the player.
	 */
	public int get_player_ties(int player) { return ties[player]; }

	/**
	 * Set the number of points earned during a game for a player.
	 *
	 * @param player - the player number to set the points for.
	 * @param points - the number of points to save.
	 */
	public void set_points_this_game(int player, int points) { points_this_game[player] = points; }

	/**
	 * Get the number of points earned during a game for a player.
	 *
	 * @param player - the player number to return the number of points for.
	 * @return the sum of points.
	 */
	public int get_points_this_game(int player) { return points_this_game[player]; }

	/**
	 * Add to the number of points earned during a game for a player.
	 *
	 * @param player - the player number to add points to.
	 * @param points - the number of points added to the points total.
	 */
	public void add_to_points_this_game(int player, int points) { points_this_game[player] += points; }

	/**
	 * Sets the number of points earned during a game for a player.
	 *
	 * @param player - the player number.
	 * @param points - the number of points to save.
	 */
	public void set_player_points (int player, int points) { points_this_game[player] = points; }

	/**
	 * Gets the number of points earned during a game for a player.
	 *
	 * @param player - the player number.
	 * @return the number of points.
	 */
	public int get_player_points (int player) { return points_this_game[player]; }

	/**
	 * Reset the player stats for a particular player number.
	 *
	 * @param player - the player number from the player array.
	 */
	public void reset(int player) {

		// Only the counters and game points are cleared. Name, style and desperation mode keep
		// their values.
		games_played[player] = 0;
		wins[player] = 0;
		ties[player] = 0;
		points_this_game[player] = 0;
	}

	/**
	 * Initialize the player game statistics and setup for a particular player number.
	 *
	 * @param player - the player number from the player array.
	 */
	public void init(int player) {

		// Statistics are cleared first, then style and desperation mode return to their declared
		// defaults. The player's name is left as set.
		reset(player);

		// Set the default style for each player.
		switch (player) {
			// This switch reproduces the initial style array. Players 0, 3 and 6 get 2, players 1
			// and 4 get 1, and players 2, 5 and 7 fall to 0. A number outside 0 to 7 never reaches
			// here, because reset has already thrown.
			case 0:
				style[player] = 2;
				break;
			case 1:
			case 4:
				style[player] = 1;
				break;
			case 3:
				style[player] = 2;
				break;
			case 6:
				style[player] = 2;
				break;
			default:
				style[player] = 0;
		}
		// Matches the all-zero starting desperation array.
		desp_mode[player] = 0;
	}
}
