/*
 * Gives StepCounter, a LifecycleService, its Hilt-injected fields. onCreate first calls inject(),
 * which gets the service component from the lazily built ServiceComponentManager, casts it to
 * StepCounter_GeneratedInjector and has it fill this instance. The injected flag turns every later
 * inject() call into a no-op. The manager is built once and shared by every later
 * generatedComponent() call.
 */
package com.alnevex.loop.stepCount;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of StepCounter: its fields are injected from the service component in onCreate, before
 * the subclass's onCreate body runs, and only once per instance.
 */
public abstract class Hilt_StepCounter extends LifecycleService implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that reads it as non-null outside the lock also sees a fully built
   * manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked: the outer test skips the lock once the manager is set, and the inner one
    // stops two threads that both saw null from building two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so if injection throws, a later call will not
      // try again.
      injected = true;
      ((StepCounter_GeneratedInjector) this.generatedComponent()).injectStepCounter(UnsafeCasts.<StepCounter>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
