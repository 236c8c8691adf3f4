/*
 * Binds the activity_ekran_ustawien layout: a ScrollView root with one Button, one CheckBox and
 * two EditTexts. inflate creates the view tree, and bind finds the four children and wraps them in
 * an instance whose fields never change. getRoot hands back the root for display.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkranUstawienBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonZapiszUstawienia;

  @NonNull
  public final CheckBox cPokazHaslo;

  @NonNull
  public final EditText eHaslo;

  @NonNull
  public final EditText eNumerUprawnien;

  /**
   * Private; bind is the only caller and has already confirmed that each view exists.
   */
  private ActivityEkranUstawienBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZapiszUstawienia, @NonNull CheckBox cPokazHaslo,
      @NonNull EditText eHaslo, @NonNull EditText eNumerUprawnien) {
    this.rootView = rootView;
    this.buttonZapiszUstawienia = buttonZapiszUstawienia;
    this.cPokazHaslo = cPokazHaslo;
    this.eHaslo = eHaslo;
    this.eNumerUprawnien = eNumerUprawnien;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkranUstawienBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkranUstawienBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root; attachment to parent
    // happens below only on request.
    View root = inflater.inflate(R.layout.activity_ekran_ustawien, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkranUstawienBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to the view that was not found. If eHaslo were
    // absent, the first two lookups would pass and id would be R.id.eHaslo when the exception is
    // built.
    missingId: {
      id = R.id.buttonZapiszUstawienia;
      Button buttonZapiszUstawienia = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszUstawienia == null) {
        break missingId;
      }

      id = R.id.cPokazHaslo;
      CheckBox cPokazHaslo = ViewBindings.findChildViewById(rootView, id);
      if (cPokazHaslo == null) {
        break missingId;
      }

      id = R.id.eHaslo;
      EditText eHaslo = ViewBindings.findChildViewById(rootView, id);
      if (eHaslo == null) {
        break missingId;
      }

      id = R.id.eNumerUprawnien;
      EditText eNumerUprawnien = ViewBindings.findChildViewById(rootView, id);
      if (eNumerUprawnien == null) {
        break missingId;
      }

      // Reached only with all four views present; rootView must be the ScrollView root or the cast
      // throws.
      return new ActivityEkranUstawienBinding((ScrollView) rootView, buttonZapiszUstawienia,
          cPokazHaslo, eHaslo, eNumerUprawnien);
    }
    // Resolves the stopping id to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
