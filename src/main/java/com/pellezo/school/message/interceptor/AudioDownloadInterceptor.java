/*
 * Downloads the audio of an incoming message ahead of time so it can be played from a local file.
 * The download happens only when the message is AUDIO, has no cached file yet, and has a non-empty
 * content URL. That URL is written to a file path from AudioFileHelper, and the path is recorded
 * as the media cache. The chain is never stopped: the result is always OK, even when the download
 * fails.
 */
package com.pellezo.school.message.interceptor;

import android.text.TextUtils;

import com.pellezo.net.ApiClient;
import com.pellezo.school.JwApplication;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.AudioFileHelper;
import com.pellezo.school.util.FileSaver;
import com.pellezo.school.util.Logger;

import java.io.File;
import java.io.InputStream;

public final class AudioDownloadInterceptor extends MessageInterceptor {
  public AudioDownloadInterceptor(int level) {
    // Priority is fixed at 70 whatever level is passed.
    super(70);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    if (message.getMediatype() == MessageType.AUDIO
        && TextUtils.isEmpty(message.getMediaCache())
        && !TextUtils.isEmpty(message.getContent())) {
      String audioFile =
          AudioFileHelper.getAudioFile(JwApplication.getInstance())
              .getAbsolutePath();
      boolean needNotify = false;
      try {
        if (!TextUtils.isEmpty(audioFile)) {
          Logger.debugWithTag("MessageHandler", "pre download audio file:"
              + audioFile);
          InputStream is =
              ApiClient.download(message.getContent(), null);
          if (FileSaver.copyStreamToFile(is, new File(audioFile))) {
            needNotify = true;
          }
        }
      } catch (Exception e) {
        Logger.errorWithTag("MessageHandler",
            "download audio file exception: " + e);
        needNotify = false;
      }
      // Status changes only after the stream was saved to the file; READ becomes SEALED, and any
      // other status becomes UNREAD.
      if (needNotify) {
        message.setMediaCache(audioFile);
        if (message.getStatus() == ChatMessage.MESSAGE_STATUS.READ) {
          message.setStatus(ChatMessage.MESSAGE_STATUS.SEALED);
        } else {
          message.setStatus(ChatMessage.MESSAGE_STATUS.UNREAD);
        }
      }
    }
    return InterceptResult.OK;
  }
}
