/*
 * Builds and runs the main menu screen: a background with animated characters, three part tabs, a
 * menu of action buttons, and one button per downloadable movie or interactive bundle in the
 * selected part. Item rows are seeded into a local NotesDbAdapter table on first launch, and that
 * table drives which items show as locked, downloadable or playable. Button callbacks run on the
 * cocos2d thread and share a few flags (is_downloading, is_all_downloading, is_delete, is_Popup)
 * plus the down_List_NO queue; every entry point checks them before acting. Toasts and
 * AlertDialogs are posted to the UI thread. In-app billing results come back through two IabHelper
 * listeners that update the database and rebuild the item buttons.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.GraphicUtil.Animation;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.GraphicUtil.RandomBezier;
import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Manager.Type.BMA_Sprite;
import LORLEVIO.Manager.Type.ButtonEffect;
import LORLEVIO.Manager.Type.FilickingLayer;
import LORLEVIO.Manager.Type.HiddenCharacter;
import LORLEVIO.Manager.Type.LineDraw_RT;
import LORLEVIO.Manager.Type.Narration;
import LORLEVIO.Manager.Type.PhysicsEffect;
import LORLEVIO.Manager.Type.SpriteEffect;
import LORLEVIO.Manager.Type.StampEffect;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.GetAccuracy;
import LORLEVIO.Util.GetMachingValue;
import LORLEVIO.Util.PowerControl;
import LORLEVIO.Util.ReadPageInfo;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.ViewUnbindHelper;
import LORLEVIO.Util.Wifi_Control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

import billing.db.NotesDbAdapter;

import bluepin_app.cont.hellococomong_eng.ContainerActivity;
import bluepin_app.cont.hellococomong_eng.bma;

import com.Bluepin.DreamWord.R;
import com.example.com.billing.IabHelper;
import com.example.com.billing.IabResult;
import com.example.com.billing.Inventory;
import com.example.com.billing.Purchase;

import java.io.File;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCFlipX;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCMotionStreak;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

/**
 * Layer for the menu page; also registered with BmaManager as its page layer, so static helpers
 * such as EffectTypeSelect write into this instance's streak and linedraw fields.
 */
public class PageLayer extends CCLayer_ implements CCLayer_.onPageFinalizeListener{
	
	//touch검사.
	
	//TAG TYPE -----START
	public static final int COCOS2D_POPUP = 2001;
	/**
	 * These tag values are passed as both z-order and tag to addChild, so a higher value also
	 * draws on top; popup buttons (3001) therefore sit above the popup background (2001).
	 */
	public static final int COCOS2D_POPUP_BUTTON = 3001;
	public static final int COCOS2D_POPUP_DELETE = 4001;
	public static final int COCOS2D_TAG_BACKGROUND = 1000;
	public static final int COCOS2D_TAG_BACKGROUND_POPUP = 1100;
	public static final int COCOS2D_TAG_BACKGROUND_TAP_BUTTON = 1050;
	public static final int COCOS2D_TAG_BUTTON = 1501;
	public static final int COCOS2D_TAG_MOVEBUTTON = 1601;
	//TAG TYPE -----END

	//not click yet
	public static final int TOUCH_NOTHING = 1000;
	//when user move in page.
	public static final int TOUCH_MOVING = 1001;
	//when user did click something.
	public static final int TOUCH_SELECTING = 1002;
	/**
	 * Set by the touch handlers: SELECTING on touch down, MOVING while dragging, NOTHING on
	 * release.
	 */
	public int touchCheck = TOUCH_NOTHING;
	/**
	 * Marker value for "no selection"; it cannot clash with a valid item index, which is never
	 * negative.
	 */
	protected final int NOTHING_SELECT = -999;
	


	private static int DIALOG_CANNOT_CONNECT_ID = 1;
	private static int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	
	// page type
	public static final int MAINPAGE = 0;
	public static final int MOVIESTOP = 1;
	public static final int MOVEPAGE = 5;
	
	/**
	 * Page data consulted in onEnterTransitionDidFinish for the effect count and background sound;
	 * nothing in this class assigns it.
	 */
	public BMA_data.page_class page = null;
	/**
	 * Holds effect nodes; ccTouchesEnded scans its children for Animation nodes to trigger.
	 */
	public CCLayer_ effectLayer = null;
	
	private CCMotionStreak streak = null; 
	public LineDraw_RT linedraw = null;
	private FilickingLayer filickinglayer = null;
	/**
	 * Started when the enter transition finishes; finalize detaches it from the view tree.
	 */
	public VideoView_ videoview_ = null;
	
	public int PageNum;
	
	public GetAccuracy getaccuracy = null;
	
	public boolean isvideoPrepared = false;
	
	/**
	 * Static, so the continuous-play choice survives when a new PageLayer is built; Menu_Setting
	 * reads it to pick the initial button image.
	 */
	static boolean is_all_play;
	/**
	 * Index of the selected part tab, 0 to PARTCOUNT-1. It is static, so a rebuilt layer reopens
	 * on the same tab.
	 */
	public static int Current_Index = 0;
	/**
	 * Number of part tabs; InitPage and Movie_btn_setting assume tab_btn_list has exactly this
	 * many entries.
	 */
	public static final int PARTCOUNT = 3;
	
	// NOTE_TYPE TABLE
	public final int INAPP_NOT_Purchased = -1;
	public final int INAPP_Purchased = 0;
	public final int INAPP_NOT_INSTALL = 1;
	public final int INAPP_INSTALLED = 2;
	
	/**
	 * Request code handed to launchPurchaseFlow; the billing helper uses it to match the activity
	 * result to this purchase.
	 */
	static final int RC_REQUEST = 10001; // arbitrary request code for the purchase
	 
	/**
	 * SKU of the full pack. The constructor and Purchased build per-package keys from it by
	 * replacing its '0' with the package number.
	 */
	public static final String FULL_PACK = "hellococomong_eng.video.part0";
	/**
	 * These values are the item states stored in the database, and they are compared directly with
	 * DBA query results.
	 */
	public static final int BUTTON_STATE_BUY = 1;
	public static final int BUTTON_STATE_DOWNLOAD = 2;
	public static final int BUTTON_STATE_PLAY = 3;
	private ContainerActivity containerActivity = null;
	
	/**
	 * Holds the top buttons, the buy-pack button and every item button of the current part. Popups
	 * disable its touches, and each way of closing a popup turns them back on.
	 */
	CCMenu Main_menu = CCMenu.menu();
	

	CCLayer Background_Layer;
	CCMenuItemImage Help;
	CCMenuItemImage MoreApp;
	CCMenuItemImage Restore;
	CCMenuItemImage btn_buy_pack;
	CCMenuItemImage btn_All_play;
	CCMenuItemImage btn_All_download;
	CCMenuItemImage btn_Delete;
	CCMenuItemImage _close_popup;
	CCMenuItemImage _billing;
	CCMenuItemImage _Review;
	CCMenuItemImage _Restore;
	CCMenuItemImage _ProgressBar_gauge;
	CCMenuItemImage _ProgressBar;
	CCMenu tab_Menu;
	/**
	 * Per-part model holding the item list Mi, the part background, type, billing key and cancel
	 * buttons; Movie_btn_setting replaces it on every tab change.
	 */
	part_info_class part_list;
	/**
	 * True while single-item downloads from down_List_NO are running; cleared by Next_Download
	 * once the queue drains.
	 */
	boolean is_downloading = false;
	//현재 1권을 다운로드 받고있는지 여부
	public boolean is_all_downloading;
	//현재 전체 다운로드 중인지 여부
	boolean is_delete;
	//현재 삭제모드인지 아닌지의 여부 
	boolean is_Popup;
	/**
	 * Tab buttons in part order; their position in the list is the part index that
	 * tab_btn_Callback assigns to Current_Index.
	 */
	ArrayList<CCMenuItemImage> tab_btn_list;
	/**
	 * Item buttons in the same order as part_list.Mi, so indexOf on a tapped button gives the item
	 * index.
	 */
	ArrayList<CCMenuItemImage> Movie_Btn_List = new ArrayList<CCMenuItemImage>();


	/**
	 * Opened in the constructor and closed in finalize; any query after finalize would fail
	 * because the field is then null.
	 */
	public NotesDbAdapter DBA;
	/**
	 * Queue of item indices for single downloads. The head entry is the one downloading, and later
	 * entries wait. Values are item indices, not list positions.
	 */
	ArrayList<Integer> down_List_NO = new ArrayList<Integer>();
	
	
	/**
	 * Rebuilt by CreatePopup_Button; Delete_Page assumes a popup has already created it.
	 */
	CCMenu popup_menu;
	
	int Select_BOOK = 0;
	//book_selected_index
	

	String Cache_folder =  BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().substring(0, BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().lastIndexOf("/")) + "/.filedata/";
	/**
	 * Extra button layer added on top with the same tag and z-order as Main_menu.
	 */
	public Kids_World_Button kids;
	public boolean isonEnterTransitionDidFinish = false;
	/**
	 * Buy-pack button anchor per part in top-down screen coordinates; Movie_btn_setting flips y
	 * against the 800-pixel height.
	 */
	ArrayList<Point> pack_point;
	
