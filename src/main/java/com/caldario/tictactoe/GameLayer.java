package com.caldario.tictactoe;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/** 
 * 
 * A CCColorLayer that implements the TouchesEnabled protocol.
 * 
 * All gameplay and logic are maintained in this class: user button clicks
 * are handled, gestures are processed and action is taken, that is, the game
 * is played here!
 */
public class GameLayer extends CCColorLayer implements ReceiverEngineInterface {

    public static final String TOAST = "toast";
    public static final String DEVICE_NAME = "device_name";
    // message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    /**
     * Play mode: 1 against the computer, 2 two players on this device, 3 over Bluetooth. It is
     * static, so all instances share it.
     */
    public static int gamePlayVia = 1;
 
    // notification status for various player count
    private static boolean mGameOver = false;
    /**
     * Win counts are static, so they persist across GameLayer instances until onEnter clears them
     * on the settings flag.
     */
    private static int mNotWinner = 0;
    private static int mCrossWinner = 0;
    
    // log tag
    private static final String TAG = "tictactoe";
    private boolean iBooleanSound = true;
    // tag for background and board sprites
    public static final int kTagBackgroundBoard = 1;
    private float boardscale = 1.5f;
    private boolean portrait = true;
    // Cell height to keep which will be board height /3
    private float cellwidth = 0;
    // Outer height of the cell drawn around
    private float cellOuterWidth = 20.0f;
    // Inner height of the cell drawn around
    private float cellInnerWidth = 10.0f;
    // 3 x 3 matrix has to be build like this
    private final static int NUM_ROWS = 3;
    private final static int NUM_COLUMNS = 3;
    // tile not set value
    private final int CELLUNKNOWN = -1;
    // not tag
    private final int CELLNOT = 0;// not
    // cross tag
    private final int CELLCROSS = 1;// cross
    // tag for naught/cross tiles and win bars
    public static final int kTagCrossNot = 5;
    // Player sprite
    public static final int kTagPlayer = 10;
    // win count labels
    public static final int kTagWinInfo = 15;
    // index of matrix 0 = not sign, 1 = cross sign
    private int winerplayer = -1;// winner of game
    // true when the next tile placed is a naught
    private boolean turnfornot = true;
    // board sprite
    private CCSprite board;
    // row chosen for the computer's move
    private int iComputerMoveRow = 0;
    // column chosen for the computer's move
    private int iComputerMoveColumn = 0;
    // 3*3 matrix array for not/cross representations
    private int boardCellStatusArray[][] = null;
    // 3*3 rectangle of the board
    private CGRect boardRectDimention[][] = null;
    // persisted user settings
    private PersistenceSetting settingObject = null;
    private Timer timer = null;
    private Context ctx = null;// apps context
    private NotCrossMovementTimerTask myNotCrossMoveTask = null;
    private wrongMovementTimerTask myWrongMoveTask = null;
    private Timer timerWrongMove = null;
    // layer width and height for device
    private CGSize size = null;// layer width and height
    private int iPlayerToGo = -1;// player whose turn it is, -1 if not set
    private int iThisPlayer = -1;
    private int iOtherPlayer = -1;
    
    // return current class name
    String title() {
        return "No title";
    }// end of title

    // not used, returns null
    public GameLayer nextAction() {
        return null;
    }// end of nextAction

    // not used, returns null
    public GameLayer backAction() {
        return null;
    }// end of backAction

    // not used, returns null
    public GameLayer restartAction() {
        return null;
    }// end of restartAction

    protected GameLayer(ccColor4B color) {
        super(color);
        isTouchEnabled_ = true;
        // singleton object for user setting to find ways to play
        settingObject = PersistenceSetting.getInstance();
        // A new layer starts a new game on an empty board.
        mGameOver = false;
        // -1 means no player or turn is assigned yet. Ids become 0 (naught) or 1 (cross) when a
        // game is set up, so an id always equals the mark value stored in the board.
        iPlayerToGo = -1;
        iThisPlayer = -1;
        iOtherPlayer = -1;

        // gets device width and height from its display size
        size = CCDirector.sharedDirector().winSize();
        // get width of device screen in both landscape and portrait
        float capWidth = size.width;
        // get height of device screen in both landscape and portrait
        float capHeight = size.height;
        // mBackground image has to fill portion of screen in both landscape
        // and portrait
        portrait = capHeight > capWidth ? true : false;

        board = CCSprite.sprite("board.png");
        CCSprite boardBackGround = CCSprite.sprite("backgroundimage.png");
        CGSize bgsize = board.getBoundingBox().size;

        // mBackground image has to fill portion of screen in both landscape
        // and portrait
        if (portrait) {
            // Portrait scales the board to the full screen width, landscape to the full height.
            // For example, a 320 wide image on a 480 wide portrait screen gets scale 1.5.
            boardscale = capWidth / bgsize.width;

        } else {
            boardscale = capHeight / bgsize.height;
        }
        boardCellStatusArray = new int[NUM_ROWS][NUM_COLUMNS];
        boardRectDimention = new CGRect[NUM_ROWS][NUM_COLUMNS];

        board.setScale(boardscale);
        CGPoint centerposition = CGPoint.ccp(size.width / 2.0f,
                size.height / 2.0f);
        board.setPosition(centerposition);

        // Margins that center the scaled board: from the left edge in landscape, from the bottom
        // edge in portrait. Example, portrait 480x800 with a 480 board: (800 - 480) / 2 = 160. The
        // portrait margin uses the board width as its height, so it takes the board image as
        // square.
        mleftoffset = portrait ? 0
                : (capWidth - (bgsize.width * (boardscale))) / 2;
        mtopoffset = portrait ? (capHeight - (bgsize.width * (boardscale))) / 2
                : 0;

        for (int r = 0; r < NUM_ROWS; r++) {
            for (int c = 0; c < NUM_COLUMNS; c++) {

                // Cell side after removing two outer margins and two inner gaps from the board
                // width. For a 480 board: (480 - 40 - 20) / 3 = 140. The value is the same on
                // every pass.
                cellwidth = ((bgsize.width * (boardscale))
                        - (cellOuterWidth * 2) - (cellInnerWidth * 2)) / 3;
                // Column c starts after the outer margin plus c cells and c gaps. For c = 2 that
                // is 20 + 20 + 280 = 320 past the left offset.
                float cx = mleftoffset + (cellOuterWidth) + (cellInnerWidth * c)
                        + (cellwidth * c);

                // Add offset because of no Size
                float cy = mtopoffset + (cellOuterWidth) + (cellInnerWidth * r)
                        + (cellwidth * r);
                // Rectangles are in GL coordinates with y growing upward, so row 0 is the bottom
                // row. ccTouchesBegan converts touches into the same space.
                CGRect rect = CGRect.make(cx, cy, cellwidth, cellwidth);
                boardCellStatusArray[r][c] = CELLUNKNOWN;// unnkown
                boardRectDimention[r][c] = rect;
            }
        }

        // A very large scale so the background covers the whole screen in either orientation.
        boardBackGround.setScale(150.0f);
        addChild(boardBackGround, 0, kTagBackgroundBoard);
        addChild(board, 0, kTagBackgroundBoard);
        //=========================================================================================================
        // Reset menu
        iResetMenu = CCMenuItemImage.item("reset.png", "gameviewicon2.png",
                this, "gameResttoDefault");
        // Setting menu
        iSettinglMenu = CCMenuItemImage.item("settings.png", "settings2.png",
                this, "settingViewCallBack");
        // sound on/off button
        iSoundControlMenuON = CCMenuItemImage.item("musicoff.png",
                "musicoff2.png", this, "soundHandleCallBack");
        iSoundControlMenuOFF = CCMenuItemImage.item("musicon.png",
                "musicon2.png", this, "soundHandleCallBack");
        // Only one of the two sound items is in the menu at a time. The ON item goes in first
        // because music starts playing in onEnter.
        menu = CCMenu.menu(iResetMenu, iSettinglMenu,
                iSoundControlMenuON);
        // With the menu at the origin, the item positions below are layer coordinates.
        menu.setPosition(CGPoint.make(0, 0));
        if (portrait) {
            iResetMenu.setPosition(CGPoint.make(
                    size.width / 2 - 100, 30));
            iSettinglMenu.setPosition(CGPoint.make(
                    size.width / 2, 30));
            iSoundControlMenuON.setPosition(CGPoint.make(
                    size.width / 2 + 100, 30));


        } else {// land scape reset ,Setting and sound control button position

            iResetMenu.setPosition(CGPoint.make(
                    size.width - 50,  size.height / 2 - 100));
            iSettinglMenu.setPosition(CGPoint.make(
                    size.width - 50, size.height / 2));
            iSoundControlMenuON.setPosition(CGPoint.make(
                    size.width - 50,  size.height / 2 + 100));


        }// end of if else of setting menu position
        addChild(menu, 1);
        // Registers this layer to receive Bluetooth connection, move, reset and sync callbacks.
        TictactoeApplication.getBluetoothCommunication()
        .setReceiverInterface(this);// For Bluetooth
    }// end of constructor

