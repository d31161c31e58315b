/*
 * Main menu activity of the snake game: onCreate starts analytics and builds the screen-sized
 * texture singleton. It then loads stored preferences and sounds, and wires every button and panel
 * to the single onClick. Two panels share the screen, option1 holding the menu and option2 the
 * settings. Settings clicks repaint the chosen button red, push volume to AudioController and
 * persist through GamePreference, which onCreate reads back on the next launch. The game center
 * button posts the stored high score on a background task behind a progress dialog, then opens a
 * game center screen.
 */
package Snake.snake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Snake_2 extends Activity implements View.OnClickListener {
	/**
	 * Passed to DoodleMobile.onStartSession each time the activity starts.
	 */
	private final String appid="YOUR_DOODLE_APP_ID";
	
	/**
	 * Volume step from 0 to 5, divided by 5 to give a 0.0–1.0 volume, so step 3 becomes 0.6;
	 * shared by the buttons, the segment bar and preferences.
	 */
	public int SoundVolume;
	public int DifficultyLevel;
	public static final int EASY = 1;
	public static final int MEDIUM = 2;
	public static final int HARD = 3;

	/**
	 * Indexed by volume step: slots 1 to 5 hold the five bar segments, so step i lights segments 1
	 * through i.
	 */
	private TextView[] soundview = new TextView[7];
	/**
	 * Clickable containers around the segments in the same slots; clicking ss[i] jumps the volume
	 * straight to step i.
	 */
	private LinearLayout[] ss = new LinearLayout[7];
	public LinearLayout option1 = null, option2 = null;
	/**
	 * 0 marks the close button red, 1 the open button; written by setMode and stored in
	 * preferences.
	 */
	public int mode;
	
	
	/**
	 * Intent extra key; GameActivity is started with "1" under it for a new game and "2" to
	 * resume.
	 */
	public static String YOURDATA = "3124234";
	public final String YOURDATA2 = "13314";
	
	private Button off;
	private Button on;
	private Button easy;
	private Button medium;
	private Button hard;
	private Button sound1;
	private Button sound2;
	private Button menu3;
	private Button close;
	private Button open;
	private Button buttonResume;
	private Button buttonResumeGrey;
	private Button buttonNew;
	private Button buttonSetting;
	
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	
		Log.w("sssssssi",+Thread.currentThread().getId()+"");
		
        tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", 30, this);
		tracker.trackPageView("GlowSnake");
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        DisplayMetrics displayMetrics = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
        Log.w("tag",display.getWidth()*displayMetrics.density+"..."+display.getHeight()*displayMetrics.density);
        // Only the first call builds the instance, so the size given here is fixed for the life of
        // the process.
        Textures.getInstance(this, display.getWidth(),
				display.getHeight());
        // Must run before the GamePreference reads further down, which depend on it being set up.
        GamePreference.init(this); 
        AudioController mAudioController = new AudioController(this);
    	mAudioController.loadSounds(new int[] { 
    		    SoundsConstants.SOUND_BUTTON,SoundsConstants.SOUND_EAT,SoundsConstants.SOUND_LOSE
    	},       
    	        new String[] { 
    		    "button.ogg","eat.ogg","lose.ogg"
    	    		}
    			);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, since Android refuses window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
      
        setContentView(R.layout.main2);  
     
        SoundVolume=GamePreference.getLevelSound();
        DifficultyLevel=GamePreference.getLevelDifficulty();
        mode=GamePreference.getMode();    
        
        buttonResume = (Button)findViewById(R.id.button_resume);
        buttonResumeGrey = (Button)findViewById(R.id.button_resume_grey);
        buttonNew = (Button)findViewById(R.id.button_new);
        buttonSetting = (Button)findViewById(R.id.button_setting);
        open=(Button)findViewById(R.id.open);  
        close=(Button)findViewById(R.id.close);
        on=(Button)findViewById(R.id.on);
        off=(Button)findViewById(R.id.off);
        open.setOnClickListener(this);
        close.setOnClickListener(this);
        on.setOnClickListener(this);
        off.setOnClickListener(this);
        menu3=(Button)findViewById(R.id.menu3);  
        menu3.setOnClickListener(this);       
        
        option1=(LinearLayout)findViewById(R.id.option1);	
	 	option2=(LinearLayout)findViewById(R.id.option2);	 	
		// The activity always opens on the menu panel with settings hidden.
		option1.setVisibility(View.VISIBLE);
		option2.setVisibility(View.GONE);
	 	option2.setOnClickListener(this);
	 	
        buttonResume.setOnClickListener(this);
        buttonNew.setOnClickListener(this);
        buttonSetting.setOnClickListener(this);
        easy=(Button)findViewById(R.id.easy);
        easy.setOnClickListener(this);
        medium=(Button)findViewById(R.id.medium);
        medium.setOnClickListener(this);
        hard=(Button)findViewById(R.id.hard);
        hard.setOnClickListener(this);
   
        // Paints the stored difficulty button red and writes the same value back to preferences.
        setDifficultyLevel(DifficultyLevel); 
        
        sound1=(Button)findViewById(R.id.sound1);
        sound2=(Button)findViewById(R.id.sound2);
        
        soundview[1]=(TextView)findViewById(R.id.s1);
        soundview[2]=(TextView)findViewById(R.id.s2);
        soundview[3]=(TextView)findViewById(R.id.s3);
        soundview[4]=(TextView)findViewById(R.id.s4);
        soundview[5]=(TextView)findViewById(R.id.s5);        
        
        ss[1]=(LinearLayout)findViewById(R.id.ss1);
        ss[2]=(LinearLayout)findViewById(R.id.ss2);
        ss[3]=(LinearLayout)findViewById(R.id.ss3);
        ss[4]=(LinearLayout)findViewById(R.id.ss4);
        ss[5]=(LinearLayout)findViewById(R.id.ss5);
        
        sound1.setOnClickListener(this);  
        sound2.setOnClickListener(this);  
        ss[1].setOnClickListener(this);     
        ss[2].setOnClickListener(this);  
        ss[3].setOnClickListener(this);  
        ss[4].setOnClickListener(this);
        ss[5].setOnClickListener(this);     

        AudioController.playMusic("sound/bgm.ogg", true); 
        // Step 5 gives full volume 1.0, step 0 silence; both music and effects use the same step.
        AudioController.setMusicVolume((float) (SoundVolume/5.0));
        AudioController.setSoundVolume((float) (SoundVolume/5.0));
        // The grey resume button stays hidden until onResume decides from the lose flag which of
        // the two shows.
        buttonResumeGrey.setVisibility(View.GONE);  
        // Only the two extremes light the off or on button; steps 1 to 4 leave both with their
        // layout backgrounds.
        switch(SoundVolume){
        case 0:       	
        	off.setBackgroundResource(R.drawable.off_red);
            break;
        case 5:
        	on.setBackgroundResource(R.drawable.on_red);
        	break;
        }	
        
        switch(mode){
        case 0:
        	close.setBackgroundResource(R.drawable.close_red);
        	break;
        case 1:
        	open.setBackgroundResource(R.drawable.open_red);
        	break;
        }	
        
        
        button_center = (Button) findViewById(R.id.button_gamecenter);
		button_center.setOnClickListener(this);
		DoodleMobileSettings.getInstance(this);
    }
    
	public void onClick(View v) {	    
		// Submission is handled on its own and returns early, so no other branch runs for the game
		// center button.
		if(v == button_center) {
			// Disabled so repeated taps cannot start a second upload; re-enabled here on a network
			// failure or when the task finishes.
			setClickable(false);
			highscore = GamePreference.getLevelHighScore();
			if (!checkNetwork()) {
				Toast.makeText(getBaseContext(), 
						"Submit Score Failed..Please Check the Network Connection", 
						Toast.LENGTH_LONG).show();
				setClickable(true);
				return;
			}
			submitScore();
			return;
		}
	    // Each remaining check compares against one view, so for any click at most one of these
	    // actions runs.
	    if(v==buttonResume){
        	Intent myIntent = new Intent(this, GameActivity.class);   	
  		    myIntent.putExtra(YOURDATA, "2");  		    
  		    startActivity(myIntent);   	 
        }
        if(v==buttonNew){
        	Intent myIntent = new Intent(this, GameActivity.class);   	
  		    myIntent.putExtra(YOURDATA, "1");  		    
  		    startActivity(myIntent);   	 
        }    	    
        
        if(v==menu3){
        
        	option1.setVisibility(View.VISIBLE);
			option2.setVisibility(View.GONE);        	
        }
        if(v==buttonSetting){           
        	option1.setVisibility(View.GONE);
        	option2.setVisibility(View.VISIBLE); 
        }
        if(v==easy){
        	setDifficultyLevel(EASY);	       	
        }
        if(v==medium){
        	setDifficultyLevel(MEDIUM);	       	
        }
        if(v==hard){
        	setDifficultyLevel(HARD);	       	
        }
        if(v==on){
        	setMusic(1);
        }
        if(v==off){
        	setMusic(0);
        }
        if(v==open){
        	setMode(1);
        }
        if(v==close){
        	setMode(0);
        }
        // The bounds keep the step within 0 to 5; at step 3, sound1 gives 2 and relights two
        // segments, sound2 gives 4.
        if(v==sound1&&SoundVolume>0){
        	setSoundVolume(--SoundVolume);
        }
        if(v==sound2&&SoundVolume<5){
        	setSoundVolume(++SoundVolume);
        }
        // Direct pick: clicking ss[4] sets step 4 whatever the current step is.
        for(int i=1;i<6;i++){
        	if(v==ss[i]){
        		SoundVolume=i;
        		setSoundVolume(SoundVolume);
        	}
        }
	}
	    
	    
	Button button_center;
	/**
	 * Affects only the game center button, used to block repeat submissions.
	 */
	public void setClickable(boolean flag) {
		button_center.setClickable(flag);
	}
    
    /**
     * Returns false when no network is active or when background data is turned off in system
     * settings, otherwise true.
     */
    public boolean checkNetwork() {
    	ConnectivityManager mConnectivity = (ConnectivityManager) 
    		getSystemService(Context.CONNECTIVITY_SERVICE);	
    	TelephonyManager mTelephony = (TelephonyManager) 
    		getSystemService(Context.TELEPHONY_SERVICE);
    	NetworkInfo info = mConnectivity.getActiveNetworkInfo();
    	if (info == null) {
    		return false;
    	}else {
    		if ( !(mConnectivity.getBackgroundDataSetting()) ) {
    			return false;
    		}
    	}
    	
    	return true;
    }
    
    ProgressDialog mInitDialog = null;
    SubmitScoreTask mSubmitScoreTask = null;
    boolean beforeSubmitFirst = true;
    /**
     * Shows a progress dialog, then hands the upload to SubmitScoreTask; the dialog is closed in
     * onPostExecute.
     */
    public void submitScore() {
    	beforeSubmitFirst = GameCenterPrefences.getIsFirstOpen();
    	isSubmitScore = true;
    	mInitDialog = ProgressDialog.show(this, 
    			getResources().getString(R.string.dm_submit_score_title), 
	   			getResources().getString(R.string.dm_submit_score_text));
    	mSubmitScoreTask = new SubmitScoreTask();
		mSubmitScoreTask.execute();
    }
    
    /**
     * Read from GamePreference just before each submission in onClick.
     */
    int highscore = 0;
    /**
     * Runs on the task's background thread; a failed connect becomes NETWORK_UNREACHABLE when that
     * is the client's error code, otherwise ERROR.
     */
    public int submitScoreInternal() {
    	SubmitScore submitScoreAPI = new SubmitScore(
	    			getBaseContext(),
	    			highscore);
    	if (!Client.connect(getBaseContext(), submitScoreAPI)) {
    		if (APICode.NETWORK_UNREACHABLE == Client.getErrorCode()) {
    			return APICode.NETWORK_UNREACHABLE;
    		}
    		return APICode.ERROR;
    	}
    	return APICode.SUCCESS;
    }
    
    boolean isSubmitScore = false;
    /**
     * Keeps the network call off the UI thread; only doInBackground and onPostExecute do any work.
     */
    private class SubmitScoreTask extends AsyncTask<Integer, String, Integer>{

		@Override
		public void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			return submitScoreInternal();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Guards against a dialog that was never shown or is already closed.
			if (mInitDialog != null && mInitDialog.isShowing()) {
				mInitDialog.dismiss();
			}
			int i = result.intValue();
			if (i == APICode.SUCCESS) {
				Toast.makeText(getBaseContext(), 
						"Submit Score Success.", 
						Toast.LENGTH_SHORT).show();
				isSubmitScore = false;
	        	// First-time users are sent to the profile screen, others to the leaderboard, both
	        	// through GameCenterActivity with the target named in the classname extra.
	        	if (GameCenterPrefences.getIsFirstOpen()) {
	        		Intent intent2 = new Intent(Snake_2.this, GameCenterActivity.class);
		        	intent2.putExtra(
		        			"classname", 
		        			"com.doodlemobile.gamecenter.ProfileActivity");
		        	startActivityForResult(intent2, 100001);
	        	}else {
	        		Intent intent3 = new Intent(Snake_2.this, GameCenterActivity.class);
		        	intent3.putExtra(
		        			"classname", 
		        			"com.doodlemobile.gamecenter.LeaderBoardActivity");
		        	startActivityForResult(intent3, 100002);
	        	}
			}else if (i == APICode.NETWORK_UNREACHABLE) {
				Toast.makeText(getBaseContext(), 
						"Submit Score Failed(Not Available Network)", 
						Toast.LENGTH_SHORT).show();
			}else {
				setClickable(true);
    			Toast.makeText(getBaseContext(), 
						"Submit Score Failed.", 
						Toast.LENGTH_SHORT).show();
			}
			// Every result path reaches these lines, so the flag is cleared and the button
			// re-enabled after any outcome.
			isSubmitScore = false;
			setClickable(true);
			
		}
    	
    }
    
    /**
     * Clears all three buttons and then reds the chosen one; a value other than 1 to 3 leaves all
     * three plain but is still stored.
     */
    public void setDifficultyLevel(int difficultyLevel){  	

    	switch(difficultyLevel){    	
	    	case EASY:
	    		setLevelEasy();
		    	break;
	    	case MEDIUM:
	    		setLevelMedium();
		    	break;
	    	case HARD:
	    		setLevelHard();
		    	break;    	
    	}
    	GamePreference.setLevelDifficulty(difficultyLevel);   	
    	
    }
    
    /**
     * The parameter shadows the field. Relights segments 1 to the step, so 2 lights s1 and s2,
     * sets both volumes to 0.4 and stores 2.
     */
    public void setSoundVolume(int SoundVolume){  
    	setSoundVolumeClear();
    	int i=1;
    	while(i<SoundVolume+1){
    		soundview[i].setBackgroundResource(R.drawable.soud_loading);  
    		i++;
    	}
    	AudioController.setSoundVolume((float) (SoundVolume/5.0));
    	AudioController.setMusicVolume((float) (SoundVolume/5.0));
    	

    	GamePreference.setLevelSound(SoundVolume);
    }
    
    
    
    /**
     * Empties all five segments so setSoundVolume can relight from a blank bar.
     */
    public void setSoundVolumeClear(){
    	int i=1;
    	while(i<6){
    		soundview[i].setBackgroundDrawable(null);   
    		i++;
    	}   	
    }
    public void clearButtonColor(){
    	easy.setBackgroundResource(R.drawable.easy);  
        medium.setBackgroundResource(R.drawable.medium);
        hard.setBackgroundResource(R.drawable.hard);	
    }
    
    /**
     * Exceptions from startActivity, such as no matching activity, are printed and swallowed
     * instead of crashing.
     */
    void start(final Intent i) {
    	try {
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Resets both buttons to blue, then reds the one for the new mode and stores it.
     */
    public void setMode(int MODE){
    	clearButtonMode();
    	mode=MODE;
    	switch(mode){
        case 0:
        	close.setBackgroundResource(R.drawable.close_red);
        	break;
        case 1:
        	open.setBackgroundResource(R.drawable.open_red);
        	break;
    	}
    	GamePreference.setMode(mode);    	
    }
    
    
    public void clearButtonMode(){
    	close.setBackgroundResource(R.drawable.close_blue);  
        open.setBackgroundResource(R.drawable.open_blue);
    }
    
    
    /**
     * M is 0 or 1, so the stored step becomes 0 or 5 and both volumes are set straight to M, with
     * 1 meaning full volume.
     */
    public void setMusic(int M){
    	Log.w("tag","Music= "+M);    	
    	clearButtonMusic();
    	SoundVolume=M*5;
    	switch(M){
        case 0:
        	
        	off.setBackgroundResource(R.drawable.off_red);
        	break;
        case 1:
        	on.setBackgroundResource(R.drawable.on_red);
        	break;
        }	
    	AudioController.setSoundVolume(M);
    	AudioController.setMusicVolume(M);

    	GamePreference.setLevelSound(M*5);
    }
    
    
    public void clearButtonMusic(){
    	off.setBackgroundResource(R.drawable.off_blue);
    	on.setBackgroundResource(R.drawable.on_blue);
    }
    
    /**
     * Back from the settings panel returns to the menu and consumes the key; on the menu it goes
     * to default handling.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event){   	
    	Log.w("tag","4321"+String.valueOf(keyCode));
    	if(keyCode==KeyEvent.KEYCODE_BACK &&option1.isShown()==false){
    		option1.setVisibility(View.VISIBLE);
    		option2.setVisibility(View.GONE);    		
    		return true;
    	}  	
    	return super.onKeyDown(keyCode, event);
    }

    public void setLevelEasy(){
    	clearButtonColor();
        easy.setBackgroundResource(R.drawable.easy_red);
    }

    public void setLevelMedium(){
    	clearButtonColor();    	
        medium.setBackgroundResource(R.drawable.medium_red);
    }

    public void setLevelHard(){
    	clearButtonColor();    	
        hard.setBackgroundResource(R.drawable.hard_red);
        
    }
    
    /**
     * tracker
     */
    GoogleAnalyticsTracker tracker;


    @Override
    protected void onPause() {
        super.onPause();
        // Music stops whenever the activity leaves the foreground and restarts in onResume.
        AudioController.stopMusic();
        Log.w("tag", "music off");

    }

    /**
     * called when returning to this activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A lose flag of 1 swaps in the grey resume button, 0 shows the live one; any other value
        // leaves them as they were.
        if(GamePreference.getLose()==1){   	
        	buttonResume.setVisibility(View.GONE);
        	buttonResumeGrey.setVisibility(View.VISIBLE);
        }
        if(GamePreference.getLose()==0){   	
        	buttonResume.setVisibility(View.VISIBLE);
        	buttonResumeGrey.setVisibility(View.GONE);
        }
        Log.w("tag","main resume");
        
        AudioController.playMusic("sound/bgm.ogg", true); 
        // Volume is reread from preferences since settings may have changed; stored step 4 gives
        // 0.8.
        AudioController.setMusicVolume(GamePreference.getLevelSound()/5.f);
    }
    
    protected void onStart() {
		super.onStart();
		// Both analytics sessions start each time the activity becomes visible; only the Flurry
		// one is closed in onStop.
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
		DoodleMobile.onStartSession(this, appid);
		
	}
	protected void onStop() {
		super.onStop();		
		FlurryAgent.onEndSession(this);
	}
	protected void onDestroy() {
		super.onDestroy();
		// Stops the tracker started in onCreate.
		tracker.stop();
		
	}
	class TextView1{
		public TextView v;
	}   
	public void onConfigurationChanged(Configuration conf) {
    	super.onConfigurationChanged(conf);    	
    	Log.w("tag","slide1");
    }
}
