/*
 * Implements the contact and group operations by wrapping each Retrofit request in a zero-argument
 * lambda object handed to taskAsDeferred, which returns a Deferred. Each lambda captures the
 * method's arguments and builds its Call only when invoked, reading the held SessionHolder at that
 * moment. So the session in force at invoke time decides the credentials, not the session at the
 * repository call. Most requests pass SessionUtils.getAuthorization as the header, while
 * getContacts reads the credentials itself for both the token and the user id.
 */
package com.mellaza.api.contact;

import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.LogKt;
import com.mellaza.session.store.SessionHolder;
import com.mellaza.session.store.SessionUtils;
import com.mellaza.common.models.api.CreateGroupResponse;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.user.ContactGroup;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.network.ApiServices;
import com.mellaza.async.DeferredExtensionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

import retrofit2.Call;

public final class ContactRepositoryImpl implements ContactRepository {
    /**
     * Read anew on each invoke, so a request sees the session as it is when its Call is built.
     */
    private final SessionHolder session;

    public ContactRepositoryImpl(SessionHolder session) {
        this.session = session;
    }

    @Override
    public Deferred<UserProfile[], Exception> getContacts() {
        // Local class that captures the enclosing instance, so invoke reaches the session through
        // ContactRepositoryImpl.this.
        final class GetContactsCall extends Lambda<Call<UserProfile[]>> implements Function0<Call<UserProfile[]>> {
            GetContactsCall() {
                // Arity 0 for Kotlin's Lambda base, matching Function0.
                super(0);
            }

            @Override
            public final Call<UserProfile[]> invoke() {
                SessionHolder sessionHolder = ContactRepositoryImpl.this.session;
                AuthenticationCredentials credentials;
                // A missing holder yields null credentials, and each later use then substitutes
                // null instead of dereferencing them.
                if (sessionHolder == null) {
                    credentials = null;
                } else {
                    credentials = SessionUtils.getCredentials(sessionHolder);
                }

                // Logs the request path with the user id, for example contacts/17, or
                // contacts/null when no credentials are present.
                LogKt.logInfo(new StringBuilder().append("contacts/")
                        .append(credentials == null ? null : credentials.getUserId()).toString());
                // This endpoint receives the raw token rather than the authorization value.
                return ApiServices.Companion.getContactApi().getUserContacts(
                        credentials == null ? null : credentials.getValidToken(),
                        credentials == null ? null : credentials.getUserId());
            }
        }

        // Only builds the Deferred here; the session is not read until the lambda is invoked.
        return DeferredExtensionsKt.taskAsDeferred(this, new GetContactsCall());
    }

    @Override
    public Deferred<UserProfile[], Exception> searchContacts(
            final String search
    ) {
        // The search text is captured from the final parameter and sent unchanged as the q query
        // parameter.
        class SearchContactsCall extends Lambda<Call<UserProfile[]>> implements Function0<Call<UserProfile[]>> {
            SearchContactsCall() {
                super(0);
            }

            @Override
            public final Call<UserProfile[]> invoke() {
                return ApiServices.Companion.getContactApi().searchContacts(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), search);
            }
        }

