package compat;

import android.app.Activity;

/**
 * Stand-in for the AndroidX activity base class that the restored code names compat.HostActivity: a
 * plain framework activity.
 */
public class HostActivity extends Activity
{
}