    /**
     * Order matters: the database must be open and pack_point filled before Menu_Setting, because
     * Movie_btn_setting queries DBA and reads pack_point, and InitPage must run first because it
     * creates tab_Menu and tab_btn_list.
     */
    public PageLayer(int pageNumber) {
    	
    	DBA = new NotesDbAdapter(BmaPageOption.getinstance().shareActivity.getApplicationContext());
    	DBA.open();
    	
    	containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
		Cursor notes = DBA.fetchAllNotes();
		
		//첫 접속자를 위해서  임시로 Insert해놓음. 
		if(notes.getCount() == 0 ) {
			// First-run seeding: count numbers the download paths 1 to 12. Two type-2 rows go to
			// package 0 under FULL_PACK, then five type-1 rows each for packages 1 and 2. For
			// package 1, FULL_PACK.replace gives the same key with 1 in place of 0.
			int count = 0 ;
			
			count++;	DBA.createNote("movie",2, 0, "http://cdn.studio.example/store/hellococomong/hellococomong"+count+"_eng.zip", FULL_PACK);
			count++;	DBA.createNote("movie",2, 0, "http://cdn.studio.example/store/hellococomong/hellococomong"+count+"_eng.zip", FULL_PACK);
			
			for(int i = 1; i <= 2 ; i ++ ) {
				for( int j = 0; j < 5; j ++ ) {
					count++;
					DBA.createNote("movie",1, i, "http://cdn.studio.example/store/hellococomong/hellococomong"+count+"_eng.zip", FULL_PACK.replace("0", i + ""));
					
				}
			}
			//Mode , NOTE_TYPE , Package_NO,Path,market_key
			DBA.createNote("package",1, 0, null, FULL_PACK);
			// One package row per part, keyed the same way as its items, followed by a single
			// AutoPlay row.
			DBA.createNote("package",1, 1, null, FULL_PACK.replace("0", "1"));
			DBA.createNote("package",1, 2, null, FULL_PACK.replace("0", "2"));
			//자동 재생관련 
			DBA.createNote("AutoPlay",1, 0, null, null);
			
		}
		// The cursor is only needed for its count, so it is closed before the rest of setup.
		notes.close();
        is_delete = false;
		is_all_downloading= false;
		is_downloading = false;
        Movie_Btn_List= new ArrayList<CCMenuItemImage>();
        down_List_NO = new ArrayList<Integer>();
        this.PageNum = pageNumber;
        containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
		pack_point = new ArrayList<Point>();
		// One point per part tab, indexed by Current_Index; three entries to match PARTCOUNT.
		pack_point.add(new Point(610 , 337));
		pack_point.add(new Point(633 , 341));
		pack_point.add(new Point(634, 345));
        
        // Registering this layer lets the static EffectTypeSelect and other managers reach the
        // current page's fields.
        if(BmaManager.getInstance() != null) {
		   	BmaManager.getInstance().pagelayer_ = this;
        	BmaManager.getInstance().pagelayer  = this;
        }
        
        //sound
		SoundManager.getinstance().bgm(0, true, "bgm.mp3");
		InitPage(PageNum);
		Menu_Setting();
		kids = new Kids_World_Button(this);
		kids.setAnchorPoint(0, 1);
		kids.setPosition(0, 0);
		addChild(kids , COCOS2D_TAG_BUTTON,COCOS2D_TAG_BUTTON);
	}
    
