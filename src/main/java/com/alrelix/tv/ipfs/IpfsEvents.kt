package com.alrelix.tv.ipfs

/** What IpfsService tells its owner about the daemon. */
enum class IpfsEvents { INITED, STARTED, FAILED, NEW_VERSION }
