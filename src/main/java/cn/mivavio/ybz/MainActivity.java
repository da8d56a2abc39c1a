/*
 * Shows MineJavaFragment in android.R.id.content as the screen's only content.
 */
package cn.mivavio.ybz;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.mivavio.ybz.ui.mine.MineJavaFragment;

/**
 * The app's main screen, also the target of the "main/..." routes. This part of the program has
 * only the profile tab, so every route shows it.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation, because after a restore the fragment manager brings
        // the tab back and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineJavaFragment()).commit();
        }
    }
}
