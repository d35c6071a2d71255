/*
 * Binds the activity_main layout to typed fields: inflate builds the view tree, and bind looks up
 * each required child by id and, once all are found, passes them to the private constructor. A
 * missing child stops the lookups at the first absent id and throws with that id's resource name.
 * The root must be a ConstraintLayout, because bind casts it.
 */
package com.bt.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt.car.BatteryView;
import com.bt.car.PressImageView;
import com.bt.car.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root is held privately and returned by getRoot; every other field is public and final, set
   * once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryView bvBattery;

  @NonNull
  public final ImageView horizontalBtn;

  @NonNull
  public final ImageView ivConnected;

  /**
   * The four direction views and ivTurnBack are PressImageView rather than plain ImageView, so
   * bind's lookup expects that type for these ids.
   */
  @NonNull
  public final PressImageView ivDown;

  @NonNull
  public final PressImageView ivLeft;

  @NonNull
  public final PressImageView ivRight;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final PressImageView ivTurnBack;

  @NonNull
  public final ImageView ivUnconnected;

  @NonNull
  public final PressImageView ivUp;

  @NonNull
  public final ImageView scLight;

  @NonNull
  public final ImageView scTrubo;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvConnectText;

  @NonNull
  public final TextView tvDisconnectText;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final ImageView verticalBtn;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView bvBattery, @NonNull ImageView horizontalBtn,
      @NonNull ImageView ivConnected, @NonNull PressImageView ivDown,
      @NonNull PressImageView ivLeft, @NonNull PressImageView ivRight,
      @NonNull ImageView ivSettings, @NonNull PressImageView ivTurnBack,
      @NonNull ImageView ivUnconnected, @NonNull PressImageView ivUp, @NonNull ImageView scLight,
      @NonNull ImageView scTrubo, @NonNull TextView tvBattery, @NonNull TextView tvConnectText,
      @NonNull TextView tvDisconnectText, @NonNull TextView tvSettings,
      @NonNull ImageView verticalBtn) {
    this.rootView = rootView;
    this.bvBattery = bvBattery;
    this.horizontalBtn = horizontalBtn;
    this.ivConnected = ivConnected;
    this.ivDown = ivDown;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivSettings = ivSettings;
    this.ivTurnBack = ivTurnBack;
    this.ivUnconnected = ivUnconnected;
    this.ivUp = ivUp;
    this.scLight = scLight;
    this.scTrubo = scTrubo;
    this.tvBattery = tvBattery;
    this.tvConnectText = tvConnectText;
    this.tvDisconnectText = tvDisconnectText;
    this.tvSettings = tvSettings;
    this.verticalBtn = verticalBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // without adding it; the attach is done separately below and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it, and
    // because id is assigned before every lookup, it then names exactly the view that was not
    // found.
    missingId: {
      id = R.id.bv_battery;
      BatteryView bvBattery = ViewBindings.findChildViewById(rootView, id);
      if (bvBattery == null) {
        break missingId;
      }

      id = R.id.horizontal_btn;
      ImageView horizontalBtn = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBtn == null) {
        break missingId;
      }

      id = R.id.iv_connected;
      ImageView ivConnected = ViewBindings.findChildViewById(rootView, id);
      if (ivConnected == null) {
        break missingId;
      }

      id = R.id.iv_down;
      PressImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_left;
      PressImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      PressImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_turn_back;
      PressImageView ivTurnBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnBack == null) {
        break missingId;
      }

      id = R.id.iv_unconnected;
      ImageView ivUnconnected = ViewBindings.findChildViewById(rootView, id);
      if (ivUnconnected == null) {
        break missingId;
      }

      id = R.id.iv_up;
      PressImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.sc_light;
      ImageView scLight = ViewBindings.findChildViewById(rootView, id);
      if (scLight == null) {
        break missingId;
      }

      // Ids are checked in this fixed order, so when several views are absent the first one in
      // this sequence is the one reported.
      id = R.id.sc_trubo;
      ImageView scTrubo = ViewBindings.findChildViewById(rootView, id);
      if (scTrubo == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_connect_text;
      TextView tvConnectText = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectText == null) {
        break missingId;
      }

      id = R.id.tv_disconnect_text;
      TextView tvDisconnectText = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectText == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.vertical_btn;
      ImageView verticalBtn = ViewBindings.findChildViewById(rootView, id);
      if (verticalBtn == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, bvBattery, horizontalBtn,
          ivConnected, ivDown, ivLeft, ivRight, ivSettings, ivTurnBack, ivUnconnected, ivUp, scLight,
          scTrubo, tvBattery, tvConnectText, tvDisconnectText, tvSettings, verticalBtn);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/name, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