    /**
     * Returns a CCScene with a GameLayer as the single layer.
     * 
     * @return the scene
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        CCColorLayer layer = new GameLayer(ccColor4B.ccc4(255, 255, 255, 255));
        scene.addChild(layer);
        // return the scene
        return scene;
    }// end of scene

    // Go to setting Layer to change setting
    private CCScene msettingMainSchene = null;
    private CCMenuItemImage iResetMenu;
    private CCMenuItemImage iSettinglMenu;
    private CCMenuItemImage iSoundControlMenuON;
    private CCMenuItemImage iSoundControlMenuOFF;
    private CCMenu menu;

    /**
     * Context-menu click action
     * <p>
     * Go to setting Layer to change setting
     * 
     * @param sender
     */
    public void settingViewCallBack(Object sender) {

        msettingMainSchene = SettingMainLayer.scene();
        CCDirector.sharedDirector().runWithScene(msettingMainSchene);

    }

    /**
     * Context-menu sound handle action
     * <p>
     * On/Off sound play
     * 
     * @param sender
     */
    public void soundHandleCallBack(Object sender) {
        // The menu is rebuilt with the other sound item because both items share this callback and
        // only one is shown. The rebuilt menu always uses the bottom-row positions.
        removeChild(menu, false);
        if (iBooleanSound) {// remove chaild and add chaild again
            // off
            SoundEngine.sharedEngine().realesSound(R.raw.backsound);
            menu = CCMenu.menu(iResetMenu, iSettinglMenu, iSoundControlMenuOFF);
            iSoundControlMenuOFF.setPosition(CGPoint.make(size.width / 2 + 100,
                    30));
            menu.setPosition(CGPoint.make(0, 0));
            iResetMenu.setPosition(CGPoint.make(size.width / 2 - 100, 30));
            iSettinglMenu.setPosition(CGPoint.make(size.width / 2, 30));
            iBooleanSound = false;
        } else {// on
            iBooleanSound = true;
            // ctx is set in onEnter, so this relies on onEnter having run.
            SoundEngine.sharedEngine().playSound(ctx, R.raw.backsound, true);
            menu = CCMenu.menu(iResetMenu, iSettinglMenu, iSoundControlMenuON);
            iSoundControlMenuON.setPosition(CGPoint.make(size.width / 2 + 100,
                    30));
            menu.setPosition(CGPoint.make(0, 0));
            iResetMenu.setPosition(CGPoint.make(size.width / 2 - 100, 30));
            iSettinglMenu.setPosition(CGPoint.make(size.width / 2, 30));

        }

        addChild(menu, 1);

    }// end of soundHandleCallBack

    // Reset the board and all data to default and play starts from beginning
    // 0 turn is not always
    public void gameResttoDefault(Object sender) {
        // Player ids follow the saved mark type: mark 0 makes this player 0 (naught) and the other
        // player 1. turnfornot then says which mark the next tile gets.
        mGameOver = false;
        // The board is emptied before the turn order is set, as reScheduleTimer lets the phone
        // move only on a board with a free cell.
        for (int r = 0; r < NUM_ROWS; r++) {
            for (int c = 0; c < NUM_COLUMNS; c++) {
                boardCellStatusArray[r][c] = CELLUNKNOWN;
            }

        }
        // Tiles and win bars share kTagCrossNot; a full board and its win bar make ten.
        while (getChildByTag(kTagCrossNot) != null) {
            this.removeChildByTag(kTagCrossNot, true);
        }
        iOtherPlayer = (settingObject.getPlayerOneMarkType() == 0) ? 1 : 0;
        iThisPlayer = (settingObject.getPlayerOneMarkType() == 0) ? 0 : 1;
        turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? true : false;

        if (!settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 1) {
            
            // start timer for computer
            iPlayerToGo = iOtherPlayer;// other player or computer turn
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? false
                    : true;
            // The computer moves first after a 50 ms delay. Its mark is the opposite of player
            // one's, hence turnfornot is flipped.
            reScheduleTimer();
        } // other player start first via computer

        if (settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 1) {
            iPlayerToGo = iThisPlayer;
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? true
                    : false;
        }// self start first via computer

        if (settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 2) {
            iPlayerToGo = iThisPlayer;
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? true
                    : false;
        }// self start first via human

        if (!settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 2) {
            iPlayerToGo = iOtherPlayer;
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? false
                    : true;
        } // other player start first via human

        // A menu tap passes the menu item, while bluetoothResetReceived passes null, so a reset
        // that came from the peer is not sent back. After sending, the turn is unset so either
        // device may move first.
        if (sender != null) {
            BluetoothReceiver rec = bluetoothReceiverForGame();
            if (rec != null) {
                rec.passResetStatus(iThisPlayer);
                iPlayerToGo = -1;
            }
        }// else the sender is bluetooth

    }// end of gameResttoDefault

