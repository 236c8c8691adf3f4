/*
 * Binds a ScrollView-rooted layout holding two buttons and exposes them as typed fields. Both
 * inflate overloads funnel into bind, which checks both ids before calling the private
 * constructor. An instance therefore always carries both buttons, and a missing one raises an
 * exception that names its id.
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

public final class ActivityStampaUstawieniaLacznosciOnlineWifiWyborModuluBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonOnlineWifiModulWewnetrzny;

  @NonNull
  public final Button buttonOnlineWifiModulZewnetrzny;

  private ActivityStampaUstawieniaLacznosciOnlineWifiWyborModuluBinding(
      @NonNull ScrollView rootView, @NonNull Button buttonOnlineWifiModulWewnetrzny,
      @NonNull Button buttonOnlineWifiModulZewnetrzny) {
    this.rootView = rootView;
    this.buttonOnlineWifiModulWewnetrzny = buttonOnlineWifiModulWewnetrzny;
    this.buttonOnlineWifiModulZewnetrzny = buttonOnlineWifiModulZewnetrzny;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineWifiWyborModuluBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is used here, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineWifiWyborModuluBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only shapes layout parameters; attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online_wifi_wybor_modulu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineWifiWyborModuluBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error: if both buttons are absent, the message names
      // buttonOnlineWifiModulWewnetrzny because it is checked first.
      id = R.id.buttonOnlineWifiModulWewnetrzny;
      Button buttonOnlineWifiModulWewnetrzny = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineWifiModulWewnetrzny == null) {
        break missingId;
      }

      id = R.id.buttonOnlineWifiModulZewnetrzny;
      Button buttonOnlineWifiModulZewnetrzny = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineWifiModulZewnetrzny == null) {
        break missingId;
      }

      // Reached only with both buttons found; the cast throws ClassCastException if rootView is
      // not a ScrollView.
      return new ActivityStampaUstawieniaLacznosciOnlineWifiWyborModuluBinding(
          (ScrollView) rootView, buttonOnlineWifiModulWewnetrzny, buttonOnlineWifiModulZewnetrzny);
    }
    // Maps the int id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
