/*
 * Registers AddMeetupViewModel in two Dagger map multibindings under one lazy class key.
 * BindsModule puts the injected instance into a ViewModel map, and KeyModule puts the constant
 * true into a Boolean map.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddMeetupViewModel_HiltModules {
  private AddMeetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddMeetupViewModel.class)
    public abstract ViewModel binds(AddMeetupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddMeetupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
