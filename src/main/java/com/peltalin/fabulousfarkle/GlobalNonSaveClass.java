package com.peltalin.fabulousfarkle;

/**
 * Class for holding global data that is not saved, such as screen size and game state.
 */
@SuppressWarnings("JavaDoc")
public class GlobalNonSaveClass {

	// Declare fields persisted across instance creation.
	private static int nav_bar_location;
	/**
	 * Every field is static, so all callers share one copy whichever instance they hold. Each
	 * value stays 0 or false until its setter runs, so reads made before screen setup see 0.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static int gameWidth;
	private static int gameHeight;
	private static int nav_bar_thickness;
	/**
	 * screenDensity and screenRatio start at 0.0f. Float division by either before it is set gives
	 * Infinity or NaN instead of throwing.
	 */
	private static float screenDensity;
	private static int notchInset;                    // Notch inset from the top of the display
	private static float screenRatio;
	/**
	 * The upper and lower starting heights are stored independently. Nothing here keeps them in
	 * any order relative to each other.
	 */
	private static int dice_startY_Upper;
	private static int dice_startY_Lower;
	/**
	 * This flag has no automatic reset. It stays true until a caller passes false to
	 * set_need_new_game.
	 */
	private static boolean need_new_game;             // Flag for a new game to be started
	/**
	 * Starts at 0. The meaning of each status code is not defined in this class.
	 */
	private static int new_name_status;               // Status code for a new name entry
	/**
	 * Defaults to 0, which is also a valid player index into GlobalPlayerClass. An unset value
	 * cannot be told apart from player 0.
	 */
	private static int old_name_player;               // Player number for a re-entered name
	/**
	 * Starts false and stays as last set for as long as the class is loaded.
	 */
	private static boolean trying_to_exit_game;

	// Declare single instance static variable.
	private static GlobalNonSaveClass instance;

	/**
	 * Helper method: Constructor.
	 */
	private GlobalNonSaveClass() { }

	/**
	 * Returns a single instance of this class, creating it if necessary.
	 */
	static synchronized public GlobalNonSaveClass getInstance () {
		// Synchronization only guards creating the instance. The getters and setters are
		// unsynchronized and write shared static fields, so concurrent callers must order their
		// own access.
		if (instance == null) {
			instance = new GlobalNonSaveClass();
		}
		// The returned object holds no state of its own, so keeping a reference to it is
		// equivalent to calling this again.
		return instance;
	}

	/**
	 * Set the location of the navigation bar on the screen.
	 *
	 * @param location - an integer indicating the location.
	 */
	@SuppressWarnings("unused")
	public void set_nav_bar_location (int location) { nav_bar_location = location; }

	/**
	 * Get the location of the navigation bar on the screen.
	 *
	 * @return an integer indicating the location.
	 */
	public int get_nav_bar_location() { return nav_bar_location; }

	/**
	 * Set width of the device screen.
	 *
	 * @param width - The width in pixels of the device screen.
	 */
	@SuppressWarnings("unused")
	public void set_screenWidth (int width) { screenWidth = width; }

	/**
	 * Get width of the device screen.
	 *
	 * @return The width in pixels of the device screen.
	 */
	public int get_screenWidth() { return screenWidth; }

	/**
	 * Set height of the device screen.
	 *
	 * @param height - The height in pixels of the device screen.
	 */
	@SuppressWarnings("unused")
	public void set_screenHeight (int height) { screenHeight = height; }

	/**
	 * Get height of the device screen.
	 *
	 * @return The height in pixels of the device screen.
	 */
	public int get_screenHeight() { return screenHeight; }

	/**
	 * Set width of the game display.
	 *
	 * @param width - The width of the game display in pixels.
	 */
	@SuppressWarnings("SameParameterValue")
	public void set_gameWidth(int width) { gameWidth = width; }

	/**
	 * Get width of the game display.
	 *
	 * @return width - The width of the game display in pixels.
	 */
	public int get_gameWidth() { return gameWidth; }

	/**
	 * Set height of the game display.
	 *
	 * @param height - The height of the game display in pixels.
	 */
	@SuppressWarnings("unused")
	public void set_gameHeight(int height) { gameHeight = height; }

	/**
	 * Get height of the game display.
	 *
	 * @return The height of the game display in pixels.
	 */
	public int get_gameHeight() { return gameHeight; }

