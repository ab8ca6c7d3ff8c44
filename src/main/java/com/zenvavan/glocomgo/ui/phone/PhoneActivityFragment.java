package com.zenvavan.glocomgo.ui.phone;

import androidx.fragment.app.Fragment;

/**
 * A page of the phone screen's pager (dialer, recents, conferences): the pager adapter asks each
 * page for its tab's title and icon.
 */
public abstract class PhoneActivityFragment extends Fragment {

    /**
     * The tab's title; null leaves the tab without text, for pages whose label the host sets
     * itself (recents, with its missed-call count).
     */
    public String getTabTitle() {
        return null;
    }

    /** The tab's icon; 0 for none. */
    public int getTabIconResId() {
        return 0;
    }
}
