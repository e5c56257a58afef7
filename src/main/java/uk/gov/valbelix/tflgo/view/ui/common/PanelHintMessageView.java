/*
 * Displays a hint panel that starts transparent, fades in on setShown(true) and goes transparent
 * at once on setShown(false); each change first cancels the one shared fade animator, so an old
 * fade cannot override the new alpha.
 */
package uk.gov.valbelix.tflgo.view.ui.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import databinding.PanelHintMessageBinding;

public final class PanelHintMessageView extends FrameLayout {
    private final PanelHintMessageBinding binding;
    private ObjectAnimator fadeAnimator;

    public PanelHintMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PanelHintMessageBinding binding = PanelHintMessageBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = binding;
        setAlpha(0.0f);
    }

    private final void hide() {
        if (fadeAnimator != null) {
            // Otherwise a fade that is still running would raise alpha again after it is set to 0.
            fadeAnimator.cancel();
        }
        setAlpha(0.0f);
    }

    private final void fadeIn() {
        if (isFullyVisible()) {
            return;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Starting from the current alpha lets a half-finished fade continue: at 0.4 it animates
        // from 0.4 to 1.0 instead of restarting at 0.
        fadeAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(), 1.0f);
        fadeAnimator.start();
    }

    // Visible and fully opaque.
    public final boolean isFullyVisible() {
        // 0 is View.VISIBLE.
        return getVisibility() == 0 && getAlpha() == 1.0f;
    }

    public final void setShown(boolean z) {
        if (z) {
            fadeIn();
        } else {
            hide();
        }
    }

    public final PanelHintMessageBinding getBinding() {
        return binding;
    }

    public enum ExpandState {
        NONE,
        PREVIEW,
        EXPANDED
    }

    public enum StopLineMode {
        STOP,
        LINE
    }
}
