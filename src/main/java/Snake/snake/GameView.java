/*
 * A SurfaceView that plays snake on an 18 by 18 tile grid, drawn by a background GameThread that
 * repeatedly locks the surface canvas, draws the background, calls onUpdate and then draws scores,
 * tiles and eat effects. onUpdate advances the game one step whenever the move delay has passed:
 * it clears the tile grid, places the snake and apples, and handles growth, scoring, bonus apples
 * and losing. surfaceCreated sizes the field from the screen metrics, the pause button and the
 * control layout, then starts a new game or restores one through GamePreference before starting
 * the thread. The UI thread and the game thread share the snake, apples, directions and delays.
 * Pausing uses a static flag guarded by pauseLock: the thread waits on the lock until resumeGame
 * clears the flag and notifies.
 */
package Snake.snake;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
    /**
     * Direction codes. setDirection pairs NORTH with SOUTH and WEST with EAST as opposites, so the
     * snake cannot reverse onto its own neck.
     */
    private static final int WEST = 4;
    private static final int EAST = 3;
    private static final int NORTH = 1;
    private static final int SOUTH = 2;
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int PAUSE = 0;
    public static final int LOSE = 3;
    private static final String TAG = "GameView";
    /**
     * Tile codes stored in mTileGrid and used directly as indexes into mTileArray, which has 9
     * slots. Code 0 means an empty cell and is never drawn.
     */
    private static final int RED_STAR = 1;
    private static final int SNAKE_STAR = 2;
    private static final int GREEN_STAR = 3;
    private static final int BLUE_STAR = 4;  
    /**
     * Head tile codes. updateSnake picks one from mDirection for the head cell.
     */
    private static final int HEAD_N = 8;
    private static final int HEAD_S = 7;
    private static final int HEAD_W = 6;
    private static final int HEAD_E = 5;


    /**
     * Shared generator for all apple and bonus apple positions.
     */
    private static final Random RNG = new Random();

    /**
     * Key of the intent extra that surfaceCreated reads to choose between a new game and a
     * restored one.
     */
    public static String YOURDATA = "3124234";
    /**
     * Zero-length array used only as the monitor for pauseGame. Both are static, so pauseGame and
     * resumeGame act on the one flag that the game thread checks.
     */
    private static byte[] pauseLock = new byte[0];
	public static boolean pauseGame = false;
	
    public static float mScaleX = (float) (480/320.0) ;
    public static float mScaleY = 1.5F;
	
    
    /**
     * One twentieth of the square field side. The grid is 18 tiles wide, so one tile of margin is
     * left on each side, and mXOffset and mYOffset already include that margin. Example: with a
     * 480 px width, the tile is 24 px, mXOffset is 24 and the 18 tiles span 432 px.
     */
    protected static float mTileSize = 0.0F;
	private static float mXOffset;
	private static float mYOffset;
    
    /**
     * Both counts are set to 18 in initGameView before the grid is allocated.
     */
    protected static int mXTileCount;
    protected static int mYTileCount;
	
	
    public static int GAMEFIELD_WIDTH = 480;
	/**
	 * Rebuilt on every move: clearTiles zeroes it, then the snake and the apples are painted in.
	 */
	private int[][] mTileGrid;
	public Bitmap[] mTileArray; 
	public LinearLayout controlLayout;
	private TextView mStatusText;
	GameView.GameThread thread;
	public boolean create = false;
	public int marginHeight;
	/**
	 * Time of the last game step in ms. It starts at 0, so the first onUpdate call steps at once.
	 */
	private long mLastMove;
	public int mMode = READY;
	/**
	 * Loop condition of GameThread. lose and showlose set it to false.
	 */
	boolean mrun;
    /**
     * mDirection is the direction of the last step. mNextDirection holds the requested turn and is
     * copied into mDirection at the start of each updateSnake, so only the last valid request
     * before a step takes effect.
     */
    public int mDirection = NORTH;
    public int mNextDirection = NORTH;
    public boolean seton = false;
    /**
     * mDefaultDelay is the base interval between steps and shrinks by 1% per red apple. mMoveDelay
     * is the interval in use: setDirection cuts it to a quarter, and onUpdate restores it after
     * each step.
     */
    private long mMoveDelay = 200;
    private long mDefaultDelay = 200;
    
    /**
     * Blue bonus apple state. The count is of red apples eaten since the last blue one, the index
     * is the threshold it must pass, and the time marks when the current blue apple appeared.
     */
    int bonusAppleCount = 0;
    int bonusAppleIndex = 0;
    boolean mHasBonusApple = true;
    Coordinate mBonusApple = null;
    long mBonusTime = 0;
    
    /**
     * The same counters for the green bonus apple.
     */
    int bonusAppleCountG = 0;
    int bonusAppleIndexG = 0;
    boolean mHasBonusAppleG = true;
    Coordinate mBonusAppleG = null;
    long mBonusTimeG = 0;
    
    public long mHighScore;
    public long mScore;
    /**
     * number holds the small digits for the score bars and number2 the larger digits for the
     * game-over screen. Both are indexed by digit value. glow uses slots 1 to 3.
     */
    public Bitmap[] number = new Bitmap [10];
    public Bitmap[] number2 = new Bitmap [10];
    public Bitmap[] glow = new Bitmap [4];
    public Bitmap scoreview;
    public Bitmap grid;
    Bitmap gameover;
    Bitmap highscore;
    Bitmap newhighscore;
    /**
     * Measured height of the pause button. It sets the size of the digit, score and high-score
     * bitmaps.
     */
    public int PauseHeight;
	public float SquareWidth;
	public float displayScale;
	public int spare;
	GameActivity ga;
	Coordinate newHead;
   
	private final Paint mPaint = new Paint();
    /**
     * Snake cells with the head at index 0.
     */
    public ArrayList<Coordinate> mSnakeTrail = new ArrayList<Coordinate>();
    public ArrayList<Coordinate> mAppleList = new ArrayList<Coordinate>();
    
    /**
     * Frame timing fields used only by GameThread.run.
     */
    private long startTime;
    private long endTime;
    private long deltaTime;
    private long finalDelta;
    private long finishTime;
    
    LinearLayout mControl;
    Button mPause;
    
    /**
     * One glow animation at an eaten cell. onDrawEffect advances its state, and showEffect removes
     * it once the state reaches 5.
     */
    private class effect{
    	Coordinate coor = null;
    	int state = 0;
    }
    
    /**
     * When pauseview is true, surfaceCreated redraws one paused frame instead of starting play.
     * lose is set by lose() and makes the thread show the game-over screen.
     */
    boolean pauseview = false;
    boolean ready = false;
    boolean lose = false;
    int a;
    
    ArrayList<effect>effects = new ArrayList<effect>();
    DisplayMetrics metrics = new DisplayMetrics();
    
    /**
     * Time of the last effect advance, read by onDrawEffect.
     */
    long mLmove = 0;
    /**
     * When true, the snake wraps at the edges instead of losing. It is set when
     * GamePreference.getMode() is 1.
     */
    boolean GREEN_STATE = false;
    Context context;
    
    /**
     * Registers this view for surface callbacks and creates the game thread. The thread is only
     * started later, from surfaceCreated.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    	SurfaceHolder holder = getHolder();
    	holder.addCallback(this);
    	
    	thread = new GameThread(holder);
    	Log.w("tag", "new thread created");
    }

    /**
     * Same as the two-argument constructor, but also sets a starting tile size that surfaceCreated
     * and initGameView later replace.
     */
    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTileSize = 20;
        this.context = context;
    	SurfaceHolder holder = getHolder();
    	holder.addCallback(this);
    	
    	thread = new GameThread(holder);
    }
    
    
	/**
	 * Overridden with an empty body, so window focus changes have no effect on the game.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {	
	}
    
    /**
     * Requests a turn for the next step, ignoring a request for the direction opposite to the
     * current one. The speed-up check compares mDirection with mNextDirection, not with the
     * action. So any press that leaves no different turn pending, including a blocked reversal or
     * repeating the current direction, makes the next step come after a quarter of the default
     * delay. Example: a 200 ms delay becomes 50 ms for one step.
     */
    public void setDirection(int action){
    	if(action == NORTH){
    		if(mDirection != SOUTH)
    			mNextDirection = NORTH;
    		if(mDirection == mNextDirection)
    			mMoveDelay = mDefaultDelay / 4 ;
    	}
    	if(action == SOUTH){
    		if(mDirection != NORTH)
    			mNextDirection = SOUTH;
    		if(mDirection == mNextDirection)
    			mMoveDelay = mDefaultDelay / 4 ;
    	}
    	if(action == WEST){
    		if(mDirection != EAST)
    			mNextDirection = WEST;
    		if(mDirection == mNextDirection)
    			mMoveDelay = mDefaultDelay / 4 ;
    	}
    	if(action == EAST){
    		if(mDirection != WEST)
    			mNextDirection = EAST;
    		if(mDirection == mNextDirection)
    			mMoveDelay = mDefaultDelay / 4 ;
    	}	
    }
    
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {	
	}

	/**
	 * Called when the surface becomes available. It either redraws a paused frame, or sets up the
	 * layout and starts the thread the first time.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	
		// The thread is held at the pause wait, so this path re-asserts the pause and draws one
		// static frame by hand.
		if(pauseview){
			Log.w("tag", "pauseview");
			pauseGame();
			Canvas c = thread.surfaceholder.lockCanvas();
			drawBackground(c);
			onDraw(c);
			thread.surfaceholder.unlockCanvasAndPost(c);
		}
		else if(!thread.isAlive()){
			// The pause button's height and its top position in the window set the top band
			// reserved above the field.
			PauseHeight = mPause.getMeasuredHeight();
			

			int [] location = new int[2];
			mPause.getLocationInWindow(location);
			marginHeight = location[1];
			
			seton = true;
			Log.w("tag", "--dwd222--PauseHeight=" + PauseHeight + "   marginHeight=" + marginHeight);
		
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float controlheight = mControl.getMeasuredHeight();
			// Vertical room left for the square field after the pause button, twice its top margin
			// and the control layout. Example: on an 800 px tall screen, with a 60 px button, a 20
			// px margin and a 200 px control, between is 500. On a 480 px wide screen the width is
			// smaller, so the tile is 24 px. On a 600 px wide screen the tile is 25 px and
			// mXOffset is (600-500)/2+25 = 75, which centers the field.
			float between = (metrics.heightPixels - PauseHeight - marginHeight * 2 - controlheight);
			if(between > metrics.widthPixels){
				mTileSize = metrics.widthPixels / 20;
				mYOffset = PauseHeight + marginHeight + mTileSize;
				mXOffset = mTileSize;
				SquareWidth = metrics.widthPixels;
			}
			else{
				mTileSize = between / 20;
				mYOffset = PauseHeight + marginHeight + mTileSize;
				mXOffset = (metrics.widthPixels - between) / 2.0F + mTileSize;
				SquareWidth = between;
			}
			
    		// 600 ms divided by the difficulty level, in integer arithmetic. A level of 3 gives
    		// 200 ms, and a level of 0 would throw ArithmeticException.
    		mMoveDelay = 600/GamePreference.getLevelDifficulty();
    		mDefaultDelay = 600/GamePreference.getLevelDifficulty();
    		mHighScore = GamePreference.getLevelHighScore();
    		
    		if(GamePreference.getMode() == 1)
    			GREEN_STATE = true;
    		else
    			GREEN_STATE = false;
    		
			// "1" starts a new game, "2" resumes the saved one
			String startMode = ((GameActivity) context).getIntent().getExtras().getString(YOURDATA);
			
			Log.w("tag", "a assigned");
			
			// A game that was already lost only shows the game-over screen. The thread is not
			// started.
			if(lose){
	    		Canvas c = thread.surfaceholder.lockCanvas();
	    		showlose(c);
				thread.surfaceholder.unlockCanvasAndPost(c);
				AudioController.stopMusic();
			}
			else if(startMode.equals("1")){
				initNewGame();
				mrun = true;
				thread.start();
			}
			else if(startMode.equals("2")){
				// initNewGame runs first so that the grid, the bitmaps and the defaults exist.
				// loadPreference then overwrites the snake, apples, directions and score. The
				// bonus counters keep their new-game values.
				initNewGame();
				mrun = true;
				loadPreference();
				if(pauseview){
					Log.w("tag", "pauseview");
					pauseGame();
				}
				thread.start();
			}

		}        
	}
	
	
	/**
	 * Restores a saved game from GamePreference. An x of -1 marks a bonus apple that was not
	 * saved. A restored bonus apple gets a fresh timer from now, so it gets its full lifetime
	 * again after resuming.
	 */
	void loadPreference(){
		mSnakeTrail = GamePreference.getSnakeArray();
		mAppleList = GamePreference.getAppleArray();

		if(GamePreference.getappleB().x != -1){
			mBonusApple = GamePreference.getappleB();
			mBonusTime = System.currentTimeMillis();
		}
		if(GamePreference.getAppleG().x != -1){
			mBonusAppleG = GamePreference.getAppleG();
			mBonusTimeG = System.currentTimeMillis();
		}
		
	    mDirection = GamePreference.getDirection();
	    mNextDirection = GamePreference.getNextDirection();
	    mScore = GamePreference.getScore();
	    
	    Log.w("tag", "load arguments");
	}

	/**
	 * Entering and leaving the holder monitor blocks until any frame the game thread is building
	 * inside its synchronized block has finished.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized(thread.surfaceholder){
		}     	
	}
	
	/**
	 * Recycles a bitmap, skipping null and already-recycled ones, so it can be called on any slot.
	 */
	public void recycle(Bitmap b){
		if(b != null && !b.isRecycled()){
			Log.w("tag", b.toString() + " recycled");
			b.recycle();
		}
	}
	
	/**
	 * Stops the loop, draws the game-over screen and tells the activity. It also sets the pause
	 * flag, so the thread blocks at its pause wait after this frame and leaves its loop only after
	 * resumeGame.
	 */
	public void showlose(Canvas c){
		mrun = false;
		drawGameOver(c);
		((GameActivity)context).sendGameOverMessage();
		pauseGame();
	}
	
	/**
	 * A new high score needs mScore strictly above mHighScore; a tie shows the ordinary game-over
	 * bitmap. The new high score is saved to GamePreference, and the score digits are drawn just
	 * below whichever banner was drawn.
	 */
	public void drawGameOver(Canvas c){
		drawBackground(c);
		int Height;
		if(mScore <= mHighScore){
			c.drawBitmap(gameover, mXOffset, mYOffset, mPaint);
			Height = (int)(gameover.getHeight() + mYOffset);
		}
		else{
			c.drawBitmap(newhighscore, mXOffset, mYOffset, mPaint);
			Height = (int)(newhighscore.getHeight() + mYOffset);
			GamePreference.setLevelHighScore((int)mScore);
		}
	    
		drawScores(c, Height);
	}
	
	/**
	 * Draws mScore digit by digit, most significant first. Example for 305: time starts at 100, so
	 * the digits are 3 (remainder 5, time 10), then 0 (remainder 5, time 1), then 5. Each digit
	 * starts 3 px after the previous one's width, and the row starts one digit width right of the
	 * field edge.
	 */
	public void drawScores(Canvas canvas, int Height){
		 
		long value = mScore;
		int len = this.getIntLength(value);
	    int time = 1;

	    for(int i=0; i<len-1; i++){
	    	time *= 10;
	    }
	    int Width = (int) (mXOffset+number2[0].getWidth());
		for(int i=0; i<len ;i++){
			int t = (int)(value/time);
			value = value % time;
			time = time/10;
			
			canvas.drawBitmap(number2[t], Width, Height, mPaint);
			Width = Width + number2[t].getWidth() + 3;
		}
	}
	
	/**
	 * Effects are drawn in states 0 to 2, draw nothing in states 3 and 4, and are removed at 5, so
	 * each glow shows for about 300 ms and is gone after about 500 ms.
	 */
	public void onDrawEffect(Canvas c){

    	long now = System.currentTimeMillis();
		// Effects are drawn on every frame and advanced at most every 100 ms. They are iterated
		// over a copy because showEffect removes finished ones from the list.
		boolean advance = now -mLmove > 100;
		for(effect fx : new ArrayList<effect>(effects)){
			showEffect(fx, c);
			if(advance) fx.state++;
		}
		if(advance) mLmove = now;
	}
	
	/**
	 * Draws a glow that grows with the state. Each larger bitmap is shifted up and left by half of
	 * its extra size, so all stay centered on the tile. Example: the 2-tile glow starts half a
	 * tile before the cell, and the 4-tile glow starts one and a half tiles before it.
	 */
	public void showEffect(effect fx, Canvas canvas){
		
		switch(fx.state){
		case 0:
			canvas.drawBitmap(glow[1], mXOffset+fx.coor.x*mTileSize, mYOffset+fx.coor.y*mTileSize, mPaint);
			break;
		case 1:
			canvas.drawBitmap(glow[1], mXOffset+fx.coor.x*mTileSize, mYOffset+fx.coor.y*mTileSize, mPaint);
			canvas.drawBitmap(glow[2], 
					mXOffset+fx.coor.x*mTileSize-mTileSize*1.0F/2.0F, 
					mYOffset+fx.coor.y*mTileSize-mTileSize*1.0F/2.0F, mPaint);
			break;
		case 2:
			canvas.drawBitmap(glow[1], mXOffset+fx.coor.x*mTileSize, mYOffset+fx.coor.y*mTileSize, mPaint);
			canvas.drawBitmap(glow[2], 
					mXOffset+fx.coor.x*mTileSize-mTileSize*1.0F/2.0F, 
					mYOffset+fx.coor.y*mTileSize-mTileSize*1.0F/2.0F, mPaint);
			canvas.drawBitmap(glow[3], 
					mXOffset+fx.coor.x*mTileSize-mTileSize*3.0F/2.0F, 
					mYOffset+fx.coor.y*mTileSize-mTileSize*3.0F/2.0F, mPaint);			
		break;
		case 5:
			effects.remove(fx);
			break;
		default:
			break;
			
		}
	}
	
	/**
	 * Sets the shared flag under the lock. The game thread checks it at the end of each loop pass
	 * and waits until it clears.
	 */
	public static void pauseGame(){
		synchronized(pauseLock){
			pauseGame = true;
		}
	}
	
	/**
	 * notifyAll wakes the game thread blocked in pauseLock.wait() inside GameThread.run.
	 */
	public static void resumeGame(){
		synchronized (pauseLock) {
            pauseGame = false;
            pauseLock.notifyAll();
		}
	}
	
	/**
	 * Counts decimal digits by raising a power of ten until it exceeds the value. Example: 305
	 * passes 1, 10 and 100 and stops at 1000, giving 3. A value of 0 or below never enters the
	 * loop and is forced to 1, so "0" still gets drawn.
	 */
	public int getIntLength(long goal){
		long value = goal;
	 	int power = 1;
	 	int digits = 0;

	 	while(value >= power ){
	 		digits++;
	 		power = power*10;
	 	}
	 	if(digits == 0)
	 		digits = 1;
	 	return digits;		
	}
	
	/**
	 * Draws the score and high-score panels with their digits, then every non-empty tile of
	 * mTileGrid at its pixel position. The background is drawn beforehand by the caller.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		
		canvas.drawBitmap(scoreview, 10.0F, 9.0F, mPaint);
		int Height = scoreview.getHeight()+ 10 + 5;
		long value = mScore;
		int len = this.getIntLength(value);
	    int time = 1;
	    // Centers the digits under the score panel, using the width of digit 0 for every digit.
	    // Example: with a 72 px panel, 12 px digits and 3 digits, the start is 36+10-18 = 28.
	    int Width = scoreview.getWidth()/2 + 10 - number[0].getWidth() * len / 2 ;

	    for(int i=0; i<len-1; i++){
	    	time *= 10;
	    }
		for(int i=0; i<len ;i++){
			int t = (int)(value/time);
			value = value % time;
			time = time/10;
			
			canvas.drawBitmap(number[t], Width, Height, mPaint);
			Width = Width + number[t].getWidth() + 3;
		}
		
		// The high-score panel sits 20 px to the right of the score panel, which starts at x 10,
		// and its digits are centered under it in the same way.
		canvas.drawBitmap(highscore, scoreview.getWidth()+10 + 10, 9.0F, mPaint);
		
		Height = highscore.getHeight()+ 10 + 5;
		value = mHighScore;
		len = this.getIntLength(value);
		Width = scoreview.getWidth()+ 20 + highscore.getWidth()/2 - number[0].getWidth() * len / 2;
	    time = 1;
	    
	    for(int i=0; i<len-1; i++){
	    	time *= 10;
	    }
	    for(int i=0; i<len ;i++){
			int t = (int)(value/time);
			value = value % time;
			time = time/10;
			canvas.drawBitmap(number[t], Width, Height, mPaint);
			Width = Width + number[t].getWidth() + 3;
		} 
						
	    
	    // Tiles whose bitmap is missing or already recycled are skipped, so a frame drawn while
	    // initGameView is replacing bitmaps does not fail.
	    for (int x = 0; x < mXTileCount; x++) {
            for (int y = 0; y < mYTileCount; y++) {
                if (mTileGrid[x][y] > 0) {
                	if(mTileArray != null && mTileArray[mTileGrid[x][y]] != null && !mTileArray[mTileGrid[x][y]].isRecycled())
                		canvas.drawBitmap(mTileArray[mTileGrid[x][y]], mXOffset + x * mTileSize, mYOffset+ y * mTileSize, mPaint);
                }
            }
        }
	}
	
    
    /**
     * Resets the game state. initGameView runs first because it allocates mTileGrid and loads the
     * bitmaps, but only on the first call. The snake starts as six cells in row 7, with the head
     * at (7,7) and the tail at (2,7). mNextDirection is NORTH and is copied into mDirection on the
     * first step.
     */
    public void initNewGame() {
    	initGameView();
        mSnakeTrail.clear();
        mAppleList.clear();
        mSnakeTrail.add(new Coordinate(7, 7));
        mSnakeTrail.add(new Coordinate(6, 7));
        mSnakeTrail.add(new Coordinate(5, 7));
        mSnakeTrail.add(new Coordinate(4, 7));
        mSnakeTrail.add(new Coordinate(3, 7));
        mSnakeTrail.add(new Coordinate(2, 7));
        mNextDirection = NORTH;
        
        // Apples are placed after the snake so that addRandomApple can avoid its cells.
        addRandomApple();
        addRandomApple();
        
        mMoveDelay = 600/GamePreference.getLevelDifficulty();
		mDefaultDelay = 600/GamePreference.getLevelDifficulty();
		mHighScore = GamePreference.getLevelHighScore();
		
		if(GamePreference.getMode() == 1)
			GREEN_STATE = true;
		else
			GREEN_STATE = false;
		
        mScore = 0;
        
        bonusAppleCount = 0;
        bonusAppleCountG = 0;
        // The first blue bonus apple comes on the 3rd red apple, and the first green one on the
        // 4th.
        bonusAppleIndex = 2;
        bonusAppleIndexG = 3;

        mHasBonusApple = true;
        mHasBonusAppleG = true;
        
        mBonusTime = 0;
        mBonusApple = null;
        
        mBonusTimeG = 0;
        mBonusAppleG = null;
    }
    
	
	/**
	 * Picks random interior cells, from 1 to count-2 (1 to 16 on an 18-tile grid), until one is
	 * free of the snake, the other red apples and newHead. If no such cell exists, the loop never
	 * ends.
	 */
	private void addRandomApple() {
        boolean found = false;
        Coordinate newCoord = new Coordinate(1, 1);
        while (!found) {
            int newX = 1 + RNG.nextInt(mXTileCount - 2);
            int newY = 1 + RNG.nextInt(mYTileCount - 2);
            newCoord = new Coordinate(newX, newY);

            boolean collision = false;
            int snakelength = mSnakeTrail.size();
            for (int index = 0; index < snakelength; index++) {
                if (mSnakeTrail.get(index).equals(newCoord)) {
                    collision = true;
                }
            }
            for(int index = 0; index < mAppleList.size(); index++){
            	if(mAppleList.get(index).equals(newCoord)){
            		collision = true;
            	}
            }
            // Excluding newHead matters because updateSnake calls this before adding the new head
            // to the trail. Without it, a replacement apple could appear under the head and be
            // eaten later in the same loop.
            if(newHead != null && newHead.equals(newCoord)){
            	collision = true;
            }
            found = !collision;            
        }
        
        if (newCoord == null) {
            Log.e(TAG, "Somehow ended up with a null newCoord!");
        }       
        mAppleList.add(newCoord);
    }
	

    /**
     * Called once per frame by the game thread. A step happens only when more than mMoveDelay ms
     * have passed since the last one. The grid is cleared first and then rebuilt: walls, then
     * snake, then apples.
     */
    public void onUpdate() {
    	
            
        long now = System.currentTimeMillis();
        if (now - mLastMove > mMoveDelay) {

            clearTiles();
            updateWalls();
            updateSnake();
            updateApples();
            mLastMove = now;
            
            // Cancels any quartered delay from setDirection, so the speed-up lasts one step only.
            mMoveDelay = mDefaultDelay;
        }
        // Each bonus apple expires after a fixed number of steps' worth of time: 25 for blue and
        // 50 for green. Example: with a 200 ms delay, blue lasts 5 s and green 10 s.
        if(mBonusApple != null && now - mBonusTime > 25 * mMoveDelay){
            mBonusApple = null;
        }
        if(mBonusAppleG != null && now - mBonusTimeG > 50 * mMoveDelay){
            mBonusAppleG = null;
        }
    }
    
    /**
     * The grid bitmap is drawn one tile up and to the left of the field origin, because the
     * offsets include a one-tile margin and the grid is SquareWidth, or 20 tiles, across.
     */
    private void drawBackground(Canvas c){
    	
        
		c.drawBitmap(Textures.background, 0, 0, null );
		c.drawBitmap(grid, mXOffset-mTileSize, mYOffset-mTileSize, null);
    }
   

    public void clearTiles() {
        for (int x = 0; x < mXTileCount; x++) {
            for (int y = 0; y < mYTileCount; y++) {
                setTile(0, x, y);
            }
        }
    }


    /**
     * No bounds check: x and y must be in 0 to count-1, or the array access throws.
     */
    public void setTile(int tileindex, int x, int y) {
        mTileGrid[x][y] = tileindex;
    }
    
  
    /**
     * Runs once per view because of the ready guard. It computes the tile size and offsets, then
     * decodes and scales every bitmap. mPause and mControl must already be laid out, since their
     * measured sizes set the layout. The layout is computed while holding the surface holder
     * monitor, so the game thread cannot draw while mTileGrid is replaced.
     */
    public void initGameView(){
    	setFocusable(false);
    	if(!ready){
    		ready = true;
    		synchronized(thread.surfaceholder)
    		{
    			mXTileCount = 18;
    			mYTileCount = mXTileCount;
    		   	mTileGrid = new int[mXTileCount][mYTileCount];
    		  	
    		    clearTiles();
    			PauseHeight = mPause.getMeasuredHeight();

    			int [] location = new int[2];
    			mPause.getLocationInWindow(location);
    			marginHeight = location[1];
    			
    			seton = true;
    			Log.w("tag", "--dwd222--PauseHeight=" + PauseHeight + "   marginHeight=" + marginHeight);
    		
    			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    			float controlheight = mControl.getMeasuredHeight();
    			float between = (metrics.heightPixels - PauseHeight - marginHeight * 2 - controlheight);
    				if(between > metrics.widthPixels){
    					mTileSize = metrics.widthPixels / 20;
    				mYOffset = PauseHeight + marginHeight + mTileSize;
    					mXOffset = mTileSize;
    					SquareWidth = metrics.widthPixels;
    				}
    				else{
    					mTileSize = between / 20;
    		   			mYOffset = PauseHeight + marginHeight + mTileSize;
    					mXOffset = (metrics.widthPixels - between) / 2.0F + mTileSize;
    					SquareWidth = between;
    				}
    		}
    			

	        	Log.w("tag", "loading pictures");

    			System.gc();
    			
    		    recycle(number[0]); 
    			recycle(number[1]); 
    			recycle(number[2]); 
    			recycle(number[3]); 
    			recycle(number[4]);
    			recycle(number[5]); 
    			recycle(number[6]); 
    			recycle(number[7]); 
    			recycle(number[9]); 
    			recycle(number[8]); 
    			
    		    recycle(number2[0]); 
    			recycle(number2[1]); 
    			recycle(number2[2]); 
    			recycle(number2[3]); 
    			recycle(number2[4]);
    			recycle(number2[5]); 
    			recycle(number2[6]); 
    			recycle(number2[7]); 
    			recycle(number2[9]); 
    			recycle(number2[8]); 
    			
    		    recycle(glow[0]); 
    	        recycle(glow[1]); 
    	        recycle(glow[2]); 
    	        recycle(glow[3]); 
    		    
    	        recycle(scoreview);
    	        recycle(gameover);
    	        recycle(highscore);
    	        recycle(newhighscore);
    	        recycle(grid);
    			
   		 		// A fresh array is created, so the tile bitmaps are reloaded below at their tile
   		 		// codes.
   		 		mTileArray = new Bitmap[9];

    	        recycle(mTileArray[0]); 
    	        recycle(mTileArray[1]); 
    	        recycle(mTileArray[2]); 
    	        recycle(mTileArray[3]); 
    	        recycle(mTileArray[4]);
   
    			BitmapFactory.Options opts = new BitmapFactory.Options();
    			opts.inDither = true;
    			
    			
    			// Re-reads the button height and its top from the laid-out view. These values size
    			// the digit and panel bitmaps below; the field offsets were already computed
    			// above.
    			PauseHeight = mPause.getHeight();
    			marginHeight = mPause.getTop();
    	    	
    			// Each resource is decoded, scaled to its target size, and the unscaled source is
    			// recycled. The glow sizes are 1, 2 and 4 tiles, matching the offsets used in
    			// showEffect.
    			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.glow1, opts);
    			
    			if(glow[1] != null && !glow[1].isRecycled()){
    				glow[1].recycle();
    				glow[1] = null;
    			}

    			glow[1] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.glow2, opts);
    			
    			if(glow[2] != null && !glow[2].isRecycled()){
    				glow[2].recycle();
    				glow[2] = null;
    			}
   	
    			glow[2] = Bitmap.createScaledBitmap(bmp, (int)(2*mTileSize), (int)(2*mTileSize), true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.glow3, opts);
    			glow[3] = Bitmap.createScaledBitmap(bmp, (int)(4*mTileSize), (int)(4*mTileSize), true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			// Small digits are PauseHeight/5 wide and PauseHeight/4 tall, and digit 1 is half
    			// as wide. Example: a 60 px button gives 12 by 15 px, with 6 by 15 px for the 1.
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n0, opts);
    			number[0] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);				
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n1, opts);
    			number[1] = Bitmap.createScaledBitmap(bmp, PauseHeight/5/2, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n2, opts);
    			number[2] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n3, opts);
    			number[3] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n4, opts);
    			number[4] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n5, opts);
    			number[5] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n6, opts);
    			number[6] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n7, opts);
    			number[7] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n8, opts);
    			number[8] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n9, opts);
    			number[9] = Bitmap.createScaledBitmap(bmp, PauseHeight/5, PauseHeight/4, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n0, opts);
    			// Large digits are twice the small width and height. Example: a 60 px button gives
    			// 24 by 30 px, with 12 by 30 px for the 1.
    			number2[0] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n1, opts);
    			number2[1] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n2, opts);
    			number2[2] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n3, opts);
    			number2[3] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n4, opts);
    			number2[4] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n5, opts);
    			number2[5] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n6, opts);
    			number2[6] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n7, opts);
    			number2[7] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n8, opts);
    			number2[8] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.n9, opts);
    			number2[9] = Bitmap.createScaledBitmap(bmp, PauseHeight*4/5/2, PauseHeight/2, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			// Each tile bitmap is one tile square and stored at its tile code, so onDraw can
    			// index mTileArray with the values in mTileGrid.
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.red, opts);
    			mTileArray[RED_STAR] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.green, opts);
    			mTileArray[GREEN_STAR] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.snake, opts);
    			mTileArray[SNAKE_STAR] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.blue, opts);
    			mTileArray[BLUE_STAR] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}

    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.head_s, opts);
    			mTileArray[HEAD_S] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.head_w, opts);
    			mTileArray[HEAD_W] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.head_n, opts);
    			mTileArray[HEAD_N] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.head_e, opts);
    			mTileArray[HEAD_E] = Bitmap.createScaledBitmap(bmp, (int)(mTileSize), (int)(mTileSize), true); 
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    				bmp = null;
    			}     			
    			
       			opts.inDither = true;
    			opts.inScaled = true;
    				
    			// The grid bitmap is scaled to the full square field side, 20 tiles.
    			grid = BitmapFactory.decodeResource(getResources(), R.drawable.map, opts);
    			grid = Bitmap.createScaledBitmap(grid, (int)SquareWidth, (int)SquareWidth, true); 
    			
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.score, opts);
    			// Integer steps for a 60 px button: the score panel is 72 px wide and 60*2/5*6/5 =
    			// 28 px tall, and the high-score panel below is 126 px wide.
    			scoreview = Bitmap.createScaledBitmap(bmp, PauseHeight*6/5, PauseHeight*2/5*6/5, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.game_over, null);
    			// The game-over banners are 4/5 of the screen width wide and 13/35 of it tall.
    			// Example: a 480 px width gives 384 by 178 px.
    			gameover = Bitmap.createScaledBitmap(bmp, metrics.widthPixels*4/5, metrics.widthPixels*13/35, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.highscore, null);
    			highscore = Bitmap.createScaledBitmap(bmp, PauseHeight*44/25*6/5, PauseHeight*2/5*6/5, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}    			
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.newhighscore, null);
    			newhighscore = Bitmap.createScaledBitmap(bmp, metrics.widthPixels*4/5, metrics.widthPixels*13/35, true);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}    	
				if(controlLayout != null)
					((GameActivity)context).sendUnclearMessage();
    		}
    	}
    
    /**
     * Advances the snake one cell in mNextDirection and handles the result: losing on the edge or
     * the body, eating, growing, and painting the snake into mTileGrid.
     */
    private void updateSnake() {
        boolean growSnake = false;

        Coordinate head = mSnakeTrail.get(0);
        newHead = new Coordinate(1, 1);

        mDirection = mNextDirection;
        
        switch (mDirection) {
            case EAST: {
                newHead = new Coordinate(head.x + 1, head.y);
                break;
            }
            case WEST: {
                newHead = new Coordinate(head.x - 1, head.y);
                break;
            }
            case NORTH: {
                newHead = new Coordinate(head.x, head.y - 1);
                break;
            }
            case SOUTH: {
                newHead = new Coordinate(head.x, head.y + 1);
                break;
            }
        }
        
        
        // Leaving the grid loses, unless wrap mode is on. In wrap mode the head moves to the
        // opposite edge. Example: moving WEST from x 0 gives -1, which becomes 17.
        if ((newHead.x < 0) || (newHead.y < 0) || (newHead.x > mXTileCount - 1) || (newHead.y > mYTileCount - 1)) {
        	if(!GREEN_STATE){
                lose();
                return;
        	}
        	else{
                // wrap around to the opposite edge
                switch (mDirection) {
                    case EAST: {
                        newHead.x = 0;
                        break;
                    }
                    case WEST: {
                        newHead.x = mXTileCount-1;
                        break;
                    }
                    case NORTH: {
                        newHead.y = mYTileCount-1;
                        break;
                    }
                    case SOUTH: {
                        newHead.y = 0;
                        break;
                    }
                }
        	}
        }
        
        
        // The whole trail is checked, including the tail cell, even though the tail would move
        // away on this step.
        int snakelength = mSnakeTrail.size();
        for (int snakeindex = 0; snakeindex < snakelength; snakeindex++) {
            Coordinate c = mSnakeTrail.get(snakeindex);
            if (c.equals(newHead)) {
                lose();
                return;
            }
        }

        int applecount = mAppleList.size();
        // applecount is fixed before the loop. Removing the eaten apple and adding a replacement
        // keeps the list the same size, and the replacement never equals newHead.
        for(int appleindex = 0; appleindex < applecount; appleindex++){
            Coordinate c = mAppleList.get(appleindex);
            if (c.equals(newHead)) {
            	EatEffect(c);
                // Coordinate overloads equals rather than overriding it, so this remove works by
                // identity. It finds c because c is the same object taken from the list.
                mAppleList.remove(c);
                addRandomApple();                
                growSnake = true;
                bonusAppleCount ++;
                bonusAppleCountG ++;
                
                // A blue bonus appears after bonusAppleIndex+1 red apples, only while none is on
                // the board; the threshold then rises by one. Starting at 2, the first blue comes
                // on the 3rd apple and the next after 4 more. Green starts at 3, so its first
                // comes on the 4th.
                if(bonusAppleCount > bonusAppleIndex && mBonusApple == null){
                	addRandomBonusApple();
                	bonusAppleCount = 0;
                	bonusAppleIndex ++;
                	mBonusTime = System.currentTimeMillis();
                }
                if(bonusAppleCountG > bonusAppleIndexG && mBonusAppleG == null){
                	addRandomBonusAppleG();
                	bonusAppleCountG = 0;
                	bonusAppleIndexG ++;
                	mBonusTimeG = System.currentTimeMillis();
                }
                mScore += 1;
                // Each red apple shortens the base delay by 1%, truncated to whole ms: 200, then
                // 198, then 196.
                mDefaultDelay = (long) (mDefaultDelay*0.99);
                mMoveDelay = mDefaultDelay;
            }
        }
        // Blue bonus apples score 10 and green ones 5. A red apple scores 1.
        if(mBonusApple != null && mBonusApple.equals(newHead)){
        	EatEffect(mBonusApple);
        	mMoveDelay = mDefaultDelay;
        	mBonusApple = null;
            mScore += 10;            	

            growSnake = true;
        }
        
        if(mBonusAppleG != null && mBonusAppleG.equals(newHead)){
        	EatEffect(mBonusAppleG);
        	mMoveDelay = mDefaultDelay;
        	mBonusAppleG = null;
            mScore += 5;
            growSnake = true;

        }

        // The new head goes to the front. The tail is dropped unless something was eaten, so each
        // meal grows the snake by one cell.
        mSnakeTrail.add(0, newHead);
        if (!growSnake) {
            mSnakeTrail.remove(mSnakeTrail.size() - 1);
        }

        // Only the first cell gets a direction-specific head tile; every other cell gets
        // SNAKE_STAR.
        int index = 0;
        for (Coordinate c : mSnakeTrail) {
        	if(index == 0){
	        	switch (mDirection) {
		        case EAST: {
		            setTile(HEAD_E, c.x, c.y);
		            break;
		        }
		        case WEST: {
		            setTile(HEAD_W, c.x, c.y);
		            break;
		        }
		        case NORTH: {
		            setTile(HEAD_N, c.x, c.y);
		            break;
		        }
		        case SOUTH: {
		            setTile(HEAD_S, c.x, c.y);
		            break;
		        }
	        	}
	        	index++;
        	}
        	else
        		setTile(SNAKE_STAR, c.x, c.y);
        }
    }
    
    
    /**
     * Writes 0 to every border cell. clearTiles has just zeroed the grid, so border cells stay
     * empty and the walls are not drawn as tiles.
     */
    private void updateWalls() {
        for (int x = 0; x < mXTileCount; x++) {
            setTile(0, x, 0);
            setTile(0, x, mYTileCount - 1);
        }
        for (int y = 1; y < mYTileCount - 1; y++) {
            setTile(0, 0, y);
            setTile(0, mXTileCount - 1, y);
        }
    }
    

    /**
     * Painted after the snake, so an apple tile is drawn over any snake tile on the same cell.
     */
    private void updateApples() {
        for (Coordinate c : mAppleList) {
            setTile(RED_STAR, c.x, c.y);
        }
        if(mBonusApple != null){
        	setTile(BLUE_STAR, mBonusApple.x, mBonusApple.y);
        }
        if(mBonusAppleG != null){
        	setTile(GREEN_STAR, mBonusAppleG.x, mBonusAppleG.y);
        }
    }

    
 	/**
 	 * Same random search as addRandomApple, but it avoids the green bonus apple instead of the red
 	 * apples. It never ends if there is no free interior cell.
 	 */
 	private void addRandomBonusApple() {
 		Coordinate newCoord = null;
 		boolean found = false;
 		while (!found) {
 			int newX = 1 + RNG.nextInt(mXTileCount - 2);
 			int newY = 1 + RNG.nextInt(mYTileCount - 2);
 			newCoord = new Coordinate(newX, newY);

 			boolean collision = false;
 			int snakelength = mSnakeTrail.size();
 			for (int index = 0; index < snakelength; index++) {
 				if (mSnakeTrail.get(index).equals(newCoord)) {
 					collision = true;
 				}
 			}
 			if(newHead != null && newHead.equals(newCoord)){
 				collision = true;
 			}
 			if(mBonusAppleG != null && newCoord.equals(mBonusAppleG)){
 				collision = true;
 			}
 			
 			found = !collision;
 		}
 		if (newHead != null && newCoord == null) {
 			Log.e(TAG, "Somehow ended up with a null newCoord!");
 		}
 		mBonusApple = newCoord;
 	}
 	
    /**
     * Counterpart of addRandomBonusApple that avoids the blue bonus apple.
     */
    private void addRandomBonusAppleG() {
        Coordinate newCoord = null;
        boolean found = false;
        while (!found) {
            int newX = 1 + RNG.nextInt(mXTileCount - 2);
            int newY = 1 + RNG.nextInt(mYTileCount - 2);
            newCoord = new Coordinate(newX, newY);

            boolean collision = false;
            int snakelength = mSnakeTrail.size();
            for (int index = 0; index < snakelength; index++) {
                if (mSnakeTrail.get(index).equals(newCoord)) {
                    collision = true;
                }
            }
            if(mBonusApple != null && mBonusApple.equals(newCoord))
            	collision = true;
            if(newHead != null && newHead.equals(newCoord))
            	collision = true;
            found = !collision;            
        }
        
        if (newCoord == null) {
            Log.e(TAG, "Somehow ended up with a null newCoord!");
        }       
        mBonusAppleG = newCoord;
    } 
    
    /**
     * Plays the eat sound and queues a glow at the eaten cell. The effect keeps the same
     * Coordinate object.
     */
    public void EatEffect(Coordinate c){
    	
    	AudioController.playSound(SoundsConstants.SOUND_EAT, false);
    	effect s = new effect();        	      
    	s.state = 0;      	    	
    	s.coor = c;         	
    	effects.add(s);
    }
    
    /**
     * Records the loss in GamePreference and ends the loop. The current frame then sees lose and
     * calls showlose. updateSnake returns right after this, so the snake does not move on that
     * step.
     */
    public void lose(){
    	GamePreference.setLose(1);
    	mrun = false;
    	lose = true;
    	AudioController.stopMusic();
    	AudioController.playSound(SoundsConstants.SOUND_LOSE, false);
    }
    
    
    /**
     * Grid cell position. equals(Coordinate) overloads rather than overrides Object.equals, and
     * hashCode is not defined, so collection lookups such as ArrayList.remove(Object) compare by
     * identity.
     */
    public static class Coordinate{
    	public int x;
    	public int y;
    	
    	public Coordinate(int newX, int newY) {
            x = newX;
            y = newY;            
        }
    	
        public Coordinate(Coordinate newCoord) {
            x = newCoord.x;
            y = newCoord.y;
        }
        
        public boolean equals(Coordinate other) {
            if (x == other.x && y == other.y) {
                return true;
            }
            return false;
        }
        
        @Override
        public String toString() {
            return "Coordinate: [" + x + "," + y + "]";
        }        
    }
    
    /**
     * The drawing and update loop. It runs while mrun is true, aims for about 20 ms per pass, and
     * blocks while the pause flag is set.
     */
    class GameThread extends Thread{
    	public SurfaceHolder surfaceholder;
	    	
    	public GameThread(SurfaceHolder holder){
    		surfaceholder = holder;
    	}
    	   
    	@Override
    	public void run(){
	    	while(mrun==true){

	        	startTime = SystemClock.uptimeMillis();
	    		deltaTime = startTime - finishTime;
	    		finalDelta = deltaTime;
	        	// A frame is built only if more than 12 ms have passed since the last frame
	        	// started.
	        	if (deltaTime > 12) {
	    			finishTime = startTime;
	
	    			Canvas c = null;
	    			try {
	    				// Holding the holder monitor keeps surfaceDestroyed and initGameView out
	    				// while a frame is built. The order puts the game-over screen over the
	    				// tiles and the effects on top of everything.
	    				synchronized (thread.surfaceholder) {
	    					if(!ready){
	    					}
	    					c = thread.surfaceholder.lockCanvas();
	    						drawBackground(c);					
	    						onUpdate();
	    						onDraw(c);
	    						if(lose){
	    							showlose(c);
	    						}
	    						onDrawEffect(c);
	    				}
	    			}			
	    			catch(Exception e){	
	    				e.printStackTrace();
	    			}
	
	    			if (c != null) {
	    				thread.surfaceholder.unlockCanvasAndPost(c);
	    				}

	    			endTime = SystemClock.uptimeMillis();
	    			finalDelta = endTime - startTime;
	    		}
	        	// Sleeps to fill out 20 ms. Example: a frame that took 8 ms sleeps 12 ms. On a
	        	// skipped frame, finalDelta holds the short gap since the last frame, so the sleep
	        	// covers the rest of the 20 ms.
	        	if(finalDelta < 20){
	    			try {
	    				Thread.sleep(20 - finalDelta);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}

	    		// The flag is rechecked after each wake-up, and interrupts are ignored, so only
	    		// resumeGame clearing the flag lets the loop go on.
	    		synchronized(GameView.pauseLock){
	                while (pauseGame) {
	                    try {
	                        pauseLock.wait();
	                        Log.w("tag", "321");
	                    } catch (InterruptedException e) { }
	                }	
	    		} 		
	    	}
	    	Log.w("tag", "thread finish");

    	}    
    }
    
    /**
     * Consumes every touch without acting on it; direction input comes only through setDirection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {  	
    	return true;
    }   
}
