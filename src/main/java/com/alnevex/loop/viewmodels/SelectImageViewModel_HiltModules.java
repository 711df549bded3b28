/*
 * Registers SelectImageViewModel with Dagger under its class as a LazyClassKey in two map
 * multibindings. BindsModule binds the key to the injected view model as a ViewModel. KeyModule's
 * provide contributes true for the same key to a map of booleans.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SelectImageViewModel_HiltModules {
  private SelectImageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SelectImageViewModel.class)
    public abstract ViewModel binds(SelectImageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SelectImageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
