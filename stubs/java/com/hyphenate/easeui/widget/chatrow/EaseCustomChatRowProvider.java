// Stand-in for EaseUI's EaseCustomChatRowProvider: marker type for custom chat rows (none are supported; the chat fragment ignores it).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
