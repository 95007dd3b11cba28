/*
 * Holds the game's scoring constants, scales layout sizes from a 1024 x 768 reference screen to
 * the real one, and copies shared game state between the singleton stores and SharedPreferences.
 * The translate methods read screen size and density from GlobalNonSaveClass, so those must be set
 * before any activity sizes its views. saveGameData writes game, dice and player fields plus two
 * marker keys. loadGameData checks the markers first: with neither present it wipes the stored
 * data and initialises all eight players, otherwise it reads stored values back into the
 * singletons.
 */
package com.peltalin.fabulousfarkle;

import android.content.SharedPreferences;

/**
 * Each activity creates its own instance, but every instance reads and writes the same singleton
 * stores, so an instance keeps no state of its own.
 */
class Common {

    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();

    // Layout coordinates are given for a 1024 x 768 reference screen and scaled to the actual screen.
    // Heights are measured from the top of the screen and widths from the left.

    // ***** UNIVERSAL CONSTANTS *****
    public static final String data_filename = "fabulousfarkle.dat";
    /**
     * EnterTextActivity reads the name-entry status from GlobalNonSaveClass and treats 0 as the
     * first-run name, 1 as a new player, and any other value, such as 2, as renaming an existing
     * seat.
     */
    public static final int INITIAL_NAME = 0;
    public static final int CHANGE_NAME = 2;
    /**
     * Point values for scoring combinations; four, five and six of a kind are the same for every
     * face, at 1000, 2000 and 3000.
     */
    public static final int rulesSingle1 = 100;
    public static final int rulesSingle5 = 50;
    public static final int rulesThreePairs = 1500;
    public static final int rulesStraight = 1500;
    public static final int rulesfourKind1 = 1000;
    public static final int rulesfourKind2 = 1000;
    public static final int rulesfourKind3 = 1000;
    public static final int rulesfourKind4 = 1000;
    public static final int rulesfourKind5 = 1000;
    public static final int rulesfourKind6 = 1000;
    public static final int rulesfourKindwPair = 1500;
    public static final int rulesfiveKind1 = 2000;
    public static final int rulesfiveKind2 = 2000;
    public static final int rulesfiveKind3 = 2000;
    public static final int rulesfiveKind4 = 2000;
    public static final int rulesfiveKind5 = 2000;
    public static final int rulesfiveKind6 = 2000;
    public static final int rulessixKind1 = 3000;
    public static final int rulessixKind2 = 3000;
    public static final int rulessixKind3 = 3000;
    public static final int rulessixKind4 = 3000;
    public static final int rulessixKind5 = 3000;
    public static final int rulessixKind6 = 3000;
    public static final int rulesTriplets = 2500;
    /**
     * Three of a kind on faces 2 to 6 scores the face times 100, e.g. three 4s give 400, while
     * three 1s give 300.
     */
    public static final int rulesthreeKind1 = 300;
    public static final int rulesthreeKind2 = 200;
    public static final int rulesthreeKind3 = 300;
    public static final int rulesthreeKind4 = 400;
    public static final int rulesthreeKind5 = 500;
    public static final int rulesthreeKind6 = 600;
    public static final int rulesOnBoard = 500;
    public static final int rulesPointsToWin = 10000;

    /**
     * Scales a vertical reference coordinate by the real screen height over 768, e.g. 100 on a
     * 1536-pixel-high screen gives 100 * 1536 / 768 = 200; because h is a float, the product is
     * not cut to an integer before the division.
     */
    public float translate_height(float h) {
        return h * nonSaveData.get_screenHeight() / 768;
    }

    /**
     * Scales horizontally against 1024 in the same way, e.g. 200 on a 2048-pixel-wide screen gives
     * 400.
     */
    public float translate_width(float w) {
        return w * nonSaveData.get_screenWidth() / 1024;
    }

    /**
     * Works like translate_width but scales against the game width kept in GlobalNonSaveClass
     * instead of the full screen width.
     */
    public float translate_game_width(float w) {
        return w * nonSaveData.get_gameWidth() / 1024;
    }

    /**
     * Multiplies the request by the density and truncates it, multiplies that by a scale of height
     * over 360 or width over 640 (both divided by density), then divides by the density again.
     */
    public float translate_font_size(float px) {

        // If the window's aspect ratio is less (more narrow) than 0.65, then scale the text based on the window's height.
        // If the aspect ratio is greater than or equal to that, then base the text size on the window's width.

        float scale;
        // Only the ratio picks which dimension drives the scale; at exactly 0.65 the width branch
        // is used.
        float aspect_ratio = nonSaveData.get_screenRatio();

        // Convert the requested size to whole device pixels first.
        float dp = (int) (px * nonSaveData.get_screenDensity());

        // Scale relative to a 360 x 640 dp reference screen.
        if (aspect_ratio < 0.65)
            scale = nonSaveData.get_screenHeight() / nonSaveData.get_screenDensity() / 360;
        else
            scale = nonSaveData.get_screenWidth() / nonSaveData.get_screenDensity() / 640;

        // Compute final px value, then convert back to dp.
        px = dp * scale / nonSaveData.get_screenDensity();

        // For example, with density 2, screen height 1440 and a ratio below 0.65, a request of 24
        // gives (int)48 = 48, scale 1440 / 2 / 360 = 2, and 48 * 2 / 2 = 48.
        return px;
    }


