/*
 * Binds a ScrollView-rooted layout with two buttons and three radio buttons, exposing them as
 * typed fields. Both inflate overloads end in bind, which checks the five ids in order before
 * calling the private constructor. If any id is missing, bind throws and names the first one it
 * could not find.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaUstawieniaUslugProtokolBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * These button ids, and three of the radio button ids, are the same constants the socket
   * settings binding uses. Lookups are made only under the given root, so each binding finds the
   * views of its own layout.
   */
  @NonNull
  public final Button bOdczytZDrukarki;

  @NonNull
  public final Button bZapisDoDrukarki;

  @NonNull
  public final RadioButton rProtokolCydavan;

  @NonNull
  public final RadioButton rProtokolSTX;

  @NonNull
  public final RadioButton rProtokolThermal;

  private ActivityStampaUstawieniaUslugProtokolBinding(@NonNull ScrollView rootView,
      @NonNull Button bOdczytZDrukarki, @NonNull Button bZapisDoDrukarki,
      @NonNull RadioButton rProtokolCydavan, @NonNull RadioButton rProtokolSTX,
      @NonNull RadioButton rProtokolThermal) {
    this.rootView = rootView;
    this.bOdczytZDrukarki = bOdczytZDrukarki;
    this.bZapisDoDrukarki = bZapisDoDrukarki;
    this.rProtokolCydavan = rProtokolCydavan;
    this.rProtokolSTX = rProtokolSTX;
    this.rProtokolThermal = rProtokolThermal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaUstawieniaUslugProtokolBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and false mean no attaching and no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaUslugProtokolBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes layout parameters.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_uslug_protokol, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaUslugProtokolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if both buttons are found but rProtokolCydavan is not, the third check breaks out
    // with id holding that radio button's id, and the last two lookups are skipped.
    missingId: {
      id = R.id.bOdczytZDrukarki;
      Button bOdczytZDrukarki = ViewBindings.findChildViewById(rootView, id);
      if (bOdczytZDrukarki == null) {
        break missingId;
      }

      id = R.id.bZapisDoDrukarki;
      Button bZapisDoDrukarki = ViewBindings.findChildViewById(rootView, id);
      if (bZapisDoDrukarki == null) {
        break missingId;
      }

      id = R.id.rProtokolCydavan;
      RadioButton rProtokolCydavan = ViewBindings.findChildViewById(rootView, id);
      if (rProtokolCydavan == null) {
        break missingId;
      }

      id = R.id.rProtokolSTX;
      RadioButton rProtokolSTX = ViewBindings.findChildViewById(rootView, id);
      if (rProtokolSTX == null) {
        break missingId;
      }

      id = R.id.rProtokolThermal;
      RadioButton rProtokolThermal = ViewBindings.findChildViewById(rootView, id);
      if (rProtokolThermal == null) {
        break missingId;
      }

      // Reached only when all five views resolved; the cast throws ClassCastException if rootView
      // is not a ScrollView.
      return new ActivityStampaUstawieniaUslugProtokolBinding((ScrollView) rootView,
          bOdczytZDrukarki, bZapisDoDrukarki, rProtokolCydavan, rProtokolSTX, rProtokolThermal);
    }
    // Turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
