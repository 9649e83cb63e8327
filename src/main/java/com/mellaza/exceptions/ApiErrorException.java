/*
 * Carries a failed API call as an unchecked exception: the status code and raw response body
 * passed in, plus an error number, reason string and description. The constructor also tries to
 * read these three values from the body as JSON through Gson. When the body parses into an error
 * model, the model's three values replace the passed-in ones; otherwise the passed-in values stay.
 * getErrorCode then turns the final reason into a string resource id for display, and
 * isUserNotFound and isInvalidPassword test for two specific reasons. Equality, hashing and
 * toString all cover the same five fields.
 */
package com.mellaza.exceptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellaza.appcontext.json.GsonHolder;
import com.mellaza.common.models.api.ApiErrorModel;
import com.mellaza.appcontext.StringResIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiErrorException extends RuntimeException {
    /**
     * Kept exactly as passed in; the body parse never touches it, and it appears in the exception
     * message, toString, equals and hashCode.
     */
    private final int statusCode;
    /**
     * Raw response body; the constructor feeds it to Gson, so its JSON shape decides whether
     * error, reason and description get replaced.
     */
    private final String response;
    /**
     * These three start as constructor arguments and are not final because the constructor
     * overwrites them when the body parses into an error model.
     */
    private int error;
    private String reason;
    private String description;

    /**
     * Maps the reason reported by the API to a string resource id.
     */
    public final int getErrorCode() {
        // Reads reason as it stands after the constructor's parse, so a parsed body's reason wins
        // over the argument. Matching is exact and case-sensitive: a reason that differs in case,
        // spacing or punctuation falls through to defaultError, not generalError. A null reason
        // makes this String switch throw NullPointerException. Example: "too small" returns
        // generalError, while "start in past" returns startInPast.
        switch (reason) {
            // The token and server-failure reasons in this run all yield generalError, so the user
            // sees one shared message for them.
            case "token expired/reauth required":
                return StringResIds.generalError;

            case "token expired/refresh required":
                return StringResIds.generalError;

            case "token corrupt":
                return StringResIds.generalError;

            case "invalid token payload":
                return StringResIds.generalError;

            case "error setting user":
                return StringResIds.generalError;

            case "internal server error":
                return StringResIds.generalError;

            case "error changing user password":
                return StringResIds.changePasswordError;

            case "error getting account information":
                return StringResIds.accountInfoError;

            case "error wrong version":
                return StringResIds.generalError;

            case "error wrong type":
                return StringResIds.wrongType;

            case "invalid token signature":
                return StringResIds.generalError;

            case "error writing image":
                return StringResIds.imageUploadError;

            case "error updating image":
                return StringResIds.imageUploadError;

            case "error getting image":
                return StringResIds.loadImageError;

            case "error deleting image":
                return StringResIds.deleteImageError;

            case "user is only allowed to update/delete his own offer images":
                return StringResIds.notOwnOfferImage;

            // From here through the request-shape reasons down to "gender invalid", every case
            // returns generalError.
            case "missing parameter":
                return StringResIds.generalError;

            case "wrong type":
                return StringResIds.generalError;

            case "too big":
                return StringResIds.generalError;

            case "too small":
                return StringResIds.generalError;

            case "too many entries":
                return StringResIds.generalError;

            case "wrong token method":
                return StringResIds.generalError;

            case "forbidden":
                return StringResIds.generalError;

            case "unauthorized":
                return StringResIds.generalError;

            case "parameter undefined":
                return StringResIds.generalError;

            case "handlers must be unique":
                return StringResIds.generalError;

            case "error getting data":
                return StringResIds.generalError;

            case "missing token":
                return StringResIds.generalError;

            case "token transport invalid":
                return StringResIds.generalError;

            case "invalid api branch":
                return StringResIds.generalError;

            case "invalid api version":
                return StringResIds.generalError;

            case "unknown path":
                return StringResIds.generalError;

            case "method not allowed":
                return StringResIds.generalError;

            case "gender invalid":
                return StringResIds.generalError;

            // "missing user", "registration error", "error logging in" and "invalid type" all map
            // to userError.
            case "missing user":
                return StringResIds.userError;

            case "invalid user":
                return StringResIds.invalidUser;

            case "registration error":
                return StringResIds.userError;

            // "missing password" and "password empty" share missingPassword, while "password too
            // short" and "invalid password" each get their own id.
            case "missing password":
                return StringResIds.missingPassword;

            case "password too short":
                return StringResIds.passwordTooShort;

            case "invalid password":
                return StringResIds.invalidPassword;

            case "password empty":
                return StringResIds.missingPassword;

            // The eight date reasons from here down to "latest start time before earliest start
            // time" all share invalidDates; only "start in past" gets a separate id.
            case "no weekday specified":
                return StringResIds.invalidDates;

            case "invalid serial dates":
                return StringResIds.invalidDates;

            case "latest start datetime before earliest start datetime":
                return StringResIds.invalidDates;

            case "dates not changeable":
                return StringResIds.invalidDates;

            case "serial dates are unchangeable":
                return StringResIds.invalidDates;

            case "invalid min start":
                return StringResIds.invalidDates;

            case "invalid max start":
                return StringResIds.invalidDates;

            case "latest start time before earliest start time":
                return StringResIds.invalidDates;

            case "start in past":
                return StringResIds.startInPast;

            case "missing country":
                return StringResIds.missingCountry;

            case "invalid country":
                return StringResIds.invalidLocation;

            case "missing first name":
                return StringResIds.missingFirstName;

            case "missing last name":
                return StringResIds.missingLastName;

            case "locale invalid":
                return StringResIds.generalError;

            case "user not found":
                return StringResIds.userNotFound;

            case "user already exists":
                return StringResIds.userExists;

            case "thirdparty profile error":
                return StringResIds.thirdPartyProfileError;

            case "error logging in":
                return StringResIds.userError;

            // Matched character for character against the server's text, so this label must keep
            // exactly this spelling to be reached.
            case "category and unit are imcompatible":
                return StringResIds.invalidCategory;

            case "incompatible option id":
                return StringResIds.invalidCategory;

            case "incompatible option value":
                return StringResIds.invalidCategory;

            case "serial number and offer id are incompatible":
                return StringResIds.serialOfferMismatch;

            case "invalid category":
                return StringResIds.invalidCategory;

            // The escape is a non-breaking space, so only a reason with that exact character
            // between the two words matches here; an ordinary space falls through to defaultError.
            case "category\u00a0is incompatible":
                return StringResIds.invalidCategory;

            case "invalid transport type":
                return StringResIds.invalidTransportType;

            case "invalid price type":
                return StringResIds.invalidPrice;

            case "invalid unit":
                return StringResIds.invalidUnit;

            case "invalid type":
                return StringResIds.userError;

            case "invalid price":
                return StringResIds.invalidPrice;

            case "inactive offers can't be updated":
                return StringResIds.inactiveOffer;

            case "not your own communication":
                return StringResIds.notOwnCommunication;

            case "send message failed":
                return StringResIds.sendMessageFailed;

            case "communication already exists":
                return StringResIds.communicationExists;

            case "invalid serial id":
                return StringResIds.invalidSerialId;

            // Location problems map to invalidLocation: bad stops, country, city or continent,
            // missing lat/lon, and an incomplete offer.
            case "invalid stops":
                return StringResIds.invalidLocation;

            case "missing country-iso and search param":
                return StringResIds.missingSearchParams;

            case "routes meta data missing":
                return StringResIds.generalError;

            case "routes definition missing":
                return StringResIds.generalError;

            case "error sending push notification":
                return StringResIds.generalError;

            case "invalid value":
                return StringResIds.generalError;

            case "above max":
                return StringResIds.generalError;

            case "under min":
                return StringResIds.generalError;

            case "too long":
                return StringResIds.generalError;

            case "general error":
                return StringResIds.generalError;

            case "missing language":
                return StringResIds.missingLanguage;

            case "welcome to mellaza api":
                return StringResIds.generalError;

            case "not logged in":
                return StringResIds.notLoggedIn;

            case "missing location":
                return StringResIds.missingLocation;

            case "missing company name":
                return StringResIds.missingCompanyName;

            case "version tag incomplete":
                return StringResIds.generalError;

            case "invalid city":
                return StringResIds.invalidLocation;

            case "invalid continent":
                return StringResIds.invalidLocation;

            case "email invalid":
                return StringResIds.invalidEmail;

            case "email empty":
                return StringResIds.missingEmail;

            case "invalid request":
                return StringResIds.generalError;

            case "no counterpart":
                return StringResIds.invalidUser;

            case "unsufficient user data provided":
                return StringResIds.generalError;

            case "service not defined":
                return StringResIds.generalError;

            case "missing weekdays":
                return StringResIds.missingWeekdays;

            case "missing zip code":
                return StringResIds.missingZipCode;

            case "missing street":
                return StringResIds.missingStreet;

            case "incomplete offer":
                return StringResIds.invalidLocation;

            case "communication to self":
                return StringResIds.communicationToSelf;

            case "missing industry":
                return StringResIds.missingIndustry;

            case "invalid implementation":
                return StringResIds.generalError;

            case "invalid offer id":
                return StringResIds.invalidOfferId;

            case "offer can't be deleted":
                return StringResIds.deleteOfferError;

            case "missing lat/lon":
                return StringResIds.invalidLocation;

            case "invalid radius":
                return StringResIds.invalidRadius;

            case "invalid capacity":
                return StringResIds.invalidCapacity;

            case "invalid negotiable":
                return StringResIds.invalidPrice;

            case "error deleting offer":
                return StringResIds.deleteOfferError;

            case "too many changes":
                return StringResIds.tooManyChanges;

            case "access token invalid or expired":
                return StringResIds.generalError;

            case "invalid offer type":
                return StringResIds.invalidOfferType;

            case "missing category":
                return StringResIds.invalidCategory;

            case "user is only allowed to update his own profile":
                return StringResIds.notOwnProfile;
        }

        // Any reason not listed lands here on defaultError, which is a different id from the
        // generalError that many listed reasons use.
        return StringResIds.defaultError;
    }

    public final String getReason() {
        return reason;
    }

    /**
     * True only when reason equals "user not found" exactly; the null-safe comparison returns
     * false for a null reason.
     */
    public final boolean isUserNotFound() {
        return Intrinsics.areEqual(reason, "user not found");
    }

    /**
     * The same exact, null-safe test for "invalid password", the reason that getErrorCode maps to
     * invalidPassword.
     */
    public final boolean isInvalidPassword() {
        return Intrinsics.areEqual(reason, "invalid password");
    }

    /**
     * Builds the message from statusCode and response first, stores all five arguments, then tries
     * to parse response into the JSON error model. The error, reason and description arguments
     * therefore act only as fallbacks.
     */
    public ApiErrorException(
            final int statusCode,
            @NonNull final String response,
            int error,
            @NonNull final String reason,
            @Nullable final String description) {
        // super must run first in a Java constructor, so the message holds only statusCode and
        // response and never shows the parsed reason; for example, 404 with body x gives
        // [statusCode = 404, response = "x"].
        super("[statusCode = " + statusCode + ", response = \"" + response + "\"]");
        this.statusCode = statusCode;
        this.response = response;
        this.error = error;
        this.reason = reason;
        this.description = description;

        ApiErrorModel model = null;
        try {
            // A body that is not valid JSON for the model makes Gson throw; the catch below
            // swallows it and leaves model null.
            model = GsonHolder.getGson().fromJson(response, ApiErrorModel.class);
        } catch (RuntimeException ignored) {
            // body is not a JSON error model; keep the values passed in
        }
        // Gson may also return null without throwing, so this check covers both failure paths. On
        // success, all three fields take whatever values the model holds, including null.
        if (model != null) {
            this.error = model.getError();
            this.reason = model.getReason();
            this.description = model.getDescription();
        }
    }

    /**
     * Bits of mask pick defaults: bit 4 sets err to 0, bit 8 sets reason to an empty string, and
     * bit 16 sets description to null; other bits are ignored. Example: mask 24 keeps err but
     * passes "" and null for reason and description.
     */
    public ApiErrorException(int statusCode, String response, int err, String reason, String description, int mask, DefaultConstructorMarker marker) {
        this(statusCode, response, (mask & 4) != 0 ? 0 : err, (mask & 8) != 0 ? "" : reason, (mask & 16) != 0 ? null : description);
    }

    @NonNull
    public String toString() {
        // Lists all five fields after any replacement from the body, unlike getMessage, which
        // keeps only statusCode and response.
        return "ApiErrorException(statusCode=" + this.statusCode + ", response=" + this.response + ", error=" + this.error + ", reason=" + this.reason + ", description=" + this.description + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiErrorException)) {
            return false;
        }
        ApiErrorException that = (ApiErrorException) other;
        if (this.statusCode != that.statusCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.response, that.response)) {
            return false;
        }
        if (this.error != that.error) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reason, that.reason)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines statusCode, response, error and reason with multiplier 31. response and reason
        // are dereferenced directly, so a null in either throws NullPointerException here.
        // Example: statusCode 1 with zero for the other parts gives 29791 before description.
        int result = (((((this.statusCode * 31) + this.response.hashCode()) * 31) + this.error) * 31) + this.reason.hashCode();
        String description = this.description;
        // A null description adds 0, so the example above ends at 29791 * 31 = 923521; every field
        // that equals compares is mixed in, so equal objects get equal hashes.
        return result * 31 + (description == null ? 0 : description.hashCode());
    }
}
