/*
 * Binds the activity_eparagon_wybor layout, a ScrollView holding three Buttons. inflate produces
 * the view tree and bind checks that each button exists before the private constructor stores
 * them. Callers then read the three public fields and show getRoot().
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEparagonWyborBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bKodQR;

  @NonNull
  public final Button bOryginalParagonu;

  @NonNull
  public final Button bPobranieLinku;

  /**
   * Private, so every instance comes from bind with all three buttons verified non-null.
   */
  private ActivityEparagonWyborBinding(@NonNull ScrollView rootView, @NonNull Button bKodQR,
      @NonNull Button bOryginalParagonu, @NonNull Button bPobranieLinku) {
    this.rootView = rootView;
    this.bKodQR = bKodQR;
    this.bOryginalParagonu = bOryginalParagonu;
    this.bPobranieLinku = bPobranieLinku;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEparagonWyborBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEparagonWyborBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, is returned; parent still supplies
    // LayoutParams when given.
    View root = inflater.inflate(R.layout.activity_eparagon_wybor, parent, false);
    // attachToParent = true needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEparagonWyborBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so on a break the code below reports the first missing
    // button. With bOryginalParagonu absent, bKodQR is found, and the second lookup breaks with id
    // = R.id.bOryginalParagonu.
    missingId: {
      id = R.id.bKodQR;
      Button bKodQR = ViewBindings.findChildViewById(rootView, id);
      if (bKodQR == null) {
        break missingId;
      }

      id = R.id.bOryginalParagonu;
      Button bOryginalParagonu = ViewBindings.findChildViewById(rootView, id);
      if (bOryginalParagonu == null) {
        break missingId;
      }

      id = R.id.bPobranieLinku;
      Button bPobranieLinku = ViewBindings.findChildViewById(rootView, id);
      if (bPobranieLinku == null) {
        break missingId;
      }

      // Reached only when all three buttons were found; the cast requires a ScrollView root.
      return new ActivityEparagonWyborBinding((ScrollView) rootView, bKodQR, bOryginalParagonu,
          bPobranieLinku);
    }
    // Turns the remaining id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
