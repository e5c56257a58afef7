/*
 * Shows the About screen with Jetpack Compose: onCreate sets content to a lambda that wraps an
 * AboutContentBody in AppTheme, which calls back into setupView through callSetupView. setupView
 * reads the strings, checks the payment feature flag and passes ten click callbacks to
 * AboutScreen. Each callback opens a page through AboutNavigator, posts an event and then opens a
 * page, or leaves the screen. After composing, setupView registers a restart lambda so Compose can
 * run it again. Calls to onBackPressed, including the one from the back callback, play the
 * backEnter and backExit animations.
 */
package uk.gov.valbelix.tflgo.about.view;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import anim.Animations;

import events.EmailUsEvent;
import events.PrivacyNoticeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import navigation.AboutNavigator;

import payment.PaymentFeatureStatusUseCase;

import strings.AboutStrings;

import theme.AppThemeKt;

public final class AboutActivity
  extends BaseActivity
{
  /**
   * Must be assigned before setupView first runs, since it is read through
   * getPaymentFeatureStatusUseCase, which throws while it is null.
   */
  public PaymentFeatureStatusUseCase paymentFeatureStatusUseCase;
  
  private final void setupView(Composer composer, int changed)
  {
    // The group opened here is closed by endRestartGroup below on every path; the fixed key lets
    // Compose match this group across recompositions.
    Composer restartComposer = composer.startRestartGroup(1828390044);
    // Start and end tracing are each guarded by isTraceInProgress and stay paired; an early return
    // placed between them would leave a trace event open.
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(1828390044, changed, -1, "uk.gov.valbelix.tflgo.about.view.AboutActivity.SetupView (AboutActivity.kt:45)");
    }
    AboutStrings strings = AboutStrings.INSTANCE;
    
    // Each local class below is a no-argument Kotlin Lambda whose invoke runs run() and returns
    // Unit, as Function0 needs a result; each captures AboutActivity.this so it acts on this
    // activity.
    final class OnTermsOfUseClick
      extends Lambda
            implements Function0
    {
      OnTermsOfUseClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        AboutNavigator.INSTANCE.openTermsOfUse(AboutActivity.this);
      }
    }
    
    final class OnAccessibilityClick
      extends Lambda
            implements Function0
    {
      OnAccessibilityClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        AboutNavigator.INSTANCE.openAccessibility(AboutActivity.this);
      }
    }
    
    final class OnCookiePolicyClick
      extends Lambda
            implements Function0
    {
      OnCookiePolicyClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        AboutNavigator.INSTANCE.openCookiePolicy(AboutActivity.this);
      }
    }
    
    final class OnPrivacyNoticeClick
      extends Lambda
            implements Function0
    {
      OnPrivacyNoticeClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        // The event is posted first and the page opened second; the email callback keeps the same
        // order.
        AboutActivity.this.getEventBus().post(new PrivacyNoticeEvent());
        AboutNavigator.INSTANCE.openPrivacyNotice(AboutActivity.this);
      }
    }
    
    final class OnLicencesClick
      extends Lambda
            implements Function0
    {
      OnLicencesClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        AboutNavigator.INSTANCE.openLicences(AboutActivity.this);
      }
    }
    
    final class OnPaymentTermsClick
      extends Lambda
            implements Function0
    {
      OnPaymentTermsClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        AboutNavigator.INSTANCE.openPaymentTerms(AboutActivity.this);
      }
    }
    
    final class OnRateAppClick
      extends Lambda
            implements Function0
    {
      OnRateAppClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        AboutNavigator.INSTANCE.openRateApp(AboutActivity.this);
      }
    }
    
    final class OnEmailUsClick
      extends Lambda
            implements Function0
    {
      OnEmailUsClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        AboutActivity.this.getEventBus().post(new EmailUsEvent());
        AboutNavigator.INSTANCE.openEmailUs(AboutActivity.this);
      }
    }
    
    final class OnBackClick
      extends Lambda
            implements Function0
    {
      OnBackClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        // Goes through the overridden onBackPressed below, so this button gets the same back
        // animation as any other call to it.
        AboutActivity.this.onBackPressed();
      }
    }
    
    final class OnCloseClick
      extends Lambda
            implements Function0
    {
      OnCloseClick()
      {
        super(0);
      }
      
      @Override
      public Object invoke()
      {
        run();
        return Unit.INSTANCE;
      }
      
      public final void run()
      {
        // finishAffinity finishes this activity along with the activities right below it that
        // share its affinity.
        AboutActivity.this.finishAffinity();
      }
    }
    
    // The third argument is true exactly when the payment feature is not enabled, so isEnabled()
    // false passes true; fresh callback objects are built on each run of setupView.
    AboutScreenKt.AboutScreen(strings.title(), strings.description(), !getPaymentFeatureStatusUseCase().isEnabled(), new OnTermsOfUseClick(), new OnAccessibilityClick(), new OnCookiePolicyClick(), new OnPrivacyNoticeClick(), new OnLicencesClick(),
        new OnPaymentTermsClick(), new OnRateAppClick(), new OnEmailUsClick(), new OnBackClick(), new OnCloseClick(), restartComposer, 0, 0);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    ScopeUpdateScope scope = restartComposer.endRestartGroup();
    // A null scope means there is nothing to restart, so no restart lambda is registered.
    if (scope == null) {
      return;
    }
    
    // Restarts this composable when its scope is recomposed.
    final class SetupViewContent
      extends Lambda
            implements Function2
    {
      SetupViewContent()
      {
        super(2);
      }
      
      @Override
      public Object invoke(Object object, Object object1) {
        invoke((Composer) object, ((Number) object1).intValue());
        return Unit.INSTANCE;
      }
      
      public final void invoke(Composer composer, int changedFlags)
      {
        // Reuses the changed value captured from the enclosing call with its low bit set, not the
        // changedFlags argument; for the call from AboutContentBody, 8 becomes 9.
        AboutActivity.callSetupView(AboutActivity.this, composer, changed | 1);
      }
    }
    
    scope.updateScope(new SetupViewContent());
  }
  
  /**
   * Static route into the private setupView, used by AboutContentBody, a separate class, and by
   * the restart lambda.
   */
  public static final void callSetupView(AboutActivity activity, Composer composer, int changed)
  {
    activity.setupView(composer, changed);
  }
  
  public final PaymentFeatureStatusUseCase getPaymentFeatureStatusUseCase()
  {
    // Intrinsics.throwUninitializedPropertyAccessException always throws, so the return null below
    // is never reached; callers get the assigned use case or an exception naming the property.
    PaymentFeatureStatusUseCase useCase = paymentFeatureStatusUseCase;
    if (useCase != null) {
      return useCase;
    }
    Intrinsics.throwUninitializedPropertyAccessException("paymentFeatureStatusUseCase");
    return null;
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // Called right after super so this animation pair applies to the back navigation that super
    // just performed.
    overridePendingTransition(Animations.backEnter, Animations.backExit);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Root content for setContent; it calls AppTheme with its first four arguments left null or
    // false, and an AboutContentBody remembered under a fixed key as the content.
    final class AboutScreenContent
      extends Lambda
            implements Function2
    {
      AboutScreenContent()
      {
        super(2);
      }

      @Override
      public Object invoke(Object object, Object object1)
      {
        invoke((Composer) object, ((Number) object1).intValue());
        return Unit.INSTANCE;
      }

      public final void invoke(Composer composer, int changed)
      {
        // The body is skipped only when changed masked with 0xb equals 2 and the composer is
        // skipping; changed 2 gives 2 and may skip, while changed 3 gives 3 and always composes.
        if ((changed & 0xb) == 2 && composer.getSkipping())
        {
          composer.skipToGroupEnd();
        }
        else
        {
          if (ComposerKt.isTraceInProgress())
          {
            ComposerKt.traceEventStart(535062314, changed, -1,
                "uk.gov.valbelix.tflgo.about.view.AboutActivity.onCreate.<anonymous> (AboutActivity.kt:35)");
          }
          AppThemeKt.AppTheme(null, false, false, null,
              (Function2) ComposableLambdaKt.composableLambda(composer, 988170035, true, new AboutContentBody(AboutActivity.this)), composer, 24576,
              15);
          if (ComposerKt.isTraceInProgress())
          {
            ComposerKt.traceEventEnd();
          }
        }
      }
    }
    // Installs the composition only after super.onCreate has run, so the About UI is built on a
    // fully created activity.
    ComponentActivityKt.setContent(this, null, ComposableLambdaKt.composableLambdaInstance(535062314, true, new AboutScreenContent()));
  }
}
