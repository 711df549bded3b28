/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>, where get() boxes the constant true,
 * and create() returns one shared instance that the nested holder class builds when it is first
 * used.
 */
package com.alnevex.loop;

import dagger.internal.Factory;

public final class ApplicationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static ApplicationViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return ApplicationViewModel_HiltModules.KeyModule.provide();
    }

    private static final class InstanceHolder {
        private static final ApplicationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ApplicationViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
