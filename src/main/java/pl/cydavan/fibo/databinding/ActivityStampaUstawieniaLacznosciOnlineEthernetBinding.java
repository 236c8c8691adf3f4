/*
 * Wraps the view tree of layout activity_stampa_ustawienia_lacznosci_online__ethernet in typed,
 * non-null references: two buttons, two checkboxes, the layoutEthernet container and five EditText
 * fields under a ScrollView root. Both inflate overloads end in bind, which looks up every view by
 * id under the root and builds the object only when all ten are present, so any instance already
 * has every field set. The object holds no state beyond these references, so reading or changing
 * what the fields show goes straight to the views.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaUstawieniaLacznosciOnlineEthernetBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind; getRoot hands out this same object on every call.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineLANOdczyt;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineLANZapis;

  @NonNull
  public final CheckBox cOnlineBramaDomyslna;

  @NonNull
  public final CheckBox cOnlineDHCPWlaczone;

  @NonNull
  public final LinearLayout layoutEthernet;

  @NonNull
  public final EditText tOnlineLANBrama;

  @NonNull
  public final EditText tOnlineLANDNS1;

  @NonNull
  public final EditText tOnlineLANDNS2;

  @NonNull
  public final EditText tOnlineLANIP;

  @NonNull
  public final EditText tOnlineLANMaska;

  /**
   * Private, so bind is the only way in; it stores the references unchecked because bind has
   * already rejected nulls.
   */
  private ActivityStampaUstawieniaLacznosciOnlineEthernetBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonUstawieniaLacznosciOnlineLANOdczyt,
      @NonNull Button buttonUstawieniaLacznosciOnlineLANZapis, @NonNull CheckBox cOnlineBramaDomyslna,
      @NonNull CheckBox cOnlineDHCPWlaczone, @NonNull LinearLayout layoutEthernet,
      @NonNull EditText tOnlineLANBrama, @NonNull EditText tOnlineLANDNS1,
      @NonNull EditText tOnlineLANDNS2, @NonNull EditText tOnlineLANIP,
      @NonNull EditText tOnlineLANMaska) {
    this.rootView = rootView;
    this.buttonUstawieniaLacznosciOnlineLANOdczyt = buttonUstawieniaLacznosciOnlineLANOdczyt;
    this.buttonUstawieniaLacznosciOnlineLANZapis = buttonUstawieniaLacznosciOnlineLANZapis;
    this.cOnlineBramaDomyslna = cOnlineBramaDomyslna;
    this.cOnlineDHCPWlaczone = cOnlineDHCPWlaczone;
    this.layoutEthernet = layoutEthernet;
    this.tOnlineLANBrama = tOnlineLANBrama;
    this.tOnlineLANDNS1 = tOnlineLANDNS1;
    this.tOnlineLANDNS2 = tOnlineLANDNS2;
    this.tOnlineLANIP = tOnlineLANIP;
    this.tOnlineLANMaska = tOnlineLANMaska;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineEthernetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineEthernetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than
    // parent, which is what bind needs; parent still supplies layout parameters, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online__ethernet, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, despite the
      // @Nullable on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineEthernetBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed;
    // lookups run in field order, so if several are missing only the first in that order is
    // reported.
    missingId: {
      id = R.id.buttonUstawieniaLacznosciOnlineLANOdczyt;
      // findChildViewById is generic, so a view with this id that is not a Button fails the
      // assignment with ClassCastException before the null check.
      Button buttonUstawieniaLacznosciOnlineLANOdczyt = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineLANOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineLANZapis;
      Button buttonUstawieniaLacznosciOnlineLANZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineLANZapis == null) {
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

      id = R.id.layoutEthernet;
      LinearLayout layoutEthernet = ViewBindings.findChildViewById(rootView, id);
      if (layoutEthernet == null) {
        break missingId;
      }

      id = R.id.tOnlineLANBrama;
      EditText tOnlineLANBrama = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineLANBrama == null) {
        break missingId;
      }

      id = R.id.tOnlineLANDNS1;
      EditText tOnlineLANDNS1 = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineLANDNS1 == null) {
        break missingId;
      }

      id = R.id.tOnlineLANDNS2;
      EditText tOnlineLANDNS2 = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineLANDNS2 == null) {
        break missingId;
      }

      id = R.id.tOnlineLANIP;
      EditText tOnlineLANIP = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineLANIP == null) {
        break missingId;
      }

      id = R.id.tOnlineLANMaska;
      EditText tOnlineLANMaska = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineLANMaska == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ScrollView; another root type throws
      // ClassCastException here even after all ten views were found.
      return new ActivityStampaUstawieniaLacznosciOnlineEthernetBinding((ScrollView) rootView,
          buttonUstawieniaLacznosciOnlineLANOdczyt, buttonUstawieniaLacznosciOnlineLANZapis,
          cOnlineBramaDomyslna, cOnlineDHCPWlaczone, layoutEthernet, tOnlineLANBrama, tOnlineLANDNS1,
          tOnlineLANDNS2, tOnlineLANIP, tOnlineLANMaska);
    }
    // Reached only through a break. The String may share the label's name because Java keeps
    // labels in a separate namespace. getResourceName gives the package:type/entry form, e.g.
    // ending in id/tOnlineLANIP when that EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
