package com.peltalin.fabulousfarkle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

/** Test helpers: games restored from saved state, dice that fall as told, and what views show. */
final class Play {

    static final GlobalSaveClass save = GlobalSaveClass.getInstance();
    static final GlobalNonSaveClass nonSave = GlobalNonSaveClass.getInstance();
    static final GlobalPlayerClass players = GlobalPlayerClass.getInstance();

    private Play() { }

    /**
     * Saves the game that setup describes (Alice in the human's place, a game in progress), as a
     * game left earlier has it, then launches the app on it. Returns the host as the game screen
     * comes on top.
     */
    static Host restore(Runnable setup) {
        // A Host is created before any state is set, and a second one is created to launch.
        new Host();
        players.set_player_name(7, "Alice");
        save.set_num_humans(1);
        save.set_game_in_progress(true);
        // Setup runs after the defaults above, so it can override any of them.
        setup.run();
        // The state must be in the saved preferences before the second Host launches, because the
        // game is read back from there.
        new Common().saveGameData(RuntimeEnvironment.getApplication()
                .getSharedPreferences(Common.data_filename, Context.MODE_PRIVATE));
        Host host = new Host();
        host.launch();
        while (!(host.top() instanceof MainActivity)) host.idle(16);
        return host;
    }

    /** Sets the six dice's faces, given as the numbers they show. */
    static void faces(int... shown) {
        // Faces are stored zero-based, so a shown 6 is saved as 5. It needs at least six numbers,
        // or it throws ArrayIndexOutOfBoundsException.
        for (int die = 0; die < 6; die++) save.set_die_face(die, shown[die] - 1);
    }

    /** A throw made: the dice show these numbers, and the first ones score the points given. */
    static void thrown(int points, int scoring, int... shown) {
        save.set_player_has_thrown(true);
        save.set_number_thrown(6);
        faces(shown);
        // Only the first `scoring` dice are marked, so callers must list the scoring dice first.
        for (int die = 0; die < scoring; die++) save.set_potential_holds(die, true);
        save.set_num_potential_holds(scoring);
        save.set_potential_points(points);
    }

    /** The game's next throws show these numbers, in the order the dice are thrown. */
    static void script(Activity game, int... shown) {
        Deque<Integer> next = new ArrayDeque<>();
        // Values are queued zero-based, as nextInt(6) returns them.
        for (int n : shown) next.add(n - 1);
        try {
            // Depends on MainActivity having a field named "r". If it is renamed, this throws
            // IllegalStateException.
            Field r = MainActivity.class.getDeclaredField("r");
            r.setAccessible(true);
            r.set(game, new Random() {
                @Override public int nextInt(int bound) {
                    // Only six-sided calls take scripted faces. Other bounds, and calls after the
                    // queue runs out, get real random numbers.
                    return bound == 6 && !next.isEmpty() ? next.poll() : super.nextInt(bound);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs one of the game's own private methods. */
    static Object call(Object target, String method) {
        try {
            // Finds only methods that take no arguments and are declared on the target's own
            // class, not inherited ones.
            Method m = target.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static int image(Activity a, int id) {
        // Gives the resource id the drawable was created from, as Robolectric's shadow records it.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
