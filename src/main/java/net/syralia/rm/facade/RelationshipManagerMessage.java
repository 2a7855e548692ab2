/*
 * Stores and reads four user-facing message texts kept together in one MessagesInfo record under a
 * fixed name. Each setter loads that record, changes one field and saves the whole record back, so
 * the other messages keep their stored values. Each getter loads the record afresh on every call.
 * Storage failures surface as PersistenceException.
 */
package net.syralia.rm.facade;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.MessagesInfo;
import net.syralia.rm.attributes.MessagesManager;

public class RelationshipManagerMessage {

    /**
     * Key for the single MessagesInfo record, so every instance reads and writes the same stored
     * messages.
     */
    private static final String NAME = "mm";

    private MessagesManager mm = new MessagesManager();

    /**
     * Construction is limited to this package and to subclasses.
     */
    protected RelationshipManagerMessage() {}

    //***
    //*** Connected
    //***

    public void setConnectedMessage(String s) throws PersistenceException {
        // Follows a load, set and save order. A failure while loading is already wrapped by
        // getMessagesInfo, so this catch handles the update and save.
        try {
            MessagesInfo info = getMessagesInfo();
            info.setConnectedMessage(s);
            mm.save(info);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    private MessagesInfo getMessagesInfo() throws PersistenceException {
        try {
            return mm.getMessagesInfo(NAME);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * There is no caching, so a value saved by any setter is seen on the next call.
     */
    public String getConnectedMessage() throws PersistenceException {
        return getMessagesInfo().getConnectedMessage();
    }

    //***
    //*** Updating Configuration
    //***

    public void setUpdatingConfigMessage(String s) throws PersistenceException {
        // Uses the same read-modify-write order as the connected message, touching only the
        // updating-configuration field.
        try {
            MessagesInfo info = getMessagesInfo();
            info.setUpdatingConfig(s);
            mm.save(info);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    public String getUpdatingConfigMessage() throws PersistenceException {
        return getMessagesInfo().getUpdatingConfig();
    }

    //***
    //*** No Dialing Profile Error
    //***

    public void setNoDialingProfilesErrorMessage(String s) throws PersistenceException {
        // Replaces only the no-dialing-profiles error text in the shared record.
        try {
            MessagesInfo info = getMessagesInfo();
            info.setNoDialingProfilesError(s);
            mm.save(info);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    public String getNoDialingProfilesErrorMessage() throws PersistenceException {
        return getMessagesInfo().getNoDialingProfilesError();
    }

    //***
    //*** Restricted Message
    //***

    public void setRestrictedMessage(String s) throws PersistenceException {
        // Replaces only the restricted-offering text in the shared record.
        try {
            MessagesInfo info = getMessagesInfo();
            info.setRestrictedMessage(s);
            mm.save(info);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    public String getRestrictedMessage() throws PersistenceException {
        return getMessagesInfo().getRestrictedMessage();
    }

}
