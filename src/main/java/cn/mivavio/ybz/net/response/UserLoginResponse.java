/*
 * Login answer with the token and user id. PageRouter.openBindPhone passes both on as intent
 * extras.
 */
package cn.mivavio.ybz.net.response;

public class UserLoginResponse extends BaseResponse {
    public String token;
    public String userid;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
}
