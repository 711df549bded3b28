/*
 * Registers BabyLogViewModel in two Dagger maps keyed by its class. KeyModule adds a constant true
 * entry that marks the class as present, and BindsModule maps the same key to the injected
 * instance, typed as ViewModel.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BabyLogViewModel_HiltModules {
  private BabyLogViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BabyLogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BabyLogViewModel.class)
    public abstract ViewModel binds(BabyLogViewModel vm);
  }
}
