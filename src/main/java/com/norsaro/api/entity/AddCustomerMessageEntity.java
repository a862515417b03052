/*
 * Holds one customer chat message as an immutable, serializable value: sender and receiver ids,
 * content, message type, send time and related conversation message ids. Instances come only from
 * the nested builder. Callers chain its setters and then call builder(), which copies the
 * builder's current values into a new entity. Fields that are never set stay 0 for the ids and
 * null for the strings, since neither class validates or defaults anything.
 */
package com.norsaro.api.entity;

import java.io.Serializable;

public class AddCustomerMessageEntity implements Serializable {

    private final int senderId;
    private final int receiverId;
    private final String content;
    private final String mesType;
    private final String senderTime;
    private final String conversationMessageIds;

    /**
     * Private so that the builder is the only way to create an instance; values are copied at
     * construction, so later builder changes do not affect an entity already built.
     */
    private AddCustomerMessageEntity(AddCustomerMessageEntityBuilder addCustomerMessageEntityBuilder) {
        this.senderId = addCustomerMessageEntityBuilder.senderId;
        this.receiverId = addCustomerMessageEntityBuilder.receiverId;
        this.content = addCustomerMessageEntityBuilder.content;
        this.mesType = addCustomerMessageEntityBuilder.mesType;
        this.senderTime = addCustomerMessageEntityBuilder.senderTime;
        this.conversationMessageIds = addCustomerMessageEntityBuilder.conversationMessageIds;
    }

    public int getSenderId() {
        return senderId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public String getContent() {
        return content;
    }

    public String getMesType() {
        return mesType;
    }

    public String getSenderTime() {
        return senderTime;
    }

    public String getConversationMessageIds() {
        return conversationMessageIds;
    }

    public static class AddCustomerMessageEntityBuilder {
        /**
         * These fields are mutable, unlike the entity's fields, and a builder may be reused across
         * several builds.
         */
        private int senderId;
        private int receiverId;
        private String content;
        private String mesType;
        private String senderTime;
        private String conversationMessageIds;

        public AddCustomerMessageEntityBuilder() {
        }

        public AddCustomerMessageEntityBuilder senderId(int senderId) {
            this.senderId = senderId;
            return this;
        }

        public AddCustomerMessageEntityBuilder receiverId(int receiverId) {
            this.receiverId = receiverId;
            return this;
        }

        public AddCustomerMessageEntityBuilder content(String content) {
            this.content = content;
            return this;
        }

        public AddCustomerMessageEntityBuilder mesType(String mesType) {
            this.mesType = mesType;
            return this;
        }

        public AddCustomerMessageEntityBuilder senderTime(String senderTime) {
            this.senderTime = senderTime;
            return this;
        }

        public AddCustomerMessageEntityBuilder conversationMessageIds(String conversationMessageIds) {
            this.conversationMessageIds = conversationMessageIds;
            return this;
        }

        /**
         * Despite its name, this produces the entity; each call returns a new instance from
         * whatever values are set at that moment.
         */
        public AddCustomerMessageEntity builder() {
            return new AddCustomerMessageEntity(this);
        }
    }
}
