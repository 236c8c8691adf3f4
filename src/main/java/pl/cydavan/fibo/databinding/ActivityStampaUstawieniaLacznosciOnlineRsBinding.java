/*
 * Wraps an inflated screen whose root is a ScrollView and exposes its two buttons, three spinners,
 * one LinearLayout and two text views as typed fields. Both inflate overloads end in bind, and
 * callers with an already inflated root can call bind directly. bind looks up all eight ids before
 * the private constructor runs. As a result, an instance exists only when every view was found;
 * otherwise bind throws, naming the first missing id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaUstawieniaLacznosciOnlineRsBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as a ScrollView so getRoot returns it without a further cast; it
   * is the view a caller places into a window or hierarchy.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineRSOdczyt;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineRSZapis;

  @NonNull
  public final LinearLayout layoutRS;

  @NonNull
  public final Spinner sOnlineRSLiczbaBitowStopu;

  @NonNull
  public final Spinner sOnlineRSParzystosc;

  @NonNull
  public final Spinner sOnlineRSPredkosc;

  @NonNull
  public final TextView textViewLiczbaBitowStopu;

  @NonNull
  public final TextView textViewParzystosc;

  /**
   * Private so that bind is the only way to build an instance, which means every field has already
   * passed a null check.
   */
  private ActivityStampaUstawieniaLacznosciOnlineRsBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonUstawieniaLacznosciOnlineRSOdczyt,
      @NonNull Button buttonUstawieniaLacznosciOnlineRSZapis, @NonNull LinearLayout layoutRS,
      @NonNull Spinner sOnlineRSLiczbaBitowStopu, @NonNull Spinner sOnlineRSParzystosc,
      @NonNull Spinner sOnlineRSPredkosc, @NonNull TextView textViewLiczbaBitowStopu,
      @NonNull TextView textViewParzystosc) {
    this.rootView = rootView;
    this.buttonUstawieniaLacznosciOnlineRSOdczyt = buttonUstawieniaLacznosciOnlineRSOdczyt;
    this.buttonUstawieniaLacznosciOnlineRSZapis = buttonUstawieniaLacznosciOnlineRSZapis;
    this.layoutRS = layoutRS;
    this.sOnlineRSLiczbaBitowStopu = sOnlineRSLiczbaBitowStopu;
    this.sOnlineRSParzystosc = sOnlineRSParzystosc;
    this.sOnlineRSPredkosc = sOnlineRSPredkosc;
    this.textViewLiczbaBitowStopu = textViewLiczbaBitowStopu;
    this.textViewParzystosc = textViewParzystosc;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineRsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout parameters, and with false it is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineRsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout parameters;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online__rs, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineRsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order. For example, if both buttons resolve but layoutRS does not, id
    // equals R.id.layoutRS when the break fires, and the spinners and text views are never
    // searched.
    missingId: {
      id = R.id.buttonUstawieniaLacznosciOnlineRSOdczyt;
      Button buttonUstawieniaLacznosciOnlineRSOdczyt = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineRSOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineRSZapis;
      Button buttonUstawieniaLacznosciOnlineRSZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineRSZapis == null) {
        break missingId;
      }

      id = R.id.layoutRS;
      LinearLayout layoutRS = ViewBindings.findChildViewById(rootView, id);
      if (layoutRS == null) {
        break missingId;
      }

      id = R.id.sOnlineRSLiczbaBitowStopu;
      Spinner sOnlineRSLiczbaBitowStopu = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineRSLiczbaBitowStopu == null) {
        break missingId;
      }

      id = R.id.sOnlineRSParzystosc;
      Spinner sOnlineRSParzystosc = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineRSParzystosc == null) {
        break missingId;
      }

      id = R.id.sOnlineRSPredkosc;
      Spinner sOnlineRSPredkosc = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineRSPredkosc == null) {
        break missingId;
      }

      id = R.id.textViewLiczbaBitowStopu;
      TextView textViewLiczbaBitowStopu = ViewBindings.findChildViewById(rootView, id);
      if (textViewLiczbaBitowStopu == null) {
        break missingId;
      }

      id = R.id.textViewParzystosc;
      TextView textViewParzystosc = ViewBindings.findChildViewById(rootView, id);
      if (textViewParzystosc == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the cast still throws ClassCastException
      // if the root given to bind is not a ScrollView.
      return new ActivityStampaUstawieniaLacznosciOnlineRsBinding((ScrollView) rootView,
          buttonUstawieniaLacznosciOnlineRSOdczyt, buttonUstawieniaLacznosciOnlineRSZapis, layoutRS,
          sOnlineRSLiczbaBitowStopu, sOnlineRSParzystosc, sOnlineRSPredkosc,
          textViewLiczbaBitowStopu, textViewParzystosc);
    }
    // Turns the numeric id back into its resource name, so the message identifies the view by name
    // rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
