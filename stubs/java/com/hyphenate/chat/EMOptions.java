// Stand-in for the Easemob (Hyphenate) SDK's EMOptions: an empty options holder for EaseUI.init.
package com.hyphenate.chat;

public class EMOptions {
}