    // Basic data saving and retrieval for globals needing to be stored between application starts.
    public void loadGameData(SharedPreferences my_prefs) {
        int i;
        // Both markers default to false, so a store with neither marker takes the reset branch;
        // saveGameData stores data_is_valid as false and the 1.5 marker as true.
        boolean data_is_valid = my_prefs.getBoolean("data_is_valid", false);
        boolean data_is_valid_for_version_1_5 = my_prefs.getBoolean("data_is_valid_for_version_1_5", false);

        // Determine if we should just clear out the old data.
        if (!data_is_valid && !data_is_valid_for_version_1_5) {
            // clear removes every key in this preferences file and apply writes the change in the
            // background; the eight players are then initialised in memory, while other
            // GlobalSaveClass values are left as they are.
            SharedPreferences.Editor ed = my_prefs.edit();
            ed.clear();
            ed.apply();
            // Initialize player data.
            for (i = 0; i < 8; i++)
                savePlayers.init(i);
        } else {
            // data is valid - proceed with restore

            if (data_is_valid_for_version_1_5)
                saveData.set_option_sound(my_prefs.getFloat("option_sound", 0.5f));
            else {
                // Older data stored the sound option as on/off.
                if (my_prefs.getBoolean("option_sound", true))
                    saveData.set_option_sound(0.5f);
                else
                    saveData.set_option_sound(0f);
            }

            // Each default applies when its key is absent, e.g. a store holding only the markers
            // restores can_bank as true and game_in_progress as false.
            saveData.set_number_of_games_started(my_prefs.getInt("number_of_games_started", 0));
            saveData.set_num_humans(my_prefs.getInt("num_humans", 0));
            saveData.set_active_seat(my_prefs.getInt("active_seat", 0));
            saveData.set_can_bank(my_prefs.getBoolean("can_bank", true));
            saveData.set_game_in_progress(my_prefs.getBoolean("game_in_progress", false));
            for (i = 0; i < 4; i++)
                saveData.set_game_players(i, my_prefs.getInt("game_players" + i, -1));

            saveData.set_player_has_thrown(my_prefs.getBoolean("player_has_thrown", false));
            saveData.set_leader_seat(my_prefs.getInt("leader_seat", 0));
            saveData.set_leader_points(my_prefs.getInt("leader_points", 0));
            saveData.set_active_seat(my_prefs.getInt("active_seat", 0));
            saveData.set_option_game_speed(my_prefs.getInt("option_game_speed", 0));
            saveData.set_option_fantasy(my_prefs.getBoolean("option_fantasy", true));
            saveData.set_option_highlight(my_prefs.getBoolean("option_highlight", true));
            saveData.set_standings_count(my_prefs.getInt("standings_count", 0));
            saveData.set_someone_is_over(my_prefs.getBoolean("someone_is_over", false));
            saveData.set_seat_that_is_over(my_prefs.getInt("seat_that_is_over", 0));
            saveData.set_game_over(my_prefs.getBoolean("game_over", true));
            saveData.set_should_start_game(my_prefs.getBoolean("should_start_game", false));
            saveData.set_and_rolling_points(my_prefs.getInt("and_rolling_points", 0));
            saveData.set_and_rolling(my_prefs.getBoolean("and_rolling", false));
            saveData.set_hold_points(my_prefs.getInt("hold_points", 0));
            saveData.set_num_holds(my_prefs.getInt("num_holds", 0));
            saveData.set_throw_hold_points(my_prefs.getInt("throw_hold_points", 0));
            saveData.set_num_throw_holds(my_prefs.getInt("num_throw_holds", 0));
            saveData.set_potential_points(my_prefs.getInt("potential_points", 0));
            saveData.set_num_potential_holds(my_prefs.getInt("num_potential_holds", 0));
            saveData.set_number_thrown(my_prefs.getInt("number_thrown", 0));
            // Six dice, each with three hold flags, a face value and two vertical positions; each
            // key is the field name followed by the die index, e.g. die_face3.
            for (i = 0; i < 6; i++) {
                saveData.set_holds(i, my_prefs.getBoolean("holds" + i, false));
                saveData.set_throw_holds(i, my_prefs.getBoolean("throw_holds" + i, false));
                saveData.set_potential_holds(i, my_prefs.getBoolean("potential_holds" + i, false));
                saveData.set_die_face(i, my_prefs.getInt("die_face" + i, 0));
                saveData.set_die_throw_y(i, my_prefs.getInt("die_throw_y" + i, 0));
                saveData.set_die_current_y(i, my_prefs.getInt("die_current_y" + i, 0));
            }

            // Eight player records keyed by seat 0 to 7; a missing name comes back as the literal
            // defaultValue.
            for (i = 0; i < 8; i++) {
                savePlayers.set_player_name(i, my_prefs.getString("player_name" + i, "defaultValue"));
                savePlayers.set_player_desp_mode(i, my_prefs.getInt("desp_mode" + i, 0));
                savePlayers.set_player_games_played(i, my_prefs.getInt("games_played" + i, 0));
                savePlayers.set_player_wins(i, my_prefs.getInt("wins" + i, 0));
                savePlayers.set_player_ties(i, my_prefs.getInt("ties" + i, 0));
                savePlayers.set_points_this_game(i, my_prefs.getInt("points_this_game" + i, 0));
            }

        }
    }

