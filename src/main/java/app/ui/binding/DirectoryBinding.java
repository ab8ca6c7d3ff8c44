package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of fragment_directory: the app bar with its tabs, the page pager and the
 * options drawer at the end edge. Every field is set once in bind and is never null.
 */
public final class DirectoryBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBar appBar;

  @NonNull
  public final DrawerLayout fragmentMainDrawerLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RightDrawerContent rightDrawerContent;

  /** The toolbar and the tabs above the pages. */
  public static final class AppBar {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TabLayout tabs;

    AppBar(@NonNull Toolbar toolbar, @NonNull TabLayout tabs) {
      this.toolbar = toolbar;
      this.tabs = tabs;
    }
  }

  /** The options drawer: one scroll view that the drawer fills. */
  public static final class RightDrawerContent {
    @NonNull
    public final ScrollView rightDrawerScrollView;

    RightDrawerContent(@NonNull ScrollView rightDrawerScrollView) {
      this.rightDrawerScrollView = rightDrawerScrollView;
    }
  }

  private DirectoryBinding(@NonNull DrawerLayout rootView, @NonNull AppBar appBar,
      @NonNull ViewPager pager, @NonNull RightDrawerContent rightDrawerContent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentMainDrawerLayout = rootView;
    this.pager = pager;
    this.rightDrawerContent = rightDrawerContent;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rightDrawerScrollView;
      ScrollView rightDrawerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawerScrollView == null) {
        break missingId;
      }

      return new DirectoryBinding((DrawerLayout) rootView, new AppBar(toolbar, tabs), pager,
          new RightDrawerContent(rightDrawerScrollView));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
