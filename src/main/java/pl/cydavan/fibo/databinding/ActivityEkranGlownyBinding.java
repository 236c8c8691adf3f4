/*
 * Binds the activity_ekran_glowny layout: a ScrollView root holding six Buttons and an ImageView.
 * Both inflate overloads produce the root view and delegate to bind. bind resolves each id in
 * order and builds the binding only when all seven views exist. The caller then reads the public
 * final fields and shows getRoot().
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkranGlownyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ScrollView, so the layout root must be that
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonEKKRNovi;

  @NonNull
  public final Button buttonEdytorKodow;

  @NonNull
  public final Button buttonHasloSerwisowe;

  @NonNull
  public final Button buttonONas;

  @NonNull
  public final Button buttonSprawdzKase;

  @NonNull
  public final Button buttonStampa;

  @NonNull
  public final ImageView logo;

  /**
   * Private, reached only from bind after every view has been found, so none of the fields can be
   * null.
   */
  private ActivityEkranGlownyBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonEKKRNovi, @NonNull Button buttonEdytorKodow,
      @NonNull Button buttonHasloSerwisowe, @NonNull Button buttonONas,
      @NonNull Button buttonSprawdzKase, @NonNull Button buttonStampa, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.buttonEKKRNovi = buttonEKKRNovi;
    this.buttonEdytorKodow = buttonEdytorKodow;
    this.buttonHasloSerwisowe = buttonHasloSerwisowe;
    this.buttonONas = buttonONas;
    this.buttonSprawdzKase = buttonSprawdzKase;
    this.buttonStampa = buttonStampa;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, leaving placement of getRoot() to the caller.
   */
  @NonNull
  public static ActivityEkranGlownyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkranGlownyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the layout root rather than the parent; a given parent
    // only contributes LayoutParams.
    View root = inflater.inflate(R.layout.activity_ekran_glowny, parent, false);
    // parent is used without a null check, so passing true with a null parent is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkranGlownyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so breaking out of this block leaves it on the first view
    // that could not be found. For example, without buttonONas the first three lookups pass and
    // the fourth breaks with id = R.id.buttonONas.
    missingId: {
      id = R.id.buttonEKKRNovi;
      Button buttonEKKRNovi = ViewBindings.findChildViewById(rootView, id);
      if (buttonEKKRNovi == null) {
        break missingId;
      }

      id = R.id.buttonEdytorKodow;
      Button buttonEdytorKodow = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdytorKodow == null) {
        break missingId;
      }

      id = R.id.buttonHasloSerwisowe;
      Button buttonHasloSerwisowe = ViewBindings.findChildViewById(rootView, id);
      if (buttonHasloSerwisowe == null) {
        break missingId;
      }

      id = R.id.buttonONas;
      Button buttonONas = ViewBindings.findChildViewById(rootView, id);
      if (buttonONas == null) {
        break missingId;
      }

      id = R.id.buttonSprawdzKase;
      Button buttonSprawdzKase = ViewBindings.findChildViewById(rootView, id);
      if (buttonSprawdzKase == null) {
        break missingId;
      }

      id = R.id.buttonStampa;
      Button buttonStampa = ViewBindings.findChildViewById(rootView, id);
      if (buttonStampa == null) {
        break missingId;
      }

      // The only non-Button view; it is looked up as ImageView.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast to ScrollView assumes this layout's root type.
      return new ActivityEkranGlownyBinding((ScrollView) rootView, buttonEKKRNovi,
          buttonEdytorKodow, buttonHasloSerwisowe, buttonONas, buttonSprawdzKase, buttonStampa,
          logo);
    }
    // Builds the message from the resource name of the id where the search stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
