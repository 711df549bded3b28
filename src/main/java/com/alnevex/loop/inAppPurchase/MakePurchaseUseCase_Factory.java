/*
 * Supplies MakePurchaseUseCase objects to Dagger. Each get() call reads one BillingRepository from
 * the stored provider and hands it to newInstance, which constructs a new use case around it.
 */
package com.alnevex.loop.inAppPurchase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MakePurchaseUseCase_Factory implements Factory<MakePurchaseUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  public MakePurchaseUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public MakePurchaseUseCase get() {
    // This factory does no caching. Whether purchases go through a shared repository depends on
    // how that provider is bound.
    return newInstance(billingRepositoryProvider.get());
  }

  public static MakePurchaseUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new MakePurchaseUseCase_Factory(billingRepositoryProvider);
  }

  public static MakePurchaseUseCase newInstance(BillingRepository billingRepository) {
    return new MakePurchaseUseCase(billingRepository);
  }
}
