/*
 * Fixed int codes, 1 through 11 with no gaps or repeats, one for each kind of message passed to
 * native; JS must use the same values.
 */
package sh.lilith.lilithchat.react.common;

/**
 * The message types JS sends through LLCMsgQ.broadcastNative.
 */
public final class RNMsgQType {
    public static final int RECEIVE_NEW_MESSAGE = 1;
    public static final int RECEIVE_NEW_MESSAGE_LIST = 2;
    public static final int UPDATE_USER_INFO = 3;
    public static final int OPEN_IMAGE_PICKER = 4;
    public static final int OPEN_CAMERA = 5;
    public static final int USER_AVATAR_UPDATED = 6;
    public static final int USER_BASIC_INFO_UPDATED = 7;
    public static final int USER_BASIC_INFO_LIST_UPDATED = 8;
    public static final int GROUP_MEMBER_INFO_UPDATED = 9;
    public static final int GROUP_MEMBER_INFO_LIST_UPDATED = 10;
    public static final int REFRESH_CONVERSATION_MESSAGE_LIST = 11;

    /**
     * Private, so the class is never instantiated.
     */
    private RNMsgQType() {
    }
}
