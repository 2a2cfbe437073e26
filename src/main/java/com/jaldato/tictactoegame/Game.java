/*
 * Runs a tic-tac-toe round on a 3×3 grid of buttons for two people or one person against a
 * computer player, with a per-round timer, themed colors and figures, and statistics, day streaks
 * and challenges kept in the "settings" preferences. onCreate reads those preferences, sizes and
 * themes the board, shows start-up dialogs and starts an update check. Each board tap then reaches
 * onClick, which marks the cell and asks checkWinner for the board state. It then either hands the
 * turn to scheduleAiTurn or ends the round through finishRound and saveGameStats. cellStates,
 * movesMade, playerOneTurn and boardActive are shared by all of these and decide whose tap counts,
 * and resetGame restores them for the next round. The timer tasks are static and are cancelled
 * when a round ends, when the board resets and when the activity is destroyed.
 */
package com.jaldato.tictactoegame;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import play.ReviewManagerImpl;

import review.ReviewConnection;

import tasks.ListenerQueue;
import tasks.SuccessEntry;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.Tasks;

import update.ContextModule;
import update.InstallException;
import update.PlayCoreLogger;
import update.RequestStep;
import update.UpdateComponent;
import update.UpdateComponentHolder;
import update.UpdateManager;
import update.UpdateService;
import update.UpdateServiceConnection;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import effects.VibrationEffects;

import app.listeners.RatingFlowListener;
import app.listeners.GameDialogClickListener;
import app.listeners.EmptyDialogClickListener;
import app.listeners.MainMenuClickListener;
import app.listeners.GameTimerTask;
import app.listeners.GameResultDialog;
import app.listeners.SignInResultListener;

/**
 * Only the nine board buttons get this activity as their click listener, so onClick may cast its
 * view to Button and treat it as a board cell. The menu buttons and the AI checkbox use
 * MainMenuClickListener instead.
 */
public class Game extends Activity implements View.OnClickListener
{
    // Gameplay variables
    public final Button[] boardButtons = new Button[9];
    /**
     * One entry per board cell in row-major order: 2 means empty, 0 holds player one's figure and
     * 1 holds player two's or the AI's. Every cell starts at 2 and resetGame sets it back to 2.
     */
    public final int[] cellStates = new int[]{2,2,2,2,2,2,2,2,2};
    /**
     * Counts the moves made in the current round. checkWinner treats more than 8 moves without a
     * winning line as a draw, so the ninth move that does not win ends the round.
     */
    public int movesMade;
    /**
     * Flipped right after each move is stored, so when checkWinner runs it already names the
     * player who did not make the last move.
     */
    public boolean playerOneTurn;

    // Theme and appearance
    public int theme;
    public ImageView playerOneIcon, playerTwoIcon;
    public TextView playerOneLabel, playerTwoLabel, playerOneScore, playerTwoScore, timerView, dayStreakView, challengesView;
    public ConstraintLayout rootLayout;
    /**
     * Kept as hex strings and parsed with Color.parseColor each time they are used. Only themes 0
     * to 2 set the cell colors, and they are read only while coloredCells is true.
     */
    public String playerOneColor, playerTwoColor, cellColorOne, cellColorTwo;
    /**
     * True for themes 0 to 2. When set, a taken cell gets its player's cell color and resetGame
     * paints every cell back to the plain board color.
     */
    public boolean coloredCells;
    /**
     * The same two drawable objects go on every cell that a player takes. Because onCreate tints
     * them, each figure shows in its player's color.
     */
    public Drawable playerOneDrawable, playerTwoDrawable;

    // Game state
    public boolean boardActive;
    /**
     * Set to true at start-up and in resetGame, and set to false by finishRound when a round ends.
     */
    public boolean boardIdle;
    public boolean switchPlayersAfterEachRound;
    /**
     * Starts as true in onCreate, so the first toggle in resetGame makes it false and player two
     * opens the second round.
     */
    public boolean switchSides; // Used when rounds end & player sides are switched
    /**
     * When true, onStop and onDestroy write the default names back into the stored player-name
     * preferences.
     */
    public boolean resetNamesOnClose;

    // Game stats
    public int playerOneWins;
    /**
     * Held only in memory and set to 0 in onCreate. The score views show these values.
     */
    public int playerTwoWins;
    public String playerOneName, playerTwoName;

    // AI control
    public boolean aiEnabled;
    /**
     * Shortens the AI's delay before moving from 800 ms to 10 ms, and the wait before the result
     * dialog from 1200 ms to 350 ms.
     */
    public boolean fastThinking;
    /**
     * Static, so every instance of this activity shares it. Values 1 and 2 pick a random order of
     * win and block checks, 0 and 3 use one combined pass, and any other value leads to a random
     * cell.
     */
    public static int aiDifficulty;
    /**
     * The eight lines of three that win: three rows, three columns and two diagonals, given as
     * cell indexes 0 to 8 in row-major order.
     */
    public final int[][] winningLines = {
            new int[] {0, 1, 2},
            new int[] {3, 4, 5},
            new int[] {6, 7, 8},
            new int[] {0, 3, 6},
            new int[] {1, 4, 7},
            new int[] {2, 5, 8},
            new int[] {0, 4, 8},
            new int[] {2, 4, 6},
    };

    // Animation for blinking effects
    public final AlphaAnimation blinkAnimation = new AlphaAnimation(0.25f, 1.0f);
    /**
     * Filled by checkWinner with the three cells of a completed line. finishRound reads it to know
     * which cells should blink.
     */
    public final Button[] winningButtons = new Button[3];

    // Timer handling
    public int gameMode;
    /**
     * Static, so these tasks live on their own Timer threads beyond a single screen. That is why
     * onDestroy, resetGame and the end-of-round code cancel them.
     */
    public static GameTimerTask secondsTimerTask;
    public static GameTimerTask millisTimerTask;
    /**
     * Elapsed round time that formatTime rounds to whole seconds. Mode 1 sets it back to 2.0 after
     * moves.
     */
    public Double elapsedSeconds = 0.0;
    public boolean timerEnabled;
    /**
     * Adds a second task that runs every 50 ms next to the one that runs every second, and makes
     * the final time show a fraction after the seconds.
     */
    public boolean timerMilliseconds;
    /**
     * Guards against starting a second set of timer tasks while one set already runs.
     * saveGameStats and resetGame clear it.
     */
    public boolean timerRunning = false;
    /**
     * formatTime fills seconds and minutes. saveGameStats adds them to the stored time spent and
     * shows milliseconds after the dot.
     */
    public int seconds, minutes, milliseconds;

    // Settings & preferences
    public boolean vibrationsEnabled;
    /**
     * The "settings" preferences file. It holds the user's options, the statistics, the day-streak
     * dates and the challenge counters.
     */
    public SharedPreferences settingsPrefs;
    public CheckBox aiCheckBox;
    /**
     * Static vibrator service, used by checkWinner for move and round-end effects.
     */
    public static Vibrator vibrator;

    // Screen and device info
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Compared with Oreo (API 26) to decide whether vibrations and the timer can be turned on.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    // Other / temporary
    public boolean namesDataSaved = false;

