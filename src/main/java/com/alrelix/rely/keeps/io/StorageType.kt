/*
 * Gives Fresco's StatFsHelper storage type a shorter local name.
 */
package com.alrelix.rely.keeps.io

typealias StorageType = com.facebook.common.statfs.StatFsHelper.StorageType
