package app.config;

/**
 * The account AppBackgroundFetcher sends to the backgrounds web service.
 */
public class AccountCredentials {

	public static String userId = "USER_ID_PLACEHOLDER";
	public static String password = "PASSWORD_PLACEHOLDER";
}
