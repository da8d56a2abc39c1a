package cn.mivavio.ybz.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's tabs.
 */
public class BaseFragment extends Fragment {
}