    /**
     * Sets up the screen in a fixed order. The board and listeners are built first, then the
     * dialogs and round state, then the theme colors, then the labels that use those colors, and
     * finally the settings, the day streak and the update check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Read screen size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the size of the default display in pixels. The board size
        // below is derived from it.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // Hide the action bar
        ActionBar actionBar = getActionBar();
        // Throws NullPointerException when the window has no action bar, before hide() would be
        // called on null.
        Objects.requireNonNull(actionBar);
        actionBar.hide();

        // Stored in the static field so that checkWinner can vibrate without looking the service
        // up again.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Assign static UI elements first
        rootLayout = findViewById(R.id.layout_constraint_root);
        playerOneLabel = findViewById(R.id.txtPlayerOneLabel);
        playerTwoLabel = findViewById(R.id.txtPlayerTwoLabel);
        playerOneIcon = findViewById(R.id.ico_playerOne);
        playerTwoIcon = findViewById(R.id.ico_playerTwo);
        playerOneScore = findViewById(R.id.txtPlayerOneScore);
        playerTwoScore = findViewById(R.id.txtPlayerTwoScore);
        TextView timerDisplay = findViewById(2131296855);
        timerView = findViewById(R.id.txtTimer);
        dayStreakView = findViewById(R.id.txtDayStreak);
        challengesView = findViewById(R.id.txtChallengesCompleted);

        // Build board buttons
        {
            // Looks up each cell by its resource entry name btn_board_0 to btn_board_8. onClick
            // reads the digit back from that name, so the names and the array indexes must match.
            for (int buttonNumber = 0; buttonNumber < boardButtons.length; buttonNumber++)
            {
                String resID = "btn_board_" + buttonNumber;
                int id = getResources().getIdentifier(resID, "id", getPackageName());
                boardButtons[buttonNumber] = findViewById(id);
                boardButtons[buttonNumber].setOnClickListener(this);

                ViewGroup.LayoutParams layoutParams = boardButtons[buttonNumber].getLayoutParams();

                // Example: a width of 1080 px gives (1080 − 150) / 3 = 310 px per cell. The width
                // is set before the height check below, so only the height can shrink.
                int buttonSizeBySWidth = (screenWidth - 150) / 3;  // 3 rows and columns

                layoutParams.width = buttonSizeBySWidth;

                // The height shrinks by 50 px once when three cells would take more than half the
                // screen height. For example, a height of 1600 gives 800 < 930, so the cell
                // becomes 310 × 260. A height of 2340 gives 1170, so the cell stays 310 × 310.
                if (buttonSizeBySWidth * 3 > screenHeight / 2)
                {
                    buttonSizeBySWidth -= 50;
                }

                layoutParams.height = buttonSizeBySWidth;

                // The layout params are written back so that the new width and height take effect.
                boardButtons[buttonNumber].setLayoutParams(layoutParams); // Apply the changes
            }
        }

        // Assign button click listeners
        findViewById(R.id.btn_resetScore).setOnClickListener(new MainMenuClickListener(this, 0));
        findViewById(R.id.btn_resetBoard).setOnClickListener(new MainMenuClickListener(this, 1));
        findViewById(R.id.btn_settings).setOnClickListener(new MainMenuClickListener(this, 2));
        aiCheckBox = findViewById(R.id.cb_useAI);
        aiCheckBox.setOnClickListener(new MainMenuClickListener(this, 3));

        // Get settings preferences
        settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        // Written as 5 on every launch. It is the second number of the "completed/max" challenge
        // counter shown below and in incrementChallengesCompleted.
        settingsPrefs.edit().putInt("challengesMax", 5).apply();

        // Send out info to the user (about new version)
        if (!settingsPrefs.getBoolean("u_whatsNewMessageShown_v521", false))
        {
            // The dialog cannot be cancelled, so it closes only through its positive button, whose
            // listener is built with mode 0.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.infoMessage_v521_title))
                    .setMessage(getString(R.string.infoMessage_v521_desc))
                    .setPositiveButton(getString(R.string.ok), new GameDialogClickListener( 0, this))
                    .setCancelable(false)
                    .setIcon(getResources().getDrawable(2131689472, null));
            AlertDialog alert = alertDialog.create();

            // A dialog shown while the activity is finishing could not attach to its window, so it
            // is skipped then.
            if (!isFinishing())
                alert.show();
        }

        // Send out info to the user (about advantages)
        Log.w("GameLoop/setup", "u_welcomeMessageShown: " + settingsPrefs.getBoolean("u_welcomeMessageShown", false));
        // While "u_welcomeMessageShown" is false, this runs on each start and shows two dialogs
        // that cannot be cancelled.
        if (!settingsPrefs.getBoolean("u_welcomeMessageShown", false))
        {
            Log.w("GameLoop/setup", "Showing welcome message!");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.infoMessage_title))
                    .setMessage(getString(R.string.infoMessage_beforeRatingMessage))
                    .setPositiveButton(getString(R.string.infoMessage_yesPos), new GameDialogClickListener(1, this))
                    .setCancelable(false)
                    .setIcon(getResources().getDrawable(2131689472, null));
            AlertDialog alert = alertDialog.create();

            if (!isFinishing())
                alert.show();

            // Built and shown right after the first dialog, so both are open at the same time and
            // this one sits on top of it.
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.infoMessage_title))
                    .setMessage(getString(R.string.infoMessage_afterRatingMessage))
                    .setPositiveButton(getString(2131820850), new EmptyDialogClickListener())
                    .setCancelable(false)
                    .setIcon(getResources().getDrawable(2131689472, null));
            alert = alertDialog.create();

            if (!isFinishing())
                alert.show();

            Log.w("GameLoop/setup", "u_welcomeMessageShown: " + settingsPrefs.getBoolean("u_welcomeMessageShown", false));
        }

        // Reset some variables
        playerOneWins = 0;
        playerTwoWins = 0;
        playerOneTurn = true;
        switchSides = true;
        movesMade = 0;
        boardActive = true;
        boardIdle = true;

        // Get user data
        theme = settingsPrefs.getInt("pref_appTheme", 0);
        // Only themes 1 to 4 read this flag. When it is true they swap the default figures for
        // themed ones, and theme 0 always keeps the defaults.
        boolean properFigures = settingsPrefs.getBoolean("pref_appTheme_changeFigures", true);
        gameMode = settingsPrefs.getInt("pref_gameMode", 0);
        // The default figures. A theme branch below may replace them before they are tinted.
        playerOneDrawable = getResources().getDrawable(R.drawable.figure_o, null);
        playerTwoDrawable = getResources().getDrawable(R.drawable.figure_x, null);

        // Apply theme colors
        if (theme == 0) // Default theme
        {
            playerOneColor = "#45d8e6";
            playerTwoColor = "#e645b8";
            cellColorOne = "#20474A";
            cellColorTwo = "#331D2D";
            coloredCells = true;
            for (Button boardSlot : boardButtons)
            {
                boardSlot.setBackgroundColor(Color.parseColor("#303030"));
            }
        }
        else if (theme == 1)
        {
            playerOneColor = "#78BD4D";
            playerTwoColor = "#723ABD";
            cellColorOne = "#313A29";
            cellColorTwo = "#2A293A";
            coloredCells = true;
            for (Button boardSlot : boardButtons)
            {
                boardSlot.setBackgroundColor(Color.parseColor("#303030"));
            }

            if (properFigures)
            {
                playerOneDrawable = getResources().getDrawable(R.drawable.figure_pumpkin, null);
                playerTwoDrawable = getResources().getDrawable(R.drawable.figure_coffin, null);
            }
        }
        else if (theme == 2)
        {
            playerOneColor = "#A10E2D";
            playerTwoColor = "#F74569";
            cellColorOne = "#22040A";
            cellColorTwo = "#430C17";
            coloredCells = true;
            for (Button boardSlot : boardButtons)
            {
                boardSlot.setBackgroundColor(Color.parseColor("#303030"));
            }

            if (properFigures)
            {
                playerOneDrawable = getResources().getDrawable(R.drawable.figure_fire, null);
                playerTwoDrawable = getResources().getDrawable(R.drawable.figure_deadmaninwheelchair, null);
            }
        }
        else if (theme == 3)
        {
            // Themes 3 and 4 put an image behind the board, give the cells a partly transparent
            // background and keep their cells uncolored. They add black shadows and white text so
            // the labels stay readable on the image.
            playerOneColor = "#7DB05D";
            playerTwoColor = "#D0DB97";
            coloredCells = false;
            for (Button boardSlot : boardButtons)
            {
                boardSlot.setBackgroundColor(Color.parseColor("#7A303030"));
            }

            Drawable tempDrawable = getResources().getDrawable(R.drawable.archery_bg, null);
            rootLayout.setBackground(tempDrawable);

            // Set proper text shadow colors
            TextView tempView = findViewById(R.id.txtDayStreakTitle);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtTimer);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtPlayerOneScore);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtPlayerTwoScore);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtChallengesCompleted);
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtDayStreak);
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtPlayerOneLabel);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));

            tempView = findViewById(R.id.txtPlayerTwoLabel);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));

            if (properFigures)
            {
                playerOneDrawable = getResources().getDrawable(R.drawable.figure_arrowtarget, null);
                playerTwoDrawable = getResources().getDrawable(R.drawable.figure_arrow, null);
            }
        }
        else if (theme == 4)
        {
            playerOneColor = "#D99FF2";
            playerTwoColor = "#8E58D6";
            coloredCells = false;
            for (Button boardSlot : boardButtons)
            {
                boardSlot.setBackgroundColor(Color.parseColor("#7A303030"));
            }

            Drawable tempDrawable = getResources().getDrawable(R.drawable.nightmare_bg, null);
            rootLayout.setBackground(tempDrawable);

            // Set proper text shadow colors
            TextView tempView = findViewById(R.id.txtDayStreakTitle);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtTimer);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtPlayerOneScore);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtPlayerTwoScore);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtChallengesCompleted);
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtDayStreak);
            tempView.setTextColor(getResources().getColor(R.color.white, null));

            tempView = findViewById(R.id.txtPlayerOneLabel);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));

            tempView = findViewById(R.id.txtPlayerTwoLabel);
            tempView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black, null));

            if (properFigures)
            {
                playerOneDrawable = getResources().getDrawable(R.drawable.figure_ghost_red, null);
                playerTwoDrawable = getResources().getDrawable(R.drawable.figure_ghost_purple, null);
            }
        }

        // Apply player names
        playerOneName = settingsPrefs.getString("pref_playerOneName", getString(R.string.defaultPlayerOneName));
        playerTwoName = settingsPrefs.getString("pref_playerTwoName", getString(R.string.defaultPlayerTwoName));

        // Assign static UI elements second (after theme color application, so they are set)
        playerOneLabel.setText(playerOneName);
        playerOneLabel.setTextColor(Color.parseColor(playerOneColor));
        playerTwoLabel.setText(playerTwoName);
        playerTwoLabel.setTextColor(Color.parseColor(playerTwoColor));
        // Tinting the shared drawables colors every figure placed later, since onClick and the AI
        // put these same objects on the cells.
        playerOneDrawable.setTint(Color.parseColor(playerOneColor));
        playerTwoDrawable.setTint(Color.parseColor(playerTwoColor));
        playerOneIcon.setColorFilter(Color.parseColor(playerOneColor));
        playerTwoIcon.setColorFilter(Color.parseColor(playerTwoColor));
        // Only player one's icon is visible at first, which marks that player one moves first.
        playerTwoIcon.setVisibility(View.GONE);

        // When true, resetGame alternates which player opens each new round.
        switchPlayersAfterEachRound = settingsPrefs.getBoolean("pref_switchPlayersAfterEachRound", false);

        // Read settings
        resetNamesOnClose = settingsPrefs.getBoolean("pref_resetPlayersNamesAfterClosingApp", false);

        // Below Oreo, vibrations and the timer are forced off no matter what is saved in the
        // preferences.
        if (sdkVersion < Build.VERSION_CODES.O) // If user's SDK version is older than Oreo (26) - it doesn't support these features
        {
            vibrationsEnabled = false;
            timerEnabled = false;
        }
        else
        {
            vibrationsEnabled = settingsPrefs.getBoolean("pref_vibrations", true);
            timerEnabled = settingsPrefs.getBoolean("pref_timer", true);
        }

        timerMilliseconds = settingsPrefs.getBoolean("pref_timerMilliseconds", false);

        // Game mode 1 always uses the millisecond timer, even if its preference is off.
        if (gameMode == 1)
        {
            timerMilliseconds = true;
        }

        fastThinking = settingsPrefs.getBoolean("pref_fastThinking", false);
        // Medium (1) is used when no difficulty has been saved.
        aiDifficulty = settingsPrefs.getInt("pref_aiDifficulty", 1);
        aiEnabled = settingsPrefs.getBoolean("pref_ai", false);
        aiCheckBox.setChecked(aiEnabled);

        // If AI is enabled, set player 2's name to AI
        if (aiEnabled)
        {
            playerTwoName = "AI";
            playerTwoLabel.setText("AI");
        }

        // Apply day streak & challenges stuff
        refreshDayStreak();

        // Shows completed over maximum. For example, 2 completed challenges and the maximum of 5
        // written above give "2/5".
        challengesView.setText(String.format(Locale.getDefault(), "%d/%d", settingsPrefs.getInt("challengesCompleted", 0), settingsPrefs.getInt("challengesMax", 0)));

        // Check for app updates
        UpdateComponent updateComponent;
        // Locking on the holder class lets only one caller create the shared component. Later
        // calls reuse the one stored in UpdateComponentHolder.component.
        synchronized (UpdateComponentHolder.class)
        {
            if (UpdateComponentHolder.component == null)
            {
                Context applicationContext = getApplicationContext();
                // Uses the application context when there is one and falls back to this activity
                // otherwise.
                ContextModule contextModule = new ContextModule(applicationContext == null ? this : applicationContext, 1);
                UpdateComponentHolder.component = new UpdateComponent(contextModule);
            }
            updateComponent = UpdateComponentHolder.component;
        }

        UpdateManager updateManager = updateComponent.contextModule.updateManager();
        String packageName = updateManager.context.getPackageName();
        PlayCoreLogger updateLogger = UpdateService.LOGGER;
        UpdateService updateService = updateManager.service;
        UpdateServiceConnection serviceConnection = updateService.connection;
        Task updateInfoTask;

        // Without a service connection, no request is sent. The task fails at once with
        // InstallException(-9), and the same code is logged at error level if that level is
        // enabled.
        if (serviceConnection == null)
        {
            Object[] errorArgs = {-9};

            if (Log.isLoggable("PlayCore", Log.ERROR))
                Log.e("PlayCore", PlayCoreLogger.format(updateLogger.tag, "onError(%d)", errorArgs));

            updateInfoTask = Tasks.forException(new InstallException(-9));
        }
        else
        {
            updateLogger.info("requestUpdateInfo(%s)", packageName);
            // Two RequestStep runnables are chained: the one posted to the connection's handler
            // carries the request runnable. The result reaches taskSource, whose task is handed on
            // below.
            TaskCompletionSource taskSource = new TaskCompletionSource();
            RequestStep requestRunnable = new RequestStep(updateService, taskSource, packageName, taskSource);
            RequestStep connectRunnable = new RequestStep(serviceConnection, taskSource, taskSource, requestRunnable);
            serviceConnection.handler().post(connectRunnable);
            updateInfoTask = taskSource.task;
        }

        // The listener is queued for the main thread on whichever task was chosen above, the
        // failed one or the pending one, and then notifyIfComplete is called on it.
        SignInResultListener updateListener = new SignInResultListener(this, updateManager);
        SuccessEntry listenerEntry = new SuccessEntry(ListenerQueue.MAIN_THREAD, updateListener);
        updateInfoTask.listeners.add(listenerEntry);
        updateInfoTask.notifyIfComplete();

        Log.v("GameLoop/setup", "Setup complete.");
        Log.v("GameLoop/setup", "App theme: " + settingsPrefs.getInt("pref_appTheme", 0) + ".");

        // Puts the chosen difficulty after the AI checkbox text. A value outside 0 to 3 leaves the
        // text unchanged.
        if (Game.aiDifficulty == 0)
        {
            aiCheckBox.setText(getString(R.string.game_use_ai) + " (" + getString(R.string.difficulty_easy) + ")");
        }
        else if (Game.aiDifficulty == 1)
        {
            aiCheckBox.setText(getString(R.string.game_use_ai) + " (" + getString(R.string.difficulty_medium) + ")");
        }
        else if (Game.aiDifficulty == 2)
        {
            aiCheckBox.setText(getString(R.string.game_use_ai) + " (" + getString(R.string.difficulty_hard) + ")");
        }
        else if (Game.aiDifficulty == 3)
        {
            aiCheckBox.setText(getString(R.string.game_use_ai) + " (" + getString(R.string.difficulty_true) + ")");
        }
    }

    /**
     * Handles a tap on a board cell. It stores the move for the player whose turn it is, gets the
     * board state from checkWinner and then starts the AI turn, ends the round or starts the
     * timer.
     */
    @Override
    public void onClick(View view)
    {
        // Any board button that shows text is ignored before its id is looked at.
        if (!((Button) view).getText().toString().isEmpty())
            return;

        // Retrieve ID string and get index numbers from the string ID (for easier operation with buttons)
        String buttonID = view.getResources().getResourceEntryName(view.getId()); // returns the entry name, example: "btn_board_6"
        // Reads the cell index from the last character of the entry name. For example,
        // "btn_board_6" gives 6. This works because the indexes 0 to 8 are one digit each.
        int buttonNumber = Integer.parseInt(buttonID.substring(buttonID.length() - 1));

        // An occupied cell makes no move, so it neither checks the board nor resets the clock.
        if (cellStates[buttonNumber] != 2)
            return;

       // Taps are dropped while the AI is waiting to move and after a round has ended, since both
       // clear boardActive.
       if (boardActive)
       {
           // Player one's result is kept from the check before the AI turn, so each move is
           // checked (and vibrates) once.
           int winnerResult = -1;

           // With the AI on, player two's side is never tapped during play, because scheduleAiTurn
           // clears boardActive until the AI has moved.
           if (playerOneTurn) // Player one's move
           {
               if (cellStates[buttonNumber] == 2)
               {
                   // Personalization stuff
                   view.setForeground(playerOneDrawable);

                   if (coloredCells)
                       view.setBackgroundColor(Color.parseColor(cellColorOne));

                   // Gameplay stuff
                   cellStates[buttonNumber] = 0;
                   // The move is counted before the turn flips and before checkWinner, which needs
                   // both values to tell a draw from a win and to know who won.
                   movesMade++;
                   playerTwoIcon.setVisibility(View.VISIBLE);
                   playerOneIcon.setVisibility(View.GONE);
                   // When checkWinner returns 3 (round still going), scheduleAiTurn is called. It
                   // does nothing unless the AI is on and it is now player two's turn.
                   playerOneTurn = !playerOneTurn;

                   // Check winning after x moves and execute AI code
                   if ((winnerResult = checkWinner()) == 3)
                       scheduleAiTurn();
               }
           }
           else // Player two's move
           {
               if (cellStates[buttonNumber] == 2)
               {
                   // Personalization stuff
                   view.setForeground(playerTwoDrawable);

                   if (coloredCells)
                       view.setBackgroundColor(Color.parseColor(cellColorTwo));

                   // Gameplay stuff
                   cellStates[buttonNumber] = 1;
                   movesMade++;
                   playerTwoIcon.setVisibility(View.GONE);
                   playerOneIcon.setVisibility(View.VISIBLE);
                   playerOneTurn = !playerOneTurn;
               }
           }

           // Check winning after player two's move
           if (winnerResult == -1)
               winnerResult = checkWinner();

           // A result of 1 means player one made the last, winning move.
           if (winnerResult == 1)
           {
               // With the timer on, game mode 1 always starts the millisecond task, so both tasks
               // exist here.
               if (gameMode == 1 && timerEnabled)
               {
                   secondsTimerTask.cancel();
                   millisTimerTask.cancel();
               }

               // Counts each win against medium AI. checkChallenges shows its challenge once this
               // count reaches 5.
               if (aiEnabled && aiDifficulty == 1)
               {
                   SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                   prefs.edit().putInt("ch_playedAIOnMedium", prefs.getInt("ch_playedAIOnMedium", 0) + 1).apply();
               }

               // Counts wins in a row against the true-expert AI. A loss or a draw sets it back to
               // 0, and checkChallenges shows its challenge at 10.
               if (aiEnabled && aiDifficulty == 3)
               {
                   SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                   prefs.edit().putInt("ch_trueExpert", prefs.getInt("ch_trueExpert", 0) + 1).apply();
               }

               // Shows the blink and posts the result dialog first. The score, the stats and the
               // stopped timer follow right away.
               finishRound(1, true, false);

               // playerOneWins is increased and shown, then saveGameStats stops the timer and
               // closes the board.
               playerOneWins++;
               playerOneScore.setText(playerOneWins + "");
               saveGameStats();
               playerOneIcon.setVisibility(View.VISIBLE);
               playerTwoIcon.setVisibility(View.GONE);
           }
           else if (winnerResult == 2)
           {
               // A result of 2 means player two won on a tap, which only happens when the AI is
               // off.
               if (gameMode == 1 && timerEnabled)
               {
                   secondsTimerTask.cancel();
                   millisTimerTask.cancel();
               }

               if (aiEnabled && aiDifficulty == 3) // Check if the AI won with true expert difficulty
               {
                   SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                   prefs.edit().putInt("ch_trueExpert", 0).apply(); // Reset true expert counter
               }

               finishRound(2, true, false);

               playerTwoWins++;
               playerTwoScore.setText(playerTwoWins + "");
               saveGameStats();
               playerOneIcon.setVisibility(View.GONE);
               playerTwoIcon.setVisibility(View.VISIBLE);
           }
           else if (winnerResult == 0)
           {
               // A result of 0 means the board is full with no line, so there is no blink and no
               // score change.
               if (gameMode == 1 && timerEnabled)
               {
                   secondsTimerTask.cancel();
                   millisTimerTask.cancel();
               }

               if (aiEnabled && aiDifficulty == 3) // A draw against true expert difficulty also breaks the series
               {
                   SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                   prefs.edit().putInt("ch_trueExpert", 0).apply(); // Reset true expert counter
               }

               finishRound(0, false, false);
               saveGameStats();
               playerOneIcon.setVisibility(View.VISIBLE);
               playerTwoIcon.setVisibility(View.VISIBLE);
           }
           else
           {
               // Reset timer to 2s when the board is active in game mode 1
               if (boardActive && gameMode == 1)
               {
                   // Only reached while the round goes on. In mode 1 each such move sets the clock
                   // back to 2.0 s and clears the milliseconds.
                   elapsedSeconds = 2.0;
                   milliseconds = 0;
               }

               // Start timer (either seconds or milliseconds in general)
               if (timerEnabled)
               {
                   // The first move that does not end the round starts the tasks. Later moves find
                   // timerRunning set and leave them running.
                   if (!timerRunning) // Ensure timer runs only once in the loop
                   {
                       timerRunning = true;

                       if (timerEnabled)
                       {
                           // A new Timer is made for each task. The seconds task runs right away
                           // and then every 1000 ms. The millisecond task, when enabled, runs
                           // every 50 ms.
                           secondsTimerTask = new GameTimerTask(this, 0);
                           new Timer().schedule(secondsTimerTask, 0L, 1000L);

                           if (timerMilliseconds)
                           {
                               millisTimerTask = new GameTimerTask(this, 1);
                               new Timer().schedule(millisTimerTask, 0L, 50L);
                           }
                       }

                       Log.e("TimerManager/setup", "Work finished with 4 errors.");
                       Log.e("TimerManager/setup", "Unsupported API. More info at settings page.");
                   }
               }
               else
               {
                   // With the timer off, the timer view is emptied so no stale time shows. Mode 1
                   // also shrinks its text to 15.5.
                   timerView.setText("");

                   if (gameMode == 1)
                   {
                       timerView.setTextSize(17.5f - 2.0f);
                   }
               }
           }
        }
    }

