/*
 * Supplies GetPurchaseStateUseCase objects to Dagger. Each get() call reads one BillingRepository
 * from the stored provider and hands it to newInstance, which constructs a new use case around it.
 */
package com.alnevex.loop.inAppPurchase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPurchaseStateUseCase_Factory implements Factory<GetPurchaseStateUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  public GetPurchaseStateUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetPurchaseStateUseCase get() {
    // This factory does no caching. Whether several use cases end up sharing one repository
    // depends entirely on how that provider is bound.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPurchaseStateUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPurchaseStateUseCase_Factory(billingRepositoryProvider);
  }

  public static GetPurchaseStateUseCase newInstance(BillingRepository billingRepository) {
    return new GetPurchaseStateUseCase(billingRepository);
  }
}
