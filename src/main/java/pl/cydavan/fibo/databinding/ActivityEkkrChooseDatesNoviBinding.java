/*
 * Binds a LinearLayout root holding two buttons, three text views and two nested LinearLayouts,
 * and exposes each through a public final field. inflate builds the tree and forwards its root to
 * bind, which resolves the seven ids in a fixed order and builds the binding only when all are
 * present. The nested layouts are found by id just like the leaf views, so callers get typed
 * handles to the containers as well as to their contents.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrChooseDatesNoviBinding implements ViewBinding {
  /**
   * Returned by getRoot; its type matches the layout's top-level LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAnuluj;

  @NonNull
  public final Button buttonWyszukaj;

  @NonNull
  public final TextView lDataKoncowa;

  @NonNull
  public final TextView lDataPoczatkowa;

  @NonNull
  public final LinearLayout layoutDataKoncowa;

  @NonNull
  public final LinearLayout layoutDataPoczatkowa;

  @NonNull
  public final TextView lid0002;

  /**
   * Three TextView and two LinearLayout parameters sit next to one another, so arguments must
   * follow bind's order to land in the right fields.
   */
  private ActivityEkkrChooseDatesNoviBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAnuluj, @NonNull Button buttonWyszukaj, @NonNull TextView lDataKoncowa,
      @NonNull TextView lDataPoczatkowa, @NonNull LinearLayout layoutDataKoncowa,
      @NonNull LinearLayout layoutDataPoczatkowa, @NonNull TextView lid0002) {
    this.rootView = rootView;
    this.buttonAnuluj = buttonAnuluj;
    this.buttonWyszukaj = buttonWyszukaj;
    this.lDataKoncowa = lDataKoncowa;
    this.lDataPoczatkowa = lDataPoczatkowa;
    this.layoutDataKoncowa = layoutDataKoncowa;
    this.layoutDataPoczatkowa = layoutDataPoczatkowa;
    this.lid0002 = lid0002;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrChooseDatesNoviBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means a detached root with no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrChooseDatesNoviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the result is the layout root; the parent, if any, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_ekkr_choose_dates_novi, parent, false);
    // A true flag with a null parent would call addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrChooseDatesNoviBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    // A null lookup leaves this block early, keeping id at the failed id and skipping the
    // constructor.
    missingId: {
      id = R.id.buttonAnuluj;
      Button buttonAnuluj = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnuluj == null) {
        break missingId;
      }

      id = R.id.buttonWyszukaj;
      Button buttonWyszukaj = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyszukaj == null) {
        break missingId;
      }

      id = R.id.lDataKoncowa;
      TextView lDataKoncowa = ViewBindings.findChildViewById(rootView, id);
      if (lDataKoncowa == null) {
        break missingId;
      }

      id = R.id.lDataPoczatkowa;
      TextView lDataPoczatkowa = ViewBindings.findChildViewById(rootView, id);
      if (lDataPoczatkowa == null) {
        break missingId;
      }

      id = R.id.layoutDataKoncowa;
      // The generic lookup result is cast on assignment, so a view with this id but a type other
      // than LinearLayout throws ClassCastException rather than returning null.
      LinearLayout layoutDataKoncowa = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataKoncowa == null) {
        break missingId;
      }

      id = R.id.layoutDataPoczatkowa;
      LinearLayout layoutDataPoczatkowa = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataPoczatkowa == null) {
        break missingId;
      }

      id = R.id.lid0002;
      TextView lid0002 = ViewBindings.findChildViewById(rootView, id);
      if (lid0002 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all seven
      // lookups have passed.
      return new ActivityEkkrChooseDatesNoviBinding((LinearLayout) rootView, buttonAnuluj,
          buttonWyszukaj, lDataKoncowa, lDataPoczatkowa, layoutDataKoncowa, layoutDataPoczatkowa,
          lid0002);
    }
    // If lDataPoczatkowa is missing, id stops at R.id.lDataPoczatkowa, and the two layout lookups
    // and lid0002 never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
