/*
 * Binds the adapter_device_item layout, a LinearLayout root holding a connect button and two text
 * views, with the same inflate-then-bind flow: each child is looked up by id, and the first one
 * missing raises a NullPointerException that names it.
 */
package com.bt.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt.car.R;

public final class AdapterDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGoConnect;

  @NonNull
  public final TextView tvAdapterDeviceMac;

  @NonNull
  public final TextView tvAdapterDeviceName;

  /**
   * Private; built only by bind once all three children have been found.
   */
  private AdapterDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGoConnect, @NonNull TextView tvAdapterDeviceMac,
      @NonNull TextView tvAdapterDeviceName) {
    this.rootView = rootView;
    this.btnGoConnect = btnGoConnect;
    this.tvAdapterDeviceMac = tvAdapterDeviceMac;
    this.tvAdapterDeviceName = tvAdapterDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater uses parent only for layout params; attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_go_connect;
      Button btnGoConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnGoConnect == null) {
        break missingId;
      }

      id = R.id.tv_adapter_device_mac;
      TextView tvAdapterDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvAdapterDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_adapter_device_name;
      TextView tvAdapterDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdapterDeviceName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new AdapterDeviceItemBinding((LinearLayout) rootView, btnGoConnect, tvAdapterDeviceMac,
          tvAdapterDeviceName);
    }
    // id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
