package com.galnotra.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Customer service: FAQ, conversation, rating, extra info and unread messages.
 */
public interface CustomerServiceInterface {

    /**
     * Gets the number of customer-service messages waiting.
     */
    interface CustomerServiceListener {
        void onReceiveNotification(int conversationLeftCount);
    }

    void setCustomerServiceListener(CustomerServiceListener listener);

    void showFAQs(Activity activity, Bundle config);

    int getUnreadMsgCount();

    void showConversation(Activity activity, Bundle config);

    void showConversationWithOrderAbnormity(Activity activity);

    void showRate(Activity activity, String logLevel, RateActionListener listener);

    void saveExtraInfo(Bundle extraInfo);
}
