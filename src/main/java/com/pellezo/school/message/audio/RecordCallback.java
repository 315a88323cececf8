/*
 * Receives recording start, volume updates and the stop result with its duration in whole seconds.
 */
package com.pellezo.school.message.audio;

public interface RecordCallback {
    void onRecordStart();
    void onRecordProgress(int volume);
    void onRecordStop(boolean success, int recoderTime);
}
