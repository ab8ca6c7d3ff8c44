/*
 * A type that exposes the saved-state registry which SavedStateController manages.
 */
package app.savedstate;

import androidx.lifecycle.u_2;

public interface SavedStateOwner extends u_2 {

    androidx.savedstate.a_2 getSavedStateRegistry();
}
