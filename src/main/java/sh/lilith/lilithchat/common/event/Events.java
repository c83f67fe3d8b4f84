/*
 * Holds the EventType values that EventBus keys its listeners by; the private constructor keeps
 * the holder itself from being instantiated.
 */
package sh.lilith.lilithchat.common.event;

/**
 * The events of the chat's native event bus.
 */
public final class Events {

    private Events() {
    }

    public enum EventType {
        RECEIVE_NEW_MESSAGE,
        RECEIVE_NEW_MESSAGE_LIST,
        UPDATE_USER_INFO,
        RN_OPEN_IMAGE_PICKER,
        RN_OPEN_CAMERA,
        USER_AVATAR_UPDATED,
        USER_BASIC_INFO_UPDATED,
        USER_BASIC_INFO_LIST_UPDATED,
        GROUP_MEMBER_INFO_UPDATED,
        GROUP_MEMBER_INFO_LIST_UPDATED,
        REFRESH_CONVERSATION_MESSAGE_LIST,
        EMOTION_STATE_DOWNLOADING,
        EMOTION_STATE_DOWNLOAD_COMPLETED,
        EMOTION_STATE_DOWNLOAD_ERROR
    }
}
