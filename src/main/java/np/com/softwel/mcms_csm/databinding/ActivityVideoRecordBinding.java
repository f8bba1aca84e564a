/*
 * Binds the activity_video_record layout to typed fields: a Button, an EditText and a FrameLayout
 * under a ScrollView root. Both inflate overloads inflate that layout and delegate to bind. bind
 * looks up the three views by id and throws as soon as one is absent.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class ActivityVideoRecordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button mybutton;

  @NonNull
  public final EditText videoDesc;

  @NonNull
  public final FrameLayout videoview;

  private ActivityVideoRecordBinding(@NonNull ScrollView rootView, @NonNull Button mybutton,
      @NonNull EditText videoDesc, @NonNull FrameLayout videoview) {
    this.rootView = rootView;
    this.mybutton = mybutton;
    this.videoDesc = videoDesc;
    this.videoview = videoview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that root is the layout's own root. It is then added to
    // parent only on request, and a request with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks mybutton, then video_desc, then videoview, and stops at the first one that is not
    // found.
    missingId: {
      id = R.id.mybutton;
      Button mybutton = ViewBindings.findChildViewById(rootView, id);
      if (mybutton == null) {
        break missingId;
      }

      id = R.id.video_desc;
      EditText videoDesc = ViewBindings.findChildViewById(rootView, id);
      if (videoDesc == null) {
        break missingId;
      }

      id = R.id.videoview;
      // A view with the videoview id that is not a FrameLayout fails here with ClassCastException,
      // not with the missing-view message.
      FrameLayout videoview = ViewBindings.findChildViewById(rootView, id);
      if (videoview == null) {
        break missingId;
      }

      // All three lookups succeeded. The root itself must be a ScrollView for this cast to pass.
      return new ActivityVideoRecordBinding((ScrollView) rootView, mybutton, videoDesc, videoview);
    }
    // id is the one from the step that broke out of the block, so the message names exactly the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
