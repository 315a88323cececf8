package com.pellezo.school.activity;

/**
 * EventBus event after a runtime failure; each open BaseActivity reloads its userId on it.
 */
public class ExceptionEvent {
}
