/*
 * Binds the pop_language_selection layout: a ConstraintLayout root with two flag images and a
 * Guideline, looked up by id in bind after inflate builds the tree, failing with the name of the
 * first absent id.
 */
package com.bt.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt.car.R;

public final class PopLanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView esFlag;

  /**
   * The Guideline is a required child too, so a layout without it fails to bind even though a
   * Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ukFlag;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private PopLanguageSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView esFlag, @NonNull Guideline guideline, @NonNull ImageView ukFlag) {
    this.rootView = rootView;
    this.esFlag = esFlag;
    this.guideline = guideline;
    this.ukFlag = ukFlag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's layout params here; the manual addView below needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLanguageSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.es_flag;
      ImageView esFlag = ViewBindings.findChildViewById(rootView, id);
      if (esFlag == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.uk_flag;
      ImageView ukFlag = ViewBindings.findChildViewById(rootView, id);
      if (ukFlag == null) {
        break missingId;
      }

      return new PopLanguageSelectionBinding((ConstraintLayout) rootView, esFlag, guideline,
          ukFlag);
    }
    // Reached by a break from the labelled block, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
