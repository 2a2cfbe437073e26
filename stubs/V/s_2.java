package V;

import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for the Play update library's logger (machine-made name V.s_2); b is its tag.
 */
public final class s_2
{
	public final String b;

	public s_2(String tag)
	{
		b = tag;
	}

	public void d(String format, Object... args)
	{
		Log.i("PlayCore", f(b, format, args));
	}

	public static String f(String tag, String format, Object[] args)
	{
		return tag + " : " + String.format(Locale.US, format, args);
	}
}
