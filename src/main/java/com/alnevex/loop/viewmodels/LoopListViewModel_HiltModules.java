/*
 * Registers LoopListViewModel in two Dagger map multibindings under its class as a LazyClassKey.
 * BindsModule supplies the injected view model as a ViewModel value, and KeyModule supplies the
 * boolean true for the same key.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoopListViewModel_HiltModules {
  private LoopListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoopListViewModel.class)
    public abstract ViewModel binds(LoopListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoopListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
