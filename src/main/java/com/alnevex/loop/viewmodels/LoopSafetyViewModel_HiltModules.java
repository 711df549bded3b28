/*
 * Ties LoopSafetyViewModel into Dagger's map multibindings, keyed by its class through
 * LazyClassKey. The abstract BindsModule method maps that key to the injected view model seen as a
 * ViewModel. KeyModule's provide adds true for the same key to a boolean map.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoopSafetyViewModel_HiltModules {
  private LoopSafetyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoopSafetyViewModel.class)
    public abstract ViewModel binds(LoopSafetyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoopSafetyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
