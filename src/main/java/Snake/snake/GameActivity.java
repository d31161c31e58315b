/*
 * Runs the game screen around a GameView. onCreate sets up audio and the three sound effects,
 * finds the buttons and layouts, makes this activity their click listener and hands the pause
 * button and control layouts to the view. Clicks steer the snake, or pause, resume and leave the
 * game. The three send methods post GAME_OVER, GAME_CLEAR and GAME_UNCLEAR through the handler so
 * the views change on the main thread. Lifecycle callbacks pause and resume the game and its
 * music, and onDestroy saves the snake, apples, direction and score through GamePreference before
 * recycling the view's bitmaps.
 */
package Snake.snake;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;

public class GameActivity extends Activity implements View.OnClickListener 
{
	public static int GAME_OVER = 1;
	public static int GAME_CLEAR = 2;
	public static int GAME_UNCLEAR = 3;
	private GameView mGameView = null;
	private Button pause = null;
	private Button resume = null;
	private Button menu = null;
	private Button losemenu = null;
	private final String appid="YOUR_APP_ID";			
	private Button left = null;
	private Button right = null;
	private Button up = null;
	private Button down = null;
	private RelativeLayout menuLayout = null;
	public LinearLayout controlLayout = null;
	public LinearLayout controlLayout1 = null;
	public RelativeLayout loseLayout = null;
	public RelativeLayout feature = null;
	
	boolean usestop;
	public final String YOURDATA2 = "YOUR_DATA_ID";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.w("iiiiiiiiiiiiiiiiiiii",Thread.currentThread().getId()+"");
		usestop = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to come before setContentView, as the framework requires, and
		// the layout must be set before the findViewById calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.background2);
		// Creates the static audio state that onClick, onStart and onResume rely on.
		AudioController mAudioController = new AudioController(this);
		mAudioController.loadSounds(new int[]{SoundsConstants.SOUND_BUTTON,SoundsConstants.SOUND_EAT,
				SoundsConstants.SOUND_LOSE},new String[]{"button.ogg",
				"eat.ogg","lose.ogg"});
		mGameView = (GameView) findViewById(R.id.GameView);
		pause = (Button) findViewById(R.id.button_pause);
		resume = (Button) findViewById(R.id.button_resume2);
		left = (Button) findViewById(R.id.button_left);
		right = (Button) findViewById(R.id.button_right);
		up = (Button) findViewById(R.id.button_up);
		down = (Button) findViewById(R.id.button_down);
		losemenu= (Button) findViewById(R.id.button_menu2);
		menu = (Button) findViewById(R.id.button_menu);
		
