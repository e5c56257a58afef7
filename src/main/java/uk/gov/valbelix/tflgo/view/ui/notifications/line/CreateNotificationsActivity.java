/*
 * Shows the notification-creation screen with Jetpack Compose. onCreate sets a content lambda that
 * runs setupView inside AppTheme. setupView passes CreateNotificationsScreen.content two
 * callbacks: one goes back and one finishes the task's activities. Both callbacks are kept in the
 * composition, so recompositions reuse the same objects while the activity instance is unchanged.
 * Back navigation from the screen or from the system ends in onBackPressed, which adds a slide
 * transition.
 */
package uk.gov.valbelix.tflgo.view.ui.notifications.line;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import uk.gov.valbelix.gotfl.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CreateNotificationsActivity extends BaseComposeActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The outer lambda gets a fixed key so Compose can match it across recompositions, and
		// setContent installs it as the activity's whole UI.
		ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(482117935, true, new Function2<Composer, Integer, Unit>() {
			@Override
			public Unit invoke(Composer composer, Integer num) {
				render(composer, num.intValue());
				return Unit.INSTANCE;
			}
			
			public final void render(Composer composer, int changed) {
				// The body is skipped only when the change flags masked with 11 equal 2 and the
				// composer allows skipping; any other value renders again.
				if ((changed & 11) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
					return;
				}
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventStart(482117935, changed, -1, "uk.gov.valbelix.tflgo.view.ui.notifications.line.CreateNotificationsActivity.onCreate.<anonymous> (CreateNotificationsActivity.kt:20)");
				}
				// The inner lambda is made with composableLambda inside the current composer so it
				// is stored there, and it becomes AppTheme's content slot, which means setupView
				// always runs inside the theme.
				Function2 content = (Function2) ComposableLambdaKt.composableLambda(composer, -1810546760, true, new Function2<Composer, Integer, Unit>() {
					
					@Override
					public Unit invoke(Composer composer2, Integer num) {
						render(composer2, num.intValue());
						return Unit.INSTANCE;
					}
					
					public final void render(Composer composer2, int innerChanged) {
						if ((innerChanged & 11) == 2 && composer2.getSkipping()) {
							composer2.skipToGroupEnd();
							return;
						}
						if (ComposerKt.isTraceInProgress()) {
							ComposerKt.traceEventStart(-1810546760, innerChanged, -1, "uk.gov.valbelix.tflgo.view.ui.notifications.line.CreateNotificationsActivity.onCreate.<anonymous>.<anonymous> (CreateNotificationsActivity.kt:21)");
						}
						CreateNotificationsActivity.this.setupView(composer2, 0);
						if (ComposerKt.isTraceInProgress()) {
							ComposerKt.traceEventEnd();
						}
					}
				});
				theme.ThemeKt.AppTheme(null, false, false, null, content, composer, 24576, 15);
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventEnd();
				}
			}
		}));
	}
	
	private final void setupView(Composer composer, final int changed) {
		Composer restartGroup = composer.startRestartGroup(330449825);
		// Marks whether this activity instance changed since the last composition
		int dirty = (changed & 14) == 0 ? (restartGroup.changed(this) ? 4 : 2) | changed : changed;
		// With changed 0 and an unchanged activity, dirty is 2 and 2 & 11 is 2, so the body is
		// skipped when the composer allows it. A changed activity gives 4, which fails the test
		// and recomposes. If the caller already set bits in 14, dirty keeps changed as it is.
		if ((dirty & 11) == 2 && restartGroup.getSkipping()) {
			restartGroup.skipToGroupEnd();
		}
		else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(330449825, dirty, -1, "uk.gov.valbelix.tflgo.view.ui.notifications.line.CreateNotificationsActivity.SetupView (CreateNotificationsActivity.kt:30)");
			}
			// Each stored callback sits in its own replaceable group, closed before the next
			// opens, so the slots read by rememberedValue stay aligned between compositions.
			restartGroup.startReplaceableGroup(1157296644);
			boolean backChanged = restartGroup.changed(this);
			Object backCallback = restartGroup.rememberedValue();
			// A new callback is made only when the slot still holds the Empty sentinel (first
			// composition) or when this activity differs from the one stored; otherwise the stored
			// instance is reused.
			if (backChanged || backCallback == Composer.Companion.getEmpty()) {
				backCallback = new Function0<Unit>() {
					
					@Override
					public Unit invoke() {
						goBack();
						return Unit.INSTANCE;
					}
					
					public final void goBack() {
						CreateNotificationsActivity.this.onBackPressed();
					}
				};
				restartGroup.updateRememberedValue(backCallback);
			}
			restartGroup.endReplaceableGroup();
			final Function0 onBack = (Function0) backCallback;
			restartGroup.startReplaceableGroup(1157296644);
			boolean finishChanged = restartGroup.changed(this);
			Object finishCallback = restartGroup.rememberedValue();
			if (finishChanged || finishCallback == Composer.Companion.getEmpty()) {
				finishCallback = new Function0<Unit>() {
					
					@Override
					public Unit invoke() {
						finishAll();
						return Unit.INSTANCE;
					}
					
					public final void finishAll() {
						// finishAffinity finishes this activity and the activities below it in the
						// task that share its affinity.
						CreateNotificationsActivity.this.finishAffinity();
					}
				};
				restartGroup.updateRememberedValue(finishCallback);
			}
			restartGroup.endReplaceableGroup();
			CreateNotificationsScreen.content(onBack, (Function0) finishCallback, restartGroup, 0);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		// endRestartGroup is reached on both the skip path and the render path, so it always pairs
		// with startRestartGroup; a null scope leaves nothing to register.
		ScopeUpdateScope scope = restartGroup.endRestartGroup();
		if (scope == null) {
			return;
		}
		scope.updateScope(new Function2<Composer, Integer, Unit>() {
			
			@Override
			public Unit invoke(Composer composer2, Integer num) {
				render(composer2, num.intValue());
				return Unit.INSTANCE;
			}
			
			public final void render(Composer composer2, int innerChanged) {
				// Bit 0 is set, so dirty & 11 always has bit 0 set and can never equal 2. For
				// example, changed 0 becomes 1 and dirty becomes 3 or 5, so a restart always
				// renders instead of skipping.
				CreateNotificationsActivity.this.setupView(composer2, changed | 1);
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// This runs after super so the slide animations replace the transition that super's back
		// handling starts; the screen's back callback and the system back button both come here.
		super.onBackPressed();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
	}
	
}
