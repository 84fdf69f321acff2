/*
 * The app's single activity: it stacks the cocos2d GL view and a white splash in one FrameLayout,
 * publishes them through BmaPageOption, then starts the main page. mainHandler plays a
 * comma-separated list of movies over the page when a MOVEPAGE message comes from BmaManager and
 * removes them on MOVIESTOP. The back key closes the app only from the main page.
 */
package bluepin_app.cont.hellococomong_eng;

import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.example.com.billing.IabHelper;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class ContainerActivity extends Activity {
	
	public IabHelper mHelper;
	public String MoviePath;
	public Handler mainHandler;
	
	VideoView_ movieView = null;
	String[] movies;
	int movieIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new IabHelper(this);
		
		FrameLayout root = new FrameLayout(this);
		CCGLSurfaceView glView = new CCGLSurfaceView(this);
		root.addView(glView);
		BmaPageOption.Splash splash = new BmaPageOption.Splash(this);
		root.addView(splash);
		setContentView(root);
		
		// Set before BmaManager exists, because the help view, the movie path and SoundManager all
		// read these fields.
		BmaPageOption.getinstance().shareActivity = this;
		BmaPageOption.getinstance().shareFrame = root;
		BmaPageOption.getinstance().shareSplash = splash;
		
		mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case PageLayer.MOVEPAGE:
						// Stops and removes any movie already shown, so a repeated MOVEPAGE never
						// stacks two video views.
						stopMovie();
						// MoviePath must be set before MOVEPAGE is sent; "a.mp4,b.mp4" plays
						// a.mp4, then b.mp4, then returns to the main page.
						movies = MoviePath.split(",");
						movieIndex = 0;
						movieView = new VideoView_(ContainerActivity.this);
						movieView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								playNextMovie();
							}
						});
						BmaPageOption.getinstance().shareFrame.addView(movieView);
						playNextMovie();
					break;
					case PageLayer.MOVIESTOP:
						stopMovie();
					break;
				}
			}
		};
		
		CCDirector.sharedDirector().attachInView(glView);
		// The director must be attached to glView before SetCurWnd, whose first page calls
		// runWithScene.
		new BmaManager();
		BmaManager.getInstance().SetCurWnd(PageLayer.MAINPAGE, true);
	}
	
	//다음 영상, 마지막 후에는 메인 페이지로
	void playNextMovie() {
		// movieIndex moves on after each start; once it equals movies.length the last movie has
		// finished.
		if(movieIndex < movies.length){
			movieView.setVideoPath(movies[movieIndex++]);
			movieView.start();
		}else{
			stopMovie();
			BmaManager.getInstance().SetCurWnd(PageLayer.MAINPAGE, true);
		}
	}
	
	void stopMovie() {
		if(movieView == null)
			return;
		movieView.stopPlayback();
		BmaPageOption.getinstance().shareFrame.removeView(movieView);
		movieView = null;
	}
	
	@Override
	public void onBackPressed() {
		PageLayer p = BmaManager.getInstance().pagelayer;
		// A back press that closes a popup goes no further; only an unhandled press on the main
		// page ends the activity.
		if(!p.onCloasePopup() && p.is_MainPage())
			finish();
	}
}
