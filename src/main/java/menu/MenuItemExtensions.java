/*
 * Static wrappers pass a content description or tooltip text to a SupportMenuItem and return the
 * MenuItem that the item's own setter returns, so calls can be chained.
 */
package menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemExtensions {
    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem item, CharSequence value) {
        return item.setContentDescription(value);
    }

    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem item, CharSequence value) {
        return item.setTooltipText(value);
    }
}
