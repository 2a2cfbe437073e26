package review;

/**
 * Stand-in for Google Play's ReviewInfo: what a review request answers, handed back to the launch.
 */
public final class ReviewDetails
{
}
