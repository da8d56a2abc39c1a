/*
 * Logout answer with only the common ret_code and ret_msg.
 */
package cn.mivavio.ybz.net.response;

public class UserLogoutResponse extends BaseResponse {
}
