/*
 * One java.util.Random per instance, seeded by the library default.
 */
package fm;

import java.util.Random;

/**
 * Random numbers.
 */
public class Randomizer
{
	private Random _random = new Random();

	/**
	 * Gets a random number from minValue up to but not including maxValue.
	 */
	public int next(int minValue, int maxValue)
	{
		// maxValue must exceed minValue or nextInt throws IllegalArgumentException; next(5, 10)
		// gives 5 to 9.
		return minValue + _random.nextInt(maxValue - minValue);
	}
}
