/*
 * Registers BabyViewModel under its class key in two Dagger maps. A constant true entry from
 * KeyModule marks it present, and BindsModule maps that key to the injected instance upcast to
 * ViewModel.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BabyViewModel_HiltModules {
  private BabyViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BabyViewModel.class)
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
    @LazyClassKey(BabyViewModel.class)
    public abstract ViewModel binds(BabyViewModel vm);
  }
}
