/*
 * Mark kinds a chat message can carry, such as fee reply.
 */
package com.pellezo.school.message.type;

public enum MarkType {
  invalid, fee, fee_reply
}
