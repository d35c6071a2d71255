/*
 * Binds the pop_devices layout, whose RelativeLayout root must contain a RecyclerView with id
 * rc_device; inflate creates the views and bind checks for that one child.
 */
package com.bt.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt.car.R;

public final class PopDevicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rcDevice;

  private PopDevicesBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rcDevice) {
    this.rootView = rootView;
    this.rcDevice = rcDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root manually keeps parent's layout params
    // while leaving the attach optional.
    View root = inflater.inflate(R.layout.pop_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDevicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, a missing rc_device is the only way the error path below is reached.
      id = R.id.rc_device;
      RecyclerView rcDevice = ViewBindings.findChildViewById(rootView, id);
      if (rcDevice == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root type fails here.
      return new PopDevicesBinding((RelativeLayout) rootView, rcDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
