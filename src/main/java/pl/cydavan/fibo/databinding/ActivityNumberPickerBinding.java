/*
 * Binds the activity_number_picker layout to a holder with two Buttons and an EditText under a
 * LinearLayout root. Both inflate overloads lead into bind, which searches the ids in declaration
 * order. The holder is constructed only if every view exists; otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityNumberPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonWyborNumeruAnuluj;

  @NonNull
  public final Button buttonWyborNumeruUstaw;

  /**
   * The EditText is only exposed here. The binding does no parsing, so turning its text into a
   * value is left to callers.
   */
  @NonNull
  public final EditText editNumerRaportu;

  private ActivityNumberPickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonWyborNumeruAnuluj, @NonNull Button buttonWyborNumeruUstaw,
      @NonNull EditText editNumerRaportu) {
    this.rootView = rootView;
    this.buttonWyborNumeruAnuluj = buttonWyborNumeruAnuluj;
    this.buttonWyborNumeruUstaw = buttonWyborNumeruUstaw;
    this.editNumerRaportu = editNumerRaportu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload passes a null parent. In that case the root is inflated without
    // layout parameters from a parent, and nothing is attached.
    View root = inflater.inflate(R.layout.activity_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberPickerBinding bind(@NonNull View rootView) {
    int id;
    // For example, if only editNumerRaportu is absent, both button lookups succeed and id is left
    // at R.id.editNumerRaportu. The exception message then ends in id/editNumerRaportu.
    missingId: {
      id = R.id.buttonWyborNumeruAnuluj;
      Button buttonWyborNumeruAnuluj = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyborNumeruAnuluj == null) {
        break missingId;
      }

      id = R.id.buttonWyborNumeruUstaw;
      Button buttonWyborNumeruUstaw = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyborNumeruUstaw == null) {
        break missingId;
      }

      id = R.id.editNumerRaportu;
      EditText editNumerRaportu = ViewBindings.findChildViewById(rootView, id);
      if (editNumerRaportu == null) {
        break missingId;
      }

      // This cast runs only after all three views were found, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view message.
      return new ActivityNumberPickerBinding((LinearLayout) rootView, buttonWyborNumeruAnuluj,
          buttonWyborNumeruUstaw, editNumerRaportu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
