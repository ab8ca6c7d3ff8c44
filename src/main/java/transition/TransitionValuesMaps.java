package transition;

import android.util.SparseArray;
import android.view.View;

import t0.a_2;
import t0.f_2;

class TransitionValuesMaps {
   final a_2<View, TransitionValues> startValues = new a_2<>();
   final SparseArray<View> idValues = new SparseArray<>();
   final f_2<View> itemIdValues = new f_2<>();
   final a_2<String, View> nameValues = new a_2<>();

   TransitionValuesMaps() {
   }
}
