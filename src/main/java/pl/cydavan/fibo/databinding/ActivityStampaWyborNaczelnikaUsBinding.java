/*
 * Binds a layout whose root is a LinearLayout and exposes a text input, an inner LinearLayout and
 * a ListView as typed fields. Both inflate overloads end in bind, which finds all three ids before
 * calling the private constructor. bind throws, naming the first id it could not find, if any view
 * is absent.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaWyborNaczelnikaUsBinding implements ViewBinding {
  /**
   * Unlike the settings bindings, the root here is a LinearLayout, so getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText eFiltr;

  @NonNull
  public final LinearLayout lFiltruj;

  @NonNull
  public final ListView lListaNaczelnikow;

  private ActivityStampaWyborNaczelnikaUsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText eFiltr, @NonNull LinearLayout lFiltruj,
      @NonNull ListView lListaNaczelnikow) {
    this.rootView = rootView;
    this.eFiltr = eFiltr;
    this.lFiltruj = lFiltruj;
    this.lListaNaczelnikow = lListaNaczelnikow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaWyborNaczelnikaUsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaWyborNaczelnikaUsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if any, only supplies layout parameters, and the attach
    // below needs it to be non-null.
    View root = inflater.inflate(R.layout.activity_stampa_wybor_naczelnika_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaWyborNaczelnikaUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if eFiltr and lFiltruj are found but lListaNaczelnikow is not, the third check
    // breaks out with id equal to R.id.lListaNaczelnikow.
    missingId: {
      id = R.id.eFiltr;
      EditText eFiltr = ViewBindings.findChildViewById(rootView, id);
      if (eFiltr == null) {
        break missingId;
      }

      id = R.id.lFiltruj;
      LinearLayout lFiltruj = ViewBindings.findChildViewById(rootView, id);
      if (lFiltruj == null) {
        break missingId;
      }

      id = R.id.lListaNaczelnikow;
      ListView lListaNaczelnikow = ViewBindings.findChildViewById(rootView, id);
      if (lListaNaczelnikow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityStampaWyborNaczelnikaUsBinding((LinearLayout) rootView, eFiltr, lFiltruj,
          lListaNaczelnikow);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
