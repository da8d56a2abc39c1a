/*
 * Holds one observable status string, set to a fixed initial text at construction and returned as
 * that same mutable instance by getStatus.
 */
package cn.mivavio.ybz.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class MineViewModel extends ViewModel {
    public MutableLiveData<String> status = new MutableLiveData<>();

    public MineViewModel() {
        status.setValue("init -value");
    }

    public final MutableLiveData<String> getStatus() {
        return status;
    }
}
