/*
 * Binds a grid cell made of an image and a caption, giving typed access to the photo ImageView and
 * the tvCaption TextView. Either inflate method builds the view tree from gridview_single_layout
 * and hands it to bind, which can also wrap a root that was inflated elsewhere.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class GridviewSingleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView tvCaption;

  /**
   * Private, so bind is the only way to get an instance, and every field holds a view that was
   * actually found.
   */
  private GridviewSingleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView photo,
      @NonNull TextView tvCaption) {
    this.rootView = rootView;
    this.photo = photo;
    this.tvCaption = tvCaption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewSingleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewSingleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return the parent instead of
    // this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.gridview_single_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewSingleLayoutBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.tv_caption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout, the root of this layout; any other type
      // fails with ClassCastException.
      return new GridviewSingleLayoutBinding((RelativeLayout) rootView, photo, tvCaption);
    }
    // getResourceName gives the package:type/entry form, so a missing caption yields a message
    // ending in id/tv_caption.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
