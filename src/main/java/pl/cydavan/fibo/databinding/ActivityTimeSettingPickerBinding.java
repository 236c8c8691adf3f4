/*
 * Inflates or wraps the time-setting picker layout and exposes nine views from it. They are the
 * NumberPicker fields tGodziny, tMinuty and tSekundy, their three label text views, the
 * timePickerWartosci text view, and the timePickerButtonAnuluj and timePickerButtonUstaw buttons.
 * Both inflate overloads hand the root to bind. bind searches for all nine in a fixed order and
 * stops with a NullPointerException at the first one it cannot find. Every view is required, so a
 * returned binding never holds a null field, and the final fields keep pointing at the same views
 * for the binding's life.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * A view binding class to do safe lookup of views when accessing resources by id in a type-safe
 * manner.
 *
 * <p>Note: This class has been generated from contents of activity_time_setting_picker.xml
 * and modifying it directly is not recommended.
 */
public final class ActivityTimeSettingPickerBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding variable representing a view whose id is {@code lTimePickerGodziny}.
   */
  @NonNull
  public final TextView lTimePickerGodziny;

  /**
   * A binding variable representing a view whose id is {@code lTimePickerMinuty}.
   */
  @NonNull
  public final TextView lTimePickerMinuty;

  /**
   * A binding variable representing a view whose id is {@code lTimePickerSekundy}.
   */
  @NonNull
  public final TextView lTimePickerSekundy;

  /**
   * A binding variable representing a view whose id is {@code tGodziny}.
   */
  @NonNull
  public final NumberPicker tGodziny;

  /**
   * A binding variable representing a view whose id is {@code tMinuty}.
   */
  @NonNull
  public final NumberPicker tMinuty;

  /**
   * A binding variable representing a view whose id is {@code tSekundy}.
   */
  @NonNull
  public final NumberPicker tSekundy;

  /**
   * A binding variable representing a view whose id is {@code timePickerButtonAnuluj}.
   */
  @NonNull
  public final Button timePickerButtonAnuluj;

  /**
   * A binding variable representing a view whose id is {@code timePickerButtonUstaw}.
   */
  @NonNull
  public final Button timePickerButtonUstaw;

  /**
   * A binding variable representing a view whose id is {@code timePickerWartosci}.
   */
  @NonNull
  public final TextView timePickerWartosci;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already confirmed that all nine views exist.
   */
  private ActivityTimeSettingPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lTimePickerGodziny, @NonNull TextView lTimePickerMinuty,
      @NonNull TextView lTimePickerSekundy, @NonNull NumberPicker tGodziny,
      @NonNull NumberPicker tMinuty, @NonNull NumberPicker tSekundy,
      @NonNull Button timePickerButtonAnuluj, @NonNull Button timePickerButtonUstaw,
      @NonNull TextView timePickerWartosci) {
    this.rootView = rootView;
    this.lTimePickerGodziny = lTimePickerGodziny;
    this.lTimePickerMinuty = lTimePickerMinuty;
    this.lTimePickerSekundy = lTimePickerSekundy;
    this.tGodziny = tGodziny;
    this.tMinuty = tMinuty;
    this.tSekundy = tSekundy;
    this.timePickerButtonAnuluj = timePickerButtonAnuluj;
    this.timePickerButtonUstaw = timePickerButtonUstaw;
    this.timePickerWartosci = timePickerWartosci;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeSettingPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeSettingPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false keeps the inflater from attaching the root. When attachToParent is true,
    // the root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_time_setting_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeSettingPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores its id in id before the lookup, so the error path after the block can
      // report exactly which lookup failed.
      id = R.id.lTimePickerGodziny;
      TextView lTimePickerGodziny = ViewBindings.findChildViewById(rootView, id);
      if (lTimePickerGodziny == null) {
        break missingId;
      }

      id = R.id.lTimePickerMinuty;
      TextView lTimePickerMinuty = ViewBindings.findChildViewById(rootView, id);
      if (lTimePickerMinuty == null) {
        break missingId;
      }

      id = R.id.lTimePickerSekundy;
      TextView lTimePickerSekundy = ViewBindings.findChildViewById(rootView, id);
      if (lTimePickerSekundy == null) {
        break missingId;
      }

      id = R.id.tGodziny;
      NumberPicker tGodziny = ViewBindings.findChildViewById(rootView, id);
      if (tGodziny == null) {
        break missingId;
      }

      id = R.id.tMinuty;
      NumberPicker tMinuty = ViewBindings.findChildViewById(rootView, id);
      if (tMinuty == null) {
        break missingId;
      }

      id = R.id.tSekundy;
      NumberPicker tSekundy = ViewBindings.findChildViewById(rootView, id);
      if (tSekundy == null) {
        break missingId;
      }

      id = R.id.timePickerButtonAnuluj;
      Button timePickerButtonAnuluj = ViewBindings.findChildViewById(rootView, id);
      if (timePickerButtonAnuluj == null) {
        break missingId;
      }

      id = R.id.timePickerButtonUstaw;
      Button timePickerButtonUstaw = ViewBindings.findChildViewById(rootView, id);
      if (timePickerButtonUstaw == null) {
        break missingId;
      }

      // Lookups run in declaration order, so when several views are missing only the first is
      // reported. For example, if both tMinuty and timePickerWartosci are absent, the message
      // names tMinuty.
      id = R.id.timePickerWartosci;
      TextView timePickerWartosci = ViewBindings.findChildViewById(rootView, id);
      if (timePickerWartosci == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast requires the layout root to
      // be a LinearLayout.
      return new ActivityTimeSettingPickerBinding((LinearLayout) rootView, lTimePickerGodziny,
          lTimePickerMinuty, lTimePickerSekundy, tGodziny, tMinuty, tSekundy,
          timePickerButtonAnuluj, timePickerButtonUstaw, timePickerWartosci);
    }
    // Execution reaches this line only through a break, with id set to the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
