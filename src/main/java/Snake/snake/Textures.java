/*
 * Screen-sized bitmap store built once per process: getInstance creates the only instance on its
 * first call with a non-null context, and later calls return it unchanged. Construction records
 * the screen size and a scale relative to a 480-pixel-wide layout, then decodes the background and
 * stretches it to exactly fill the screen. The scaleFrom helpers decode a resource and resize it
 * either by that scale or to a given size.
 */
package Snake.snake;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class Textures {
	public static Bitmap plane;
	public static Bitmap background;
	public static Bitmap player;
	private float scale;
	private int width, height;
	private Context context;
	public static Textures _singleInstance;
	private Bitmap tempBmp;

	public static Textures getInstance(Context _context, int width, int height) {
		if (_singleInstance == null) {
			if (_context != null) {
				_singleInstance = new Textures(_context, width, height);
			}
		}
		return _singleInstance;
	}

	private Textures(Context _context, int _width, int _height) {
		context = _context;
		width = _width;
		height = _height;
		// Scale against a 480-wide design, so a 720-wide screen gives 1.5.
		scale = 1.f * width / 480;
		loadBitmaps();

	}

	private void loadBitmaps() {
		Resources r = context.getResources();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inDither = true;
				o.inScaled = false;//no density scaling
		// Any background from an earlier load is recycled before it is replaced, freeing its
		// pixels.
		if (background != null && !background.isRecycled()) {
			background.recycle();
			background = null;
		}
		Bitmap temp = BitmapFactory.decodeResource(r, R.drawable.background,
				null);
		Log.w("tag", "loading background");
		
		background = Bitmap.createScaledBitmap(temp, width, height, true);
		// The full-size decode is freed once the scaled copy exists; at screen size the scaler
		// hands back the decode itself, which is kept.
		if (temp != null && temp != background && !temp.isRecycled()) {
			temp.recycle();
		}
	
	}

	
	/**
	 * Decodes into tempBmp, which holds the unscaled decode until the next scaleFrom call recycles
	 * it.
	 */
	private Bitmap scaleFrom(int id, Resources r, float scale,
			BitmapFactory.Options o) {
		if (tempBmp != null && !tempBmp.isRecycled()) {
			tempBmp.recycle();
			tempBmp = null;
		}
		tempBmp = BitmapFactory.decodeResource(r, id, o);
		int originalWidth = tempBmp.getWidth();
		int originalHeight = tempBmp.getHeight();

		// Compound assignment truncates back to int: at scale 1.5, width 33 becomes 49.
		originalWidth *= scale;
		originalHeight *= scale;
		Bitmap target = Bitmap.createScaledBitmap(tempBmp, originalWidth,
				originalHeight, true);
		return target;
	}

	private Bitmap scaleFrom(int id, Resources r, BitmapFactory.Options o,
			int dest_width, int dest_height) {
		if (tempBmp != null && !tempBmp.isRecycled()) {
			tempBmp.recycle();
			tempBmp = null;
		}
		tempBmp = BitmapFactory.decodeResource(r, id, o);
		Bitmap target = Bitmap.createScaledBitmap(tempBmp, dest_width,
				dest_height, true);
		return target;
	}
}
