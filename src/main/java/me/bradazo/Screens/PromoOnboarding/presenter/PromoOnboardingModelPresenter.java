/*
 * Callbacks through which PromoOnboardingModel reports the outcome of an order-id request: a
 * parsed response or an error.
 */
package me.bradazo.Screens.PromoOnboarding.presenter;

import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;

public interface PromoOnboardingModelPresenter {
	void metaOrderIdResponse(MetaOrderIdResponse metaOrderIdResponse);

	void errorResponse();
}
