/*
 * Registers AddBabyLogViewModel in two Dagger map multibindings under the same lazy class key.
 * BindsModule adds the injected instance to a map of ViewModel, and KeyModule adds the constant
 * true to a map of Boolean.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddBabyLogViewModel_HiltModules {
  private AddBabyLogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddBabyLogViewModel.class)
    public abstract ViewModel binds(AddBabyLogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddBabyLogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
