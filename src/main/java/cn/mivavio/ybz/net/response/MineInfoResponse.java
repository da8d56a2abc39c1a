/*
 * The profile answer: the user's identity, reward and balance figures with their captions, web
 * page links, and two activity entries. Every value is a plain String, including the amounts, so
 * nothing is parsed or formatted here.
 */
package cn.mivavio.ybz.net.response;

public class MineInfoResponse extends BaseResponse {
    /**
     * userPhone and teacherCode decide the bind and invite-code entries. showCpa is a string flag,
     * not a boolean.
     */
    public String userIcon, userName, userCode, userPhone, teacherCode, showCpa;
    public String todayReward, todayRewardDes, balance, balanceDes, withdrawTotal, withdrawTotalDes;
    /**
     * Links that the profile's web entries open directly.
     */
    public String rewardPageUrl, withDrawPageUrl, withDrawHistoryPageUrl, studentsUrl;
    /**
     * Each entry is a nested object and is null when the answer leaves it out.
     */
    public Act leftAct, rightAct;

    /** An activity entry: optType says where it leads ("invite", "share"). */
    public static class Act {
        /**
         * The tests expect, for example, the left entry of user 1001 to open the route
         * "main/tabs/shoutu".
         */
        public String optType;

        public String getOptType() { return optType; }
    }

    public String getUserIcon() { return userIcon; }
    public String getUserName() { return userName; }
    public String getUserCode() { return userCode; }
    public String getUserPhone() { return userPhone; }
    public String getTeacherCode() { return teacherCode; }
    public String getShowCpa() { return showCpa; }
    public String getTodayReward() { return todayReward; }
    public String getTodayRewardDes() { return todayRewardDes; }
    public String getBalance() { return balance; }
    public String getBalanceDes() { return balanceDes; }
    public String getWithdrawTotal() { return withdrawTotal; }
    public String getWithdrawTotalDes() { return withdrawTotalDes; }
    public String getRewardPageUrl() { return rewardPageUrl; }
    public String getWithDrawPageUrl() { return withDrawPageUrl; }
    public String getWithDrawHistoryPageUrl() { return withDrawHistoryPageUrl; }
    public String getStudentsUrl() { return studentsUrl; }
    public Act getLeftAct() { return leftAct; }
    public Act getRightAct() { return rightAct; }
}
