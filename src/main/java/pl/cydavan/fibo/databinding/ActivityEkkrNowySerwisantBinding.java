/*
 * Gives an activity typed, non-null references to the fourteen widgets of the
 * activity_ekkr_nowy_serwisant layout, whose root is a ScrollView. An instance comes either from
 * inflate, which builds the view tree from that layout and passes its root straight to bind, or
 * from bind alone on a tree that already exists. bind looks up every widget by id in a fixed
 * order. It constructs the object only once all of them are found, and otherwise throws before any
 * field can be read. The instance keeps nothing but these references, which never change after
 * construction.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrNowySerwisantBinding implements ViewBinding {
  /**
   * Outermost view of the layout and the value that getRoot returns. bind casts the tree's root to
   * ScrollView, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonZapiszDaneSerwisanta;

  @NonNull
  public final Button buttonZapiszDoPlikuDaneSerwisanta;

  @NonNull
  public final CheckBox cDoWykreslenia;

  @NonNull
  public final EditText eAdresPunktuITelefon;

  @NonNull
  public final EditText eImieSerwisanta;

  @NonNull
  public final EditText eNumerFabryczny;

  @NonNull
  public final EditText eNumerUnikatowy;

  @NonNull
  public final EditText eNumerUprawnien;

  @NonNull
  public final EditText ePodpisKierownikaSerwisu;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduNU;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduSN;

  @NonNull
  public final TextView lDataWykreslenia;

  @NonNull
  public final TextView lDataWykresleniaLabel;

  @NonNull
  public final LinearLayout layoutNumerySerwisant;

  /**
   * Private, so every instance comes through bind, which has already checked each argument against
   * null.
   */
  private ActivityEkkrNowySerwisantBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZapiszDaneSerwisanta, @NonNull Button buttonZapiszDoPlikuDaneSerwisanta,
      @NonNull CheckBox cDoWykreslenia, @NonNull EditText eAdresPunktuITelefon,
      @NonNull EditText eImieSerwisanta, @NonNull EditText eNumerFabryczny,
      @NonNull EditText eNumerUnikatowy, @NonNull EditText eNumerUprawnien,
      @NonNull EditText ePodpisKierownikaSerwisu, @NonNull ImageButton iButtonOdczytajZKoduNU,
      @NonNull ImageButton iButtonOdczytajZKoduSN, @NonNull TextView lDataWykreslenia,
      @NonNull TextView lDataWykresleniaLabel, @NonNull LinearLayout layoutNumerySerwisant) {
    this.rootView = rootView;
    this.buttonZapiszDaneSerwisanta = buttonZapiszDaneSerwisanta;
    this.buttonZapiszDoPlikuDaneSerwisanta = buttonZapiszDoPlikuDaneSerwisanta;
    this.cDoWykreslenia = cDoWykreslenia;
    this.eAdresPunktuITelefon = eAdresPunktuITelefon;
    this.eImieSerwisanta = eImieSerwisanta;
    this.eNumerFabryczny = eNumerFabryczny;
    this.eNumerUnikatowy = eNumerUnikatowy;
    this.eNumerUprawnien = eNumerUprawnien;
    this.ePodpisKierownikaSerwisu = ePodpisKierownikaSerwisu;
    this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
    this.iButtonOdczytajZKoduSN = iButtonOdczytajZKoduSN;
    this.lDataWykreslenia = lDataWykreslenia;
    this.lDataWykresleniaLabel = lDataWykresleniaLabel;
    this.layoutNumerySerwisant = layoutNumerySerwisant;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout parameters from a container and stays detached;
   * the caller has to attach getRoot() itself.
   */
  @NonNull
  public static ActivityEkkrNowySerwisantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrNowySerwisantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is left to the step below, because inflating with attach set to true would return
    // the parent rather than the root that bind needs.
    View root = inflater.inflate(R.layout.activity_ekkr_nowy_serwisant, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree that contains these ids, for example one inflated elsewhere; the lookups
   * search the views below rootView.
   */
  @NonNull
  public static ActivityEkkrNowySerwisantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so when the block is left it names exactly the view that was
      // not found. If several are missing, only the first in this order is reported.
      id = R.id.buttonZapiszDaneSerwisanta;
      Button buttonZapiszDaneSerwisanta = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszDaneSerwisanta == null) {
        break missingId;
      }

      id = R.id.buttonZapiszDoPlikuDaneSerwisanta;
      Button buttonZapiszDoPlikuDaneSerwisanta = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszDoPlikuDaneSerwisanta == null) {
        break missingId;
      }

      id = R.id.cDoWykreslenia;
      CheckBox cDoWykreslenia = ViewBindings.findChildViewById(rootView, id);
      if (cDoWykreslenia == null) {
        break missingId;
      }

      id = R.id.eAdresPunktuITelefon;
      EditText eAdresPunktuITelefon = ViewBindings.findChildViewById(rootView, id);
      if (eAdresPunktuITelefon == null) {
        break missingId;
      }

      id = R.id.eImieSerwisanta;
      EditText eImieSerwisanta = ViewBindings.findChildViewById(rootView, id);
      if (eImieSerwisanta == null) {
        break missingId;
      }

      id = R.id.eNumerFabryczny;
      EditText eNumerFabryczny = ViewBindings.findChildViewById(rootView, id);
      if (eNumerFabryczny == null) {
        break missingId;
      }

      id = R.id.eNumerUnikatowy;
      EditText eNumerUnikatowy = ViewBindings.findChildViewById(rootView, id);
      if (eNumerUnikatowy == null) {
        break missingId;
      }

      id = R.id.eNumerUprawnien;
      EditText eNumerUprawnien = ViewBindings.findChildViewById(rootView, id);
      if (eNumerUprawnien == null) {
        break missingId;
      }

      id = R.id.ePodpisKierownikaSerwisu;
      EditText ePodpisKierownikaSerwisu = ViewBindings.findChildViewById(rootView, id);
      if (ePodpisKierownikaSerwisu == null) {
        break missingId;
      }

      id = R.id.iButtonOdczytajZKoduNU;
      ImageButton iButtonOdczytajZKoduNU = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKoduNU == null) {
        break missingId;
      }

      id = R.id.iButtonOdczytajZKoduSN;
      ImageButton iButtonOdczytajZKoduSN = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKoduSN == null) {
        break missingId;
      }

      id = R.id.lDataWykreslenia;
      TextView lDataWykreslenia = ViewBindings.findChildViewById(rootView, id);
      if (lDataWykreslenia == null) {
        break missingId;
      }

      id = R.id.lDataWykresleniaLabel;
      TextView lDataWykresleniaLabel = ViewBindings.findChildViewById(rootView, id);
      if (lDataWykresleniaLabel == null) {
        break missingId;
      }

      id = R.id.layoutNumerySerwisant;
      LinearLayout layoutNumerySerwisant = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumerySerwisant == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new ActivityEkkrNowySerwisantBinding((ScrollView) rootView,
          buttonZapiszDaneSerwisanta, buttonZapiszDoPlikuDaneSerwisanta, cDoWykreslenia,
          eAdresPunktuITelefon, eImieSerwisanta, eNumerFabryczny, eNumerUnikatowy,
          eNumerUprawnien, ePodpisKierownikaSerwisu, iButtonOdczytajZKoduNU,
          iButtonOdczytajZKoduSN, lDataWykreslenia, lDataWykresleniaLabel, layoutNumerySerwisant);
    }
    // Turns the numeric id into a readable name of the form package:id/entry, so a layout lacking
    // layoutNumerySerwisant is reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required view therefore fails at binding time, not later on the first use
    // of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