    /**
     * Returns true only when the main page is showing and no popup is open. Otherwise it first
     * returns to the main page, stopping web and movie views, or closes the popup. A popup stays
     * open while any download runs, and the method still returns false.
     */
    public boolean is_MainPage() {
		boolean is_main = true;
		
		if(BmaPageOption.PageNumber != MAINPAGE){
			BmaManager.getInstance().webviewHandler.sendEmptyMessage(0);
			containerActivity.mainHandler.sendEmptyMessage(MOVIESTOP);
			BmaManager.getInstance().SetCurWnd(MAINPAGE, true);
			is_main = false;
		}
		
	    if(getChildByTag(COCOS2D_POPUP) != null){
	    	
	    	if(is_downloading || is_all_downloading){
	    		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
    			  @Override
    			  public void run() {
    				  Toast.makeText(CCDirector.sharedDirector().getActivity(), "다운로드 중입니다.",Toast.LENGTH_SHORT).show();
    			  }            
    			});
			}else{
				removeChildByTag(COCOS2D_POPUP_BUTTON, true);
				removeChildByTag(COCOS2D_POPUP , true);
				Main_menu.setIsTouchEnabled(true);
				tab_Menu.setIsTouchEnabled(true);
			}
			is_main = false;
	    }
		
		return is_main;
	}
    
    //배경이랑 , 버튼 , 책들
    public void InitPage(int PageNum) {
    	// Background is split into two halves placed at x -2 and 638, the same two-image layout
    	// the popups use.
    	Background_Layer= CCLayer.node();

    	
	    Background_Layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("bg_1.png", -2, -2));
	    Background_Layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("bg_2.png", 638, -2));
	    
	    CCSprite ani1 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/coco_ani1_!578@3#.png", 578, 797);
	    CCSprite ani2 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/coco_ani2_!752@-48#.png", 752, 848);
	    
	    ani1.setAnchorPoint(0,1);
	    ani2.setAnchorPoint(0.6f,0);
	    
	    // After the anchor moves to (0.6, 0), the sprite is shifted right by 0.6 of its width and
	    // down by its full height; a 100 by 50 image moves +60 in x and -50 in y.
	    ani2.setPosition((float) (ani2.getPosition().x+(ani2.getContentSize().width*0.6)), ani2.getPosition().y-(ani2.getContentSize().height*1.0f));
	    
	     
    	// Jumps left 100, flips, jumps right 100, flips back; the net move is zero, so the loop
    	// stays in place forever.
    	ani1.runAction(CCRepeatForever.action( CCSequence.actions(
    			CCJumpBy.action(1.6f,CGPoint.ccp(-100, 0), 50, 4),
    			CCFlipX.action(true),
    			CCJumpBy.action(1.6f,CGPoint.ccp(100, 0), 50, 4),
    			CCFlipX.action(false)
    			) 
    	));
    	ani2.runAction(CCRepeatForever.action( CCSequence.actions(
    			CCRotateBy.action(0.8f, 15),
    			CCRotateBy.action(0.8f, -15)
    			) 
    	));
    	
    	// When the Wi-Fi notice applies, Save records 1 and a banner drops in from 60 pixels
    	// above. It stays for 7 seconds, then slides back out. Opacity 0 keeps it hidden until the
    	// zero-length fade-in runs.
    	if(Wifi_Control.WIFI_IMG_ON(BmaPageOption.getinstance().shareActivity)){
    		Wifi_Control.Save(1, BmaPageOption.getinstance().shareActivity);	
    		
    		CCSprite wifi = BMAImgClass.ImgLoad_Anchor_Start("wifi.png", 640, 800);
    		wifi.setAnchorPoint(0.5f, 1.0f);
    		
    		wifi.setOpacity(0);
    		
    		wifi.runAction(CCSequence.actions(
    	    			CCMoveBy.action(0f,CGPoint.ccp(0,60) ),
    	    			CCFadeIn.action(0.0f),
    	    			CCMoveBy.action(0.7f,CGPoint.ccp(0,-60) ),
    	    			CCDelayTime.action(7f),
    	    			CCMoveBy.action(0.7f,CGPoint.ccp(0,60) )
    				)
    		);
    		addChild(wifi , 1002 , 1002);
    		
		}
    	
    	Background_Layer.addChild(ani1);
    	Background_Layer.addChild(ani2);
    	addChild(Background_Layer);
    	
    	tab_Menu = CCMenu.menu();
    	tab_Menu.setAnchorPoint(0, 1);
    	tab_Menu.setPosition(0, 0);
    	addChild(tab_Menu, COCOS2D_TAG_BACKGROUND_TAP_BUTTON , COCOS2D_TAG_BACKGROUND_TAP_BUTTON);
    	
    	tab_btn_list = new ArrayList<CCMenuItemImage>();
    	
    	tab_btn_list.add( BMAImgClass.itemLoad("Kambu_image/Button/tab_button/_event_!167@281#.png", "Kambu_image/Button/tab_button/_event-push_!167@281#.png", 167, 561, this, "tab_btn_Callback") );
    	tab_btn_list.add( BMAImgClass.itemLoad("Kambu_image/Button/tab_button/_part1_!353@281#.png", "Kambu_image/Button/tab_button/_part1-push_!353@281#.png", 353, 561, this, "tab_btn_Callback") );
    	tab_btn_list.add( BMAImgClass.itemLoad("Kambu_image/Button/tab_button/_part2_!537@281#.png", "Kambu_image/Button/tab_button/_part2-push_!537@281#.png", 537, 561, this, "tab_btn_Callback") );
    	
    	// Tabs are added in part order, so tab index equals part index in tab_btn_list.
    	for(int i = 0 ; i < PARTCOUNT ; i++)
    		tab_Menu.addChild(tab_btn_list.get(i));
    }
    
    
    
    //현재 part에서 다운 대기 상태 중  다음의 다운로드 시작 
    
    public void Next_All_Download(int now_index){
    	// Called when an item finishes or is cancelled during an all-download. It starts the next
    	// WAITING item after now_index and returns. If the network check fails, it still returns,
    	// so the flag stays set and that item keeps waiting. With no waiting item left,
    	// all-download mode ends and sleep is re-enabled.
    	if(is_all_downloading)
    	{	
    		for(int i = now_index+1 ; i< part_list.Mi.size(); i++){
    			
    			if(part_list.Mi.get(i).state == part_info_class.MOVIE_STATE.WAITING_FOR_DOWNLOAD){
    				
    				
    				if(Check_Network_info()){
   	    			 part_list.Mi.get(i).start_download();
   	    		 	}
    				
    				return;
    			}
    		}
    		is_all_downloading = false;
    		btn_All_download.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			        Toast.makeText(CCDirector.sharedDirector().getActivity(), "All downloads have completed.",Toast.LENGTH_SHORT).show();
			    }            
			});
			PowerControl.enableSleep();
    	}
    }



    
    public void Next_Download(int now_index) {
        
		// indexOf turns the item index into its list position, so remove(int) deletes that entry
		// and not the element at position now_index. With a queue of [4, 1], finishing item 4
		// leaves [1].
		down_List_NO.remove(down_List_NO.indexOf(now_index));
		

		// The new head of the queue is the next item to download; an empty queue ends
		// single-download mode and lets the device sleep again.
		if(down_List_NO.size() >=  1){
			if(Check_Network_info()){
    			part_list.Mi.get(down_List_NO.get(0)).start_download();
    		}
		}else if(down_List_NO.size() == 0)
		{
			is_downloading = false;
			PowerControl.enableSleep();
		}
	}
    
    public void Menu_Setting(){
		

		// menu 이미지 삽입.
		Help = BMAImgClass.itemLoad("Kambu_image/Button/help_!919@14#.png", "Kambu_image/Button/help_push_!919@14#.png", 913, 786, this, "help_btn_Callback");
		MoreApp = BMAImgClass.itemLoad("Kambu_image/Button/moreapp_!1023@14#.png", "Kambu_image/Button/moreapp_push_!1023@14#.png", 1023, 786, this, "moreApps_btn_Callback");
		Restore = BMAImgClass.itemLoad("Kambu_image/Button/restore_!1173@14#.png", "Kambu_image/Button/restore_push_!1173@14#.png", 1173, 786, this, "restore_btn_Callback");
		
		// Button image follows the static is_all_play, so a rebuilt layer shows the mode chosen
		// earlier.
		if(is_all_play)
			btn_All_play = BMAImgClass.itemLoad("Kambu_image/Button/tab_button/all_play_on.png", "Kambu_image/Button/tab_button/all_play_on.png", 759, 458, this, "continuousPlay_btn_Callback");
		else
			btn_All_play = BMAImgClass.itemLoad("Kambu_image/Button/tab_button/all_play_off.png", "Kambu_image/Button/tab_button/all_play_off.png", 759, 458, this, "continuousPlay_btn_Callback");
		btn_All_download = BMAImgClass.itemLoad("Kambu_image/Button/tab_button/all_down_off.png", "Kambu_image/Button/tab_button/all_down_off.png", 872, 458, this, "allDownload_btn_Callback");
		btn_Delete = BMAImgClass.itemLoad("Kambu_image/Button/tab_button/delete_off.png", "Kambu_image/Button/tab_button/delete_off.png", 986, 458, this, "delete_btn_Callback");
		

		Main_menu.addChild(Help);
		Main_menu.addChild(MoreApp);
		Main_menu.addChild(Restore);
		Main_menu.addChild(btn_All_play);
		Main_menu.addChild(btn_All_download);
		Main_menu.addChild(btn_Delete);
		Main_menu.setAnchorPoint(0, 1);
		Main_menu.setPosition(0, 0);
		// Builds the item buttons for the remembered tab before the menu is attached.
		Movie_btn_setting(Current_Index);
		
		addChild(Main_menu, COCOS2D_TAG_BUTTON, COCOS2D_TAG_BUTTON);
	}
    
    public void Movie_btn_setting(int Prev_Index){
    	
  	  	// Tear-down of the previous part: removes its background and every item's button, progress
  	  	// bars, cancel button and downloadable marker from Main_menu before part_list is replaced.
  	  	if(part_list != null)
  	  	{
  	  		Movie_Btn_List.clear();
  	  		for(int i = 0; i < part_list.Mi.size() ; i++)
  	  		{
  	  			removeChildByTag(COCOS2D_TAG_BACKGROUND_POPUP , true);
  	  			Main_menu.removeChild(part_list.Mi.get(i).btn_movie, true);
  	  			Main_menu.removeChild(part_list.Mi.get(i)._ProgressBar, true);
  	  			Main_menu.removeChild(part_list.Mi.get(i)._ProgressBar_gauge, true);
  	  			Main_menu.removeChild(part_list.Mi.get(i).btn_cancel_download, true);
  	  			Main_menu.removeChild(part_list.Mi.get(i)._Downloadable, true);
  	  			Main_menu.removeChild(part_list.Mi.get(i).btn_movie, true);
  	  			
  	  		}
  	  		
  	  		for(int i = 0; i < part_list.Mi.size() ; i++)
  	  		{
  	  			if(part_list.Mi.get(i)._Downloadable != null)
  	  				Main_menu.removeChildByTag(2000 , true);
  	  		}
  	  		
  	  		part_list = null;
  	  	}
    		
    	
    	// A fresh part model is always built from Current_Index; the Prev_Index argument does not
    	// affect the result.
    	part_list = new part_info_class(this , Current_Index);
    	
    	addChild(part_list.Background , COCOS2D_TAG_BACKGROUND_POPUP , COCOS2D_TAG_BACKGROUND_POPUP);
    	
    	// Continuous play applies only to movie parts, so the button is hidden and disabled for
    	// interactive parts.
    	if(part_list.part_type.equals("interaction") ){
    		btn_All_play.setIsEnabled(false);
    		btn_All_play.setVisible(false);
    	}else{
    		btn_All_play.setIsEnabled(true);
    		btn_All_play.setVisible(true);
    	}
    		
    	
    	// Hides the tab of the part on screen, so only tabs for other parts can be pressed.
    	for(int i = 0 ; i < PARTCOUNT ; i++)
    	{
    		if(i == Current_Index){
        		tab_btn_list.get(i).setVisible(false);
        	}
        	else{
        		tab_btn_list.get(i).setVisible(true);
        	}
    	}
    	
 	   	if(btn_buy_pack != null){
 	    	Main_menu.removeChild(btn_buy_pack, true);
 	    	btn_buy_pack = null;
 	    }
 	    
 	   	// y is flipped for cocos2d's bottom-up axis: for part 0, point (610, 337) places the
 	   	// button at (610, 463).
 	   	btn_buy_pack = BMAImgClass.itemLoad("Kambu_image/Button/tab_button/pack_"+Current_Index+".png", "Kambu_image/Button/tab_button/pack_"+Current_Index+".png" , pack_point.get(Current_Index).x , 800-pack_point.get(Current_Index).y , this, "buy_btn_Callback");
	           	
	    Main_menu.addChild(btn_buy_pack);
	    // Every 8.7 seconds (6 s wait, 0.7 s hop, 2 s wait), the buy button gives two 20-pixel
	    // hops in place.
	    btn_buy_pack.runAction(
        		
        		CCRepeatForever.action( 
        				CCSequence.actions(
        						  CCDelayTime.action(6), 
        						  CCJumpBy.action(0.7f , CGPoint.ccp(0, 0 ),20,2),
        						  CCDelayTime.action(2)
        				)
        		)
        ); 
	    
	    
	    
	    
	   // Part 0's buy button hides once any pack is bought or part 0's own package is owned; the
	   // other parts depend only on their own package state.
	   if(Current_Index == 0)
       {
    	   if(DBA.Getbuy_pack_count() >= 1 )
       		btn_buy_pack.setVisible(false);
    	   else if(DBA.GetPackage_state(Current_Index) == true )
    		   btn_buy_pack.setVisible(false);
           else
        	   	btn_buy_pack.setVisible(true);
       }else{
    	   		
    	   		if(DBA.GetPackage_state(Current_Index) )
		       		btn_buy_pack.setVisible(false);
		        else
		        	btn_buy_pack.setVisible(true);
    	}
               
  	 
  	   // Each item button is added with overlays that match its state: a progress bar and gauge
  	   // for downloading or waiting items, plus a cancel button only for the active download.
  	   for(int i = 0; i < part_list.Mi.size() ; i++)
       {
  		   
  	  		part_list.Mi.get(i).Set_Movie_Btn_img(Current_Index , i);	
  	  		Main_menu.addChild(part_list.Mi.get(i).btn_movie);
  	  		if(part_list.Mi.get(i).state == part_info_class.MOVIE_STATE.DOWNLOADING ){
  	  			Main_menu.addChild(part_list.Mi.get(i)._ProgressBar);
  	  			Main_menu.addChild(part_list.Mi.get(i)._ProgressBar_gauge);
  	  			Main_menu.addChild(part_list.Mi.get(i).btn_cancel_download);
  	  		}else if(part_list.Mi.get(i).state == part_info_class.MOVIE_STATE.WAITING_FOR_DOWNLOAD ){
  	  			Main_menu.addChild(part_list.Mi.get(i)._ProgressBar);
  	  			Main_menu.addChild(part_list.Mi.get(i)._ProgressBar_gauge);
  	  		}
  	  		
  	  		
  	  		Movie_Btn_List.add(  part_list.Mi.get(i).btn_movie );
       }
    		
    }
    
    
    
    //9999 패키지 
    //99999 리스토어  
    public void Create_Popup( int i , int button){
    	
    	String Path = "Kambu_image/Popup/pack_bg/";
    	// Both menus stop taking touches so only the popup buttons respond; each close path must
    	// turn them back on.
    	Main_menu.setIsTouchEnabled(false);
    	tab_Menu.setIsTouchEnabled(false);
    	
		// Book offset per page: page 0 gives 0, and page 2 gives (2-1)*12+8 = 20. Opening popup 99
		// on page 2 sets Select_BOOK to 119.
		int book_offset = 0;
    	if(PageNum  != 0 )
    		book_offset = ((PageNum-1 )*12) + 8;
    	
    	//i번째 페이지에 해당하는 책이 선택됨 
    	
    	Select_BOOK = i + book_offset;
    	
    	CCLayer layer = CCLayer.node();
    	
    	 // 9999 is the pack purchase popup, 99999 is restore, and 99 is a single-item purchase
    	 // whose artwork is picked by the button argument. Any other value adds an empty layer.
    	 if( i == 9999 )  {//패키지 구매 
	    	 layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path+ Current_Index + ".png", -2, -2));
	    	 layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path+ Current_Index + "_1.png", 638, -2));
	    	 CreatePopup_Button(9999);
    	 }else if( i == 99999) {//리스토어
    		 layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path+ "restore.png", -2, -2));
	    	 layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path+ "restore_1.png", 638, -2));
    		 CreatePopup_Button(99999);
    	 }else if( i == 99) {//99일 시에는 구매 
    		 
    		 layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path+ "e"+button + "_1.png", -2, -2));
	    	 layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path+ "e"+button + "_2.png", 638, -2));
    		 CreatePopup_Button(99);
    	 }
    		 
    	 
    	 // Buttons were added first, but their higher z-order keeps them above this background.
    	 addChild( layer , COCOS2D_POPUP , COCOS2D_POPUP );
    }
    
    public void CreatePopup_Button(int i){
    	String path = "Kambu_image/Popup/Button/";
    	// Clears any earlier popup button menu, so calling this again swaps the button set instead
    	// of stacking a second one.
    	removeChildByTag(COCOS2D_POPUP_BUTTON , true);
    	
    	popup_menu = CCMenu.menu();
		// The close button is added whatever i is. For i = 2 the bars are created at zero width
		// and not added, so only close shows.
		_close_popup = BMAImgClass.itemLoad(path + "x_!952@111#_img.png", path + "x_!952@111#_img.png", 954, 665, this, "Popup_button_Callback");			// 레이어 팝업 닫기
		if(i == 9999){
			_billing = BMAImgClass.itemLoad(path + "pop_Buy_!657@513#.png", path + "pop_Buy_0n_!657@513#.png", 656, 287, this, "Popup_button_Callback");			// 레이어 팝업 구매
			popup_menu =  CCMenu.menu(_billing);
		}else if(i == 99999)
		{
			_Restore = BMAImgClass.itemLoad(path + "pop_Restore_on_!657@514#.png", path + "pop_Restore_!657@514#.png", 522, 286, this, "Popup_button_Callback");			// 레이어 팝업 복원
			popup_menu =  CCMenu.menu(_Restore);
		}else if(i == 2) {
			_ProgressBar_gauge = BMAImgClass.itemLoad(path + "bar_553_642_img.png", 553, 158, this, null);
			_ProgressBar_gauge.setScaleX(0);
			_ProgressBar = BMAImgClass.itemLoad(path + "_loding_!545@607#.png", 545, 193, this, null);
			_ProgressBar.setScaleX(0);
		}else if(i == 4){
			_Review = BMAImgClass.itemLoad(path + "reply_down_!600@596#.png", path + "reply_up_!600@596#.png" , 600, 201, this, "Popup_button_Callback");			// 레이어 팝업 리뷰
			popup_menu =  CCMenu.menu(_Review);
		}
		popup_menu.addChild(_close_popup);
		popup_menu.setAnchorPoint(0, 1);
		popup_menu.setPosition(0, 0);
		
		addChild(popup_menu, COCOS2D_POPUP_BUTTON , COCOS2D_POPUP_BUTTON);
    }
    
    public void Buy_Book(){
    	 if(Check_Network_info()){
				try{
					
					// The SKU is the current part's billing key; the result arrives at
					// mPurchaseFinishedListener, and any exception here ends the attempt without
					// feedback.
					String billing = part_list.part_KEY;
					
					containerActivity.mHelper.launchPurchaseFlow(BmaPageOption.getinstance().shareActivity, billing , RC_REQUEST,
			                mPurchaseFinishedListener);
					
					
				}catch(Exception e){
					
				}
		    }
    }
    
    
    public void Popup_button_Callback(Object obj){
    	// The tapped object is compared with each stored popup button in turn, so one call handles
    	// whichever of restore, review, close or buy was pressed.
    	if(_Restore != null && _Restore.equals(obj)){
    		if(Check_Network_info()){
    			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
   			        @Override
   			        public void run() {
   			        	try{
   		    			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {
		        				containerActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
		        				
		        			}            
		        		});
   		    		}catch(Exception e){
   		    				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {
		        			}            
		        		});
   		    				
   		    				 
   		    		}
   		         
   			     }            
   	       });	 
 
    			// After queuing the inventory query, the popup closes at once, without waiting for
    			// its result, and the no_response toast appears.
    			if(getChildByTag(COCOS2D_POPUP_BUTTON) != null){
    				removeChildByTag(COCOS2D_POPUP_BUTTON , true);
    				tab_Menu.setIsTouchEnabled(true);
    				Main_menu.setIsTouchEnabled(true);
    			} if(getChildByTag(COCOS2D_POPUP) != null){
    				removeChildByTag(COCOS2D_POPUP , true);
    			}
    			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
    			  @Override
    			  public void run() {
    			   Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.no_response, Toast.LENGTH_SHORT).show();
    			  }            
    			});
    		}
    	}
    	
    	// Opens a web page through an ACTION_VIEW intent and then swaps the popup buttons for set
    	// 2, which leaves only the close button.
    	if(_Review != null && _Review.equals(obj) ){
    		 
    		
    		Uri uriUrl = Uri.parse("http://www.studio.example");
    		Intent it = new Intent(Intent.ACTION_VIEW, uriUrl);
    		BmaPageOption.getinstance().shareActivity.startActivity(it);
    		CreatePopup_Button(2);
    	}
    	
    	// The popup cannot be closed while downloads run, because closing would re-enable menus
    	// whose callbacks assume no download is active.
    	if(_close_popup != null && _close_popup.equals(obj) ){
    		
    		if(is_downloading || is_all_downloading)
    		{
    			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
    			  @Override
    			  public void run() {
    			   Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,Toast.LENGTH_SHORT).show();
    			  }            
    			});
			}else {
				 removeChildByTag(COCOS2D_POPUP_BUTTON , true);
				 removeChildByTag(COCOS2D_POPUP , true);
				 Main_menu.setIsTouchEnabled(true);
				 tab_Menu.setIsTouchEnabled(true);
		    }	
    		
    	}
    	
    	// obj.equals is called here, so a null obj reaching this point throws.
    	if( _billing != null && obj.equals(_billing)){
    		
    		Buy_Book();
    		
    	}
    	
    }
    
    public void help_btn_Callback(Object obj){
    	// Help, more-apps, restore and tab changes are all refused while downloading or in delete
    	// mode. A toast explains why, with a different string for delete mode.
    	if(is_downloading || is_all_downloading || is_delete)
    	{
    		// Toasts must be created on a thread with a Looper; this callback runs on the GL
    		// thread, so each toast is posted to the UI thread.
    		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  if(is_delete)
					  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.can_not_sendmail, Toast.LENGTH_SHORT).show();
				  else
	    			  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,Toast.LENGTH_SHORT).show();
			  }            
			});
    	}else{
    		BmaManager.getInstance().SetCurWnd(1000, true);
    	}
    }
    
    public void moreApps_btn_Callback(Object obj){
    	if(Check_Network_info()){
    		// Network is checked first; when offline the only feedback is the toast from
    		// Check_Network_info, even in delete mode.
    		if(is_downloading || is_all_downloading || is_delete)
        	{
        		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
    			  @Override
    			  public void run() {
    				  if(is_delete)
    					  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.can_not_sendmail, Toast.LENGTH_SHORT).show();
    				  else
    	    			  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,Toast.LENGTH_SHORT).show();
    			  }            
    			});
        	}else
        		BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=studio")));
        		
    	}
    	
    }
    
    public void restore_btn_Callback(Object obj){
    	if(is_downloading || is_all_downloading || is_delete)
    	{
    		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  if(is_delete)
					  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.can_not_sendmail, Toast.LENGTH_SHORT).show();
				  else
	    			  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,Toast.LENGTH_SHORT).show();
			  }            
			});
    	}else
    		Create_Popup(99999 , 0);
    }
    
    public void tab_btn_Callback(Object obj){
    	
    	if(is_all_downloading || is_downloading || is_delete)
    	{
    		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  if(is_delete)
					  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.can_not_sendmail, Toast.LENGTH_SHORT).show();
				  else
	    			  Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,Toast.LENGTH_SHORT).show();
			  }            
			});
    	}
    	else {
    		for(int i = 0; i < PARTCOUNT; i++)
    		{
    			// The pressed tab is found by identity in tab_btn_list. Its index becomes
    			// Current_Index, and the part is rebuilt with all busy flags and the queue reset.
    			if(tab_btn_list.get(i).equals(obj) )
    			{
    				int Prev_Index = Current_Index;
    				Current_Index = i;
    				Movie_btn_setting(Prev_Index);
    				is_downloading = false;
    				is_all_downloading = false;
    				is_delete = false;
    				down_List_NO.clear();
    			}
    				
    		}	
    	}
    }
    
    public void buy_btn_Callback(Object obj){
    	// Buying is blocked only by downloads; delete mode does not block it.
    	if(is_downloading || is_all_downloading)
    	{
    		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
  			  @Override
  			  public void run() {
  			   Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,Toast.LENGTH_SHORT).show();
  			  }            
  			});
    	}else
    		Create_Popup(9999 , 0);
    }
    
    public void continuousPlay_btn_Callback(Object obj) {
    	// Toggles the static flag. Normal and selected images are set to the same picture, so the
    	// button looks the same when pressed.
    	if(is_all_play){
			is_all_play = false;
			btn_All_play.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_play_off.png"));
			btn_All_play.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_play_off.png"));
		}else{
			is_all_play = true;
			btn_All_play.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_play_on.png"));
			btn_All_play.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_play_on.png"));
		}
	}
    
    public void allDownload_btn_Callback(Object obj){
    	
    	
    	//삭제 모드 였다면
    	if(is_delete){
    		// Pressing all-download always leaves delete mode first, clearing every selection
    		// mark, before deciding what to do.
    		btn_Delete.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
			btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
			is_delete = false;
			for(int i = 0 ; i < part_list.Mi.size() ; i++) {
				part_list.Mi.get(i).selected = false;
				part_list.Mi.get(i).switch_deleteOn(false);
			}
    	}
    	
    	
    	// During an all-download, the dialog's positive button cancels everything and resets the
    	// button image. is_Popup blocks a second dialog until a button or cancel listener clears
    	// it.
    	if(is_all_downloading )
    	{	
    		//전체 다운로드를 취소할 것인지 묻는 팝업 
    		if( !is_Popup )
    		{
    			is_Popup = true;
    			 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
   				     @Override
   				     public void run() {
   				    	 AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
   				          dialog.setMessage(R.string.allfile_exist)
   				          .setOnCancelListener(new DialogInterface.OnCancelListener()
   				          {
	   				           	@Override
	   				           	public void onCancel(DialogInterface dialog) {
	   				           		dialog.dismiss();
	   				           		is_Popup = false;
	   				           	}
   				          })
   				         .setPositiveButton(R.string.not_enough_coin, new DialogInterface.OnClickListener()
   				         {
   				         	public void onClick(DialogInterface dialog, int which) 
   				         	{
   				         		Cancel_AllDownload();
		   				         	 
		   				         	btn_All_download.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
									btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
									is_Popup = false;
   				         	 }
   				         })
   				         .setNegativeButton(R.string.deleting_contents, new DialogInterface.OnClickListener()
   				         {
   				          @Override
   				          public void onClick(DialogInterface dialog, int which) 
   				          {
   				           dialog.dismiss();
   				           is_Popup = false;
   				          }
   				         });
   				          dialog.show();
   				     }            
   				    });  
    		}
    		
    	}else if(is_downloading ){
    		//개별 다운로드를 취소하고 전체 다운로드로 전환할 것인지 묻는 팝업 
    		if(!is_Popup)
    		{
    			// During single downloads, the positive button replaces them with an all-download,
    			// but only when the network is up. is_Popup is cleared either way.
    			is_Popup = true;
    			 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
   				     @Override
   				     public void run() {
   				    	 AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
   				          dialog.setMessage(R.string.downloading)
   				          .setOnCancelListener(new DialogInterface.OnCancelListener()
   				          {
	   				           	@Override
	   				           	public void onCancel(DialogInterface dialog) {
	   				           		dialog.dismiss();
	   				           		is_Popup = false;
	   				           	}
   				          })
   				         .setPositiveButton(R.string.not_enough_coin, new DialogInterface.OnClickListener()
   				         {
   				         	public void onClick(DialogInterface dialog, int which) 
   				         	{
	   				         	 if(Check_Network_info())
	   				         	 {
			   				         	// Cancel_AllDownload stops the running item and any
			   				         	// waiting ones; clearing the queue then keeps a later
			   				         	// Next_Download from restarting them.
			   				         	Cancel_AllDownload();
			   				         	down_List_NO.clear();
			   				         	
										Start_AllDownload();
										btn_All_download.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
										btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
   		
   				         	 }
   				         	is_Popup = false;
   				         	}
   				         })
   				         .setNegativeButton(R.string.deleting_contents, new DialogInterface.OnClickListener()
   				         {
   				          @Override
   				          public void onClick(DialogInterface dialog, int which) 
   				          {
   				           dialog.dismiss();
   				           is_Popup = false;
   				          }
   				         });
   				          dialog.show();
   				     }            
   				    });  
    		}
    	}
		else{
			
    		//네트워크 확인 
    		if(Check_Network_info())
    		{
        		
        		//curpage가 구매한 페이지 이거나 첫번째 페이지라면 
        		//전체 다운 스타트        
        		if(DBA.GetPackage_state(Current_Index) || Current_Index ==0){
    			// Starts only if the part is owned (part 0 is always allowed) and at least one
    			// item is in the downloadable state; otherwise a download_cancle toast is shown.
    			if(DBA.GetState_Count(Current_Index ,BUTTON_STATE_DOWNLOAD) != 0 )
    			{
    				Start_AllDownload();
    				btn_All_download.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
    				btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
    			}
    			else
    				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
 			        @Override
 			        public void run() {
 			        	Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.download_cancle, Toast.LENGTH_SHORT).show();
 			        }            
 			    	});
    			
        		}else{
        			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
	        			Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.download_cancle, Toast.LENGTH_SHORT).show();
	        		}            
		    	});
		      }
    		}
		}
    }
    
    
    public void delete_btn_Callback(Object obj){
    	// Delete mode cannot be entered or confirmed while anything is downloading.
    	if(is_downloading || is_all_downloading)
    		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
			   Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,Toast.LENGTH_SHORT).show();
			  }            
			});
    	else {
    		
    		if(is_delete){
				
    			//삭제 모드 팝업.
				//current part에서 선택 된 것이 하나 라도 있으면 팝업을 띄우고
				//없으면 모드 해체 
				boolean nothing_selected = true;
				// Setting i to the list size ends the loop at the first selected item.
				for(int i = 0 ; i < part_list.Mi.size(); i++)
				{
					if(part_list.Mi.get(i).selected)
					{
						i = part_list.Mi.size();
						nothing_selected = false;
					}
				}
				
				// Pressing delete with nothing marked just leaves delete mode without asking.
				if(nothing_selected){
					//삭제 모드 임에도 불구하고 아무것도 선택하지 않음.
					btn_Delete.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
					btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
					is_delete = false;
					return ;
				}
				
				if(! is_Popup )
				{
					is_Popup = true;
					 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        				     @Override
        				     public void run() {
        				    	 AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
        				          dialog.setMessage(R.string.download_fail)
        				          .setOnCancelListener(new DialogInterface.OnCancelListener()
        				          {
    					           	@Override
    					           	public void onCancel(DialogInterface dialog) {
    					           		is_Popup = false;
    					           	}
        				          })
        				         .setPositiveButton(R.string.deletefiles, new DialogInterface.OnClickListener()
        				         {
        				          public void onClick(DialogInterface dialog, int which) 
        				          {
        				        	  // Confirming deletes the files of every marked item and
        				        	  // leaves delete mode; both the cancel listener and the
        				        	  // negative button only clear is_Popup.
        				        	  Delete_Contents();
        				         		
        				        	  btn_Delete.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
	        						  btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
	        						    
	        						  is_delete = false;
        						  
	        						  is_Popup = false;
        				          }
        				         })
        				         .setNegativeButton(R.string.purchase_fail, new DialogInterface.OnClickListener()
        				         {
        				          @Override
        				          public void onClick(DialogInterface dialog, int which) 
        				          {
        				        	  is_Popup=false;
        				        	  	}
        				         });
        				          dialog.show();
        				     }            
						});
				}
				
			}else {
				
				//보유 중인 페이지가 하나라도 있다면  삭제 선택 모드 가능 
				if(DBA.GetState_Count(Current_Index , BUTTON_STATE_PLAY  ) == 0){
					// Delete mode needs at least one playable item in the current part; otherwise
					// a toast is shown and the mode stays off.
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				        @Override
				        public void run() {
				        	Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.alldownload_cancle, Toast.LENGTH_SHORT).show();
				        }            
			    	});
				}
				else {
					is_delete = true;
					
					btn_Delete.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_on.png"));
					btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/delete_on.png"));
					for(int i = 0 ; i < part_list.Mi.size() ; i++)
						part_list.Mi.get(i).selected = false;
				}
			}
		}
    	
    }
    
    
    
    
    public void button_Callback(Object obj) {
    	
    	// Cancel buttons are matched by their position in btn_download_cancle_list, which is taken
    	// as the item index. The next download then starts through whichever queue is active.
    	if(part_list.btn_download_cancle_list.contains(obj))
    	{
    		int index = part_list.btn_download_cancle_list.indexOf(obj);
    		part_list.Mi.get(index).cancel_Download();
    		if(is_all_downloading) Next_All_Download(index); else Next_Download(index);
    	}
    	// Item taps are dispatched on the item's state. States checked earlier win, so the
    	// delete-mode toggle is reached only for items in none of the listed download or purchase
    	// states.
    	if(Movie_Btn_List != null && Movie_Btn_List.contains(obj) )
    	{
    		int index = Movie_Btn_List.indexOf(obj);
    		
    		// During an all-download, tapping the running item opens the cancel-all dialog;
    		// tapping any other item only shows a toast.
    		if( is_all_downloading ){
    			
    			if(part_list.Mi.get(index).state == part_info_class.MOVIE_STATE.DOWNLOADING){
    				allDownload_btn_Callback(null);
    			}else
    				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
 			        @Override
 			        public void run() {
 			        	Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,  Toast.LENGTH_SHORT).show();
 			        }            
 					});
    			
    		}else if(part_list.Mi.get(index).state == part_info_class.MOVIE_STATE.NOT_PURCHASED){//구매하지 않음 
    			
    			if( is_downloading ){
    				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
					        	Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,  Toast.LENGTH_SHORT).show();
					        }            
						});
        		}else{
        			// Locked items in part 0 offer single purchases only for items 2 and 3 (popup
        			// 99 with artwork 1 or 2); locked items in parts 1 to 4 open the pack popup.
        			switch( Current_Index)
		            {
		            case 0:  
		            	if(index == 2)
		            		Create_Popup(99 , 1);
		            	else if(index == 3)
		            		Create_Popup(99 , 2);
		            	break;
		                case 1:
		                case 2:
		                case 3:
		                case 4: Create_Popup(9999 , 0); break;
		            }
        		}
    			
    		}else if(part_list.Mi.get(index).state == part_info_class.MOVIE_STATE.PURCHASED){//구매 했으나 다운로드를 받지 않음 
    		
    			// A purchased item tapped while another download runs joins the queue with a
    			// waiting bar. When idle, it becomes the queue head and starts at once, and the
    			// device is kept awake.
    			if(!is_delete){ 
	    			if(is_downloading ){//다운로드 중이면 대기열에 추가 
	    				
	    				down_List_NO.add(index);
	        			part_list.Mi.get(index).add_DownloadProgressBar(false,true);
	            		part_list.Mi.get(index).switch_downloadable(false);
	
	            		
	    			}
	    			else
	           	 	{//네트워크가 가능할 때 바로 다운로드 시작 
		           		 if( Check_Network_info() )
		           		 {
		           			 is_downloading = true;
		           			 down_List_NO.add(index);
		           			part_list.Mi.get(index).start_download();
		           			PowerControl.disableSleep(true);
		           		 }
	           	 	}
    			}
    		}else if(part_list.Mi.get(index).state == part_info_class.MOVIE_STATE.DOWNLOADING ){//다운 받고 있는 상태

    			// Both branches open the same cancel dialog.
    			if(is_downloading){
    				Cancel_singleDownload(index);
    			}else{
    				Cancel_singleDownload(index);
    			}
    			
    			
    			  
    		}else if(part_list.Mi.get(index).state == part_info_class.MOVIE_STATE.WAITING_FOR_DOWNLOAD ){// 다운로드가 기다려지는 상태 
    			//다운로드 상태 해제
    			
    			down_List_NO.remove( down_List_NO.indexOf(index) );

        		// Taking a waiting item out of the queue restores its downloadable marker and sets
        		// it back to PURCHASED, so a later tap queues it again.
        		part_list.Mi.get(index).remove_DownloadProgressBar();
        		part_list.Mi.get(index).switch_downloadable(true);
        		
        		
        		part_list.Mi.get(index).state = part_info_class.MOVIE_STATE.PURCHASED;
    			
    		}else if(is_delete){//삭제 상태 
    			//삭제상태일 경우 처리.
    			
    			if(part_list.Mi.get(index).selected )
    			{
    				part_list.Mi.get(index).switch_deleteOn(false);
    				part_list.Mi.get(index).selected = false;
    			}else {
    				part_list.Mi.get(index).switch_deleteOn(true);
    				part_list.Mi.get(index).selected = true;
    			}
    			
    		}else{
    			
				
				// A playable item is opened only if its bundle folder exists on storage.
				File bundle_folder = new File( part_list.Mi.get(index).Cache_folder+""+part_list.Mi.get(index).bundle_Name + "/");
				if(bundle_folder.isDirectory()){//해당 폴더가 실제로 존재하는 경우. 
					
					if(is_downloading ){
	    					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
						        @Override
						        public void run() {
						        	Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.receive_coin,  Toast.LENGTH_SHORT).show();
						        }            
	    					});
	    			}
	    			else if(part_list.part_type.equals("interaction")){//모두 다운받고 일반적인 상태 실행 시 
	    				SoundManager.getinstance().releaseMediaPlayer(); 	
	    				 
	    				// Interactive bundles open in a separate activity, which is given the path
	    				// of the .bundle file inside the folder; the menu's media player is
	    				// released first.
	    				Intent i = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(), bma.class);
	    				String full_path =  part_list.Mi.get(index).Cache_folder+""+part_list.Mi.get(index).bundle_Name + "/" + part_list.Mi.get(index).bundle_Name + ".bundle";
	    				i.putExtra("bundlename", full_path);
	    				
	    				BmaPageOption.getinstance().shareActivity.startActivity(i);
	    
	    			}else if(part_list.part_type.equals("movie")) {
	    				
	    				
	    				if(is_all_play)
	    				{
	    					String Real_Path = "";
	    					// Continuous play queues this item and every later item whose database
	    					// state is playable, each path followed by a comma. Tapping item 1
	    					// when items 1 and 3 are playable gives "path1,path3,".
	    					for( int i = index ; i < part_list.Mi.size() ; i++)
	    					{
	    						if(DBA.GetBundle_State(Current_Index, i) == BUTTON_STATE_PLAY)
	    						{
	    							String full_path = part_list.Mi.get(i).Cache_folder+""+part_list.Mi.get(i).bundle_Name + "/" + part_list.Mi.get(i).bundle_Name + ".mp4";
	    							Real_Path +=  full_path;
	    							Real_Path += ","; 
	    						}		
	    					}
	    					containerActivity.MoviePath = Real_Path;
	    				}else{
	    					String full_path = part_list.Mi.get(index).Cache_folder+""+part_list.Mi.get(index).bundle_Name + "/" + part_list.Mi.get(index).bundle_Name + ".mp4";
	    					containerActivity.MoviePath = full_path;
	    				}
	    				
	    				// The movie page reads containerActivity.MoviePath, so the path must be
	    				// set before switching windows.
	    				BmaManager.getInstance().SetCurWnd(MOVEPAGE, true);
	    			}
				}else{
					
					//폴더가 없지만 다운받은 기록은 있는 경우 
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				        @Override
				        public void run() {
				        	Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.coupon_have_expired,  Toast.LENGTH_SHORT).show();
				        	
				        }            
    				});
					CreatePopup_Button(2);
					// A missing folder means the files are gone, so the item's database state goes
					// back to downloadable.
					DBA.update_State_Note(DBA.GetBundle_id(Current_Index, index), BUTTON_STATE_DOWNLOAD);
				}
    		}
    	}
    		
    	
    }
    
    /**
     * Stops whichever download mode is active. In single mode, every queued item is cancelled and
     * the queue is emptied.
     */
    public void All_Cancel(){
    	if(is_all_downloading)
    	{
    		btn_All_download.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
    		Cancel_AllDownload();
    	}else{
    		is_downloading = false;
    		for(int i = 0 ; i<down_List_NO.size(); i++)
    		{
    			part_list.Mi.get(down_List_NO.get(i)).cancel_Download();
    		}
    		down_List_NO.clear();
    	}
    }
    
    public void Cancel_AllDownload(){
    	is_downloading = false;
    	is_all_downloading = false;
    	
    	for(int i = 0 ; i < part_list.Mi.size() ; i ++ )
		{
			// Only items that are downloading or waiting are cancelled; both flags are cleared
			// first so callbacks fired by cancel_Download see no active mode.
			if(part_list.Mi.get(i).state == part_info_class.MOVIE_STATE.DOWNLOADING || part_list.Mi.get(i).state ==  part_info_class.MOVIE_STATE.WAITING_FOR_DOWNLOAD  )
			{
				part_list.Mi.get(i).cancel_Download();
			}
		}
    	
    	PowerControl.enableSleep();
		
    }
    
    /**
     * Requires the same ownership and downloadable-count checks as the all-download button. All
     * purchased items are marked at once, with the first getting the active bar. Only that first
     * item starts; Next_All_Download chains the rest.
     */
    public void Start_AllDownload(){
        boolean is_first = true;
        
      //curpage가 구매한 페이지 이거나 첫번째 페이지라면 
		//전체 다운 스타트        
		if(DBA.GetPackage_state(Current_Index) || Current_Index ==0){
			if(DBA.GetState_Count(Current_Index ,BUTTON_STATE_DOWNLOAD) != 0 )
			{
	    		//맨 처음 같은 경우 다운로드 중 애니매이션 함께
	    		int Download_Default_Index = 0;
	    		
	    		
	    		for(int i = 0 ; i < part_list.Mi.size(); i++ )
				{

	    			if(part_list.Mi.get(i).state == part_info_class.MOVIE_STATE.PURCHASED)
	    			{
	    				if(is_first)
	        			{
	    					Download_Default_Index = i;
	    					part_list.Mi.get(i).add_DownloadProgressBar(true , false);
	    					
	        		   		is_first = false;
	        		   	}else
	        		   	{
	        		  		part_list.Mi.get(i).add_DownloadProgressBar(false , false);
	        		  	}
	            		part_list.Mi.get(i).switch_downloadable(false);
	    			}
				}
	    		// is_first still true means no purchased item was found, so nothing starts.
	    		if(!is_first)
	    		{
	    		  	if(Check_Network_info()){
	    		  		is_all_downloading = true;
	    		  		part_list.Mi.get(Download_Default_Index).start_download();
	    		  		PowerControl.disableSleep(true);
	    		  	}
	    		}
			}
			else
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			        	Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.download_cancle, Toast.LENGTH_SHORT).show();
			        	
			        	btn_All_download.setNormalImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			        	btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			        	
			        	

			        }            
 				});
		}
    }
    public void Delete_Contents(){//선택된 모든 아이템에 대해 삭제
    	
    	for(int i = 0 ; i < part_list.Mi.size(); i++)
    	{
    		// Every item button is re-enabled, including unselected ones.
    		part_list.Mi.get(i).btn_movie.setIsEnabled(true);
    		
    		if( part_list.Mi.get(i).selected )
    		{
    			part_list.Mi.get(i).switch_deleteOn(false);
    			part_list.Mi.get(i).switch_downloadable(true);
    			
    			DBA.update_State_Note(DBA.GetBundle_id(Current_Index, i), BUTTON_STATE_DOWNLOAD);
    			part_list.Mi.get(i).selected = false;
    			// A deleted item becomes PURCHASED again with database state downloadable, so it
    			// can be fetched again.
    			part_list.Mi.get(i).state = part_info_class.MOVIE_STATE.PURCHASED;
                
                // Cache_folder is the parent of the app's external cache directory plus
                // "/.filedata/". For "/a/b/cache" that is "/a/b/.filedata/", and the bundle folder
                // sits under it.
                DeleteDir(Cache_folder+"/"+part_list.Mi.get(i).bundle_Name);
    		}
    	}
    	
    }
    public void DeleteDir(String path)  {
	   File file = new File(path);
	   File[] childFileList = file.listFiles();
	   
	   try {
	       // Depth-first: files and subfolders are deleted before their folder, because
	       // File.delete removes only empty directories. If the path is missing or not a
	       // directory, listFiles returns null and the NullPointerException is caught, so nothing
	       // is deleted.
	       for(File childFile : childFileList)
	       {
	           if(childFile.isDirectory()) {
	               DeleteDir(childFile.getAbsolutePath()); 
	           }
	           else {
	        	   childFile.delete();
	           }
	       }
	       
	       //해당 디렉토리 삭제
	       file.delete();
	   } catch (NullPointerException e) {
	       e.printStackTrace();
	   }
    }
    public void Cancel_singleDownload(int content_index){
    	// Opens the cancel dialog only if no other dialog is up; confirming cancels the item and
    	// advances the single-download queue.
    	if(!is_Popup )
		{
			is_Popup = true;
			 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			     @Override
			     public void run() {
			    	 AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
			          dialog.setMessage(R.string.downloading_allfile)
			          .setOnCancelListener(new DialogInterface.OnCancelListener()
			          {
					           	@Override
					           	public void onCancel(DialogInterface dialog) {
					           		is_Popup = false;
					           	}
			          })
			         .setPositiveButton(R.string.deletefiles, new DialogInterface.OnClickListener()
			         {
			          public void onClick(DialogInterface dialog, int which) 
			          {
			        	  part_list.Mi.get(content_index).cancel_Download();
			        	  Next_Download(content_index);
							  is_Popup = false;
			          }
			         })
			         .setNegativeButton(R.string.purchase_fail, new DialogInterface.OnClickListener()
			         {
			          @Override
			          public void onClick(DialogInterface dialog, int which) 
			          {
			        	  is_Popup=false;
			        	  	}
			         });
			          dialog.show();
			     }            
			});  
		}
		
    }

    
