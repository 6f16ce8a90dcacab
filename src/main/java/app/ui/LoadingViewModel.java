/*
 * Holds a loading flag for observers, starting as false; values are posted, so they reach
 * observers on the main thread even when set from another thread.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoadingViewModel extends ViewModel {

    private MutableLiveData<Boolean> liveData = new MutableLiveData<>();

    public LoadingViewModel() {
        liveData.postValue(false);
    }

    public MutableLiveData<Boolean> getLiveData() {
        return liveData;
    }

    public void setLoading(Boolean loading) {
        liveData.postValue(loading);
    }

}