    /**
     * Cancels the static timer tasks so they stop when the screen goes away, and writes the
     * default names back when resetNamesOnClose is set.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Stop the round's timer, so its tasks don't outlive the screen
        if (secondsTimerTask != null)
            secondsTimerTask.cancel();
        if (millisTimerTask != null)
            millisTimerTask.cancel();

        // Reset names upon closing the app
        if (resetNamesOnClose && !namesDataSaved)
        {
            SharedPreferences.Editor editor = settingsPrefs.edit();

            editor.putString("pref_playerOneName", getString(R.string.defaultPlayerOneName));
            editor.putString("pref_playerTwoName", getString(R.string.defaultPlayerTwoName));

            editor.apply();
            namesDataSaved = false;
        }

        Log.wtf("test", "close");
        Log.w("App Info", "App closed.");
    }

    /**
     * Writes the default names back on each stop when resetNamesOnClose is set, so a name typed in
     * this session does not last past it.
     */
    @Override
    public final void onStop()
    {
        super.onStop();

        // Reset names upon closing the activity
        if (resetNamesOnClose && !namesDataSaved)
        {
            SharedPreferences.Editor editor = settingsPrefs.edit();

            editor.putString("pref_playerOneName", getString(R.string.defaultPlayerOneName));
            editor.putString("pref_playerTwoName", getString(R.string.defaultPlayerTwoName));

            editor.apply();
            namesDataSaved = false;
        }

        Log.w("App Info", "Activity closed.");
    }

