/*
 * Wraps an inflated bottom_sheet view tree and exposes its web view and Compose loading view as
 * final fields. Callers either call inflate, which creates the tree and hands its root to bind, or
 * pass an existing root straight to bind. bind looks up each child by ID, stops at the first
 * absent one and throws, and otherwise builds the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds bottom_sheet, the sign-in web page of MsalFragment.
 */
public final class BottomSheetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WebView webView;

    @NonNull
    public final ComposeView loadingView;

    private BottomSheetBinding(@NonNull FrameLayout rootView, @NonNull WebView webView,
            @NonNull ComposeView loadingView) {
        this.rootView = rootView;
        this.webView = webView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into LayoutParams at
        // inflation time, and the new tree is not attached anywhere.
        return bind(inflater.inflate(R.layout.bottom_sheet, null, false));
    }

    @NonNull
    public static BottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ComposeView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The cast requires the given root to be a FrameLayout, so any other root type throws
            // ClassCastException here after both lookups have passed.
            return new BottomSheetBinding((FrameLayout) rootView, webView, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
