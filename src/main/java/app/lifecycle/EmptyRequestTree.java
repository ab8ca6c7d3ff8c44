/*
 * Request tree with no descendants; getDescendants always returns an empty set.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;

final class EmptyRequestTree implements RequestTree {
	EmptyRequestTree() {
	}

	@Override
	public Set<com.bumptech.glide.l_2> getDescendants() {
		return Collections.emptySet();
	}
}
