/*
 * Provides one shared ViewModel instance and a static LiveData state that starts at 0. The private
 * constructor allows no further instances.
 */
package app.drive;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared singleton instance holding a state value.
 */
public final class ViewModelSingleton extends ViewModel {
    public static final ViewModelSingleton INSTANCE = new ViewModelSingleton();

    public static final MutableLiveData STATE = new MutableLiveData(0);

    private ViewModelSingleton() {
    }
}