		menuLayout = (RelativeLayout) findViewById(R.id.choice);
		controlLayout = (LinearLayout) findViewById(R.id.gamecontrol);
		loseLayout = (RelativeLayout) findViewById(R.id.losemenu);
		controlLayout1=(LinearLayout) findViewById(R.id.button_direction);
		feature=(RelativeLayout) findViewById(R.id.feature);
		feature.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
		loseLayout.setVisibility(View.GONE);
		pause.setOnClickListener(this);
		resume.setOnClickListener(this);
		menu.setOnClickListener(this);
		losemenu.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		// GameView receives the pause button and both control layouts so it can change them
		// itself.
		mGameView.mPause=pause;
		mGameView.mControl=controlLayout1;
		mGameView.controlLayout=controlLayout;
		// Stays hidden until a GAME_UNCLEAR message makes it visible.
		controlLayout.setVisibility(View.INVISIBLE);
		DoodleMobileSettings.getInstance(this);
	}

	/**
	 * Created as a field during activity construction, so messages sent from any thread are
	 * handled on the main thread, where views may be changed.
	 */
	MyStuffHandler mHandler = new MyStuffHandler();

	private class MyStuffHandler extends Handler
	{
		@Override
		public void handleMessage(Message m)
		{
			if (m.what == GAME_OVER)
			{
				// Dropping any queued messages of the same kind means a burst of sends produces
				// one UI update.
				mHandler.removeMessages(GAME_OVER);
				gameOver();
			}
			if (m.what == GAME_CLEAR)
			{
				mHandler.removeMessages(GAME_CLEAR);
				clearPauseLayout();
			}
			if (m.what == GAME_UNCLEAR)
			{
				mHandler.removeMessages(GAME_UNCLEAR);
				controlLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Each send method only posts a message, so it can be called off the main thread.
	 */
	public void sendGameOverMessage()
	{
		mHandler.sendEmptyMessage(GAME_OVER);
	}

	public void sendClearMessage()
	{
		mHandler.sendEmptyMessage(GAME_CLEAR);
	}
	public void sendUnclearMessage()
	{
		mHandler.sendEmptyMessage(GAME_UNCLEAR);
	}

	@Override
	public void onClick(View v)
	{
		// Pause is ignored once the game is lost. While paused, usestop makes onResume leave the
		// game paused, and the direction buttons are made unclickable.
		if (v == pause&&!mGameView.lose)

		{
			usestop=true;
			mGameView.pauseview = true;
			menuLayout.setVisibility(View.VISIBLE);
			GameView.pauseGame();
			pause.setClickable(false);
			up.setClickable(false);
			down.setClickable(false);
			left.setClickable(false);
			right.setClickable(false);
		}
		if (v == resume)
		{
			usestop=false;
			mGameView.pauseview = false;
			pause.setClickable(true);
			up.setClickable(true);
			down.setClickable(true);
			left.setClickable(true);
			right.setClickable(true);
			menuLayout.setVisibility(View.GONE);
			GameView.resumeGame();
		}
		if(v==menu)
		{
			pause.setClickable(true);
			up.setClickable(true);
			down.setClickable(true);
			left.setClickable(true);
			right.setClickable(true);
			// Leaving to the menu before losing stores lose 0; setLose is not called when the game
			// was already lost.
			if(!mGameView.lose)
				GamePreference.setLose(0);
			mGameView.pauseview = false;
			// Every exit path (menu, lose menu, back key, onDestroy) clears mrun and calls
			// resumeGame together.
			mGameView.mrun=false;
			GameView.resumeGame();
			finish();
		}
		if (v == losemenu)
		{
			
			GameView.resumeGame();
			mGameView.mrun=false;
			finish();
		}
		// directions: 1 up, 2 down, 3 right, 4 left
		if (v == left)
		{
			mGameView.setDirection(4);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
		}
		if (v == right)
		{
			mGameView.setDirection(3);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
		}
		if (v == up)
		{
			mGameView.setDirection(1);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
		}
		if (v == down)
		{
			mGameView.setDirection(2);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
		}

	}

	/**
	 * Shows the lose menu and the feature layout and removes the control bar. It runs on the main
	 * thread through the handler.
	 */
	void gameOver()
	{
		loseLayout.setVisibility(View.VISIBLE);
		controlLayout.setVisibility(View.GONE);
		feature.setVisibility(View.VISIBLE);
		
	}
	
	void clearPauseLayout()
	{
		menuLayout.setVisibility(View.GONE);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Buttons are re-enabled on every start, so returning after a pause-menu press leaves them
		// clickable even though usestop is still true.
		pause.setClickable(true);
		up.setClickable(true);
		down.setClickable(true);
		left.setClickable(true);
		right.setClickable(true);
		Log.w("tag", "game activity start");
		// A level sound of 0 means no music. Any other value starts looping bgm.ogg, which
		// playMusic skips while audio is muted.
		if (GamePreference.getLevelSound() != 0)
		{
			AudioController.playMusic("sound/bgm.ogg",true);
			Log.w("tag", "music on");
		} else
		{
			AudioController.stopMusic();
		}
	    DoodleMobile.onStartSession(this,appid);			
	}	
	@Override
	protected void onStop() {
		Log.w("tag", "stop");
		super.onStop();
	
		GameView.pauseGame();
	}
	@Override
	public void onPause()
	{
		super.onPause(); 
		mGameView.a=2;
		// Music is stopped on every pause and started again by onResume.
		AudioController.stopMusic();
		Log.w("tag", "pause");
		GameView.pauseGame();
	}
	@Override 
	protected void onResume() 
	{
		super.onResume();
		System.gc();
		Log.w("tag", "game resume");
		// Applies the same music rule as onStart, then stops the music again if the game is lost,
		// so a finished game stays silent after resuming.
		if (GamePreference.getLevelSound() != 0)
		{
			AudioController.playMusic("sound/bgm.ogg",true);
			Log.w("tag", "music on");
		} else
		{
			AudioController.stopMusic();
		}
		if(mGameView.lose)
			AudioController.stopMusic();
		// The game resumes only if the player did not pause it with the pause button; otherwise it
		// waits for the resume button.
		if(!usestop)
		{
			GameView.resumeGame();
			usestop=false;
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		Log.w("tag","on keydown");
		boolean is=false;
		// Back always finishes the activity and is consumed. Before a loss it also stores lose 0,
		// as the menu button does.
		if (keyCode == KeyEvent.KEYCODE_BACK )
        {
			if(!mGameView.lose)
			{
				Log.w("tag","activity back no lose");
				mGameView.mrun=false;
				GameView.resumeGame();
				if(!mGameView.lose)
					GamePreference.setLose(0);
				finish();
			}
			else
			{
				Log.w("tag","activity back lose");
				GameView.resumeGame();
				mGameView.mrun=false;
				finish();
			}
			is=true;  
        }
		else  
        {  
            is= super.onKeyDown(keyCode, event);  
        }  
		return is;
		
    }
	@Override
	public void onDestroy()
	{
		
		super.onDestroy();
		// State is saved before the bitmaps are recycled below. A missing blue bonus apple is stored
		// as (-1,-1), which packs to -21, the same default that GamePreference returns.
		GamePreference.setSnakeArray(this.mGameView.mSnakeTrail);
		GamePreference.setAppleArray(this.mGameView.mAppleList);
		if(this.mGameView.mBonusApple!=null)
      GamePreference.setappleB(this.mGameView.mBonusApple);
		else
     	 GamePreference.setappleB(new GameView.Coordinate(-1,-1));
		if(this.mGameView.mBonusAppleG!=null)
      GamePreference.setAppleG(this.mGameView.mBonusAppleG);
		else
 			GamePreference.setAppleG(new GameView.Coordinate(-1,-1));
		// The current direction is saved as both Direction and NextDirection, so the two restored
		// values agree.
		GamePreference.setDirection(this.mGameView.mDirection);
		GamePreference.setNextDirection(this.mGameView.mDirection);
    GamePreference.setScore(this.mGameView.mScore);
    Log.w("tag", "game activity finish");
    mGameView.mrun=false;
    GameView.resumeGame();
    // Bitmaps are recycled only after the state above is saved and mrun is cleared. recycle skips
    // null and already recycled bitmaps, so a second recycle of the same bitmap does nothing.
    this.recycle(mGameView.number[0]);
    this.recycle(mGameView.number[1]);
    this.recycle(mGameView.number[2]);
    this.recycle(mGameView.number[3]);
    this.recycle(mGameView.number[4]);
    this.recycle(mGameView.number[5]);
    this.recycle(mGameView.number[6]);
    this.recycle(mGameView.number[7]);
    this.recycle(mGameView.number[9]);
    this.recycle(mGameView.number[8]);
    
    this.recycle(mGameView.number2[0]);
    this.recycle(mGameView.number2[1]);
    this.recycle(mGameView.number2[2]);
    this.recycle(mGameView.number2[3]);
    this.recycle(mGameView.number2[4]);
    this.recycle(mGameView.number2[5]);
    this.recycle(mGameView.number2[6]);
    this.recycle(mGameView.number2[7]);
    this.recycle(mGameView.number2[9]);
    this.recycle(mGameView.number2[8]);
    
    this.recycle(mGameView.glow[0]);
    this.recycle(mGameView.glow[1]);
    this.recycle(mGameView.glow[2]);
    this.recycle(mGameView.glow[3]);
    this.recycle(mGameView.scoreview);
    this.recycle(mGameView.gameover);
    this.recycle(mGameView.highscore);
    this.recycle(mGameView.newhighscore);
    this.recycle(mGameView.grid);
    this.recycle(mGameView.mTileArray[0]);
    this.recycle(mGameView.mTileArray[1]);
    this.recycle(mGameView.mTileArray[2]);
    this.recycle(mGameView.mTileArray[3]);
    this.recycle(mGameView.mTileArray[4]);
		
	}
  public void recycle(Bitmap b)
  {
  	if(b==null||b.isRecycled())
  	return;
  	else
  	{
  		Log.w("tag",b.toString()+" recycled");
  		b.recycle();
  	}
  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Switches on resultCode, not requestCode: 2 sets a to 2, 3 clears mrun without touching
		// a, and 1 or any other code sets a to 1.
		switch (resultCode)
		{
		case 1:
			mGameView.a=1;
			break;
		case 2:
			mGameView.a=2;
			break;
		case 3:
			Log.d("Rintail","on activity result  3");
			mGameView.mrun=false;
			break;
		default:
			mGameView.a=1;
			break;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		
	    super.onConfigurationChanged(newConfig);
	    Log.w("tag","slide2");
	}
}