/**
 * Returns the absolute path of the first file whose name contains ".mp4", or an empty string if
 * none matches or the folder cannot be listed.
 */
public String getPath(File file) {
		
		File[] childFileList = file.listFiles();
		String path = "";
		
		try {
		    
		       for(File childFile : childFileList)
		       {
		           if( childFile.getName().contains(".mp4")) {
		               path = childFile.getAbsolutePath();
		        	   break;
		           }
		       }
		    
		    
		} catch (NullPointerException e) {
		    e.printStackTrace();
		}
		return path;
	}    
    
    public void Delete_Page() {
    	CCLayer  layer = CCLayer.node();
    	
    	layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/delete1.png" , 0 ,0));
		layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/delete2.png" , 640 ,0));
    	
		
		addChild(layer , COCOS2D_POPUP_DELETE , COCOS2D_POPUP_DELETE);
		
    	// Shows the delete overlay, freezes the popup buttons, and after half a second calls the
    	// method named DownCall on this layer through CCCallFunc.
    	popup_menu.setIsTouchEnabled(false);
    
    	this.runAction(CCSequence.actions(
    			CCDelayTime.action(0.5f) , 
    			CCCallFunc.action(this , "DownCall"))
    	);
    }
    
    /**
     * Same depth-first removal as DeleteDir; a missing path is caught and nothing is deleted.
     */
    public void Deletebundle(String path) {
		
		File file = new File(path);
		File[] childFileList = file.listFiles();
		
		try {
		    
		       for(File childFile : childFileList)
		       {
		           if(childFile.isDirectory()) {
		               Deletebundle(childFile.getAbsolutePath()); 
		           }
		           else {
		        	   childFile.delete();
		           }
		       }
		       
		       //해당 디렉토리 삭제
		       file.delete();
		} catch (NullPointerException e) {
		    e.printStackTrace();
		}
	}
    
    @Override
	public void onEnterTransitionDidFinish(){
		super.onEnterTransitionDidFinish();
		// Any exception inside ends the method silently, so the steps after the failing one are
		// skipped.
		try {
		// Touches are enabled only after the transition ends, so taps during the scene change are
		// ignored.
		setIsTouchEnabled(true);
		isonEnterTransitionDidFinish = true;
		
	   if(BmaPageOption.getinstance().shareSplash != null)
	    	 BmaPageOption.getinstance().shareSplash.removeSplash();
		
   	   if(effectLayer != null  ){
   		   
   			// Narration starts once the effect layer holds as many children as the page has
   			// effects. An extra child is appended first, so the count no longer matches
   			// afterwards.
   			if( (effectLayer.getChildren() == null? 0: effectLayer.getChildren().size()) == page.getEffect_Count() )
   			{
   				//narration일떄는 가장 나중에 
	   			effectLayer.addChild( BMAImgClass.ImgLoad("", -400, -400) );
	   			Narration.start();
	   			
   			}
   		}
   	   if(videoview_ != null){
   		   videoview_.start();
   		}
   		
   		SoundManager.getinstance().bgm_start();
   		SoundManager.getinstance().setBackground_Sound(page.getBackground_Sound());
   		
   		System.gc();
		}catch(Exception a){
		}
   	
	}
    
