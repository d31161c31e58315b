/*
 * Holds game settings and a saved game in the private "settings" preferences file. init must run
 * first. It loads difficulty, sound level, mode and high score into static fields, with defaults
 * of 2, 5, 1 and 0, and stores the context that every other method uses. Getters for those four
 * return the cached fields, while their setters update the field and commit. The saved-game
 * methods for snake, apples, bonus apples, score, directions and lose read and write preferences
 * directly on each call.
 */
package Snake.snake;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class GamePreference
{
	private static int mLevelDifficulty = 2;
	private static int mLevelSound = 5;
	private static int mMode=1;
	private static int mHighScore=0;
	private static final String settingFile="settings";
	private static Context context=null;
	public static void init(Context cc)
	{
		SharedPreferences preferendes= cc.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
		mLevelDifficulty=preferendes.getInt("levelDifficulty", 2);
		mLevelSound=preferendes.getInt("levelSound", 5);
		mMode=preferendes.getInt("Mode", 1);
		mHighScore=preferendes.getInt("HighScore", 0);
		context=cc;
	}
	public static int getLevelHighScore() {
		return mHighScore;
	}
	public static void setLevelHighScore(int HighScore) {
		GamePreference.mHighScore = HighScore;
		SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
		preferendes.edit().putInt("HighScore", HighScore).commit();
	}
	public static int getLevelDifficulty() {
		return mLevelDifficulty;
	}

	public static void setLevelDifficulty(int levelDifficulty) {
		mLevelDifficulty = levelDifficulty;
		SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
		preferendes.edit().putInt("levelDifficulty", levelDifficulty).commit();
	}

	public static int getLevelSound() {
		return mLevelSound;
	}

	public static void setLevelSound(int levelSound) {
		GamePreference.mLevelSound = levelSound;
		SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
		preferendes.edit().putInt("levelSound", levelSound).commit();
	}
	public static int getMode() {
		return mMode;
	}

	public static void setMode(int mMode) {
		GamePreference.mMode = mMode;
		SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
		preferendes.edit().putInt("Mode", mMode).commit();
	}
	// coordinates are stored packed as x * 20 + y
	public static void setSnakeArray(ArrayList<GameView.Coordinate> mSnake)
	{
		SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);		
		// The size is committed first, then each cell with its own commit. Entries past a shorter
		// new size stay in the file but are ignored, since getSnakeArray reads only up to
		// SnakeSize.
		preferendes.edit().putInt("SnakeSize", mSnake.size()).commit();
		for(int i=0;i<mSnake.size();i++)
			preferendes.edit().putInt("Snake"+String.valueOf(i),mSnake.get(i).x*20+mSnake.get(i).y).commit();
	}
  public static ArrayList<GameView.Coordinate> getSnakeArray()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	ArrayList<GameView.Coordinate> r=new ArrayList<GameView.Coordinate>();
  	// With nothing saved, the defaults give five cells. Entry i falls back to i+100, so cell 0 is
  	// 100, decoded as 100/20=5 and 100%20=0, and the snake runs from (5,0) to (5,4).
  	int size=preferences.getInt("SnakeSize", 5);
  	int m;
    	for(int i=0;i<size;i++)
  	{
  		m=preferences.getInt("Snake"+String.valueOf(i), i+100);
  		// Decoding assumes 0 <= y < 20; for example 67 comes back as x 3, y 7.
  		r.add(i, new GameView.Coordinate(m/20,m%20));
  	}
    	return r;
  }
  /**
   * Uses the same layout as setSnakeArray, under AppleSize and Apple0, Apple1 and so on.
   */
  public static void setAppleArray(ArrayList<GameView.Coordinate> mApple)
	{
  	SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);		
  	preferendes.edit().putInt("AppleSize", mApple.size()).commit();
  	for(int i=0;i<mApple.size();i++)
  		preferendes.edit().putInt("Apple"+String.valueOf(i),mApple.get(i).x*20+mApple.get(i).y).commit();
	}
  public static ArrayList<GameView.Coordinate> getAppleArray()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	ArrayList<GameView.Coordinate> r=new ArrayList<GameView.Coordinate>();
  	// The default is two apples from i*40+i: apple 0 is 0, giving (0,0), and apple 1 is 41, giving
  	// (2,1).
  	int size=preferences.getInt("AppleSize", 2);
  	int m;
    	for(int i=0;i<size;i++)
  	{
  		m=preferences.getInt("Apple"+String.valueOf(i), i*40+i);
  		r.add(i, new GameView.Coordinate(m/20,m%20));
  	}
    	return r;
  }
  public static GameView.Coordinate getAppleG()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	int m;
  	// Java division truncates toward zero, so the default -21 decodes to -21/20 = -1 and -21%20 =
  	// -1, the (-1,-1) that marks no apple.
  	m=preferences.getInt("appleG", -21);
  	return new GameView.Coordinate(m/20,m%20);
  }
  public static void setAppleG(GameView.Coordinate appleG)
  {
  	SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);		
  	preferendes.edit().putInt("appleG", appleG.x*20+appleG.y).commit();
  }
  public static GameView.Coordinate getappleB()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	int m;
  	// Uses the same packing and -21 default as getAppleG.
  	m=preferences.getInt("appleB", -21);
  	return new GameView.Coordinate(m/20,m%20);
  }
  public static void setappleB(GameView.Coordinate appleB)
  {
  	SharedPreferences preferendes = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);		
  	preferendes.edit().putInt("appleB", appleB.x*20+appleB.y).commit();
  }

  public static long getScore()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	// Score is a long and defaults to 0 when no game was saved.
  	return preferences.getLong("Score",0);
  }
  public static void setScore(long Score)
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
  	preferences.edit().putLong("Score", Score).commit();
  }
  public static int getDirection()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	// Direction and NextDirection both default to 1.
  	return preferences.getInt("Direction",1);
  }
  public static void setDirection(int direction)
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
  	preferences.edit().putInt("Direction", direction).commit();
  }
  public static int getNextDirection()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	return preferences.getInt("NextDirection",1);
  }
  public static void setNextDirection(int nextDirection)
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
  	preferences.edit().putInt("NextDirection", nextDirection).commit();
  }
  public static int getLose()
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile ,Context.MODE_PRIVATE);
  	// Returns 1 when nothing is stored; GameActivity writes 0 when the player leaves before
  	// losing.
  	return preferences.getInt("lose",1);
  }
  public static void setLose(int lose)
  {
  	SharedPreferences preferences = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
  	preferences.edit().putInt("lose", lose).commit();
  }
}
