/*
 * Groups lookup tables for captured transition state: values keyed by view, and views keyed by id,
 * item id or name.
 */
package transition;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

class TransitionValuesMaps {
   final ArrayMap<View, TransitionValues> startValues = new ArrayMap<>();
   final SparseArray<View> idValues = new SparseArray<>();
   final LongSparseArray<View> itemIdValues = new LongSparseArray<>();
   final ArrayMap<String, View> nameValues = new ArrayMap<>();

   TransitionValuesMaps() {
   }
}
