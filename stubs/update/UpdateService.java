package update;

/**
 * Stand-in for the Play update library's update service. No store is bound here, so its connection
 * stays null and the game takes its "-9" (API not available) branch.
 */
public final class UpdateService
{
	public static final PlayCoreLogger LOGGER = new PlayCoreLogger("AppUpdateService");
	public UpdateServiceConnection connection;
}
