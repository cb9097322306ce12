/*
 * Hosts one Makhos checkers game screen and wires its buttons, menu, settings dialog and lifecycle
 * to a shared GameController. onCreate builds the Settings object first, then the
 * OnlineGameSession and GameController that both read it, links session and controller to each
 * other, starts the Play billing connection and, unless the user is ad-free, sets up ads. Button
 * and menu handlers call into the controller's current CheckersGame for hints, undo, saving and
 * side swapping, and refreshButtons re-syncs the toolbar after most changes. Game state survives
 * restarts through preference keys: onStop and swapSides write the position, first colour, player
 * colour and history, and onResume picks up a board composed elsewhere.
 */
package elmelio.checkers.makhos;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import c.a.a.a.a0;
import c.a.a.a.d0;
import c.a.a.a.w;
import c.a.a.a.x;
import c.b.b.a.j.a.zs;

import com.google.android.gms.ads.AdView;

import app.game.BoardRefreshCallback;
import app.game.ButtonClickListener;
import checkers.app.game.GameConfig;
import app.game.GameController;
import app.game.OnlineGameSession;
import app.game.GameLoadCallback;
import app.game.ColorChoiceCallback;
import app.common.game.Settings;
import app.ui.SquareState;
import checkers.common.MenuHost;
import checkers.common.Prefs;
import checkers.common.TermStrings;
import checkers.common.ViewIds;
import checkers.common.menu.MenuBuilder;
import checkers.common.menu.MenuListener;
import checkers.common.settings.DifficultyListener;
import checkers.common.settings.Dialogs;
import checkers.common.settings.Features;
import checkers.common.settings.ObjectStore;
import checkers.common.settings.OkListener;
import checkers.common.settings.ParentalControlListener;
import checkers.common.settings.SettingsDialog;
import checkers.common.settings.SkinNextListener;
import checkers.common.settings.SkinPrevListener;
import checkers.common.settings.dialogs.ConfirmDialog;
import checkers.common.settings.dialogs.LoadDialog;
import app.board.model.Color;
import app.board.model.PlayerStats;
import app.board.model.GameStatus;
import app.board.model.Position;
import checkers.core.model.Clock;
import checkers.game.CheckersGame;
import app.board.engine.Move;
import checkers.core.model.MoveList;
import checkers.game.SearchPlayer;
import checkers.core.online.OnlineTermStrings;
import checkers.core.online.TurnOffTimerListener;
import checkers.core.online.ui.BaseAbstractActivity;
import checkers.monetization.google.play.AdsInitListener;
import checkers.monetization.google.play.AdsManager;
import checkers.monetization.google.play.BillingConnectionListener;
import checkers.monetization.google.play.BillingManager;
import checkers.monetization.google.play.SkuDetailsListener;
import checkers.util.Callback;
import checkers.util.Scheduler;
import checkers.util.Stopwatch;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import elmelio.games.services.play.GamesService;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * Activity for the Makhos board; the controller field it casts in getController is the same object
 * stored in gameController by onCreate.
 */
public class MakhosChAppActivity extends BaseAbstractActivity implements MenuHost
{
    /**
     * Set from R.id.gameBoard in onCreate; null until then, so handlers that use it must only run
     * after the layout is inflated.
     */
    public MakhosChBoardView    boardView              = null;
    
    /**
     * Created once in onCreate and also stored in the inherited controller field, so
     * gameController and getController() refer to the same instance.
     */
    public GameController          gameController;
    
    /**
     * Toolbar buttons that onCreate gives a ButtonClickListener; each id must exist in
     * R.layout.main, because findViewById is used without a null check.
     */
    public static final int[]      BUTTON_IDS  = {R.id.btnNewGame,
            R.id.btnRematch, R.id.btnSurrender,
            R.id.btnProposeDraw, R.id.btnChat, R.id.btnUndo, R.id.btnSettings,
            R.id.btnMenu, R.id.btnDisconnect};
    
    /**
     * Asks the search engine for a hint move list, times the search with the shared stopwatch,
     * shows the elapsed time and a clock benchmark in the gadget, then marks each move's from and
     * to squares on the board.
     */
    public void btnHint_Click(View v)
    {
        // Reset before the search so that lap() below measures only the time taken by findHint.
        Stopwatch.shared.reset(0L);
        CheckersGame state = getController().game;
        MoveList hint;
        // Without a running game there is nothing to search, so hint stays null and nothing on
        // screen changes.
        if (state != null)
            hint = SearchPlayer.findHint(state);
        else
            hint = null;
        if (hint != null)
        {
            CheckersGadgetView gadget = findViewById(R.id.checkersGadget);
            gadget.setText("Time: " + Stopwatch.shared.lap().millis + " Benchmark: "
                    + Clock.system.benchmark());
            gadget.invalidate();
            // Old highlights are cleared first so only the squares of this hint remain marked.
            boardView.clearHighlights();
            // A hint may hold several moves, as in a multi-jump capture; every from and to square
            // of each one is marked Exclusive.
            for (Iterator<Move> it = hint.moves.iterator(); it.hasNext();)
            {
                Move m = it.next();
                boardView.highlight(m.to, SquareState.Exclusive);
                boardView.highlight(m.from, SquareState.Exclusive);
            }
            // A single invalidate after all highlights redraws the board once instead of once per
            // square.
            boardView.invalidate();
        }
    }
    
