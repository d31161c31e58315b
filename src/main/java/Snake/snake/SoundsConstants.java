/*
 * Ids that Snake_2 pairs with the button, eat and lose sound files.
 */
package Snake.snake;

public class SoundsConstants {
	public static final int SOUND_BUTTON = 1;
	public static final int SOUND_EAT = 2;
	public static final int SOUND_LOSE = 3;

}
