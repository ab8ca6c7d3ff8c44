package com.zenvavan.glocomgo;

import java.util.Observable;

/**
 * Remembers the tag of the screen (fragment or activity) that is in front, so that pushes,
 * notifications and banners can tell whether their screen is the one the user looks at.
 * Observers hear of every change.
 */
public final class FocusedFragmentObserver extends Observable {

    private String fragmentTag = "";

    public String getFragmentTag() {
        return fragmentTag;
    }

    public boolean isFragmentFocused(String tag) {
        return fragmentTag.equals(tag);
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag == null ? "" : fragmentTag;
        setChanged();
        notifyObservers();
    }
}
