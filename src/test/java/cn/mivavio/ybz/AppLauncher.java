/*
 * Runs the app against the local AppServer as its user 1001 and prints every visible text of the
 * profile tab, depth first.
 */
package cn.mivavio.ybz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start (mvn -q test -Dtest=AppLauncher): the app-server stand-in, a stored session of
 * its user 1001, MainActivity, then what the profile tab shows.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void start() {
        launch("tk-1001", "1001");
        // Called after launch has waited for the profile answer, so the printed texts include the
        // server's values.
        print(tab.getView());
    }

    private static void print(View view) {
        // isShown also checks ancestors, so texts inside a hidden group are skipped. Buttons
        // extend TextView, so their labels print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
