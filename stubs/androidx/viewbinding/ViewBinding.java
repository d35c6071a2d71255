// Stand-in for androidx.viewbinding, which no registry here serves: only what the classes in
// com.bt.car.databinding call.
package androidx.viewbinding;

import android.view.View;

/** A class bound to one inflated layout. */
public interface ViewBinding {
  /** The layout's root view. */
  View getRoot();
}
