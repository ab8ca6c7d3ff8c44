/*
 * An empty Fragment subclass that adds no views or behaviour.
 */
package app.conference2;

import androidx.fragment.app.Fragment;

public class ConferenceFragment extends Fragment {
}
