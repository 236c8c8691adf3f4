/*
 * Holds typed references to the fourteen views of the activity_ekkr_zmiana_miejsca_opcje layout,
 * rooted in a ScrollView. The views are two Buttons, a CheckBox, five EditTexts, three
 * ImageButtons, two LinearLayout containers and a TextView. The inflate overloads create the
 * layout and pass its root to bind, and bind can also be called on a root inflated elsewhere. bind
 * looks up every id in a fixed order and builds the binding through the private constructor only
 * if all are present. After that the fields never change.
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

public final class ActivityEkkrZmianaMiejscaOpcjeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts to ScrollView, so the layout's top
   * element must be a ScrollView or bind throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonZapiszDoPlikuZmianyOpcje;

  @NonNull
  public final Button buttonZapiszZmianyOpcje;

  @NonNull
  public final CheckBox cWymianaPF;

  @NonNull
  public final EditText eAkceptacjaUS;

  @NonNull
  public final EditText eNowyNumerUnikatowy;

  @NonNull
  public final EditText eNumerFabryczny;

  @NonNull
  public final EditText eNumerUnikatowy;

  @NonNull
  public final EditText eRodzajZmiany;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduNU;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduNowegoNU;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduSN;

  /**
   * A LinearLayout container rather than a single widget, so code using this field can act on the
   * whole group of views inside it.
   */
  @NonNull
  public final LinearLayout lAkceptacjaUS;

  /**
   * Also a LinearLayout container, separate from the eNowyNumerUnikatowy field that bind finds on
   * its own.
   */
  @NonNull
  public final LinearLayout lNowyNumerUnikatowy;

  @NonNull
  public final TextView lStaryNumerUnikatowy;

  /**
   * Private: the only way in is bind, which guarantees that all fourteen arguments are non-null
   * before this runs.
   */
  private ActivityEkkrZmianaMiejscaOpcjeBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZapiszDoPlikuZmianyOpcje, @NonNull Button buttonZapiszZmianyOpcje,
      @NonNull CheckBox cWymianaPF, @NonNull EditText eAkceptacjaUS,
      @NonNull EditText eNowyNumerUnikatowy, @NonNull EditText eNumerFabryczny,
      @NonNull EditText eNumerUnikatowy, @NonNull EditText eRodzajZmiany,
      @NonNull ImageButton iButtonOdczytajZKoduNU,
      @NonNull ImageButton iButtonOdczytajZKoduNowegoNU,
      @NonNull ImageButton iButtonOdczytajZKoduSN, @NonNull LinearLayout lAkceptacjaUS,
      @NonNull LinearLayout lNowyNumerUnikatowy, @NonNull TextView lStaryNumerUnikatowy) {
    this.rootView = rootView;
    this.buttonZapiszDoPlikuZmianyOpcje = buttonZapiszDoPlikuZmianyOpcje;
    this.buttonZapiszZmianyOpcje = buttonZapiszZmianyOpcje;
    this.cWymianaPF = cWymianaPF;
    this.eAkceptacjaUS = eAkceptacjaUS;
    this.eNowyNumerUnikatowy = eNowyNumerUnikatowy;
    this.eNumerFabryczny = eNumerFabryczny;
    this.eNumerUnikatowy = eNumerUnikatowy;
    this.eRodzajZmiany = eRodzajZmiany;
    this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
    this.iButtonOdczytajZKoduNowegoNU = iButtonOdczytajZKoduNowegoNU;
    this.iButtonOdczytajZKoduSN = iButtonOdczytajZKoduSN;
    this.lAkceptacjaUS = lAkceptacjaUS;
    this.lNowyNumerUnikatowy = lNowyNumerUnikatowy;
    this.lStaryNumerUnikatowy = lStaryNumerUnikatowy;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent; the returned root is detached and carries no parent
   * LayoutParams.
   */
  @NonNull
  public static ActivityEkkrZmianaMiejscaOpcjeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrZmianaMiejscaOpcjeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view and makes it return the layout root
    // rather than the parent; the parent, when given, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_ekkr_zmiana_miejsca_opcje, parent, false);
    // addView is called on parent without a null check, so attachToParent = true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a complete binding or throws; a caller never sees a binding with some views
   * absent.
   */
  @NonNull
  public static ActivityEkkrZmianaMiejscaOpcjeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block replaces fourteen separate throw statements: any failed lookup breaks out
    // with id still set to the failing resource id, and the code after the block reports it.
    missingId: {
      // Order matters only for which id is reported. If both eRodzajZmiany and lAkceptacjaUS were
      // missing, the eighth lookup would break first, and the message would name eRodzajZmiany
      // only.
      id = R.id.buttonZapiszDoPlikuZmianyOpcje;
      Button buttonZapiszDoPlikuZmianyOpcje = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszDoPlikuZmianyOpcje == null) {
        break missingId;
      }

      id = R.id.buttonZapiszZmianyOpcje;
      Button buttonZapiszZmianyOpcje = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszZmianyOpcje == null) {
        break missingId;
      }

      id = R.id.cWymianaPF;
      CheckBox cWymianaPF = ViewBindings.findChildViewById(rootView, id);
      if (cWymianaPF == null) {
        break missingId;
      }

      id = R.id.eAkceptacjaUS;
      EditText eAkceptacjaUS = ViewBindings.findChildViewById(rootView, id);
      if (eAkceptacjaUS == null) {
        break missingId;
      }

      id = R.id.eNowyNumerUnikatowy;
      EditText eNowyNumerUnikatowy = ViewBindings.findChildViewById(rootView, id);
      if (eNowyNumerUnikatowy == null) {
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

      id = R.id.eRodzajZmiany;
      EditText eRodzajZmiany = ViewBindings.findChildViewById(rootView, id);
      if (eRodzajZmiany == null) {
        break missingId;
      }

      id = R.id.iButtonOdczytajZKoduNU;
      ImageButton iButtonOdczytajZKoduNU = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKoduNU == null) {
        break missingId;
      }

      id = R.id.iButtonOdczytajZKoduNowegoNU;
      ImageButton iButtonOdczytajZKoduNowegoNU = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKoduNowegoNU == null) {
        break missingId;
      }

      id = R.id.iButtonOdczytajZKoduSN;
      ImageButton iButtonOdczytajZKoduSN = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKoduSN == null) {
        break missingId;
      }

      // This lookup and the next return LinearLayout; a view with this id of an incompatible type
      // would fail with ClassCastException rather than the missing-view exception.
      id = R.id.lAkceptacjaUS;
      LinearLayout lAkceptacjaUS = ViewBindings.findChildViewById(rootView, id);
      if (lAkceptacjaUS == null) {
        break missingId;
      }

      id = R.id.lNowyNumerUnikatowy;
      LinearLayout lNowyNumerUnikatowy = ViewBindings.findChildViewById(rootView, id);
      if (lNowyNumerUnikatowy == null) {
        break missingId;
      }

      id = R.id.lStaryNumerUnikatowy;
      TextView lStaryNumerUnikatowy = ViewBindings.findChildViewById(rootView, id);
      if (lStaryNumerUnikatowy == null) {
        break missingId;
      }

      // Reached only after all fourteen checks pass; rootView is cast to ScrollView here.
      return new ActivityEkkrZmianaMiejscaOpcjeBinding((ScrollView) rootView,
          buttonZapiszDoPlikuZmianyOpcje, buttonZapiszZmianyOpcje, cWymianaPF, eAkceptacjaUS,
          eNowyNumerUnikatowy, eNumerFabryczny, eNumerUnikatowy, eRodzajZmiany,
          iButtonOdczytajZKoduNU, iButtonOdczytajZKoduNowegoNU, iButtonOdczytajZKoduSN,
          lAkceptacjaUS, lNowyNumerUnikatowy, lStaryNumerUnikatowy);
    }
    // Converts the id left by the break into a readable resource name; an id unknown to these
    // resources would instead raise Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException to report the absent view, so a layout mismatch shows up as soon
    // as bind is called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
