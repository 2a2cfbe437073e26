package D;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for AndroidX's ResourcesCompat (machine-made name D.k_2).
 */
public final class k_2
{
	public static Drawable a(Resources resources, int id, Resources.Theme theme)
	{
		return resources.getDrawable(id, theme);
	}
}
