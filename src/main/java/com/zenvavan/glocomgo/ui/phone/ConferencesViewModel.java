/*
 * Holds the conference manager's live list of active dynamic conferences for ConferencesFragment,
 * taken once at construction so the same LiveData survives configuration changes.
 */
package com.zenvavan.glocomgo.ui.phone;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;

public class ConferencesViewModel extends ViewModel {

    private LiveData<ArrayList<Conference>> activeDynamicConferences;

    public ConferencesViewModel() {
        this.activeDynamicConferences = App.getInstance().confManager.getLiveDynamicConferences();
    }

    public LiveData<ArrayList<Conference>> getActiveDynamicConferences() {
        return activeDynamicConferences;
    }

}
