package connection;

/**
 * Stand-in for Google Play's app-update manager type, which SignInResultListener is handed.
 */
public interface ConnectionRequest
{
}
