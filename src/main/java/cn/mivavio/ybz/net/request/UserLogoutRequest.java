/*
 * Logout body carrying only the base session and version fields.
 */
package cn.mivavio.ybz.net.request;

public class UserLogoutRequest extends BaseRequestData {
}
