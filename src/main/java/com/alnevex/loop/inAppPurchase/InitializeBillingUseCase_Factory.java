/*
 * Supplies InitializeBillingUseCase objects to Dagger. Each get() call reads one BillingRepository
 * from the stored provider and hands it to newInstance, which constructs a new use case around it.
 */
package com.alnevex.loop.inAppPurchase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitializeBillingUseCase_Factory implements Factory<InitializeBillingUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  public InitializeBillingUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public InitializeBillingUseCase get() {
    // This factory adds no caching of its own. Repeated calls share a repository only if the
    // provider returns the same instance.
    return newInstance(billingRepositoryProvider.get());
  }

  public static InitializeBillingUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new InitializeBillingUseCase_Factory(billingRepositoryProvider);
  }

  public static InitializeBillingUseCase newInstance(BillingRepository billingRepository) {
    return new InitializeBillingUseCase(billingRepository);
  }
}
