/*
 * Shows a ranked table of the eight saved player slots, each column a separate TextView whose
 * lines line up row by row. onCreate sizes the views through Common and counts visits to decide
 * whether the footer message shows, then calls update_standings. onResume calls update_standings
 * again, so the table is rebuilt each time the screen returns to view. Rankings read wins, ties,
 * games and names from the GlobalPlayerClass singleton and write nothing back.
 */
package com.peltalin.fabulousfarkle;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.text.DecimalFormat;

public class StandingsActivity extends AppCompatActivity {
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final Common common = new Common();
    private MediaPlayer buttonSound;
    /**
     * One multi-line TextView per column; update_standings fills each with eight newline-separated
     * rows.
     */
    TextView nums, names, games, wins, ties, pct, msg;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        update_standings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standings);
        hideSystemBars();
        final ImageButton btnBack;
        btnBack = findViewById(R.id.btnStandingsBack);
        // Returning true consumes every touch, so the button image is swapped by hand and the
        // screen closes on release rather than through a click listener.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnBack.setImageResource(R.drawable.btn_back_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBack.setImageResource(R.drawable.btn_back);
                    finish();
                }
                return true;
            }
        });
        ImageView spacer = findViewById(R.id.standingsSpacer);
        nums = findViewById(R.id.standingsNumbers);
        names = findViewById(R.id.standingsNames);
        games = findViewById(R.id.standingsGamesPlayed);
        wins = findViewById(R.id.standingsWins);
        ties = findViewById(R.id.standingsTies);
        pct = findViewById(R.id.standingsPct);
        msg = findViewById(R.id.msgBackgroundGames);
        // The count is bumped before it is read, so on the sixth opening num is 6, passes the test
        // and the message is hidden.
        saveData.increment_standings_count();
        int num = saveData.get_standings_count();
        if (num > 5){
            // Alpha 0 hides the message but it still takes its place in the layout.
            msg.setAlpha(0);
        }
        float size = common.translate_font_size(18f);
        nums.setTextSize(size);
        names.setTextSize(size);
        games.setTextSize(size);
        wins.setTextSize(size);
        ties.setTextSize(size);
        pct.setTextSize(size);
        msg.setTextSize(common.translate_font_size(12f));
        ViewGroup.LayoutParams params = btnBack.getLayoutParams();
        params.width = (int) common.translate_width(200);
        params.height = (int) common.translate_height(100);
        btnBack.setLayoutParams(params);
        params = spacer.getLayoutParams();
        params.width = (int) common.translate_width(183);
        params.height = (int) common.translate_height(191);
        spacer.setLayoutParams(params);
        // Every column shares one height so their rows of text stay level with each other.
        int column_height = (int) common.translate_height(441);
        params = nums.getLayoutParams();
        params.width = (int) common.translate_width(185);
        params.height = column_height;
        nums.setLayoutParams(params);
        params = names.getLayoutParams();
        params.width = (int) common.translate_width(262);
        params.height = column_height;
        names.setLayoutParams(params);
        params = games.getLayoutParams();
        params.width = (int) common.translate_width(134);
        params.height = column_height;
        games.setLayoutParams(params);
        params = wins.getLayoutParams();
        params.width = (int) common.translate_width(123);
        params.height = column_height;
        wins.setLayoutParams(params);
        params = ties.getLayoutParams();
        params.width = (int) common.translate_width(119);
        params.height = column_height;
        ties.setLayoutParams(params);
        params = pct.getLayoutParams();
        params.width = (int) common.translate_width(138);
        params.height = column_height;
        pct.setLayoutParams(params);
        update_standings();
    }

    /**
     * Ranks slots 0 to 7 into ranked_slots and rebuilds every column, so onResume shows results
     * that changed while the screen was hidden.
     */
    private void update_standings(){
        // Only the first eight entries of each nine-slot array are used, one per player slot.
        int wins, games, ties, max_total_games, game_played;
        double[] pct = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] final_pct = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        double max_win_pct;
        int[] slot_games = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] ranked_slots = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        boolean already_ranked;
        for(int j = 0; j < 8; j++){
            wins = savePlayers.get_player_wins(j);
            ties = savePlayers.get_player_ties(j);
            games = savePlayers.get_player_games_played(j);
            slot_games[j] = games;
            if (games > 0){
                // A tie counts as half a win: 3 wins and 2 ties in 10 games gives (6 + 2) / 20 =
                // 0.400.
                pct[j] = (wins * 2 + ties)/(double)(games * 2);
            }else{
                pct[j] = 0;
            }
        }
        int new_count = 0;
        int max_row;
        int index = 0;
        // Selection pass: each round picks the best unranked slot and appends it to ranked_slots,
        // so eight rounds give a full ordering.
        while(new_count < 8){
            // find largest so far...
            max_win_pct = -99.99;
            max_total_games = 999999;
            max_row = -1;
            for(int j = 0; j < 8; j++) {
                already_ranked = false;
                for (int k = 0; k < new_count; k++) {
                    if (j == ranked_slots[k]) {
                        already_ranked = true;
                        break;
                    }
                }
                if (!already_ranked) {
                    game_played = slot_games[j];
                    double new_pct = pct[j];
                    // Ties on percentage go to the slot with fewer games; if games also match, the
                    // lower slot number stays first. Example: slots 2 and 5 both at .500 with 4
                    // and 2 games put slot 5 ahead.
                    if (new_pct > max_win_pct) {
                        max_win_pct = new_pct;
                        max_total_games = game_played;
                        max_row = j;
                    } else if (new_pct == max_win_pct) {
                        if (game_played < max_total_games) {
                            max_total_games = game_played;
                            max_row = j;
                        }
                    }
                    // Records the last unranked slot seen, as a fallback if no candidate was
                    // chosen.
                    index = j; // set row index to anything not used if above tests fail
                }
            }
            //if statements failed, place "index" in spot and keep going.
            if (max_row == -1){
                max_row = index;
            }
            ranked_slots[new_count] = max_row;
            // The winning percentage is kept in rank order for the percentage column.
            final_pct[new_count] = max_win_pct;
            // Marks the chosen slot so its data can no longer win a later round, alongside the
            // already_ranked check.
            pct[max_row] = -1.0;
            slot_games[max_row] = 9999;
            new_count++;
        }
        // Rank labels are fixed; only the other columns depend on the sort.
        StringBuilder s = new StringBuilder("1.\n2.\n3.\n4.\n5.\n6.\n7.\n8.");
        nums.setText(s.toString());
        s = new StringBuilder();
        for(int j = 0; j < 8; j++){
            // Every column indexes by ranked_slots[j], so row j of each column belongs to the same
            // player.
            String this_name = savePlayers.get_player_name(ranked_slots[j]);
            s.append(this_name).append("\n");
        }
        names.setText(s.toString());
        s = new StringBuilder();
        for(int j = 0; j < 8; j++){
            s.append(savePlayers.get_player_games_played(ranked_slots[j])).append("\n");
        }
        this.games.setText(s.toString());
        s = new StringBuilder();
        for(int j = 0; j < 8; j++){
            s.append(savePlayers.get_player_wins(ranked_slots[j])).append("\n");
        }
        this.wins.setText(s.toString());
        s = new StringBuilder();
        for(int j = 0; j < 8; j++){
            s.append(savePlayers.get_player_ties(ranked_slots[j])).append("\n");
        }
        this.ties.setText(s.toString());
        s = new StringBuilder();
        // The pattern drops the leading zero: 0.4 prints as .400 and 1.0 as 1.000.
        DecimalFormat dff = new DecimalFormat(".000");
        for(int j = 0; j < 8; j++){
            s.append(dff.format(final_pct[j])).append("\n");
        }
        this.pct.setText(s.toString());
    }

    /**
     * Hides status and navigation bars; a swipe shows them briefly. With no insets controller the
     * bars are left as they are.
     */
    private void hideSystemBars() {
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(decorView);
        if (windowInsetsController == null) {
            return;
        }
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }
}
