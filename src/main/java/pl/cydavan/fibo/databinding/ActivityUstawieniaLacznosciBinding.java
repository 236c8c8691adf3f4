/*
 * Binds the views of the activity_ustawienia_lacznosci layout to typed fields so callers reach
 * them without repeated lookups. Callers either call inflate, which inflates the layout and hands
 * its root to bind, or call bind directly on a view tree already inflated from that layout. bind
 * looks up every required child by id in a fixed order and calls the private constructor only when
 * all of them are found, so an instance never holds a null view. A missing view stops construction
 * with a NullPointerException naming the first absent id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * Final and constructed only through bind, so every instance has passed the full set of child
 * lookups; the ScrollView root type is checked by a cast only after those lookups succeed.
 */
public final class ActivityUstawieniaLacznosciBinding implements ViewBinding {
  /**
   * Outermost view of the bound tree; every public field below is a descendant found under it by
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonUstawieniaLacznosciOdczyt;

  @NonNull
  public final Button buttonUstawieniaLacznosciZapis;

  @NonNull
  public final Button buttonWpiszAdresBTTegoUrzadzenia;

  @NonNull
  public final CheckBox cBluetoothWlaczony;

  @NonNull
  public final CheckBox cDHCPWlaczone;

  @NonNull
  public final CheckBox cTrybMaster;

  @NonNull
  public final CheckBox cTrybservera;

  @NonNull
  public final CheckBox cWifiWlaczone;

  @NonNull
  public final TextView lHasloDoSieci;

  @NonNull
  public final TextView lNazwSieci;

  @NonNull
  public final TextView lWifiPort;

  @NonNull
  public final LinearLayout layoutBT;

  @NonNull
  public final LinearLayout layoutRS;

  @NonNull
  public final LinearLayout layoutUSB;

  @NonNull
  public final LinearLayout layoutWifi;

  @NonNull
  public final Spinner sProtokolBT;

  @NonNull
  public final Spinner sRSPredkosc;

  @NonNull
  public final Spinner sRSProtokol;

  @NonNull
  public final Spinner sStronaKodowa;

  @NonNull
  public final Spinner sUSBProtokol;

  @NonNull
  public final Spinner sWifiProtokol;

  @NonNull
  public final EditText tAdresSparowanegoUrzadzenia;

  @NonNull
  public final EditText tBTPIN;

  @NonNull
  public final EditText tNazwaSieciWifi;

  @NonNull
  public final EditText tWifiBrama;

  @NonNull
  public final EditText tWifiDNS;

  @NonNull
  public final EditText tWifiHaslo;

  @NonNull
  public final EditText tWifiIP;

  @NonNull
  public final EditText tWifiMaska;

  @NonNull
  public final EditText tWifiPort;

  @NonNull
  public final EditText tWifiSewer;

  /**
   * Private so that bind is the single way in; it only stores its arguments, one per field,
   * without checking them, and relies on bind for the non-null guarantee.
   */
  private ActivityUstawieniaLacznosciBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonUstawieniaLacznosciOdczyt, @NonNull Button buttonUstawieniaLacznosciZapis,
      @NonNull Button buttonWpiszAdresBTTegoUrzadzenia, @NonNull CheckBox cBluetoothWlaczony,
      @NonNull CheckBox cDHCPWlaczone, @NonNull CheckBox cTrybMaster, @NonNull CheckBox cTrybservera,
      @NonNull CheckBox cWifiWlaczone, @NonNull TextView lHasloDoSieci, @NonNull TextView lNazwSieci,
      @NonNull TextView lWifiPort, @NonNull LinearLayout layoutBT, @NonNull LinearLayout layoutRS,
      @NonNull LinearLayout layoutUSB, @NonNull LinearLayout layoutWifi, @NonNull Spinner sProtokolBT,
      @NonNull Spinner sRSPredkosc, @NonNull Spinner sRSProtokol, @NonNull Spinner sStronaKodowa,
      @NonNull Spinner sUSBProtokol, @NonNull Spinner sWifiProtokol,
      @NonNull EditText tAdresSparowanegoUrzadzenia, @NonNull EditText tBTPIN,
      @NonNull EditText tNazwaSieciWifi, @NonNull EditText tWifiBrama, @NonNull EditText tWifiDNS,
      @NonNull EditText tWifiHaslo, @NonNull EditText tWifiIP, @NonNull EditText tWifiMaska,
      @NonNull EditText tWifiPort, @NonNull EditText tWifiSewer) {
    this.rootView = rootView;
    this.buttonUstawieniaLacznosciOdczyt = buttonUstawieniaLacznosciOdczyt;
    this.buttonUstawieniaLacznosciZapis = buttonUstawieniaLacznosciZapis;
    this.buttonWpiszAdresBTTegoUrzadzenia = buttonWpiszAdresBTTegoUrzadzenia;
    this.cBluetoothWlaczony = cBluetoothWlaczony;
    this.cDHCPWlaczone = cDHCPWlaczone;
    this.cTrybMaster = cTrybMaster;
    this.cTrybservera = cTrybservera;
    this.cWifiWlaczone = cWifiWlaczone;
    this.lHasloDoSieci = lHasloDoSieci;
    this.lNazwSieci = lNazwSieci;
    this.lWifiPort = lWifiPort;
    this.layoutBT = layoutBT;
    this.layoutRS = layoutRS;
    this.layoutUSB = layoutUSB;
    this.layoutWifi = layoutWifi;
    this.sProtokolBT = sProtokolBT;
    this.sRSPredkosc = sRSPredkosc;
    this.sRSProtokol = sRSProtokol;
    this.sStronaKodowa = sStronaKodowa;
    this.sUSBProtokol = sUSBProtokol;
    this.sWifiProtokol = sWifiProtokol;
    this.tAdresSparowanegoUrzadzenia = tAdresSparowanegoUrzadzenia;
    this.tBTPIN = tBTPIN;
    this.tNazwaSieciWifi = tNazwaSieciWifi;
    this.tWifiBrama = tWifiBrama;
    this.tWifiDNS = tWifiDNS;
    this.tWifiHaslo = tWifiHaslo;
    this.tWifiIP = tWifiIP;
    this.tWifiMaska = tWifiMaska;
    this.tWifiPort = tWifiPort;
    this.tWifiSewer = tWifiSewer;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scroll methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the case with no parent: passes null and false, so the root gets no layout params
   * from a parent and stays unattached until the caller adds it.
   */
  @NonNull
  public static ActivityUstawieniaLacznosciBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityUstawieniaLacznosciBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: the parent still supplies layout
    // params, and inflate then returns the layout's own root rather than the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.activity_ustawienia_lacznosci, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even though the root may already
    // sit inside parent.
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, whether by inflate or elsewhere; it throws instead
   * of returning null, so callers never need a null check on the result.
   */
  @NonNull
  public static ActivityUstawieniaLacznosciBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return and falls through to the error path below,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.buttonUstawieniaLacznosciOdczyt;
      // findChildViewById searches the descendants of rootView; the result is cast to the declared
      // type on assignment, so a view with this id but another class throws ClassCastException
      // rather than breaking to the error path.
      Button buttonUstawieniaLacznosciOdczyt = ViewBindings.findChildViewById(rootView, id);
      // Order matters only for reporting: if both this button and tWifiSewer were absent, only
      // this id would be named.
      if (buttonUstawieniaLacznosciOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciZapis;
      Button buttonUstawieniaLacznosciZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciZapis == null) {
        break missingId;
      }

      id = R.id.buttonWpiszAdresBTTegoUrzadzenia;
      Button buttonWpiszAdresBTTegoUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (buttonWpiszAdresBTTegoUrzadzenia == null) {
        break missingId;
      }

      id = R.id.cBluetoothWlaczony;
      CheckBox cBluetoothWlaczony = ViewBindings.findChildViewById(rootView, id);
      if (cBluetoothWlaczony == null) {
        break missingId;
      }

      id = R.id.cDHCPWlaczone;
      CheckBox cDHCPWlaczone = ViewBindings.findChildViewById(rootView, id);
      if (cDHCPWlaczone == null) {
        break missingId;
      }

      id = R.id.cTrybMaster;
      CheckBox cTrybMaster = ViewBindings.findChildViewById(rootView, id);
      if (cTrybMaster == null) {
        break missingId;
      }

      id = R.id.cTrybservera;
      CheckBox cTrybservera = ViewBindings.findChildViewById(rootView, id);
      if (cTrybservera == null) {
        break missingId;
      }

      id = R.id.cWifiWlaczone;
      CheckBox cWifiWlaczone = ViewBindings.findChildViewById(rootView, id);
      if (cWifiWlaczone == null) {
        break missingId;
      }

      id = R.id.lHasloDoSieci;
      TextView lHasloDoSieci = ViewBindings.findChildViewById(rootView, id);
      if (lHasloDoSieci == null) {
        break missingId;
      }

      id = R.id.lNazwSieci;
      TextView lNazwSieci = ViewBindings.findChildViewById(rootView, id);
      if (lNazwSieci == null) {
        break missingId;
      }

      id = R.id.lWifiPort;
      TextView lWifiPort = ViewBindings.findChildViewById(rootView, id);
      if (lWifiPort == null) {
        break missingId;
      }

      id = R.id.layoutBT;
      LinearLayout layoutBT = ViewBindings.findChildViewById(rootView, id);
      if (layoutBT == null) {
        break missingId;
      }

      id = R.id.layoutRS;
      LinearLayout layoutRS = ViewBindings.findChildViewById(rootView, id);
      if (layoutRS == null) {
        break missingId;
      }

      id = R.id.layoutUSB;
      LinearLayout layoutUSB = ViewBindings.findChildViewById(rootView, id);
      if (layoutUSB == null) {
        break missingId;
      }

      id = R.id.layoutWifi;
      LinearLayout layoutWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifi == null) {
        break missingId;
      }

      id = R.id.sProtokolBT;
      Spinner sProtokolBT = ViewBindings.findChildViewById(rootView, id);
      if (sProtokolBT == null) {
        break missingId;
      }

      id = R.id.sRSPredkosc;
      Spinner sRSPredkosc = ViewBindings.findChildViewById(rootView, id);
      if (sRSPredkosc == null) {
        break missingId;
      }

      id = R.id.sRSProtokol;
      Spinner sRSProtokol = ViewBindings.findChildViewById(rootView, id);
      if (sRSProtokol == null) {
        break missingId;
      }

      id = R.id.sStronaKodowa;
      Spinner sStronaKodowa = ViewBindings.findChildViewById(rootView, id);
      if (sStronaKodowa == null) {
        break missingId;
      }

      id = R.id.sUSBProtokol;
      Spinner sUSBProtokol = ViewBindings.findChildViewById(rootView, id);
      if (sUSBProtokol == null) {
        break missingId;
      }

      id = R.id.sWifiProtokol;
      Spinner sWifiProtokol = ViewBindings.findChildViewById(rootView, id);
      if (sWifiProtokol == null) {
        break missingId;
      }

      id = R.id.tAdresSparowanegoUrzadzenia;
      EditText tAdresSparowanegoUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (tAdresSparowanegoUrzadzenia == null) {
        break missingId;
      }

      id = R.id.tBTPIN;
      EditText tBTPIN = ViewBindings.findChildViewById(rootView, id);
      if (tBTPIN == null) {
        break missingId;
      }

      id = R.id.tNazwaSieciWifi;
      EditText tNazwaSieciWifi = ViewBindings.findChildViewById(rootView, id);
      if (tNazwaSieciWifi == null) {
        break missingId;
      }

      id = R.id.tWifiBrama;
      EditText tWifiBrama = ViewBindings.findChildViewById(rootView, id);
      if (tWifiBrama == null) {
        break missingId;
      }

      id = R.id.tWifiDNS;
      EditText tWifiDNS = ViewBindings.findChildViewById(rootView, id);
      if (tWifiDNS == null) {
        break missingId;
      }

      id = R.id.tWifiHaslo;
      EditText tWifiHaslo = ViewBindings.findChildViewById(rootView, id);
      if (tWifiHaslo == null) {
        break missingId;
      }

      id = R.id.tWifiIP;
      EditText tWifiIP = ViewBindings.findChildViewById(rootView, id);
      if (tWifiIP == null) {
        break missingId;
      }

      id = R.id.tWifiMaska;
      EditText tWifiMaska = ViewBindings.findChildViewById(rootView, id);
      if (tWifiMaska == null) {
        break missingId;
      }

      id = R.id.tWifiPort;
      EditText tWifiPort = ViewBindings.findChildViewById(rootView, id);
      if (tWifiPort == null) {
        break missingId;
      }

      id = R.id.tWifiSewer;
      EditText tWifiSewer = ViewBindings.findChildViewById(rootView, id);
      if (tWifiSewer == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded; the ScrollView cast throws
      // ClassCastException if the root passed to bind is some other view type.
      return new ActivityUstawieniaLacznosciBinding((ScrollView) rootView,
          buttonUstawieniaLacznosciOdczyt, buttonUstawieniaLacznosciZapis,
          buttonWpiszAdresBTTegoUrzadzenia, cBluetoothWlaczony, cDHCPWlaczone, cTrybMaster,
          cTrybservera, cWifiWlaczone, lHasloDoSieci, lNazwSieci, lWifiPort, layoutBT, layoutRS,
          layoutUSB, layoutWifi, sProtokolBT, sRSPredkosc, sRSProtokol, sStronaKodowa, sUSBProtokol,
          sWifiProtokol, tAdresSparowanegoUrzadzenia, tBTPIN, tNazwaSieciWifi, tWifiBrama,
          tWifiDNS, tWifiHaslo, tWifiIP, tWifiMaska, tWifiPort, tWifiSewer);
    }
    // Turns the numeric id into its resource name; for example, if the three buttons,
    // cBluetoothWlaczony and cDHCPWlaczone were found but cTrybMaster was not, the name ends in
    // id/cTrybMaster.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it; it signals that
    // the view tree does not contain every view this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
