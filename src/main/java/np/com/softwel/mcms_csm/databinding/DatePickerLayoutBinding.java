/*
 * Binds the date_picker_layout layout: three Spinners with ids sp_day, sp_month and sp_year and a
 * TextView with id tv_title, all under a ScrollView root. The inflate overloads inflate the layout
 * and delegate to bind. bind looks up the four views in that order and throws naming the first one
 * that is absent.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class DatePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner spDay;

  @NonNull
  public final Spinner spMonth;

  @NonNull
  public final Spinner spYear;

  @NonNull
  public final TextView tvTitle;

  private DatePickerLayoutBinding(@NonNull ScrollView rootView, @NonNull Spinner spDay,
      @NonNull Spinner spMonth, @NonNull Spinner spYear, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.spDay = spDay;
    this.spMonth = spMonth;
    this.spYear = spYear;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is the layout's own root, since attachToRoot is false. attachToParent
    // set to true adds it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A missing sp_day is reported even if the other three are also absent, because the block
    // stops at the first null.
    missingId: {
      id = R.id.sp_day;
      Spinner spDay = ViewBindings.findChildViewById(rootView, id);
      if (spDay == null) {
        break missingId;
      }

      id = R.id.sp_month;
      Spinner spMonth = ViewBindings.findChildViewById(rootView, id);
      if (spMonth == null) {
        break missingId;
      }

      id = R.id.sp_year;
      Spinner spYear = ViewBindings.findChildViewById(rootView, id);
      if (spYear == null) {
        break missingId;
      }

      // tv_title is also used by the splash screen layout. Because the lookup only searches this
      // root's descendants, the same id in another layout does not interfere.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a ScrollView, or this cast throws
      // ClassCastException.
      return new DatePickerLayoutBinding((ScrollView) rootView, spDay, spMonth, spYear, tvTitle);
    }
    // Turns the id from the failed step into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
