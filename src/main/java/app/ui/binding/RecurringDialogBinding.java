/*
 * Binds the dialog_fragment_recurring layout, a LinearLayout root that combines five included
 * sub-layouts, two TextViews, an inner LinearLayout and an included toolbar. Each include is found
 * as a plain View and wrapped at once by its own binding class through that class's bind. bind
 * works through the ids in a fixed order and stops at the first missing one, throwing an exception
 * that names it. A nested bind call runs before the next lookup, so an exception raised inside it
 * ends the method before later views are looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.communicatorgo6play.R;
import androidx.viewbinding.ViewBindings;

public final class RecurringDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and the next four hold nested bindings rather than views. Each one comes from the
   * included layout found under an R.id.include id in bind.
   */
  @NonNull
  public final EndRecurringBinding endRecurringLayout;

  @NonNull
  public final MonthRepeatOnBinding monthRepeatOnLayout;

  @NonNull
  public final RecurringSegmentedButtonsBinding recurringSegmentedButtonsLayout;

  @NonNull
  public final RepeatEveryBinding repeatEveryLayout;

  @NonNull
  public final WeekdaysRepeatOnBinding weekdaysRepeatOnLayout;

  @NonNull
  public final TextView recurrenceLabelView;

  @NonNull
  public final TextView recurrenceTextView;

  /**
   * A LinearLayout inside the root, distinct from rootView, looked up under
   * R.id.recurringLinearLayout.
   */
  @NonNull
  public final LinearLayout recurringLinearLayout;

  /**
   * Wraps the included toolbar through ToolbarLayoutBinding.bind, as other screens with an
   * included toolbar do.
   */
  @NonNull
  public final ToolbarLayoutBinding recurringToolbarLayout;

  private RecurringDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EndRecurringBinding endRecurringLayout,
      @NonNull MonthRepeatOnBinding monthRepeatOnLayout,
      @NonNull RecurringSegmentedButtonsBinding recurringSegmentedButtonsLayout,
      @NonNull RepeatEveryBinding repeatEveryLayout,
      @NonNull WeekdaysRepeatOnBinding weekdaysRepeatOnLayout,
      @NonNull TextView recurrenceLabelView, @NonNull TextView recurrenceTextView,
      @NonNull LinearLayout recurringLinearLayout,
      @NonNull ToolbarLayoutBinding recurringToolbarLayout) {
    this.rootView = rootView;
    this.endRecurringLayout = endRecurringLayout;
    this.monthRepeatOnLayout = monthRepeatOnLayout;
    this.recurringSegmentedButtonsLayout = recurringSegmentedButtonsLayout;
    this.repeatEveryLayout = repeatEveryLayout;
    this.weekdaysRepeatOnLayout = weekdaysRepeatOnLayout;
    this.recurrenceLabelView = recurrenceLabelView;
    this.recurrenceTextView = recurrenceTextView;
    this.recurringLinearLayout = recurringLinearLayout;
    this.recurringToolbarLayout = recurringToolbarLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. addView below attaches when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_recurring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any missing lookup breaks out of this block past the return, with id still set to the view
    // that was not found. The throw below is reached only this way.
    missingId: {
      id = R.id.includeEndRecurring;
      // The include is fetched as a plain View because its root is handed to the nested binding
      // rather than cast here.
      View endRecurringLayout = ViewBindings.findChildViewById(rootView, id);
      if (endRecurringLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup. An exception it throws propagates from here,
      // skipping the missingId exit and every lookup below.
      EndRecurringBinding binding_endRecurringLayout = EndRecurringBinding.bind(endRecurringLayout);

      id = R.id.includeMonthRepeatOn;
      View monthRepeatOnLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthRepeatOnLayout == null) {
        break missingId;
      }
      MonthRepeatOnBinding binding_monthRepeatOnLayout = MonthRepeatOnBinding.bind(monthRepeatOnLayout);

      id = R.id.includeRecurringSegmentedButtons;
      View recurringSegmentedButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recurringSegmentedButtonsLayout == null) {
        break missingId;
      }
      RecurringSegmentedButtonsBinding binding_recurringSegmentedButtonsLayout = RecurringSegmentedButtonsBinding.bind(recurringSegmentedButtonsLayout);

      id = R.id.includeRepeatEvery;
      View repeatEveryLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatEveryLayout == null) {
        break missingId;
      }
      RepeatEveryBinding binding_repeatEveryLayout = RepeatEveryBinding.bind(repeatEveryLayout);

      id = R.id.includeWeekdaysRepeatOn;
      View weekdaysRepeatOnLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekdaysRepeatOnLayout == null) {
        break missingId;
      }
      WeekdaysRepeatOnBinding binding_weekdaysRepeatOnLayout = WeekdaysRepeatOnBinding.bind(weekdaysRepeatOnLayout);

      // From here the lookups are plain views again, cast to their field types. A cast fails with
      // ClassCastException if the layout element has a different type.
      id = R.id.recurrenceLabel;
      TextView recurrenceLabelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recurrenceLabelView == null) {
        break missingId;
      }

      id = R.id.recurrenceTextView;
      TextView recurrenceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recurrenceTextView == null) {
        break missingId;
      }

      id = R.id.recurringLinearLayout;
      LinearLayout recurringLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recurringLinearLayout == null) {
        break missingId;
      }

      // The toolbar include is checked last, so a missing toolbar is reported only when every
      // earlier view exists.
      id = R.id.recurringToolbarLayout;
      View recurringToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (recurringToolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_recurringToolbarLayout = ToolbarLayoutBinding.bind(recurringToolbarLayout);

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here.
      return new RecurringDialogBinding((LinearLayout) rootView, binding_endRecurringLayout,
          binding_monthRepeatOnLayout, binding_recurringSegmentedButtonsLayout,
          binding_repeatEveryLayout, binding_weekdaysRepeatOnLayout, recurrenceLabelView,
          recurrenceTextView, recurringLinearLayout, binding_recurringToolbarLayout);
    }
    // Turns the id into its resource name; for example, a missing include reports the name of
    // R.id.includeRepeatEvery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