        return DeferredExtensionsKt.taskAsDeferred(this, new SearchContactsCall());
    }

    @Override
    public Deferred<ResultModel, Exception> removeContact(
            final long userId
    ) {
        class RemoveContactCall extends Lambda<Call<ResultModel>> implements Function0<Call<ResultModel>> {
            RemoveContactCall() {
                super(0);
            }

            @Override
            public final Call<ResultModel> invoke() {
                // The numeric id becomes a decimal path segment, so 42 becomes "42".
                return ApiServices.Companion.getContactApi().removeContact(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), String.valueOf(userId));
            }
        }
        return DeferredExtensionsKt.taskAsDeferred(this, new RemoveContactCall());
    }

    @Override
    public Deferred<CreateGroupResponse, Exception> createGroup(
            final String name,
            final String color
    ) {
        // Name and color pass through unchanged as query values, and the reply is parsed as a
        // CreateGroupResponse.
        final class CreateGroupCall extends Lambda<Call<CreateGroupResponse>> implements Function0<Call<CreateGroupResponse>> {
            CreateGroupCall() {
                super(0);
            }

            @Override
            public final Call<CreateGroupResponse> invoke() {
                return ApiServices.Companion.getContactApi().createGroup(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), name, color);
            }
        }
        return com.mellaza.async.DeferredExtensionsKt.taskAsDeferred(this, new CreateGroupCall());
    }

    @Override
    public Deferred<ResultModel, Exception> updateGroup(
            final long groupId,
            final String name,
            final String color
    ) {
        final class UpdateGroupCall extends Lambda<Call<ResultModel>> implements Function0<Call<ResultModel>> {
            UpdateGroupCall() {
                super(0);
            }

            @Override
            public final Call<ResultModel> invoke() {
                // The primitive groupId is boxed to the Long the API expects, so it is never null
                // here.
                return ApiServices.Companion.getContactApi().updateGroup(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), groupId, name, color);
            }
        }
        return com.mellaza.async.DeferredExtensionsKt.taskAsDeferred(this, new UpdateGroupCall());
    }

    @Override
    public Deferred<ResultModel, Exception> addContact(
            final long userId
    ) {
        // Delegates to the member class AddContactCall, which stores userId in a field instead of
        // capturing it from the method.
        return com.mellaza.async.DeferredExtensionsKt.taskAsDeferred(this,
                new AddContactCall(userId));
    }

    @Override
    public Deferred<ResultModel, Exception> deleteGroup(
            final long groupId
    ) {
        class DeleteGroupCall extends Lambda<Call<ResultModel>> implements Function0<Call<ResultModel>> {
            DeleteGroupCall() {
                super(0);
            }

            @Override
            public final Call<ResultModel> invoke() {
                // groupId is boxed to Long for the path, so 5 yields contacts/groups/5.
                return ApiServices.Companion.getContactApi().deleteGroup(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), groupId);
            }
        }

        return DeferredExtensionsKt.taskAsDeferred(this,
                new DeleteGroupCall());
    }

    @Override
    public Deferred<ResultModel, Exception> removeGroupMember(
            final long groupId,
            final long userId
    ) {
        class RemoveGroupMemberCall extends Lambda<Call<ResultModel>> implements Function0<Call<ResultModel>> {
            RemoveGroupMemberCall() {
                super(0);
            }

            @Override
            public final Call<ResultModel> invoke() {
                // The group goes in the path and the member in the userId query, so group 5 and
                // user 9 give contacts/groups/5/members?userId=9.
                return ApiServices.Companion.getContactApi().removeGroupMember(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), groupId, userId);
            }
        }

        return DeferredExtensionsKt.taskAsDeferred(this,
                new RemoveGroupMemberCall());
    }

    @Override
    public Deferred<UserProfile[], Exception> getGroupMembers(
            final long groupId
    ) {
        class GetGroupMembersCall extends Lambda<Call<UserProfile[]>> implements Function0<Call<UserProfile[]>> {
            GetGroupMembersCall() {
                super(0);
            }

            @Override
            public final Call<UserProfile[]> invoke() {
                // The primitive long passes straight through, because this is the only group
                // endpoint whose id is not boxed.
                return ApiServices.Companion.getContactApi().getGroupMembers(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), groupId);
            }
        }

        return DeferredExtensionsKt.taskAsDeferred(this,
                new GetGroupMembersCall());
    }

    @Override
    public Deferred<ResultModel, Exception> addGroupMember(final long groupId, final long userId) {
        final class AddGroupMemberCall extends Lambda<Call<ResultModel>> implements Function0<Call<ResultModel>> {
            AddGroupMemberCall() {
                super(0);
            }

            @Override
            public final Call<ResultModel> invoke() {
                // Same path and query layout as removeGroupMember, sent as POST instead of DELETE.
                return ApiServices.Companion.getContactApi().addGroupMember(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), groupId, userId);
            }
        }

        return DeferredExtensionsKt.taskAsDeferred(this,
                new AddGroupMemberCall());
    }

    @Override
    public Deferred<ContactGroup[], Exception> getGroups() {
        final class GetGroupsCall extends Lambda<Call<ContactGroup[]>> implements Function0<Call<ContactGroup[]>> {
            GetGroupsCall() {
                super(0);
            }

            @Override
            public final Call<ContactGroup[]> invoke() {
                // Needs nothing beyond the authorization header.
                return ApiServices.Companion.getContactApi().getGroups(
                        SessionUtils.getAuthorization(ContactRepositoryImpl.this.session));
            }
        }

        return DeferredExtensionsKt.taskAsDeferred(this, new GetGroupsCall());
    }

    /**
     * Named inner class, so it still needs an enclosing ContactRepositoryImpl to reach session;
     * addContact supplies this.
     */
    final class AddContactCall extends Lambda<Call<ResultModel>> implements Function0<Call<ResultModel>> {
        /**
         * Kept as a primitive, so the id is turned into decimal text only when the Call is built.
         */
        private final long userId;

        AddContactCall(final long userId) {
            super(0);
            this.userId = userId;
        }

        @Override
        public final Call<ResultModel> invoke() {
            // Uses the same string conversion as removeContact, so both address contacts/{userId}
            // with identical text.
            return ApiServices.Companion.getContactApi().addContact(
                    SessionUtils.getAuthorization(ContactRepositoryImpl.this.session), String.valueOf(this.userId));
        }
    }
}
