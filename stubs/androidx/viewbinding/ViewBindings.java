// Stand-in for androidx.viewbinding, which no registry here serves: only what the classes in
// com.bt.car.databinding call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Lookups for the binding classes. */
public final class ViewBindings {
  private ViewBindings() {
  }

  /** The view with this id below rootView (rootView itself is not searched), or null. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (rootView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) rootView;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = group.getChildAt(i).findViewById(id);
        if (found != null) {
          return (T) found;
        }
      }
    }
    return null;
  }
}