    // Custom methods

    public final void scheduleAiTurn()
    {
        // Does nothing unless the AI is on and it is player two's turn. Otherwise it locks the
        // board and posts the AI move after a short delay.
        if (!playerOneTurn && aiEnabled)
        {
            // Keeps the player from tapping during the delay. The posted runnable sets it back to
            // true after the AI has moved.
            boardActive = false;

            // The AI waits 800 ms before moving, or 10 ms when fast thinking is on.
            int reactionDelay = 800;

            if (fastThinking)
            {
                reactionDelay = 10;
            }

            // In mode 1 the clock is set back to 2.0 s when the AI's turn begins, just as it is
            // after a player's move.
            if (gameMode == 1)
            {
                elapsedSeconds = 2.0;
                milliseconds = 0;
            }

            // Create new handler for delaying the reaction of the AI (idling a bit)
            new Handler().postDelayed

                    (
                            () ->
                            {
                                // cellBlocked holds the chosen cell index and moveBlocked says
                                // that a win or block was found. They stay -1 and false when no
                                // rule applies.
                                boolean moveBlocked = false;
                                int cellBlocked = -1;

                                // A difficulty that no case below matches leaves moveBlocked
                                // false, so the AI picks a random empty cell.
                                switch (aiDifficulty) // First find a winning move or a move that blocks the player (randomize what's checked first and what's next)
                                {
                                    case 2:
                                    case 1:
                                        // Gives 0 or 1 with equal odds. 0 tries to win first and
                                        // then to block. 1 tries to block first and then to win.
                                        int randomNumber = (int) (Math.random() * 2);

                                        // Win first: each line is searched for two AI cells (1)
                                        // and an empty third cell. Only if no line has that does a
                                        // second loop search for two player-one cells (0) to
                                        // block.
                                        if (randomNumber == 0)
                                        {
                                            for (int[] winningLine : winningLines) // Check moves to win the game
                                            {
                                                int a = winningLine[0], b = winningLine[1], c = winningLine[2];

                                                // Within one line, each of the three pairs is tested
                                                // in turn. The first line that has two AI cells
                                                // and an empty third cell is the one chosen.
                                                if (cellStates[a] == cellStates[b] && cellStates[b] == 1) // If there are two AI cells in this line
                                                {
                                                    if (cellStates[c] == 2) // If that line can be completed to make a winning move
                                                    {
                                                        cellBlocked = c; // Then proceed to use it, and set moveBlocked to true (to complete the loop)
                                                        moveBlocked = true;
                                                        break;
                                                    }
                                                }

                                                // The three pair tests cover each position the empty
                                                // cell can take in the line. For example, in line
                                                // {0,1,2} with cells 1 and 2 owned by the AI and
                                                // cell 0 empty, this second test picks 0.
                                                if (cellStates[b] == cellStates[c] && cellStates[c] == 1)
                                                {
                                                    if (cellStates[a] == 2)
                                                    {
                                                        cellBlocked = a;
                                                        moveBlocked = true;
                                                        break;
                                                    }
                                                }

                                                if (cellStates[a] == cellStates[c] && cellStates[c] == 1)
                                                {
                                                    if (cellStates[b] == 2)
                                                    {
                                                        cellBlocked = b;
                                                        moveBlocked = true;
                                                        break;
                                                    }
                                                }
                                            }

                                            // Reached only when the loop above found no winning
                                            // cell. Each line is then checked for player one's
                                            // two-in-a-row with an empty third cell.
                                            if (!moveBlocked) // If win move WASN'T found, then find one to block the player
                                            {
                                                for (int[] winningLine : winningLines)
                                                {
                                                    int a = winningLine[0], b = winningLine[1], c = winningLine[2];

                                                    if (cellStates[a] == cellStates[b] && cellStates[b] == 0) // If there are two player cells in this line
                                                    {
                                                        if (cellStates[c] == 2) // If that line can be obstructed
                                                        {
                                                            cellBlocked = c; // Then proceed to use it, and set moveBlocked to true (to complete the loop)
                                                            moveBlocked = true;
                                                            break;
                                                        }
                                                    }

                                                    if (cellStates[b] == cellStates[c] && cellStates[c] == 0)
                                                    {
                                                        if (cellStates[a] == 2)
                                                        {
                                                            cellBlocked = a;
                                                            moveBlocked = true;
                                                            break;
                                                        }
                                                    }

                                                    if (cellStates[a] == cellStates[c] && cellStates[c] == 0)
                                                    {
                                                            if (cellStates[b] == 2)
                                                            {
                                                                cellBlocked = b;
                                                                moveBlocked = true;
                                                                break;
                                                            }
                                                    }
                                                }
                                            }
                                        }
                                        else // Find block move first
                                        {
                                            // Block first: player one's threats are searched
                                            // before the AI's own winning cells. This is the same
                                            // search as above, in the other order.
                                            for (int[] winningLine : winningLines)
                                            {
                                                int a = winningLine[0], b = winningLine[1], c = winningLine[2];

                                                if (cellStates[a] == cellStates[b] && cellStates[b] == 0) // If there are two player cells in this line
                                                {
                                                    if (cellStates[c] == 2) // If that line can be obstructed
                                                    {
                                                        cellBlocked = c; // Then proceed to use it, and set moveBlocked to true (to complete the loop)
                                                        moveBlocked = true;
                                                        break;
                                                    }
                                                }

                                                if (cellStates[b] == cellStates[c] && cellStates[c] == 0)
                                                {
                                                    if (cellStates[a] == 2)
                                                    {
                                                        cellBlocked = a;
                                                        moveBlocked = true;
                                                        break;
                                                    }
                                                }

                                                if (cellStates[a] == cellStates[c] && cellStates[c] == 0)
                                                {
                                                    if (cellStates[b] == 2)
                                                    {
                                                        cellBlocked = b;
                                                        moveBlocked = true;
                                                        break;
                                                    }
                                                }
                                            }

                                            // Reached only when nothing needed blocking. The loop
                                            // then looks for a line the AI can complete.
                                            if (!moveBlocked) // If block move WASN'T found, then find one to win the game
                                            {
                                                for (int[] winningLine : winningLines) // Check moves to win the game
                                                {
                                                    int a = winningLine[0], b = winningLine[1], c = winningLine[2];

                                                    if (cellStates[a] == cellStates[b] && cellStates[b] == 1) // If there are two AI cells in this line
                                                    {
                                                        if (cellStates[c] == 2) // If that line can be completed to make a winning move
                                                        {
                                                            cellBlocked = c; // Then proceed to use it, and set moveBlocked to true (to complete the loop)
                                                            moveBlocked = true;
                                                            break;
                                                        }
                                                    }

                                                    if (cellStates[b] == cellStates[c] && cellStates[c] == 1)
                                                    {
                                                        if (cellStates[a] == 2)
                                                        {
                                                            cellBlocked = a;
                                                            moveBlocked = true;
                                                            break;
                                                        }
                                                    }

                                                    if (cellStates[a] == cellStates[c] && cellStates[c] == 1)
                                                    {
                                                        if (cellStates[b] == 2)
                                                        {
                                                            cellBlocked = b;
                                                            moveBlocked = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 0:
                                    case 3:
                                        // One pass over the lines checks both win and block in
                                        // each line before going to the next. So a block in an
                                        // earlier line is chosen before a win in a later line. For
                                        // example, two player cells in row {0,1,2} come before an
                                        // AI pair on diagonal {2,4,6}.
                                        for (int[] winningLine : winningLines) // Check moves to win the game and disrupt the player also
                                        {
                                            int a = winningLine[0], b = winningLine[1], c = winningLine[2];

                                            if (cellStates[a] == cellStates[b] && cellStates[b] == 1) // If there are two AI cells in this line
                                            {
                                                if (cellStates[c] == 2) // If that line can be completed to make a winning move
                                                {
                                                    cellBlocked = c; // Then proceed to use it, and set moveBlocked to true (to complete the loop)
                                                    moveBlocked = true;
                                                    break;
                                                }
                                            }

                                            if (cellStates[b] == cellStates[c] && cellStates[c] == 1)
                                            {
                                                if (cellStates[a] == 2)
                                                {
                                                    cellBlocked = a;
                                                    moveBlocked = true;
                                                    break;
                                                }
                                            }

                                            if (cellStates[a] == cellStates[c] && cellStates[c] == 1)
                                            {
                                                if (cellStates[b] == 2)
                                                {
                                                    cellBlocked = b;
                                                    moveBlocked = true;
                                                    break;
                                                }
                                            }

                                            if (cellStates[a] == cellStates[b] && cellStates[b] == 0) // If there are two player cells in this line
                                            {
                                                if (cellStates[c] == 2) // If that line can be obstructed
                                                {
                                                    cellBlocked = c; // Then proceed to use it, and set moveBlocked to true (to complete the loop)
                                                    moveBlocked = true;
                                                    break;
                                                }
                                            }

                                            if (cellStates[b] == cellStates[c] && cellStates[c] == 0)
                                            {
                                                if (cellStates[a] == 2)
                                                {
                                                    cellBlocked = a;
                                                    moveBlocked = true;
                                                    break;
                                                }
                                            }

                                            if (cellStates[a] == cellStates[c] && cellStates[c] == 0)
                                            {
                                                if (cellStates[b] == 2)
                                                {
                                                    cellBlocked = b;
                                                    moveBlocked = true;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                }

                                // The chosen cell is taken just as a tapped one would be: the
                                // figure and color are set, the cell is marked 1, the move is
                                // counted and the turn is flipped.
                                if (moveBlocked) // If the AI found a cell that wins or blocks, take it here
                                {
                                    // Proceed with the move
                                    boardButtons[cellBlocked].setForeground(playerTwoDrawable);

                                    if (coloredCells)
                                        boardButtons[cellBlocked].setBackgroundColor(Color.parseColor(cellColorTwo));

                                    // Reflect on things internally
                                    cellStates[cellBlocked] = 1;
                                    movesMade++;
                                    playerTwoIcon.setVisibility(View.GONE);
                                    playerOneIcon.setVisibility(View.VISIBLE);
                                    playerOneTurn = !playerOneTurn;
                                }
                                else // Otherwise, use a random cell
                                {
                                    // Select a random empty cell
                                    int cellNumber = -1;
                                    // Picks indexes at random until it finds an empty one. This
                                    // ends because the AI is only scheduled while checkWinner says
                                    // the round goes on, which means fewer than 9 moves and so at
                                    // least one empty cell.
                                    do
                                    {
                                         cellNumber = (int) (Math.random() * 9);
                                    } while (cellStates[cellNumber] != 2);

                                    // Proceed with the move
                                    boardButtons[cellNumber].setForeground(playerTwoDrawable);

                                    if (coloredCells)
                                        boardButtons[cellNumber].setBackgroundColor(Color.parseColor(cellColorTwo));

                                    // Reflect on things internally
                                    cellStates[cellNumber] = 1;
                                    movesMade++;
                                    playerTwoIcon.setVisibility(View.GONE);
                                    playerOneIcon.setVisibility(View.VISIBLE);
                                    playerOneTurn = !playerOneTurn;
                                }

                                // Let the player move again
                                boardActive = true;

                                // Same checks as for player one move
                                int winnerResult = checkWinner();

                               // The turn was just flipped to player one, so any win checkWinner
                               // finds here comes back as 2, the AI's win. A result of 1 cannot
                               // occur in this branch.
                               if (winnerResult == 2)
                               {
                                   if (gameMode == 1 && timerEnabled)
                                   {
                                       secondsTimerTask.cancel();
                                       millisTimerTask.cancel();
                                   }

                                   if (aiEnabled && aiDifficulty == 3) // Check if the AI won with true expert difficulty
                                   {
                                       SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                                       prefs.edit().putInt("ch_trueExpert", 0).apply(); // Reset true expert counter
                                   }

                                   // An AI win ends the round with the blink, and then scores it
                                   // for player two.
                                   finishRound(2, true, false);

                                   playerTwoWins++;

                                   playerTwoScore.setText(playerTwoWins + "");
                                   saveGameStats();
                                   playerOneIcon.setVisibility(View.GONE);
                                   playerTwoIcon.setVisibility(View.VISIBLE);
                               }
                               else if (winnerResult == 0)
                               {
                                   if (gameMode == 1 && timerEnabled)
                                   {
                                       secondsTimerTask.cancel();
                                       millisTimerTask.cancel();
                                   }

                                   if (aiEnabled && aiDifficulty == 3) // A draw against true expert difficulty also breaks the series
                                   {
                                       SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                                       prefs.edit().putInt("ch_trueExpert", 0).apply(); // Reset true expert counter
                                   }

                                   // GameResultDialog reads timeUp only for a win, so this true
                                   // changes nothing.
                                   finishRound(0, false, true);
                                   saveGameStats();
                                   playerOneIcon.setVisibility(View.VISIBLE);
                                   playerTwoIcon.setVisibility(View.VISIBLE);
                               }
                               else
                               {
                                   // Start timer (either seconds or milliseconds in general)
                                   if (timerEnabled)
                                   {
                                       // When the AI opens a round, such as after switched sides,
                                       // this is where the timer tasks start, since no tap has
                                       // started them yet.
                                       if (!timerRunning) // Ensure timer runs only once in the loop
                                       {
                                           timerRunning = true;

                                           secondsTimerTask = new GameTimerTask(this, 0);
                                           new Timer().schedule(secondsTimerTask, 0, 1000);

                                           if (timerMilliseconds)
                                           {
                                               millisTimerTask = new GameTimerTask(this, 1);
                                               new Timer().schedule(millisTimerTask, 0, 50);
                                           }
                                       }
                                   }
                                   else
                                   {
                                       timerView.setText("");

                                       if (gameMode == 1)
                                       {
                                           timerView.setTextSize(17.5f - 2.0f);
                                       }
                                   }
                               }

                            },

                            reactionDelay
                    );
        }
    }

    /**
     * Opens the store page in a browser or store app up to Android 10 (API 29). Newer versions
     * start the in-app review flow instead.
     */
    public final void openRatingPage()
    {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q)
        {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jaldato.tictactoegame");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else
        {
            // The review flow is built on the application context when there is one, otherwise on
            // this activity.
            Context context = getApplicationContext() != null ? getApplicationContext() : this;

            ReviewManagerImpl manager = new ReviewManagerImpl(new ReviewConnection(context));
            // RatingFlowListener gets this activity and the review manager, so it can go on once
            // the review request finishes.
            manager.requestReviewFlow().addOnCompleteListener(new RatingFlowListener(this, manager, 1));
        }
    }

    /**
     * Clears the board for the next round. It empties the cells, stops the blink, picks who moves
     * first, may start the AI's opening move and resets the timer state and view.
     */
    public final void resetGame()
    {
        // Reset board states
        for (int buttonNumber = 0; buttonNumber < boardButtons.length; buttonNumber++)
        {
            // Each cell is set back to empty (2) and its figure is removed. Button text is not
            // touched.
            cellStates[buttonNumber] = 2;
            boardButtons[buttonNumber].setForeground(null);
        }

        // Only colored-cell themes repaint the cells, because themes 3 and 4 never change a cell's
        // background after onCreate.
        if (coloredCells) // Reset board cell colors
        {
            for (Button button : boardButtons)
            {
                button.setBackgroundColor(Color.parseColor("#303030"));
            }
        }

        // Stop animation
        if (blinkAnimation.isInitialized())
        {
            // Stops the repeating blink that finishRound started on the winning cells.
            blinkAnimation.reset();
            blinkAnimation.cancel();
        }

        // Reset some game variables
        movesMade = 0;
        // Opens the board again after saveGameStats closed it at the end of the round.
        boardActive = true;

        if (switchPlayersAfterEachRound)
        {
            // The opening side alternates. Since switchSides starts as true, the rounds after the
            // first open with player two, player one, player two and so on.
            switchSides = !switchSides;

            if (switchSides)
            {
                playerOneTurn = true;
                playerOneIcon.setVisibility(View.VISIBLE);
                playerTwoIcon.setVisibility(View.GONE);
            }
            else
            {
                playerOneTurn = false;
                playerOneIcon.setVisibility(View.GONE);
                playerTwoIcon.setVisibility(View.VISIBLE);
            }

            // When player two opens and the AI is on, the AI makes the first move of the round.
            // Otherwise this call does nothing.
            scheduleAiTurn();
        }
        else
        {
            playerOneTurn = true;
            playerOneIcon.setVisibility(View.VISIBLE);
            playerTwoIcon.setVisibility(View.GONE);
        }

        boardIdle = true;

        // Reset timer
        if (secondsTimerTask != null)
            secondsTimerTask.cancel();

        // The millisecond task is cancelled only when that timer is on, since it is only created
        // then.
        if (timerMilliseconds)
        {
            if (millisTimerTask != null)
                millisTimerTask.cancel();
        }

        // Clearing timerRunning lets the next move that does not end the round start a new set of
        // timer tasks.
        timerRunning = false;
        elapsedSeconds = 0.0;
        minutes = 0;
        seconds = 0;
        milliseconds = 0;
        // Shows the default timer text again. Mode 1 also sets the smaller text size of 15.5.
        timerView.setText(R.string.timerText);

        if (gameMode == 1)
            timerView.setTextSize(17.5f - 2.0f);

        Log.w("GameLoop/reset", "Reset done");
    }

    /**
     * Returns 1 if player one won, 2 if player two won, 0 for a draw and 3 while the round goes
     * on. It also sets winningButtons and plays the matching vibration.
     */
    public final int checkWinner()
    {
        // Compare predefined winning patterns
        int winnerResult;
        boolean gameWon = false;

        // Every line is checked without stopping early, so when two lines are complete at once,
        // the later one in winningLines fills winningButtons.
        for (int[] winningLine : winningLines)
        {
            // A line wins when its three cells hold the same value and that value is not the empty
            // marker 2.
            if (cellStates[winningLine[0]] == cellStates[winningLine[1]]
                    && cellStates[winningLine[1]] == cellStates[winningLine[2]]
                    && cellStates[winningLine[0]] != 2)

            {
                gameWon = true;

                winningButtons[0] = boardButtons[winningLine[0]];
                winningButtons[1] = boardButtons[winningLine[1]];
                winningButtons[2] = boardButtons[winningLine[2]];
            }
        }

        // Winning and calling conditions
        if (gameWon)
        {
            // The caller flips playerOneTurn before calling this. So if it is now player two's
            // turn, player one made the winning move.
            if (!playerOneTurn)
            {
                // It's player Two's turn, so player One won
                if (vibrationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrator.vibrate(VibrationEffects.gameEndEffect());

                winnerResult = 1;
                Log.v("GameLoop/checkWinner", "Successively returned \"winnerResult\" (1).");
            }
            else
            {
                // It's player One's turn, so player Two won
                if (vibrationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrator.vibrate(VibrationEffects.gameEndEffect());

                winnerResult = 2;
                Log.v("GameLoop/checkWinner", "Successively returned \"winnerResult\" (2).");
            }

            Log.v("GameLoop/checkWinner", "Work finished with 0 errors.");
            return winnerResult;
        }
        else // If game didn't finish with a win
        {
            // A win is checked before this, so a ninth move that completes a line counts as a win,
            // not a draw.
            if (movesMade > 8) // If no moves left, it was a draw
            {
                if (vibrationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrator.vibrate(VibrationEffects.gameEndEffect());

                winnerResult = 0;
                Log.v("GameLoop/checkWinner", "Successively returned \"winnerResult\" (0).");

                Log.v("GameLoop/checkWinner", "Work finished with 0 errors.");
                return winnerResult;
            }
            else // Game is still going
            {
                // While the round goes on, each move gives a short move vibration instead of the
                // round-end one.
                if (vibrationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrator.vibrate(VibrationEffects.moveEffect());

                winnerResult = 3;
                return winnerResult;
            }
        }
    }

    /**
     * Ends a round. winningPlayer is 1 or 2 for a win and 0 for a draw. The blink runs only for a
     * win with playBlinkAnimation set, and the result dialog always follows after 1200 ms, or 350
     * ms with fast thinking. timeUp marks a win because the other player's time ran out.
     */
    public final void finishRound(int winningPlayer, boolean playBlinkAnimation, boolean timeUp)
    {
        // Marks the board as no longer idle, the reverse of what resetGame and onCreate set.
        boardIdle = false;

        int showMainMenuDelay = 1200;

        if (fastThinking)
        {
            showMainMenuDelay = 350;
        }

        // The blink settings are applied only for a win. A draw skips both the settings and the
        // animation.
        if (winningPlayer == 1 || winningPlayer == 2)
        {
            blinkAnimation.setDuration(200); // Duration in ms
            blinkAnimation.setStartOffset(20); // Delay before the animation starts
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation forever

            if (playBlinkAnimation) // Only play the animation when requested
            {
                // Uses the cells stored by the latest checkWinner call, so that call must come
                // before this method.
                for (Button winningButton : winningButtons)
                {
                    winningButton.startAnimation(blinkAnimation);
                }
            }
        }

        // Schedule game end dialog check
        new Handler().postDelayed(new GameResultDialog(this, winningPlayer, timeUp), showMainMenuDelay);
    }

    /**
     * Turns elapsedSeconds into "MM : SS" and stores the parts in minutes and seconds. It returns
     * null when the timer is off.
     */
    public final String formatTime()
    {
        if (timerEnabled)
        {
            // Rounds to whole seconds. For example, 125.4 becomes 125, which shows as "02 : 05".
            int totalSeconds = (int) Math.round(elapsedSeconds);

            // Whole days and then whole hours are dropped, so minutes stays within 0 to 59. For
            // example, 3725 s keeps 125 s and shows "02 : 05".
            totalSeconds = totalSeconds % 86400;
            int secondsInHour = totalSeconds % 3600;

            seconds = secondsInHour % 60;
            minutes = secondsInHour / 60;

            return String.format(Locale.getDefault(), "%02d", minutes) + " : " + String.format(Locale.getDefault(), "%02d", seconds);
        }
        else
        {
            return null;
        }
    }

    /**
     * Ends a round's bookkeeping. It stops and shows the timer, closes the board and adds the
     * round to the counters saved in the settings preferences.
     */
    public final void saveGameStats()
    {
        // Stop the timer
        if (timerEnabled)
        {
            // The timer is stopped before the final time is shown, so the view keeps the last
            // value.
            timerRunning = false;
            secondsTimerTask.cancel();

            if (timerMilliseconds)
            {
                millisTimerTask.cancel();
                // The fraction is milliseconds written as a plain integer after the dot. For
                // example, a value of 7 shows as "00 : 03.7".
                timerView.setText(formatTime() + "." + milliseconds);
            }
            else
            {
                timerView.setText(formatTime());
            }
        }

        // Stop any player movement
        boardActive = false;

        // Save the stats (shared preferences)
        SharedPreferences stats = settingsPrefs;
        SharedPreferences.Editor edit = stats.edit();

        // Every finished round counts as a game played, win or draw. checkChallenges looks for a
        // total of 100.
        edit.putInt("stats_gamesPlayed", stats.getInt("stats_gamesPlayed", 0) + 1);

        if (aiEnabled)
            edit.putInt("stats_gamesPlayedWithAI", stats.getInt("stats_gamesPlayedWithAI", 0) + 1);

        if (timerEnabled)
            edit.putInt("stats_gamesPlayed_withTimer", stats.getInt("stats_gamesPlayed_withTimer", 0) + 1);

        if (timerEnabled)
        {
            // Adds this round's time to the stored seconds. For example, 100 stored plus 2 min 5 s
            // gives 100 + 5 = 105, and then 2 × 60 + 105 = 225 is saved.
            int totalSeconds = stats.getInt("stats_timeSpent_seconds", 0) + seconds;

            edit.putInt("stats_timeSpent_seconds", minutes * 60 + totalSeconds);
        }

        // Keeps one counter per theme, such as "stats_gamesPlayed_theme3". checkChallenges counts
        // how many of the five themes have a nonzero counter.
        edit.putInt("stats_gamesPlayed_theme" + theme, stats.getInt("stats_gamesPlayed_theme" + theme, 0) + 1);
        edit.apply();
    }

    /**
     * Shows the stored day streak and decides whether it has lapsed. The last visit date saved by
     * recordDayVisit is compared with today and with yesterday, and a lapsed streak is cleared
     * with a one-time dialog.
     */
    public final void refreshDayStreak()
    {
        // Display current streak
        if (settingsPrefs.getInt("s_lastYear", 0) == 0) // If this is the first ever launch with the new tracking system
        {
            // A stored year of 0 means no visit date has been recorded. The streak is kept as it
            // is and the lost-streak message is turned off.
            settingsPrefs.edit().putInt("dayStreak", settingsPrefs.getInt("dayStreak", 0)).putBoolean("showDayStreakMessageOnStart", false).apply();
            dayStreakView.setText(settingsPrefs.getInt("dayStreak", 0) + "");
            findViewById(R.id.ico_dayStreak).setVisibility(View.VISIBLE);
            return;
        }

        // Date years are counted from 1900 and months from 0, the same form recordDayVisit saves.
        // The last visit is rebuilt on today's time of day, so only the calendar fields are
        // compared below.
        Date currentDate = new Date();
        Date lastDate = new Date();

        lastDate.setYear(settingsPrefs.getInt("s_lastYear", 0));
        lastDate.setMonth(settingsPrefs.getInt("s_lastMonth", 0));
        lastDate.setDate(settingsPrefs.getInt("s_lastDay", 0));

        // Check day streak (custom checking system)
        if (currentDate.getYear() == lastDate.getYear() && currentDate.getMonth() == lastDate.getMonth() && currentDate.getDate() == lastDate.getDate())
        {
            // Currently visited today, nothing to do
            dayStreakView.setText(settingsPrefs.getInt("dayStreak", 0) + "");
            // The streak icon is hidden when today's visit is already counted. In the other cases
            // it is shown.
            findViewById(R.id.ico_dayStreak).setVisibility(View.INVISIBLE);
            return;
        }

        // Check if last date was yesterday
        currentDate.setDate(currentDate.getDate() - 1);

        // Date corrects a day of 0 into the previous month. For example, stepping back from the
        // 1st of March gives the last day of February, so a visit on that day still counts as
        // yesterday.
        if (currentDate.getYear() == lastDate.getYear() && currentDate.getMonth() == lastDate.getMonth() && currentDate.getDate() == lastDate.getDate())
        {
            // Build up the streak
            dayStreakView.setText(settingsPrefs.getInt("dayStreak", 0) + "");
            // The last visit was yesterday, so the streak is still alive and is shown unchanged.
            // The count only goes up in recordDayVisit.
            findViewById(R.id.ico_dayStreak).setVisibility(View.VISIBLE);
            return;
        }

        // If not, reset the streak (if visiting for the first time AND if the last visit data isn't reset)
        currentDate.setDate(currentDate.getDate() + 1);

        // Moves back to today and converts the absolute gap in milliseconds into whole days,
        // cutting off any part of a day. The number is only used in the dialog text.
        long differenceInDays = TimeUnit.DAYS.convert(Math.abs(currentDate.getTime() - lastDate.getTime()), TimeUnit.MILLISECONDS);

        // This flag is true by default and recordDayVisit sets it to true, so a lapsed streak is
        // reported and cleared once.
        if (settingsPrefs.getBoolean("showDayStreakMessageOnStart", true))
        {
            if (settingsPrefs.getInt("s_lastYear", 0) != 0) // If the user has visited before, and there will be something to lose
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.dayStreakLostMessage_title)
                        .setMessage(getResources().getString(R.string.dayStreakLostMessage_message) + " (" + getResources().getString(R.string.dayStreakLostMessage_daysInARow) + " " + differenceInDays + " " + getResources().getString(R.string.dayStreakLostMessage_days) + ")")
                        .setPositiveButton(R.string.ok, new GameDialogClickListener(3, this))
                        .setCancelable(false)
                        .setIcon(getResources().getDrawable(R.drawable.ic_day_streak_24dp, null));
                AlertDialog alert = alertDialog.create();

                if (!isFinishing())
                    alert.show();
            }
            // Clearing the streak and setting the stored year to 0 makes later calls take the
            // first-launch branch until recordDayVisit saves a new date.
            settingsPrefs.edit().putBoolean("showDayStreakMessageOnStart", false).putInt("dayStreak", 0).putInt("s_lastYear", 0).apply();
        }

        // Shows the streak after the lapse handling, which is 0 whenever the block above cleared
        // it.
        dayStreakView.setText(settingsPrefs.getInt("dayStreak", 0) + "");
        findViewById(R.id.ico_dayStreak).setVisibility(View.VISIBLE);
    }

    /**
     * Counts today as a visit once per calendar day. It saves the date, increases the streak,
     * updates the best streak and then refreshes the view.
     */
    public final void recordDayVisit()
    {
        // Set before the same-day check, so a lapse found later will be reported again.
        settingsPrefs.edit().putBoolean("showDayStreakMessageOnStart", true).apply();

        // Get current date
        Date currentDate = new Date();

        // Check visit (if it was recorded not long ago)
        if (settingsPrefs.getInt("s_lastYear", 0) == currentDate.getYear() && settingsPrefs.getInt("s_lastMonth", 0) == currentDate.getMonth() && settingsPrefs.getInt("s_lastDay", 0) == currentDate.getDate())
            return;

        // Save current date data
        settingsPrefs.edit()
                .putInt("s_lastYear", currentDate.getYear())
                .putInt("s_lastMonth", currentDate.getMonth())
                .putInt("s_lastDay", currentDate.getDate())
                .putInt("dayStreak", settingsPrefs.getInt("dayStreak", 0) + 1)
                .apply();

        // Check for highest ever streak
        if (settingsPrefs.getInt("highestDayStreak", 0) < settingsPrefs.getInt("dayStreak", 0))
        {
            // The best streak only grows, to match the current streak whenever the current one
            // goes past it.
            settingsPrefs.edit().putInt("highestDayStreak", settingsPrefs.getInt("dayStreak", 0)).apply();
        }

        // Display new current streak
        dayStreakView.setText(settingsPrefs.getInt("dayStreak", 0) + "");

        // Call current streak refreshing
        refreshDayStreak();
    }

    /**
     * Adds one to the completed-challenges counter and redraws "completed/max" with the new value.
     */
    public final void incrementChallengesCompleted()
    {
        // Increase completed challenges counter
        SharedPreferences.Editor editor = settingsPrefs.edit();
        // apply() updates the in-memory preferences at once, so the read below already sees the
        // increased count.
        editor.putInt("challengesCompleted", settingsPrefs.getInt("challengesCompleted", 0) + 1);
        editor.apply();

        // Refresh view with new info
        challengesView.setText(String.format(Locale.getDefault(), "%d/%d", settingsPrefs.getInt("challengesCompleted", 0), settingsPrefs.getInt("challengesMax", 0)));
    }

    /**
     * Updates the explorer count, then shows a one-time dialog for each challenge whose goal is
     * met. Each "_shown" flag stops that challenge from being counted or shown again.
     */
    public final void checkChallenges()
    {
        { // Count explorer
            // The count is stored only until it reaches 5. After that it is left as it is.
            if (settingsPrefs.getInt("ch_explorer", 0) != 5) // If it wasn't completed
            {
                int count = 0;

                // Counts the themes 0 to 4 that have at least one game played. For example, games
                // in themes 0, 2 and 3 give 3.
                for (int currentTheme = 0; currentTheme < 5; currentTheme++)
                {
                    if (settingsPrefs.getInt("stats_gamesPlayed_theme" + currentTheme, 0) != 0)
                    {
                        count++;
                    }
                }

                SharedPreferences.Editor editor = settingsPrefs.edit();
                editor.putInt("ch_explorer", count);
                editor.apply();
            }
        }

        { // Check AI enjoyer
            // Fires when the medium-AI win count that onClick keeps is exactly 5 and the dialog
            // has not been shown yet.
            if (settingsPrefs.getInt("ch_playedAIOnMedium", 0) == 5 && !settingsPrefs.getBoolean("ch_playedAIOnMedium_shown", false)) // If it was just completed
            {
                // Display alert about completed challenge
                showDialog(getString(R.string.challengeTitle_confident), getString(R.string.challengeCompletedMessage_confident));

                // Increase challenges completed counter
                incrementChallengesCompleted();

                // Disable future dialog (save prefs)
                settingsPrefs.edit().putBoolean("ch_playedAIOnMedium_shown", true).apply();
            }
        }

        { // Check true expert
            // Fires at exactly 10 true-expert wins in a row. onClick and the AI turn reset this
            // count on any loss or draw.
            if (settingsPrefs.getInt("ch_trueExpert", 0) == 10 && !settingsPrefs.getBoolean("ch_trueExpert_shown", false)) // If it was just completed
            {
                // Display alert about completed challenge
                showDialog(getString(R.string.challengeTitle_true_expert), getString(R.string.challengeCompletedMessage_true_expert));

                // Increase challenges completed counter
                incrementChallengesCompleted();

                // Disable future dialog (save prefs)
                settingsPrefs.edit().putBoolean("ch_trueExpert_shown", true).apply();
            }
        }

        { // Check explorer
            // Uses the explorer count written by the first block of this method, so a new theme
            // can complete this challenge in the same call.
            if (settingsPrefs.getInt("ch_explorer", 0) == 5 && !settingsPrefs.getBoolean("ch_explorer_shown", false)) // If it was just completed
            {
                // Display alert about completed challenge
                showDialog(getString(R.string.challengeTitle_explorer), getString(R.string.challengeCompletedMessage_explorer));

                // Increase challenges completed counter
                incrementChallengesCompleted();

                // Disable future dialog (save prefs)
                settingsPrefs.edit().putBoolean("ch_explorer_shown", true).apply();
            }
        }

        { // Check practice
            // Compares the total number of games with exactly 100, as saved by saveGameStats.
            if (settingsPrefs.getInt("stats_gamesPlayed", 0) == 100 && !settingsPrefs.getBoolean("ch_practice_shown", false)) // If it was just completed
            {
                // Display alert about completed challenge
                showDialog(getString(R.string.challengeTitle_practice), getString(R.string.challengeCompletedMessage_practice));

                // Increase challenges completed counter
                incrementChallengesCompleted();

                // Disable future dialog (save prefs)
                settingsPrefs.edit().putBoolean("ch_practice_shown", true).apply();
            }
        }

        { // Check Day Streak
            // Compares the current day streak with exactly 20, as kept by recordDayVisit and
            // refreshDayStreak.
            if (settingsPrefs.getInt("dayStreak", 0) == 20 && !settingsPrefs.getBoolean("ch_persistence_shown", false)) // If it was just completed
            {
                // Display alert about completed challenge
                showDialog(getString(R.string.challengeTitle_persistence), getString(R.string.challengeCompletedMessage_persistence));

                // Increase challenges completed counter
                incrementChallengesCompleted();

                // Disable future dialog (save prefs)
                settingsPrefs.edit().putBoolean("ch_persistence_shown", true).apply();
            }
        }
    }

    /**
     * Shows a challenge-completed dialog with a trophy icon. The title is the common prefix
     * followed by the challenge's own title.
     */
    public final void showDialog(String titleText, String messageText)
    {
        // The dialog cannot be cancelled and its button does nothing more, so it only closes the
        // dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.challengeCompletedTitle) + " " + titleText)
                .setMessage(messageText)
                .setPositiveButton(R.string.ok, new EmptyDialogClickListener())
                .setCancelable(false)
                .setIcon(getResources().getDrawable(R.drawable.trophy, null));
        AlertDialog alert = alertDialog.create();

        // Skipped while the activity is finishing. Its callers still increase the counter and set
        // the shown flag, so such a challenge gets no dialog later.
        if (!isFinishing())
            alert.show();
    }
}