/**
 * Maps an effect's type number to the node that shows it, and returns null for a type with no
 * case. Types 7, 8 and 10 get an off-screen placeholder image, while their real work goes to the
 * movie handler or the sound manager.
 */
public static CCNode EffectTypeSelect(BMA_data.effects_class effects , int i){
    	
    	CCNode curTypeNode = null;
    	
    	switch(effects.getEffect(i).getType()){
			case 0:curTypeNode = ButtonEffect.add(effects.getEffect(i));break;
			case 1:curTypeNode = Narration.add(effects.getEffect(i));break;
			case 2:curTypeNode = StampEffect.add(effects.getEffect(i));break;
			case 3:curTypeNode = Animation.add(effects.getEffect(i));break;
			case 5: curTypeNode = HiddenCharacter.add(effects.getEffect(i));
				break;
			case 6: curTypeNode = Narration.add(effects.getEffect(i)); break;
			case 7:
			//mediaplayer 를 사용함. 임시 노드 삽입 
				curTypeNode = BMAImgClass.ImgLoad("null.png" , -400 , -400);
				BmaManager.getInstance().sendmovieHandlerMsg(i);
			break;
			case 8:
	    		curTypeNode = BMAImgClass.ImgLoad("null.png" , -400 , -400);
	    		// Sound path is the current page's folder, then the effect's folder name, then its
	    		// sound file.
	    		SoundManager.getinstance().bgm(effects.getEffect(i).getAuto_Page() , effects.getEffect(i).getLoop(), BmaPageOption.getPage( BmaPageOption.PageNumber )+effects.getEffect(i).getFolder_Name()+effects.getEffect(i).getSound());
	    	break; 
		 
			case 9:curTypeNode = SpriteEffect.RockingImage(effects.getEffect(i));break;
			case 10:
				curTypeNode = BMAImgClass.ImgLoad("null.png" , -400 , -400); break;
			case 11:
				curTypeNode =  new PhysicsEffect(effects.getEffect(i));
			break;
	    	
			// Types 12 and 13 store their node on BmaManager's page layer, so touch handlers there
			// can move the streak or clear the drawing.
			case 12:
				BmaManager.getInstance().pagelayer.streak =  new CCMotionStreak(4,5,BmaPageOption.getPage(BmaPageOption.PageNumber)+effects.getEffect(i).getFolder_Name()+effects.getEffect(i).getStreak_Img(),32,32, ccColor4B.ccc4(0, 255, 0, 255));
				curTypeNode = BmaManager.getInstance().pagelayer.streak;
			break;
			case 13: 
	           //드로잉 터치 보조 삽입. 
				  BmaManager.getInstance().pagelayer.linedraw =    new LineDraw_RT(effects.getEffect(i));
				  curTypeNode = BmaManager.getInstance().pagelayer.linedraw;
			break;
			case 14:
				curTypeNode = new RandomBezier(effects.getEffect(i));
			break;
			case 15 : curTypeNode =  BMA_Sprite.add(effects.getEffect(i) ); break;
				
	    }//타입에 따라서 효과 추가.
    
    	return curTypeNode;
    }

