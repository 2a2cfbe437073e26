package update;

import android.content.Context;

import connection.ConnectionRequest;

/**
 * Stand-in for the Play update library's update manager: its update service and its context.
 */
public final class UpdateManager implements ConnectionRequest
{
	public final UpdateService service;
	public final Context context;

	public UpdateManager(UpdateService service, Context context)
	{
		this.service = service;
		this.context = context;
	}
}
