/*
 * Gives the application its dependency graph. The component manager holds a supplier that builds
 * the singleton component with this application as its context, and generatedComponent reads the
 * component through that manager. onCreate injects the application before calling super.onCreate,
 * and the injected flag stops a second call to hiltInternalInject from injecting again.
 */
package com.alnevex.loop;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of LoopApplication: builds the singleton component from the application context on first
 * use, and injects the application in onCreate, before the subclass's onCreate body runs.
 */
public abstract class Hilt_LoopApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier is built here but runs only when the manager first asks for the component, so the
   * context module receives a fully constructed application.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerLoopApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_LoopApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((LoopApplication_GeneratedInjector) generatedComponent()).injectLoopApplication(UnsafeCasts.<LoopApplication>unsafeCast(this));
    }
  }
}