    // touches have beens found ,find(coordinates),name cell with NOt or CROSS
    /**
     * Body of Game section for logic, gestures and action taking
     * <p>
     * Find main cell of the 3*3 board and if touched find in which cell user
     * has touched and fill with Naught (,) or Cross(x), whoever is playing
     * 
     * @param aEvent
     *            - MotionEvent
     * @return
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent aEvent) {
        // Android reports y from the top; convertToGL flips it so it can be compared with the cell
        // rectangles.
        CGPoint location = CCDirector.sharedDirector().convertToGL(
                CGPoint.ccp(aEvent.getX(), aEvent.getY()));

        for (int r = 0; r < NUM_ROWS; r++) {
            for (int c = 0; c < NUM_COLUMNS; c++) {
                // the touch has to get main rectangle(cell)
                if (boardRectDimention[r][c].contains(location.x, location.y)
                        && boardCellStatusArray[r][c] == CELLUNKNOWN) {

                    // handle player turn it self or via other
                    // this block only works when play via Self playing
                    // or self player turn
                    if (iPlayerToGo == iThisPlayer || iPlayerToGo == -1) {
                        // A turn of -1 means no turn is enforced, so the touch counts as this
                        // player's move. Otherwise it is credited to the other player; outside
                        // Bluetooth play the placed mark still comes from turnfornot.
                        MakeHumanMoveL(r, c, iThisPlayer);
                    } else {
                        // other player fills the cell therefore this device has
                        // to alert
                        MakeHumanMoveL(r, c, iOtherPlayer);

                    }

                }// end of if for other player for play via phone
                else if (boardRectDimention[r][c].contains(location.x,
                        location.y)
                        && (boardCellStatusArray[r][c] == CELLCROSS || boardCellStatusArray[r][c] == CELLNOT)) {
                    // Touching an occupied cell buzzes. When sound is on, the background music is
                    // released and restarted 1 s later by wrongMovementTimerTask.
                    if (iBooleanSound) {
                        reScheduleWrongTimer(1000);
                        SoundEngine.sharedEngine().realesSound(R.raw.backsound);
                    }
                    SoundEngine.sharedEngine().playSound(ctx, R.raw.buzzer2,
                            false);

                }// else if player touch is out of limit

            }// end of inner for

        }// end of outer for
        // Score labels are redrawn after every touch, whether or not it hit a cell.
        upDateWinerInformation();
        return true;
    }// end of ccTouchesBegan

    // Not/Cross are added by tiles, as position of them can be chosen and this
    // could save some code finally.
    // sprite are added to scene

    public synchronized void moveCrossORNaught(int r, int c, int iWhomove) {
        // iWhomove is current player
        CCSprite tile = null;
        // The mark comes from turnfornot, not iWhomove. The cell status is set at once, while the
        // tile reaches the cell 0.9 s later.
        if (turnfornot) {
            // add not in grid
            tile = CCSprite.sprite("notpile.png");
            boardCellStatusArray[r][c] = CELLNOT;// not marked
        } else {
            // add cross in grid
            tile = CCSprite.sprite("crosspile.png");
            boardCellStatusArray[r][c] = CELLCROSS;// cross marked
        }// end of if else


        turnfornot = (turnfornot ? false : true);
        CGPoint nodePosition = CGPoint.make(boardRectDimention[r][c].origin.x
                + (cellwidth) / 2, boardRectDimention[r][c].origin.y
                + (cellwidth) / 2);
        // Starts off-screen at the lower left and slides to the cell center.
        tile.setPosition(CGPoint.make(-10, -10));
        addChild(tile, 0, kTagCrossNot);

        CCMoveTo movetile = CCMoveTo.action(.9f, nodePosition);
        CCSequence movetileSeq = CCSequence.actions(movetile, CCCallFuncN
                .action(this, "handleWin"));
        tile.runAction(movetileSeq);
        // Against the computer, a human move hands the turn to the computer and schedules its
        // reply. turnfornot becomes the computer's mark: player one naught (0) means the computer
        // plays cross, so false.
        if (settingObject.getPlayViaType() == 1) {// via computer
            
            if (iWhomove == iThisPlayer) {
                // for computer turn
               
                iPlayerToGo = iOtherPlayer;// change the turn
                turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? false
                        : true;
                reScheduleTimer();
            }

        }// player play via computer

    }// end of moveCrossORNaught

    // win with three column - row -corners diagonal
    // row - 0 horizontal
    // row - 1 vertical
    // row -2 diagonal
    // row -3 diagonal inverse
    public void showWinBar(int r, int c, int aRow, int aWinner) {
        // aRow is the kind of line (0 row, 1 column, 2 diagonal, 3 inverse diagonal), not a board
        // row. r picks the row for a horizontal bar and c the column for a vertical one. A winner
        // of -1 or an unknown kind draws nothing.
        if (aRow < 0 || aRow > 3 || aWinner == -1) {
            return;
        }// no winner handle or not matched winning position
        CCSprite tile = null;
        float scaleDir = 10f;
        float rotationdegree = 10.0f;
        // Length of a straight bar: three cells, two inner gaps and two outer margins, i.e. the
        // full scaled board width. With cellwidth 140 this is 420 + 20 + 40 = 480.
        float winBarWidth = (((cellwidth) * 3) + (cellInnerWidth * 2) + (cellOuterWidth * 2));
        if (aRow == 0) {// horizontal row
            // add streak in grid
            tile = CCSprite.sprite("winhorizontal.png");
            // Starts just off the lower-left corner so the bar slides onto the board.
            tile.setPosition(CGPoint.make(-10, -10));
            CGSize barsize = tile.getBoundingBox().size;
            //width of screen is equal to the width of trait is to be moved on 3rd column base
            //where y is there
            CGPoint nodePosition = CGPoint.make(boardRectDimention[r][1].origin.x
                    + (cellwidth) / 2, boardRectDimention[r][1].origin.y
                    + (cellwidth) / 2);
            rotationdegree = 0.0f;//no rotation for horizontal
            winBarWidth = (((cellwidth) * 3) + (cellInnerWidth * 2) + (cellOuterWidth * 2));
            // CCScaleBy multiplies the current scale. The sprite starts at scale 1, so its final
            // width equals winBarWidth; for example, a 120 wide image and a 480 target give a
            // factor of 4.
            scaleDir = (winBarWidth / barsize.width);
            // end of scaling
            addChild(tile, 0, kTagCrossNot);

            CCMoveTo movetile = CCMoveTo.action(.9f, nodePosition);
            CCScaleBy scaleBY = CCScaleBy.action(.9f, scaleDir);
            CCRotateTo rotationTo = CCRotateTo.action(.9f, rotationdegree);
            // Move, rotate and scale run one after another, about 2.7 s in total, before
            // handleWinBarShown is called.
            CCSequence movetileSeq = CCSequence.actions(movetile, rotationTo,
                    scaleBY, CCCallFuncN.action(this, "handleWinBarShown"));
            tile.runAction(movetileSeq);

        } else if (aRow == 1) {// vertical row
            // add streak in grid
            tile = CCSprite.sprite("winhorizontal.png");
            tile.setPosition(CGPoint.make(-10, -10));
            CGSize barsize = tile.getBoundingBox().size;
            //width of screen is equal to the width of trait is to be moved on 2nd row base
            //where x is there
            CGPoint nodePosition = CGPoint.make(boardRectDimention[1][c].origin.x
                    + (cellwidth) / 2, boardRectDimention[1][c].origin.y
                    + (cellwidth) / 2);
            // The same horizontal image is reused. cocos2d turns positive angles clockwise, so 90
            // stands the bar upright.
            rotationdegree = 90.0f;//fix rotation for vertical
            winBarWidth = (((cellwidth) * 3) + (cellInnerWidth * 2) + (cellOuterWidth * 2));
            scaleDir = (winBarWidth / barsize.width);
            addChild(tile, 0, kTagCrossNot);

            CCMoveTo movetile = CCMoveTo.action(.9f, nodePosition);
            CCScaleBy scaleBY = CCScaleBy.action(.9f, scaleDir);
            CCRotateTo rotationTo = CCRotateTo.action(.9f, rotationdegree);
            CCSequence movetileSeq = CCSequence.actions(movetile, rotationTo,
                    scaleBY, CCCallFuncN.action(this, "handleWinBarShown"));
            tile.runAction(movetileSeq);

        } else if (aRow == 2) 
        {// diagonal
            // add streak in grid
            tile = CCSprite.sprite("winhorizontal.png");
            // Row 0 lies at the bottom in GL coordinates, so [0][0] to [2][2] rises to the right.
            // -45 turns the bar counter-clockwise to match.
            tile.setPosition(CGPoint.make(-10, -10));
            CGSize barsize = tile.getBoundingBox().size;
            // width of screen is equal to the hypotenuse
            //where y is there
            CGPoint nodePosition = CGPoint.make(boardRectDimention[1][1].origin.x
                    + (cellwidth) / 2, boardRectDimention[1][1].origin.y
                    + (cellwidth) / 2);
            // hypotenuse of cellwidth =sqr(2*cellwadth*cellwidth)
            rotationdegree = -45.0f;//fix rotation for diagonal
            // A cell's diagonal is sqrt(2) times its width, so the bar spans three cell diagonals
            // plus the same gaps and margins. With cellwidth 140: 3 * 198 + 60 ≈ 654.
            winBarWidth = (float) (((Math.sqrt(2.0f * (cellwidth) * (cellwidth))) * 3) + (cellInnerWidth * 2) + (cellOuterWidth * 2));
            scaleDir = (winBarWidth / barsize.width);
            addChild(tile, 0, kTagCrossNot);

            CCMoveTo movetile = CCMoveTo.action(.9f, nodePosition);
            CCScaleBy scaleBY = CCScaleBy.action(.9f, scaleDir);
            CCRotateTo rotationTo = CCRotateTo.action(.9f, rotationdegree);

            CCSequence movetileSeq = CCSequence.actions(movetile, rotationTo,
                    scaleBY, CCCallFuncN.action(this, "handleWinBarShown"));
            tile.runAction(movetileSeq);

        } else if (aRow == 3) {// inverse diagonal
            // Mirror of the diagonal case: 45 tilts the bar down to the right, matching [2][0] to
            // [0][2].
            rotationdegree = 45.0f;//fix rotation for inverse diagonal
            // add streak in grid
            tile = CCSprite.sprite("winhorizontal.png");
            tile.setPosition(CGPoint.make(-10, -10));
            CGSize barsize = tile.getBoundingBox().size;

            CGPoint nodePosition = CGPoint.make(boardRectDimention[1][1].origin.x
                    + (cellwidth) / 2, boardRectDimention[1][1].origin.y
                    + (cellwidth) / 2);

            // end of inverse diagonal scaling
            // hypotenuse of cellwidth =sqr(2*cellwadth*cellwidth)
            winBarWidth = (float) (((Math.sqrt(2.0f * (cellwidth) * (cellwidth))) * 3) + (cellInnerWidth * 2) + (cellOuterWidth * 2));
            scaleDir = (winBarWidth / barsize.width);
            addChild(tile, 0, kTagCrossNot);

            CCMoveTo movetile = CCMoveTo.action(.9f, nodePosition);
            CCScaleBy scaleBY = CCScaleBy.action(.9f, scaleDir);
            CCRotateTo rotationTo = CCRotateTo.action(.9f, rotationdegree);

            CCSequence movetileSeq = CCSequence.actions(movetile, rotationTo,
                    scaleBY, CCCallFuncN.action(this, "handleWinBarShown"));
            tile.runAction(movetileSeq);

        }// end of inner diagonal else if

    }// end of showWinBar

    public void handleWinBarShown(Object sender) {
    }// end of handleWinBarShown

    /**
     * False once a line is complete or no cell is empty. This gates the computer's next move.
     */
    private boolean CanMove() {
        if (Winner()) {
            return false;
        } else {
            for (int r = 0; r < NUM_ROWS; r++) {
                for (int c = 0; c < NUM_COLUMNS; c++) {
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        return true;
                    }// end of innerfor

                }// end of outer for

            }

        }// end of else part

