/*
 * Connects the map screen's menu controls to a MapMenuListener and keeps their state and
 * visibility up to date; the controls are a search container plus locate, line-status, step-free
 * and settings buttons. observeLifecycle must run first, because it looks up the context and every
 * control. initialiseControls then attaches click handlers and accessibility text and puts the
 * locate button in NotTracking. setListener must be called before any tap, since each handler
 * throws while no listener is set. The line-status icon follows a read flag kept in
 * AppPreferences; a tap on that button sets the flag and redraws the icon, and showControls and
 * hideControls slide the search container and toggle the other buttons.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import app.mobile.core.shared.ui.accessibility.AccessibilityHelper;

import uk.gov.valbelix.gotfl.R;
import uk.gov.valbelix.tflgo.data.persistence.AppPreferences;
import uk.gov.valbelix.tflgo.model.enums.SharedPreferenceType;
import uk.gov.valbelix.tflgo.utilities.extension.CanvasExtensionsKt;
import uk.gov.valbelix.tflgo.view.custom.LocateUserFloatingActionButton;
import uk.gov.valbelix.tflgo.view.custom.ObdeVioFloatingActionButton;

public final class MapMenuViewSlice extends BaseViewSlice {

    /**
     * Callbacks for the menu's taps; the slice only forwards them, apart from the step-free state
     * and the line-status read flag, which it updates itself.
     */
    public interface MapMenuListener {
        void onObdeVioChanged();

        void onLineStatusClicked();

        void onLocateClicked();

        void onSearchClicked();

        void onSettingsClicked();
    }

    /**
     * All of these control and context fields stay null until observeLifecycle fills them, and
     * most methods below throw an uninitialized-property exception when they find one still null.
     */
    private ConstraintLayout searchContainer;
    private FloatingActionButton lineStatusFab;
    private ObdeVioFloatingActionButton obdeVioFab;
    private LocateUserFloatingActionButton locateFab;
    private MaterialButton settingsFab;
    private Context context;
    /**
     * Held from setListener onward; the click handlers read it at tap time, not when they are
     * attached, so it may be set after initialiseControls as long as that happens before the first
     * tap.
     */
    private MapMenuListener listener;

    /**
     * Stores the line-status read flag: updateLineStatusIcon reads it, and the line-status tap
     * handler writes it.
     */
    private final AppPreferences sharedPreferences;

    /**
     * The preferences store is required; a null argument is rejected at once rather than on the
     * first icon update.
     */
    public MapMenuViewSlice(AppPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * The base class is called first, then the context and each control are looked up by id; a
     * missing id fails its null check, and a view of another type fails its cast. Every method
     * that touches a control depends on this having run.
     */
    @Override
    public void observeLifecycle(Lifecycle lifeCycle, View view) {
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        Intrinsics.checkNotNullParameter(view, "view");
        super.observeLifecycle(lifeCycle, view);

        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        this.context = context;

        View findViewById = view.findViewById(R.id.map_search_box);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.map_search_box)");
        this.searchContainer = (ConstraintLayout) findViewById;

        View findViewById2 = view.findViewById(R.id.search_box_status_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.search_box_status_btn)");
        this.lineStatusFab = (FloatingActionButton) findViewById2;

        View findViewById3 = view.findViewById(R.id.step_free_fab);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.step_free_fab)");
        this.obdeVioFab = (ObdeVioFloatingActionButton) findViewById3;

        View findViewById4 = view.findViewById(R.id.location_fab);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.location_fab)");
        this.locateFab = (LocateUserFloatingActionButton) findViewById4;

        View findViewById5 = view.findViewById(R.id.settings_fab);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.settings_fab)");
        this.settingsFab = (MaterialButton) findViewById5;
    }

    /**
     * Runs as one nested chain, in this order: locate, line status, step-free, settings, search
     * container. A field still null stops the chain with an exception at that point, and the steps
     * before it stay applied.
     */
    private void setUpClickListeners() {
        LocateUserFloatingActionButton locateFab2 = this.locateFab;
        if (locateFab2 != null) {
            CanvasExtensionsKt.prepareControl(locateFab2);
            LocateUserFloatingActionButton locateFab3 = this.locateFab;
            if (locateFab3 != null) {
                locateFab3.setOnClickListener(new View.OnClickListener() {
                    @Override public final void onClick(View it) {
                        invokeLocateListener();
                    }
                });
                // Draws the line-status icon from the stored flag before any tap, so it is correct
                // from the start.
                updateLineStatusIcon();
                FloatingActionButton floatingActionButton = this.lineStatusFab;
                if (floatingActionButton != null) {
                    CanvasExtensionsKt.prepareControl(floatingActionButton);
                    FloatingActionButton floatingActionButton2 = this.lineStatusFab;
                    if (floatingActionButton2 != null) {
                        // This first handler only forwards to onLineStatusClicked; it is replaced
                        // a few steps below.
                        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
                            @Override public final void onClick(View it) {
                                MapMenuListener mapMenuListener = MapMenuViewSlice.this.listener;
                                if (mapMenuListener != null) {
                                    mapMenuListener.onLineStatusClicked();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                                    throw null;
                                }
                            }
                        });
                        FloatingActionButton floatingActionButton3 = this.lineStatusFab;
                        if (floatingActionButton3 != null) {
                            Context context2 = this.context;
                            if (context2 != null) {
                                // The line-status button's spoken description and accessibility
                                // action label both come from string resources, so the context
                                // must already be set.
                                floatingActionButton3.setContentDescription(context2.getString(R.string.btn_linestatus_content_description));
                                AccessibilityHelper accessibilityHelper = AccessibilityHelper.INSTANCE;
                                FloatingActionButton floatingActionButton4 = this.lineStatusFab;
                                if (floatingActionButton4 != null) {
                                    Context context3 = this.context;
                                    if (context3 != null) {
                                        String string = context3.getString(R.string.btn_linestatus_action);
                                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.btn_linestatus_action)");
                                        accessibilityHelper.setAccessibilityAction(floatingActionButton4, string);
                                        FloatingActionButton floatingActionButton5 = this.lineStatusFab;
                                        if (floatingActionButton5 != null) {
                                            // A view keeps one click listener, so this one
                                            // replaces the handler set above and is the one that
                                            // runs on a tap.
                                            floatingActionButton5.setOnClickListener(new View.OnClickListener() {
                                                @Override public final void onClick(View it) {
                                                    // The flag is stored before the callback and the
                                                    // icon refresh, so updateLineStatusIcon already sees
                                                    // true and shows the read icon.
                                                    MapMenuViewSlice.this.sharedPreferences.put(SharedPreferenceType.LINE_STATUS_READ, true);
                                                    MapMenuListener mapMenuListener = MapMenuViewSlice.this.listener;
                                                    if (mapMenuListener != null) {
                                                        mapMenuListener.onLineStatusClicked();
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                                                        throw null;
                                                    }
                                                    updateLineStatusIcon();
                                                }
                                            });
                                            ObdeVioFloatingActionButton obdeVioFloatingActionButton = this.obdeVioFab;
                                            if (obdeVioFloatingActionButton != null) {
                                                CanvasExtensionsKt.prepareControl(obdeVioFloatingActionButton);
                                                ObdeVioFloatingActionButton obdeVioFloatingActionButton2 = this.obdeVioFab;
                                                if (obdeVioFloatingActionButton2 != null) {
                                                    // Step-free state is flipped locally in
                                                    // toggleObdeVioMode, not by the listener.
                                                    obdeVioFloatingActionButton2.setOnClickListener(new View.OnClickListener() {
                                                        @Override public final void onClick(View it) {
                                                            toggleObdeVioMode();
                                                        }
                                                    });
                                                    // The settings button gets a click handler for
                                                    // onSettingsClicked, then a description and
                                                    // accessibility action from string resources, in the
                                                    // same way as the line-status button.
                                                    MaterialButton materialButton = this.settingsFab;
                                                    if (materialButton != null) {
                                                        CanvasExtensionsKt.prepareControl(materialButton);
                                                        MaterialButton materialButton2 = this.settingsFab;
                                                        if (materialButton2 != null) {
                                                            materialButton2.setOnClickListener(new View.OnClickListener() {
                                                                @Override public final void onClick(View it) {
                                                                    MapMenuListener mapMenuListener = MapMenuViewSlice.this.listener;
                                                                    if (mapMenuListener != null) {
                                                                        mapMenuListener.onSettingsClicked();
                                                                    } else {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                                                                        throw null;
                                                                    }
                                                                }
                                                            });
                                                            Button button = this.settingsFab;
                                                            if (button != null) {
                                                                Context context4 = this.context;
                                                                if (context4 != null) {
                                                                    button.setContentDescription(context4.getString(R.string.btn_submenu_content_description));
                                                                    MaterialButton materialButton3 = this.settingsFab;
                                                                    if (materialButton3 != null) {
                                                                        Context context5 = this.context;
                                                                        if (context5 != null) {
                                                                            String string2 = context5.getString(R.string.btn_submenu_action);
                                                                            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.btn_submenu_action)");
                                                                            accessibilityHelper.setAccessibilityAction(materialButton3, string2);
                                                                            // The whole search container is the tap target for
                                                                            // onSearchClicked, and it gets its own description
                                                                            // and accessibility action.
                                                                            ViewGroup viewGroup = this.searchContainer;
                                                                            if (viewGroup != null) {
                                                                                viewGroup.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override public final void onClick(View it) {
                                                                                        MapMenuListener mapMenuListener = MapMenuViewSlice.this.listener;
                                                                                        if (mapMenuListener != null) {
                                                                                            mapMenuListener.onSearchClicked();
                                                                                        } else {
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("listener");
                                                                                            throw null;
                                                                                        }
                                                                                    }
                                                                                });
                                                                                ViewGroup viewGroup2 = this.searchContainer;
                                                                                if (viewGroup2 != null) {
                                                                                    Context context6 = this.context;
                                                                                    if (context6 != null) {
                                                                                        viewGroup2.setContentDescription(context6.getString(R.string.btn_whereto_content_description));
                                                                                        ConstraintLayout constraintLayout = this.searchContainer;
                                                                                        if (constraintLayout != null) {
                                                                                            Context context7 = this.context;
                                                                                            if (context7 != null) {
                                                                                                String string3 = context7.getString(R.string.btn_whereto_action);
                                                                                                Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.btn_whereto_action)");
                                                                                                accessibilityHelper.setAccessibilityAction(constraintLayout, string3);
                                                                                                // Normal exit, reached only once every control and
                                                                                                // the context were found set; each throw below
                                                                                                // belongs to one of the null checks above.
                                                                                                return;
                                                                                            }
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("context");
                                                                                            throw null;
                                                                                        }
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                                                                                        throw null;
                                                                                    }
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                                                    throw null;
                                                                                }
                                                                                Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                                                                                throw null;
                                                                            }
                                                                            Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                                                                            throw null;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("context");
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("fabSettings");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("fabSettings");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("fabSettings");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("fabSettings");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("fabObdeVio");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("fabObdeVio");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("fabLineStatus");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("fabLineStatus");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("fabLineStatus");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("fabLineStatus");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fabLineStatus");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
        throw null;
    }

    /**
     * Must be called before the first tap, because each handler throws while the listener is null;
     * calling it again replaces the listener.
     */
    public final void setListener(MapMenuListener listener2) {
        Intrinsics.checkNotNullParameter(listener2, "listener");
        this.listener = listener2;
    }

    /**
     * Picks the foreground drawable from the stored read flag: true shows ic_status_event_dark,
     * and false shows ic_status_disrupted. The method throws if the button or the context was
     * never set.
     */
    private void updateLineStatusIcon() {
        ImageButton imageButton = this.lineStatusFab;
        if (imageButton != null) {
            boolean lineStatusRead = this.sharedPreferences.isLineStatusRead();
            Context context2;
            int iconRes;
            if (lineStatusRead) {
                Context context3 = this.context;
                if (context3 != null) {
                    context2 = context3;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                iconRes = R.drawable.ic_status_event_dark;
            } else if (!lineStatusRead) {
                Context context4 = this.context;
                if (context4 != null) {
                    context2 = context4;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                iconRes = R.drawable.ic_status_disrupted;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // The icon is set as the button's foreground, not as its image.
            imageButton.setForeground(ContextCompat.getDrawable(context2, iconRes));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fabLineStatus");
        throw null;
    }

    /**
     * Sets the step-free button's state without calling onObdeVioChanged. Use this to mirror
     * state held elsewhere, and toggleObdeVioMode for user taps.
     */
    public final void setObdeVioModeEnabled(boolean obdeVioModeEnabled) {
        ObdeVioFloatingActionButton obdeVioFloatingActionButton = this.obdeVioFab;
        if (obdeVioFloatingActionButton != null) {
            obdeVioFloatingActionButton.setObdeVioModeEnabled(obdeVioModeEnabled);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabObdeVio");
            throw null;
        }
    }

    /**
     * Forwards a locate tap to the listener, and throws if setListener has not been called yet.
     */
    private void invokeLocateListener() {
        MapMenuListener mapMenuListener = this.listener;
        if (mapMenuListener != null) {
            mapMenuListener.onLocateClicked();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
    }

    /**
     * Handles a step-free tap. The button state is flipped first, so it already holds the new
     * value when onObdeVioChanged fires. For example, enabled true becomes false, then the
     * listener is called.
     */
    private void toggleObdeVioMode() {
        ObdeVioFloatingActionButton obdeVioFloatingActionButton = this.obdeVioFab;
        if (obdeVioFloatingActionButton != null) {
            ObdeVioFloatingActionButton obdeVioFloatingActionButton2 = this.obdeVioFab;
            if (obdeVioFloatingActionButton2 != null) {
                obdeVioFloatingActionButton.setObdeVioModeEnabled(!obdeVioFloatingActionButton2.getObdeVioModeEnabled());
                MapMenuListener mapMenuListener = this.listener;
                if (mapMenuListener != null) {
                    mapMenuListener.onObdeVioChanged();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fabObdeVio");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabObdeVio");
            throw null;
        }
    }

    /**
     * Must follow observeLifecycle, because it reads the fields that method fills. The locate
     * button starts in NotTracking until one of the other locate-state setters is called.
     */
    public final void initialiseControls() {
        setUpClickListeners();
        setLocateStateNotTracking();
    }

    /**
     * The search container slides in first, then the step-free, settings and locate buttons are
     * shown; lineStatusFab is not touched here. A control still unset throws when it is reached,
     * and the steps before it stay applied.
     */
    public final void showControls() {
        showSearchContainer();
        ObdeVioFloatingActionButton obdeVioFloatingActionButton = this.obdeVioFab;
        if (obdeVioFloatingActionButton != null) {
            CanvasExtensionsKt.showControl(obdeVioFloatingActionButton);
            MaterialButton materialButton = this.settingsFab;
            if (materialButton != null) {
                CanvasExtensionsKt.showControl(materialButton);
                LocateUserFloatingActionButton locateUserFloatingActionButton = this.locateFab;
                if (locateUserFloatingActionButton != null) {
                    CanvasExtensionsKt.showControl(locateUserFloatingActionButton);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fabSettings");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabObdeVio");
            throw null;
        }
    }

    /**
     * Mirrors showControls: the search container starts its slide-out, then the same three buttons
     * are hidden, and lineStatusFab is again left as it is.
     */
    public final void hideControls() {
        hideSearchContainer();
        ObdeVioFloatingActionButton obdeVioFloatingActionButton = this.obdeVioFab;
        if (obdeVioFloatingActionButton != null) {
            CanvasExtensionsKt.hideControl(obdeVioFloatingActionButton);
            MaterialButton materialButton = this.settingsFab;
            if (materialButton != null) {
                CanvasExtensionsKt.hideControl(materialButton);
                LocateUserFloatingActionButton locateUserFloatingActionButton = this.locateFab;
                if (locateUserFloatingActionButton != null) {
                    CanvasExtensionsKt.hideControl(locateUserFloatingActionButton);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fabSettings");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabObdeVio");
            throw null;
        }
    }

    /**
     * Makes the container visible (0 is View.VISIBLE) and clickable, shifts it down by its own
     * height, then animates it back to 0 so it slides up into place. For example, a 120 px
     * container starts at translationY 120 and ends at 0; before layout its height is 0, so no
     * slide is seen.
     */
    private void showSearchContainer() {
        ViewGroup viewGroup = this.searchContainer;
        if (viewGroup != null) {
            viewGroup.setVisibility(0);
            ViewGroup viewGroup2 = this.searchContainer;
            if (viewGroup2 != null) {
                viewGroup2.setClickable(true);
                ViewGroup viewGroup3 = this.searchContainer;
                if (viewGroup3 != null) {
                    if (viewGroup3 != null) {
                        viewGroup3.setTranslationY((float) viewGroup3.getHeight());
                        ViewGroup viewGroup4 = this.searchContainer;
                        if (viewGroup4 != null) {
                            viewGroup4.animate().translationY(0.0f).start();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
            throw null;
        }
    }

    /**
     * The container slides down by its own height, and only when the animation ends is it set to
     * GONE (8) and made unclickable. It therefore stays visible and tappable while it moves; for
     * example, a 120 px container animates to translationY 120 before it disappears.
     */
    private void hideSearchContainer() {
        ViewGroup viewGroup = this.searchContainer;
        if (viewGroup != null) {
            ViewPropertyAnimator animate = viewGroup.animate();
            ViewGroup viewGroup2 = this.searchContainer;
            if (viewGroup2 != null) {
                animate.translationY((float) viewGroup2.getHeight()).withEndAction(new Runnable() {
                    @Override public final void run() {
                        ConstraintLayout constraintLayout = MapMenuViewSlice.this.searchContainer;
                        if (constraintLayout != null) {
                            constraintLayout.setVisibility(8);
                            ConstraintLayout constraintLayout2 = MapMenuViewSlice.this.searchContainer;
                            if (constraintLayout2 != null) {
                                constraintLayout2.setClickable(false);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                            throw null;
                        }
                    }
                }).start();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
            throw null;
        }
    }

    /**
     * initialiseControls calls this one, so NotTracking is the starting state. This setter and the
     * three below each pass one LocateState to the button, and each throws if observeLifecycle has
     * not bound the button yet.
     */
    public final void setLocateStateNotTracking() {
        LocateUserFloatingActionButton locateUserFloatingActionButton = this.locateFab;
        if (locateUserFloatingActionButton != null) {
            locateUserFloatingActionButton.setState(LocateUserFloatingActionButton.LocateState.NotTracking);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
            throw null;
        }
    }

    public final void setLocateStateTracking() {
        LocateUserFloatingActionButton locateUserFloatingActionButton = this.locateFab;
        if (locateUserFloatingActionButton != null) {
            locateUserFloatingActionButton.setState(LocateUserFloatingActionButton.LocateState.Tracking);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
            throw null;
        }
    }

    public final void setLocateStateGpsOff() {
        LocateUserFloatingActionButton locateUserFloatingActionButton = this.locateFab;
        if (locateUserFloatingActionButton != null) {
            locateUserFloatingActionButton.setState(LocateUserFloatingActionButton.LocateState.GpsOff);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
            throw null;
        }
    }

    public final void setLocateStateLostSignal() {
        LocateUserFloatingActionButton locateUserFloatingActionButton = this.locateFab;
        if (locateUserFloatingActionButton != null) {
            locateUserFloatingActionButton.setState(LocateUserFloatingActionButton.LocateState.LostSignal);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fabLocation");
            throw null;
        }
    }
}
