/*
 * Holds typed references to the views of the activity_color_chooser layout: a LinearLayout root,
 * three buttons and three seek bars. Both inflate methods end in bind, which requires all six
 * views. When one cannot be found, bind throws a NullPointerException that names the first view it
 * missed.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityColorChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonColor;

  @NonNull
  public final Button buttonKolorAnuluj;

  @NonNull
  public final Button buttonKolorUstaw;

  @NonNull
  public final SeekBar seekB;

  @NonNull
  public final SeekBar seekG;

  @NonNull
  public final SeekBar seekR;

  private ActivityColorChooserBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonColor, @NonNull Button buttonKolorAnuluj,
      @NonNull Button buttonKolorUstaw, @NonNull SeekBar seekB, @NonNull SeekBar seekG,
      @NonNull SeekBar seekR) {
    this.rootView = rootView;
    this.buttonColor = buttonColor;
    this.buttonKolorAnuluj = buttonKolorAnuluj;
    this.buttonKolorUstaw = buttonKolorUstaw;
    this.seekB = seekB;
    this.seekG = seekG;
    this.seekR = seekR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColorChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColorChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters, while
    // adding the view is left to the branch below.
    View root = inflater.inflate(R.layout.activity_color_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColorChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in the order buttonColor, buttonKolorAnuluj, buttonKolorUstaw, seekB, seekG,
      // seekR. The id variable always holds the one being tried, so the error names the first
      // absent view.
      id = R.id.buttonColor;
      Button buttonColor = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor == null) {
        break missingId;
      }

      id = R.id.buttonKolorAnuluj;
      Button buttonKolorAnuluj = ViewBindings.findChildViewById(rootView, id);
      if (buttonKolorAnuluj == null) {
        break missingId;
      }

      id = R.id.buttonKolorUstaw;
      Button buttonKolorUstaw = ViewBindings.findChildViewById(rootView, id);
      if (buttonKolorUstaw == null) {
        break missingId;
      }

      // The seek bars are checked only after all three buttons are found.
      id = R.id.seekB;
      SeekBar seekB = ViewBindings.findChildViewById(rootView, id);
      if (seekB == null) {
        break missingId;
      }

      id = R.id.seekG;
      SeekBar seekG = ViewBindings.findChildViewById(rootView, id);
      if (seekG == null) {
        break missingId;
      }

      id = R.id.seekR;
      SeekBar seekR = ViewBindings.findChildViewById(rootView, id);
      if (seekR == null) {
        break missingId;
      }

      // Every view is non-null here, which matches the @NonNull fields; the root must be a
      // LinearLayout for the cast to succeed.
      return new ActivityColorChooserBinding((LinearLayout) rootView, buttonColor, buttonKolorAnuluj,
          buttonKolorUstaw, seekB, seekG, seekR);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
