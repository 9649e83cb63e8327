package com.mellaza.account;

import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.user.UserProfile;

import nl.komponents.kovenant.Deferred;

public interface UserRepository {
    public Deferred<Boolean, Exception> forgotPassword(String username);

    public Deferred<AuthenticationCredentials, Exception> loginWithToken(String token);

    public Deferred<UserProfile, Exception> getUser(String userId);

    public Deferred<AuthenticationCredentials, Exception> currentSession();

    public Deferred<ResultModel, Exception> updateUser(UserProfile profile);

    public Deferred<ResultModel, Exception> logout();

    public Deferred<OfferDetailWrapper, Exception> getUserRequests();

    public Deferred<OfferDetailWrapper, Exception> getUserOffers();

    public Deferred<AuthenticationCredentials, Exception> refreshSession(AuthenticationCredentials credentials);

    public Deferred<ResultModel, Exception> createOffer(String type, String category, Offer offer);

    public Deferred<AuthenticationCredentials, Exception> restoreSession(AuthenticationCredentials credentials);
}
