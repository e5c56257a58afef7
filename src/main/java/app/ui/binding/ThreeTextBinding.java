/*
 * Binds a ConstraintLayout root holding a nested ConstraintLayout and three text views. bind looks
 * up the nested layout, then the first, second and third text views, each search reached only if
 * the previous one succeeded. It builds the binding from all four views plus the root. Any failed
 * lookup sends control to the single throw at the end.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ThreeTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    private ThreeTextBinding(@NonNull final ConstraintLayout rootLayout,
        @NonNull final ConstraintLayout contentLayout, @NonNull final TextView firstText,
        @NonNull final TextView secondText, @NonNull final TextView thirdText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    public static ThreeTextBinding bind(@NonNull View view) {
        // Updating id before every search means the throw reports the lookup that failed; for
        // instance, if the content layout and first text are found but the second is not, the
        // message names threeTextSecond.
        int id = ResourceIds.threeTextContent;
        ConstraintLayout contentLayout_ = ViewBindings.findChildViewById(view, id);
        if (contentLayout_ != null) {
            id = ResourceIds.threeTextFirst;
            TextView firstText_ = ViewBindings.findChildViewById(view, id);
            if (firstText_ != null) {
                id = ResourceIds.threeTextSecond;
                TextView secondText_ = ViewBindings.findChildViewById(view, id);
                if (secondText_ != null) {
                    id = ResourceIds.threeTextThird;
                    TextView thirdText_ = ViewBindings.findChildViewById(view, id);
                    if (thirdText_ != null) {
                        // The root is cast only at this point, so a root that is not a
                        // ConstraintLayout fails with ClassCastException only after all four
                        // children were found.
                        return new ThreeTextBinding((ConstraintLayout) view, contentLayout_, firstText_, secondText_, thirdText_);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
