/*
 * Carries the three lists LoadEntryDataTask reads in the background: notice messages and two chat
 * message lists. They reach the fragment together as one task result.
 */
package com.pellezo.school.activity.message;

import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.Message;

import java.util.List;

final class EntryData
{

    private EntryData(MessageEntryFragment messageEntryFragment)
    {
        super();
        fragment = messageEntryFragment;
    }

    public List<Message> messages;
    public List<ChatMessage> chatMessages;
    public List<ChatMessage> secondaryChatMessages;
    final MessageEntryFragment fragment;

    /**
     * The byte argument is ignored; it gives code in this package a way to reach the private
     * constructor.
     */
    EntryData(MessageEntryFragment messageEntryFragment, byte dummy)
    {
        this(messageEntryFragment);
    }
}
