/*
 * One page of messages as Gson parses it: a list of entries whose fields are all strings,
 * including the read state and link data.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

public class MLMessageInfo {

    /**
     * This is null when the reply has no list, because Gson leaves missing fields unset.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /** "0" unread, "1" read. */
        private String readTag;
        private String messageMixid;
        /** "msg" or "box". */
        private String eventType;
        private String title;
        private String content;
        private String messageType;
        private String linkValue;
        private String linkRoute;

        /**
         * MLMessageAdapter shows the unread mark only for exactly "0", so null or any other value
         * reads as read.
         */
        public String getReadTag() {
            return readTag;
        }

        public String getMessageMixid() {
            return messageMixid;
        }

        public String getEventType() {
            return eventType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getLinkValue() {
            return linkValue;
        }

        public String getLinkRoute() {
            return linkRoute;
        }
    }
}
