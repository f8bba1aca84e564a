/*
 * Binds a layout that shows one image, exposing its ImageView as ivViewImage under a root
 * LinearLayout. inflate builds the tree from view_full_image and passes it to bind, which finds
 * the image view or throws.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class ViewFullImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivViewImage;

  private ViewFullImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivViewImage) {
    this.rootView = rootView;
    this.ivViewImage = ivViewImage;
  }

  /**
   * Returns the layout root, the view a caller adds to the screen; the ImageView lies beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching still applies the root's XML layout_* attributes as
    // layout params fitted to that parent.
    View root = inflater.inflate(R.layout.view_full_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullImageBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_view_image;
      ImageView ivViewImage = ViewBindings.findChildViewById(rootView, id);
      if (ivViewImage == null) {
        break missingId;
      }

      return new ViewFullImageBinding((LinearLayout) rootView, ivViewImage);
    }
    // With one required view, id here is always R.id.iv_view_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
