/*
 * Getter that returns a new, unshared UserInfo instance on every read.
 */
package com.alrelix.tv.appear.activity.personal

val newUserInfo: InfoActivity.UserInfo get() = InfoActivity.UserInfo()
