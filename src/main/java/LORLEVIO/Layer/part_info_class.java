/*
 * Builds the movie buttons for one of three parts of a cocos2d page layer and drives each movie's
 * purchase and download display. The outer constructor reads twelve URLs and market keys from the
 * page's DBA object, then picks a background and button positions by part index and wraps each
 * button in a Movie_info. Movie_info keeps a MOVIE_STATE and shows or hides the download icon,
 * progress bar and cancel button on the page's Main_menu. It checks free external storage before
 * starting a DownloadClass transfer into the .filedata folder. Download callbacks move the gauge,
 * record completion in DBA and ask the page layer for the next download.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class part_info_class 
{
    /**
     * Layout positions of this part's buttons, in the order Mi is filled; y values are later
     * flipped with 800 - y.
     */
    public ArrayList<Point> btn_Pos = new ArrayList<Point>();
    public CCSprite    Background;
    public String      part_KEY;
    public String      part_type;
    public ArrayList<Movie_info> Mi = new ArrayList<Movie_info>();
    /**
     * Each movie's cancel button, kept in the same order as Mi.
     */
    public ArrayList<CCMenuItemImage> btn_download_cancle_list;
    
    /**
     * Lifecycle of one movie button: Set_Movie_Btn_img picks NOT_PURCHASED, PURCHASED or
     * DOWNLOADED from DBA, and the download methods move between PURCHASED, WAITING_FOR_DOWNLOAD,
     * DOWNLOADING and back.
     */
    enum MOVIE_STATE
    {
        NOT_PURCHASED,
        PURCHASED,
        WAITING_FOR_DOWNLOAD,
        DOWNLOADING,
        DOWNLOADED
    }
    
    public class Movie_info
    {
    	public CCMenuItemImage btn_movie;
 	   	public String    Market_key, Movie_Url, bundle_Name;
 	   	public int       Product_Type;
 	   	public CCMenuItemImage btn_delete_on;
 	   	
 	   	String path = "Kambu_image/Popup/Button/";
 	   
	    public CCMenuItemImage btn_cancel_download;
	    public CCMenuItemImage _Downloadable;
	    public CCMenuItemImage _ProgressBar;
	    public CCMenuItemImage _ProgressBar_gauge;
	    public CCMenuItemImage _ProgressBar_gauge_back;

	    PageLayer pagelayer;
	    /**
	     * Lets the anonymous download listener find this movie's index with Mi.indexOf.
	     */
	    Movie_info current_Mi = this;
	    public MOVIE_STATE 	 state = MOVIE_STATE.NOT_PURCHASED;	    
	    
	    public DownloadClass   Download;
	    // ".filedata" folder next to the app's external cache directory
	    String   Cache_folder = BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().substring(0,BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().lastIndexOf("/"))+"/.filedata/";
	    public boolean selected = false;
	    public String book_Name;	    
	     
	     public void Set_Movie_Btn_img(int currentindex, int mi_index)
	       {
	    	    // Resets to NOT_PURCHASED first, so a DBA state that matches no branch leaves the
	    	    // button dimmed.
	    	    state = MOVIE_STATE.NOT_PURCHASED;
	    		// In part 0 only the first two indexes are checked, and any state other than
	    		// download counts as downloaded; other parts need an exact download or play state.
	    		if(currentindex == 0)
	    		{
	    			if(mi_index == 0 || mi_index == 1)
	    			{
	    				if(pagelayer.DBA.GetBundle_State(currentindex,mi_index) == PageLayer.BUTTON_STATE_DOWNLOAD)
	    				{
	    					state = MOVIE_STATE.PURCHASED;
	    				}
	    				else
	    				{
	    					state = MOVIE_STATE.DOWNLOADED;
	    				}
	    			}
	    		}
	    		else
	    		{
	    			if(pagelayer.DBA.GetBundle_State(currentindex,mi_index) == PageLayer.BUTTON_STATE_DOWNLOAD )
	    			{
	    				state = MOVIE_STATE.PURCHASED;
	    			}
	    			else if(pagelayer.DBA.GetBundle_State(currentindex,mi_index) == PageLayer.BUTTON_STATE_PLAY )
	    			{
	    				state = MOVIE_STATE.DOWNLOADED;
	    			}
	    		}
	    	    	
	    	
	    	   if(state == MOVIE_STATE.NOT_PURCHASED)
	    		{	    		   
	    		   // Opacity runs 0 to 255, so 50 leaves an unpurchased button faint.
	    		   btn_movie.setOpacity(50);
	    		}
	    		else if(state == MOVIE_STATE.PURCHASED)
	    		{
	    			btn_movie.setOpacity(255);	    			
	    			switch_downloadable(true);	    		
	    		}	    		
	    		else
	    		{
	    			btn_movie.setOpacity(255);			
	    		}
	       }
	     
	     public void Set_Movie_Btn_img_alone(int currentindex, int mi_index)
	     {
	    	 // Skips the DBA lookup and always treats the movie as purchased, so the download icon
	    	 // is shown.
	    	 state = MOVIE_STATE.PURCHASED;
	    		   		
    			
	   	  	if(state == MOVIE_STATE.PURCHASED)
	   		{
	   			btn_movie.setOpacity(255);	    			
	   			switch_downloadable(true);	    		
	   		}	   	  
	     }
	     	   
	     void Set_Listener()
	     {	    	
	    	 Download.setListner(new DownloadListener()
				{
					
					@Override
					public void ERROR(ProcessingDATA data) 
					{
						// A result of 1122 is only logged; -1001 and -2000 cancel every download
						// on the page and clear its downloading flag.
						switch (data.getResult()) 
						{
							case 1122:
								Log.d("!","DOWNLOAD_STOP ");
								break;
								
							case -1001:

								pagelayer.All_Cancel();
								pagelayer.is_downloading = false;							
							break;
							
							case -2000:
								pagelayer.All_Cancel();
								pagelayer.is_downloading = false;	
							break;						
							
						}
					}
					
					@Override
					public void Downloading(ProcessingDATA data) 
					{
						float scale;	
						
						 switch(data.getResult())
						 {
								case 1111:							  
									   // Stretches the gauge to the ratio of processed amount to
									   // total size, from 0 toward 1.
									   scale = data.getProcess() / data.getSize();	
									   _ProgressBar_gauge.setScaleX(scale);
									break;
									
								case 2111:
									 Log.d("!","INSTALL ");
								break;
							
						 }						
									
					}
					
					@Override
					public void Complete(ProcessingDATA data) 
					{
						switch (data.getResult()) 
						{
							case 1000:

								 // On result 1000 the gauge is filled and the bar switches to the
								 // _ins_ image.
								 _ProgressBar_gauge.setScaleX(1);
								 _ProgressBar.setNormalImage(BMAImgClass.ImgLoad_Anchor_Start(path+"_ins_!545@607#.png",0,0));	
								 _ProgressBar.setSelectedImage(BMAImgClass.ImgLoad_Anchor_Start(path+"_ins_!545@607#.png",0,0));
							break;
							
							case 2000:
								
								    // Result 2000 stores the play state for this movie's bundle id
								    // in DBA so a later Set_Movie_Btn_img shows it as downloaded.
								    pagelayer.DBA.update_State_Note(pagelayer.DBA.GetBundle_id(PageLayer.Current_Index,Mi.indexOf(current_Mi)), PageLayer.BUTTON_STATE_PLAY);
								    remove_DownloadProgressBar();
								    // Must follow remove_DownloadProgressBar, which resets the
								    // state to PURCHASED.
								    state = MOVIE_STATE.DOWNLOADED;
								
								    // Continues the queue: the all-download chain uses this part's
								    // index, the single chain the index in pagelayer.part_list's
								    // list.
								    if(pagelayer.is_all_downloading)
								    {
								    	pagelayer.Next_All_Download(Mi.indexOf(current_Mi));
								    }
								    else
								    {
								     	pagelayer.Next_Download(pagelayer.part_list.Mi.indexOf(current_Mi));
								    }
								    
							
							break;
						}					
						
					}
				});
	     }
	     
	     public void start_download()
	     {
	    	 // Hides the download icon before the space check, whatever its outcome.
	    	 switch_downloadable(false);
	   		
	    	 StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

		      // Free bytes on external storage; the transfer goes ahead only above 200,000,000
		      // bytes.
		      long bytesAvailable = (long)stat.getFreeBlocks() * stat.getBlockSize();   
			   
			   if(bytesAvailable > 200000000)
			   {
			   	   real_start_download();
			   }
			   else
			   {
					pagelayer.All_Cancel();
					 // Toast must be shown on the UI thread, so it is posted there through the
					 // activity.
					 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
								{          
										  
										  @Override
										  public void run() 
										  {
											  
											  Toast.makeText(CCDirector.sharedDirector().getActivity(), "저장 공간이 부족합니다.", Toast.LENGTH_SHORT).show();
										  }
								});
			   } 
			   
	     }
	     
	     public void real_start_download()
	     {
	    	 // Only a purchased or waiting movie starts, so repeat calls while downloading or
	    	 // after finishing do nothing.
	    	 if(state == MOVIE_STATE.WAITING_FOR_DOWNLOAD || state == MOVIE_STATE.PURCHASED)
	    		{
	    			// Sets the state to WAITING_FOR_DOWNLOAD, which the next line replaces with
	    			// DOWNLOADING.
	    			add_DownloadProgressBar(true,true);
	    			state = MOVIE_STATE.DOWNLOADING;
	    			Download.Download(Cache_folder, bundle_Name, Movie_Url);
	    		}
	     }
	   
	     public void cancel_Download()
	     {
	    	 // Order here puts the button back in its download-ready look before the transfer is
	    	 // stopped.
	    	 state = MOVIE_STATE.PURCHASED;
	    	 remove_DownloadProgressBar();  	   
	    		  switch_downloadable(true);    		  
	    		  
	    		  Download.Cancel();
	     }  
	     
	     void remove_DownloadProgressBar()
	     {
	    	    // Every removal returns the movie to PURCHASED; callers that need another state
	    	    // set it afterwards.
	    	    state = MOVIE_STATE.PURCHASED;
	    		pagelayer.Main_menu.removeChild(_ProgressBar, true);
	    		pagelayer.Main_menu.removeChild(_ProgressBar_gauge_back, true);
	    		pagelayer.Main_menu.removeChild(_ProgressBar_gauge, true);
	    		// Only the cancel button is null-checked; the other three are created in the
	    		// constructor.
	    		if(btn_cancel_download!=null)
	    			pagelayer.Main_menu.removeChild(btn_cancel_download, true);
	    		
	    		// Empties the gauge so the next download starts from zero.
	    		_ProgressBar_gauge.setScaleX(0);
	    		
	     } 
	     
	     public void switch_downloadable(boolean bool)
	     {
	      	  
	      	  if(bool)
	      	  {
	      		  // Loads the icon on first use at the movie button's position.
	      		  if(_Downloadable == null)
	      			  _Downloadable = BMAImgClass.itemLoad(path+"down_button.png",btn_movie.getPosition().x,btn_movie.getPosition().y);     		  
	      			  
	      			  // Added with z-order and tag 2000 so it draws above the button.
	      			  pagelayer.Main_menu.addChild(_Downloadable, 2000,2000);
	      	  }
	      	  else
	      	  {
	      		  pagelayer.Main_menu.removeChild(_Downloadable, true);
	      	  }
	        }
	     
	     public void switch_deleteOn(boolean bool)
	     {
	      	  
	      	  if(bool)
	      	  {
	      		  if(btn_delete_on == null)
	      			   _Downloadable = btn_delete_on = BMAImgClass.itemLoad(path+"delete_on.png", path+"delete_on.png",btn_movie.getPosition().x,btn_movie.getPosition().y);
	      			  
	      			  pagelayer.Main_menu.addChild(btn_delete_on);
	      	  }
	      	  else
	      	  {
	      		  pagelayer.Main_menu.removeChild(btn_delete_on, true);
	      	  }
	        }
	    
        long Content_Length = 0;
        
    	void add_DownloadProgressBar(boolean downloadStartNow, boolean needCancel)
    	{
    		// Clears any earlier bar, gauge and cancel button so the same nodes are not added
    		// twice.
    		pagelayer.Main_menu.removeChild(_ProgressBar, true);
    		pagelayer.Main_menu.removeChild(_ProgressBar_gauge_back, true);
    		pagelayer.Main_menu.removeChild(_ProgressBar_gauge, true);
    		pagelayer.Main_menu.removeChild(btn_cancel_download, true);
    		state = MOVIE_STATE.WAITING_FOR_DOWNLOAD;
    		
    		// Starting now shows the loading image; otherwise the b3 image is used, with the same
    		// gauge behind it.
    		if(downloadStartNow)
    		{
    			

               _ProgressBar.setNormalImage(BMAImgClass.spriteLoad(path+"_loding_!545@607#.png")); 
    			 _ProgressBar.setSelectedImage(BMAImgClass.spriteLoad(path+"_loding_!545@607#.png")); 

               pagelayer.Main_menu.addChild(_ProgressBar_gauge_back);
    			 pagelayer.Main_menu.addChild(_ProgressBar_gauge);
    	  	     pagelayer.Main_menu.addChild(_ProgressBar);
    		}
    		else
    		{
    			 _ProgressBar.setNormalImage(BMAImgClass.spriteLoad(path+"b3.png")); 
    			 _ProgressBar.setSelectedImage(BMAImgClass.spriteLoad(path+"b3.png")); 

    			  pagelayer.Main_menu.addChild(_ProgressBar_gauge_back);
    			  pagelayer.Main_menu.addChild(_ProgressBar_gauge);
    	  	      pagelayer.Main_menu.addChild(_ProgressBar);
    		
    		}
    		
    		// The cancel button is added last so it sits above the bar.
    		if(needCancel)
    			pagelayer.Main_menu.addChild(btn_cancel_download);
		}
    	

		public Movie_info(CCMenuItemImage btn,String key, String Url, int Type, String Bookname, PageLayer pl)
	       {
	   	        Market_key = key;
	   	     	btn_movie = btn;   	 	
	   	 	    Movie_Url = Url;
	   	 	    pagelayer = pl;
	   	 	    
	   	 	    String[] url = Movie_Url.split("/");
	   	 	    bundle_Name = url[url.length-1].replace(".zip", "");
	   	 	    
	   	 	    
	   	 	    Product_Type = Type;
	   	 	    book_Name = Bookname;
	   	 	    
	   	 	  // Download and its listener are created on the UI thread; if this constructor runs
	   	 	  // elsewhere they exist only after the posted runnable runs.
	   	 	  CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
 	       {
 	           @Override
 	           public void run() 
 	           {
   	 	
					   	 	    Download = new DownloadClass();  
						   	 	Set_Listener();
		   	 	}
			});  
	   	 	
	    		_Downloadable = BMAImgClass.itemLoad(path+"down_button.png", btn.getPosition().x,btn.getPosition().y);
	    		
	    		// Gauge background and gauge sit 36 right of and 95 below the movie button; the
	    		// gauge starts at width scale 0.
	    		_ProgressBar_gauge_back = BMAImgClass.itemLoad(path+"b1.png", btn.getPosition().x+36,btn.getPosition().y-95);
	    		_ProgressBar_gauge_back.setScaleX(1);
	    		
	    		_ProgressBar_gauge = BMAImgClass.itemLoad(path+"bar_553_642_img.png", btn.getPosition().x+36,btn.getPosition().y-95);
	    		_ProgressBar_gauge.setScaleX(0);
	    		
	    		_ProgressBar = BMAImgClass.itemLoad(path+"_loding_!545@607#.png", btn.getPosition().x,btn.getPosition().y);
	    		_ProgressBar.setScaleX(1);
	    	
	    		// The cancel button reports taps to the page layer's button_Callback.
	    		btn_cancel_download = BMAImgClass.itemLoad(path+"btn_download_cancle.png", path+"btn_download_cancle.png", btn.getPosition().x,btn.getPosition().y ,pl, "button_Callback");
	    		
	    		btn_delete_on = BMAImgClass.itemLoad(path+"delete_on.png",path+"delete_on.png",btn.getPosition().x,btn.getPosition().y);
	    		
	       }
	       
	      /**
	       * Checks free space against the size the server reports for params[0] before starting
	       * the download.
	       */
	      private class  GetLengthTask extends AsyncTask<String, Void, Void> 
	      {			
				@Override
				protected Void doInBackground(String... params) 				
				{
					URL           url;
					URLConnection cn = null;
					try {
							url = new URL(params[0]);
							cn=url.openConnection();
							cn.connect();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
					long bytesAvailable = (long)stat.getFreeBlocks() * stat.getBlockSize();   
					   
					   
					   Log.d("!", "storage : "+bytesAvailable);
					   // getContentLength is the server's declared size in bytes.
					   Log.d("!", "down data : "+cn.getContentLength());
					   	
					   // Needs free space above the content length plus 100,000,000 bytes, e.g. a
					   // 50,000,000-byte file needs more than 150,000,000 free.
					   if(bytesAvailable > ( cn.getContentLength() + 100000000) )
					   {
					   	   real_start_download();
					   }
					   else
					   {
							pagelayer.All_Cancel();
							 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
										{          
												  
												  @Override
												  public void run() 
												  {
													  
													  Toast.makeText(CCDirector.sharedDirector().getActivity(), "저장 공간이 부족합니다.", Toast.LENGTH_SHORT).show();
												  }
										});
					   }
					

					
					return null;
					  
				}
			}
	}
    
    
    public ArrayList<String> Movie_Url;
    public ArrayList<String> Market_Key;
	
	public part_info_class(PageLayer Pl, int Part_Index)
	{
		// Market key and bundle type of the part itself, looked up by part index.
		part_KEY = Pl.DBA.Get_marketKey(Part_Index);
		part_type = Pl.DBA.GetBundle_type(Part_Index);
		
        Movie_Url   = new ArrayList<String>();
        Market_Key  = new ArrayList<String>();
        btn_download_cancle_list = new ArrayList<CCMenuItemImage>();
        
		// Loads all twelve movie URLs and keys; part 0 uses entries 0 to 1, part 1 entries 2 to 6
		// and part 2 entries 7 to 11.
		for(int i = 0; i < 12; i++)
		{
			Movie_Url.add(Pl.DBA.Get_URL(i));
			Market_Key.add(Pl.DBA.Get_Market_key_No(i));	
		}
		
		// Buttons per part: 2, 5 and 5, matching the twelve entries loaded above.
		int[] Movie_Btn_Count =  {2,5,5};
		// A part index other than 0, 1 or 2 leaves the part with no background and no movies.
		switch(Part_Index)
		{
		    case 0:
		    {
		    	Background = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/part_img/1.png", 150f,43f);    	
		    	
		    	// Written as 666 minus an offset; for example 666 - 204 = 462, which places the
		    	// button at y = 800 - 462 = 338.
		    	btn_Pos.add(new Point(772,666-204));
		    	btn_Pos.add(new Point(772,666-72));
		    	
		    	// Part 0 gives its two movies product types 0 and 1; the other parts use type 0.
		    	int[] Type = {0,1};
		    	
		    	for(int i = 0; i < Movie_Btn_Count[Part_Index]; i++)
		    	{   		
		    		Mi.add(new Movie_info( BMAImgClass.itemLoad("Kambu_image/Button/btn_part/event/"+(i+1)+".png", "Kambu_image/Button/btn_part/event/"+(i+1)+".png", btn_Pos.get(i).x,800-btn_Pos.get(i).y, Pl,"button_Callback"),
   						Market_Key.get(i), Movie_Url.get(i),Type[i], "event_"+i, Pl));
		    		// Collects the cancel button just created so it lines up with the movie's
		    		// index in Mi.
		    		btn_download_cancle_list.add(Mi.get(Mi.size()-1).btn_cancel_download);
		    	}
		    	
		    	
		    	break;
		    }   
		    
		    case 1:
		    {
		    	Background = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/part_img/2.png", 150f,43f);
		    	Set_common_pos();
		    	
		    	for(int i = 0; i < Movie_Btn_Count[Part_Index]; i++)
		    	{
		    		Mi.add(new Movie_info(BMAImgClass.itemLoad("Kambu_image/Button/btn_part/part1/"+(i+1)+".png", "Kambu_image/Button/btn_part/part1/"+(i+1)+".png",btn_Pos.get(i).x,800-btn_Pos.get(i).y, Pl,"button_Callback"),
		    				Market_Key.get(i+2), Movie_Url.get(i+2), 0, "part1_"+i, Pl));
		    		btn_download_cancle_list.add(Mi.get(Mi.size()-1).btn_cancel_download);
		    	}
		    	
		    	break;
		    }	
		    
		    case 2:
		    {
		    	Background = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/part_img/3.png", 150f,43f);
		    	Set_common_pos();
		    	for(int i = 0; i < Movie_Btn_Count[Part_Index]; i++)
		    	{    		
		    		Mi.add(new Movie_info(  BMAImgClass.itemLoad("Kambu_image/Button/btn_part/part2/"+(i+1)+".png", "Kambu_image/Button/btn_part/part2/"+(i+1)+".png",btn_Pos.get(i).x,800-btn_Pos.get(i).y, Pl,"button_Callback"),
		    				Market_Key.get(i+7), Movie_Url.get(i+7), 0, "part2_"+i, Pl));
		    		btn_download_cancle_list.add(Mi.get(Mi.size()-1).btn_cancel_download);
		    	}
		    	

		    	break;
		    }	
		}
	}
	
	public void Set_common_pos()
	{
		// Five shared positions for parts 1 and 2: three at y 461 and two at y 594, which become
		// 339 and 206 after the 800 - y flip.
		btn_Pos.add(new Point(231,666-205));
    	btn_Pos.add(new Point(517,666-205));
    	btn_Pos.add(new Point(802,666-205));
    	btn_Pos.add(new Point(367,666-72));
    	btn_Pos.add(new Point(652,666-72));
	}
}
