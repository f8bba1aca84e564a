// Stand-in for androidx.viewbinding:viewbinding, which no registry here serves: the lookup that
// the generated binding classes use to find a child view by id.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {}

    /** The view with this id among rootView's children, searched depth first, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id) {
                return (T) child;
            }
            T found = findChildViewById(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
