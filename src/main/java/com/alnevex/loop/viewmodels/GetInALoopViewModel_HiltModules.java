/*
 * Registers GetInALoopViewModel in two class-keyed maps. BindsModule exposes the constructed view
 * model as a ViewModel, and KeyModule stores true so Hilt treats the class as one it can supply.
 * Neither module can be instantiated, since each holds only static or abstract bindings.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GetInALoopViewModel_HiltModules {
  private GetInALoopViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GetInALoopViewModel.class)
    public abstract ViewModel binds(GetInALoopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GetInALoopViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
