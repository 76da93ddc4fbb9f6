/*
 * Kinds of connection the app tells apart: none, Wi-Fi or mobile.
 */
package com.alrelix.rely

enum class NetworkType { NONE, WIFI, MOBILE }