@Override
public void finalize() {

	
	
	// Runs when the page is finalized through onPageFinalize, and also if the garbage collector
	// calls finalize. It closes the database, detaches the video view, and clears the shared
	// sprite frame cache for every scene.
	if(DBA != null){
		DBA.close();
		DBA = null;
	}
	if(part_list != null)
		part_list = null;
	
	if(videoview_ != null && BmaPageOption.getinstance().shareFrame != null ){
		videoview_.setZOrderOnTop(false);
		ViewUnbindHelper.unbindReferences(videoview_);
		videoview_ = null;
	}
	if(getaccuracy != null)
		getaccuracy = null;
	
	if(CCSpriteFrameCache.sharedSpriteFrameCache() != null)
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
	
	ReadPageInfo.getInstanse().pageStop();
	
	
}


@Override
public boolean ccTouchesBegan(MotionEvent event) 
{
	// A new touch starts a new streak segment and is forwarded to the flicking layer when one
	// exists.
	touchCheck = TOUCH_SELECTING;
	
	//터치 시작. 
	CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	
	if(streak != null )
	   streak.ribbon_.addNewseg();
	
	if(filickinglayer != null){
		filickinglayer.TouchesBegan(event);
	}
	
	return super.ccTouchesBegan(event);
}

@Override
public boolean ccTouchesMoved(MotionEvent event) 
{
	touchCheck = TOUCH_MOVING;
	
	// Touch points are converted to GL coordinates (origin bottom left) before moving the streak.
	CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	if(streak != null ) streak.setPosition(location);
	
	if(filickinglayer != null){
		filickinglayer.TouchesMoved(event);
	}
	
	return super.ccTouchesMoved(event);
}


