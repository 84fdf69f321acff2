/*
 * Switches pages and shows overlays: SetCurWnd records the page number, then either asks
 * ContainerActivity to play movies, shows the help WebView, or puts a new PageLayer in a scene.
 * The object is a singleton that exists once its constructor has run; ContainerActivity creates
 * it, and until then getInstance returns null. Overlay views are created and added through the
 * main thread, either by posting to webviewHandler or by runOnUiThread.
 */
package LORLEVIO.Manager;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import bluepin_app.cont.hellococomong_eng.ContainerActivity;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class BmaManager {
	
	/**
	 * Set by the constructor, not created lazily, so the last BmaManager built is the one
	 * getInstance returns.
	 */
	private static BmaManager instance = null;
	
	public CCLayer_ pagelayer_ = null;
	public PageLayer pagelayer = null;
	public Handler webviewHandler;
	
	WebView helpView = null;
	
	public BmaManager() {
		instance = this;
		
		//1000: 도움말 보이기, 0: 닫기
		webviewHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The null checks keep a second 1000 from stacking another help view and keep a 0
				// with nothing shown from doing anything.
				if(msg.what == 1000 && helpView == null){
					helpView = new WebView(BmaPageOption.getinstance().shareActivity);
					helpView.loadUrl("file:///android_asset/help.html");
					BmaPageOption.getinstance().shareFrame.addView(helpView);
				}else if(msg.what == 0 && helpView != null){
					BmaPageOption.getinstance().shareFrame.removeView(helpView);
					helpView.destroy();
					helpView = null;
				}
			}
		};
	}
	
	public static BmaManager getInstance() {
		return instance;
	}
	
	public void SetCurWnd(int page, boolean b) {
		// Recorded before any branch, so asset paths built from PageNumber (BMA_data.path) use the
		// new page even for the movie and help branches.
		BmaPageOption.PageNumber = page;
		
		if(page == PageLayer.MOVEPAGE){
			((ContainerActivity) BmaPageOption.getinstance().shareActivity).mainHandler.sendEmptyMessage(PageLayer.MOVEPAGE);
		}else if(page == 1000){
			webviewHandler.sendEmptyMessage(1000);
		}else{
			CCScene scene = CCScene.node();
			scene.addChild(new PageLayer(page));
			// The first page must start the director with runWithScene; every later page replaces
			// the running scene.
			if(CCDirector.sharedDirector().getRunningScene() == null)
				CCDirector.sharedDirector().runWithScene(scene);
			else
				CCDirector.sharedDirector().replaceScene(scene);
		}
	}
	
	public void GoPrevWnd() {
		// For example, from page 4 it opens page 3.
		SetCurWnd(BmaPageOption.PageNumber - 1, true);
	}
	
	//효과 i의 영상을 VideoView_로 준비 (메인 스레드)
	public void sendmovieHandlerMsg(final int i) {
		final Activity activity = BmaPageOption.getinstance().shareActivity;
		// Captured now, so a page switch that happens before the posted Runnable runs still adds
		// the video to the page that asked for it.
		final PageLayer p = pagelayer;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BMA_data.effect_class e = p.page.getEffects().getEffect(i);
				p.videoview_ = new VideoView_(activity);
				p.videoview_.setVideoPath(e.path(e.getMovie()));
				BmaPageOption.getinstance().shareFrame.addView(p.videoview_);
			}
		});
	}
}
