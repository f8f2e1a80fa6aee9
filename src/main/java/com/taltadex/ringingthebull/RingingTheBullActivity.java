/*
 * Hosts the cocos2d GL view in a centred box with the design aspect ratio, starts the director on
 * the main menu, and sets up ads unless saved data says they were removed. onCreate prepares the
 * window, the view and the sounds, stores itself in GameData.gContext and loads data; onStart
 * attaches the director and runs the menu. The menu's buy tap shows the dialog built in
 * onCreateDialog, whose buttons call the Purchase singleton or, when ads are already removed,
 * billingCompleted. Banner setup goes through mHandler.
 */
package com.taltadex.ringingthebull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Leadbolt.AdController;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.taltadex.ringingthebull.billing.Purchase;
import com.taltadex.ringingthebull.playsound.PlaySounds;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class RingingTheBullActivity extends Activity {
	private static final String LEADBOLT_SECTION_ID = "YOUR_LEADBOLT_SECTION_ID";
	private static final String ADMOB_ID = "YOUR_ADMOB_ID";
	private static final String RemoveAdsProductID = "removeads";
	private static String purchase_not_available_title = "Not Available";
	private static String purchase_not_available_description = "Can't make purchase item on your acount";
	
	private CCGLSurfaceView mGLSurfaceView;
	private AdController mAdController;
	
	/**
	 * The only message code mHandler acts on.
	 */
	private static final int MSG_INIT_ADMOB = 0;
	/**
	 * A Handler built with no Looper binds to the thread creating the activity, the main thread,
	 * so the view inflation below runs there.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_INIT_ADMOB) {
				LayoutInflater layoutInflater = getLayoutInflater();
				if (layoutInflater == null) {
					throw new IllegalStateException(
							"Unable to find view inflater");
				}
			
				// Inflated without a parent, then laid over the GL view with addContentView at
				// full size; where the banner sits inside comes from the layout.
				LinearLayout baseLayout = (LinearLayout) layoutInflater
						.inflate(R.layout.view_addmobe, null);
				
				AdView adView = baseLayout.findViewById(R.id.adView);
				// If the layout has no adView, nothing is added.
				if (adView != null) {
					adView.loadAd(new AdRequest());
					addContentView(baseLayout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}
				
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        //Director Init
        mGLSurfaceView = new CCGLSurfaceView(this);
        // Set before configGame reads winSize from the director.
        CCDirector.sharedDirector().setScreenSize(Global.DEFAULT_SCREEN_W, Global.DEFAULT_SCREEN_H);
        // The layout params give a centred box with the design ratio rather than the full display.
        CCDirector.sharedDirector().getActivity().setContentView(mGLSurfaceView, createLayoutParams());
        
        configGame();
        
        // The menu's buy handler and the dialog builder both read this, so it must be set before
        // either can run.
        GameData.gContext = this;
        // The saved data decides whether the ads start.
        GameData.loadGameData();
        
        // When ads were removed, mAdController stays null, which onDestroy checks.
        if(!GameData.gRemoveAds){
	        initLeadBolt();
	        initAdMob();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);

        CCDirector.sharedDirector().setDeviceOrientation(1);
        // A frame interval of 1/60 s targets 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
        CCDirector.sharedDirector().setDisplayFPS(false);
        CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);
               
        CCScene scene = MainMenuScene.scene();
        
        // runWithScene starts the first scene; the menu later switches with replaceScene.
        CCDirector.sharedDirector().runWithScene(scene);
    }
    
	private void configGame() 
    {
		// Global receives the director's 640x960 screen size, the space the scenes are drawn and
		// touched in; the GL view scales that space to its 2:3 box.
		Global.setWinSize( CCDirector.sharedDirector().winSize() );
		
		PlaySounds.init(this);
    }
	
	@Override
	public void onPause() {
		super.onPause();
	    CCDirector.sharedDirector().pause();
	    // Finishing here tears the activity down whenever it leaves the foreground, so onDestroy
	    // ends the director and the next launch starts over in onCreate.
	    this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	    CCDirector.sharedDirector().resume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		CCDirector.sharedDirector().end();
		
		// The ad controller only exists when ads were not removed
		if (mAdController != null) {
			mAdController.destroyAd();
		}
	}
    
	private FrameLayout.LayoutParams createLayoutParams() {
		final DisplayMetrics pDisplayMetrics = new DisplayMetrics();
		CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(pDisplayMetrics);

		// Example with a 2:3 design ratio (0.6667) and a 720x1280 display: realRatio is 0.5625,
		// smaller, so width is 720 and height is round(720 / 0.6667) = 1080, leaving 100 px above
		// and below once centred.
		final float realRatio = (float) pDisplayMetrics.widthPixels / pDisplayMetrics.heightPixels;
		final float desiredRatio = (float) Global.DEFAULT_SCREEN_W / Global.DEFAULT_SCREEN_H;

		final int width;
		final int height;

		// A display narrower than the design ratio keeps its full width and gets a shorter height;
		// otherwise it keeps its full height and gets a narrower width, so the box always fits
		// inside the display.
		if (realRatio < desiredRatio){
			// SCALE TO FIT WIDTH
			width = pDisplayMetrics.widthPixels;
			height = Math.round(((float) width) / desiredRatio);
		}else{
			// SCALE TO FIT HEIGHT
			height = pDisplayMetrics.heightPixels;
			width = Math.round(((float) height) * desiredRatio);
		}

		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

		/* Center vertical and horizontal. */
		layoutParams.gravity = Gravity.CENTER;

		return layoutParams;
	}
	
	private void initLeadBolt(){
		mAdController = new AdController(RingingTheBullActivity.this, LEADBOLT_SECTION_ID);
		mAdController.setAdditionalDockingMargin(100);
        mAdController.loadAd();
	}
	private void initAdMob() {
		// Posting a message defers the banner setup until after onCreate returns, so the ad layout
		// is added on top of the content view already set.
		Message msg = new Message();
		msg.what = MSG_INIT_ADMOB;
		mHandler.sendMessage(msg);		
	}
	
	public void billingCompleted(String sku){
		// Saved first so the next onCreate skips ad setup even if no banner is found below.
		GameData.gRemoveAds = true;
		GameData.saveGameData();
		
		// Null when the ad layout was never added, for example when ads were removed before
		// launch.
		AdView view = findViewById(R.id.adView);
		if ( view != null ){	
			((LinearLayout) view.getParent()).removeView(view);	
			Log.e("RingingTheBullActivity", "billingComplte");
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		// Only DIALOG_BUY_MESSAGE is built. Any other id returns null.
		Dialog dlg = null;
		switch(id){
			case GameData.DIALOG_BUY_MESSAGE: {
				// gContext is this activity once onCreate has run.
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(GameData.gContext);
				dlgAlert.setTitle("Confirm Your In App Purchase");
				dlgAlert.setMessage("Do you want to buy Ad Free for $0.99? If you've buy aleady, Please Restore.");
				
				dlgAlert.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without the flag, Buy checks billing and requests the purchase, showing
						// the same toast if billing is unavailable or the request returns false;
						// with the flag set, it only reruns billingCompleted to detach the banner.
						if(GameData.gRemoveAds == false){
							if (!Purchase.getInstance().isBillingAvailable()) {
		    					Toast toast = Toast.makeText(RingingTheBullActivity.this, purchase_not_available_description, Toast.LENGTH_SHORT);
			    				toast.setGravity(Gravity.BOTTOM, 0, 100);
			    				toast.show();
		    				} else {
		    					boolean bResult = Purchase.getInstance().requestPurchase(RemoveAdsProductID);
		    					if(!bResult) {
		    						Toast toast = Toast.makeText(RingingTheBullActivity.this, purchase_not_available_description, Toast.LENGTH_SHORT);
				    				toast.setGravity(Gravity.BOTTOM, 0, 100);
				    				toast.show();
		    					}
		    				}
						}
						else{
							billingCompleted(RemoveAdsProductID);
						}
					}
				});
				
				dlgAlert.setNeutralButton("Restore", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(GameData.gRemoveAds== false){
							if (!Purchase.getInstance().isBillingAvailable()) {
		    					Toast toast = Toast.makeText(RingingTheBullActivity.this, purchase_not_available_description, Toast.LENGTH_SHORT);
			    				toast.setGravity(Gravity.BOTTOM, 0, 100);
			    				toast.show();
		    				} else {
		    					// Restore follows the same path as Buy, calling restorePurchase
		    					// instead.
		    					boolean bResult = Purchase.getInstance().restorePurchase();
		    					if(!bResult) {
		    						Toast toast = Toast.makeText(RingingTheBullActivity.this, purchase_not_available_description, Toast.LENGTH_SHORT);
				    				toast.setGravity(Gravity.BOTTOM, 0, 100);
				    				toast.show();
		    					}
		    				}
						}
						else{
							billingCompleted(RemoveAdsProductID);
						}
					}
				});
				
				dlgAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				// Lets the back key dismiss the dialog.
				dlgAlert.setCancelable(true);
				
				// Android builds a dialog once per id through showDialog and reuses it on later
				// calls, so this runs only the first time.
				dlg = dlgAlert.create();
			}break;
		}
		
		return dlg;
	}
}