@Override
public boolean ccTouchesEnded(MotionEvent event) 
{
	touchCheck = TOUCH_NOTHING;
		
	final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	
	int i = 0;
	try{
	 // On release, the touched Animation is triggered by its first child, checked against the
	 // pixel's alpha. If that sprite is already running an action, the scan stops. If effectLayer
	 // is null, the exception is caught and ignored.
	 for(i = 0 ; i < effectLayer.getChildren().size() ; i++)
	 {
		 
		 //is index_0 Animation. 
		 if( effectLayer.getChildren().get(i) instanceof Animation  )
		 {
			 	//First Child Get 
				if(GetMachingValue.machCheckAlpha( effectLayer.getChildren().get(i).getChildren().get(0)  , location)){
						
						if( effectLayer.getChildren().get(i).getChildren().get(0).numberOfRunningActions() > 0)break;
						
			
						((CCSprite_)effectLayer.getChildren().get(i).getChildren().get(0)).runAction();
				}
		 }
		 
	 }
	}catch(Exception a){}
	
	if(filickinglayer != null){
		filickinglayer.TouchesEnded(event);
	}
	
	return super.ccTouchesEnded(event);
}	

/**
 * Action callback target: hides the sender node and removes it from its parent.
 */
public void FreeSender(Object sender){
	CCNode node = (CCNode) sender;
	node.setVisible(false);
	node.removeSelf();
	
}

