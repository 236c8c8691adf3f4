// Stand-in for androidx.viewbinding.ViewBindings (view-binding runtime, not served by Maven Central):
// finds a child view by id below a root, as the generated binding classes ask.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup grupa = (ViewGroup) rootView;
        for (int i = 0; i < grupa.getChildCount(); i++) {
            View widok = grupa.getChildAt(i).findViewById(id);
            if (widok != null) {
                return (T) widok;
            }
        }
        return null;
    }
}
