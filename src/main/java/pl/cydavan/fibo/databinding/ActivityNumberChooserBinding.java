/*
 * Binds the activity_number_chooser layout. Both inflate overloads pass the inflated root to bind,
 * which looks up a NumberPicker and two Buttons in that order. The holder is built only when all
 * three exist, with the root cast to LinearLayout. The first id not found is turned into its
 * resource name and thrown in a NullPointerException, so the public fields are never null.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityNumberChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker numberChooser;

  @NonNull
  public final Button numberChooserButtonAnuluj;

  @NonNull
  public final Button numberChooserButtonUstaw;

  private ActivityNumberChooserBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker numberChooser, @NonNull Button numberChooserButtonAnuluj,
      @NonNull Button numberChooserButtonUstaw) {
    this.rootView = rootView;
    this.numberChooser = numberChooser;
    this.numberChooserButtonAnuluj = numberChooserButtonAnuluj;
    this.numberChooserButtonUstaw = numberChooserButtonUstaw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from parent.
    // addView below does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_number_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberChooserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order numberChooser, numberChooserButtonAnuluj, numberChooserButtonUstaw,
    // and id tracks the current one. If both buttons are missing, the message names
    // numberChooserButtonAnuluj.
    missingId: {
      id = R.id.numberChooser;
      NumberPicker numberChooser = ViewBindings.findChildViewById(rootView, id);
      if (numberChooser == null) {
        break missingId;
      }

      id = R.id.numberChooserButtonAnuluj;
      Button numberChooserButtonAnuluj = ViewBindings.findChildViewById(rootView, id);
      if (numberChooserButtonAnuluj == null) {
        break missingId;
      }

      id = R.id.numberChooserButtonUstaw;
      Button numberChooserButtonUstaw = ViewBindings.findChildViewById(rootView, id);
      if (numberChooserButtonUstaw == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after all three lookups succeed, so a root of
      // another class surfaces as ClassCastException.
      return new ActivityNumberChooserBinding((LinearLayout) rootView, numberChooser,
          numberChooserButtonAnuluj, numberChooserButtonUstaw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