    /**
     * Writes the game state, six dice and eight players under the key names loadGameData reads,
     * then commits, which blocks until the write finishes.
     */
    public void saveGameData(SharedPreferences my_prefs) {

        int i;
        SharedPreferences.Editor ed = my_prefs.edit();
        ed.putInt("number_of_games_started",saveData.get_number_of_games_started());
        ed.putInt("num_humans",saveData.get_num_humans());
        ed.putInt("active_seat",saveData.get_active_seat());
        ed.putBoolean("game_in_progress",saveData.get_game_in_progress());
        for (i = 0; i < 4; i++)
            ed.putInt("game_players" + i,saveData.get_game_players(i));
        ed.putBoolean("player_has_thrown",saveData.get_player_has_thrown());
        ed.putInt("option_game_speed",saveData.get_option_game_speed());
        // Stored as a float; loadGameData reads it with getFloat only when the 1.5 marker is set,
        // because SharedPreferences throws ClassCastException when a key is read with a getter of
        // another type, and older stores hold this key as a boolean.
        ed.putFloat("option_sound",saveData.get_option_sound());
        ed.putBoolean("option_fantasy",saveData.get_option_fantasy());
        ed.putBoolean("option_highlight",saveData.get_option_highlight());
        ed.putInt("standings_count",saveData.get_standings_count());
        ed.putBoolean("game_over",saveData.get_game_over());
        ed.putBoolean("should_start_game",saveData.get_should_start_game());
        ed.putBoolean("can_bank",saveData.get_can_bank());
        ed.putInt("leader_seat",saveData.get_leader_seat());
        ed.putInt("leader_points",saveData.get_leader_points());
        ed.putBoolean("someone_is_over",saveData.get_someone_is_over());
        ed.putInt("seat_that_is_over",saveData.get_seat_that_is_over());
        ed.putInt("and_rolling_points",saveData.get_and_rolling_points());
        ed.putBoolean("and_rolling",saveData.get_and_rolling());
        ed.putInt("hold_points",saveData.get_hold_points());
        ed.putInt("num_holds",saveData.get_num_holds());
        ed.putInt("throw_hold_points",saveData.get_throw_hold_points());
        ed.putInt("num_throw_holds",saveData.get_num_throw_holds());
        ed.putInt("potential_points",saveData.get_potential_points());
        ed.putInt("num_potential_holds",saveData.get_num_potential_holds());
        ed.putInt("bankable_points",saveData.get_bankable_points());
        ed.putInt("number_thrown",saveData.get_number_thrown());

        for (i = 0; i < 6; i++) {
            ed.putBoolean("holds" + i,saveData.get_holds(i));
            ed.putBoolean("throw_holds" + i,saveData.get_throw_holds(i));
            ed.putBoolean("potential_holds" + i,saveData.get_potential_holds(i));
            ed.putInt("die_face" + i,saveData.get_die_face(i));
            ed.putInt("die_current_y" + i,saveData.get_die_current_y(i));
            ed.putInt("die_throw_y" + i,saveData.get_die_throw_y(i));
        }
        for (i = 0; i < 8; i++) {
            ed.putString("player_name" + i,savePlayers.get_player_name(i));
            ed.putInt("style" + i,savePlayers.get_player_style(i));
            ed.putInt("desp_mode" + i,savePlayers.get_player_desp_mode(i));
            ed.putInt("games_played" + i,savePlayers.get_player_games_played(i));
            ed.putInt("wins" + i,savePlayers.get_player_wins(i));
            ed.putInt("ties" + i,savePlayers.get_player_ties(i));
            ed.putInt("points_this_game" + i,savePlayers.get_points_this_game(i));
        }

        // The markers are written in the same editor as the data, so they change only when the
        // whole batch is committed; the next load then sees the 1.5 marker and takes the float
        // sound path.
        ed.putBoolean("data_is_valid",false);
        ed.putBoolean("data_is_valid_for_version_1_5",true);
        ed.commit();
    }

}
