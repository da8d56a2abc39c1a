/*
 * Holds the paths of the profile calls and resolves the host they are sent to.
 */
package cn.mivavio.ybz.net;

public class AppUrl {
    public static final String APP_MINE_INFO = "/app/user/mine_info";
    public static final String APP_USER_LOGOUT = "/app/user/logout";
    public static final String APP_CHECK_VERSION = "/app/version/check";

    /**
     * The app server's address: the system property "ybz.host", else the server on this machine.
     */
    public static String getHOST() {
        // The property is read on every call, so setting it after startup still redirects the
        // requests that follow.
        return System.getProperty("ybz.host", "http://localhost:8765");
    }
}
