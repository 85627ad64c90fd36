package yj.fs.interfaces;

/**
 * Title: Auths
 * Description: this is used for rebuild the application with new auth id parameters
 * 
 */
public interface Auths {
	// sina weibo parameters
	public static String APP_KEY_SINA = "YOUR_SINA_APP_KEY";
	/**
	 * Interface fields are implicitly static and final, so these values change only by editing
	 * here and rebuilding.
	 */
	public static String SECRET_KEY_SINA = "YOUR_SINA_SECRET_KEY";
	
	// qq weibo parameters
	public static String APP_KEY_QQ = "YOUR_QQ_APP_KEY";
	public static String SECRET_KEY_QQ = "YOUR_QQ_SECRET_KEY";

	// renren parameters
	public static String APP_ID_RENREN = "YOUR_RENREN_APP_ID";
	public static String API_KEY_RENREN = "YOUR_RENREN_API_KEY";
	public static String SECRET_KEY_RENREN = "YOUR_RENREN_SECRET_KEY";
}