	/**
	 * Set the navigation bar thickness.
	 *
	 * @param navbar_thickness - The thickness of the navigation bar in pixels.
	 */
	@SuppressWarnings("unused")
	public void set_nav_bar_thickness (int navbar_thickness) { nav_bar_thickness = navbar_thickness; }

	/**
	 * Get the navigation bar thickness.
	 *
	 * @return The thickness of the navigation bar in pixels.
	 */
	@SuppressWarnings("unused")
	public int get_nav_bar_thickness() { return nav_bar_thickness; }

	/**
	 * Set the screen density.
	 *
	 * @param density - The screen density.
	 */
	public void set_screenDensity(float density) { screenDensity = density; }

	/**
	 * Get the screen density.
	 *
	 * @return The screen density.
	 */
	public float get_screenDensity() { return screenDensity; }

	/**
	 * Set the notch inset from the top of the display.
	 *
	 * @param inset - The notch inset in pixels.
	 */
	public void set_notchInset(int inset) { notchInset = inset; }

	/**
	 * Get the notch inset from the top of the display.
	 *
	 * @return The notch inset in pixels.
	 */
	public int get_notchInset() { return notchInset; }

	/**
	 * Set the ratio of the game screen dimensions.
	 *
	 * @param ratio - The ratio of the game screen.
	 */
	public void set_screenRatio(float ratio) { screenRatio = ratio; }

	/**
	 * Get the ratio of the game screen dimensions.
	 *
	 * @return The ratio of the game screen.
	 */
	public float get_screenRatio() { return screenRatio; }

	/**
	 * Set the upper dice starting y coordinate during throws.
	 *
	 * @param starting_y - The y starting height during the dice throw animation.
	 */
	public void set_dice_startY_Upper(int starting_y) { dice_startY_Upper = starting_y; }

	/**
	 * Get the upper dice starting y coordinate during throws.
	 *
	 * @return The y starting height during the dice throw animation.
	 */
	public int get_dice_startY_Upper() { return dice_startY_Upper; }

	/**
	 * Set the lower dice starting y coordinate during throws.
	 *
	 * @param starting_y - The y starting height during the dice throw animation.
	 */
	public void set_dice_startY_Lower(int starting_y) { dice_startY_Lower = starting_y; }

	/**
	 * Get the lower dice starting y coordinate during throws.
	 *
	 * @return The y starting height during the dice throw animation.
	 */
	public int get_dice_startY_Lower() { return dice_startY_Lower; }

	/**
	 * Set flag indicating whether a new game is needed.
	 *
	 * @param new_game - a boolean value indicating whether a new game is needed.
	 */
	@SuppressWarnings("SameParameterValue")
	public void set_need_new_game (boolean new_game) { need_new_game = new_game; }

	/**
	 * Get flag indicating whether a new game is needed.
	 *
	 * @return True if a new game is needed.
	 */
	public boolean get_need_new_game() { return need_new_game; }

	/**
	 * Set the status code of a new name entry.
	 *
	 * @param code - an integer status code.
	 */
	@SuppressWarnings("SameParameterValue")
	public void set_new_name_status (int code) { new_name_status = code; }

	/**
	 * Get the status code of a new name entry.
	 *
	 * @return an integer status code.
	 */
	public int get_new_name_status () { return new_name_status; }

	/**
	 * Set the player number of a re-entered name.
	 *
	 * @param seat - the player number of the re-entered name.
	 */
	@SuppressWarnings("SameParameterValue")
	public void set_old_name_player (int seat) { old_name_player = seat; }

	/**
	 * Get the player number of a re-entered name.
	 *
	 * @return the player number of the re-entered name.
	 */
	public int get_old_name_player () { return old_name_player; }

	/**
	 * Set whether the user is trying to exit the game.
	 *
	 * @param exiting - a boolean value indicating whether the game is about to be exited.
	 */
	public void set_trying_to_exit_game (boolean exiting) { trying_to_exit_game = exiting; }

	/**
	 * Get whether the user is trying to exit the game.
	 *
	 * @return true if the game is about to be exited.
	 */
	@SuppressWarnings("WeakerAccess")
	public boolean get_trying_to_exit_game() { return trying_to_exit_game; }
}
