/*
 * Wraps a ScrollView-rooted form and exposes each of its widgets as a typed public field: two
 * buttons, two check boxes, two text inputs, three LinearLayouts and five radio buttons. Inflation
 * through either inflate overload ends in bind, which looks up all fourteen ids in a fixed order
 * before calling the private constructor. The first id that is not found stops the lookups and is
 * reported by name in a NullPointerException, so callers never receive a partly filled instance.
 * The class itself only keeps the references and reads or writes no widget values.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaUstawieniaUlugSocketBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Every view field is public, final and set once by the constructor; because bind checks each
   * lookup, none of them can be null.
   */
  @NonNull
  public final Button bOdczytZDrukarki;

  @NonNull
  public final Button bZapisDoDrukarki;

  @NonNull
  public final CheckBox cSzyfrowanie;

  @NonNull
  public final CheckBox cTrybSerwera;

  @NonNull
  public final EditText ePort;

  @NonNull
  public final EditText eServerIpLubNazwa;

  @NonNull
  public final LinearLayout lServerIP;

  @NonNull
  public final LinearLayout layoutProtokolSocket;

  @NonNull
  public final LinearLayout layoutUstawieniaSocket2;

  @NonNull
  public final RadioButton rBrak;

  @NonNull
  public final RadioButton rProtokol;

  @NonNull
  public final RadioButton rProtokolCydavan;

  @NonNull
  public final RadioButton rProtokolSTX;

  @NonNull
  public final RadioButton rProtokolThermal;

  /**
   * Private, so instances only come from bind after all fourteen views were found.
   */
  private ActivityStampaUstawieniaUlugSocketBinding(@NonNull ScrollView rootView,
      @NonNull Button bOdczytZDrukarki, @NonNull Button bZapisDoDrukarki,
      @NonNull CheckBox cSzyfrowanie, @NonNull CheckBox cTrybSerwera, @NonNull EditText ePort,
      @NonNull EditText eServerIpLubNazwa, @NonNull LinearLayout lServerIP,
      @NonNull LinearLayout layoutProtokolSocket, @NonNull LinearLayout layoutUstawieniaSocket2,
      @NonNull RadioButton rBrak, @NonNull RadioButton rProtokol,
      @NonNull RadioButton rProtokolCydavan, @NonNull RadioButton rProtokolSTX,
      @NonNull RadioButton rProtokolThermal) {
    this.rootView = rootView;
    this.bOdczytZDrukarki = bOdczytZDrukarki;
    this.bZapisDoDrukarki = bZapisDoDrukarki;
    this.cSzyfrowanie = cSzyfrowanie;
    this.cTrybSerwera = cTrybSerwera;
    this.ePort = ePort;
    this.eServerIpLubNazwa = eServerIpLubNazwa;
    this.lServerIP = lServerIP;
    this.layoutProtokolSocket = layoutProtokolSocket;
    this.layoutUstawieniaSocket2 = layoutUstawieniaSocket2;
    this.rBrak = rBrak;
    this.rProtokol = rProtokol;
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
  public static ActivityStampaUstawieniaUlugSocketBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root carries no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaUlugSocketBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, which leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_ulug_socket, parent, false);
    // attachToParent true with a null parent fails on addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaUlugSocketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Fourteen lookups run in field order. For example, if everything up to lServerIP is present
    // but layoutProtokolSocket is missing, seven lookups succeed, the eighth breaks out with id
    // set to layoutProtokolSocket, and the five radio buttons are never searched.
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

      id = R.id.cSzyfrowanie;
      CheckBox cSzyfrowanie = ViewBindings.findChildViewById(rootView, id);
      if (cSzyfrowanie == null) {
        break missingId;
      }

      id = R.id.cTrybSerwera;
      CheckBox cTrybSerwera = ViewBindings.findChildViewById(rootView, id);
      if (cTrybSerwera == null) {
        break missingId;
      }

      id = R.id.ePort;
      EditText ePort = ViewBindings.findChildViewById(rootView, id);
      if (ePort == null) {
        break missingId;
      }

      id = R.id.eServerIpLubNazwa;
      EditText eServerIpLubNazwa = ViewBindings.findChildViewById(rootView, id);
      if (eServerIpLubNazwa == null) {
        break missingId;
      }

      id = R.id.lServerIP;
      LinearLayout lServerIP = ViewBindings.findChildViewById(rootView, id);
      if (lServerIP == null) {
        break missingId;
      }

      id = R.id.layoutProtokolSocket;
      LinearLayout layoutProtokolSocket = ViewBindings.findChildViewById(rootView, id);
      if (layoutProtokolSocket == null) {
        break missingId;
      }

      id = R.id.layoutUstawieniaSocket2;
      LinearLayout layoutUstawieniaSocket2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUstawieniaSocket2 == null) {
        break missingId;
      }

      id = R.id.rBrak;
      RadioButton rBrak = ViewBindings.findChildViewById(rootView, id);
      if (rBrak == null) {
        break missingId;
      }

      id = R.id.rProtokol;
      RadioButton rProtokol = ViewBindings.findChildViewById(rootView, id);
      if (rProtokol == null) {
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

      // Runs only when every lookup succeeded; the cast throws ClassCastException if the root is
      // not a ScrollView.
      return new ActivityStampaUstawieniaUlugSocketBinding((ScrollView) rootView, bOdczytZDrukarki,
          bZapisDoDrukarki, cSzyfrowanie, cTrybSerwera, ePort, eServerIpLubNazwa, lServerIP,
          layoutProtokolSocket, layoutUstawieniaSocket2, rBrak, rProtokol, rProtokolCydavan,
          rProtokolSTX, rProtokolThermal);
    }
    // Converts the failing id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
