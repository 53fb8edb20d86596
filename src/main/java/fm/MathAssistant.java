/*
 * Direct wrappers over java.lang.Math pow and min, with their usual results.
 */
package fm;

/**
 * Math helpers.
 */
public class MathAssistant
{
	public static double pow(double x, double y)
	{
		return Math.pow(x, y);
	}

	public static int min(int a, int b)
	{
		return Math.min(a, b);
	}
}
