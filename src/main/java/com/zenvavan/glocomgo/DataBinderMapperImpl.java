/*
 * Maps five data-binding layouts to their generated binding classes by checking each inflated
 * view's tag. A static table first turns layout resource IDs into indices 1 to 5. b then compares
 * the view's tag with the expected string for that index and builds the matching binding. a lists
 * one further mapper, the base adapters mapper.
 */
package com.zenvavan.glocomgo;

import binding.ActivityLicencesBindingImpl;
import binding.FragmentLicenceDetailBindingImpl;
import binding.FragmentLicencesBindingImpl;
import binding.ViewDefaultAppBarBindingImpl;
import binding.ViewItemLicenceBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;
import androidx.databinding.e_2;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Initial capacity 5 matches the five entries; a layout missing from the table reads back as 0
   * in b and c, which both then return null.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(5);

  static {
    LAYOUT_IDS.put(R.layout.activity_licences, 1);
    LAYOUT_IDS.put(R.layout.fragment_licence_detail, 2);
    LAYOUT_IDS.put(R.layout.fragment_licences, 3);
    LAYOUT_IDS.put(R.layout.view_default_app_bar, 4);
    LAYOUT_IDS.put(R.layout.view_item_licence, 5);
  }

  @Override
  public List<d_2> a() {
    ArrayList<d_2> result = new ArrayList<d_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding b(e_2 component, View view, int layoutId) {
    // Example: R.layout.fragment_licences gives 3, so a view tagged "layout/fragment_licences_0"
    // yields a FragmentLicencesBindingImpl; any other tag throws IllegalArgumentException.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched, so it fails with
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_licences_0".equals(tag)) {
            return new ActivityLicencesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_licences is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fragment_licence_detail_0".equals(tag)) {
            return new FragmentLicenceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_licence_detail is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_licences_0".equals(tag)) {
            return new FragmentLicencesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_licences is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/view_default_app_bar_0".equals(tag)) {
            return new ViewDefaultAppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_default_app_bar is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/view_item_licence_0".equals(tag)) {
            return new ViewItemLicenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_licence is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(e_2 component, View[] views, int layoutId) {
    // Returns null for every input; apart from that, it only throws when the first view of a known
    // layout lacks a tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
