/*
 * Middle step between AccessFeatureProvider and ReviewFeatureProvider: PaymentModule wraps the
 * BuyTravelCardApi into the BuyTravelCardService that ReviewFeatureProvider needs.
 */
package app.payments.di;

import buytravelcard.BuyTravelCardApi;
import buytravelcard.BuyTravelCardService;

public abstract class ReviewSourceProvider implements inject.Factory {
    public static BuyTravelCardService provide(PaymentModule paymentModule, BuyTravelCardApi buyTravelCardApi) {
        return (BuyTravelCardService) inject.ProvisionChecks.checkNotNull(paymentModule.provideBuyTravelCardService(buyTravelCardApi));
    }
}
