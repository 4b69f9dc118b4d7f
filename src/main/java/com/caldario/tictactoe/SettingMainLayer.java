/*
 * Builds the cocos2d settings screen as a column of tappable text rows. Each row is bound by
 * method name to a callback that toggles or cycles one setting, rewrites its label and saves the
 * new value through PersistenceSetting. The constructor reads every stored setting once to build
 * the labels, so PersistenceSetting must already be initialised. onEnter then refreshes the
 * play-via label from storage, clears the IsNecessaryToSetWinningInfoZero flag and adds version
 * text. Choosing Bluetooth opens a device list activity, and the back button ends the director and
 * starts the GameLayer scene.
 */
package com.caldario.tictactoe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SettingMainLayer extends CCColorLayer{

	/**
	 * Tag that scene() gives this layer.
	 */
	private static final int mnodeTag = 111;
	private static final int kTagBackgroundBoard = 20;

	// Key names
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;

	/**
	 * These three values are cycled in order by PlayAgainstCallBack and stored as they are through
	 * setPlayViaType.
	 */
	private static final int PLAYVIAPHONESINGLE = 1;
	private static final int PLAYVIAPHONEDOUBLE = 2;
	private static final int PLAYVIABLUTOOTH = 3;

	private CCMenuItemImage returnToGameView;
	
	CCMenu iDifficultyMenu = null;
	CCMenu iWhoStartFirstMenu =null;

	private PersistenceSetting settingObject = null;

	/** Display player's label */
	private CCBitmapFontAtlas firstPlayerLabel = null;
	/** Player 1 name */
	private String player_1 = "First Player";

	private CCBitmapFontAtlas secondPlayerLabel = null;
	private String player_2 = "Second Player";

	private CCBitmapFontAtlas playerOneCrossTypeLabel = null ;
	/**
	 * Shown as Cross when it is 1 and as Naught for any other value.
	 */
	private int player_1_crosstype = 0; // 0-> naught, 1-> cross

	/** Play with phone or bluetooth */
	private CCBitmapFontAtlas playViaLabel = null;
	private int playVia = PLAYVIAPHONESINGLE ; // 1.automatic, phone  2. double player phone 3. Bluetooth player

	/** First play of player one and two */
	private CCBitmapFontAtlas playerOneFirstStartLabel = null ;
	private boolean player_1_startfirst = true ; // false-> player two, true-> player one

	private CCBitmapFontAtlas gameDifficultyLabel = null ;
	private boolean gameDifficult = false; 

	/**
	 * Initializes a new instance of the settings layer with the stored
	 * settings and enables touch events.
	 *
	 * @param color
	 *            the color
	 */
	protected SettingMainLayer(ccColor4B color) {
		super(color);

		CCSprite settingBackGround = null;

		isTouchEnabled_ = true;

		// getInstance throws IllegalStateException if PersistenceSetting.init has not yet run.
		settingObject = PersistenceSetting.getInstance() ;
		playVia = settingObject.getPlayViaType();
		player_1 = settingObject.getPlayerName1();
		player_2 = settingObject.getPlayerName2();
		player_1_crosstype = settingObject.getPlayerOneMarkType() ;
		player_1_startfirst = settingObject.getPlayerOneStartFirst();
		gameDifficult = settingObject.getGameHardType();

		settingBackGround = CCSprite.sprite("settingbackground.png");

		addChild(settingBackGround, 0, kTagBackgroundBoard);

		CGSize size = CCDirector.sharedDirector().winSize();
		CGSize bgsize = settingBackGround.getBoundingBox().size;
		// Scales by width plus 0.5; for a 480-wide window and a 320-wide image, 1.5 + 0.5 gives
		// 2.0, which oversizes the image so it covers the centred screen.
		float boardscale = size.width / bgsize.width + 0.5f;
		settingBackGround.setScale(boardscale);
		settingBackGround.setPosition(CGPoint.ccp(size.width / 2,size.height / 2));

		// Place return to game view and make call back to getback to game view
		// activity
		returnToGameView = CCMenuItemImage.item("backicon1.png","backicon2.png", this, "toGameViewCallBack");
		CCMenu menu = CCMenu.menu(returnToGameView);
		// With the menu at the origin, the item position set next is effectively a screen
		// coordinate.
		menu.setPosition(CGPoint.make(0, 0));
		returnToGameView.setPosition(CGPoint.make(size.width / 2 - 100, 30));
		addChild(menu, 1);
		
		// The first row sits 100 below the top, and each later row is 50 lower: 100, 150, 200,
		// 250, and 300 for first start, then 350 for difficulty.
		float belowAddPoint = 100.0f;
		
		/** Settings for first player*/
		String name1 = "Player One : "+ this.player_1 ;
		firstPlayerLabel = CCBitmapFontAtlas.bitmapFontAtlas( name1, "bionic.fnt");
		CCMenuItemLabel lableitem = CCMenuItemLabel.item(firstPlayerLabel, this,"name1pressedCallBack");
		CCMenu resumemenu = CCMenu.menu(lableitem);
		resumemenu.setPosition(CGPoint.make(220, size.height
				- belowAddPoint));
		addChild(resumemenu, 800);
		
		// The stored player-two name loaded above is replaced here by a label chosen from the play
		// mode.
		if(playVia == PLAYVIAPHONESINGLE )
		{
			player_2 =  "Phone";
		}
		else
		{
			player_2 =  "Other Player";
		}
		
		/** Settings for second player*/
		String name2 = "Player Two : "+ this.player_2 ;
		secondPlayerLabel = CCBitmapFontAtlas.bitmapFontAtlas( name2, "bionic.fnt");
		CCMenuItemLabel lableitem2 = CCMenuItemLabel.item(secondPlayerLabel, this,"name2pressedCallBack");
		CCMenu resumemenu2 = CCMenu.menu(lableitem2);
		belowAddPoint = belowAddPoint + 50 ;
		resumemenu2.setPosition(CGPoint.make(220, size.height
				- belowAddPoint));
		addChild(resumemenu2, 800);
		
		
		/** Setting for Player one cross type*/
		String type;
		if(player_1_crosstype == 1 )
		{
			type =  "Cross";
		}
		else
		{
			type =  "Naught";
		}
		String PlayerOneType = "Player One Type : "+ type ; 
		playerOneCrossTypeLabel = CCBitmapFontAtlas.bitmapFontAtlas( PlayerOneType, "bionic.fnt");
		CCMenuItemLabel lableitem3 = CCMenuItemLabel.item(playerOneCrossTypeLabel, this,"PlayerOneTypeCallBack");
		CCMenu resumemenu3 = CCMenu.menu(lableitem3);
		belowAddPoint = belowAddPoint + 50 ;
		resumemenu3.setPosition(CGPoint.make(220, size.height
				- belowAddPoint));
		addChild(resumemenu3, 800);
		
		/** Settings for player against type*/
		/*
		 * Play via phone player single, double and bluetooth
		 */
		String playover = "Phone Single";
		// Stored values other than 1 to 3 match none of these tests and keep "Phone Single".
		if(this.playVia == PLAYVIAPHONESINGLE)
		{
			playover = "Phone Single";
		}
		if(this.playVia == PLAYVIAPHONEDOUBLE)
		{
			playover = "Phone Double";
		}
		if(this.playVia == PLAYVIABLUTOOTH)
		{
			playover = "Bluetooth";
		}
		String opposite = "Play via : "+ playover ;
		playViaLabel = CCBitmapFontAtlas.bitmapFontAtlas( opposite, "bionic.fnt");
		CCMenuItemLabel lableitem4 = CCMenuItemLabel.item(playViaLabel, this, "PlayAgainstCallBack");
		CCMenu resumemenu4 = CCMenu.menu(lableitem4);
		belowAddPoint = belowAddPoint + 50 ;
		resumemenu4.setPosition(CGPoint.make(220, size.height
				- belowAddPoint));
		addChild(resumemenu4, 800);
		
		
		
		
		String whostart ;
		// Player one is always "My Self"; the other side is named "Phone" in single mode and
		// "Other Player" otherwise.
		if(playVia == PLAYVIAPHONESINGLE )
		{
			if( player_1_startfirst )
			{
				whostart = "My Self";
			}
			else
			{
				whostart =  "Phone";
			}
		}
		else
		{
			if( player_1_startfirst )
			{
				whostart = "My Self";
			}
			else
			{
				whostart = "Other Player";
			}
		}
		String startFirst = "First Start : "+ whostart ;
		playerOneFirstStartLabel = CCBitmapFontAtlas.bitmapFontAtlas( startFirst, "bionic.fnt");
		CCMenuItemLabel lableitem5 = CCMenuItemLabel.item(playerOneFirstStartLabel, this, "WhoStartFirstCallBack");
		iWhoStartFirstMenu = CCMenu.menu(lableitem5);
		belowAddPoint = belowAddPoint + 50 ;
		iWhoStartFirstMenu.setPosition(CGPoint.make(220, size.height
				- belowAddPoint));
		addChild(iWhoStartFirstMenu, 801);
		
		// The difficulty row exists only in single-player phone mode.
		if( playVia == PLAYVIAPHONESINGLE )
		{
			String s = "Simple";
			if (this.gameDifficult)
			{
				s = "Difficult" ;
			}
			String diff = "Difficuly : "+s ;
			gameDifficultyLabel =  CCBitmapFontAtlas.bitmapFontAtlas( diff, "bionic.fnt");
			CCMenuItemLabel lableitem6 = CCMenuItemLabel.item(gameDifficultyLabel, this, "DifficultyTypeCallBack");
			iDifficultyMenu = CCMenu.menu(lableitem6);
			belowAddPoint = belowAddPoint + 50 ;
			iDifficultyMenu.setPosition( CGPoint.make(220, size.height - belowAddPoint) );
			addChild(iDifficultyMenu, 801);
		}

	}

	/**
	 * scene is used to get new scene for this class.
	 *
	 * @return the cC scene
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		// Opaque white background colour.
		CCColorLayer layer = new SettingMainLayer(ccColor4B.ccc4(255, 255, 255,
				255));

		/* Set the layer tag */
		layer.setTag(mnodeTag);

		/* add layer as a child to scene */
		scene.addChild(layer);

		/* return the scene */
		return scene;
	}
	
	@Override
	public void onEnter( )
	{
		super.onEnter();
		// Clearing the flag on entry means it ends up true only if a play mode, mark or difficulty
		// change is made during this visit.
		settingObject.setIsNecessaryToSetWinningInfoZero(false);
		// Re-read from storage so the label follows the saved mode after returning to this screen.
		playVia = settingObject.getPlayViaType() ; 
		String playover = null;
		
		if(this.playVia == PLAYVIAPHONESINGLE)
		{
			playover = "Phone Single";
		}
		if(this.playVia == PLAYVIAPHONEDOUBLE)
		{
			playover = "Phone Double";
		}
		if(this.playVia == PLAYVIABLUTOOTH)
		{
			playover = "Bluetooth";
		}
		String playviaString =  "Play via : "+ playover ; 
		playViaLabel.setString( playviaString );
		// Adds two new labels on each call.
		this.versionInformation();
	}
	
	
	// Callback to call, when the node has exited.
	@Override
	public void onExit() {
		super.onExit();
	}

	public int getPlayVia()
	{
		return this.playVia ;
	}
	
	public void name1pressedCallBack(Object sender) {

	}

	public void name2pressedCallBack(Object sender)
	{
		// Uses the stored mode, not the field, to choose the label text.
		playVia = settingObject.getPlayViaType();
		String fullstring = null;
		String name = null ;
		if( playVia == PLAYVIAPHONESINGLE )
		{
			fullstring = "Player Two :  Phone" ;
			name = " Phone" ;
			removeChildByTag(801, false);
		}
		if( playVia == PLAYVIAPHONEDOUBLE || playVia == PLAYVIABLUTOOTH )
		{
			fullstring = "Player Two :  Player 2" ;
			name = " Other Player";
			removeChildByTag(801, false);
			removeChildByTag(801, false);
		}
		// In double or Bluetooth mode, the label shows "Player 2" while " Other Player", with a
		// leading space, is what gets saved.
		secondPlayerLabel.setString( fullstring );
		settingObject.setPlayerName2( name );
	}
	
	public void PlayerOneTypeCallBack(Object sender)
	{
		// Any value other than 1 becomes 1, and 1 becomes 0; for example 0 gives 1, 1 gives 0, and
		// 5 gives 1.
		player_1_crosstype = ( player_1_crosstype == 1) ? 0 : 1 ;
		
		String type = ( player_1_crosstype == 1) ? "Cross" : "Naught" ;
		String PlayerOneType = "Player One Type : "+ type ; 
		
		playerOneCrossTypeLabel.setString( PlayerOneType );
		// This setter also raises the IsNecessaryToSetWinningInfoZero flag.
		settingObject.setPlayerOneMarkType( player_1_crosstype );
	}
	
	public void PlayAgainstCallBack(Object sender)
	{
		// Cycles 1, 2, 3 and back to 1; from 3 the increment gives 4, which wraps to 1.
		this.playVia++ ;
		if(this.playVia > PLAYVIABLUTOOTH )
		{
			this.playVia = PLAYVIAPHONESINGLE;
		}
		String playover = "Phone Single";
		switch(this.playVia)
		{
			case PLAYVIAPHONESINGLE:
			{
				this.playVia = PLAYVIAPHONESINGLE;
				settingObject.setPlayViaType( this.playVia );
				playover = "Phone Single";
			}	
			break;
			
			case PLAYVIAPHONEDOUBLE:
			{
				this.playVia = PLAYVIAPHONEDOUBLE;
				settingObject.setPlayViaType( this.playVia );
				playover = "Phone Double";
			}
			break;
			
			case PLAYVIABLUTOOTH:
			{	
				this.playVia = PLAYVIABLUTOOTH;
				playover = "Bluetooth";
				// Let the user pick a device to connect to
				Context theapp = CCDirector.sharedDirector().getActivity() ;
				Intent serverIntent = new Intent(theapp, DeviceListActivity.class);
                ((Activity) theapp).startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_INSECURE);
                                
			}
			break;
		}
		
		// This call is the only save for Bluetooth; for the phone modes it saves a second time and
		// sets the counter-reset flag again.
		settingObject.setPlayViaType( this.playVia );
		String playviaString =  "Play via : "+ playover ; 
		playViaLabel.setString( playviaString );
	}
	
	public void WhoStartFirstCallBack(Object sender)
	{
		// Only the flag is toggled; the label wording still depends on the stored mode, naming the
		// other side "Phone" or "2nd Player".
		player_1_startfirst = !player_1_startfirst;
		String whostart ;
		playVia = settingObject.getPlayViaType();
		if(playVia == PLAYVIAPHONESINGLE )
		{
			if( player_1_startfirst )
			{
				whostart = "My Self";
			}
			else
			{
				whostart =  "Phone";
			}
		}
		else
		{
			if( player_1_startfirst )
			{
				whostart = "My Self";
			}
			else
			{
				whostart = "2nd Player";
			}
		}
		String startFirst = "First Start : " + whostart ;
		playerOneFirstStartLabel.setString( startFirst ) ;
		settingObject.setPlayerOneStartFirst(player_1_startfirst);
	}
	
	public void DifficultyTypeCallBack( Object sender )
	{
		// Toggles and saves; setGameHardType also raises the IsNecessaryToSetWinningInfoZero flag.
		gameDifficult = !gameDifficult ;
		String type = ( gameDifficult ) ? "Difficult" : "Simple" ;
		String diff =  "Difficuly : "+ type ;
		gameDifficultyLabel.setString( diff );
		settingObject.setGameHardType( gameDifficult );
	}
	
	
	public void settingBluetoothView(Object sender) {

	}

	public void settingInternetView(Object sender) {

	}

	public void toGameViewCallBack(Object sender) {
		// end runs first so that no scene is running when runWithScene starts the game scene.
		CCDirector.sharedDirector().end();
		CCScene scene = GameLayer.scene();
		CCDirector.sharedDirector().runWithScene(scene);
	}
	
	//Draw version and copyright information.
	private void versionInformation() {
	
		CGSize size = CCDirector.sharedDirector().winSize();
		float x = size.width;
		float y = size.height;

		// Centres a square the size of the shorter side; for 480 by 800 this gives 400 - 240 =
		// 160, so the labels sit at 140 and 100, and for 800 by 480 it gives 0.
		float yLocation = (y / 2) - (( x > y ? y : x) / 2);
		float xLocation = 200;

		String versionText = "TicTacToe version, 1.2";
		String copyrightText = "Copyright, Sample Studio 2014";

		// These items are added straight to the layer rather than wrapped in a CCMenu like the
		// rows above.
		CCMenuItemLabel lableitemVersion = CCMenuItemLabel
				.item(CCBitmapFontAtlas.bitmapFontAtlas( versionText,"bionic.fnt"), this, "doNothing");
		lableitemVersion.setPosition(xLocation, yLocation - 20);
		this.addChild(lableitemVersion, 900);

		CCMenuItemLabel lableitemCopyright = CCMenuItemLabel
				.item(CCBitmapFontAtlas.bitmapFontAtlas( copyrightText,"bionic.fnt"), this, "doNothing");
		
		lableitemCopyright.setPosition(xLocation, yLocation - 60);
		this.addChild(lableitemCopyright, 900);

	}
}
