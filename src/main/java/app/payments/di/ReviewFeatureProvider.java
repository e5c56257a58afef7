/*
 * Combines the BuyTravelCardService from ReviewSourceProvider with a TravelCardMapper into an
 * app.travelcard BuyTravelCardRepository by calling PaymentModule's
 * provideBuyTravelCardRepository.
 */
package app.payments.di;

import buytravelcard.BuyTravelCardService;

import app.travelcard.TravelCardMapper;
import app.travelcard.BuyTravelCardRepository;

public abstract class ReviewFeatureProvider implements inject.Factory {
    public static BuyTravelCardRepository provide(PaymentModule paymentModule, BuyTravelCardService buyTravelCardService, TravelCardMapper travelCardMapper) {
        return (BuyTravelCardRepository) inject.ProvisionChecks.checkNotNull(paymentModule.provideBuyTravelCardRepository(buyTravelCardService, travelCardMapper));
    }
}
