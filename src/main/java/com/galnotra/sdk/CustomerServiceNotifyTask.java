/*
 * Runnable that tells the service's listener how many items the list holds. The listener is read
 * when run() executes, not at construction, so it sees whatever listener is set at that moment.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.customerservice.daike.DaikeCustomerService;

import java.util.List;

/**
 * Notifies the customer service listener of the number of received notifications.
 */
public class CustomerServiceNotifyTask implements Runnable {

    final DaikeCustomerService service;
    final List list;

    public CustomerServiceNotifyTask(DaikeCustomerService daikeCustomerService, List list) {
        this.service = daikeCustomerService;
        this.list = list;
    }

    @Override
    public void run() {
        CustomerServiceInterface.CustomerServiceListener listener = this.service.getListener();
        if (listener != null) {
            // A null list is reported as zero, and nothing happens without a listener.
            listener.onReceiveNotification(this.list == null ? 0 : this.list.size());
        }
    }
}
