/*
 * Shows one TextView with the login title as its whole content. NetActionHelper opens this screen
 * when the server reports an invalid session.
 */
package cn.mivavio.ybz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The login screen that logout and an expired session lead to. The login flow itself belongs to
 * another part of the program.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("登录");
        setContentView(title);
    }
}
