/*
 * Builds the start menu: a background sprite plus play, buy and sound-toggle items, each tied to a
 * public onBtn method by the method's name. Saved game data is loaded before any item is built, so
 * the toggle's starting face and the sound player match the stored setting. Toggling sound flips
 * the shared GameData flag, saves it, then applies it to PlaySounds. Buying opens a dialog through
 * the activity held in GameData.gContext, and the purchase and restore results set the shared ads
 * flag and save it.
 */
package com.taltadex.ringingthebull;

import android.view.View;

import com.taltadex.ringingthebull.playsound.PlaySounds;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class MainMenuScene extends CCLayer {
	private static final String g_strRemoveAdsProductID = "REMOVEADS";
    /**
     * Wraps a new layer in a new CCScene, the form the director takes in runWithScene and
     * replaceScene.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        MainMenuScene layer = new MainMenuScene();
        scene.addChild( layer );
        return scene;
    }

    public  MainMenuScene() {
    	initUI();
    }
    
    private void initUI() {
    	// Must run before the toggle is built, because the toggle's initial index is chosen from
    	// gSoundOnOff.
    	loadGameData();
    	
    	CCSprite background = CCSprite.sprite( "default@2x.png" );
        Global.setScale(background);
        Global.setCenterPosition(background, CGPoint.ccp(0, 0));
        // Z order -10 keeps the background behind the menu, which is added at 0.
        this.addChild(background, -10);
        
        // The string names the public method called on tap, so renaming onBtnPlay means changing
        // this string too.
        CCMenuItemImage btnPlay = CCMenuItemImage.item( "play_nor.png", "play_sel.png",this,"onBtnPlay");
        Global.setScale(btnPlay);
        Global.setCenterPosition(btnPlay, CGPoint.ccp(132, 640));
        
        CCMenuItemImage btnBuy = CCMenuItemImage.item( "buy_nor.png","buy_sel.png", this,"onBtnBuy");
        Global.setScale(btnBuy);
        Global.setCenterPosition(btnBuy, CGPoint.ccp(132, 760));
        
        // Index 0 is the face shown while sound is on and index 1 while it is off, matching the
        // check below.
        CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "onBtnSound",
        		CCMenuItemImage.item( "sound_nor.png" , "sound_nor.png"),
        		CCMenuItemImage.item( "sound_sel.png" , "sound_sel.png"));
        Global.setScale(btnSound);
        Global.setCenterPosition(btnSound, CGPoint.ccp(526, 760));
        
        if(!GameData.gSoundOnOff){
        	btnSound.setSelectedIndex(1);
        }
        
        CCMenu menu = CCMenu.menu( btnPlay, btnBuy, btnSound);
        // The menu sits at the origin, so the item positions set above apply unchanged within this
        // layer.
        menu.setPosition( CGPoint.ccp(0, 0) );
        this.addChild( menu, 0);
        
        this.setIsTouchEnabled(true);
    }
    
    private void loadGameData(){
    	GameData.loadGameData();
    	
    	PlaySounds.setTurn(GameData.gSoundOnOff);
    }
    private void saveGameData(){
    	GameData.saveGameData();
    }
    
    public void onBtnPlay(Object sender){
    	
        CCDirector.sharedDirector().replaceScene(GameScene.scene());
    }
    
    public void onBtnBuy(Object sender){
    	// Once ads are removed, tapping buy does nothing.
    	if(GameData.gRemoveAds == false){
	    	((RingingTheBullActivity)GameData.gContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					((RingingTheBullActivity)GameData.gContext).showDialog(GameData.DIALOG_BUY_MESSAGE);
				}
	    	});
    	}
    }
    
    public void onBtnSound(Object sender){
    	// Saving before applying means the next loadGameData restores the same state.
    	GameData.gSoundOnOff = !GameData.gSoundOnOff;
    	saveGameData();
    	PlaySounds.setTurn(GameData.gSoundOnOff);
    }
    
    private void alertView(View alertView, int buttonIndex){
    	
    }

	public void didFinishPurchaseResult(boolean success, int error) {
		hideActivity();
		
		if (success) {
			System.out.println("success purchase");
			GameData.gRemoveAds = true;
			saveGameData();
		} else {
			System.out.println("fail purchase");
		}
	}

	public void didFinishRestoreResult(boolean success, int error) {
		hideActivity();
		if (error == 0) {
			System.out.println("success restore");
			
			GameData.gRemoveAds = true;
			saveGameData();
		} else {
			System.out.println("fail restore");
		}
	}

	private void showActivity() {
	}
	private void hideActivity() {
	}
}
