/*
 * Describes the account operations, each returning a Kovenant Deferred that is later resolved with
 * the result or rejected with an Exception. Only getUser and reportAbuse take a user id, so
 * implementations must find the current user elsewhere for the other per-user calls.
 * changePassword, logout, register and restoreSession resolve with AuthenticationCredentials.
 */
package com.mellaza.account;

import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.user.UserProfile;

import nl.komponents.kovenant.Deferred;

public interface UserRepository {
    public Deferred<Boolean, Exception> forgotPassword(String username);

    public Deferred<AuthenticationCredentials, Exception> changePassword(String newPassword);

    public Deferred<UserProfile, Exception> getUser(String userId);

    public Deferred<AuthenticationCredentials, Exception> logout();

    public Deferred<ResultModel, Exception> updateUser(UserProfile profile);

    public Deferred<ResultModel, Exception> deleteAccount();

    public Deferred<OfferDetailWrapper, Exception> getUserRequests();

    public Deferred<OfferDetailWrapper, Exception> getUserOffers();

    public Deferred<AuthenticationCredentials, Exception> register(AuthenticationCredentials credentials);

    public Deferred<ResultModel, Exception> reportAbuse(String userId, String reason, Offer offer);

    public Deferred<AuthenticationCredentials, Exception> restoreSession(AuthenticationCredentials credentials);
}
