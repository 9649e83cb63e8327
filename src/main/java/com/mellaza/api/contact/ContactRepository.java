/*
 * Asynchronous contact and group operations, each returning a Deferred resolved with the server
 * reply. Ids are primitive longs, so callers cannot pass null. No method takes the current user or
 * a token, so implementations must supply the session themselves.
 */
package com.mellaza.api.contact;

import com.mellaza.common.models.api.CreateGroupResponse;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.user.ContactGroup;
import com.mellaza.common.models.user.UserProfile;

import nl.komponents.kovenant.Deferred;

public interface ContactRepository {
    public Deferred<CreateGroupResponse, Exception> createGroup(String name, String color);

    public Deferred<ResultModel, Exception> updateGroup(long groupId, String name, String color);

    public Deferred<ResultModel, Exception> addContact(long userId);

    public Deferred<ResultModel, Exception> removeContact(long userId);

    public Deferred<ResultModel, Exception> addGroupMember(long groupId, long userId);

    public Deferred<ResultModel, Exception> deleteGroup(long groupId);

    public Deferred<ResultModel, Exception> removeGroupMember(long groupId, long userId);

    public Deferred<ContactGroup[], Exception> getGroups();

    /**
     * Takes no user id, so it covers the contacts of the current session's user.
     */
    public Deferred<UserProfile[], Exception> getContacts();

    public Deferred<UserProfile[], Exception> getGroupMembers(long groupId);

    public Deferred<UserProfile[], Exception> searchContacts(String search);
}