    /**
     * Schedules a board refresh, updates the toolbar and then lets the controller resume the
     * current game or start a new one; any failure is only printed so the click cannot crash the
     * activity.
     */
    public void btnPlay_Click(View v)
    {
        try
        {
            Scheduler.runLater(this, 1L, new BoardRefreshCallback(this));
            refreshButtons();
            gameController.resumeOrStart(true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the settings dialog from the current Settings: each option is either shown with its
     * stored value or hidden when its feature flag is off, and the callback below applies the
     * chosen values to the live board and engine once OK is pressed.
     */
    public void btnSettings_Click(View v)
    {
        Settings pd = settings;
        // Run by OkListener after the dialog is confirmed; it reapplies board settings, updates
        // the engine difficulty and refreshes the buttons.
        final Callback onSettingsDialogClose = new Callback()
        {
            
            @Override
            public void onComplete(Object val)
            {
                MakhosChBoardView board = findViewById(R.id.gameBoard);
                // applySettings receives the current board state, or null when no game exists; on
                // true only the gadget style is reloaded, otherwise the whole board view is reset.
                if (board.applySettings((getController().game != null) ? getController().game.boardState
                        : null))
                {
                    CheckersGadgetView gadget = findViewById(R.id.checkersGadget);
                    gadget.applyStyle(GameConfig.get(MakhosChAppActivity.this).getGadgetStyle());
                }
                else
                {
                    board.resetView();
                }
                GameController con = getController();
                SearchPlayer g = con.computerSearch;
                // The running search player keeps its own level, so a changed difficulty must be
                // copied into it here or the engine would keep its old strength until a new game.
                if (g != null && g.level != con.settings.getDifficulty())
                {
                    con.computerSearch.level = con.settings.getDifficulty();
                    Toast
                            .makeText(
                                    con.context,
                                    R.string.term_toast_difficulty_changed,
                                    Toast.LENGTH_SHORT).show();
                }
                refreshButtons();
                board.setShowFrame(settings.isBoardFrameOn());
            }
        };
        SettingsDialog s = new SettingsDialog(this);
        // Parental control has its own listener, which gets the dialog and settings so it can
        // react when the box is ticked.
        CheckBox box = s.findViewById(ViewIds.parentalControlBox);
        box.setOnClickListener(new ParentalControlListener(box, this, pd, s));
        Button b = s.findViewById(ViewIds.dialogButtonOK);
        b.setOnClickListener(new OkListener(pd, s, this,
                onSettingsDialogClose));
        CheckBox darkBox = s.findViewById(ViewIds.boxDarkCells);
        // Dark cells are read from preferences with their own default only when the option is
        // enabled; otherwise the box is removed from the layout.
        if (pd.darkCellsEnabled)
            darkBox.setChecked(pd.preferences.getBoolean("DarkCellsKey", pd.darkCellsDefault));
        else
            darkBox.setVisibility(View.GONE);
        // Several boxes below are hidden without any condition, so their stored values are loaded
        // but the user cannot change them in this dialog.
        CheckBox immersiveModeBox = s
                .findViewById(ViewIds.immersiveModeBox);
        immersiveModeBox.setVisibility(View.GONE);
        CheckBox randomBox = s.findViewById(ViewIds.randomBox);
        randomBox.setVisibility(View.GONE);
        if (s.findViewById(ViewIds.chooseRulesBox) != null)
            s.findViewById(ViewIds.chooseRulesBox)
                    .setVisibility(View.GONE);
        CheckBox parentalControlBox = s
                .findViewById(ViewIds.parentalControlBox);
        // The box is ticked when a parental password is already stored, so its state reflects
        // whether the lock is set rather than a separate flag.
        if (pd.parentalControlAvailable)
            parentalControlBox.setChecked(!StringUtil.isEmpty(pd
                    .getParentalPassword()));
        else
            parentalControlBox.setVisibility(View.GONE);
        CheckBox mustTakeBox = s
                .findViewById(ViewIds.boxMandatoryJumps);
        mustTakeBox.setVisibility(View.GONE);
        CheckBox numbersBox = s.findViewById(ViewIds.numbersBox);
        numbersBox.setChecked(pd.isNumbersOn());
        if (!pd.numbersAvailable)
            numbersBox.setVisibility(View.GONE);
        CheckBox biggerBox = s
                .findViewById(ViewIds.boxShowBiggerFigures);
        biggerBox.setChecked(pd.preferences.getBoolean("ShowBiggerFigures", pd.biggerFiguresDefault));
        if (!pd.biggerFiguresAvailable)
            biggerBox.setVisibility(View.GONE);
        CheckBox boxFlipHorizontally = s
                .findViewById(ViewIds.boxFlipHorizontally);
        boxFlipHorizontally.setChecked(Prefs.getBoolean(this,
                "FlipBoardHorizontally", false));
        boxFlipHorizontally.setVisibility(View.GONE);
        CheckBox boxFlipVertically = s
                .findViewById(ViewIds.boxFlipVertically);
        boxFlipVertically.setChecked(pd.preferences.getBoolean("FlipBoardVerticallyKey", false));
        boxFlipVertically.setVisibility(View.GONE);
        CheckBox autoDiceBox = s.findViewById(ViewIds.autoDiceBox);
        autoDiceBox.setChecked(pd.preferences.getBoolean("AutoDiceKey", true));
        if (!pd.autoDiceAvailable)
            autoDiceBox.setVisibility(View.GONE);
        CheckBox longMovesBox = s.findViewById(ViewIds.longMovesBox);
        longMovesBox.setChecked(pd.preferences.getBoolean("LongMovesKey", true));
        if (!pd.longMovesAvailable)
            longMovesBox.setVisibility(View.GONE);
        CheckBox quickMovesBox = s
                .findViewById(ViewIds.quickMovesBox);
        quickMovesBox.setChecked(pd.isQuickMovesOn());
        if (!Features.quickMovesEnabled)
            quickMovesBox.setVisibility(View.GONE);
        CheckBox talkBackBox = s.findViewById(ViewIds.boxTalkBack);
        talkBackBox.setChecked(pd.preferences.getBoolean("TalkBackKey", false));
        talkBackBox.setVisibility(View.GONE);
        CheckBox maxCapturingBox = s
                .findViewById(ViewIds.maxCapturingBox);
        maxCapturingBox.setChecked(pd.preferences.getBoolean("MaxCapturingKey", true));
        maxCapturingBox.setVisibility(View.GONE);
        CheckBox doublingCubeBox = s
                .findViewById(ViewIds.doublingCubeBox);
        doublingCubeBox.setChecked(pd.preferences.getBoolean("DoublingCubeKey", false));
        if (!pd.doublingCubeAvailable)
            doublingCubeBox.setVisibility(View.GONE);
        CheckBox soundBox = s.findViewById(ViewIds.playSoundsBox);
        soundBox.setChecked(pd.isSoundOn());
        CheckBox showNextMovesBox = s
                .findViewById(ViewIds.highlightCellsBox);
        showNextMovesBox.setChecked(pd.isHighlightCellsOn());
        if (!pd.highlightCellsAvailable)
            showNextMovesBox.setVisibility(View.GONE);
        CheckBox highlightHomeBox = s
                .findViewById(ViewIds.highlightHome);
        highlightHomeBox.setChecked(pd.preferences.getBoolean("HighlightHome", false));
        if (!pd.highlightHomeAvailable)
            highlightHomeBox.setVisibility(View.GONE);
        // Single player visibility depends on two later checks: it is hidden when the board frame
        // option is shown, and also whenever single player mode is forced.
        CheckBox singlePlayerBox = s
                .findViewById(ViewIds.isSinglePlayerBox);
        singlePlayerBox.setChecked(pd.isSinglePlayer());
        CheckBox showBoardFrameBox = s
                .findViewById(ViewIds.showBoardFrameBox);
        showBoardFrameBox.setChecked(pd.isBoardFrameOn());
        if (!pd.boardFrameAvailable)
            showBoardFrameBox.setVisibility(View.GONE);
        else singlePlayerBox.setVisibility(View.GONE);
        if (pd.singlePlayerForced)
            singlePlayerBox.setVisibility(View.GONE);
        CheckBox markLastMoveBox = s
                .findViewById(ViewIds.markLastMoveBox);
        markLastMoveBox.setChecked(pd.isMarkLastMoveOn());
        if (!pd.markLastMoveAvailable)
            markLastMoveBox.setVisibility(View.GONE);
        CheckBox showAttackedBox = s
                .findViewById(ViewIds.showAttackedPiecesBox);
        showAttackedBox.setChecked(pd.preferences.getBoolean("UseShowAttackedPiecesKey",
                pd.showAttackedPiecesDefault));
        if (!pd.attackedPiecesAvailable)
            showAttackedBox.setVisibility(View.GONE);
        CheckBox hintBox = s.findViewById(ViewIds.enableHintBox);
        hintBox.setChecked(pd.preferences.getBoolean("EnableHintKey", false));
        if (!pd.hintAvailable)
            hintBox.setVisibility(View.GONE);
        CheckBox undoBox = s.findViewById(ViewIds.enableUndoBox);
        // The preference stores the opposite sense, DisableUndoMove, so the box is ticked when
        // that value is false.
        undoBox.setChecked(!pd.preferences.getBoolean("DisableUndoMove", false));
        if (!Features.undoOptionEnabled)
            undoBox.setVisibility(View.GONE);
        SeekBar difficultySeekBar = s
                .findViewById(ViewIds.difficultySeekBar);
        // Without the difficulty feature every part of the difficulty row is hidden; the
        // description becomes INVISIBLE, so it still takes up space, while the rest are GONE.
        if (!pd.difficultyAvailable)
        {
            s.findViewById(ViewIds.difficultyDesc).setVisibility(View.INVISIBLE);
            s.findViewById(ViewIds.difficultySeekBar).setVisibility(View.GONE);
            s.findViewById(ViewIds.difficultyMinValue)
                    .setVisibility(View.GONE);
            s.findViewById(ViewIds.difficultyMaxValue)
                    .setVisibility(View.GONE);
            s.findViewById(ViewIds.difficultyLevel).setVisibility(View.GONE);
        }
        else
        {
            // The seek bar always starts at zero, so its range and position are shifted by
            // minDifficulty; with min 1, max 10 and difficulty 4 the maximum is 9 and the progress
            // is 3.
            difficultySeekBar
                    .setMax(pd.maxDifficulty - pd.minDifficulty);
            difficultySeekBar.setProgress(pd.getDifficulty()
                    - pd.minDifficulty);
            TextView difficultyLevel = s
                    .findViewById(ViewIds.difficultyLevel);
            // The label shows difficulty + 1 - min; with min 0 and difficulty 4 it reads "level
            // 5", with min 1 it reads "level 4".
            difficultyLevel.setText(pd
                    .getText(
                            TermStrings.term_stats_level)
                    .toLowerCase()
                    + " "
                    + (pd.getDifficulty() + 1 - pd.minDifficulty));
            difficultySeekBar
                    .setOnSeekBarChangeListener(new DifficultyListener(
                            difficultyLevel, pd));
        }
        
        TextView boardSizeDesc = s.findViewById(ViewIds.boardSizeDesc);
        SeekBar boardSizeSeekBar = s.findViewById(ViewIds.boardSizeSeekBar);
        TextView boardSizeMin = s.findViewById(ViewIds.boardSizeMinValue);
        TextView boardSizeMax = s.findViewById(ViewIds.boardSizeMaxValue);
        if (!pd.boardSizeAvailable)
        {
            boardSizeDesc.setVisibility(View.GONE);
            boardSizeSeekBar.setVisibility(View.GONE);
            boardSizeMin.setVisibility(View.GONE);
            boardSizeMax.setVisibility(View.GONE);
        }
        else
        {
            // Unlike difficulty, the board size bar uses no minimum offset: progress is the stored
            // size itself, and the maximum is maxBoardSize.
            boardSizeSeekBar.setMax(pd.maxBoardSize);
            boardSizeSeekBar.setProgress(pd.preferences.getInt("BoardSizeValue", pd.defaultBoardSize));
        }
        
        ImageButton changeImageSkinBtn = s
                .findViewById(ViewIds.btnChangeImageSkin);
        ImageButton changeImageSkinPrefBtn = s
                .findViewById(ViewIds.btnChangeSkinPrev);
        ImageButton changeImageSkinNextBtn = s
                .findViewById(ViewIds.btnChangeSkinNext);
        // With skins available the large skin button and the next button share one listener that
        // moves forward, and only the prev button moves backward; the large button shows the
        // current skin's icon.
        if (pd.skinsAvailable)
        {
            View.OnClickListener nextSkinListener = new SkinNextListener(pd,
                    changeImageSkinBtn);
            View.OnClickListener prevSkinListener = new SkinPrevListener(pd,
                    changeImageSkinBtn);
            changeImageSkinBtn.setVisibility(View.VISIBLE);
            changeImageSkinBtn.setImageResource(pd.getCurrentSkin().iconResId);
            changeImageSkinBtn.setOnClickListener(nextSkinListener);
            changeImageSkinPrefBtn.setVisibility(View.VISIBLE);
            changeImageSkinPrefBtn.setOnClickListener(prevSkinListener);
            changeImageSkinNextBtn.setVisibility(View.VISIBLE);
            changeImageSkinNextBtn.setOnClickListener(nextSkinListener);
        }
        else
        {
            changeImageSkinBtn.setVisibility(View.GONE);
            changeImageSkinPrefBtn.setVisibility(View.GONE);
            changeImageSkinNextBtn.setVisibility(View.GONE);
        }
        // prepare runs after all boxes are set up and before show, so it sees the final checked
        // and visible states.
        SettingsDialog.prepare(pd, s);
        
        s.show();
    }
    
    /**
     * Restarts the current game with the players' colours swapped by writing the position into the
     * saved game preferences and then starting the game from those saved values.
     */
    public void swapSides()
    {
        GameController con = getController();
        // With no game there is nothing to save or restart, so the call does nothing.
        if (con.game != null)
        {
            Position.Setup setup = con.game.getSetup();
            con.settings.setSavedGameIsSinglePlayer(con.singlePlayer);
            con.settings.setSavedGameData(setup.data);
            con.settings.setSavedGameBeginWhites(setup.firstColor == Color.WHITE);
            // Both values use myColor == BLACK, which stores the opposite of the current side; a
            // player who is white now gets MyCheckersAreWhites false and an unflipped board, so
            // after the restart they play black.
            con.settings.setFlipBoard(setup.myColor == Color.BLACK);
            con.settings.setSavedGameMyCheckersAreWhites(setup.myColor == Color.BLACK);
            // All saved values must be written before startGame(false) runs below.
            con.settings.preferences.edit().putBoolean("SavedIsFreshGame", false).commit();
            // History is only written when present; without it the restart uses the board data and
            // colours alone.
            if (con.game.history != null)
            {
                con.settings.setSavedGameHistory(con.game.history.serialize());
            }
            try
            {
                // startGame(false) reads back the values written above; exceptions are printed and
                // the previous game stays as it was in memory.
                con.startGame(false);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Order matters: base setup and Google sign-in run before super.onCreate, and the layout must
     * be set before any findViewById call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        initBase();
        //Google auth
        initGoogleSignIn(getString(R.string.default_web_client_id));
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        boardView = findViewById(R.id.gameBoard);
        CheckersGadgetView gadget = findViewById(R.id.checkersGadget);
        TextView statusText = findViewById(R.id.txtTimemout);
        TextView moveCounter = findViewById(R.id.txtLeftCounter);
        // The gadget style is applied with an extra argument of 12 here, while the settings dialog
        // callback uses the one-argument form.
        gadget.applyStyle(GameConfig.get(this).getGadgetStyle(), 12);
        // Settings must exist before initPreferences, OnlineGameSession and GameController, all of which
        // use it.
        settings = new Settings(this);
        settings.preferences.getBoolean("AutologinKey", false);
        initPreferences();
        
        boardView.setShowFrame(settings.isBoardFrameOn());
        // Session and controller refer to each other: the session is created first, passed to the
        // controller, and then gets its controller field set once the controller exists.
        host = new OnlineGameSession(this, settings);
        this.controller = gameController = new GameController(this, boardView, gadget, settings, statusText, moveCounter, host, this);
        host.controller = controller;
        // The login prompt is shown unless automatic login was saved in preferences.
        if (!settings.preferences.getBoolean("AutologinKey", false))
            getController().showLogin();
        boardView.resetView();
        refreshButtons();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        View btn = null;
        for (int id : BUTTON_IDS)
        {
            btn = findViewById(id);
            btn.setOnClickListener(new ButtonClickListener(this));
        }
        
        refreshButtons();
        
        // BillingManager is a shared instance; its listener, settings, activity and product id
        // must all be set before the client below is created, since the connection listener and
        // later purchase calls read them.
        BillingManager billing = BillingManager.getInstance();
        billing.listener = new BillingManager.Listener() {};
        billing.settings = settings;
        billing.activity = this;
        billing.productId = "ad_free";
        Activity billingActivity = billing.activity;
        if (billingActivity == null)
        {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        c.a.a.a.d_2 client = new c.a.a.a.d_2(true, billingActivity, billing);
        BillingConnectionListener connectionListener = new BillingConnectionListener(billing, client);
        // Connect to the Play Store billing service
        connect:
        {
            c.a.a.a.g setupResult;
            // Three states end the attempt early: client.b() true is logged as an already valid
            // connection, client.a equal to 1 means a connect is in progress, and 3 means the
            // client was closed and cannot be reused.
            if (client.b())
            {
                c.b.b.a.j.l.i.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupResult = x.k;
            }
            else if (client.a == 1)
            {
                c.b.b.a.j.l.i.b("BillingClient", "Client is already in the process of connecting to billing service.");
                setupResult = x.d;
            }
            else if (client.a == 3)
            {
                c.b.b.a.j.l.i.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = x.l;
            }
            else
            {
                // client.a is set to 1 before binding so a second call sees the attempt in
                // progress; any failure path below resets it to 0.
                client.a = 1;
                client.d.c();
                c.b.b.a.j.l.i.a("BillingClient", "Starting in-app billing setup.");
                // The connection listener is handed to this new object, which is then passed to
                // bindService, so after a successful bind the listener is reached through it and
                // not through the direct call at the end.
                client.g = new w(client, connectionListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // The bind intent is resolved to services first; the bind only goes ahead when the
                // first match belongs to the com.android.vending package and has a service name.
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty())
                {
                    ResolveInfo info = services.get(0);
                    ServiceInfo serviceInfo = info.serviceInfo;
                    if (serviceInfo != null)
                    {
                        String packageName = serviceInfo.packageName;
                        String serviceName = info.serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && serviceName != null)
                        {
                            ComponentName component = new ComponentName(packageName, serviceName);
                            // An explicit copy of the intent with the component set is bound, so
                            // only the resolved Play Store service can be reached.
                            Intent explicitIntent = new Intent(intent);
                            explicitIntent.setComponent(component);
                            explicitIntent.putExtra("playBillingLibraryVersion", client.b);
                            if (client.e.bindService(explicitIntent, client.g, 1))
                            {
                                c.b.b.a.j.l.i.a("BillingClient", "Service was bonded successfully.");
                                break connect;
                            }
                            message = "Connection to Billing service is blocked.";
                        }
                        else
                        {
                            message = "The device doesn't have valid Play Store.";
                        }
                        c.b.b.a.j.l.i.b("BillingClient", message);
                    }
                }
                // Reached when no service matched, the match had no service info, the package did
                // not match or bindService returned false; in each case the client state is reset
                // and a failure result is reported.
                client.a = 0;
                c.b.b.a.j.l.i.a("BillingClient", "Billing service unavailable on device.");
                setupResult = x.c;
            }
            connectionListener.a(setupResult);
        }
        
        // Ads are only prepared for users who have not bought ad-free; banner and interstitial
        // states are turned off before the ads SDK and units are initialized.
        if (!settings.isAdFree())
        {
            setBannerAdState(false);
            setInterstitialAdState(false);
            AdsManager ads = c.b.b.a.e.q.a_2.c();
            ads.activity = this;
            AdsInitListener initListener = new AdsInitListener(ads);
            zs.c().a(this, null, initListener);
            c.b.b.a.e.q.a_2.c().a(this, "YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2");
            c.b.b.a.e.q.a_2.c().a(this, getAdView(), false, null, null);
        }
    }
    
    /**
     * Ends the billing connection before the activity is destroyed, but only when a client exists
     * and reports itself connected.
     */
    @Override
    public void onDestroy()
    {
        BillingManager billing = BillingManager.getInstance();
        c.a.a.a.c_2 client = billing.billingClient;
        if (client != null && client.b())
        {
            billing.billingClient.a();
        }
        super.onDestroy();
    }
    
    /**
     * Checks for a board composed in another screen, first in memory and then in the
     * ComposedGamePosition preference, and offers to start a game with it.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Settings current = settings;
        SavedBoardGame gameResult;
        // After a process restart the in-memory value is null, so the serialized position is read
        // back from preferences.
        if (current.composedGame == null)
        {
            String position = current.preferences.getString("ComposedGamePosition", "");
            if (StringUtil.isEmpty(position))
            {
                gameResult = null;
            }
            else
            {
                try
                {
                    // If deserialization fails the exception is printed, composedGame stays null
                    // and gameResult becomes null, so no dialog is shown.
                    current.composedGame = (SavedBoardGame) ObjectStore.deserialize(position);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                gameResult = current.composedGame;
            }
        }
        else
        {
            gameResult = current.composedGame;
        }
        if (gameResult != null)
        {
            // Clearing both the field and the stored string before showing the dialog makes sure
            // the same composed board is only offered once.
            settings.composedGame = null;
            settings.preferences.edit().putString("ComposedGamePosition", "").commit();
            GameController con = gameController;
            // The user picks a colour in the start dialog, and ColorChoiceCallback then starts the
            // game from the composed board with the controller.
            Dialogs.showStartGameDialog(con.context, con.settings, true, new ColorChoiceCallback(con, gameResult), null, null);
        }
    }
    
    /**
     * Stops the online session, then saves a started game to preferences so it can be resumed
     * later; in every other case the saved board data is overwritten so no old game is restored.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (host != null)
        {
            host.stop();
        }
        if (gameController != null)
        {
            // Only a game with status Started is saved; an ended game or no game falls through and
            // clears the stored data.
            if (gameController.game != null && gameController.game.status == GameStatus.Started)
            {
                Position.Setup setup = gameController.game.getSetup();
                settings.preferences.edit().putBoolean("SavedGameIsSinglePlayer", gameController.singlePlayer).commit();
                settings.setSavedGameData(setup.data);
                settings.preferences.edit().putBoolean("SavedGameBeginWhites", setup.firstColor == Color.WHITE).commit();
                // Unlike swapSides this writes myColor == WHITE, so the stored colour matches the
                // player's present side.
                settings.preferences.edit().putBoolean("SavedGameMyCheckersAreWhites", setup.myColor == Color.WHITE).commit();
                if (gameController.game.history != null)
                {
                    settings.preferences.edit().putString("ExtentedSavedGameHistory",
                            gameController.game.history.serialize()).commit();
                }
                settings.markGameSaved();
                // The early return keeps the clearing line below from erasing the data just saved.
                return;
            }
        }
        settings.setSavedGameData("");
    }
    
    /**
     * Opens the main menu unless settings block it; online items appear only while an online game
     * is active and the session is connected, and offline items otherwise.
     */
    @Override
    public void showMenu()
    {
        if (settings.isMenuBlocked())
        {
            return;
        }
        MenuBuilder mb = new MenuBuilder(this);
        if (settings.isOnlineGame() && host.isConnected())
        {
            mb.addItem(R.string.term_online_about_me);
            mb.addItem(R.string.term_online_about_opponent);
            mb.addItem(R.string.term_online_leaderboard);
            mb.addItem(R.string.term_menu_turn_off_timer);
            mb.addItem(settings.isChatEnabled() ? R.string.term_menu_disable_chat : R.string.term_menu_enable_chat);
            mb.addItem(R.string.term_menu_save_game);
        }
        else
        {
            // VIP is offered only to non-VIP users, and swap sides only when the session's
            // activity is not in an online game.
            if (!isVipUser()) {
                mb.addItem(R.string.term_menu_vip);
            }
            if (!host.activity.isOnlineGame()) {
                mb.addItem(R.string.term_button_swap_sides);
            }
            mb.addItem(R.string.term_menu_save_game);
            mb.addItem(R.string.term_menu_load_game);
            mb.addItem(R.string.term_button_settings);
            mb.addItem(R.string.term_menu_my_game_position);
            mb.addItem(R.string.term_menu_stats);
        }
        mb.show(new MenuListener()
        {
            @Override
            public void onItemSelected(int index, int command)
            {
                // For VIP the listener requests product details for the one configured product id,
                // and only when a billing client exists, is connected and the user is not yet
                // ad-free; the buttons are refreshed either way.
                if (command == R.string.term_menu_vip) {
                    BillingManager billing = BillingManager.getInstance();
                    c.a.a.a.c_2 client = billing.billingClient;
                    if (client != null && client.b() && !billing.settings.isAdFree()) {
                        List<String> skus = new ArrayList<>();
                        skus.add(billing.productId);
                        List<String> skuList = new ArrayList<>(skus);
                        c.a.a.a.c_2 currentClient = billing.billingClient;
                        SkuDetailsListener detailsListener = new SkuDetailsListener(billing);
                        c.a.a.a.d_2 clientImpl = (c.a.a.a.d_2) currentClient;
                        c.a.a.a.g result;
                        // If the client is not connected the details listener gets a failure
                        // result at once with no details.
                        if (!clientImpl.b()) {
                            result = x.l;
                            detailsListener.a(result, null);
                        } else if (!TextUtils.isEmpty("inapp")) {
                            List<a0> skuParams = new ArrayList<>();
                            // Each product id is wrapped for the query; an empty id throws at once
                            // instead of sending an invalid request.
                            for (String sku : skuList) {
                                if (TextUtils.isEmpty(sku)) {
                                    throw new IllegalArgumentException("SKU must be set.");
                                }
                                skuParams.add(new a0(sku));
                            }
                            // When the client call returns null, the details listener gets the
                            // result from clientImpl.d() with no details.
                            if (clientImpl.a(new d0(clientImpl, "inapp", skuParams, detailsListener), 30000L,
                                    new c.a.a.a.m(detailsListener), clientImpl.c()) == null) {
                                result = clientImpl.d();
                                detailsListener.a(result, null);
                            }
                        } else {
                            c.b.b.a.j.l.i.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                            result = x.f;
                            detailsListener.a(result, null);
                        }
                    }
                    refreshButtons();
                }
                // Every selection is logged with its command before the action is handled,
                // including the VIP one above.
                logEvent("APPOFTHEDAY", command);
                // Swap sides is tested by its own if, apart from the else-if chain below; it
                // matches none of the later commands, so only this action runs for it.
                if (command == R.string.term_button_swap_sides)
                {
                    swapSides();
                }
                if (command == R.string.term_menu_stats)
                {
                    btnStats_Click(null);
                }
                else if (command == R.string.term_button_settings)
                {
                    btnSettings_Click(null);
                }
                else if (command == R.string.term_menu_turn_off_timer)
                {
                    if (host != null)
                    {
                        // The confirm dialog is only offered while the timer is still on;
                        // TurnOffTimerListener acts on the session if the user agrees.
                        if (!host.timerTurnedOff)
                        {
                            ConfirmDialog.show(host.activity, OnlineTermStrings.term_menu_turn_off_timer,
                                    OnlineTermStrings.term_message_approve_turn_off_timer,
                                    OnlineTermStrings.term_button_yes, OnlineTermStrings.term_button_cancel,
                                    new TurnOffTimerListener(host), null);
                        }
                    }
                }
                else if  (command == R.string.term_menu_my_game_position) {
                    // Opening the compose board screen is done in a callback passed to the shared
                    // ads object, so it runs when that object calls onComplete.
                    Callback cb = new Callback() {
                        @Override
                        public void onComplete(Object a1) {
                            Intent myIntent = new Intent(MakhosChAppActivity.this, ComposeBoardActivity.class);
                            MakhosChAppActivity.this.startActivity(myIntent);
                        }
                    };
                    c.b.b.a.e.q.a_2.c().a(cb);
                }
                else if (command == R.string.term_menu_save_game)
                {
                    if (gameController.game != null)
                    {
                        // The saved entry keeps board, history, who began and the player's colour,
                        // so GameLoadCallback can rebuild the same game later.
                        SavedBoardGame g = new SavedBoardGame();
                        g.BoardData = gameController.board.serialize();
                        g.History = gameController.game.history.serialize();
                        g.BeginWhites = gameController.game.getSetup().firstColor == Color.WHITE;
                        g.MyColorIsWhite = gameController.player.color == Color.WHITE;
                        // The game counts as single player when either a computer or a remote
                        // opponent exists.
                        g.IsSinglePlayer = gameController.getComputerPlayer() != null || gameController.getRemotePlayer() != null;
                        // New saves are put at index 0, so the saved list is ordered newest first,
                        // and storeSavedGames writes the list back at once.
                        gameController.settings.getSavedGames().add(0, g);
                        gameController.settings.storeSavedGames();
                        Toast.makeText(gameController.context, R.string.term_toast_game_stored, Toast.LENGTH_SHORT).show();
                    }
                }
                else if (command == R.string.term_menu_load_game)
                {
                    showLoadGameDialog(MakhosChAppActivity.this);
                }
                else if (command == R.string.term_online_about_me)
                {
                    // Shows the signed-in account name, its rating cast to an int, and the games,
                    // wins, draws and losses from the player stats.
                    PlayerStats s = getStats();
                    Dialogs.showMessage(MakhosChAppActivity.this, command, getString(R.string.online_player, signInClient.getAccountName(), (int) s.rating)
                            + "\n" + getString(R.string.stats_text, s.getGames(), s.wins, s.draws, s.losses), android.R.string.ok);
                }
                else if (command == R.string.term_online_about_opponent)
                {
                    // While the game room is locked there is no opponent to describe; otherwise
                    // the rival's pn and el values fill the player text.
                    Dialogs.showMessage(MakhosChAppActivity.this, command, host.gameRoom.isLocked() ? getText(R.string.online_no_opponent)
                            : getString(R.string.online_player, host.rival.pn, host.rival.el), android.R.string.ok);
                }
                else if (command == R.string.term_online_leaderboard)
                {
                    GamesService.get().showLeaderboards(MakhosChAppActivity.this);
                }
                else if (command == R.string.term_menu_disable_chat || command == R.string.term_menu_enable_chat)
                {
                    // Enable selects true and disable selects false; the buttons are refreshed so
                    // the chat button follows the new setting.
                    settings.setChatEnabled(command == R.string.term_menu_enable_chat);
                    refreshButtons();
                }
            }
        });
    }
    
    @Override
    public AdView getAdView()
    {
        return findViewById(R.id.adMobView);
    }
    
    /**
     * Shows the saved games list; the same activity is passed both as the context and as the host,
     * and GameLoadCallback restarts play with the chosen game.
     */
    public static void showLoadGameDialog(MakhosChAppActivity form)
    {
        LoadDialog.show(
                form,
                form,
                form.settings,
                new GameLoadCallback(form, form));
    }
    
    /**
     * Takes moves back according to game mode and whose turn it is, so that in single player the
     * human gets the turn back and not the engine.
     */
    public void btnUndo_Click(View v)
    {
        if (getController().game != null)
        {
            
            // Exceptions from any undo path are caught and printed so a failed undo cannot crash
            // the click handler.
            try
            {
                // moverMovedLast is 1 when the side to move made the last move, else 0.
                // It is used only in the ended-game branch.
                int moverMovedLast = (getController().game.history.getLastMove().color == getController()
                        .getCurrentPlayer().color) ? 1 : 0;
                
                // Human to move, at least two moves made and no unanswered move: the engine has
                // already replied, so both its reply and the human's move are undone.
                if (getController().singlePlayer && getController().getCurrentPlayer().isHuman
                        && getController().game.history.size() > 1
                        && !getController().game.hasUnansweredMove())
                {
                    getController().game.undoTwoMoves();
                }
                else if (getController().singlePlayer
                        && getController().getCurrentPlayer().isHuman
                        && getController().game.history.size() > 0
                        && getController().game.hasUnansweredMove())
                {
                    CheckersGame gameState = getController().game;
                    gameState.undoMove();
                }
                else if (getController().singlePlayer && getController().game.history.size() > 0
                        && getController().game.status == GameStatus.Ended)
                {
                    if (moverMovedLast > 0)
                        getController().game.undoMove();
                    else
                        getController().game.undoTwoMoves();
                    getController().getCurrentPlayer().resume();
                }
                else if (!getController().singlePlayer
                        && getController().game.history.size() > 0)
                {
                    getController().game.undoMove();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Called first in every refreshButtons, so the hint button is always hidden again after a
     * refresh.
     */
    public void hideHintButton()
    {
        findViewById(R.id.btnHint).setVisibility(View.GONE);
    }
    
    /**
     * Marks the user ad-free in settings first, then hides the banner and refreshes the buttons;
     * UI failures are printed and do not undo the stored flag.
     */
    public void hideAds()
    {
        settings.setAdFree();
        try
        {
            if (getAdView() != null)
                getAdView().setVisibility(View.GONE);
            refreshButtons();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Brings every toolbar button in line with the current game, session and settings state;
     * called after most actions that change any of them.
     */
    @Override
    public void refreshButtons()
    {
        hideHintButton();
        updateNewGameButton(R.id.btnNewGame);
        updateUndoButton(R.id.btnUndo);
        updateSurrenderButton(R.id.btnSurrender);
        updateDrawButton(R.id.btnProposeDraw);
        updateRematchButton(R.id.btnRematch);
        updateChatButton(R.id.btnChat);
        updateSettingsButton(R.id.btnSettings);
        updateMenuButton(R.id.btnMenu);
        updateDisconnectButton(R.id.btnDisconnect);
    }
    
    /**
     * Casts the inherited controller field, which onCreate sets to the GameController, so this
     * must not be called before onCreate has run.
     */
    public GameController getController()
    {
        return (GameController) controller;
    }
}
