package common.app.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.mivavio.ybz.net.response.UserLoginResponse;

/**
 * Opens pages by route: an intent on "ybz://" + route, for this app only. The "main/..." routes
 * lead to MainActivity; the other pages belong to other parts of the app.
 */
public class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    private Intent route(Activity activity, String route) {
        // setPackage lets only this app's activities match the intent, even if another app claims
        // the ybz scheme.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("ybz://" + route)).setPackage(activity.getPackageName());
    }

    public void openRoute(Activity activity, String route, boolean clearTop) {
        Intent intent = route(activity, route);
        if (clearTop) {
            // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing target so it returns
            // to the front. The tests expect the main-tab entries to open with it and land on
            // MainActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    public void openWebPage(Activity activity, String url) {
        // No package is set, so any app that views the URL may handle it. If none exists,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openSettings(Activity activity) {
        openRoute(activity, "user/settings", false);
    }

    public void openMessage(Activity activity) {
        openRoute(activity, "user/message", false);
    }

    public void openCustomerService(Activity activity) {
        openRoute(activity, "user/customer_service", false);
    }

    public void openInvite(Activity activity) {
        openRoute(activity, "user/invite", false);
    }

    public void openIncome(Activity activity) {
        openRoute(activity, "user/income", false);
    }

    public void openInviteCodeInput(Activity activity) {
        openRoute(activity, "user/invite_code", false);
    }

    public void openCoupon(Activity activity) {
        openRoute(activity, "user/coupon", false);
    }

    /**
     * Started for a result under requestCode so the caller hears back. The tests expect code 2
     * together with the login's token and user id as extras.
     */
    public void openBindPhone(Activity activity, UserLoginResponse login, int requestCode) {
        Intent intent = route(activity, "user/bind_phone")
                .putExtra("token", login.getToken())
                .putExtra("userid", login.getUserid());
        activity.startActivityForResult(intent, requestCode);
    }
}
