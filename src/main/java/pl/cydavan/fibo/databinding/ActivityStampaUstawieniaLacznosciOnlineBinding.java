/*
 * Gives typed, null-checked access to the widgets of the
 * activity_stampa_ustawienia_lacznosci_online layout, whose root is a ScrollView. Callers either
 * inflate the layout through one of the inflate overloads or hand an already inflated tree to
 * bind. Both paths end in bind, which looks up each widget by its R.id and passes them all to the
 * private constructor. A finished instance holds only final references, so it reflects the view
 * tree it was built from and never searches it again. If any required widget is absent, no
 * instance is created and bind throws instead, naming the missing id.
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
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * final and set exactly once, in the constructor, from views that bind has already checked for
 * null.
 */
public final class ActivityStampaUstawieniaLacznosciOnlineBinding
    implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView. bind casts the passed view to ScrollView before it is stored here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * bSzukajWifi1 to bSzukajWifi5 are five separate ImageButton references, one per numbered slot.
   * The same 1 to 5 numbering repeats for the eOnlineHaslo, eOnlineSSID, sOnlineNumerKluczaWEP and
   * sOnlineSzyfrowanie fields, so code that handles slot n must pick the field with the same
   * suffix from each group.
   */
  @NonNull
  public final ImageButton bSzukajWifi1;

  @NonNull
  public final ImageButton bSzukajWifi2;

  @NonNull
  public final ImageButton bSzukajWifi3;

  @NonNull
  public final ImageButton bSzukajWifi4;

  @NonNull
  public final ImageButton bSzukajWifi5;

  /**
   * The two Button fields are looked up like every other widget. The binding attaches no
   * listeners, so any click handling is set by the code that owns the instance.
   */
  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineWifiOdczyt;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineWifiZapis;

  /**
   * The four CheckBox fields hold only references. Their checked state comes from the layout or
   * later caller code; the binding never reads or writes it.
   */
  @NonNull
  public final CheckBox cOnlineBramaDomyslna;

  @NonNull
  public final CheckBox cOnlineDHCPWlaczone;

  @NonNull
  public final CheckBox cOnlineTrybOszczedzaniaEnergii;

  @NonNull
  public final CheckBox cOnlineWifiWlaczone;

  @NonNull
  public final EditText eOnlineHaslo1;

  @NonNull
  public final EditText eOnlineHaslo2;

  @NonNull
  public final EditText eOnlineHaslo3;

  @NonNull
  public final EditText eOnlineHaslo4;

  @NonNull
  public final EditText eOnlineHaslo5;

  @NonNull
  public final EditText eOnlineSSID1;

  @NonNull
  public final EditText eOnlineSSID2;

  @NonNull
  public final EditText eOnlineSSID3;

  @NonNull
  public final EditText eOnlineSSID4;

  @NonNull
  public final EditText eOnlineSSID5;

  /**
   * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or a subclass.
   * findChildViewById returns the view as the declared type, and a mismatch fails with a
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout layoutWifi;

  /**
   * sOnlineMocNadawania and sOnlineNumerSieci are the only Spinner fields without a numeric
   * suffix. They are single widgets, not part of the five numbered sets.
   */
  @NonNull
  public final Spinner sOnlineMocNadawania;

  @NonNull
  public final Spinner sOnlineNumerKluczaWEP1;

  @NonNull
  public final Spinner sOnlineNumerKluczaWEP2;

  @NonNull
  public final Spinner sOnlineNumerKluczaWEP3;

  @NonNull
  public final Spinner sOnlineNumerKluczaWEP4;

  @NonNull
  public final Spinner sOnlineNumerKluczaWEP5;

  @NonNull
  public final Spinner sOnlineNumerSieci;

  @NonNull
  public final Spinner sOnlineSzyfrowanie1;

  @NonNull
  public final Spinner sOnlineSzyfrowanie2;

  @NonNull
  public final Spinner sOnlineSzyfrowanie3;

  @NonNull
  public final Spinner sOnlineSzyfrowanie4;

  @NonNull
  public final Spinner sOnlineSzyfrowanie5;

  /**
   * The five tOnlineWifi EditText fields are independent single widgets. Like every field here,
   * they are guaranteed non-null because bind refuses to build an instance if any of them is
   * absent.
   */
  @NonNull
  public final EditText tOnlineWifiBrama;

  @NonNull
  public final EditText tOnlineWifiDNS1;

  @NonNull
  public final EditText tOnlineWifiDNS2;

  @NonNull
  public final EditText tOnlineWifiIP;

  @NonNull
  public final EditText tOnlineWifiMaska;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null. The parameter order must match the argument order in bind's constructor call
   * exactly: many parameters share a type, and a swap would compile without error while wiring the
   * wrong widget to a field.
   */
  private ActivityStampaUstawieniaLacznosciOnlineBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton bSzukajWifi1, @NonNull ImageButton bSzukajWifi2,
      @NonNull ImageButton bSzukajWifi3, @NonNull ImageButton bSzukajWifi4,
      @NonNull ImageButton bSzukajWifi5,
      @NonNull Button buttonUstawieniaLacznosciOnlineWifiOdczyt,
      @NonNull Button buttonUstawieniaLacznosciOnlineWifiZapis,
      @NonNull CheckBox cOnlineBramaDomyslna, @NonNull CheckBox cOnlineDHCPWlaczone,
      @NonNull CheckBox cOnlineTrybOszczedzaniaEnergii, @NonNull CheckBox cOnlineWifiWlaczone,
      @NonNull EditText eOnlineHaslo1, @NonNull EditText eOnlineHaslo2,
      @NonNull EditText eOnlineHaslo3, @NonNull EditText eOnlineHaslo4,
      @NonNull EditText eOnlineHaslo5, @NonNull EditText eOnlineSSID1,
      @NonNull EditText eOnlineSSID2, @NonNull EditText eOnlineSSID3, @NonNull EditText eOnlineSSID4,
      @NonNull EditText eOnlineSSID5, @NonNull LinearLayout layoutWifi,
      @NonNull Spinner sOnlineMocNadawania, @NonNull Spinner sOnlineNumerKluczaWEP1,
      @NonNull Spinner sOnlineNumerKluczaWEP2, @NonNull Spinner sOnlineNumerKluczaWEP3,
      @NonNull Spinner sOnlineNumerKluczaWEP4, @NonNull Spinner sOnlineNumerKluczaWEP5,
      @NonNull Spinner sOnlineNumerSieci, @NonNull Spinner sOnlineSzyfrowanie1,
      @NonNull Spinner sOnlineSzyfrowanie2, @NonNull Spinner sOnlineSzyfrowanie3,
      @NonNull Spinner sOnlineSzyfrowanie4, @NonNull Spinner sOnlineSzyfrowanie5,
      @NonNull EditText tOnlineWifiBrama, @NonNull EditText tOnlineWifiDNS1,
      @NonNull EditText tOnlineWifiDNS2, @NonNull EditText tOnlineWifiIP,
      @NonNull EditText tOnlineWifiMaska) {
    // Plain assignments with no copying or validation; all checking is done by bind beforehand.
    this.rootView = rootView;
    this.bSzukajWifi1 = bSzukajWifi1;
    this.bSzukajWifi2 = bSzukajWifi2;
    this.bSzukajWifi3 = bSzukajWifi3;
    this.bSzukajWifi4 = bSzukajWifi4;
    this.bSzukajWifi5 = bSzukajWifi5;
    this.buttonUstawieniaLacznosciOnlineWifiOdczyt = buttonUstawieniaLacznosciOnlineWifiOdczyt;
    this.buttonUstawieniaLacznosciOnlineWifiZapis = buttonUstawieniaLacznosciOnlineWifiZapis;
    this.cOnlineBramaDomyslna = cOnlineBramaDomyslna;
    this.cOnlineDHCPWlaczone = cOnlineDHCPWlaczone;
    this.cOnlineTrybOszczedzaniaEnergii = cOnlineTrybOszczedzaniaEnergii;
    this.cOnlineWifiWlaczone = cOnlineWifiWlaczone;
    this.eOnlineHaslo1 = eOnlineHaslo1;
    this.eOnlineHaslo2 = eOnlineHaslo2;
    this.eOnlineHaslo3 = eOnlineHaslo3;
    this.eOnlineHaslo4 = eOnlineHaslo4;
    this.eOnlineHaslo5 = eOnlineHaslo5;
    this.eOnlineSSID1 = eOnlineSSID1;
    this.eOnlineSSID2 = eOnlineSSID2;
    this.eOnlineSSID3 = eOnlineSSID3;
    this.eOnlineSSID4 = eOnlineSSID4;
    this.eOnlineSSID5 = eOnlineSSID5;
    this.layoutWifi = layoutWifi;
    this.sOnlineMocNadawania = sOnlineMocNadawania;
    this.sOnlineNumerKluczaWEP1 = sOnlineNumerKluczaWEP1;
    this.sOnlineNumerKluczaWEP2 = sOnlineNumerKluczaWEP2;
    this.sOnlineNumerKluczaWEP3 = sOnlineNumerKluczaWEP3;
    this.sOnlineNumerKluczaWEP4 = sOnlineNumerKluczaWEP4;
    this.sOnlineNumerKluczaWEP5 = sOnlineNumerKluczaWEP5;
    this.sOnlineNumerSieci = sOnlineNumerSieci;
    this.sOnlineSzyfrowanie1 = sOnlineSzyfrowanie1;
    this.sOnlineSzyfrowanie2 = sOnlineSzyfrowanie2;
    this.sOnlineSzyfrowanie3 = sOnlineSzyfrowanie3;
    this.sOnlineSzyfrowanie4 = sOnlineSzyfrowanie4;
    this.sOnlineSzyfrowanie5 = sOnlineSzyfrowanie5;
    this.tOnlineWifiBrama = tOnlineWifiBrama;
    this.tOnlineWifiDNS1 = tOnlineWifiDNS1;
    this.tOnlineWifiDNS2 = tOnlineWifiDNS2;
    this.tOnlineWifiIP = tOnlineWifiIP;
    this.tOnlineWifiMaska = tOnlineWifiMaska;
  }

  /**
   * Returns the same ScrollView on every call: the object that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment, so the root's layout parameters from
   * the XML are not applied. The caller must add getRoot to a hierarchy, or set it as content,
   * itself.
   */
  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * An attachToParent of true requires a non-null parent, because the code calls parent.addView
   * directly.
   */
  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so the inflater returns the
    // layout's own root rather than the parent. Passing parent still lets the inflater build
    // layout parameters suited to it. Example: inflate(inflater, container, true) inflates with
    // container for parameters, then adds the root in the next step.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a child is missing, the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block with its id.
    int id;
    // The labeled block replaces repeated throw statements. Every failed lookup jumps to the
    // single throw after the block, and the return inside the block is reached only when all
    // lookups succeed.
    missingId: {
      // id is reassigned before each lookup so that, on a break, it still holds the id that
      // failed. Lookups run in a fixed order: if both bSzukajWifi3 and tOnlineWifiIP were missing,
      // the error would name only bSzukajWifi3.
      id = R.id.bSzukajWifi1;
      ImageButton bSzukajWifi1 = ViewBindings.findChildViewById(rootView, id);
      if (bSzukajWifi1 == null) {
        break missingId;
      }

      id = R.id.bSzukajWifi2;
      ImageButton bSzukajWifi2 = ViewBindings.findChildViewById(rootView, id);
      if (bSzukajWifi2 == null) {
        break missingId;
      }

      id = R.id.bSzukajWifi3;
      ImageButton bSzukajWifi3 = ViewBindings.findChildViewById(rootView, id);
      if (bSzukajWifi3 == null) {
        break missingId;
      }

      id = R.id.bSzukajWifi4;
      ImageButton bSzukajWifi4 = ViewBindings.findChildViewById(rootView, id);
      if (bSzukajWifi4 == null) {
        break missingId;
      }

      id = R.id.bSzukajWifi5;
      ImageButton bSzukajWifi5 = ViewBindings.findChildViewById(rootView, id);
      if (bSzukajWifi5 == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineWifiOdczyt;
      Button buttonUstawieniaLacznosciOnlineWifiOdczyt = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineWifiOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineWifiZapis;
      Button buttonUstawieniaLacznosciOnlineWifiZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineWifiZapis == null) {
        break missingId;
      }

      id = R.id.cOnlineBramaDomyslna;
      CheckBox cOnlineBramaDomyslna = ViewBindings.findChildViewById(rootView, id);
      if (cOnlineBramaDomyslna == null) {
        break missingId;
      }

      id = R.id.cOnlineDHCPWlaczone;
      CheckBox cOnlineDHCPWlaczone = ViewBindings.findChildViewById(rootView, id);
      if (cOnlineDHCPWlaczone == null) {
        break missingId;
      }

      id = R.id.cOnlineTrybOszczedzaniaEnergii;
      CheckBox cOnlineTrybOszczedzaniaEnergii = ViewBindings.findChildViewById(rootView, id);
      if (cOnlineTrybOszczedzaniaEnergii == null) {
        break missingId;
      }

      id = R.id.cOnlineWifiWlaczone;
      CheckBox cOnlineWifiWlaczone = ViewBindings.findChildViewById(rootView, id);
      if (cOnlineWifiWlaczone == null) {
        break missingId;
      }

      id = R.id.eOnlineHaslo1;
      EditText eOnlineHaslo1 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineHaslo1 == null) {
        break missingId;
      }

      id = R.id.eOnlineHaslo2;
      EditText eOnlineHaslo2 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineHaslo2 == null) {
        break missingId;
      }

      id = R.id.eOnlineHaslo3;
      EditText eOnlineHaslo3 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineHaslo3 == null) {
        break missingId;
      }

      id = R.id.eOnlineHaslo4;
      EditText eOnlineHaslo4 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineHaslo4 == null) {
        break missingId;
      }

      id = R.id.eOnlineHaslo5;
      EditText eOnlineHaslo5 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineHaslo5 == null) {
        break missingId;
      }

      id = R.id.eOnlineSSID1;
      EditText eOnlineSSID1 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineSSID1 == null) {
        break missingId;
      }

      id = R.id.eOnlineSSID2;
      EditText eOnlineSSID2 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineSSID2 == null) {
        break missingId;
      }

      id = R.id.eOnlineSSID3;
      EditText eOnlineSSID3 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineSSID3 == null) {
        break missingId;
      }

      id = R.id.eOnlineSSID4;
      EditText eOnlineSSID4 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineSSID4 == null) {
        break missingId;
      }

      id = R.id.eOnlineSSID5;
      EditText eOnlineSSID5 = ViewBindings.findChildViewById(rootView, id);
      if (eOnlineSSID5 == null) {
        break missingId;
      }

      id = R.id.layoutWifi;
      LinearLayout layoutWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifi == null) {
        break missingId;
      }

      id = R.id.sOnlineMocNadawania;
      Spinner sOnlineMocNadawania = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineMocNadawania == null) {
        break missingId;
      }

      id = R.id.sOnlineNumerKluczaWEP1;
      Spinner sOnlineNumerKluczaWEP1 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineNumerKluczaWEP1 == null) {
        break missingId;
      }

      id = R.id.sOnlineNumerKluczaWEP2;
      Spinner sOnlineNumerKluczaWEP2 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineNumerKluczaWEP2 == null) {
        break missingId;
      }

      id = R.id.sOnlineNumerKluczaWEP3;
      Spinner sOnlineNumerKluczaWEP3 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineNumerKluczaWEP3 == null) {
        break missingId;
      }

      id = R.id.sOnlineNumerKluczaWEP4;
      Spinner sOnlineNumerKluczaWEP4 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineNumerKluczaWEP4 == null) {
        break missingId;
      }

      id = R.id.sOnlineNumerKluczaWEP5;
      Spinner sOnlineNumerKluczaWEP5 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineNumerKluczaWEP5 == null) {
        break missingId;
      }

      id = R.id.sOnlineNumerSieci;
      Spinner sOnlineNumerSieci = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineNumerSieci == null) {
        break missingId;
      }

      id = R.id.sOnlineSzyfrowanie1;
      Spinner sOnlineSzyfrowanie1 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineSzyfrowanie1 == null) {
        break missingId;
      }

      id = R.id.sOnlineSzyfrowanie2;
      Spinner sOnlineSzyfrowanie2 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineSzyfrowanie2 == null) {
        break missingId;
      }

      id = R.id.sOnlineSzyfrowanie3;
      Spinner sOnlineSzyfrowanie3 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineSzyfrowanie3 == null) {
        break missingId;
      }

      id = R.id.sOnlineSzyfrowanie4;
      Spinner sOnlineSzyfrowanie4 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineSzyfrowanie4 == null) {
        break missingId;
      }

      id = R.id.sOnlineSzyfrowanie5;
      Spinner sOnlineSzyfrowanie5 = ViewBindings.findChildViewById(rootView, id);
      if (sOnlineSzyfrowanie5 == null) {
        break missingId;
      }

      id = R.id.tOnlineWifiBrama;
      EditText tOnlineWifiBrama = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineWifiBrama == null) {
        break missingId;
      }

      id = R.id.tOnlineWifiDNS1;
      EditText tOnlineWifiDNS1 = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineWifiDNS1 == null) {
        break missingId;
      }

      id = R.id.tOnlineWifiDNS2;
      EditText tOnlineWifiDNS2 = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineWifiDNS2 == null) {
        break missingId;
      }

      id = R.id.tOnlineWifiIP;
      EditText tOnlineWifiIP = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineWifiIP == null) {
        break missingId;
      }

      id = R.id.tOnlineWifiMaska;
      EditText tOnlineWifiMaska = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineWifiMaska == null) {
        break missingId;
      }

      // The cast to ScrollView throws a ClassCastException if the passed view is some other type,
      // for example a view from a different layout that happens to contain all these ids.
      return new ActivityStampaUstawieniaLacznosciOnlineBinding((ScrollView) rootView, bSzukajWifi1,
          bSzukajWifi2, bSzukajWifi3, bSzukajWifi4, bSzukajWifi5,
          buttonUstawieniaLacznosciOnlineWifiOdczyt, buttonUstawieniaLacznosciOnlineWifiZapis,
          cOnlineBramaDomyslna, cOnlineDHCPWlaczone, cOnlineTrybOszczedzaniaEnergii,
          cOnlineWifiWlaczone, eOnlineHaslo1, eOnlineHaslo2, eOnlineHaslo3, eOnlineHaslo4,
          eOnlineHaslo5, eOnlineSSID1, eOnlineSSID2, eOnlineSSID3, eOnlineSSID4, eOnlineSSID5,
          layoutWifi, sOnlineMocNadawania, sOnlineNumerKluczaWEP1, sOnlineNumerKluczaWEP2,
          sOnlineNumerKluczaWEP3, sOnlineNumerKluczaWEP4, sOnlineNumerKluczaWEP5, sOnlineNumerSieci,
          sOnlineSzyfrowanie1, sOnlineSzyfrowanie2, sOnlineSzyfrowanie3, sOnlineSzyfrowanie4,
          sOnlineSzyfrowanie5, tOnlineWifiBrama, tOnlineWifiDNS1, tOnlineWifiDNS2, tOnlineWifiIP,
          tOnlineWifiMaska);
    }
    // Reached only through a break, so id is the first missing view's id. getResourceName turns
    // the numeric id into its resource name, so the message is readable without looking the number
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind and on both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
