/*
 * Wraps the component_button_layout layout, whose root is itself the only bound view, a Button.
 * The inflate overloads inflate it and call bind. bind needs no id lookup: it casts the root and
 * stores it twice, as rootView and as btnComponent.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import np.com.softwel.mcms_csm.R;

public final class ComponentButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnComponent;

  private ComponentButtonLayoutBinding(@NonNull Button rootView, @NonNull Button btnComponent) {
    this.rootView = rootView;
    this.btnComponent = btnComponent;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentButtonLayoutBinding bind(@NonNull View rootView) {
    // With no lookup here, a null root would otherwise fail only at the cast, so this check makes
    // it fail first with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // btnComponent and getRoot() return the same object. A root that is not a Button throws
    // ClassCastException here.
    Button btnComponent = (Button) rootView;

    return new ComponentButtonLayoutBinding((Button) rootView, btnComponent);
  }
}
