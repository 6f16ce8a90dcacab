/*
 * Carries the latest message string to observers; setMessage posts it, so callers on any thread
 * have it delivered on the main thread.
 */
package app.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {

    private final MutableLiveData<String> liveData = new MutableLiveData<>();

    public LiveData<String> getLiveData() {
        return liveData;
    }

    public void setMessage(String item) {
        liveData.postValue(item);

    }

}
