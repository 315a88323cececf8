/*
 * Runs JwMobileService.syncList on its own thread, passing it the list given at construction, so
 * the caller's thread is not blocked.
 */
package com.pellezo.school.service;

import java.util.List;

final class ListSyncThread extends Thread {

    final JwMobileService service;

    private final List items;

    ListSyncThread(JwMobileService service, List items) {
        this.service = service;
        this.items = items;
    }

    @Override
    public final void run() {

        this.service.syncList(this.items);
    }

}