/**
 * Clears the drawing target to fully transparent, which erases all strokes.
 */
public void removeLine(){
	if(linedraw != null)
		linedraw.target.clear(0,0,0,0);
}

public void GoNextWnd(){
	
    // The static page number is incremented before the switch, so the new value is used.
    BmaManager.getInstance().SetCurWnd(++BmaPageOption.PageNumber, true);
}

public void GoPrevWnd(){
	BmaManager.getInstance().GoPrevWnd();
}

/**
 * Counts running actions on the node and all of its descendants; a leaf adds only its own count.
 */
public static int getNumberOfRunningActions(CCNode node) {
	    int total = 0;
	    
	    total += node.numberOfRunningActions();
	    if(node.getChildren() != null){
		    for (CCNode child : node.getChildren()) {
		         total += getNumberOfRunningActions(child);
		    }
	    }
	    else 
	    	return total;
	    return total;
}


protected boolean getIschild(CCNode node){
	// True only for a non-null node that has a children list.
	return node == null || node.getChildren() == null ? false: true;
}


/**
 * Marks every package owned, rebuilds the current part's buttons and closes any popup.
 */
public void Purchased_All() {
   
	DBA.update_AllPackage();
	Movie_btn_setting(Current_Index);
	
   	removeChildByTag(COCOS2D_POPUP_BUTTON , true);
	removeChildByTag(COCOS2D_POPUP , true);
	Main_menu.setIsTouchEnabled(true);
	tab_Menu.setIsTouchEnabled(true);
}

//결제 여부를 DB와 화면에 반영 
public void Purchased(int page){

   	// Package 0 marks everything owned. Packages 1 to 4 are marked, then their rows with state 1
   	// move to downloadable. If the first row is already downloadable or playable, the method
   	// returns early and the screen is not refreshed.
   	switch(page){
  	case 0 : DBA.update_AllPackage();break;
  	case 1 :
  	case 2 : 
  	case 3 : 
  	case 4 : DBA.update_Package(page);
  		
  			 Cursor cur = DBA.GetPage(page);
  			
  	 		 cur.moveToFirst();
  	 		
  	 		 //2번 컬럼이 상태값. 이미 다운 가능 / 재생 가능 상태라면 종료 
  	 		 if(cur.getInt(2) == BUTTON_STATE_DOWNLOAD || cur.getInt(2) == BUTTON_STATE_PLAY) {
  	 			 // Column 2 of the page cursor holds the item state that this code compares.
  	 			 return;
  	 		 }
  	 		
  	 		for( int i = 0 ; i < cur.getCount(); i++){
  	 			cur.moveToPosition(i);
  	 			if( cur.getInt(2) == INAPP_NOT_INSTALL )
  	 				DBA.update_State_Note(cur.getInt(0), BUTTON_STATE_DOWNLOAD);
  	 		}
  	 		
  	 		


 		
        break;}
        
       
       // The screen is rebuilt if part 0 is showing, or if the purchase is for the part on screen;
       // otherwise only the database changes.
       if(Current_Index == 0 ) //페이지가 1번 뷰에 있는 상태였다면 
       {
    	   Movie_btn_setting(Current_Index);
    	   removeChildByTag(COCOS2D_POPUP_BUTTON , true);
    		removeChildByTag(COCOS2D_POPUP , true);
    		Main_menu.setIsTouchEnabled(true);
    		tab_Menu.setIsTouchEnabled(true);
       }else{
    	   
    	   if(Current_Index == page ) //현재 페이지에 떠 있는 값과 업데이트의 페이지 번호가 일치한다면
    	   {
    		   Movie_btn_setting(Current_Index);
    		   removeChildByTag(COCOS2D_POPUP_BUTTON , true);
       		   removeChildByTag(COCOS2D_POPUP , true);
       		   Main_menu.setIsTouchEnabled(true);
       		   tab_Menu.setIsTouchEnabled(true);
    	   }
       }
}



public void Purchased_the_bundle( String itemId){
	

	if(getChildByTag(COCOS2D_POPUP_BUTTON) != null)
	{	
		removeChildByTag(COCOS2D_POPUP_BUTTON , true);
		removeChildByTag(COCOS2D_POPUP , true);
		Main_menu.setIsTouchEnabled(true);
		tab_Menu.setIsTouchEnabled(true);
	}
	
	 // A single purchase changes the database only for an item still in state 1. Matching buttons
	 // in the visible part are then redrawn by market key.
	 if(DBA.Get_marketkey_state(itemId) == INAPP_NOT_INSTALL){
	 	DBA.update_State_Note(DBA.Get_Id_marketkey(itemId), BUTTON_STATE_DOWNLOAD);
	 	
	 	for( int i = 0; i < part_list.Mi.size() ; i++ )
	   	{	 
	 		if(part_list.Mi.get(i).Market_key.equals(itemId) )
	 			part_list.Mi.get(i).Set_Movie_Btn_img_alone(Current_Index , i);
	   	}
	 }
}


public boolean Check_Network_info(){
	
	boolean is_connected = false;
	
	//net 상태 
	Activity ctx = BmaPageOption.getinstance().shareActivity;
	// Returns true only when an active network exists and is CONNECTED; the toast is shown only
	// when there is no active network at all.
	ConnectivityManager connect = (ConnectivityManager) ctx.getSystemService(Activity.CONNECTIVITY_SERVICE );
	NetworkInfo network = connect.getActiveNetworkInfo();
	
			
	if( network == null){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
			   Toast.makeText(CCDirector.sharedDirector().getActivity(), "Check the status of the network connection.",Toast.LENGTH_SHORT).show();
			  }            
			});
	}else{
		
		if ( connect.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED )
		{
			is_connected = true;
		}
	} 
	
	return is_connected;
	
}
	
	
@Override
public boolean onCloasePopup() {
	try{
	// Back handling for popups goes through the close-button path, so it is also blocked during
	// downloads; true is still returned while the popup stays open.
	if(getChildByTag(COCOS2D_POPUP) != null){
		Popup_button_Callback(_close_popup);
		return true;
	}else
		return false;
	}catch(Exception a)
	{return false;}
	
	
}
IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
    	// Owning the full pack unlocks everything. Otherwise each bundle row's key in column 5 is
    	// checked against the inventory, and every owned key unlocks its page.
    	if (!result.isFailure()) {
			if(inventory.hasPurchase(FULL_PACK))
			{	
				//모든 팩 -> 패키지 까지 완료된 상태. 
				Purchased_All();
			}else
			{
				//구매된 번들을 DB에서 모두 조사.
				Cursor mCursor = DBA.Get_Bundle_Cursor();
				for(int i =0; i<mCursor.getCount(); i++)
                {
					mCursor.moveToPosition(i);
                    if( inventory.hasPurchase(mCursor.getString(5)) ) {
                    	
                    	Purchased(DBA.Get_Page_marketkey( mCursor.getString(5)  ));
                    }
                }
                mCursor.close();
				
			}
		}
	}
};

IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

        if (result.isFailure()) {
        	// Response 7 shows a toast, closes the popup and queries the inventory again, so the
        	// owned item is applied through mGotInventoryListener.
        	switch(result.getResponse()){
        		case 7: 
        			
        			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            			@Override
            			public void run() {
            				Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.coupon_is_already_in_use,  Toast.LENGTH_SHORT).show();
            				Popup_button_Callback(_close_popup);
            			}            
            		});
        			
        			
        			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            			@Override
            			public void run() {
            				containerActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
            			}            
            		});
        			
        			
        			
        		break;
        		default:break;
        		
        		
        		
        	}
        	
        	// Every failure path releases the helper's async flag so another billing call can
        	// start.
        	containerActivity.mHelper.flagEndAsync();
        }
        else {
        	
        	// A pack SKU is matched against the pack rows' keys in column 5 to find its page. The
        	// full-pack SKU goes straight to Purchased with its own page number.
        	if(!purchase.getSku().equals(FULL_PACK))
				{	
        				Cursor mCursor = DBA.Get_Pack_Cursor();
        				
        				for(int i =0; i<mCursor.getCount(); i++)
                        {
        					mCursor.moveToPosition(i);
                            if( purchase.getSku().equals(mCursor.getString(5)) ) {
                            	
                            	Purchased(DBA.Get_Page_marketkey( mCursor.getString(5)  ));
                            }
                        }
                        mCursor.close();
        		}
        		else
        			Purchased(DBA.Get_Page_marketkey( purchase.getSku()  ));
        	
        }
		
	}
};

@Override
public void onPageFinalize() {
	// The page manager's finalize hook runs the same cleanup as finalize.
	finalize();
}

}
