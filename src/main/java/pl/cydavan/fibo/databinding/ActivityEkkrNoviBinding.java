/*
 * Binds a layout with a ScrollView root to typed fields for its seven buttons, so callers reach
 * them without id lookups. Both inflate overloads create the layout and pass its root to bind.
 * bind finds each button by id in declared order and stops at the first one absent, throwing with
 * that view's resource name. Only a complete set reaches the private constructor, so no field is
 * ever null. The root is kept only as rootView and returned by getRoot; no separate public field
 * exposes it.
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

public final class ActivityEkkrNoviBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonHistoriaUrzadzenia;

  @NonNull
  public final Button buttonInterwencjeNovi;

  @NonNull
  public final Button buttonPrzegladOkresowyNovi;

  @NonNull
  public final Button buttonRejestracjaUrzadzeniaNovi;

  @NonNull
  public final Button buttonWyborZajestrowanegoUrzadzenia;

  @NonNull
  public final Button buttonZapisanePlikiEKKRNovi;

  @NonNull
  public final Button buttonZezlomowanieUrzadzenia;

  /**
   * Private, so bind is the only path that creates an instance, and bind calls this only after
   * every lookup has succeeded.
   */
  private ActivityEkkrNoviBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonHistoriaUrzadzenia, @NonNull Button buttonInterwencjeNovi,
      @NonNull Button buttonPrzegladOkresowyNovi,
      @NonNull Button buttonRejestracjaUrzadzeniaNovi,
      @NonNull Button buttonWyborZajestrowanegoUrzadzenia,
      @NonNull Button buttonZapisanePlikiEKKRNovi,
      @NonNull Button buttonZezlomowanieUrzadzenia) {
    this.rootView = rootView;
    this.buttonHistoriaUrzadzenia = buttonHistoriaUrzadzenia;
    this.buttonInterwencjeNovi = buttonInterwencjeNovi;
    this.buttonPrzegladOkresowyNovi = buttonPrzegladOkresowyNovi;
    this.buttonRejestracjaUrzadzeniaNovi = buttonRejestracjaUrzadzeniaNovi;
    this.buttonWyborZajestrowanegoUrzadzenia = buttonWyborZajestrowanegoUrzadzenia;
    this.buttonZapisanePlikiEKKRNovi = buttonZapisanePlikiEKKRNovi;
    this.buttonZezlomowanieUrzadzenia = buttonZezlomowanieUrzadzenia;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrNoviBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout parameters are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrNoviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, which bind
    // needs. Attaching is done afterward by addView.
    View root = inflater.inflate(R.layout.activity_ekkr_novi, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrNoviBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id, so a break on null leaves id naming the first missing
    // button and skips the rest. The constructor call at the end of the block is reached only if
    // all seven were found.
    missingId: {
      id = R.id.buttonHistoriaUrzadzenia;
      Button buttonHistoriaUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (buttonHistoriaUrzadzenia == null) {
        break missingId;
      }

      id = R.id.buttonInterwencjeNovi;
      Button buttonInterwencjeNovi = ViewBindings.findChildViewById(rootView, id);
      if (buttonInterwencjeNovi == null) {
        break missingId;
      }

      id = R.id.buttonPrzegladOkresowyNovi;
      Button buttonPrzegladOkresowyNovi = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrzegladOkresowyNovi == null) {
        break missingId;
      }

      id = R.id.buttonRejestracjaUrzadzeniaNovi;
      Button buttonRejestracjaUrzadzeniaNovi = ViewBindings.findChildViewById(rootView, id);
      if (buttonRejestracjaUrzadzeniaNovi == null) {
        break missingId;
      }

      id = R.id.buttonWyborZajestrowanegoUrzadzenia;
      Button buttonWyborZajestrowanegoUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyborZajestrowanegoUrzadzenia == null) {
        break missingId;
      }

      id = R.id.buttonZapisanePlikiEKKRNovi;
      Button buttonZapisanePlikiEKKRNovi = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapisanePlikiEKKRNovi == null) {
        break missingId;
      }

      id = R.id.buttonZezlomowanieUrzadzenia;
      Button buttonZezlomowanieUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (buttonZezlomowanieUrzadzenia == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a ScrollView throws
      // ClassCastException instead of the missing-view exception.
      return new ActivityEkkrNoviBinding((ScrollView) rootView, buttonHistoriaUrzadzenia,
          buttonInterwencjeNovi, buttonPrzegladOkresowyNovi, buttonRejestracjaUrzadzeniaNovi,
          buttonWyborZajestrowanegoUrzadzenia, buttonZapisanePlikiEKKRNovi,
          buttonZezlomowanieUrzadzenia);
    }
    // Runs only after a break; getResourceName turns the numeric id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
