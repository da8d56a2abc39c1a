/*
 * Fields every answer has: ret_code, where "1" means success, and ret_msg.
 */
package cn.mivavio.ybz.net.response;

public class BaseResponse {
    public String ret_code;
    public String ret_msg;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }
}
