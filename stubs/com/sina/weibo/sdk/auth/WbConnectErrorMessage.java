// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a sign-in failure (the app reads nothing from it).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
