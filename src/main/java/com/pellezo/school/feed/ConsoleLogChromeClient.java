/*
 * Sends messages written to the WebView's JavaScript console to the debug log under the "NewsHtml"
 * tag, together with the line number and source.
 */
package com.pellezo.school.feed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.pellezo.school.util.Logger;

final class ConsoleLogChromeClient extends WebChromeClient {
    final NewsHtmlBridge bridge;
    
    ConsoleLogChromeClient(NewsHtmlBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public final boolean onConsoleMessage(ConsoleMessage message) {
        Logger.debugWithTag("NewsHtml", String.valueOf(message.message()) + 
                " -- From line " + message.lineNumber() + " of " + message.sourceId());
        // Returning true marks the message as handled by this client.
        return true;
    }
}
