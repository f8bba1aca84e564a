/*
 * Wraps the custom_spinner_dropdown layout, whose root is a single TextView and the only view this
 * binding holds. The inflate overloads inflate the layout and hand it to bind, which rejects null
 * and casts the root.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import np.com.softwel.mcms_csm.R;

public final class CustomSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CustomSpinnerDropdownBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the TextView itself comes back. Attaching it needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerDropdownBinding bind(@NonNull View rootView) {
    // Fails with the parameter name before the cast could be reached with null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any root that is not a TextView.
    return new CustomSpinnerDropdownBinding((TextView) rootView);
  }
}