        return false;
    }// end of CanMove

    /**
     * aResult is the winning mark; any other value does nothing. The counters are static, so they
     * survive new GameLayer instances. mGameOver, cleared by gameResttoDefault and by a new
     * layer, lets each game add to the counts at most once.
     */
    private void playClapSound(int aResult) {
        // check sound and determine
        if ((aResult == CELLNOT) || (aResult == CELLCROSS)) {
            if (!mGameOver) {// won't update win count twice on game over
                if (aResult == CELLNOT) {
                    mNotWinner++;
                }
                if (aResult == CELLCROSS) {
                    mCrossWinner++;
                }
                mGameOver = true;
            }
            upDateWinerInformation();

            // Background music is released and restarted 3 s later so the clap can be heard.
            if (iBooleanSound) {
                SoundEngine.sharedEngine().realesSound(R.raw.backsound);
                // schedule sound
                reScheduleWrongTimer(3000);
            }// end of sound if
            // Clap rules: against the computer only when player one's mark wins; two players on
            // one device always; over Bluetooth only when this device's mark wins. The comparisons
            // rely on player ids equalling mark values.
            if ((settingObject.getPlayViaType() == 1)
                    && (settingObject.getPlayerOneMarkType() == aResult))// play
            // via
            // computer
            {
                SoundEngine.sharedEngine().playSound(ctx, R.raw.clap, false);
            }// end of inner if
            if (settingObject.getPlayViaType() == 2) {
                SoundEngine.sharedEngine().playSound(ctx, R.raw.clap, false);
            }
           
            if ((settingObject.getPlayViaType() == 3)
                    && (aResult == iThisPlayer)) {
                SoundEngine.sharedEngine().playSound(ctx, R.raw.clap, false);
            }
        }// end of if result
    }// end of play sound

    /**
     * Call-back for game result handle
     * 
     * @param sender
     */
    public boolean handleWin(Object sender) {
        // Runs through CCCallFuncN once a tile's 0.9 s slide ends, so the win check follows the
        // animation. The cell status was already set when the move was made. Returns true at the
        // first complete line; later lines are not checked.
        boolean iState = true;// return back to caller
        // check all winner state
        for (int r = 0; r < NUM_ROWS; r++) {

            if (boardCellStatusArray[r][0] == CELLUNKNOWN)// unknown tag
            {
                continue;
            }
            int c = 2;
            for (; c > 0; c--) {
                if (boardCellStatusArray[r][c] != boardCellStatusArray[r][c - 1]) {
                    break;
                }

                if (c == 1) {
                    int aResult = boardCellStatusArray[r][c];
                    // The row check leaves c at 1, so the bar is centered on the row's middle
                    // cell.
                    showWinBar(r, c, 0, aResult);
                    playClapSound(aResult);
                    return iState;
                }// end of if c==1
            }

        }// end of outer for

        // check column state
        for (int c = 0; c < NUM_COLUMNS; c++) {
            if (boardCellStatusArray[0][c] == CELLUNKNOWN)// unknown tag
            {
                continue;
            }
            int r = 2;
            for (; r > 0; r--) {
                if (boardCellStatusArray[r][c] != boardCellStatusArray[r - 1][c]) {
                    break;
                }

                if (r == 1) {
                    int aResult = boardCellStatusArray[r][c];
                    // Likewise r is 1 here, centering the vertical bar on the column's middle
                    // cell.
                    showWinBar(r, c, 1, aResult);
                    playClapSound(aResult);
                    return iState;
                }// end of if r==1
            }

        }// end of outer for

        // check diagonally, the win bar is centered on the middle cell
        int aResult = boardCellStatusArray[1][1];
        // Both diagonals are compared against the center. When the center and both ends are empty
        // the test also passes with aResult -1. showWinBar and playClapSound ignore -1, so nothing
        // is drawn or counted.
        if ((boardCellStatusArray[0][0] == aResult)
                && (boardCellStatusArray[1][1] == aResult)
                && (boardCellStatusArray[2][2] == aResult)) {
            showWinBar(1, 1, 2, aResult);
            playClapSound(aResult);
            return iState;
        }
        aResult = boardCellStatusArray[1][1];
        if ((boardCellStatusArray[0][2] == aResult)
                && (boardCellStatusArray[1][1] == aResult)
                && (boardCellStatusArray[2][0] == aResult)) {
            showWinBar(1, 1, 3, aResult);
            playClapSound(aResult);
            return iState;
        }

        return false;// do nothing
    }// end of handleWin

    // sets up scores, player images, sound and turn order
    @Override
    public void onEnter() {
        super.onEnter();
        if (settingObject.getIsNecessaryToSetWinningInfoZero()) {
            mNotWinner = 0;
            mCrossWinner = 0;
        }
        upDateWinerInformation();
        if (settingObject != null) {
            // gamePlayVia is static and read below.
            gamePlayVia = settingObject.getPlayViaType();
        }
        // The receiver is looked up before Bluetooth is stopped. Outside mode 3 it is null anyway,
        // since bluetoothReceiverForGame requires mode 3.
        BluetoothReceiver rec = bluetoothReceiverForGame();
        if (gamePlayVia != 3) {
            bluetoothStopConnection();
        }

        drawPlayerImage();
        // update application
        Context theapp = (CCDirector.sharedDirector().getActivity());
        // ctx is first set here; sound calls and the connection toast use it.
        ctx = theapp.getApplicationContext();

        // start music play
        SoundEngine.sharedEngine().playSound(ctx, R.raw.backsound, true);

        // In a live Bluetooth game, the ids set by sync or reset messages are kept instead of
        // being derived from settings; a new layer has none yet and takes them from settings,
        // where those messages store this player's mark.
        if (rec == null || iThisPlayer == -1) {
            iOtherPlayer = (settingObject.getPlayerOneMarkType() == 0) ? 1 : 0;
            iThisPlayer = (settingObject.getPlayerOneMarkType() == 0) ? 0 : 1;
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? true
                    : false;
        }
        // Same start-order rules as gameResttoDefault. Mode 3 sets no turn here.
        if (!settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 1) {
            
            // start timer for computer
            iPlayerToGo = iOtherPlayer;// other player or computer turn
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? false
                    : true;
            this.reScheduleTimer();
        } // other player start first

        if (settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 1) {
          
            iPlayerToGo = iThisPlayer;
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? true
                    : false;
        }// self start first

        if (settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 2) {
            iPlayerToGo = iThisPlayer;
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? true
                    : false;
        }// self start first

        if (!settingObject.getPlayerOneStartFirst()
                && settingObject.getPlayViaType() == 2) {
            iPlayerToGo = iOtherPlayer;
            turnfornot = (settingObject.getPlayerOneMarkType() == 0) ? false
                    : true;
        } // other player start first

    }// end of onEnter

    // All device specific setting have be removed when switch to other layer
    @Override
    public void onExit() {
     
        SoundEngine.sharedEngine().realesAllSounds();

        super.onExit();
        // Cancelling both timers discards pending tasks, so no computer move or music restart runs
        // after the layer has left. A later schedule, such as a win sent by the other phone, makes
        // a new Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }// end of if
        if (timerWrongMove != null) {
            timerWrongMove.cancel();
            timerWrongMove = null;
        }// end of if

    }// end of onExit

    // schedule the computer's move if more moves are possible
    public void reScheduleTimer() {
        // Nothing is scheduled once the game is won or the board is full. One Timer serves the
        // layer until onExit cancels it.
        if (CanMove()) {
            if (timer == null) {
                timer = new Timer();
            }

            myNotCrossMoveTask = new NotCrossMovementTimerTask();

            // The task runs on the Timer's own thread after 50 ms.
            timer.schedule(myNotCrossMoveTask, 50);// wait 0.05
        }// if more movement is possible on table

    }// end of reScheduleTimer

    /**
     * Schedule for wrong user's touch, this will play tone and then again set
     * backaground music
     * 
     * @param delayMilliSeconds
     */
    public void reScheduleWrongTimer(int delayMilliSeconds) {

        // With sound off there is no music to restart, so nothing is scheduled.
        if (iBooleanSound) {
            if (timerWrongMove == null) {
                timerWrongMove = new Timer();
            }

            myWrongMoveTask = new wrongMovementTimerTask();

            timerWrongMove.schedule(myWrongMoveTask, delayMilliSeconds);// wait the given delay
        }

    }// end of reScheduleWrongTimer

    public synchronized boolean MakeOtherPlayerMove() {
        // Fills iComputerMoveRow and iComputerMoveColumn; false only when no move was found.
        if (!DetermineMove()) {// get a move
            return false;// end of game
        }// no more moves

        {

            // if play via computer and it is the computer's turn, the cell is
            // marked when the tile is placed
            if ((settingObject.getPlayViaType() == 1 && iPlayerToGo == iOtherPlayer)) {
                // Against the computer, the cell is left empty here and moveCrossORNaught marks it
                // right after. In other cases the cell is set to iOtherPlayer, which is also its
                // mark value.
                return true;
            } else {
                boardCellStatusArray[iComputerMoveRow][iComputerMoveColumn] = iOtherPlayer;
            }
            return true;
        }// end of move if

    }// end of MakeOtherPlayerMove

    // find winning move
    private boolean CheckWinMove() {
        // The computer's own near-complete line: filling it wins.
        return FindMove(iOtherPlayer);
    }// end of CheckWinMove

    // blocking of player
    boolean CheckBlockMove() {
        // The same test for this player finds the cell that must be blocked.
        return FindMove(iThisPlayer);
    }// end of CheckBlockMove

    /**
     * Looks for a line holding two of aPlayer's marks and one empty cell. It checks rows, then
     * columns, then the [0][0] to [2][2] diagonal, then [0][2] to [2][0]. The empty cell of the
     * first hit becomes the move; for example, row 1 = 0, -1, 0 with aPlayer 0 gives (1, 1).
     */
    boolean FindMove(int aPlayer) {
        boolean ret = false;

        // Check each row for winnability.
        for (int r = 0; r < NUM_ROWS && !ret; r++) {
            int count = 0, open = 0;
            for (int c = 0; c < NUM_COLUMNS; c++) {
                if (boardCellStatusArray[r][c] == aPlayer) {
                    count++;
                } else {

                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        open++;
                    }// end of if
                }// end of else part

            } // next column

            // NUM_ROWS - 1 is 2 on a 3x3 board.
            if (count == NUM_ROWS - 1 && open == 1) {
                for (int c = 0; c < NUM_COLUMNS; c++) {
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        iComputerMoveRow = r;
                        iComputerMoveColumn = c;
                        ret = true;
                        break;
                    }
                }// end of inner for
            } // Move available
        } // next row

        // Check each column for winnability.
        if (!ret) {
            for (int c = 0; c < NUM_COLUMNS && !ret; c++) {
                int count = 0, open = 0;
                for (int r = 0; r < NUM_ROWS; r++) {
                    if (boardCellStatusArray[r][c] == aPlayer) {
                        count++;
                    } else {
                        if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                            open++;
                        }// enf of if

                    }// end of else part

                } // next column

                if (count == NUM_ROWS - 1 && open == 1) {
                    for (int r = 0; r < NUM_ROWS; r++) {
                        if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                            iComputerMoveRow = r;
                            iComputerMoveColumn = c;
                            ret = true;
                            break;
                        }
                    }// end of inner for
                } // Move available
            } // next row
        }

        // Check front diagonal
        if (!ret) {
            int count = 0, open = 0;
            for (int c = 0; c < NUM_COLUMNS && !ret; c++) {
                int r = c;
                if (boardCellStatusArray[r][c] == aPlayer) {
                    count++;
                } else {
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        open++;
                    }// enf of if

                }// enf of else part

            } // next column

            if (count == NUM_ROWS - 1 && open == 1) {
                for (int r = 0; r < NUM_ROWS; r++) {
                    int c = r;
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        iComputerMoveRow = r;
                        iComputerMoveColumn = c;
                        ret = true;
                        break;
                    }
                }// end of inner for
            } // Move available
        }

        // Check back diagonal
        if (!ret) {
            int count = 0, open = 0;
            for (int c = 0; c < NUM_COLUMNS && !ret; c++) {
                int r = 2 - c;
                if (boardCellStatusArray[r][c] == aPlayer) {
                    count++;
                } else {
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        open++;
                    }// end of if

                }// end of else part

            } // next column

            if (count == NUM_ROWS - 1 && open == 1) {
                for (int r = 0; r < NUM_ROWS; r++) {
                    int c = 2 - r;
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        iComputerMoveRow = r;
                        iComputerMoveColumn = c;
                        ret = true;
                        break;
                    }
                }// end of inner for
            } // Move available
        }

        return ret;
    }// end of FindMove

    // Check for first move, then attack/block players moves.
    // if move possible
    // 1.Check win move possible
    // 2. Check block move needed
    // 3. Take center if possible
    // 4.Take any corner if possible
    // 5.Take first available move, random otherwise
    public synchronized boolean DetermineMove() {
        // Hard mode exists only against the computer: win, block, center, random corner, random
        // cell, in that order. Every other case takes the first empty cell in row-major order and
        // returns false only on a full board.
        boolean ret = false;
        if (settingObject.getPlayViaType() == 1
                && settingObject.getGameHardType()) {
         
            ret = CheckWinMove();
            if (ret) {
                return ret;
            }

            if (!ret) {
                ret = CheckBlockMove();

                if (ret) {
                    return ret;
                }

                if (!ret) {

                    ret = TakeCenterIfAvailable();
                    if (ret) {

                        return ret;
                    }

                    if (!ret) {

                        ret = TakeRandomCornerIfAvailable();
                        if (ret) {

                            return ret;
                        }

                        if (!ret) {

                            // TakeRandomPos leaves the move fields unchanged if no cell is empty.
                            TakeRandomPos();
                            ret = true;// random push till winner or loser

                        }// end of inner if

                    }// end of inner if

                }// end of if
            }
        }// end of if
        else {
            // check for random position till draw
            for (int r = 0; r < NUM_ROWS; r++) {
                for (int c = 0; c < NUM_COLUMNS; c++) {
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        iComputerMoveRow = r;
                        iComputerMoveColumn = c;
                        return true;// random selection
                    }// end of if
                }// end of inner for
            }// end of outer for
        }// end of else

        return ret;
    }// end of DetermineMove

    // Take a random corner, handle the draw case.
    private boolean TakeRandomCornerIfAvailable() {
        int corner = 0, currentCorner = 0;
        int select;
        boolean ret = false;

        // Check for strategic play. Random corner.
        // Count the available corners.
        if (boardCellStatusArray[0][0] == CELLUNKNOWN) {
            corner++;
        }
        if (boardCellStatusArray[0][NUM_COLUMNS - 1] == CELLUNKNOWN) {
            corner++;
        }
        if (boardCellStatusArray[NUM_ROWS - 1][0] == CELLUNKNOWN) {
            corner++;
        }
        if (boardCellStatusArray[NUM_ROWS - 1][NUM_COLUMNS - 1] == CELLUNKNOWN) {
            corner++;
        }

        if (corner != 0) {
            Random randomGenerator = new Random();
            try {
                // corner is at least 1 here, so nextInt yields 0 to corner - 1. The checks below
                // count only open corners, in the order [0][0], [0][2], [2][0], [2][2]. Example:
                // with only [0][2] and [2][2] open, select 1 skips [0][2] and takes [2][2].
                select = randomGenerator.nextInt(corner);
            } catch (Exception e) {
                select = 0;
            }

            // Randomly take a corner.
            if (boardCellStatusArray[0][0] == CELLUNKNOWN) {
                if (currentCorner == select) {
                    iComputerMoveRow = 0;
                    iComputerMoveColumn = 0;
                    ret = true;
                } else {
                    currentCorner++;
                }
            }
            if (boardCellStatusArray[0][NUM_COLUMNS - 1] == CELLUNKNOWN
                    && !ret) {
                if (currentCorner == select) {
                    iComputerMoveRow = 0;
                    iComputerMoveColumn = NUM_COLUMNS - 1;
                    ret = true;
                } else {
                    currentCorner++;
                }
            }
            if (boardCellStatusArray[NUM_ROWS - 1][0] == CELLUNKNOWN
                    && !ret) {
                if (currentCorner == select) {
                    iComputerMoveRow = NUM_ROWS - 1;
                    iComputerMoveColumn = 0;
                    ret = true;
                } else {
                    currentCorner++;
                }
            }
            if (boardCellStatusArray[NUM_ROWS - 1][NUM_COLUMNS - 1] == CELLUNKNOWN
                    && !ret) {
                if (currentCorner == select) {
                    iComputerMoveRow = NUM_ROWS - 1;
                    iComputerMoveColumn = NUM_COLUMNS - 1;
                    ret = true;
                }
            }
        } // at least one corner

        return ret;
    }// end of TakeRandomCornerIfAvailable

    private void TakeRandomPos() {

        boolean ret = false;
        int c = 0, count = 0;
        int emptyCount = 0;
        int select = 0;
      
        // Randomly take an open square.
        for (int r = 0; r < NUM_ROWS; r++) {
            for (c = 0; c < NUM_COLUMNS; c++) {
                if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                    emptyCount++;
                }
            }
        }

        Random randomGenerator = new Random();
        // nextInt throws IllegalArgumentException for 0, which happens on a full board. The catch
        // falls back to 0 and the search below then finds nothing. Example: 4 empty cells give
        // select 0 to 3, and select 2 takes the third empty cell in row-major order.
        try {
            // select a number less than emptyCount
            select = randomGenerator.nextInt(emptyCount);
        } catch (Exception e) {
            select = 0;
        }

        // Find the random square.
        for (int r = 0; r < NUM_ROWS && !ret; r++) {
            for (c = 0; c < NUM_COLUMNS; c++) {
                if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                    if (count == select) {
                        iComputerMoveRow = r;
                        iComputerMoveColumn = c;
                        ret = true;
                        break;
                    } else {
                        count++;
                    }
                }// end of if
            }// end of inner for
        }// end of outer for

    }// end of TakeRandomPos

    // Take the center if available.
    private boolean TakeCenterIfAvailable() {
        boolean ret = false;

        // Center
        if (boardCellStatusArray[1][1] == CELLUNKNOWN) {
            iComputerMoveRow = 1;
            iComputerMoveColumn = 1;
            ret = true;
        }// end of if

        return ret;
    }// end of TakeCenterIfAvailable

    // user touch and then corresponding Not/Cross sign is placed
    /**
     * this method works for computer play, play via Self and play via Blutooth.
     * 
     * @param r
     *            -row
     * @param c
     *            -column
     * @param iWhomove
     *            - player
     * @return
     */
    private boolean MakeHumanMoveL(int r, int c, int iWhomove) {
        boolean bReturn = false;
        // Returns true whenever the cell was empty, even if the game was already over and nothing
        // was placed.
        if (boardCellStatusArray[r][c] == CELLUNKNOWN) {

            // otherwise we need the user to move
            if (!Winner() && !IsDraw()) {
                BluetoothReceiver rec = bluetoothReceiverForGame();
                if (rec != null) {
                    // In Bluetooth play a move is allowed only on this device's turn or when no
                    // turn is set. It is sent to the peer, drawn locally, and the turn passes to
                    // the peer.
                    if ((iPlayerToGo == -1)
                            || (iThisPlayer == iPlayerToGo)) {
                        boolean aNotMark = false;
                        // aNotMark is derived from the player id, which equals the mark value.
                        if (iWhomove == CELLNOT) {
                            aNotMark = true;
                        }// end of iwhomove
                        rec.passGameCellStatus(r, c, aNotMark);
                        bluetoothDrawNotCross(r, c, aNotMark);
                        iPlayerToGo = iOtherPlayer;
                    } else {
                        // Moving out of turn buzzes like touching an occupied cell.
                        if (iBooleanSound) {
                            reScheduleWrongTimer(1000);
                            SoundEngine.sharedEngine().realesSound(R.raw.backsound);
                        }
                        SoundEngine.sharedEngine().playSound(ctx,
                                R.raw.buzzer2, false);

                    }
                } else {
                    // Without Bluetooth the tile is placed directly.
                    this.moveCrossORNaught(r, c, iWhomove);
                }// end of if

            }// end of if

            bReturn = true;
        }// end of if

        return bReturn;
    }// end of MakeHumanMoveL

    private boolean IsDraw() {
        // True only with no winner and no empty cell.
        boolean ret = false;

        // If no winner and game is full, set flag to true.
        if (!Winner()) {
            for (int r = 0; r < NUM_ROWS; r++) {
                for (int c = 0; c < NUM_COLUMNS; c++) {
                    if (boardCellStatusArray[r][c] == CELLUNKNOWN) {
                        return ret;// game is not over
                    }// enf of if
                }// end of inner for

            }// end of outer for
            ret = true;
        }// end of if
        else {
            ret = false;
        }// end of else
        return ret;
    }// end of IsDraw

    private boolean Winner() {

        // Winning marks are 0 or 1, so only -1 means no line is complete.
        return (CheckForWinner() != -1 ? true : false);
    }// end of Winner

    // verify winner.
    // result: 0 = naught winner, 1 = cross winner, -1 = no winner
    private int CheckForWinner() {

        winerplayer = -1;// initial winner
        // check all winner state
        for (int r = 0; r < NUM_ROWS; r++) {
            // check horizontal row
            if (boardCellStatusArray[r][0] == CELLUNKNOWN)// unknown
            {
                continue;
            }// end of if
            int c = 2;
            for (; c > 0; c--) {
                // Compares [r][2] with [r][1], then [r][1] with [r][0]. Getting through the c == 1
                // step means the whole row holds one mark.
                if (boardCellStatusArray[r][c] != boardCellStatusArray[r][c - 1]) {
                    break;
                }// end of if

                if (c == 1) {
                    winerplayer = boardCellStatusArray[r][c];
                    return winerplayer;
                }// end of if c==1
            }// end of inner for

        }// end of for

        // check column state
        for (int c = 0; c < NUM_COLUMNS; c++) {
            if (boardCellStatusArray[0][c] == CELLUNKNOWN)// unknown
            {
                continue;
            }// end of if
            int r = 2;
            for (; r > 0; r--) {
                if (boardCellStatusArray[r][c] != boardCellStatusArray[r - 1][c]) {
                    break;
                }// end of if

                if (r == 1) {
                    winerplayer = boardCellStatusArray[r][c];
                    return winerplayer;
                }// end of if r==1
            }// end of inner for

        }// end of for

        // check diagonally
        for (int r = 2, c = 2; r > 0; r--, c--) {
            if ((boardCellStatusArray[0][0] == CELLUNKNOWN)) {
                break;
            }

            // Step r = 2 compares [2][2] with [1][1], and step r = 1 compares [1][1] with [0][0].
            // Reaching r == 1 means all three cells match.
            if (boardCellStatusArray[r][c] != boardCellStatusArray[r - 1][c - 1]) {
                break;
            }// end of if

            if (r == 1) {
                winerplayer = boardCellStatusArray[r][c];
                return winerplayer;
            }// end of if
        }// end of diagonal

        // check back diagonally

        for (int r = 2; r > 0; r--) {
            if ((boardCellStatusArray[2][0] == CELLUNKNOWN)) {
                break;
            }

            // Since 3 - r - 1 is 2 - r, step r = 2 compares [2][0] with [1][1] and step r = 1
            // compares [1][1] with [0][2]. Together the two steps cover the back diagonal.
            if (boardCellStatusArray[r][3 - r - 1] != boardCellStatusArray[r - 1][3 - r]) {
                break;
            }// end of if

            if (r == 1) {
                winerplayer = boardCellStatusArray[2][0];
                return winerplayer;
            }// end of if
        }// end of back diagonal

        return winerplayer;
    }// end of CheckForWinner

    // timer task that makes the other player's (computer's) move and gives
    // the turn back to this player
    private class NotCrossMovementTimerTask extends TimerTask {
        @Override
        public void run() {

            // Runs on a Timer thread, so the move is queued to the engine's thread, which takes
            // the touches and draws the scene. The turn returns to this player once the tile has
            // been started.
            CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {
                public void run() {
                    GameLayer.this.MakeOtherPlayerMove();
                    // moves sprite not/cross in the grid
                    GameLayer.this.moveCrossORNaught(iComputerMoveRow,
                            iComputerMoveColumn, iOtherPlayer);
                    iPlayerToGo = iThisPlayer;// other player or computer till moves on
                }
            });
        }
    }

    /**
     * When user touches invalid position then sound tone is generated,
     * backaground music is initialized for after this duration after play,
     * resultant sound has also been taken care.
     */
    private class wrongMovementTimerTask extends TimerTask {
        @Override
        public void run() {
            // Music restarts only if sound is still on when the delay ends.
            if (iBooleanSound) {
                SoundEngine.sharedEngine().playSound(ctx, R.raw.backsound, true);
            }

        }// end of run
    }// end of wrongMovementTimerTask

    // *********************************************** Bluetooth
    // Connection *********************************************
    @Override
    public void bluetoothConnectionEstablished(String aName) {
        BluetoothReceiver rec = bluetoothReceiverForGame();
        if (rec != null) {
            // The mark sent is true when the stored player one mark, which the next layer plays,
            // is naught (0). Only the client sends the sync, so the server's marks follow the
            // client's.
            boolean aNotMark = (settingObject.getPlayerOneMarkType() == 0);
            if (rec.isThisDeviceClient()) {
                rec.passSynchStatus(rec.getLocalBluetoothName(), aNotMark);
            }
        }
        // for bluetooth
        settingObject.setPlayViaType(3);
        // Connecting has already switched the saved mode to Bluetooth (3) before the player images
        // are redrawn.
        drawPlayerImage();
        String bluetoothname = "Remote Device";
        // An empty name falls back to "Remote Device".
        if (aName.length() != 0) {
            bluetoothname = aName;
        }
        Toast.makeText(ctx,
                bluetoothname + " Connected synching!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void bluetoothDataReceived(int aRow, int aColumn, boolean aNotMark) {
        // Moves outside the 3x3 grid or on an already marked cell are dropped.
        if (aRow < 0 || aRow >= NUM_ROWS || aColumn < 0
                || aColumn >= NUM_COLUMNS
                || boardCellStatusArray[aRow][aColumn] != CELLUNKNOWN) {
            return;
        }// cell is not on the board or already marked
        BluetoothReceiver rec = bluetoothReceiverForGame();
        if (rec != null) {
            bluetoothDrawNotCross(aRow, aColumn, aNotMark);
            // After the peer's move it is this device's turn.
            iPlayerToGo = iThisPlayer;
        }
    }

    @Override
    public void bluetoothResetReceived(boolean isOtherDeviceNotMark) {
        // The null sender keeps this reset from being echoed to the peer.
        gameResttoDefault(null);
        settingObject.setPlayViaType(3);
        drawPlayerImage();
        // This device takes the opposite of the peer's mark, so a cross peer makes this player
        // naught (0). The choice is saved as player one's mark.
        if (!isOtherDeviceNotMark) {
            iOtherPlayer = 1;
            iThisPlayer = 0;
        } else {
            iOtherPlayer = 0;
            iThisPlayer = 1;
        }
        settingObject.setPlayerOneMarkType(iThisPlayer);
        // After a reset no turn is set, so either device may move first.
        iPlayerToGo = -1;
    }

    @Override
    public void bluetoothSynchReceived(String aBluetoothName,
            boolean isOtherDeviceNotMark) {
        // Same mark rule as bluetoothResetReceived, without clearing the board.
        if (!isOtherDeviceNotMark) {
            iOtherPlayer = 1;
            iThisPlayer = 0;
        } else {
            iOtherPlayer = 0;
            iThisPlayer = 1;
        }
        settingObject.setPlayerOneMarkType(iThisPlayer);
       
        settingObject.setPlayViaType(3);
        drawPlayerImage();
    }

    private void bluetoothDrawNotCross(int aRow, int aColumn, boolean aNotMark) {
        CCSprite tile = null;
        // The mark comes from aNotMark, and turnfornot is not changed. The cell status is set
        // before the 0.9 s slide, after which handleWin runs.
        if (aNotMark) {
            // add not in grid
            tile = CCSprite.sprite("notpile.png");
            boardCellStatusArray[aRow][aColumn] = CELLNOT;// not marked
        } else {
            // add cross in grid
            tile = CCSprite.sprite("crosspile.png");
            boardCellStatusArray[aRow][aColumn] = CELLCROSS;// cross marked
        }
      
        CGPoint nodePosition = CGPoint.make(
                boardRectDimention[aRow][aColumn].origin.x + (cellwidth) / 2,
                boardRectDimention[aRow][aColumn].origin.y + (cellwidth) / 2);
        tile.setPosition(CGPoint.make(-10, -10));
        addChild(tile, 0, kTagCrossNot);

        CCMoveTo movetile = CCMoveTo.action(.9f, nodePosition);
        CCSequence movetileSeq = CCSequence.actions(movetile, CCCallFuncN
                .action(this, "handleWin"));
        tile.runAction(movetileSeq);
        upDateWinerInformation();
    }// end of bluetoothDrawNotCross

    private void drawPlayerImage() {
        // The images of the last call give way to those of the saved mode.
        while (getChildByTag(kTagPlayer) != null) {
            this.removeChildByTag(kTagPlayer, true);
        }
        size = CCDirector.sharedDirector().winSize();
        float capWidth = size.width;
        float capHeight = size.height;
        CCSprite playerone = null, playertwo = null;
        CCSprite boardMiddle = null;// board sprite
        // The saved mode must be 1, 2 or 3. Any other value leaves the sprites null, and
        // getBoundingBox then throws.
        switch (settingObject.getPlayViaType()) {
            case 1:
                boardMiddle = CCSprite.sprite("gameviewicon.png");
                playerone = CCSprite.sprite("human.png");
                playertwo = CCSprite.sprite("phoneimage.png");
                break;
            case 2:
                boardMiddle = CCSprite.sprite("gameviewicon.png");
                playerone = CCSprite.sprite("human.png");
                playertwo = CCSprite.sprite("human.png");
                break;
            case 3:
                boardMiddle = CCSprite.sprite("btboard.png");
                playerone = CCSprite.sprite("human.png");
                playertwo = CCSprite.sprite("human.png");
                break;

        }
        size = CCDirector.sharedDirector().winSize();
        // get width of device screan in both landscape or portrait

        capWidth = size.width;
        capHeight = size.height;

        CGSize sizeone = playerone.getBoundingBox().size;
        CGSize boardsize = boardMiddle.getBoundingBox().size;
        // Images sit 30 above the board's top edge: a portrait screen 800 high with a 160 margin
        // puts them at y = 670. Player one sits left of the center icon and player two right, each
        // 20 away.
        playerone.setPosition(CGPoint.ccp(capWidth / 2 - (boardsize.width / 2)
                - 20 - sizeone.width, capHeight - mtopoffset + 30));
        boardMiddle.setPosition(CGPoint.ccp(capWidth / 2 - (boardsize.width / 2),
                capHeight - mtopoffset + 30));
        playertwo.setPosition(CGPoint.ccp(capWidth / 2 + 20
                + (boardsize.width / 2), capHeight - mtopoffset + 30));

        addChild(boardMiddle, 0, kTagPlayer);
        addChild(playerone, 0, kTagPlayer);
        addChild(playertwo, 0, kTagPlayer);
    }// end of drawPlayerImage

    /**
     * Margins of the scaled board from the left edge (landscape) and bottom edge (portrait). They
     * are set in the constructor and reused by drawPlayerImage.
     */
    float mleftoffset = 0, mtopoffset = 0;
    // **********************************************************************************************
    // check whether game state is ready to move blutooth or not
    private BluetoothReceiver bluetoothReceiverForGame() {
        BluetoothReceiver toReturn = null;// defauult null
        // check settings if user selected bluetooth option
        if (settingObject != null) {
            // Also refreshes the static gamePlayVia from settings as a side effect.
            gamePlayVia = settingObject.getPlayViaType();
        }
        // The receiver is returned only when the connection state is 3 and the saved mode is
        // Bluetooth (3). Otherwise it is null, and callers treat null as local play.
        int commonState = TictactoeApplication.getBluetoothCommunication().getConnectionState();
        // state 3 = connected, play via 3 = bluetooth
        if (commonState == BluetoothCommunication.STATE_CONNECTED
                && gamePlayVia == 3) {
            BluetoothReceiver tempRec = TictactoeApplication.getBluetoothCommunication();
            if (tempRec != null) {
                toReturn = tempRec;
            }
        }// if connected over blutooth and play via is bluetooth

        return toReturn;
    }// end of bluetoothReceiverForGame

    private void bluetoothStopConnection() {
        BluetoothReceiver rec = TictactoeApplication.getBluetoothCommunication();
        if (rec != null) {
            rec.stopBlueTooth();
        }
    }// end of bluetoothStopConnection

    // update winner information on board
    private void upDateWinerInformation() {
        // get screen size
        size = CCDirector.sharedDirector().winSize();
        float xLoc = 180;// for top title
        // get width of device screan in both landscape or portrait
        float capWidth = size.width;
        float capHeight = size.height;
        float minWidthHeight = capWidth > capHeight ? capHeight : capWidth;
        // yLoc is the bottom edge of the centered square of the short side. Portrait 480x800 gives
        // 400 - 240 = 160, so the labels land at y 140 and 100.
        float yLoc = (capHeight / 2 - minWidthHeight / 2);

        String firstTitle = new StringBuilder("Naught wins : ")
                .append(mNotWinner).append(" times").toString();
        String secondTitle = new StringBuilder("Cross wins : ")
                .append(mCrossWinner).append(" times").toString();
        // The labels of the last call give way to the new pair.
        removeChildByTag(kTagWinInfo, true);
        removeChildByTag(kTagWinInfo, true);
        CCBitmapFontAtlas fontAtlas = CCBitmapFontAtlas.bitmapFontAtlas(
                firstTitle, "bionic.fnt");

        // Label for Naught winner count change
        CCMenuItemLabel lableitemNaught = CCMenuItemLabel
                .item(fontAtlas, this, "doNothing");
        lableitemNaught.setPosition(xLoc, yLoc - 20);
        // z 900 keeps the labels above the board and tiles.
        addChild(lableitemNaught, 900, kTagWinInfo);

        fontAtlas = CCBitmapFontAtlas.bitmapFontAtlas(secondTitle, "bionic.fnt");

        // Label for cross winner count change
        CCMenuItemLabel lableitemcross = CCMenuItemLabel.item(fontAtlas, this,
                "doNothing");
        lableitemcross.setPosition(xLoc, yLoc - 60);
        addChild(lableitemcross, 900, kTagWinInfo);
    }// end of upDateWinerInformation

    public void doNothing(Object sender) {
    }// end of doNothing

}// end of class GameLayer
