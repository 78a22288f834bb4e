/*
 * Holds one peer-to-peer message: a byte payload or a file, plus an int type and a description.
 * Instances are filled in only through the nested Builder.
 */
package com.hihonor.mcs.fitness.wear.api.p2p;

import java.io.File;

public class Message {
    public static final int TYPE_DATA = 1;
    public static final int TYPE_FILE = 2;
    private byte[] messageData;
    private String messageDescription;
    private File messageFile;
    private int messageType;

    public File getFile() {
        return this.messageFile;
    }

    public byte[] getData() {
        return this.messageData;
    }

    public int getType() {
        return this.messageType;
    }

    public String getDescription() {
        return this.messageDescription;
    }

    public static class Builder {
        private Message message;

        /**
         * The Message is created on the first call and the same instance is returned afterwards.
         * Each setter goes through build(), so a Builder used again after build() changes the
         * Message already handed out. The type is stored as given, and both payloads can be set on
         * one message.
         */
        public Message build() {
            if (this.message == null) {
                this.message = new Message();
            }
            return this.message;
        }

        public Builder setDescription(String description) {
            build().messageDescription = description;
            return this;
        }

        public Builder setMessageType(int messageType) {
            build().messageType = messageType;
            return this;
        }

        public Builder setPayload(byte[] bytes) {
            build().messageData = bytes;
            return this;
        }

        public Builder setPayload(File file) {
            build().messageFile = file;
            return this;
        }
    }
}
