/*
 * Outcome an interceptor returns for each message it processes.
 */
package com.pellezo.school.message.interceptor;

public enum InterceptResult {
  IGNORE, STORE, NOTIFY, OK
}
