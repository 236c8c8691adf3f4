/*
 * Binds layout activity_stampa_ustawienia_lacznosci_online_rndis: under a ScrollView root it
 * exposes three buttons, two checkboxes, two TextViews, the layoutEthernet container and five
 * EditText fields. Several field names and ids, such as tOnlineLANIP and layoutEthernet, match
 * those of the Ethernet binding; R.id values are shared across the app, but each bind searches
 * only its own root, so the two never mix views. inflate passes the new tree to bind, which
 * accepts it only when all thirteen views are found.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaUstawieniaLacznosciOnlineRndisBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineLANOdczyt;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineLANZapis;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineRNDISODomyslne;

  @NonNull
  public final CheckBox cEthernetWlaczony;

  @NonNull
  public final CheckBox cOnlineBramaDomyslna;

  /**
   * Typed as TextView; a Button or EditText with this id would also pass, since both extend
   * TextView.
   */
  @NonNull
  public final TextView lRNDISInfo1;

  @NonNull
  public final TextView lRNDISInfo2;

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
   * Reached only from bind, so every argument has already been found and null-checked.
   */
  private ActivityStampaUstawieniaLacznosciOnlineRndisBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonUstawieniaLacznosciOnlineLANOdczyt,
      @NonNull Button buttonUstawieniaLacznosciOnlineLANZapis,
      @NonNull Button buttonUstawieniaLacznosciOnlineRNDISODomyslne,
      @NonNull CheckBox cEthernetWlaczony, @NonNull CheckBox cOnlineBramaDomyslna,
      @NonNull TextView lRNDISInfo1, @NonNull TextView lRNDISInfo2,
      @NonNull LinearLayout layoutEthernet, @NonNull EditText tOnlineLANBrama,
      @NonNull EditText tOnlineLANDNS1, @NonNull EditText tOnlineLANDNS2,
      @NonNull EditText tOnlineLANIP, @NonNull EditText tOnlineLANMaska) {
    this.rootView = rootView;
    this.buttonUstawieniaLacznosciOnlineLANOdczyt = buttonUstawieniaLacznosciOnlineLANOdczyt;
    this.buttonUstawieniaLacznosciOnlineLANZapis = buttonUstawieniaLacznosciOnlineLANZapis;
    this.buttonUstawieniaLacznosciOnlineRNDISODomyslne = buttonUstawieniaLacznosciOnlineRNDISODomyslne;
    this.cEthernetWlaczony = cEthernetWlaczony;
    this.cOnlineBramaDomyslna = cOnlineBramaDomyslna;
    this.lRNDISInfo1 = lRNDISInfo1;
    this.lRNDISInfo2 = lRNDISInfo2;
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
  public static ActivityStampaUstawieniaLacznosciOnlineRndisBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the returned root has no layout parameters from
    // the XML until placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineRndisBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the result is the layout's root; asking the inflater to attach
    // would return parent instead, and bind would be handed parent rather than this layout's root.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online_rndis, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineRndisBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // id is updated before each of the thirteen lookups so that, after any break, it names the
    // view that was not found; the order of these steps decides which one is reported when several
    // are absent.
    missingId: {
      id = R.id.buttonUstawieniaLacznosciOnlineLANOdczyt;
      Button buttonUstawieniaLacznosciOnlineLANOdczyt = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineLANOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineLANZapis;
      Button buttonUstawieniaLacznosciOnlineLANZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineLANZapis == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineRNDISODomyslne;
      Button buttonUstawieniaLacznosciOnlineRNDISODomyslne = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineRNDISODomyslne == null) {
        break missingId;
      }

      id = R.id.cEthernetWlaczony;
      CheckBox cEthernetWlaczony = ViewBindings.findChildViewById(rootView, id);
      if (cEthernetWlaczony == null) {
        break missingId;
      }

      id = R.id.cOnlineBramaDomyslna;
      CheckBox cOnlineBramaDomyslna = ViewBindings.findChildViewById(rootView, id);
      if (cOnlineBramaDomyslna == null) {
        break missingId;
      }

      id = R.id.lRNDISInfo1;
      // The lookup returns null when no descendant has this id, which breaks out and reports
      // lRNDISInfo1; a view of the wrong type throws ClassCastException here instead.
      TextView lRNDISInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (lRNDISInfo1 == null) {
        break missingId;
      }

      id = R.id.lRNDISInfo2;
      TextView lRNDISInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (lRNDISInfo2 == null) {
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

      // The root is cast to ScrollView, so a layout with a different top element throws
      // ClassCastException at this point.
      return new ActivityStampaUstawieniaLacznosciOnlineRndisBinding((ScrollView) rootView,
          buttonUstawieniaLacznosciOnlineLANOdczyt, buttonUstawieniaLacznosciOnlineLANZapis,
          buttonUstawieniaLacznosciOnlineRNDISODomyslne, cEthernetWlaczony, cOnlineBramaDomyslna,
          lRNDISInfo1, lRNDISInfo2, layoutEthernet, tOnlineLANBrama, tOnlineLANDNS1, tOnlineLANDNS2,
          tOnlineLANIP, tOnlineLANMaska);
    }
    // Only a break reaches here. The label and the String share the name missingId without
    // clashing; the message becomes the fixed prefix plus a name in package:type/entry form, e.g.
    // ending in id/tOnlineLANMaska when that field is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
